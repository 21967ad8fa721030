/*
 * Checks the mappings between database column types, Java class names and JDBC type ids, in both
 * directions. It also covers the numeric, character and date group tests and conversion between
 * ISO 8601 strings and dates. Unknown column types give null or the given fallback.
 */
package oracle.jbo.common;

import java.sql.Timestamp;
import java.sql.Types;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class JboTypeMapTest
{
  @Test
  void columnJavaAndSqlTypesMapEachOther()
  {
    assertEquals("java.lang.String", JboTypeMap.columnTypeToJavaType("VARCHAR2"));
    // a NUMBER without decimals small enough for an int
    assertEquals("java.lang.Integer", JboTypeMap.columnTypeToJavaType("NUMBER", 5, 0));
    assertEquals("VARCHAR2(255)", JboTypeMap.javaTypeToColumnType("java.lang.String"));
    assertEquals(Types.DATE, JboTypeMap.columnTypeToSQLTypeId("DATE", -1));
    // The second argument is the id returned when the column type is unknown, here -1.
    assertEquals(-1, JboTypeMap.columnTypeToSQLTypeId("NO_SUCH", -1));
    assertEquals("VARCHAR", JboTypeMap.sqlTypeIdToSQLType(Types.VARCHAR));
    assertNull(JboTypeMap.columnTypeToJavaType("NO_SUCH"));
  }

  @Test
  void typeGroupsAndIso8601Dates()
  {
    assertTrue(JboTypeMap.isNumericType(Types.DECIMAL));
    assertTrue(JboTypeMap.isCharType(Types.VARCHAR));
    assertTrue(JboTypeMap.isDateType(Types.TIMESTAMP));
    assertFalse(JboTypeMap.isCharType(Types.INTEGER));
    Object ts = JboTypeMap.convert8601StringToDate("2024-03-05T10:15:30Z", Timestamp.class);
    assertTrue(ts instanceof Timestamp);
    // Formatting back always writes milliseconds, so a value parsed without them comes out with
    // ".000" before the Z.
    assertEquals("2024-03-05T10:15:30.000Z", JboTypeMap.convertDateTo8601String(ts));
  }
}
