/*
 * An entity cache that takes its contents from a row set instead of holding rows of its own.
 * Iterating the cache walks a source row set. Each source row becomes an entity instance through
 * the entity definition, and that instance is added to this cache. The inner iterator keeps one
 * iterator over the source and, when setRowSet was never called, builds an internal view object to
 * act as that source. Apart from isDefaultRowSet and getMessageBundleClass, the RowSet and
 * RowSetIterator methods forward to that same source field, so each of them needs it to be set
 * first.
 */
package oracle.jbo.server;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The EntityCache for the Entity defs decorated with delegated rowSet.
 *
 * Entity instances are created from the rows of the source RowSet and
 * added to this cache while iterating. All RowSet methods delegate to
 * the source RowSet.
 */
public class EntityCacheOverRowSet extends EntityCache implements RowSet {
    
  /**
   * Source RowSet for this cache.
   */
  private RowSet mRS;
  /**
   * Iterator of the EntityCacheOverRowSet.
   * 
   */ 
  class EntityCacheOverRowSetIterator implements Iterator {
      /**
       * Source iterator behind this cache iterator. It is null once closed, and from then on
       * hasNext answers false and next returns null.
       */
      private RowSetIterator mRowSetIterator;
      
      /**
       * Opens the source iterator at construction. Calling iterator() on the cache may therefore
       * create the internal view object before any row is read.
       */
      EntityCacheOverRowSetIterator() {
          initRowSetIterator();           
      }
      
      /**
       * When no source was given through setRowSet, the view object created here is stored in the
       * enclosing cache's field. Every later forwarded RowSet call on the cache then goes to this
       * internal view object as well.
       */
      void initRowSetIterator() {
          //Without a source RowSet, an internal view object is created
          //on the root application module of the transaction.
          if (mRS==null) {
              // The view object is built from the entity definition's view definition and
              // registered on the transaction's root application module. The name passed is null.
              ApplicationModule rootAM = getDBTransactionImpl().getRootApplicationModule();
              ViewDefImpl viewDef = getEntityDefOverRowSet().getViewObjectBase();
              mRS  = ((ApplicationModuleImpl)rootAM).createViewObject(null/*name*/,viewDef);         
              ((ViewObjectImpl)mRS).setInternal(true);
              ((ViewObjectImpl)mRS).setViewObjectKind(40);
          }
      
          // Guarded so that a second call keeps the current source iterator and its position
          // instead of opening another one.
          if (mRowSetIterator == null) {
              mRowSetIterator = mRS.createRowSetIterator(null);
          }
      }
      
      /**
       * Safe to call more than once: the null check makes later calls do nothing once the source
       * iterator has been released.
       */
      void close() {
          if (mRowSetIterator != null) {
              mRowSetIterator.closeRowSetIterator();
              mRowSetIterator = null;
          }     
      }
      
    
      /**
       * Reaching the end closes the source iterator. A plain hasNext/next loop therefore releases
       * it without an explicit close. Every call after that returns false.
       */
      public boolean hasNext() {
          if (mRowSetIterator == null) return false;      
          boolean b = mRowSetIterator.hasNext();
          if (!b) {
              close();
          }
        
          return b;
      }
    
      public Object next() {
          if (mRowSetIterator == null) return null;
          // When the source yields no row, the iterator closes itself and null is returned instead
          // of an entity.
          Row srcRow = mRowSetIterator.next();
          EntityImpl entityRow = null;
          if (srcRow!=null) {
              // Entity creation is left to the definition, which receives the source row and the
              // transaction. The cast requires the cache's entity definition to be an
              // EntityDefOverRowSet.
              entityRow = ((EntityDefOverRowSet)getEntityDef()).createFromSourceRow(srcRow,getDBTransactionImpl());
          } else {
              close();
          }
          // Each entity built is registered in the enclosing cache, so simply iterating is what
          // fills the cache.
          EntityCacheOverRowSet.this.add(entityRow);                    
          return entityRow;
      }
    
      /**
       * Removes the current row from the source row set through this iterator. Nothing in this
       * method takes the matching entity back out of the cache.
       */
      public void remove() {
          mRowSetIterator.removeCurrentRow();
      }
  }

  /**
   * Call this before the first iteration to supply the source. An iterator that already exists
   * keeps the source iterator it opened earlier.
   */
  void setRowSet(RowSet rs) {
    mRS = rs; 
  }
  /**
   * Every call returns a new iterator with its own source iterator. Two iterations in progress at
   * once do not share a position.
   */
  protected Iterator iterator() {
    return new EntityCacheOverRowSetIterator();
  }
  
  /**
   * Cast of the entity definition. It fails with a ClassCastException if the definition is of
   * another kind.
   */
  protected EntityDefOverRowSet getEntityDefOverRowSet() {
      return (EntityDefOverRowSet)getEntityDef();
  }
  
