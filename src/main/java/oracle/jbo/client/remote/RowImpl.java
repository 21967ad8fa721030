/*
 * Client-side proxy for one row of a remote view object. Attribute values sit in an array filled
 * from service-message responses, and encoded entries are decoded lazily on first read. Each row
 * tracks a post state, the attributes changed since the last refresh, and per-attribute updateable
 * bits. Locking, removal, validation, refresh, XML and new-row state are handed to the owning row
 * set iterator or the application module. `initialize` must run first because almost every method
 * reaches the application module through `mRowSetIterator.rowSet`. The `update` method later
 * overwrites the values and returns the row to PS_CLEAN.
 */
package oracle.jbo.client.remote;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;

import oracle.jbo.ApplicationModule;
import oracle.jbo.AttrValException;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.HiddenDefException;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NoDefException;
import oracle.jbo.ReadOnlyAttrException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowSet;
import oracle.jbo.RowSetIterator;
import oracle.jbo.SecurityHints;
import oracle.jbo.StructureDef;
import oracle.jbo.Transaction;
import oracle.jbo.common.JboXMLUtil;
import oracle.jbo.common.ObjectMarshaller;
import oracle.jbo.common.SvcMsgDataRow;
import oracle.jbo.common.SvcMsgNoData;
import oracle.jbo.common.SvcMsgResponseByValueRowSet;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.domain.DataCreationException;
import oracle.jbo.domain.DomainInterface;
import oracle.jbo.domain.DomainOwnerInterface;
import oracle.jbo.domain.LobInterface;
import oracle.jbo.domain.MutableDomainInterface;
import oracle.jbo.domain.TypeFactory;
import oracle.svcmsg.Response;
import oracle.svcmsg.ServiceMessage;
import oracle.xml.parser.v2.XSLStylesheet;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements DomainOwnerInterface so that mutable domain values stored in this row can report a
 * pending change back to it through domainToBeModified.
 */
public class RowImpl  implements Row,DomainOwnerInterface 
{  

  /**
   * Post states kept in mRowState; _setState reports the row as changed to its iterator for every
   * state except PS_CLEAN and PS_LAZY.
   */
  static final int PS_CREATED = -1;
  static final int PS_NEW = 0;
  static final int PS_CLEAN = 1;
  static final int PS_MODIFIED = 2;
  static final int PS_DELETED = 3;
  static final int PS_DEAD = 4;
  
  // Used for skeleton rows when fetch optimization is involved.
  static final int PS_LAZY = 5;
  
  // These are used to manage the three removal semantics used for Rows
  static final int PS_REMOVED_FROM_COLLECTION = 6;
  static final int PS_REMOVED_AND_RETAINED = 7;

  /**
   * Removal codes passed to mRowSetIterator.removeRow; _remove maps them to PS_DELETED,
   * PS_REMOVED_FROM_COLLECTION and PS_REMOVED_AND_RETAINED.
   */
  static final int REMOVE_FROM_TABLE = 0;
  static final int REMOVE_FROM_COLLECTION = 1;
  static final int REMOVE_AND_RETAIN = 2;
 
  
  private int mRowState = PS_CLEAN;
  /**
   * Values indexed by attribute index; until unMarshalValues runs, entries may still be undecoded
   * Response objects.
   */
  private Object[] mData;
  /**
   * Server-side row handle; getHandleAsInt unboxes it, so it must be set before keys are built or
   * the row is synced.
   */
  private Integer mHandle;
  /**
   * Per-attribute updateable bits; isAttributeUpdateable reads them only for indexes below
   * mAttrFlagsCount and falls back to the attribute definition otherwise.
   */
  private BitSet mAttrFlags = new BitSet(4);
  private int mAttrFlagsCount = 0;
  private RowSetIteratorImpl mRowSetIterator;
  /**
   * Bits for attributes set since the last refresh, with mChangedCount counting them; allocated by
   * resetChanged, so it is non-null once initialize has run.
   */
  private BitSet mChanged = null;
  private int mChangedCount=0;
  private int mRowIndex=-1;
  private int mRangeStart=-1;
  /**
   * Count of changed key attributes; while above zero, getAttribute refetches row and row iterator
   * values.
   */
  private int mPKChangedCount=0;
  /**
   * Key captured before the first key attribute change in batch mode, so getServerRowKey can still
   * return the key the server knows.
   */
  private Key mServerRowKey;
  private DetailSet mDetailSet; 
  
  private int mCommitSeq=-1;
  /**
   * Above zero means mData may still hold Response entries that unMarshalValues must decode.
   */
  private int mNumUnmarshalledAttrs;
  /**
   * Subclass definition chosen in initialize when a view def id is given; null means the view
   * object itself describes the row.
   */
  private StructureDef mStructDef = null;
  /**
   * Hint objects are created on first request and cached per attribute name.
   */
  private HashMap mAttrHintsMap = null;
  boolean mDomainsResolved = false;
  boolean mAccessorsResolved = false;
  boolean mIsRowPropsInSync = false;
  
