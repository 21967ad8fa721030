package oracle.jbo.common;

/**
 * A converter between a Java type and the native value a JDBC driver binds
 * for one SQL type. The type map entries may supply one per Java type and SQL
 * type (see JboTypeMap.getTypeSQLNative).
 */
public interface TypeSQLNative
{
  /**
   * Returns the value to bind for the Java value.
   */
  Object toSQLNative(Object value);
}
