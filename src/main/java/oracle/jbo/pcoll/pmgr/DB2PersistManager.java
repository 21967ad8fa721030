package oracle.jbo.pcoll.pmgr;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.PCollException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.pcoll.JDBCPersistManager;

/**
 * DB2 dialect of the JDBC persistence manager. Content is not stored as a blob here. It is split
 * into rows of at most DB2_CHUNK_LENGTH bytes, keyed by (collid, id, contentidx), and all
 * statements use ? binds.
 */
public class DB2PersistManager extends JDBCPersistManager
{

  /**
   * Reported through sqlTableExistsErrorCode, so a create that fails with this code can be
   * recognised as a table that already exists.
   */
  private static final int DB2_ERROR_TABLE_ALREADY_EXISTS = -601;
  private static final int DB2_ERROR_LOCK_CONFLICT = -1;
  /**
   * Sets both the width of the content column and contentChunkLength(). If the two differed, a
   * full chunk would no longer fit its column.
   */
  private static final int DB2_CHUNK_LENGTH = 2048;

  /*
   * getMaxTabNameLength()
   * Description: Return maximum tab name length for this database.
   *   Room is left for the _SEQ suffix that is added to the table name
   *   to name its sequence.
   */
  @Override
  public int getMaxTabNameLength()
  {
    // This is 18 - 4 = 14, so a table name plus "_SEQ" never exceeds 18 characters.
    return (18 - "_SEQ".length());
  }

  // PRIVATE INTERFACE (Subclass API)
  
  /*****************************************************************************/
  /* SQL statements returned to caller. If bindings needed, must use ?.
  /*****************************************************************************/

  protected String sqlCreateControlTable(String controlTabName)
  {
    // One row per table name. The primary key on tabname makes a second insert for the same name
    // fail.
    StringBuilder sqlStmt = new StringBuilder();
    sqlStmt.append("create table ");
    sqlStmt.append(controlTabName);
    sqlStmt.append("(tabname varchar(128) not null, ");
    sqlStmt.append("rowcreatedate timestamp, ");
    sqlStmt.append("createdate timestamp, ");
    sqlStmt.append("updatedate timestamp, ");
    sqlStmt.append("constraint ");
    sqlStmt.append(controlTabName);
    sqlStmt.append("_pk primary key (tabname))");
    String stmt = sqlStmt.toString();
    return(stmt);
  }  
  
  protected int sqlTableExistsErrorCode()
  {
    return(DB2_ERROR_TABLE_ALREADY_EXISTS);
  }
  
  protected void dropTable(String tabName)
  {
    // The drops, the sequence drop and the commit run as one unit on this manager's connection.
    synchronized(this)
    {
      Statement stmt = null;
      try
      {
        stmt = getConnection().createStatement();
      }
      catch (SQLException ex)
      {
        if (Diagnostic.isOn())
        {
          Diagnostic.println("**createStatement failed**");
          Diagnostic.printStackTrace(ex);
        }
        PCollException.throwException(CSMessageBundle.class,
           "28006", new Object[] {tabName}, ex);
      }
  
      // Drop the table.
      try
      {
        // Each drop has its own try block, and failures are only logged. A missing table, "_ky"
        // table or sequence therefore does not stop the others, and commit() still runs.
        String sqlStmt = "drop table \"" + tabName + "\"";
        stmt.execute(sqlStmt);
        if (Diagnostic.isOn())
          Diagnostic.println("**dropTable** drop table, tabname=" + tabName);
      }
      catch (SQLException ex)
      {
        if (Diagnostic.isOn())
          Diagnostic.println("**dropTable** drop table failed, "
                             + "tabname=" + tabName);
      }

      // Drop the _ky table, if there is one.
      String keyInfoTabName = tabName + "_ky";
      try
      {
        String sqlStmt = "drop table \"" + keyInfoTabName + "\"";
        stmt.execute(sqlStmt);
        if (Diagnostic.isOn())
          Diagnostic.println("**dropTable** drop table, tabname=" + keyInfoTabName);
      }
      catch (SQLException ex)
      {
        if (Diagnostic.isOn())
          Diagnostic.println("**dropTable** drop table failed, "
                             + "tabname=" + keyInfoTabName);
      }
      
      // The sequence is dropped only for persistent tables.
      if (isPersistent())
      {
        // Drop the sequence associated with the table.
        try
        {
          String sqlStmt = "drop sequence " + tabName + "_SEQ restrict";
          stmt.execute(sqlStmt);
          if (Diagnostic.isOn())
            Diagnostic.println("**dropTable** dropped sequence");        
        }
        catch (SQLException ex)
        {
          if (Diagnostic.isOn())
            Diagnostic.println("**dropTable** drop sequence failed");
        }
      }
  
      // Commit the change we may have made.
      commit();

    } // end(synchronized)
  }
  