  private HashMap mAttrSecurityHintsMap = null;
  private SecurityHints mRowSecurityHints = null;

  private static final String CLIENT_DOMAIN_VAL ="1";

  private static final int DEFAULT_NUM_CHANGED_BITS = 4;
  
  /**
   * Stays 127 until initialize, update or setNewRowState stores a value from the caller.
   */
  private byte mNewRowState = 127;

  protected void initialize(int st, Object[] rowData, RowSetIteratorImpl rowSetIterator,Object handle,
    byte newRowState, int numUnmarshalledAttrs, int viewDefId)
  {
    // The iterator must be stored before getApplicationModuleImpl is called on the following
    // lines, because that accessor goes through mRowSetIterator.rowSet.
    mData = rowData;
    mRowSetIterator = rowSetIterator;
    mHandle = (Integer)handle;
    mNewRowState = newRowState;
    mCommitSeq = getApplicationModuleImpl().getCommitSeq();

    _setState(st, mRowSetIterator);
    // resetChanged sizes the changed bits from mData, so it runs after mData has been assigned.
    resetChanged();
    mPKChangedCount = 0;
    mServerRowKey = null;
    mNumUnmarshalledAttrs = numUnmarshalledAttrs;
    setDetailSet(mRowSetIterator.getCurrentDetailSet());

    // A negative id keeps mStructDef null, so getStructureDef returns the view object.
    if (viewDefId >= 0) {
      Object obj = getApplicationModuleImpl().getObject(viewDefId);
      if (obj == null)
        throw new JboException("Internal error: ViewDef of id "+viewDefId+" not found in ROT");
      mStructDef = getViewObjectImpl().getSubclassDef((ClientViewDef) obj);
    }
  }

  void adjustAfterCommit() {
    // Clears the updateable bit of each attribute whose definition flag is 1. The loop stops once
    // the view object's count of such attributes is used up: with 5 attributes and a count of 1
    // matched at index 2, it ends after j = 2.
    int noAttrs = getAttributeCount();
    int noUpdWhileNewAttrs = getViewObjectImpl().getUpdWhileNewAttrCount();
    for (int j = 0 ; j < noAttrs && noUpdWhileNewAttrs > 0 ; j++) {
      AttributeDefImpl attr = (AttributeDefImpl)getStructureDef().getAttributeDef(j);
      byte upd = attr.getUpdateableFlag();
      // updateable only while new
      if (upd == 1) {
        mAttrFlags.clear(j);
        noUpdWhileNewAttrs--;
      }
    }
    // Records the application module's current commit sequence so getCommitSeq reflects this
    // commit.
    mCommitSeq = getApplicationModuleImpl().getCommitSeq();
  }

  /**
   * Fetches the attribute values of this row from the server.
   */
  void getContent()
  {
    // Asks the application module to sync this row by iterator id and handle; getAttribute rereads
    // mData afterwards and relies on this call to refill it.
    getApplicationModuleImpl().syncIterator(getRSIId(), 16, getHandleAsInt(), false, null, null);
  }

  void unMarshalValues() {
   unMarshalValues(mData, null);
  }

  /**
   * Decodes Response entries in place. Exception responses are kept as they are, so getAttribute
   * can throw them when that attribute is read. By-value row sets become an iterator or its first
   * row, and other responses become plain values.
   */
  void unMarshalValues(Object[] vals, int[] attrIndices)
  {
    if (vals == null) {  
      return;
    }    
    // If the current Rowsetiterator not bound, rowset will be null.
    if (mRowSetIterator.rowSet == null) { 
      return;
    }

    if (mNumUnmarshalledAttrs > 0) {
      Object obj;
      for (int j = 0 ; j < vals.length ; j++) {
        obj = vals[j];
        if (obj instanceof Response) {
          if (! (obj instanceof SvcMsgResponseException)) {
            if (obj instanceof SvcMsgResponseByValueRowSet)
              obj = processAccessorRowSet((SvcMsgResponseByValueRowSet)obj);
            else
              obj = SvcMsgDataRow.unMarshalValue(obj, getApplicationModuleImpl());
          }
          vals[j] = obj;
        }
      }
      // Resetting the counter makes later calls skip the decode scan until update sets it again.
      mNumUnmarshalledAttrs = 0;
    }
    // Client View Object is configured for the client domains
   if (!mDomainsResolved && getViewObjectImpl().getMutDomainAttrCount()>0){
       HashMap ctx = new HashMap(5);
       Transaction txn = getApplicationModule().getTransaction();
       // domain context: "3" marks a client domain, "0" holds the attribute index
       ctx.put("3", CLIENT_DOMAIN_VAL);
       for (int i=0;i < vals.length;i++)
       {
          int attrIndx = (attrIndices==null)? i : attrIndices[i];
          Object newValue = vals[i];
          if (newValue instanceof MutableDomainInterface)
          {
            ctx.put("0", new Integer(attrIndx));
            ((DomainInterface)newValue).setContext(this,txn,ctx);
          }
       }
       mDomainsResolved=true;
   }
  }