  /*
   * Delegate to source RowSet for the methods of the RowSet interface.
   */ 
  public boolean setMasterRowSetIterator(RowSetIterator masterRSI) {
    // From here on, each RowSet method forwards to the source. Before setRowSet is called or a
    // first iterator is created, that field is null and the call throws a NullPointerException.
    return mRS.setMasterRowSetIterator(masterRSI);
  }
  
  public boolean isDefaultRowSet() {
    // Answers false whatever the source would report.
    return false;
  }
  
  public ViewObject getViewObject() {
    return mRS.getViewObject();
  }
  
  public void setNamedWhereClauseParams(AttributeList attrlist) {
    mRS.setNamedWhereClauseParams(attrlist);
  }
  
  public AttributeList getNamedWhereClauseParams() {
    return mRS.getNamedWhereClauseParams();
  }
  
  public void setWhereClauseParams(java.lang.Object[] values) {
    mRS.setWhereClauseParams(values);
  }
  
  public void setWhereClauseParam(int index, Object value) {
    mRS.setWhereClauseParam(index, value);
  }
  
  public void defineNamedWhereClauseParam(String name, Object defaultValue,
                                          int[] indices) {
    
    mRS.defineNamedWhereClauseParam(name, defaultValue, indices);
  }
  
  public void removeNamedWhereClauseParam(String name) {
    mRS.removeNamedWhereClauseParam(name);
  }
  
  public Object getNamedWhereClauseParam(String name) {
    return mRS.getNamedWhereClauseParam(name);
  }
  
  public void setNamedWhereClauseParam(String name, Object value) {
    mRS.setNamedWhereClauseParam(name, value);
  }
  
  public void skipNamedWhereClauseParam(String name) {
    mRS.skipNamedWhereClauseParam(name);
  }
  
  public Object[] getWhereClauseParams() {
    return mRS.getWhereClauseParams();
  }
  
  public void executeQuery() {
    mRS.executeQuery();
  }
  
  public void executeEmptyRowSet() {
    mRS.executeEmptyRowSet();
  }
  
  public boolean cancelQuery() {
    return mRS.cancelQuery();
  }
  
  public boolean isExecuted() {
    return mRS.isExecuted();
  }
  
  public boolean isExecutedEmpty() {
    return mRS.isExecutedEmpty();
  }
  
  /**
   * Iterators made here run over the source directly. They yield source rows and add nothing to
   * this cache.
   */
  public RowSetIterator createRowSetIterator(String name) {
    return mRS.createRowSetIterator(name);
  }
  
  public RowSetIterator[] getRowSetIterators() {
    return mRS.getRowSetIterators();
  }
  
  public RowSetIterator findRowSetIterator(String rsiName) {
    return mRS.findRowSetIterator(rsiName);
  }
  
  public boolean removeMasterRowSetIterator(RowSetIterator masterRSI) {
    return mRS.removeMasterRowSetIterator(masterRSI);
  }
  
  public RowSetIterator[] getMasterRowSetIterators() {
    return mRS.getMasterRowSetIterators();
  }
    
  public ApplicationModule getApplicationModule() {
      return mRS.getApplicationModule();
  }
  
  public long getEstimatedRowCount() {
     return mRS.getEstimatedRowCount();
  }

  public long getDeferredEstimatedRowCount() {
      return mRS.getDeferredEstimatedRowCount();
  }
  
  public long getCappedRowCount(long cap) {
     return mRS.getCappedRowCount(cap);
  }
    
  public boolean isForwardOnly() {
      return mRS.isForwardOnly();
  }
  
  public void setForwardOnly(boolean forwardOnly) {
      mRS.setForwardOnly(forwardOnly);
  }

  public byte getAccessMode() {
      return mRS.getAccessMode();
  }

  public void setAccessMode(byte mode) {
      mRS.setAccessMode(mode);
  }

  public int getRangePagingCacheFactor() {
      return mRS.getRangePagingCacheFactor();
  }
  
  public void setRangePagingCacheFactor(int f) {
      mRS.setRangePagingCacheFactor(f);
  }
  
  public void setAssociationConsistent(boolean consistent) {
      mRS.setAssociationConsistent(consistent);
  }
  
  public boolean isAssociationConsistent() {
      return mRS.isAssociationConsistent();
  }
  
  /**
   * Closes the source row set. An open cache iterator still holds the source iterator it created.
   */
  public void closeRowSet() {
    mRS.closeRowSet();
  }
  
  public boolean isFetchComplete() {
    return mRS.isFetchComplete();
  }

  public boolean isMaxFetchSizeExceeded() {
    return mRS.isMaxFetchSizeExceeded();
  }