  protected String sqlAddKeyContColumn(String tabName)
  {
    // No key content column is added on DB2.
    return(null);
  } 
  
  protected String sqlDropKeyInfoTable(String keyInfoTabName)
  {
    return("drop table \"" + keyInfoTabName + "\"");
  }  
  
  protected String sqlCreateKeyInfoTable(String keyInfoTabName)
  {
    // Column order is collid, keyid, keyhash, id. The positional insert in sqlInsertKeyInfo and
    // its binds rely on it.
    return("create table \"" + keyInfoTabName + "\"(collid decimal(10" +
           "), keyid decimal(20" + "), keyhash decimal(20" +
           "), id decimal(20" + "))");
  }   
  
  protected String sqlCreateKeyInfoKeyIndex(String keyInfoIndexName, String keyInfoTabName)
  {
    return("create index \"" + keyInfoIndexName + "\" on \"" + keyInfoTabName +
           "\" (collid, keyid, keyhash)");
  }
  
  protected String sqlCreateKeyInfoIdIndex(String keyInfoIndexName, String keyInfoTabName)
  {
    return("create index \"" + keyInfoIndexName + "\" on \"" + keyInfoTabName +
           "\" (collid, id)");
  }  
  
  protected String sqlCreateTable(String tabName)
  {
    StringBuilder sqlStmt = new StringBuilder();
    sqlStmt.append("create table \"");
    sqlStmt.append(tabName);
    // Each logical row occupies one row per chunk, numbered by contentidx, which is why contentidx
    // is part of the primary key. decimal(8) caps collid at 99,999,999.
    sqlStmt.append("\"(id decimal(20) not null, ");  
    sqlStmt.append("parentid decimal(20), ");      
    sqlStmt.append("collid decimal(8) not null, ");
    sqlStmt.append("keycontlen decimal(20), ");
    sqlStmt.append("contentlen decimal(20), ");
    sqlStmt.append("contentidx decimal(8) not null, ");  
    sqlStmt.append("content varchar(" + DB2_CHUNK_LENGTH + ") for bit data, ");
    sqlStmt.append("contentstatus decimal(1), ");        
    // creation_date exists only in persistent tables and fills itself by default. sqlInsertDataRow
    // names its columns, so the same insert serves both layouts.
    sqlStmt.append(isPersistent() ? "creation_date timestamp DEFAULT current timestamp, " : "");
    sqlStmt.append("constraint ");
    sqlStmt.append(tabName);
    sqlStmt.append("_pk primary key (collid, id, contentidx))");

    return(sqlStmt.toString());
  }     
  
  protected String sqlCreateIndex(String tabName)
  {
    StringBuilder sqlStmt = new StringBuilder();
    sqlStmt.append("create index \"");
    sqlStmt.append(tabName);
    sqlStmt.append("_ci");
    sqlStmt.append("\" on \"");
    sqlStmt.append(tabName);
    sqlStmt.append("\" (collid)");
    return(sqlStmt.toString());
  }  
  
