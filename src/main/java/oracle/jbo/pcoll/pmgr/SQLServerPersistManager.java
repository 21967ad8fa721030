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

public class SQLServerPersistManager extends JDBCPersistManager
{
  // SQL Server error for "object already exists" (used when creating collection table)
  private static final int SQLSERVER_ERROR_TABLE_ALREADY_EXISTS = 2714;
  // SQL Server "locktimeout" error.
  private static final int SQLSERVER_ERROR_LOCK_CONFLICT = -1;
  
  private long mSequenceBase = -1;
  private long mSequenceIncrementCount = -1;
  private static final long SEQUENCE_INCREMENT_SIZE = 1;

  private static final Object mStaticLock = new Object();
  
  // Max number of characters allowed in a table or index name
  private static final int TABNAME_MAXCHARS = 18;
  
  // size in bytes of each content chunk
  private static final int SQLSERVER_CHUNK_LENGTH = 2048;

  /**
   *   return the maximum length of table names for this DBMS: 18 minus the length of the "_SEQ" suffix
   */
  public int getMaxTabNameLength() 
  {
    // The limit leaves room for the "_SEQ" suffix added to derived names: 18 - 4 = 14 characters
    // for the base table name.
    return TABNAME_MAXCHARS - "_SEQ".length();
  }
  
  /**
   *   Build SQL string to create control table.
   */
  protected String sqlCreateControlTable(String controlTabName)
  {
    return "create table " + controlTabName + "(tabname varchar(128) not null, " +
                                    "rowcreatedate datetime, " +
                                    "createdate datetime, " +
                                    "updatedate datetime, " +
              "constraint " + controlTabName + "_pk primary key (tabname))";
  }


  // 2714
  protected int sqlTableExistsErrorCode()
  {
    return SQLSERVER_ERROR_TABLE_ALREADY_EXISTS;
  }