  // Called after the data values have been unMarshalled.  It is only invoked when in Working 
  // set mode.
  // Assumption: mData will already be unMarshalled
  void resolveAccessors() {
    // Does nothing if already done or if the application module is not bound to a working set.
    if (mAccessorsResolved || !getApplicationModuleImpl().isBoundToWorkingSet())
      return;
    for (int i = 0 ; i < mData.length ; i++) {
      mData[i] = getApplicationModuleImpl().unMarshalWSObject(mData[i]);
    }
    mAccessorsResolved = true;
  }
  
  // The datarow Response will be for a Rowset
  private Object processAccessorRowSet(SvcMsgResponseByValueRowSet resp) {
    // Rebuilds the iterator from its reference and loads the rows carried in the response. It
    // returns the whole iterator when the response is for a row set, otherwise just its first row.
    RowSetIteratorImpl rsi = (RowSetIteratorImpl)getApplicationModuleImpl().
      unMarshal(resp.getRowSetIteratorRef());
    // Update the rows
    rsi.updateRowEvent(resp.getRowSetData(), null);
    Object retVal;
    if (resp.isForRowSet())
      retVal = rsi;
    else
      retVal = rsi.first();
    return retVal;
  }

  void checkForHiddenAttr(int index)
  {
    AttributeDef attrDef = getStructureDef().getAttributeDef(index);
    // Called before every get/setAttribute by index, so a hidden attribute can be neither read nor
    // written.
    if (attrDef.getAttributeKind() == 99) // hidden
        throw new HiddenDefException(131,
                                     attrDef.getName(),
                                     getStructureDef().getName(),
          "get/setAttribute");
      }

  //Get the current value of attribute at given index
  public Object getAttribute(int index) {
	// Order matters: hidden check, then a lazy-row fetch, then decoding, and only then the bounds
	// check; an index past mData returns null instead of throwing.
	checkForHiddenAttr(index);
    if (mRowState == PS_LAZY) {
      // Do single row refresh to populate the skeleton row.
      getContent();
    }

    unMarshalValues();
    
    if (mData != null && index < mData.length) {
      Object obj = mData[index];
      // Because && binds tighter than ||, a refetch happens when a row or iterator value is read
      // after a key change, or whenever the slot holds a SvcMsgNoData placeholder.
      if (((obj instanceof Row) || (obj instanceof RowIterator)) && mPKChangedCount > 0 ||
           obj instanceof SvcMsgNoData) {
        getContent();
        obj = mData[index];
      }  
      // Only an Exception detail is thrown; an exception response with any other detail is
      // returned as the value.
      if (obj instanceof SvcMsgResponseException) {
        // This could be a co-op exception.  If so, there would be an Exception embedded
        // in the Detail
        Object exDetail = ((SvcMsgResponseException)obj).getDetail();
        if (exDetail instanceof Exception) {
          JboException jboExc;
          if (exDetail instanceof JboException) {
            jboExc = (JboException)exDetail;
            // Server JboExceptions are passed through the application module's adjustJboException
            // before being thrown.
            getApplicationModuleImpl().adjustJboException(jboExc);
          }
          else
            jboExc = new JboException((Exception)exDetail);
          throw jboExc;
        }
      }
      else if (obj instanceof SvcMsgResponseByValueRowSet) {
        // need to process this object to either get a Row or RowSetIterator
        obj = processAccessorRowSet((SvcMsgResponseByValueRowSet)obj);
        // The processed row or iterator replaces the response, so the conversion happens only once
        // per slot.
        mData[index] = obj;
      }
      if (obj instanceof RowIterator && getApplicationModuleImpl().isBoundToWorkingSet())
        obj = getApplicationModuleImpl().unMarshalWSObject(obj);
      return obj;
    }
    else
     return null;
  }

  //Get the current value of attribute at given attribute name
  public final Object getAttribute(String name) {
   // An unknown name throws NoDefException before any lazy fetch takes place.
   int index = findAttrAndGetIndex(name); 
   if (mRowState == PS_LAZY) {
      // Do single row refresh to populate the skeleton row.
      getContent();
    }
    return getAttribute(index);
  }

  public boolean isAttributeUpdateable(int index) {
    if (mRowState == PS_LAZY) {
      // Do single row refresh to populate the skeleton row.
      getContent();
    }
    
    // Indexes beyond the explicit flags fall back to the definition flag: 0 is read-only, 1 is
    // updateable only while the row is PS_NEW, and 2 or any other value is updateable. For
    // example, with mAttrFlagsCount 3, index 5 uses its definition flag.
    if (index >= mAttrFlagsCount) {
      AttributeDefImpl attr = (AttributeDefImpl)getStructureDef().getAttributeDef(index);
      byte upd = attr.getUpdateableFlag();
      switch (upd) {
        case 0:
          return false;
        case 1:
          return (_getPostState() == PS_NEW);
        case 2:
          return true;
        default:
          return true;
      }
    }
    else
      return mAttrFlags.get(index);
  }