  public boolean isNameGenerated() {
      return mRS.isNameGenerated();
  }
  
  /**
   * Stateful iterator methods
   */
  public Row[] getNextRangeSet(){
    return  mRS.getNextRangeSet();
  }
  
  public Row[] getPreviousRangeSet(){
    return  mRS.getPreviousRangeSet();
  }
    
  public RowSet getRowSet() {
    // Returns what the source reports as its row set, which is not this cache.
    return mRS.getRowSet();
  }

  public int getEstimatedRangePageCount() {
      return mRS.getEstimatedRangePageCount();
  }
  
  public int scrollToRangePage(int pageIndex){
    return mRS.scrollToRangePage(pageIndex);
  }

  public RowSet[] getDetailRowSets() {
      return mRS.getDetailRowSets();
  }
  
  public RowSet createDetailRowSet(String rsName, String viewLinkDefName) {
      return mRS.createDetailRowSet(rsName, viewLinkDefName);
  }

  public void addManagementListener(RowSetManagementListener listener) {
      mRS.addManagementListener(listener);
  }
  
  public void removeManagementListener(RowSetManagementListener listener) {
      mRS.removeManagementListener(listener);
  }

  public void closeRowSetIterator() {
      mRS.closeRowSetIterator();
  }

  /**
   * 
   * return the lock object that is used to guard this rowset
   *
   */
  public Object getSyncLock() {
    // Same lock object as the source. Code synchronizing on it is therefore guarding the source
    // row set.
    return mRS.getSyncLock();  
  }

  public Row[] getFilteredRows(String attrName, Object attrValue) {
    return mRS.getFilteredRows(attrName,attrValue);
  }
  
  public Row[] getFilteredRowsInRange(String attrName, Object attrValue) {
    return mRS.getFilteredRowsInRange(attrName,attrValue);
  }
  
  public void addListener(java.lang.Object listener) {
    mRS.addListener(listener);
  }
  
  public void removeListener(java.lang.Object listener) {
    mRS.removeListener(listener);
  }

  /**
   * RowSetIterator methods
   */
     
  public Row next() {
    // Navigation returns the source's rows as they are. Only the inner cache iterator turns rows
    // into entity instances.
    return mRS.next();
  }
  
  public Row previous() {
    return mRS.previous();
  }
  
  public Row first() {
    return mRS.first();
  }
  
  public Row last() {
   return mRS.last();
  }
  
  public void reset() {
    mRS.reset();
  }
    
  public boolean hasNext() {
    return mRS.hasNext();
  }

  public boolean hasPrevious() {
    return mRS.hasPrevious();
  }
      
  public int getFetchedRowCount()
  {
    return mRS.getFetchedRowCount();
  }
      
  public int getRowCount()
  {
    return mRS.getRowCount();
  }
  
  public Row  getRow(Key key) { 
    return mRS.getRow(key);
  }
      
  public Row getRowAtRangeIndex(int index) { 
    return mRS.getRowAtRangeIndex(index);
  }
  
  public Row getCurrentRow()  { 
    return mRS.getCurrentRow();
  }
  
  public int getCurrentRowIndex()
  {
    return mRS.getCurrentRowIndex();
  }
  
  public int getCurrentRowSlot()
  {
    return mRS.getCurrentRowSlot();
  }
  
  public boolean setCurrentRow(Row row) { 
    return mRS.setCurrentRow(row);
  }
      
  /**
   * The row is created and initialized in the source. It reaches this cache only if a later
   * iteration reads it.
   */
  public Row createAndInitRow(AttributeList nvp)
  {
    return mRS.createAndInitRow(nvp);
  }
  
  public Row createRow()
  {
    return mRS.createRow();
  }
  
  /**
   * Inserts into the source. Entities already in the cache are left as they are.
   */
  public void insertRow(Row row) 
  {
    mRS.insertRow(row);
  }
  
  public void removeCurrentRow() 
  {
    mRS.removeCurrentRow();
  }
  
  public void removeCurrentRowFromCollection() 
  {
    mRS.removeCurrentRowFromCollection();
  }
  
  public Row removeCurrentRowAndRetain() 
  {
    return mRS.removeCurrentRowAndRetain();
  }
     
  /**
   * Range size and position belong to the source. Cache iteration uses its own source iterator, so
   * changing them here does not move that iterator.
   */
  public int setRangeSize(int size)
  {
     return mRS.setRangeSize(size);
  }
  
  public int getRangeSize()
  {
    return mRS.getRangeSize();
  }
  
  public int getRangeStart()
  {
   return mRS.getRangeStart();
  }
  
  public int setRangeStart(int start)
  {
    return mRS.setRangeStart(start);
  }
  
  public int scrollRange(int amount)
  {
    return mRS.scrollRange(amount);
  }
  