  protected void dropTable(String tabName) 
  {
    // Drops and the final commit run under the instance lock so two callers on this manager don't
    // interleave statements on the shared connection.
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
          String msg = "**createStatement failed**";
          Diagnostic.println(msg);
          Diagnostic.printStackTrace(ex);
        }
        // If no statement can be created, throwException is expected to leave here; the drops
        // below dereference stmt.
        PCollException.throwException(CSMessageBundle.class, "28006", (new Object[] { tabName }), ex);
      }
  
      try 
      {
        String sqlStmt = "drop table \"" + tabName + "\"";
        stmt.execute(sqlStmt);
        if (Diagnostic.isOn()) 
        {
          Diagnostic.println("**dropTable** " + "drop table, tabname=" + tabName);
        }
      } 
      catch (SQLException ex) 
      {
        // A failed drop is only logged, so a missing table does not stop the key-info and sequence
        // tables from being dropped.
        if (Diagnostic.isOn()) 
        {
          Diagnostic.println("**dropTable** " + "drop table failed, tabname=" + tabName);
        }
      }
      
      // The key info table is named after the collection table with the "_ky" suffix; dropping it
      // here must follow that same naming.
      String keyInfoTabName = tabName + "_ky";
      try 
      {
        String sqlStmt = "drop table \"" + keyInfoTabName + "\"";
        stmt.execute(sqlStmt);
        if (Diagnostic.isOn()) 
        {
          Diagnostic.println("**dropTable** " + "drop table, tabname=" + keyInfoTabName);
        }
      } 
      catch (SQLException ex) 
      {
        if (Diagnostic.isOn()) 
        {
          Diagnostic.println("**dropTable** " + "drop table failed, tabname=" + keyInfoTabName);
        }
      }
      
      // The sequence table is only dropped for persistent collections.
      if (isPersistent())
      {
        try 
        {
          // This name is not quoted, unlike the other drops, so it resolves under the server's
          // regular identifier rules.
          String sqlStmt = "drop table " + tabName + "_SEQ_TBL";
          stmt.execute(sqlStmt);
          if (Diagnostic.isOn()) 
          {
            Diagnostic.println("**dropTable** " + "dropped sequence");
          }
        } 
        catch (SQLException ex) 
        {
          if (Diagnostic.isOn()) 
          {
            Diagnostic.println("**dropTable** " + "drop sequence failed");
          }
        }
      }
      
      // Commit runs even if every drop failed, ending the transaction either way.
      commit();
    }
  }

  /**
   *   Build SQL string to add column for overflow use
   */
  protected String sqlAddKeyContColumn(String tabName)
  {
    // Returning null means no overflow column is added for SQL Server.
    return null;
  }

  /**
   *   Build SQL string to drop key info table.
   */
  protected String sqlDropKeyInfoTable(String keyInfoTabName)
  {
    return "drop table \"" + keyInfoTabName + "\"";
  }

  /**
   *   Build SQL string to create "key info" table.
   */
  protected String sqlCreateKeyInfoTable(String keyInfoTabName)
  {
    return "create table \"" + keyInfoTabName + "\"" + "(collid decimal(10), " +
                                           "keyid decimal(20), " +
                                           "keyhash decimal(20), " +
                                           "id decimal(20))";
                                           
  }

  /**
   *   Build SQL string to create key index on key info table.
   */
  protected String sqlCreateKeyInfoKeyIndex(String keyInfoIndexName,
                                            String keyInfoTabName)
  {
    return "create index " + "\"" + keyInfoIndexName + "\"" + " on " + "\"" + keyInfoTabName + "\"" +
           " (collid, keyid, keyhash)";
  }

  /**
   *   Build SQL string to create id index on key info table.
   */
  protected String sqlCreateKeyInfoIdIndex(String keyInfoIndexName,
                                           String keyInfoTabName)
  {
    return "create index " + "\"" + keyInfoIndexName + "\"" + " on " + "\"" + keyInfoTabName + "\"" +
            " (collid, id)";
  }
    
  /**
   *   Build SQL string to create collection table(s).
   */
  protected String sqlCreateTable(String tabName)
  {
    // The primary key (collid, id, contentidx) lets one element span several chunk rows, each row
    // at most SQLSERVER_CHUNK_LENGTH bytes of content.
    return "create table " + "\"" + tabName + "\"" + "(id decimal(20) not null, " +
                                 "parentid decimal(20), " +
                                 "collid decimal(8) not null, " +                                 
                                 "keycontlen decimal(20), " +
                                 "contentlen decimal(20), " +
                                 "contentidx decimal(8) not null, " +
                                 "content varbinary(" + SQLSERVER_CHUNK_LENGTH + "), " +
                                 "contentstatus decimal(1), " +
                                 (isPersistent() ? "creation_date datetime DEFAULT getdate(), " : "") +
                     "constraint " + tabName + "_pk primary key (collid, id, contentidx))";
  }
  
  /**
   *  Create an index on the collid column of the base table.
   */
  protected String sqlCreateIndex(String tabName)
  {
    return "create index \"" + tabName+"_ci" + "\" on \"" + tabName + "\" (collid)";
  }

  /**
   *  generate sql to create a named "sequence".
   *  The sequence is emulated by a table with an IDENTITY column: each insert
   *  yields the next value, and the rows are deleted afterwards.
   */
  protected String sqlCreateSequence(String seqName)
  {
    // Each insert yields the previous value plus SEQUENCE_INCREMENT_SIZE, starting at 1, so with
    // the increment of 1 the values run 1, 2, 3, ...
    return "create table " + seqName + "_TBL" + "(identCol decimal(10) identity(1," + SEQUENCE_INCREMENT_SIZE + "), " +
                                    "identOffset decimal(10))";
  }

  // the emulated sequence can't be reset: the seed is part of the table definition.
  protected boolean canResetSequence()
  {
    // The identity seed is fixed by the table definition, so the sequence cannot be restarted.
    return false;
  }

  public long queryNextCollectionId()
  {
    // just call the base class method for getting the next value
    return super.queryNextCollectionId();
  }

  
  protected long sqlNextSequenceVal(String seqName)
  {
    Statement stmt = null;
    Statement stmt2 = null;
    ResultSet rslt = null;
    long nextVal = -1;

    try 
    {
      stmt = getConnection().createStatement();
      // insert a row into the identity table and read back the generated
      // identity value, both in one call.
      stmt.execute("insert into " + seqName + "_TBL (identOffset) values (0); " + 
                   "SELECT SCOPE_IDENTITY()");
      
      // The insert produces an update count as the first result, so the SCOPE_IDENTITY value is
      // only reached after moving to the next result; if no result set follows, nextVal stays -1
      // and the call fails below.
      if (stmt.getMoreResults())
      {
        rslt = stmt.getResultSet();
        rslt.next();
        nextVal = rslt.getLong(1);
      }
      
      // now delete everything in the table.  we don't need it anymore!
      stmt2 = getConnection().createStatement();
      // "with (readpast)" skips rows locked by other sessions
      stmt2.execute("delete from " + seqName + "_TBL with (readpast)"); 
    } 
    catch (Exception ex) 
    {
      PCollException.throwException(CSMessageBundle.class, "28010", (new Object[] { seqName }), ex);
    } 
    finally 
    {
      if (rslt != null)
      {
        closeResultSet(rslt);
        rslt = null;
      }
      
      if (stmt != null) 
      {
        closeStmt(stmt);
        stmt = null;
      }
      
      if (stmt2 != null) 
      {
        closeStmt(stmt2);
        stmt2 = null;
      }
    }    

    // -1 marks that no identity value was read, so a missing result set surfaces as the same 28010
    // error as an exception.
    if (nextVal == -1)
    {
        PCollException.throwException(CSMessageBundle.class, "28010", (new Object[] { seqName }), null);
    }
    return nextVal;
  }

  /**
  *   Get current timestamp from database
   */
  protected Date getCurrentTimeFromDb()
  {
    Statement stmt = null;
    ResultSet rslt = null;
    Date tStamp = null;
    
    try 
    {
      stmt = getConnection().createStatement();
      rslt = stmt.executeQuery("select getdate()");
      if (!rslt.next()) 
      {
        // An empty result is reported with the same 28009 error as a failure.
        PCollException.throwException(CSMessageBundle.class, "28009", null, null);
      }
      // fetch the value as returned by the driver rather than via getTimestamp(1)
      tStamp = (Date)rslt.getObject(1);
    } 
    catch (Exception ex) 
    {
      PCollException.throwException(CSMessageBundle.class, "28009", null, ex);
    } 
    finally 
    {
      // Both close calls run even when nothing was opened, so closeResultSet and closeStmt are
      // handed null in that case.
      closeResultSet(rslt);
      rslt = null;
      closeStmt(stmt);
      stmt = null;
    }

    return tStamp;
  }

  /**
   *   Build SQL string to delete rows from control table
   */
  protected String sqlDeleteControlRow(String controlTabName, String tabName)
  {
    return "delete from " + controlTabName +
          " where tabname='" + tabName + "'";
  }


  /**
   *   Build SQL string to update a row in the control table.
   */
  protected String sqlUpdateControlRow(String controlTabName, String tabName, String dateColName)
  {
    return "update " + controlTabName +
          " set " + dateColName + "=getdate()" +
          " where tabname='" + tabName + "'";
  }

  /**
   *   Build SQL string to lock a row in the control table.
   */
  protected String sqlLockControlRow(String controlTabName, String tabName)
  {
    // The table name is spliced into the literal, so a name containing a quote changes the
    // statement.
    return "select tabname, updatedate from " + controlTabName 
            + " with (updlock, rowlock) where tabname='" 
            + tabName 
            + "'";
  }

  /**
   *   Build SQL string to insert "control" row
   */
  protected String sqlInsertControlRow(String controlTabName, String tabName)
  {
    return "insert into " + controlTabName +
           " values ('" + tabName + "', getdate(), getdate(), getdate())";
  }

  // error code of a lock conflict
  protected int sqlLockConflictErrorCode()
  {
    return SQLSERVER_ERROR_LOCK_CONFLICT;
  }

  // the content column datatype will be varbinary(2k).
  protected int contentChunkLength() 
  {
    return SQLSERVER_CHUNK_LENGTH; 
  }

  /**
   *   Build SQL string to delete row(s) from "key info" table.
   */
  protected String sqlDeleteKeyInfo(String keyInfoTabName, long id)
  {
    String sqlStmt ="delete from \"" + keyInfoTabName + "\" where collid=?";
    // An id of 0 means delete all key rows of the collection; the bind method must apply the same
    // test so the parameter count matches.
    if (id != 0)
    {
      sqlStmt +=  " and id=?";
    }
    return sqlStmt;
  }
  
  
  /**
   *   Bind variable for delete from key info table.
   */
  protected void bindDeleteKeyInfo(PreparedStatement pStmt, long id, int collid)
                                   throws SQLException
  {
    // keyid and keyhash are not bound, so they take the collid, then keyid, keyhash and id order
    // of the key info table's columns.
    pStmt.setInt(1, collid);
    // Must stay in step with sqlDeleteKeyInfo: the second parameter exists only when id is
    // non-zero.
    if (id != 0)
    {
      pStmt.setLong(2, id);
    }
  }
  

  /**
   *   Build SQL string to insert row into "key info" table
   */
  protected String sqlInsertKeyInfo(String keyInfoTabName)
  {
    return "insert into \"" + keyInfoTabName + "\" values (?, ?, ?, ?)";
  }
  

  /**
   *   Bind variables for inserting a row into "key info" table
   */
  protected void bindInsertKeyInfo(PreparedStatement pStmt, 
                                   long id, int collid, int keyId, int keyHash)
                                   throws SQLException
  {
    // Parameter order follows the column order of the key info table: collid, keyid, keyhash, id.
    pStmt.setInt(1, collid);
    pStmt.setInt(2, keyId);
    pStmt.setInt(3, keyHash);
    pStmt.setLong(4, id);   
  }


  /**
   *   Build sql string for insert
   */
  protected String sqlInsertDataRow(String tabName, long id, long parid, int collid)
  {
    // the contentidx is just a monotonically increasing
    // integer that allows us to reconstitute the contents of 
    // a blob in order
    String sqlStmt = "insert into \"" + tabName + "\" " +
                         "(id, parentid, collid, keycontlen, contentlen, " + 
                         "contentidx, content, contentstatus" + ") " +
                      "values (?, ?, ?, ?, ?, ?, ?, ?" + ")";
    return sqlStmt;
  }

  
  /**
   *   Bind insert values.
   */
  protected void bindInsertDataRow(PreparedStatement pStmt,
                                   long id, long parid, int collid,
                                   int keyContLen, int contentLen, int contentIdx, byte[] chunk,
                                   int contentStatus )
                                   throws SQLException
  {
    pStmt.setLong(1, id);
    pStmt.setLong(2, parid);
    pStmt.setInt(3, collid);
    pStmt.setInt(4, keyContLen);
    pStmt.setInt(5, contentLen);
    pStmt.setInt(6, contentIdx);
    // Each chunk goes into the varbinary content column, so it must not exceed
    // SQLSERVER_CHUNK_LENGTH bytes.
    pStmt.setBytes(7, chunk);
    pStmt.setInt(8, contentStatus);
  }

                                   
  /**
   *   Delete the chunks whose content index lies between begIndx and endIndx (inclusive)
   */
  protected String sqlDeleteOldChunksDataRow(String tabName, long id,
                                             int collid,
                                             int begIndx, int endIndx)
  {
    // Both bounds are inclusive: begIndx 2 and endIndx 4 removes chunks 2, 3 and 4.
    return "delete from " + "\"" + tabName + "\"" + " where id=? and collid=? " +
           "and contentidx >= ? and contentidx <= ?";
  }

  
  /**
   *   Bind sql string for delete of old chunks.
   */
  protected void bindDeleteOldChunksDataRow(PreparedStatement pStmt, 
                                     long id, int collid, 
                                     int begIndx, int endIndx)
                                     throws SQLException
  {
    pStmt.setLong(1, id);
    pStmt.setInt(2, collid);
    pStmt.setInt(3, begIndx);
    pStmt.setInt(4, endIndx);
  }

  /**
   *   Build sql string for update
   */
  protected String sqlUpdateDataRow(String tabName, long id, long parid, int collid)
  {        
    return "update \"" + tabName + "\" set parentid=?, keycontlen=?, contentlen=?, " +
                        "content=?, contentstatus=? " +
                        "where id=? and collid=? and contentidx=?";
  }
  

  /**
   *   Bind update values
   */
  protected void bindUpdateDataRow(PreparedStatement pStmt, 
                                   long id, long parid, int collid, 
                                   int keyContLen, int contentLen, int contentIdx, byte[] chunk,
                                   int contentStatus)
                                   throws SQLException
  {
    // Binding order follows the SET list first, then the WHERE clause, not the order of the method
    // parameters.
    pStmt.setLong(1, parid);
    pStmt.setInt(2, keyContLen);
    pStmt.setInt(3, contentLen);
    pStmt.setBytes(4, chunk);       
    pStmt.setInt(5, contentStatus);  
    pStmt.setLong(6, id);
    pStmt.setInt(7, collid);
    pStmt.setInt(8, contentIdx);
  }

                                   
  /**
   *   Build sql string for "change parent" update
   */
  protected String sqlChangeParentDataRow(String tabName, long id, long parid, int collid)
  {
    return "update \"" + tabName + "\" set parentid=? where id=? and collid=?";
  }

  
  /**
   *   Bind values for "change parent" update.
   */
  protected void bindChangeParentDataRow(PreparedStatement pStmt, long id, long parid, int collid)
                                   throws SQLException
  {
    pStmt.setLong(1, parid);
    pStmt.setLong(2, id);
    pStmt.setInt(3, collid);
  }                                   


  /**
   *   Build sql string for delete
   */
  protected String sqlDeleteDataRow(String tabName, long id, int collid)
  {
    return "delete from \"" + tabName + "\" where id=? and collid=?";
  }


  /**
   *   Bind values for delete.
   */
  protected void bindDeleteDataRow(PreparedStatement pStmt, long id, int collid)
                                   throws SQLException
  {
    pStmt.setLong(1, id);
    pStmt.setInt(2, collid);
  }   
