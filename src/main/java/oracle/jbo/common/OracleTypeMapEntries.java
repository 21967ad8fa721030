/*
 * Builds the default type map by constructing one JboTypeMap per mapping, in groups: character
 * types, numbers, dates and times, large, binary and object types, then alternatives keyed by
 * plain Java classes. The created instances are not stored here, and because the first matching
 * entry wins, the order of the constructor calls alone decides which of several entries sharing a
 * name or code a look-up returns. Each call passes, in order, the column type name, the Java class
 * name, the SQL type name, the java.sql.Types code, a parenthesised text (given only to the
 * character types other than LONG) or null, and a category constant.
 */
package oracle.jbo.common;

import java.sql.Types;

/**
 * The default type map entries ("vendor"): database column types mapped to
 * the framework's domain types, then the plain Java types as alternatives
 * for look-ups by Java type. The first entry of a column type, SQL type or
 * Java type is the one found.
 */
public class OracleTypeMapEntries extends JboTypeMapEntries
{
  /**
   * Order matters: moving an alternative above its domain entry would change what a look-up by
   * column type returns, e.g. NUMBER would then give java.math.BigDecimal instead of
   * oracle.jbo.domain.Number.
   */
  public OracleTypeMapEntries()
  {
    // character types
    new JboTypeMap("VARCHAR2", "java.lang.String", "VARCHAR", Types.VARCHAR, "(255)", JboTypeMap.CHAR);
    new JboTypeMap("CHAR", "java.lang.String", "CHAR", Types.CHAR, "(1)", JboTypeMap.CHAR);
    new JboTypeMap("NVARCHAR2", "java.lang.String", "NVARCHAR", Types.NVARCHAR, "(255)", JboTypeMap.CHAR);
    new JboTypeMap("NCHAR", "java.lang.String", "NCHAR", Types.NCHAR, "(1)", JboTypeMap.CHAR);
    // VARCHAR shares its SQL name and code with VARCHAR2 above it, so a look-up by SQL type
    // VARCHAR finds the VARCHAR2 entry.
    new JboTypeMap("VARCHAR", "java.lang.String", "VARCHAR", Types.VARCHAR, "(255)", JboTypeMap.CHAR);
    new JboTypeMap("LONG", "java.lang.String", "LONGVARCHAR", Types.LONGVARCHAR, null, JboTypeMap.CHAR);
    // numbers
    new JboTypeMap("NUMBER", "oracle.jbo.domain.Number", "NUMERIC", Types.NUMERIC, null, JboTypeMap.NUMBER);
    new JboTypeMap("INTEGER", "java.lang.Integer", "INTEGER", Types.INTEGER, null, JboTypeMap.NUMBER);
    // LONGINT and BIGINT both use Types.BIGINT; LONGINT comes first, so a look-up by that code
    // gives java.lang.Long, while one by java.math.BigInteger reaches BIGINT.
    new JboTypeMap("LONGINT", "java.lang.Long", "BIGINT", Types.BIGINT, null, JboTypeMap.NUMBER);
    new JboTypeMap("BIGINT", "java.math.BigInteger", "BIGINT", Types.BIGINT, null, JboTypeMap.NUMBER);
    new JboTypeMap("SMALLINT", "java.lang.Short", "SMALLINT", Types.SMALLINT, null, JboTypeMap.NUMBER);
    new JboTypeMap("DECIMAL", "java.math.BigDecimal", "DECIMAL", Types.DECIMAL, null, JboTypeMap.NUMBER);
    new JboTypeMap("BINARY_DOUBLE", "java.lang.Double", "DOUBLE", Types.DOUBLE, null, JboTypeMap.NUMBER);
    new JboTypeMap("BINARY_FLOAT", "java.lang.Float", "FLOAT", Types.FLOAT, null, JboTypeMap.NUMBER);
    // dates and times
    new JboTypeMap("DATE", "oracle.jbo.domain.Date", "DATE", Types.DATE, null, JboTypeMap.DATE);
    new JboTypeMap("TIMESTAMP", "oracle.jbo.domain.Timestamp", "TIMESTAMP", Types.TIMESTAMP, null, JboTypeMap.DATE);
    new JboTypeMap("TIMESTAMP WITH TIME ZONE", "oracle.jbo.domain.TimestampTZ", "TIMESTAMPTZ",
                   Types.TIMESTAMP_WITH_TIMEZONE, null, JboTypeMap.DATE);
    // Shares Types.TIMESTAMP with TIMESTAMP above, which a look-up by that code finds first.
    new JboTypeMap("TIMESTAMP WITH LOCAL TIME ZONE", "oracle.jbo.domain.TimestampLTZ", "TIMESTAMPLTZ",
                   Types.TIMESTAMP, null, JboTypeMap.DATE);
    new JboTypeMap("TIME", "java.sql.Time", "TIME", Types.TIME, null, JboTypeMap.DATE);
    // large and binary objects
    new JboTypeMap("CLOB", "oracle.jbo.domain.ClobDomain", "CLOB", Types.CLOB, null, JboTypeMap.DEFAULT);
    new JboTypeMap("BLOB", "oracle.jbo.domain.BlobDomain", "BLOB", Types.BLOB, null, JboTypeMap.DEFAULT);
    new JboTypeMap("RAW", "oracle.jbo.domain.Raw", "VARBINARY", Types.VARBINARY, null, JboTypeMap.DEFAULT);
    new JboTypeMap("ROWID", "oracle.jbo.domain.RowID", "ROWID", Types.ROWID, null, JboTypeMap.DEFAULT);
    new JboTypeMap("BOOLEAN", "java.lang.Boolean", "BIT", Types.BIT, null, JboTypeMap.DEFAULT);
    new JboTypeMap("REF", "oracle.jbo.domain.Ref", "REF", Types.REF, null, JboTypeMap.OBJECT);
    new JboTypeMap("ARRAY", "oracle.jbo.domain.Array", "ARRAY", Types.ARRAY, null, JboTypeMap.OBJECT);
    new JboTypeMap("STRUCT", "oracle.jbo.domain.Struct", "STRUCT", Types.STRUCT, null, JboTypeMap.OBJECT);
    // plain Java types, for look-ups by Java type
    new JboTypeMap("NUMBER", "java.math.BigDecimal", "NUMERIC", Types.NUMERIC, null, JboTypeMap.NUMBER);
    new JboTypeMap("DATE", "java.sql.Date", "DATE", Types.DATE, null, JboTypeMap.DATE);
    new JboTypeMap("DATE", "java.util.Date", "DATE", Types.DATE, null, JboTypeMap.DATE);
    new JboTypeMap("TIMESTAMP", "java.sql.Timestamp", "TIMESTAMP", Types.TIMESTAMP, null, JboTypeMap.DATE);
    new JboTypeMap("CLOB", "java.sql.Clob", "CLOB", Types.CLOB, null, JboTypeMap.DEFAULT);
    new JboTypeMap("BLOB", "java.sql.Blob", "BLOB", Types.BLOB, null, JboTypeMap.DEFAULT);
    // [B is the JVM class name of byte[], so RAW columns also map to plain byte arrays.
    new JboTypeMap("RAW", "[B", "VARBINARY", Types.VARBINARY, null, JboTypeMap.DEFAULT);
  }
}
