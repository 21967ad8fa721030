package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.DMLException;
import oracle.jbo.Entity;
import oracle.jbo.JboException;
import oracle.jbo.RowAlreadyDeletedException;
import oracle.jbo.TooManyObjectsException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboEnvUtil;

/**
 * <b>This class provides framework support for Entity Object over a programmatic DataSource.</b>
 * <p>
 * Subclasses implement <b>getRowFromDataSource</b> to get the current record from the data source,
 * and override the post, commit, rollback and lock APIs of the DataSource to implement the DML logic
 * for the entity object.
 * </p>
 */

public class ProgrammaticEntityImpl extends EntityImpl
{

    static final ADFLogger mProgEntityLogger = ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.Entity");
    
    /** 
     * Action to take on the DataSource at commit time.
     */
    public static enum CommitActionType{
        MERGE ,
        DELETE ,
        IGNORE ;
      }
    
    //post api for DataSource
    protected HashMap<String, Object> postDataProvider(int operationType, ArrayList retAttrNames){
       throw new JboException(CSMessageBundle.class, "29128", new Object[] {"postDataProvider"
                                                , getEntityDef().getFullName()});
    }


    /**
     * Override to provide rollback support for the DataSource. The default implementation only logs.
     */
    protected void rollbackDataProvider()
    {
      if(mProgEntityLogger.isFinest())
      {
        mProgEntityLogger.finest("Override rollbackDataProvider() API to provide a rollback support for " +
                                   getEntityDef().getName() + " entity." +
                                   " RowKey: " + getKey());
      }
    }

    /**
     * Override to provide commit support for the DataSource. Called from beforeCommit with DELETE for
     * deleted entities, MERGE for new or modified entities and IGNORE otherwise. The default
     * implementation only logs.
     * 
     * @param actionType
     */
    protected void commitDataProvider(CommitActionType actionType)
    {
        if(mProgEntityLogger.isFinest())
        {
          mProgEntityLogger.finest("Override commitDataProvider(..) API to provide a commit support for " +
                                     getEntityDef().getName() + " entity." +
                                     " RowKey: " + getKey());
        }
    }
    
    /** 
     * This API should return the current row values from the Data Source as SparseArrays indexed by
     * attribute index. It is used during doSelect(..); more than one row is an error and no row means
     * the row has been deleted.
     * 
     * @param origPrimaryKeyMap primary key attribute names and their original values
     * @return the current row values for entity attributes from Data Source
     */
    protected List<SparseArray> getRowFromDataSource(HashMap<String, Object> origPrimaryKeyMap){
        if(mProgEntityLogger.isFinest())
        {
          mProgEntityLogger.finest("Override getRowFromDataSource(..) API to return the current row data from custom DataSource for" +
                                        getEntityDef().getName() + " entity." +
                                        " RowKey: " + getKey());
        }

        // Default implementation: return the entity's own data as a single row.
        int count = getBaseAttributeCount();
        // Original values are used for changed attributes, so the returned row matches the row as
        // it was before local edits.
        SparseArray data = new SparseArray(getBaseAttributeCount());
        for (int i = 0; i < count; i++)
        {
            // If the entity was modified, the original value must be used
            Object value = isOrigDataPopulated(i)?getOrigData(i): mData.get(i);
            data.set(i, value);
        }
        ArrayList<SparseArray> arrayOfRows = new ArrayList<SparseArray>(1);
        arrayOfRows.add(data);
        return arrayOfRows;
    }
    