  public boolean isDead() {
    // Deadness is decided by the application module from the iterator id and this row, not from
    // mRowState.
    return getApplicationModuleImpl().isRowDead(getRSIId(), this);
  }


  public StructureDef getStructureDef() {
    // Falls back to the view object when initialize received no view def id.
    if (mStructDef == null)
      return mRowSetIterator.rowSet.getViewObject();
    else
      return mStructDef;
  }

  protected ViewUsageImpl getViewObjectImpl() {
    return (ViewUsageImpl)mRowSetIterator.rowSet.getViewObject();
  }

  /**
   * This will be called locally to mark that a change has occured.  
   */  
  final void _markChanged(int index, AttributeDef attrDef)
  {
    // mark the field as changed
    if (!mChanged.get(index)) {
      // Counts only the first change of each attribute, so setting the same attribute twice adds
      // one. Requires mChanged to be non-null.
      mChanged.set(index);
      mChangedCount++;
      if (attrDef.isPrimaryKey())
        mPKChangedCount++;
    }
  }
  
  public void setAttributeValues(List names, List values) {
    // Returns without effect if either list is null; otherwise the application module applies both
    // lists for this row.
    if (names == null || values == null)
      return;
    getApplicationModuleImpl().setAttributeValues(getRSIId(), this, names, values);
  }
   
  //Set value of an attribute, based on the index
  public void setAttribute(int index, Object value)
  {
    checkForHiddenAttr(index);
    if (mRowState == PS_LAZY) {
      // Do single row refresh to populate the skeleton row.
      getContent();
    }
    
    unMarshalValues();
    // Reading the value first forces lazy fetching and response decoding, and throws any stored
    // server exception before the write.
    getAttribute(index);
    ViewUsageImpl vo = getViewObjectImpl();
    AttributeDef ai = getStructureDef().getAttributeDef(index);
    
    // If we are modifying one of the attributes, we record the pre-getChanged Key value
    // in case it needs to be supplied to the server.
    if (ai.isPrimaryKey() && mRowSetIterator.isBatchMode() && mServerRowKey == null)
      mServerRowKey = getKey();
    
    try {
      // A read-only attribute throws before mData is touched, so the row state is left unchanged.
      if (!isAttributeUpdateable(index)) {
        throw new
          ReadOnlyAttrException(111,
                                CSMessageBundle.class,
                                "27008",
                                vo.getName(),
                                ai.getName());
      }

      // Set the data
      // We don't call equals() here because value could be a arraylist of a very large
      // data struct, and equals could be expensive.

      // Additional coersion rules based on Java type
      if (value == null) {
        // Mark the field as changed to null
        if (mData != null && index < mData.length)
          mData[index] = null;
        // A null value clears the slot only when the array already covers the index; mChanged is
        // ensured so _markChanged can record the change.
        if (mChanged == null)
          mChanged = new BitSet(DEFAULT_NUM_CHANGED_BITS);
      }
      else {
        boolean matchingType = true;
        
        Object newValue;
        // No conversion happens for attribute kind 4 or when the value's class is exactly the
        // declared Java type.
        if (ai.getAttributeKind() == 4 ||
            ai.getJavaType()==value.getClass()) {
          newValue = value;
        }
        else {
          // An empty string is stored as null for any attribute that needs conversion.
          if (value instanceof String && ((String) value).length() == 0) {
            newValue = null;
          }
          else if (getApplicationModule().getTransaction().isBundledExceptionMode()) {
            // Defer conversion
            newValue = value;
            // In bundled exception mode the raw value is stored unconverted, and matchingType
            // false skips domain context setup below.
            matchingType = false;
          }else {
            try { 
              newValue = TypeFactory.convertAttributeValueToType(ai, 
                                                                 ai.getJavaType(), 
                                                                 value, 
                                                                 111,
                                                                 vo.getFullName());
            }
            catch (AttrValException jboEx) {
              // Conversion failures get this row's key attached before being rethrown.
              jboEx.setRowKey(111, getKey());
              jboEx.setNeedsEntityToVOMapping(false);
              throw jboEx;
            }
          }
        }
        
        // Check that the array is large enough
        if (mData == null || index >= mData.length){
            // Grows mData to index + 1 so a value can be stored past the current length.
            addAttribute(index);
        }

        // Set the context on the domain
        if (matchingType && newValue != null && MutableDomainInterface.class.isAssignableFrom(ai.getJavaType())){
            // A mutable domain value is told its owner row, transaction and attribute index before
            // it is stored.
            HashMap ctx = new HashMap(5);
            ctx.put("3", CLIENT_DOMAIN_VAL);
            ctx.put("0", new Integer(index));
            ((DomainInterface)newValue).setContext(this,getApplicationModule().getTransaction(),ctx);
        }
        mData[index] = newValue;
      }

      // Mark the field as changed
      _markChanged(index, ai);

    } 
    catch (DataCreationException dce) {
       // Data creation failures are tagged with the view object, attribute and offending value
       // before being rethrown.
       dce.setAttrInfo(111, vo.getFullName(), ai.getName(), value);   
       throw dce;
    }
    catch (JboException je) {
      je.printStackTrace();
      throw je;
      
    } catch (Exception ex) {
      // Otherwise, print the exception and rethrow it as a JboException.
      ex.printStackTrace();
      // Any non-JBO failure is wrapped, so callers only see JboException subtypes.
      throw new JboException(ex);
    }

    // Rows in PS_NEW stay new; any other state moves to PS_MODIFIED, which also reports the change
    // to the iterator.
    if(this._getPostState() != PS_NEW){
      this._setState(PS_MODIFIED, mRowSetIterator);
    }
    if (mNewRowState==(byte)0xFF){
      mNewRowState = (byte)0;
    }

    // When the application module's sync mode is 1, it syncs right after every attribute set.
    if (getApplicationModule().getSyncMode() == 1)
      getApplicationModule().sync();
    else if (getNewRowState()==(byte)0xFF)
      setNewRowState((byte)0);
  }

