// Stand-in for the maker's TIMESTAMP WITH LOCAL TIME ZONE value: an instant kept as bytes (epoch
// seconds, nanoseconds) and shown in the session's (here the JVM's) time zone.
package oracle.sql;

import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;

/** A timestamp normalized to the database zone and shown in the session zone. */
public class TIMESTAMPLTZ extends Datum {

  /** The value of the timestamp. */
  public TIMESTAMPLTZ(Connection conn, Timestamp ts) throws SQLException {
    super(encode(ts.toInstant()));
  }

  /** A value from its bytes. */
  public TIMESTAMPLTZ(byte[] bytes) {
    super(bytes);
  }

  static byte[] encode(Instant i) {
    return ByteBuffer.allocate(12).putLong(i.getEpochSecond()).putInt(i.getNano()).array();
  }

  /** The instant of a TIMESTAMPLTZ's bytes as a Timestamp in the session zone. */
  public static Timestamp toTimestamp(Connection conn, byte[] bytes) throws SQLException {
    ByteBuffer bb = ByteBuffer.wrap(bytes);
    // This stub ignores conn, while Oracle JDBC converts using the connection's session time zone.
    return Timestamp.from(Instant.ofEpochSecond(bb.getLong(), bb.getInt()));
  }

  public Object toJdbc() throws SQLException {
    return toTimestamp(null, getBytes());
  }

  public String toString() {
    try {
      return toJdbc().toString();
    } catch (SQLException e) {
      return super.toString();
    }
  }
}
