// Stand-in for the maker's TIMESTAMP WITH TIME ZONE value: an instant with its zone, kept as bytes
// (epoch seconds, nanoseconds, zone id) and read from or bound to plain JDBC as an OffsetDateTime.
package oracle.sql;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;

/** A timestamp with time zone. */
public class TIMESTAMPTZ extends Datum {

  /** The value of the timestamp in the JVM's default zone. */
  public TIMESTAMPTZ(Connection conn, Timestamp ts) throws SQLException {
    this(ts.toInstant().atZone(ZoneId.systemDefault()));
  }

  /** The value of a zoned date-time. */
  public TIMESTAMPTZ(ZonedDateTime zdt) {
    super(encode(zdt));
  }

  /** A value from its bytes. */
  public TIMESTAMPTZ(byte[] bytes) {
    // The bytes here follow this stub's layout, unlike the driver's class, which holds the
    // database's 13-byte form, so bytes of one cannot be read by the other.
    super(bytes);
  }

  static byte[] encode(ZonedDateTime zdt) {
    byte[] zone = zdt.getZone().getId().getBytes(StandardCharsets.UTF_8);
    return ByteBuffer.allocate(12 + zone.length).putLong(zdt.toEpochSecond()).putInt(zdt.getNano())
                     .put(zone).array();
  }

  static Instant instant(byte[] b) {
    ByteBuffer bb = ByteBuffer.wrap(b);
    return Instant.ofEpochSecond(bb.getLong(), bb.getInt());
  }

  /** The zoned date-time of the bytes. */
  static ZonedDateTime zoned(byte[] b) {
    String zone = new String(b, 12, b.length - 12, StandardCharsets.UTF_8);
    return instant(b).atZone(zone.isEmpty() ? ZoneId.systemDefault() : ZoneId.of(zone));
  }

  /** The instant of a TIMESTAMPTZ's bytes as a Timestamp. */
  public static Timestamp toTimestamp(Connection conn, byte[] bytes) throws SQLException {
    return Timestamp.from(instant(bytes));
  }

  /** The value as an OffsetDateTime, as JDBC 4.2 binds it. */
  public OffsetDateTime offsetDateTimeValue() {
    return zoned(getBytes()).toOffsetDateTime();
  }

  public Object toJdbc() {
    return Timestamp.from(instant(getBytes()));
  }

  public String toString() {
    return zoned(getBytes()).toString();
  }
}