  //Set the value of an attribute, based on the attribute name
  public final void setAttribute(String name, Object value)
  {
    setAttribute(findAttrAndGetIndex(name), value);
  }
  
 public AttributeHints getAttributeHints(String attrName)
 {
   // An unknown name yields index -1, which returns null below.
   return getAttributeHints(getAttributeIndexOf(attrName));
 }

public AttributeHints getAttributeHints(int attrIndex)
 {
  // Null is returned for -1, a missing definition array or an index past the last definition.
  AttributeDef[] attrs = getStructureDef().getAttributeDefs();  
  if (attrIndex == -1 || attrs == null || attrIndex >= attrs.length)
        return null;


  if (mAttrHintsMap == null)
    mAttrHintsMap = new HashMap();

  AttributeDef attr = attrs[attrIndex];
  AttributeHints attrHints = 
    (AttributeHints)mAttrHintsMap.get(attr.getName());
  if (attrHints == null) 
  {
     attrHints = new AttributeHintsImpl((AttributeDefImpl)attr, this,
                                        getApplicationModuleImpl());

     mAttrHintsMap.put(attr.getName(), attrHints);  
  }
   return attrHints;
 }
  
  
  //Returns number of attributes in this row
  public int getAttributeCount()
  {
    // The count comes from the length of mData, not from the structure definition, and is 0 while
    // mData is null.
    if (mRowState == PS_LAZY) {
      // Do single row refresh to populate the skeleton row.
      getContent();
    }
    return mData!=null? mData.length: 0;
  }

  //returns the index of specified attribute name, -1 on failure
  public int getAttributeIndexOf(String name)
  {
    return getStructureDef().getAttributeIndexOf(name);
  }

  int findAttrAndGetIndex(String name) {
    int index = getAttributeIndexOf(name); 
    if (index < 0)
      throw new NoDefException(131,
                               name,
                               getStructureDef().getName());
    return index;
  }

  //returns the names of all the attributes
  public String[] getAttributeNames()
  {
    String retVal[] = new String[getAttributeCount()];
    AttributeDef attrs[] = getStructureDef().getAttributeDefs();

    for (int j = 0; j < attrs.length; j++)
      retVal[j] = attrs[j].getName();

    return retVal;
  }

  //Return the current values of all the attributes 
  public Object[] getAttributeValues()
  {
    // Each value goes through getAttribute, so values are decoded, and a hidden attribute throws
    // HiddenDefException.
    Object retVal[] = new Object[getAttributeCount()];

    for (int j = 0; j < retVal.length; j++)
      retVal[j] = getAttribute(j);

    return retVal;
  }

  public ApplicationModule getApplicationModule() {
    return getApplicationModuleImpl();
  }


  public ApplicationModuleImpl getApplicationModuleImpl()
  {
    // Requires a bound iterator with a row set; every server call made by this row goes through
    // it.
    return mRowSetIterator.rowSet.am;
  }

  
  Key getServerRowKey() {
    // Returns the key captured before a batch-mode key change if one exists, otherwise the current
    // key.
    return (mServerRowKey != null) ? mServerRowKey : getKey();
  }
  
  // Called when this row is involved in a commit.
  void finishedProcessingChanges() {
    // Clearing the captured key makes the current key the server key again.
    mServerRowKey = null;
  }

  Object[] getRowFilterValues(){
    // Returns null when the row has no detail set; getMasterRowHandles does the same.
    if (mDetailSet != null)
      return mDetailSet.getRowFilterValues();
    else
      return null;
  }
  
  
  Object getMasterRowHandles(){
    if (mDetailSet != null)
      return mDetailSet.getMasterRowHandles();
    else
      return null;
  }

  
  DetailSet getDetailSet() {
    return mDetailSet;
  }