  protected long sqlNextSequenceVal(String seqName)
  {
    Statement stmt = null;
    ResultSet rslt = null;
    long nextVal = -1;
    try
    {
      stmt = getConnection().createStatement();
      // DB2 evaluates "values next value for" without needing a table to select from; the
      // standard form runs on databases in DB2 compatibility mode too.
      rslt = stmt.executeQuery("values next value for " + seqName);
      if (!rslt.next())
      {
        PCollException.throwException(CSMessageBundle.class,
          "28009", null, null);
      }
      nextVal = rslt.getLong(1);
    }
    catch (Exception ex)
    {
      PCollException.throwException(CSMessageBundle.class,
        "28010",
        new Object[]{seqName}, ex);
    }
    finally
    {
      closeResultSet(rslt);
      rslt = null;
      closeStmt(stmt);
      stmt = null;
    }
    return(nextVal);
  }
  
  protected Date getCurrentTimeFromDb()
  {
    Statement stmt = null;
    ResultSet rslt = null;
    Date tStamp = null;
    
    try 
    {
       stmt = getConnection().createStatement();
       rslt = stmt.executeQuery("values current timestamp");
      if (!rslt.next()) 
      {
        PCollException.throwException(CSMessageBundle.class, 
          "28009", null, null);
      }
      // JDBC returns a timestamp as java.sql.Timestamp, which is a java.util.Date, so the cast
      // holds.
      tStamp = (Date)rslt.getObject(1);
    }
    catch (Exception ex)
    {
      PCollException.throwException(CSMessageBundle.class,
        "28009", null, ex);
    }
    finally
    {
       closeResultSet(rslt);
       rslt = null;
       closeStmt(stmt);
       stmt = null;
    }
    return(tStamp);
  } 
  
  protected String sqlDeleteControlRow(String controlTabName, String tabName)
  {
     return("delete from " + controlTabName + " where tabname='" + tabName + "'");
  } 
  
  protected String sqlUpdateControlRow(String controlTabName, String tabName,
                                       String dateColName)
  {
    return("update " + controlTabName + " set " + dateColName + "=current timestamp where " + 
           "tabname='" + tabName + "'");
  }
  
  protected String sqlLockControlRow(String controlTabName, String tabName)
  {
    // "for update" keeps the control row locked until the transaction ends. A conflict is expected
    // to surface as sqlLockConflictErrorCode().
    return("select tabname, updatedate from " + controlTabName + " where " + 
           "tabname='" + tabName + "'" + " for update");
  }
  
  protected String sqlInsertControlRow(String controlTabName, String tabName)
  {
    return("insert into " + controlTabName + " values ('" + tabName + "', current timestamp, current timestamp, current timestamp)");
  }
  
  protected int sqlLockConflictErrorCode()
  {
    return(DB2_ERROR_LOCK_CONFLICT);
  }  
  
  protected int contentChunkLength()
  {
    return(DB2_CHUNK_LENGTH);
  }  
  
  /*****************************************************************************/
  /* Methods containing SQL statements returned to caller, and bind calls to
  /* bind those statements. Re-implement for each database type.
  /*****************************************************************************/
  
  // delete row from keyInfoTab
  protected String sqlDeleteKeyInfo(String keyInfoTabName, long id) 
  {
    // An id of 0 deletes every key row of the collection. bindDeleteKeyInfo must test id the same
    // way, or the parameter count will not match.
    String sqlStmt = "delete from \"" + keyInfoTabName + "\" where collid=?";
    if (id != 0)
      sqlStmt += " and id=?";
    return(sqlStmt);
  }
  protected void bindDeleteKeyInfo(PreparedStatement pStmt, long id, int collid)
    throws SQLException
  {
    pStmt.setInt(1, collid);
    if (id != 0)
      pStmt.setLong(2, id);
  } 
  
  // insert row into keyInfoTab
  protected String sqlInsertKeyInfo(String keyInfoTabName)
  {
    // Values are bound in table column order: collid, keyid, keyhash, id.
    return("insert into \"" + keyInfoTabName + "\" values (?, ?, ?, ?)");
  }  
  
