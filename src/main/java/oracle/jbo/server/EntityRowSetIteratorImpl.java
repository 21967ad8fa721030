package oracle.jbo.server;

import java.util.Enumeration;
import java.util.Hashtable;

import oracle.jbo.Key;
import oracle.jbo.Row;

/**
 * Overrides the ViewRowSetIteratorImpl and returns EntityRowImpl where ViewRowImpl would
 * normally be returned.
 */
class EntityRowSetIteratorImpl extends ViewRowSetIteratorImpl
{ 
  
  private static final long serialVersionUID = -7001020402628631058L;

  EntityRowSetIteratorImpl(EntityRowSetImpl rowSet, String name, boolean isDefaultRSI) {
     super(rowSet, name, isDefaultRSI);
  }

  /**
   * Access the entity row via the view row at the given range index.
   */
  public Row getRowAtRangeIndex(int index) { 
    return getTheRow(super.getRowAtRangeIndex(index));
  }
  
  /**
   * Access the entity row via the view row found for the key.
   */
  public Row getRow(Key key) {
    return getTheRow(super.getRow(key));
  }
  
  public Row getRowFromHandle(Object rowHandle) {
    return getTheRow(super.getRowFromHandle(rowHandle));
  }
  
  /**
   * Access the entity rows via the view rows found for the key.
   */
  public Row[] findByKey(Key key, int maxNumOfRows)
  {
    Row[] rows = super.findByKey(key, maxNumOfRows);
   
    // The array from super is rewritten in place; null elements stay null.
    for (int j = 0; j < rows.length; j++)
      rows[j] = getTheRow(rows[j]); 
             
    return rows;
  }
  
  public Row[] findByKey(Key key, int maxNumOfRows, boolean skipWhere)
  {
    Row[] rows = super.findByKey(key, maxNumOfRows, skipWhere);
   
    for (int j = 0; j < rows.length; j++)
      rows[j] = getTheRow(rows[j]); 
             
    return rows;
  }
  
  public Row[] findByEntity(int eRowHandle, int maxNumOfRows)
  {
    Row[] rows = super.findByEntity(eRowHandle, maxNumOfRows);
    
    for (int j = 0; j < rows.length; j++)
      rows[j] = getTheRow(rows[j]);
    
    return rows;
  }
  
  /**
   * Needed to override the current row function.
   * @return The current row.
   */
  public Row getCurrentRow() {  
    return getTheRow(super.getCurrentRow());
  }
  
  public boolean setCurrentRow(Row row)
  {
    // Returns what the superclass call reports.
    synchronized (getSyncLock()) {
        return super.setCurrentRow(getViewRow(row));
    }
  }

  public int getRangeIndexOf(Row row) {  
    return super.getRangeIndexOf(getViewRow(row));
  }
  
    /**
   * Sets the current iteration range position at the given row.
   * @param row row to locate from the rowset.
   * @param index range index to make the current range.
   * @return count of rows in range.
   */
  public int scrollRangeTo(Row row, int index) {
    return super.scrollRangeTo(getViewRow(row), index);
  }
  
  /**
   * Navigation returns the entity row behind the view row.
   * @return the entity row
   */  
  public Row first() {
    return getTheRow(super.first());
  }
    
  public Row last() {
    return getTheRow(super.last());
  }  
    
  public Row next() {
    return getTheRow(super.next());
  }

  public Row previous() {  
    return getTheRow(super.previous());
  }
  
  /**
   * Returns the entity rows of the range.
   * @return entity rows
   */ 
  public Row[] getAllRowsInRange() {
    Row[] rows = super.getAllRowsInRange();
    for (int i=0; i < rows.length; i++) {
      rows[i]=getTheRow(rows[i]);
    }
    return rows;
  }
  
  /**
   * Adds a hidden method for enumerating the VRSI.
   * @return row enumerator
   */ 
  Enumeration enumRowsInVRSI() {
      // Needed because super inside the anonymous Enumeration refers to Object, and calling
      // enumerateRowsInRange there would recurse into the override below.
      return super.enumerateRowsInRange();
  }
  
  
  /**
   * Enumerates the entity rows of the range.
   * @return row enumerator
   */ 
  public Enumeration enumerateRowsInRange() {
    Enumeration o;
    // The lock is held only while the enumeration is built and its source enumeration is obtained;
    // iterating it later runs without the lock.
    synchronized (getSyncLock()) {
      o = new Enumeration() {
          Enumeration superEnum = enumRowsInVRSI();
      
          public boolean hasMoreElements() {
              return superEnum.hasMoreElements();
          }
          public Object nextElement() {
              return getTheRow((Row)superEnum.nextElement());
          }
      };
    }
    return o;
  }
  
  /**
   * Inserts a row in a default RowSetIterator
   */
  public void insertRow(Row row)
  {
     super.insertRow(getViewRow(row));
  }
      
  /**
   * Inserts a row in a range RowSetIterator
   */
  public void insertRowAtRangeIndex(int index, Row row)
  {
     super.insertRowAtRangeIndex(index, getViewRow(row));
  }

  /**
   * Returns the view row for an entity row: the first view row of the query
   * collection holding the entity, or a new view row built on the entity.
   * Other rows are returned as they are.
   * @param row row to look up
   * @return view row 
   */  
  Row getViewRow(Row row) {
      
      // Entity rows map back to a view row so the superclass can locate them. Any other row passes
      // through unchanged.
      if ( row instanceof EntityImpl) {
          Row[] viewRows = getRowSetImpl().getQueryCollection().getRows((EntityImpl)row);
          
          ViewObjectImpl vo = (ViewObjectImpl)getViewObject();
          
          if (viewRows != null && viewRows.length > 0) {
              // When an entity backs several view rows, for example two, the first one in the
              // query collection is used.
              return viewRows[0];
          }
          else {
              // The new view row is only built here, not inserted; callers such as insertRow do
              // the inserting.
              ViewRowImpl viewRow = vo.getViewDef().newInstance(null, new EntityImpl[] { (EntityImpl) row }, 
                                                                vo, getRowSetImpl(), null);
              
              return viewRow;
          }
      }
      return row;
  }
  
  /**
   * Getter for backing EntityImpl
   * @param row entity or view row
   * @return entity row behind the given row
   */  
  Row getTheRow(Row row) {
      // Rows that are not entities must be ViewRowImpl, or the cast throws. Only the entity at
      // index 0 is returned, so any further entities of a view row are dropped.
      if (row == null)
          return null;
     if (row instanceof EntityImpl) {
        return row;
     }
     else {
       return ((ViewRowImpl)row).getEntity(0);
     }
  }
  
  /**
    * Gets the Hashtable of the DataProvider properties from the ViewRowSet.
    *
    * @return       Hashtable the Hashtable of the data provider.
    */
  public Hashtable getProperties() {
          // Properties come from the row set rather than from this iterator.
          return getRowSetImpl().getProperties();
  }
  }