  void setDetailSet(DetailSet dtlSet) {
    mDetailSet = dtlSet;
  }

  
  public Key getKey()
  {
    // In Master/Detail case the row set iterator could be null.
    if (mRowSetIterator == null || mRowSetIterator.rowSet == null)
      return null;
    ViewUsageImpl vo = getViewObjectImpl();
    AttributeDef [] ads  = vo.getKeyAttributeDefs();
    if (ads==null)
      return null;

    int size = ads.length;
    Object [] objs = new Object[size];

    // The index is decremented before the right side is read, so with two key attributes the first
    // pass fills objs[1] from ads[1], then objs[0] from ads[0].
    while (size > 0)
      objs[--size] = getAttribute(ads[size].getIndex());

    // Besides the values, the key carries the view object signature and the row handle.
    Key k = new Key(objs, vo.getSignature(), getHandleAsInt());
    return k;
  } 

  public void validate() {
    mRowSetIterator.validateRow(this);
  }

  public void revert() {
    // Revert is a refresh with mode 0.
    mRowSetIterator.refreshRow(this, 0);
  }

  public void refresh(int refreshMode) {
    mRowSetIterator.refreshRow(this, refreshMode);
  }


  public void domainToBeModified(DomainInterface domain) {
    // A domain about to change locks its owning row first.
    lock();
  }
 
  public void lock() {
    mRowSetIterator.lockRow(this);
  }

  public void remove() {
    mRowSetIterator.removeRow(this, REMOVE_FROM_TABLE);
  }
  
  public void removeFromCollection() {
    mRowSetIterator.removeRow(this, REMOVE_FROM_COLLECTION);
  }
  
  public void removeAndRetain() {
    mRowSetIterator.removeRow(this, REMOVE_AND_RETAIN);
  }

  final int getCommitSeq() {
    return mCommitSeq;
  }
  
  final Object getHandle() {
    return mHandle;
  }

  final void setHandle(Object hdl) {
    mHandle = (Integer)hdl;
  }

  final int getRowIndex() {
    return mRowIndex;
  }

  final void setRowIndex(int rowIndex) {
    mRowIndex=rowIndex;
  }

  final int getRangeStart() {
    return mRangeStart;
  }

  final void setRangeStart(int rangeStart) {
    mRangeStart = rangeStart;
  }


  final int getAttributeChangedCount()
  {
    return mChangedCount;
  }

  final Object[] getData()
  {
    if (mRowState == PS_LAZY) {
      // Do single row refresh to populate the skeleton row.
      getContent();
    }
    return mData;
  }

  /**
   * With both an index list and a set, only the listed bits are copied and mAttrFlagsCount grows
   * to cover them: indexes {2, 5} with only bit 5 set clears flag 2, sets flag 5 and raises the
   * count to at least 6.
   */
  void setAttributeUpdateableFlags(int [] indexes, BitSet set)
  {
    boolean emptySet = false;
    int attrFlagsCount = ((mData == null) || (mData.length == 0)) ? 1 : mData.length; 
    if (set == null) {
      emptySet = true;
      set = new BitSet(attrFlagsCount);  // default size.
    }

    // implicit value is false if not set
    if (indexes != null && !emptySet) {    
      int attrIndex;
      // Set specified flags
      for (int i = 0 ; i < indexes.length ; i++) {
        attrIndex = indexes[i];
        if (set.get(attrIndex))
          mAttrFlags.set(attrIndex);
        else
          mAttrFlags.clear(attrIndex);
        if (attrIndex >= mAttrFlagsCount)
          mAttrFlagsCount = attrIndex+1;
      }
    }
    else {
      // Just copy the set over without manipulation
      mAttrFlags = set;
      mAttrFlagsCount = attrFlagsCount;
    }

  }

