/*
 * Fills a type map, in its constructor, with eighteen entries that each pair a database column
 * type name with a Java class name, a JDBC type name and its java.sql.Types code, an optional size
 * suffix and a category constant; no framework domain classes appear.
 */
package oracle.jbo.common;

import java.sql.Types;

/**
 * The "Java" type map entries: database column types mapped to plain Java
 * and JDBC types, with no framework domains.
 */
public class JavaTypeMapEntries extends JboTypeMapEntries
{
  /**
   * Each new JboTypeMap is created and its reference dropped, so any keeping of the entry happens
   * inside the JboTypeMap constructor.
   */
  public JavaTypeMapEntries()
  {
    // Only character types carry a size suffix such as "(255)" or "(1)"; LONG and every other type
    // pass null.
    new JboTypeMap("VARCHAR2", "java.lang.String", "VARCHAR", Types.VARCHAR, "(255)", JboTypeMap.CHAR);
    new JboTypeMap("CHAR", "java.lang.String", "CHAR", Types.CHAR, "(1)", JboTypeMap.CHAR);
    new JboTypeMap("NVARCHAR2", "java.lang.String", "NVARCHAR", Types.NVARCHAR, "(255)", JboTypeMap.CHAR);
    new JboTypeMap("VARCHAR", "java.lang.String", "VARCHAR", Types.VARCHAR, "(255)", JboTypeMap.CHAR);
    new JboTypeMap("LONG", "java.lang.String", "LONGVARCHAR", Types.LONGVARCHAR, null, JboTypeMap.CHAR);
    new JboTypeMap("NUMBER", "java.math.BigDecimal", "NUMERIC", Types.NUMERIC, null, JboTypeMap.NUMBER);
    new JboTypeMap("INTEGER", "java.lang.Integer", "INTEGER", Types.INTEGER, null, JboTypeMap.NUMBER);
    // LONGINT and BIGINT share the JDBC type BIGINT but map to different Java classes, Long and
    // BigInteger.
    new JboTypeMap("LONGINT", "java.lang.Long", "BIGINT", Types.BIGINT, null, JboTypeMap.NUMBER);
    new JboTypeMap("BIGINT", "java.math.BigInteger", "BIGINT", Types.BIGINT, null, JboTypeMap.NUMBER);
    new JboTypeMap("BINARY_DOUBLE", "java.lang.Double", "DOUBLE", Types.DOUBLE, null, JboTypeMap.NUMBER);
    new JboTypeMap("BINARY_FLOAT", "java.lang.Float", "FLOAT", Types.FLOAT, null, JboTypeMap.NUMBER);
    new JboTypeMap("DATE", "java.sql.Date", "DATE", Types.DATE, null, JboTypeMap.DATE);
    new JboTypeMap("TIMESTAMP", "java.sql.Timestamp", "TIMESTAMP", Types.TIMESTAMP, null, JboTypeMap.DATE);
    new JboTypeMap("TIME", "java.sql.Time", "TIME", Types.TIME, null, JboTypeMap.DATE);
    new JboTypeMap("CLOB", "java.sql.Clob", "CLOB", Types.CLOB, null, JboTypeMap.DEFAULT);
    new JboTypeMap("BLOB", "java.sql.Blob", "BLOB", Types.BLOB, null, JboTypeMap.DEFAULT);
    // "[B" is the JVM class name of byte[], as Class.getName returns it.
    new JboTypeMap("RAW", "[B", "VARBINARY", Types.VARBINARY, null, JboTypeMap.DEFAULT);
    new JboTypeMap("BOOLEAN", "java.lang.Boolean", "BIT", Types.BIT, null, JboTypeMap.DEFAULT);
  }
}