/**
   *   Build sql string for "delete all data rows"
   */
  protected String sqlDeleteAllDataRows(String tabName, int collid)
  {
    return "delete from \"" + tabName + "\" where collid=?";
  }

  /**
   *   Bind values for "delete all data rows."
   *   Causes the rows for the specified collid to be removed. 
   */
  protected void bindDeleteAllDataRows(PreparedStatement pStmt, int collid)
                                   throws SQLException
  {
    pStmt.setInt(1, collid);
  } 
  /**
   *   Build sql string for retrieve
   */
  protected String sqlRetrieveDataRow(String tabName, long id, int collid, boolean justLen, boolean keyonly)
  {
    String sqlStmt;
    // Rows whose contentstatus is above 2 are left out when only keys are wanted.
    final String keyOnlyClause = " and contentstatus <= 2";

    if (justLen)
    {
        sqlStmt = "select keycontlen, contentlen from " + "\"" + tabName + "\"" + 
                  " where id=? and collid=?";
    }
    else
    {
    
        sqlStmt = "select parentid, keycontlen, contentlen, content from " + "\"" + tabName + "\"" + 
                  " where id=? and collid=?";
    }   

    if (keyonly)
    {
      sqlStmt += keyOnlyClause;
    }

    // order it so that the chunks get returned in the order 0, 1, 2, ....
    // which is the order that we stored them in.
    sqlStmt += " order by collid, id, contentidx";
    return sqlStmt;
  }

  /**
   * justLen does not change the bindings; both retrieve variants take id and collid only.
   */
  protected void bindRetrieveDataRow(PreparedStatement pStmt, long id, int collid, boolean justLen)
                                     throws SQLException
  {
    pStmt.setLong(1, id);
    pStmt.setInt(2, collid);

  }


  /**
   *   Get values from "retrieve" result set for given row.
   *   If "justLen" is true, then only "keycontlen" and "contentlen" is fetched
   *   from the result set and null is returned.
   *   
   */
  protected byte[] getContentDataRow(ResultSet rslt,
                                     long[] idRet,
                                     long[] parentIdRet,
                                     int[] contentLenRet,
                                     boolean justLen)
                                     throws SQLException
  {
    int colIndx = 1;
    byte[] retrievedData;

    if (justLen)
    {
      contentLenRet[0] = rslt.getInt(colIndx++);  // keycontlen
      contentLenRet[1] = rslt.getInt(colIndx++);  // contentlen
      retrievedData = null;
    }
    else
    {
      if (idRet != null)
      {
        // idRet is filled before parentIdRet, so when both are non-null the result set must carry
        // id first, as the key query does; the plain retrieve query starts at parentid, so callers
        // of that one pass a null idRet.
        idRet[0] = rslt.getLong(colIndx++); // id
      }

      if (parentIdRet != null)
      {
        parentIdRet[0] = rslt.getLong(colIndx++); // parentid
      }
      contentLenRet[0] = rslt.getInt(colIndx++); // keycontlen

      contentLenRet[1] = rslt.getInt(colIndx++); // contentlen

      // Columns are read by position, so this order has to match the select list: (id), parentid,
      // keycontlen, contentlen, content.
      retrievedData = rslt.getBytes(colIndx++); // content
    }

    return retrievedData;
  }

 /**
   *   Build sql string for retrieving ids by key
   */
  protected String sqlRetrieveIdsWithKey(String tabName,
                                              String keyInfoTabName,
                                              int keyId, Object keyval,
                                              int collid)
  {
    // Rows are matched by keyhash only, so different keys with equal hashes all come back and the
    // caller must compare the actual key values.
    return "select k.id, t.parentid, t.keycontlen, t.contentlen, t.content" +
                        " from \"" + keyInfoTabName + "\" k, " + "\"" + tabName + "\" t" +
                        " where k.collid=? and k.keyid=? and k.keyhash=?" +
                        " and k.collid=t.collid and k.id=t.id" +
                        " and contentstatus <= 2" + 
                        " order by t.collid, t.id, t.contentidx";

  }


  /**
   *   Bind values for retrieving by key
   */
  protected void bindRetrieveIdsWithKey(PreparedStatement pStmt,
                                            int keyId, Object keyVal, int keyHash,
                                            int collid)
                                        throws SQLException
  {
    // The hash is bound as an int, matching the int keyHash written into the key info table.
    pStmt.setInt(1, collid);
    pStmt.setInt(2, keyId);
    pStmt.setInt(3, keyHash);
  }
}