  public int scrollRangeTo(Row row, int index)
  {
     return mRS.scrollRangeTo(row,index);
  }

  public boolean setCurrentRowAtRangeIndex(int index)
  {
    return mRS.setCurrentRowAtRangeIndex(index);
  }
    
  public void insertRowAtRangeIndex(int index, Row row)
  {
    mRS.insertRowAtRangeIndex(index,row);
  }
    
  public int getRangeIndexOf(Row row)
  {
    return mRS.getRangeIndexOf(row);
  }
      
  public int getRowCountInRange()
  {
    return mRS.getRowCountInRange();
  }

  public boolean isRangeAtBottom() {
    return mRS.isRangeAtBottom();
  }
  
  public boolean isRangeAtTop() {
    return mRS.isRangeAtTop();
  }
    
  public Enumeration enumerateRowsInRange()
  {
    return mRS.enumerateRowsInRange();
  }
  
  public Row[] getAllRowsInRange()
  {
    return mRS.getAllRowsInRange();
  }
  
  /**
   * Selection methods.
   */
  public Row[] findByKey(Key key, int maxNumOfRows) {
    // Searches the source only. Entities already held in the cache are not looked at.
    return mRS.findByKey(key,maxNumOfRows);
  }
  
  public RowIterator findByAltKey(String keyName, Key key, int maxNumOfRows, boolean skipWhere) {
    return mRS.findByAltKey(keyName,key,maxNumOfRows,skipWhere);   
  }
  
  public RowIterator findByViewCriteria(ViewCriteria criteria, int maxNumOfRows, int queryMode) {
    // Criteria are applied to the source, and the rows come back as source rows, not cache
    // entities.
    return mRS.findByViewCriteria(criteria,maxNumOfRows,queryMode);
  }

  public Key createKey(AttributeList nvp) {
    return mRS.createKey(nvp);
  }

   
   /**
    * The entity handle is passed unchanged to the source's own lookup.
    */
   public Row[] findByEntity(int eRowHandle, int maxNumOfRows) {
    
      return mRS.findByEntity(eRowHandle,maxNumOfRows);
   }
  
  public void setRowValidation(boolean flag) {
    mRS.setRowValidation(flag);
  }

  public boolean isRowValidation() {
      return mRS.isRowValidation();
  }
    
  public int getIterMode() {
    return mRS.getIterMode();
  }
  
  public void setIterMode(int mode) {
    mRS.setIterMode(mode);
  }
  
  public boolean hasVariables() {
      return mRS.hasVariables();
  }

  public VariableValueManager getVariableManager() {
      return mRS.getVariableManager();
  }
      
  public VariableValueManager ensureVariableManager() {
      return mRS.ensureVariableManager();
  }

  public Object getProperty(String hintName) {
    return mRS.getProperty(hintName);
  }

  public Object refreshProperty(String hintName) {
    return mRS.refreshProperty(hintName);
  }

  public Hashtable getProperties() {
    return mRS.getProperties();
  }
  
  /**
   * 
   * Writes the source RowSet into a DOM-compatible XML representation.
   *
   * @param depthCount determines depth of attribute inclusions.
   */
  public Node writeXML(int depthCount, long options) {
    return mRS.writeXML(depthCount,options);
  }

  public Node writeXML(int depthCount, long options, XSLStylesheet xslt) {
   return mRS.writeXML(depthCount,options,xslt);
  }

  /**
   * 
   * Populates the source RowSet from its XML DOM representation.
   *
   */
  public void readXML(Element elem, int depthCount) {
    // Fills the source from XML. Matching entities appear in the cache only when it is next
    // iterated.
    mRS.readXML(elem,depthCount);
  }

  public void readXML(Element elem, int depthCount, XSLStylesheet xslt) {
    mRS.readXML(elem,depthCount,xslt);
  }

  
  public Node writeXML(long options, HashMap voAttrMap) {
      return mRS.writeXML(options,voAttrMap);
  }
  
  public Node writeXML(long options, HashMap voAttrMap, XSLStylesheet xslt) {
      return mRS.writeXML(options,voAttrMap,xslt);  
  }
  
  /**
   * Copies the source row set. The copy is a plain row set, not another cache over a row set.
   */
  public RowSet deepCopy(HashMap voAttrMap, long options) {
      return mRS.deepCopy(voAttrMap,options);
  }
  
  public void resetExecuted() {
      // Resets the executed state of the source only. Entities the cache already holds stay in
      // place.
      mRS.resetExecuted();
  }
  
  /**
   * The bundle class used internally to find resources.
   */
  public Class getMessageBundleClass()
  {
    // Resources come from the entity definition, not from the source row set.
    return getEntityDef().getMessageBundleClass();
  }
}