  final void update(byte newRowState,Object[] rowData, int[] indexes, BitSet attrFlags, int numUnmarshalledAttrs)
  {
    // Pending responses in the current data are decoded first, so existing domain objects can be
    // compared and synced below.
    unMarshalValues();

    int noAttrsProc  = -1;
    mNewRowState = newRowState;
    mNumUnmarshalledAttrs = numUnmarshalledAttrs;
    mCommitSeq = getApplicationModuleImpl().getCommitSeq();
    mDomainsResolved=false;
    // Incoming values are decoded using the same index mapping before they are merged.
    unMarshalValues(rowData, indexes);

    // A full refresh has no index list or the same length as mData. With mutable domains the array
    // is kept and grown so existing domain objects survive; otherwise the array is replaced.
    if (indexes == null || ( mData != null && rowData.length == mData.length)) {
      if (getViewObjectImpl().getMutDomainAttrCount()> 0){
       noAttrsProc  = rowData!=null? rowData.length:0;
       if (mData == null || mData.length < noAttrsProc)
          addAttribute(noAttrsProc-1);
      }
      else {
       mData = rowData;
       setAttributeUpdateableFlags(indexes, attrFlags);
      }

      mPKChangedCount = 0;
      mServerRowKey = null;
    } 
    else {
      // mData must be initialized.  This will be called if the rowset is refreshed with "mixed cached"
      if (mData == null) 
      {
        // A lazy skeleton row without data stays untouched, still lazy, for a partial refresh.
        if (mRowState == PS_LAZY) {
          return;
        }
        mData = rowData;
        setAttributeUpdateableFlags(indexes, attrFlags);
        // Could be a refresh after a failed lock() call
        mPKChangedCount = 0; 
        mServerRowKey = null;
      }
      else 
        noAttrsProc = indexes.length;
    }

    if (noAttrsProc >= 0) {
    // reset all values for index in case they were cleared by domain
      Object oldValue,newValue;
      Transaction txn = getApplicationModule().getTransaction();
      HashMap ctx=null;
      if (getViewObjectImpl().getMutDomainAttrCount()> 0)
      {    
         ctx = new HashMap(5);
         ctx.put("3", CLIENT_DOMAIN_VAL);
      }

      int indx;
      for (int i = 0 ; i < noAttrsProc ; i++) {
        indx = (indexes != null) ? indexes[i] : i;
        // Past the end of the array, only attributes of kind 4 grow it.
        if (indx >= mData.length) {
          AttributeDef ai = getStructureDef().getAttributeDef(indx);
          if (ai.getAttributeKind() == 4)
            addAttribute(indx);
        }
        // New rules for domains
        newValue = rowData[i];
        if (!(newValue instanceof MutableDomainInterface)){
         mData[indx] = newValue;
        }
        else {
         oldValue = mData[indx];
         // An existing LOB syncs from the new one and is kept; other domains are replaced. The
         // context map exists only when the view object has mutable domain attributes.
         if (oldValue instanceof LobInterface)
            ((LobInterface)oldValue).syncClientLob((LobInterface)newValue);
          else
            oldValue = newValue;
          if (oldValue != null)
          {
           ctx.put("0", new Integer(indx));
           ((DomainInterface)oldValue).setContext(this,txn,ctx);
          }
          mData[indx] = oldValue;
        }
        if (attrFlags != null) {
          // Flags are reapplied on each pass when a set is supplied.
          setAttributeUpdateableFlags(indexes, attrFlags);
        }
      
      }
    }

    // Every completed update ends PS_CLEAN with no recorded changes.
    _setState(PS_CLEAN, mRowSetIterator);
    resetChanged();
  }

  final void addAttribute(int index)
  {
    if (mRowState == PS_LAZY) {
      // Do single row refresh to populate the skeleton row.
      getContent();
    }

    // Grows to exactly index + 1 and copies the old values: length 3 with index 5 becomes length
    // 6, keeping slots 0 to 2.
    int size = index + 1;
    Object[] newData = new Object[size];
    if (mData != null) {
      System.arraycopy(mData, 0, newData, 0, mData.length);
    }
    mData = newData;

    // reset the size of the changed bit setting
    if (mChanged == null)
      mChanged = new BitSet(DEFAULT_NUM_CHANGED_BITS);
    mChanged.clear(mData.length);
  }

  final boolean _remove(int removeOper) {
    // An unknown code leaves -1, the PS_CREATED value.
    int newState = -1;
    
    if (removeOper == REMOVE_FROM_TABLE) {
      newState = PS_DELETED;
    }
    else if (removeOper == REMOVE_FROM_COLLECTION) {
      newState = PS_REMOVED_FROM_COLLECTION;
    }
    else if (removeOper == REMOVE_AND_RETAIN) {
      newState = PS_REMOVED_AND_RETAINED;
    }
    
    _setState(newState, mRowSetIterator);
    // The iterator is notified after the state change, so it already sees the removal state.
    mRowSetIterator.rowRemoved(this);
    return true;
  }

  final boolean _add(RowSetIteratorImpl srcRSI)
  {
    _setState(PS_NEW, srcRSI);
    return true;
  }

  //returns the post state
  final int _getPostState()
  {
    return mRowState;
  }

  final void _setState(int st, RowSetIteratorImpl srcRSI)
  {
    mRowState = st;
    // Clean and lazy rows are never reported as changed to the iterator.
    if (mRowState != PS_CLEAN && mRowState != PS_LAZY)
    srcRSI.setChanged(this, true);
  }

  // Returns true if the attribute has been changed.
  final boolean hasChanged(int index)
  {
    // Returns false while no change bits exist.
    return (mChanged != null) ? mChanged.get(index) : false;
  }

  final boolean hasChanged(String name) {
    return hasChanged(findAttrAndGetIndex(name));
  }

  private final void resetChanged()
  {
    // Sized to the current data length, or a default of 4 bits when there is no data yet.
    if (mData != null)
     mChanged = new BitSet(mData.length);
    else
     mChanged = new BitSet(DEFAULT_NUM_CHANGED_BITS);
    mChangedCount = 0;
  }

