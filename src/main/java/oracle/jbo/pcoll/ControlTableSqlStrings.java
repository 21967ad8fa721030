package oracle.jbo.pcoll;

/**
 * Holds the SQL text for one control table: one row per transaction table name, with the times
 * the row was made, the table created and last updated.
 */
public class ControlTableSqlStrings
{
  /**
   * One statement per use, all derived from the control table name given to the constructor.
   */
  final String SELECT_STMT, DROP_STMT, CREATE_STMT;

  public ControlTableSqlStrings(String controlTableName)
  {
    // Only the column types of the result are read, so no row needs to match.
    SELECT_STMT = "select tabname, updatedate from " + controlTableName + " where 0=1";
    DROP_STMT = "drop table " + controlTableName;
    // The primary key on tabname keeps one row per table name. Its constraint is named after the
    // table plus "_pk".
    CREATE_STMT = "create table " + controlTableName + " (tabname varchar2(128) not null, " +
      "rowcreatedate date, createdate date, updatedate date, " +
      "constraint " + controlTableName + "_pk primary key (tabname))";
  }
}