  protected void bindInsertKeyInfo(PreparedStatement pStmt, long id, 
                                       int collid, int keyId, int keyHash)
    throws SQLException
  {
    pStmt.setInt(1, collid);
    pStmt.setInt(2, keyId);
    pStmt.setInt(3, keyHash);
    pStmt.setLong(4, id);
  }

  // insert a chunk row into dataTab
  protected String sqlInsertDataRow(String tabName, long id, long parid, int collid)
  {
    String sqlStmt = "insert into \"" + tabName + "\" " + 
                     "(id, parentid, collid, keycontlen, contentlen, contentidx, " +
                     "content, contentstatus) " +
                     "values (?, ?, ?, ?, ?, ?, ?, ?)";
    return(sqlStmt);
  }  
  
  protected void bindInsertDataRow(PreparedStatement pStmt, long id, long parid, int collid,
                                          int keyContLen, int contentLen, int contentIdx, 
                                          byte chunk[], int contentStatus)
    throws SQLException
  {
    pStmt.setLong(1, id);
    pStmt.setLong(2, parid);
    pStmt.setInt(3, collid);
    pStmt.setInt(4, keyContLen);
    pStmt.setInt(5, contentLen);
    pStmt.setInt(6, contentIdx);
    pStmt.setBytes(7, chunk);
    pStmt.setInt(8, contentStatus);
  }    
  
  // delete the chunks of a row whose contentidx lies in [begIndx, endIndx]
  protected String sqlDeleteOldChunksDataRow(String tabName, long id, int collid,
                                                    int begIndx, int endIndx)
  {
    // The bounds are inclusive, so begIndx 3 and endIndx 5 remove chunks 3, 4 and 5.
    return("delete from \"" + tabName + "\" where " + "id=? and " +
           "collid=? and contentidx >= ? and contentidx <= ?");
  }  
  
  protected void bindDeleteOldChunksDataRow(PreparedStatement pStmt, long id, int collid,
                                                    int begIndx, int endIndx)
    throws SQLException
  {
    pStmt.setLong(1, id);
    pStmt.setInt(2, collid);
    pStmt.setInt(3, begIndx);
    pStmt.setInt(4, endIndx);
  }  
  
  // update one chunk row in dataTab
  protected String sqlUpdateDataRow(String tabName, long id, long parid, int collid)
  {
    return("update \"" + tabName + "\" " + "set parentid=?, keycontlen=?, contentlen=?, " + 
           "content=?, contentstatus=? " +
           "where id=? and " + "collid=? and contentidx=?");
  }  
  
  protected void bindUpdateDataRow(PreparedStatement pStmt, long id, long parid, int collid,
                                          int keyContLen, int contentLen, int contentIdx, 
                                          byte chunk[], int contentStatus)
    throws SQLException
  {
    pStmt.setLong(1, parid);
    pStmt.setInt(2, keyContLen);
    pStmt.setInt(3, contentLen);
    pStmt.setBytes(4, chunk);
    pStmt.setInt(5, contentStatus);
    pStmt.setLong(6, id);
    pStmt.setInt(7, collid);
    pStmt.setInt(8, contentIdx);
  }  
  
  // change parent for all chunk rows of a row
  protected String sqlChangeParentDataRow(String tabName, long id, long parid, int collid)
  {
    return("update \"" + tabName + "\" " + "set parentid=? " + 
           "where id=? and collid=?");
  } 
  
  protected void bindChangeParentDataRow(PreparedStatement pStmt, long id, long parid, int collid)
    throws SQLException
  {
    pStmt.setLong(1, parid);
    pStmt.setLong(2, id);
    pStmt.setInt(3, collid);
  }

  // delete all chunk rows of a row
  protected String sqlDeleteDataRow(String tabName, long id, int collid)
  {
    return("delete from \"" + tabName + "\" " + "where id=? and collid=?");
  }  
  
  protected void bindDeleteDataRow(PreparedStatement pStmt, long id, int collid)
    throws SQLException
  {
    pStmt.setLong(1, id);
    pStmt.setInt(2, collid);
  }  
  
