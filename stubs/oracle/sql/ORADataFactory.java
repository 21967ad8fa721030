// Stand-in for the maker's SQL custom-value factory interface: makes ORAData objects from fetched
// database values.
package oracle.sql;

import java.sql.SQLException;

/** Makes Java objects from database values. */
public interface ORADataFactory {

  /** The Java object for datum d of SQL type sqlType (a java.sql.Types code). */
  ORAData create(Datum d, int sqlType) throws SQLException;
}