    /**
     * This API can be used to lock the programmatic data-source which contains the dataset for current entity.
     */
    protected void lockDataProvider(boolean lock){
        if(mProgEntityLogger.isFinest())
        {
          mProgEntityLogger.finest("Override lockDataProvider(..) API to lock the DataProvider for " +
                                     getEntityDef().getName() + " entity." +
                                     " RowKey: " + getKey() + ", Lock flag: " + String.valueOf(lock));
        }
    }

    
    /**
     * Override doDML to post current values to the dataSource and update the attributes marked
     * RetrievedOnInsert/Update with the values coming back.
     * 
     * @param operation
     * @param e
     */
    @Override
    protected void doDML(int operation, TransactionEvent e)
    {
        AttributeDefImpl[] retCols = null;
        AttributeDefImpl[] retKeys = null;
        EntityCache entityCache = getEntityCache();
        // In batch mode no retrieved attributes are requested, so retAttrNames stays empty.
        boolean batchMode = entityCache.isBatchable(operation);
        ArrayList<String> retAttrNames = new ArrayList<String>(1);
        HashMap<String, Object> returnMap = null;

        // Take action depends upon current pending DML operation.
        switch (operation)
        {
        case DML_INSERT:
            logDMLOperation("DML_INSERT");
            if (!batchMode)
            {
                retCols = entityCache.getRetrievedOnInsertAttributes();
                retKeys = getEntityDef().getRetrievedOnInsertPrimaryKeys();
            }
            if (retCols != null && retCols.length > 0)
            {
              for(AttributeDefImpl attrDef : retCols)
              {
                retAttrNames.add(attrDef.getName());
              }
            }
            if (retKeys != null && retKeys.length > 0)
            {
              for(AttributeDefImpl attrDef : retKeys)
              {
                retAttrNames.add(attrDef.getName());
              }
            }
            returnMap = postDataProvider(DML_INSERT, retAttrNames);
            break;

        case DML_UPDATE:
            logDMLOperation("DML_UPDATE");
            // check for @RetrievedOnUpdate Columns
            if (!batchMode)
            {
                retCols = entityCache.getRetrievedOnUpdateAttributes();
                retKeys = getEntityDef().getRetrievedOnUpdatePrimaryKeys();
            }
            if (retCols != null && retCols.length > 0)
            {
              for(AttributeDefImpl attrDef : retCols)
              {
                retAttrNames.add(attrDef.getName());
              }
            }
            if (retKeys != null && retKeys.length > 0)
            {
              for(AttributeDefImpl attrDef : retKeys)
              {
                retAttrNames.add(attrDef.getName());
              }
            }
            returnMap = postDataProvider(DML_UPDATE, retAttrNames);
            break;

        case DML_DELETE:
            logDMLOperation("DML_DELETE");
            // The result of a delete is ignored and there are no retrieved values to copy back.
            postDataProvider(DML_DELETE, null);
            return;
            
        default:
            throw new IllegalArgumentException("Operation not supported.");
        }
        
        // The retrieved attributes are numbered from 0, first the retrieved columns and then the
        // keys, matching the order of names sent in retAttrNames.
        if(operation == DML_INSERT || operation == DML_UPDATE){
          HashMap retrList = new HashMap<Integer, AttributeDefImpl>(1);
          HashMap retrValueMap = new HashMap<String, Object>(1);
          int count = 0;
          if (retCols != null && retCols.length > 0)
          {
            for(AttributeDefImpl attrDef : retCols)
            {
              retrList.put(new Integer(count++), attrDef);
              // returnMap must be non-null when retrieved attributes exist, or this throws
              // NullPointerException; names missing from it give null.
              retrValueMap.put(attrDef.getName(), returnMap.get(attrDef.getName()));
            }
          }
          if (retKeys != null && retKeys.length > 0)
          {
            for(AttributeDefImpl attrDef : retKeys)
            {
              retrList.put(new Integer(count++), attrDef);
              retrValueMap.put(attrDef.getName(), returnMap.get(attrDef.getName()));
            }
          }
          
          //print the value being set to attribute
          if(mProgEntityLogger.isFinest() && !retrValueMap.isEmpty())
          {
            try
            {
              // Values longer than 25 characters are logged as their first 24.
              int attrValLoggingLength = 25;
              StringBuffer buffer = new StringBuffer("Attribute going to update due to RetrievedOnInsert/Update logic :").append("\n");
              Iterator iter = retrValueMap.keySet().iterator();
              while(iter.hasNext())
              {
                String attrName = (String)iter.next();
                Object val = retrValueMap.get(attrName);
                if(val != null)
                {
                  String str = val.toString();
                  buffer.append(attrName).append("=").append(str.length() <= attrValLoggingLength?str:str.substring(0, attrValLoggingLength - 1)).append(" ; ");
                }
                else
                {
                  buffer.append(attrName).append("=").append("NULL").append(" ; ");
                }
              }
              mProgEntityLogger.finest(buffer.toString());
            }
            catch(Exception ex)
            {
              mProgEntityLogger.finest(JboEnvUtil.buildExceptionStack(ex, "Exception occured while logging " +
                                          "retreiveOnInsert/Update attributes info for" + getEntityDef().getName() + " entity." +
                                          " RowKey: " + getKey()));
            }
          }
          updateRetrievedAttributeAndNotify(operation, retrList, retrValueMap);
        }
    } //end of doDML()

    
    private void logDMLOperation(String operationStr){
      if(mProgEntityLogger.isFinest())
      {
        mProgEntityLogger.finest("Performing " + operationStr + " operation on " + getEntityDef().getName() +
                                   " entity." + " RowKey: " + getKey());
      }
    }