  protected String sqlDeleteAllDataRows(String tabName, int collid)
  {
    return("delete from \"" + tabName + "\" " + "where collid=?");
  }  
  
  protected void bindDeleteAllDataRows(PreparedStatement pStmt, int collid)
    throws SQLException
  {
    pStmt.setInt(1, collid);
  }

  protected String sqlRetrieveDataRow(String tabName, long id, int collid, 
                                             boolean justLen, boolean keyonly)
  {
    // In key-only mode, rows with contentstatus above 2 are left out.
    String keyOnlyClause = " and contentstatus <= 2";  
    String sqlStmt;
    if (justLen)
    {
      sqlStmt = "select keycontlen, contentlen from \"" +
                tabName + "\" " + "where id=? and collid=?";      
    }
    else
    {
      sqlStmt = "select parentid, keycontlen, contentlen, content from \"" +
                tabName + "\" " + "where id=? and collid=?";
    }
    if (keyonly)
      sqlStmt += keyOnlyClause;     
    // Ordering by contentidx returns a row's chunks in sequence, so they can be joined back in
    // order.
    sqlStmt += " order by collid, id, contentidx";    
    return(sqlStmt);
  }  
  
  protected void bindRetrieveDataRow(PreparedStatement pStmt, long id, 
                                            int collid, boolean justLen)
    throws SQLException
  {
    // Both query forms take the same two parameters, so justLen does not change the binding.
    pStmt.setLong(1, id);
    pStmt.setInt(2, collid);    
  }  
  
  // caller responsible for getting next resultset
  protected byte[] getContentDataRow(ResultSet rslt, long idRet[], long parentIdRet[],
                                            int contentLenRet[], boolean justLen)
    throws SQLException
  { 
    // Reads columns by position. The length-only form gives keycontlen, then contentlen. The full
    // form gives an optional id, then parentid, keycontlen, contentlen and content. contentLenRet
    // needs at least two slots: [0] holds keycontlen and [1] holds contentlen. sqlRetrieveDataRow
    // selects no id, so idRet must be null there, or every later column shifts by one.
    int colIndx = 1;
    if (justLen)
    {
      contentLenRet[0] = rslt.getInt(colIndx++);      
      contentLenRet[1] = rslt.getInt(colIndx++);  
      return(null);
    }
    
    if (idRet != null)
      idRet[0] = rslt.getLong(colIndx++);
    if (parentIdRet != null)      
      parentIdRet[0] = rslt.getLong(colIndx++);
    contentLenRet[0] = rslt.getInt(colIndx++);      
    contentLenRet[1] = rslt.getInt(colIndx++);      
    
    return(rslt.getBytes(colIndx++));
  }  
  
  protected String sqlRetrieveIdsWithKey(String tabName, String keyInfoTabName, 
                                                int keyId, Object keyval, int collid)
  {
    String keyOnlyClause = " and contentstatus <= 2";
    // Key rows are matched on collid, keyid and keyhash only. keyval takes no part in the query,
    // so ids of other keys with an equal hash can also come back. The chunks are ordered by
    // contentidx for reassembly.
    String sqlStmt = "select k.id, t.parentid, t.keycontlen, t.contentlen, t.content from " +
                     "\"" + keyInfoTabName + "\" k, \"" + tabName + "\" t where " +
                     "k.collid=? and k.keyid=? and k.keyhash=? and " +
                     "k.collid=t.collid and k.id=t.id" + keyOnlyClause +
                     " order by t.collid, t.id, t.contentidx";
    return(sqlStmt);
  }
  
  protected void bindRetrieveIdsWithKey(PreparedStatement pStmt, int keyId, 
                                               Object keyVal, int keyHash, int collid)
    throws SQLException
  {
    // keyVal is not bound, because the statement has only three parameters.
    pStmt.setInt(1, collid);
    pStmt.setInt(2, keyId);
    pStmt.setInt(3, keyHash);
  } 
  
}