  final boolean belongsTo(RowSetIteratorImpl rowSetIterator) {
    // Compares by identity, not equality.
    return (rowSetIterator == mRowSetIterator);
  }
  
  // Piggyback support
  protected byte [] getPiggyback() {
    return getApplicationModuleImpl().getPiggyback();
  }

  protected ServiceMessage getServiceMessage() {
    return getApplicationModuleImpl().getServiceMessage();
  }

  protected void processPiggyback(byte [] pb) {
    getApplicationModuleImpl().processPiggyback(pb);
  }
  
  protected ArrayList processServiceMessage(ServiceMessage svcMsg) {
    return getApplicationModuleImpl().processServiceMessage(svcMsg, false);
  }
  
  protected final int getRSIId() {
    return mRowSetIterator.getRemoteId();
  }
  
  protected final int getHandleAsInt() {
    return mHandle.intValue();
  }
  
  public RowSetIterator getRowSetIterator() {
    return mRowSetIterator;
  }
    
  public RowSet getRowSet() {
    return mRowSetIterator.getRowSet();
  }
  
  protected ObjectMarshaller getObjectMarshaller() {
    return getApplicationModuleImpl().getObjectMarshaller();
  }
  
  public Node writeXML(long options, final HashMap voAttrMap) {
    // XML writing and reading for this row run through the application module using the iterator
    // id.
    return getApplicationModuleImpl().writeRowXMLWithMap(getRSIId(), this, options, voAttrMap);
  }

  public Node writeXML(int depthCount, long options) {
    return getApplicationModuleImpl().writeRowXML(getRSIId(), this, depthCount, options);
  }
  
  public void readXML(Element elem, int depthCount) {
    getApplicationModuleImpl().readRowXML(getRSIId(), this, elem, depthCount);
  }

  public Node writeXML(long options, final HashMap voAttrMap, XSLStylesheet xslt)
  {   
    // The stylesheet variants hand this row to JboXMLUtil, which performs the transform around the
    // XML call.
    return JboXMLUtil.writeAndProcessXML(this, options, voAttrMap, xslt);
  }
  
  public Node writeXML(int depthCount, long options, XSLStylesheet xslt)
  {   
    return JboXMLUtil.writeAndProcessXML(this, depthCount, options, xslt);
  }

  public void readXML(Element elem,int depthCount, XSLStylesheet xslt)
  {   
    JboXMLUtil.processAndReadXML(this, elem, depthCount, xslt);
  } 

  // Set/Get NewRowState
  public void setNewRowState(byte state) {
    // In batch mode the value is stored locally only if it differs and the current value is 0 or
    // 0xFF; a clean row then becomes PS_MODIFIED.
    if (mRowSetIterator.isBatchMode()) {
      // Prior value matched.  Get outta here
      if (mNewRowState==state)
        return;
      
      if (mNewRowState==(byte)0x00 || mNewRowState==(byte)0xFF) {
        mNewRowState = state;
        // If we are currently not new go straight to modified
        if (mRowState == PS_CLEAN)
          _setState(PS_MODIFIED, mRowSetIterator);
      }
    }
    else { 
      // Outside batch mode the server is updated first, then the local copy.
      getApplicationModuleImpl().setNewRowState(getRSIId(), this, state, true);
     mNewRowState = state;
    }
  }
  
  final byte getNewRowState(){
  return mNewRowState;
  }

  protected ApplicationModuleImpl getApplicationModuleProxy() {
    return getApplicationModuleImpl();
  }
  
  public void setEffectiveDateMode(int mode) {
    getApplicationModuleImpl().setEffectiveDateMode(getRSIId(), this, mode);
  }
  
  public int getEffectiveDateMode() {
    return getApplicationModuleImpl().getEffectiveDateMode(getRSIId(), this);
  }

  public SecurityHints getAttributeSecurityHints(int attrIndex){
    AttributeDef attr = getStructureDef().getAttributeDef(attrIndex);
    // Resolves the name from the index and returns null when no definition exists.
    return attr!=null? getAttributeSecurityHints(attr.getName()):null;
  }
  
  public SecurityHints getAttributeSecurityHints(String attrName){
  if (mAttrSecurityHintsMap == null)
    mAttrSecurityHintsMap = new HashMap();
  SecurityHints secHints =
    (SecurityHints)mAttrSecurityHintsMap.get(attrName);
    if (secHints == null) 
    {
       // Created on first request and cached per attribute name.
       secHints=new SecurityHintsImpl(this, attrName);
       mAttrSecurityHintsMap.put(attrName, secHints);  
    }
    return secHints;    
  }
  
  public SecurityHints getSecurityHints(){
    if (mRowSecurityHints == null)
      mRowSecurityHints=new SecurityHintsImpl(this, (String)null);
    return mRowSecurityHints;
  }

    boolean isRowPropsInSync(){
    return mIsRowPropsInSync;  
  }
  
    void setRowPropsInSync(boolean b){
    mIsRowPropsInSync  = b;  
  }

}