    protected HashMap<String, Object> getChangedAttributeMap(){
      HashMap<String, Object> changeAttributesMap = new HashMap<String, Object>(1);
      int attrCount = getBaseAttributeCount();
      for(int i = 0;  i < attrCount ; i++){
        if(isAttributeChanged(i)){
          Object val = getAttributeInternal(i);
          String attrKey = getEntityCache().getAttributeDef(i).getName();
          changeAttributesMap.put(attrKey, val);
        }
      }
      return changeAttributesMap;
    }

    /**
     * Override to perform doSelect() against the DataSource. Initialized, unposted new and dead entities are not faulted in.
     */
    @Override
    protected void doSelect(boolean lock)
    {
      // Initialized, new (not yet posted) and dead entities are never read from the data source.
      switch (getPostState())
      {
      case STATUS_INITIALIZED:
          break;

      case STATUS_NEW:
          if (isPreparedForDML())
              doEntitySelect(lock);
          break;

      case STATUS_DEAD:
          if (Diagnostic.isOn())
          { Diagnostic.println("Warning: Ignoring fault-in for STATUS_DEAD entity");}
        break;

      default:
          doEntitySelect(lock);
          break;
      }
    }



  /**
   * Fetches the current row data for this entity from the DataSource and merges it into the entity.
   * @param lock
   */
  private void doEntitySelect(boolean lock)
  {
    try
    {
      if(mProgEntityLogger.isFinest())
      {
        mProgEntityLogger.finest(new StringBuilder().append("Fetching current row data for ").append(getEntityDef().getName()).append(" entity. ").append("Current row Key: ").append(getKey()).append(", Original row Key: ").append(retrieveAltKey(0, true, true, false)).toString());
      }

      //below call will fetch current row data from the data source using the original primary key
      List<SparseArray> newDataArray = getRowFromDataSource(getPrimaryKeyMap(true));
      
      // No row is treated as deleted at the source, and more than one row is an error, since the
      // lookup uses the original primary key.
      if (newDataArray == null || newDataArray.isEmpty())
      {
          throw new RowAlreadyDeletedException(true, getEntityDef().getName(),
                                               getPrimaryKey());
      }
      if (newDataArray.size() > 1)
      {
          throw new TooManyObjectsException(getEntityDef().getFullName(),
                                            getPrimaryKey());
      }
      SparseArray newData = newDataArray.get(0);

      //copy the current row's attribute values on entity level data array and update the dependents
      populateAndMerge(lock, newData);
    }
    catch (Exception ex)
    {
      // JboExceptions propagate unchanged; any other failure is wrapped in a DMLException.
      if (ex instanceof JboException)
      {
          throw (JboException)ex;
      }

      if (Diagnostic.isOn())
      {  Diagnostic.println("OracleSQLBuilderImpl.doEntitySelect failed..."); }
      if (Diagnostic.isOn())
      {  Diagnostic.printStackTrace(ex); }
      throw new DMLException(CSMessageBundle.class, this,
                             getTransPostHandle(), "26080",
                             new Object[] { getEntityDef().getName() }, ex);
    }        
  }


