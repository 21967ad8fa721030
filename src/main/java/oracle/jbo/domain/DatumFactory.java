package oracle.jbo.domain;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.sql.Datum;
import oracle.sql.ORADataFactory;

/**
 * Factory of domain values read straight from a JDBC result set or callable statement column.
 */
public interface DatumFactory extends ORADataFactory
{
  /**
   * Reads the value of the out parameter at index; null for SQL NULL.
   */
  Datum createDatum(CallableStatement jdbc, int index) throws SQLException;

  /**
   * Reads the value of the column at index of the current row; null for SQL NULL.
   */
  Datum createDatum(ResultSet jdbc, int index) throws SQLException;
}
