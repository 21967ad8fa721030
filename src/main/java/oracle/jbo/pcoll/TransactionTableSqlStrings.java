/*
 * Builds the SQL text for one transaction table and its companion "_ky" key-info table, and keeps
 * the two flags that shaped that text. The constructor computes every string once into final
 * fields, so the object is read-only after construction. Only the two insert statements change
 * with the flags. Statements use positional :n binds. The forms that write key content hand back
 * blob locators, so a caller can stream content and keycont after the statement runs.
 */
package oracle.jbo.pcoll;

public class TransactionTableSqlStrings
{
  /**
   * Statements that read or write keycont (SELECT_KEYONLY_KI_COLLID_ID, SELECT_KI_COLLID_ID,
   * JOIN_KEYINFO_TABLE, UPDATE_NKEYS_GT_ZERO, INSERT_NKEYS_GT_ZERO) expect the keycont column that
   * ALTER_STMT adds.
   */
  final String DROP_CONSTRAINT, DROP_KY_CONSTRAINT, ALTER_STMT, DROP_KY_INFO, CREATE_KEY_KI_INDEX,
    CREATE_KEY_KJ_INDEX, MAX_COLL_ID, UPDATE_STMT_CHANGE_PARENT, DELETE_COLLID_ID, DELETE_COLLID,
    SELECT_KEYONLY_KI_COLLID_ID, SELECT_KEYONLY_COLLID_ID, SELECT_KI_COLLID_ID, SELECT_COLLID_ID,
    JOIN_KEYINFO_TABLE, UPDATE_NKEYS_GT_ZERO, UPDATE_NKEYS_LTE_ZERO, 
    INSERT_NKEYS_GT_ZERO, INSERT_NKEYS_LTE_ZERO, EXIST;
  
  private boolean mKeyInfoTableCreated;
  private boolean mPersistent; 
  
  public TransactionTableSqlStrings(String tableName, boolean keyInfoTableCreated, boolean persistent)
  {
    mKeyInfoTableCreated = keyInfoTableCreated;
    mPersistent = persistent;
    
    DROP_CONSTRAINT = "drop table \"" + tableName + "\" cascade constraints";
    DROP_KY_CONSTRAINT = "drop table \"" + tableName + "_ky" + "\" cascade constraints";
    ALTER_STMT = "alter table \"" + tableName + "\" add (keycont blob)";
    DROP_KY_INFO = "drop table \"" + tableName + "_ky" + "\" cascade constraints";    
    
    CREATE_KEY_KI_INDEX = "create index \"" + tableName + "_ki" + "\" on \"" +
      tableName + "_ky" + "\" (collid, keyid, keyhash)";
    CREATE_KEY_KJ_INDEX = "create index \"" + tableName + "_kj" + "\" on \"" +
        tableName + "_ky" + "\" (collid, id)";  
         
    MAX_COLL_ID = "select max(collid) from " + tableName;
    UPDATE_STMT_CHANGE_PARENT = "update \"" + tableName + "\" set parentid=:1 where " +
      "id=:2 and collid=:3";
    DELETE_COLLID_ID = "delete \"" + tableName + "\" where collid=:1 and id=:2";    
    DELETE_COLLID = "delete \"" + tableName + "\" where collid=:1";  
    
    SELECT_KEYONLY_KI_COLLID_ID = "select parentId, keycont from \"" + tableName + 
      "\" where id=:1 and collid=:2";
    SELECT_KEYONLY_COLLID_ID = "select parentId from \"" + tableName + 
      "\" where id=:1 and collid=:2";
      
    SELECT_KI_COLLID_ID = "select parentId, content, keycont from \"" + tableName + 
      "\" where id=:1 and collid=:2";
    SELECT_COLLID_ID = "select parentId, content from \"" + tableName + 
      "\" where id=:1 and collid=:2";
      
    JOIN_KEYINFO_TABLE = "select k.id, t.keycont from \"" + tableName + "_ky"
                        + "\" k, \"" + tableName + "\" t where k.collid=:1 and k.keyid=:2 " +
                        "and k.keyhash=:3 and k.collid=t.collid and k.id=t.id";
                        
    // Resets content to an empty blob and returns its locator into :4, so the bytes are written
    // through the locator afterwards; keycont is left as it was.
    UPDATE_NKEYS_LTE_ZERO = "begin " + 
                 "update \"" + tableName + "\" set content=empty_blob(), parentid=:1 where " +
                 "collid=:2 and id=:3 returning content into :4;" +
                 " end;";
                 
    // Like the form above, but it also resets keycont and returns both locators, content into :4
    // and keycont into :5.
    UPDATE_NKEYS_GT_ZERO = "begin " + 
                 "update \"" + tableName + "\" set content=empty_blob(), parentid=:1, keycont=empty_blob() "
                 + "where collid=:2 and id=:3 returning content, keycont into :4, :5;" +
                 " end;";
    
    // The 0=1 predicate never matches, so this returns no rows; it only succeeds when the table
    // name resolves.
    EXIST = "select 0 from " + tableName + " where 0=1";
                 
    // No column list is given, so values must follow the table's column order. The GT form fills
    // content with an empty blob and returns locators, while the LTE form binds content directly
    // as :4.
    String TXN_INSERT_NKEYS_GT_ZERO = "begin insert into \"" + tableName + "\" " +
                 "values (:1, :2, :3, empty_blob()";
    String TXN_INSERT_NKEYS_LTE_ZERO = "insert into \"" + tableName + "\" " +
                 "values (:1, :2, :3, :4";   

    // With a key-info table the main table has an extra keycont column, so one more value is
    // appended: an empty blob to be filled later, or null.
    if (keyInfoTableCreated)
    {
      TXN_INSERT_NKEYS_GT_ZERO += ", empty_blob()";
      TXN_INSERT_NKEYS_LTE_ZERO += ", null";
    }
        
    // Persistent tables carry a trailing date column, filled with the database's current date at
    // insert time.
    if (persistent)
    {
      TXN_INSERT_NKEYS_GT_ZERO += ", sysdate";
      TXN_INSERT_NKEYS_LTE_ZERO += ", sysdate";        
    }

    // Example: with both flags true this yields "begin insert into "T" values (:1, :2, :3,
    // empty_blob(), empty_blob(), sysdate) returning content, keycont into :4, :5; end;".
    TXN_INSERT_NKEYS_GT_ZERO += ") returning content, keycont into :4, :5; end;";
    TXN_INSERT_NKEYS_LTE_ZERO += ")";
    
    INSERT_NKEYS_GT_ZERO = TXN_INSERT_NKEYS_GT_ZERO;
    INSERT_NKEYS_LTE_ZERO = TXN_INSERT_NKEYS_LTE_ZERO;  
  }
  
  public boolean isKeyInfoTableCreated()
  {
    return mKeyInfoTableCreated;
  }
  
  public boolean isPersistent()
  {
    return mPersistent;
  }  
}