    /**
     * Locks or unlocks the DataProvider before setting the locked state.
     */
    @Override
    protected final void setLocked(boolean lockedState)
    {
        if(mProgEntityLogger.isFinest())
        {
          mProgEntityLogger.finest("Locking the DataProvider for " + getEntityDef().getName() +
                                     " entity." + " RowKey: " + getKey() +
                                     ", Lock flag: " + String.valueOf(lockedState));
        }
        // The provider is locked before the framework records the locked state, so an exception
        // from the provider leaves the state unchanged.
        lockDataProvider(lockedState);
        super.setLocked(lockedState);
    }

  
    /**
     * Creates the association accessor VO; the other association end must name the view object to use.
     */
    @Override
    protected ViewObjectImpl createAssociationAccessorVO(AssociationDefImpl assocDef, String voName, EntityAssociation eoAssoc)
    {
        AssociationEnd assocEnd = assocDef.getOtherAssociationEnd();
        String usesVOName = assocEnd.getUsesViewObjectName();        
        // The other association end must name a view object, otherwise error 29129 is thrown.
        if (usesVOName!=null && usesVOName.length()>0)
        {
            ViewObjectImpl assocAccessorVO =
               super.createAssociationAccessorVO(assocDef,voName,eoAssoc);
            if (assocAccessorVO instanceof ProgrammaticViewObjectImpl)
            {
              ((ProgrammaticViewObjectImpl)assocAccessorVO).createAndInitAssociationAccessorAdapter(
                  (ProgrammaticViewObjectImpl)assocAccessorVO, assocDef);
            }        
            return assocAccessorVO;
        }

        throw new JboException(CSMessageBundle.class, "29129", new Object[] {assocDef.getFullName()});
    }

    /**
     * Override rollback.
     */
    @Override
    public final void afterRollback(TransactionEvent e)
    {
        if(mProgEntityLogger.isFinest()){
          mProgEntityLogger.finest("In afterRollback phase for " + getEntityDef().getName() +
                                     " entity." + " RowKey: " + getKey());
        }
        
       // The provider is rolled back before the framework rollback.
       rollbackDataProvider();

       super.afterRollback(e);       
    }


    /** Override beforeCommit to commit the DataProvider according to the entity state. */
    @Override 
    public final void beforeCommit(TransactionEvent e)
    {
        byte entityState = getEntityState();
        
        if(mProgEntityLogger.isFinest()){
          mProgEntityLogger.finest("In beforeCommit phase for " + getEntityDef().getName() +
                                     " entity. EntityState: " + Byte.toString(entityState) + 
                                     ", RowKey: " + getKey());
        }

        // New and modified entities merge, deleted ones delete, unmodified and dead ones are
        // ignored; other states skip the provider call.
        switch (entityState)
        {
            case Entity.STATUS_NEW:
            case Entity.STATUS_MODIFIED: {
                commitDataProvider(CommitActionType.MERGE);
                break;
            }
            case Entity.STATUS_DELETED: {
                commitDataProvider(CommitActionType.DELETE);
                break;
            }
            case Entity.STATUS_UNMODIFIED:
            case Entity.STATUS_DEAD:{
                commitDataProvider(CommitActionType.IGNORE);
                break;
            }
        }

        super.beforeCommit(e);       
    }


    /**
     * This method returns the map containing entity's primary key attribute names and their values.
     * The values for the map will be fetched from original data array if "orig" argument is true,
     * otherwise from present data array.
     * @param orig
     * @return primary key map (attribute name, attribute value) for current entity
     */
    protected final HashMap<String, Object> getPrimaryKeyMap(boolean orig){
        EntityDefImpl eDef = getEntityDef();
        AttributeDefImpl[] keyAttrs = eDef.getPrimaryKeys();
        HashMap<String, Object> primaryKeyMap = new HashMap<String, Object>(keyAttrs.length);
        for(int i = 0 ; i < keyAttrs.length; i++ ){
            Object data = null;
            int attrIndx = keyAttrs[i].getIndex();
            // With orig set, an attribute that has no original value falls back to its current
            // value.
            if(orig && isOrigDataPopulated(attrIndx)){
                data = getOrigData(attrIndx); 
            }else{
                data = mData.get(attrIndx);
            }
            primaryKeyMap.put(keyAttrs[i].getName(), data);
        }
      return primaryKeyMap;
    }
}
