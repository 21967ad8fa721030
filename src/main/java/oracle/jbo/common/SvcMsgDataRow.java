/*
 * Serializable transport form of one data row: an operation code, the identifiers that locate the
 * row (row-set iterator id, range start, row index, handle, server key) and its attribute values.
 * Values pass through marshalValue on the way in and through readAttrValue/unMarshalValue when the
 * stream is read back, using an optional ObjectMarshaller. Attributes are held either by position
 * or as a parallel index map, and writeObject/readObject keep that choice on the wire. Transient
 * state, such as the server-side row and the count of Response values, lives only on the side that
 * built or read the object.
 */
package oracle.jbo.common;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.BitSet;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteriaRow;
import oracle.svcmsg.DataRow;
import oracle.svcmsg.Response;
import oracle.svcmsg.ResponseRef;

/**
 * 
 * This class is the transport version of a data row.  It carries the
 * attribute values of the corresponding ADFBC row together with the
 * information needed to reference that row.
 *
  */
public final class SvcMsgDataRow implements DataRow
{
  /**
   * Custom writeObject/readObject define the stream layout, so this id must change whenever that
   * layout changes.
   */
  static final long serialVersionUID = 1942183121873446262L;

  /**
   * Row Operation::::::::
   * The datarow has a type with one of the following possible values.
   * A row can be referred in multiple ways, including by a row object (aka handle), by rowset iterator and
   * rowindex, and even rowkey.
   */
  public static final int DATAROW_UPDATE = 0;
  public static final int DATAROW_INSERT = 1;
  public static final int DATAROW_ROW = 2;
  public static final int DATAROW_CURRENT_ROW_AT_RANGE_INDEX = 3;
  public static final int DATAROW_CURRENT_ROW = 4;
  public static final int DATAROW_FROM_RANGE_REFRESHED = 5;
  public static final int DATAROW_FROM_RANGE_SCROLLED = 6;
  public static final int DATAROW_CREATE = 7;
  public static final int DATAROW_DELETE = 10;
  public static final int DATAROW_REMOVE_FROM_COLLECTION = 11;
  public static final int DATAROW_REMOVE_AND_RETAIN = 12;
  public static final int DATAROW_DELETE_FROM_CLI = 13;
  public static final int DATAROW_DELETE_REINIT_ROW = 14;
  public static final int DATAROW_REVERT_DELETE = 20;
  public static final int DATAROW_REVERT_UPDATE = 21;
  public static final int DATAROW_LOCK = 30;
  public static final int DATAROW_VALIDATE = 31;
  public static final int DATAROW_REFRESH = 32;
  public static final int DATAROW_ROW_FROM_HANDLE = 33;

  /**
   * Data members:
   */
  private ObjectMarshaller mMarshaller;
  /**
   * Holds one of the DATAROW_* codes, or -1 on an object made by the no-argument constructor and
   * not yet read from a stream.
   */
  private int mRowType;      // the type of this row
  /**
   * Stays -1 unless setViewDefId is called; no constructor sets it.
   */
  private int mViewDefId = -1;            // the assigned ClientViewDefId
  /**
   * Also copied into mRowRSIId by the AttributeList constructors.
   */
  private int mRSIId;        // If the row referenced by RSI, then there is rsiID also. else -1

  private boolean mIsRowCurrent;
  private boolean mIsRowSetExecuted;
  private boolean mIsRangeAtBottom;
  private boolean mIsRangeAtTop;

  /**
   * Only the first constructor sets this; all others leave -1.
   */
  private int mRangeStart = -1;      // If the rsi-based, then there is also a range-start
  private int mRowIndex;     // If the rsi-based, then there is also a row-index

  /**
   * Already marshalled values; null when the row carries no attributes.
   */
  private Object[] mAttrVals;
  /**
   * When null, value j belongs to attribute j; otherwise attrIndices[j] is the attribute index of
   * mAttrVals[j], and both arrays have the same length.
   */
  private int[] mAttrIndices;
  /**
   * Bits are indexed by the row's attribute index, not by position in mAttrVals; null unless built
   * from an AttributeList row.
   */
  private BitSet mAttrFlags; // the updateable flags
  private int mRowRSIId;
  private Object mHandle;
  private Object mOldHandle;
  private Object mRowFilterValues;
  private Key mServerRowKey;
  /**
   * Every constructor passes its own value, so this default survives only on a
   * deserialization-only instance.
   */
  private byte mNewRowState = 127;
  private boolean mOwnUpdate = false;
  private boolean mHintsChanged = false;

  /**
   * Transient fields are not written by writeObject and are reset or absent on the receiving side.
   */
  private transient Row mTempRow;
  /**
   * Set only when the source row is a Row; extractAttribute reads attribute definitions from it.
   */
  private transient StructureDef mRowStructDef;
  private transient int mNumUnmarshalledAttrs = 0;   // number of response attributes in the message

  /**
   * For deserialization only
   */
  public SvcMsgDataRow()
  {
    // readObject overwrites every field it reads, including the marshaller when the stream
    // provides one.
    this.mMarshaller = null;
    this.mRowType = -1;
  }

  public SvcMsgDataRow(ObjectMarshaller marshaller, int rowType, int rsiId, int rangeStart, int rowIndex,
                       Object[] attrVals, int[] attrIndices, Object rowHandle, byte newRowState,
                       Object rowFilterValues, Key key, int rowRSIId)
  {
    // Flags are null here, and rowRSIId is kept apart from rsiId, unlike the AttributeList
    // constructors.
    init(marshaller, rowType, rsiId, rowIndex, attrVals, null, attrIndices, rowHandle, newRowState, rowRSIId);
    mRangeStart = rangeStart;
    mRowFilterValues = rowFilterValues;
    mServerRowKey = key;
  }

  public SvcMsgDataRow(int rowType, int rowIndex,
                       Object[] attrVals, int[] attrIndices, byte newRowState,
                       Object rowFilterValues, Key key)
  {
    // With no marshaller, marshalValue keeps only Serializable values; others are stored as null.
    init(null, rowType, -1, rowIndex, attrVals, null, attrIndices, null, newRowState, -1);
    mRowFilterValues = rowFilterValues;
    mServerRowKey = key;
  }

  public SvcMsgDataRow(ObjectMarshaller marshaller, int rowType, int rsiId, int rowIndex,
    AttributeList row,  Object rowHandle, byte newRowState, int[] changedAttrIndices,
    AccTravDef accTravDef, int accTravLimit)
  {
    // Marshaller and row type must be set before extraction, because extractAttribute reads
    // mMarshaller and mRowType.
    mMarshaller = marshaller;
    mRowType = rowType;

    Object[] attrVals;
    BitSet attrFlags;
    int attrCount = 0;

    if (row instanceof Row)
    {
      // Must happen before any extractAttribute call, which looks attribute definitions up in this
      // structure.
      mRowStructDef = ((Row)row).getStructureDef();
    }  
      
    if (row == null)
    {
      // With no row, no attributes are sent and any changed indices are dropped.
      attrVals = null;
      changedAttrIndices = null;
      attrFlags = null;
    }
    else if (changedAttrIndices == null || changedAttrIndices.length == 0)
    {
      // No changed indices means a full row sent by position, so the index map is cleared below.
      attrCount = row.getAttributeCount();
      attrVals = new Object[attrCount];
      attrFlags = new BitSet(attrCount);
      for (int c = 0; c < attrCount; c++)
        extractAttribute(row, c, attrVals, c, attrFlags, accTravDef, accTravLimit);
      changedAttrIndices = null;
    }
    else
    {
      // Only the listed attributes are sent; e.g. changedAttrIndices {3,7} gives attrVals[0] =
      // attribute 3, attrVals[1] = attribute 7, and the indices {3,7} are kept as the map.
      attrCount = changedAttrIndices.length;
      attrVals = new Object[attrCount];
      attrFlags = new BitSet(attrCount);
      for (int c = 0; c < attrCount; c++)
        extractAttribute(row, changedAttrIndices[c], attrVals, c, attrFlags, accTravDef, accTravLimit);
    }

    // init passes each extracted value through marshalValue, and rsiId doubles as the row's own
    // RSI id.
    init(marshaller, rowType, rsiId, rowIndex, attrVals, attrFlags, changedAttrIndices, rowHandle, newRowState, rsiId);
  }


  public SvcMsgDataRow(ObjectMarshaller marshaller, int rowType, int rsiId, int rowIndex,
    AttributeList row,  Object rowHandle, byte newRowState, int[] changedAttrIndices, boolean hintsChanged)
  {
    this(marshaller, rowType, rsiId, rowIndex, row, rowHandle, newRowState, changedAttrIndices, (AccTravDef)null, -1);

    // Set after delegation, since the delegated constructor leaves it false.
    this.mHintsChanged = hintsChanged;
  }

  public SvcMsgDataRow(ObjectMarshaller marshaller, int rowType, int rsiId, int rowIndex,
    AttributeList row,  Object rowHandle, byte newRowState, int[] changedAttrIndices, boolean ownUpdate, boolean hintsChanged)
  {
    this(marshaller, rowType, rsiId, rowIndex, row, rowHandle, newRowState, changedAttrIndices, (AccTravDef)null, -1);
    this.mOwnUpdate = ownUpdate;
    this.mHintsChanged = hintsChanged;
  }


  public SvcMsgDataRow(int rowType, int rsiId, int rowIndex, ViewCriteriaRow row)
  {
    // Criteria items become positional attribute values, with no index map or updateable flags.
    init(null, rowType, rsiId, rowIndex, row.getCriteriaItemArray(), null, null, null, (byte)127, -1);
  }

  private void init(ObjectMarshaller marshaller, int rowType, int rsiId, int rowIndex, Object[] attrVals,
    BitSet attrFlags, int attrIndices[],  Object rowHandle, byte newRowState, int rowRSIId)
  {
    mMarshaller = marshaller;
    mRowType = rowType;
    mRowIndex = rowIndex;
    mRSIId = rsiId;
    mAttrFlags = attrFlags;

    // Each value is marshalled, which also counts Response values in mNumUnmarshalledAttrs.
    if (attrVals != null)
    {
      // marshal values; without values the attribute array stays null
      mAttrVals = new Object[attrVals.length];
      for (int j = 0; j < attrVals.length; j++)
      {
        mAttrVals[j] = marshalValue(attrVals[j]);
      }
    }
    else
      mAttrVals = null;

    mAttrIndices = attrIndices;

    this.mHandle = rowHandle;
    this.mNewRowState = newRowState;
    this.mRowRSIId = rowRSIId;
  }

  public Object getAttribute(int attrId)
  {
    // Returns null both for an absent attribute and for a stored null value.
    if ((attrId < 0) || (mAttrVals == null))
      return null;
    int[] attrIndices = getAttributeIndices();
    // By position, an id past the array end yields null; with the map {3,7}, id 7 returns
    // mAttrVals[1] and id 5 returns null.
    if (attrIndices == null) {
      if (attrId < mAttrVals.length)
      return mAttrVals[attrId];
    }
    else { // look the attribute up in the index map
      for (int j=0; j<mAttrVals.length; j++)
      { if (attrId == attrIndices[j]) return mAttrVals[j]; } }
    return null;
  }

  public void setAttribute(int attrId, Object value)
  {
    // negative attr val is an error
    if (attrId < 0)
      return;
    // Stored values are always in marshalled form, like those set through init.
    value = marshalValue(value);

    int j;
    // mAttrVals null: init & return
    if (mAttrVals == null)
    {
      // The first value on an empty row starts an index map rather than a positional array.
      mAttrIndices = new int[]{attrId};
      mAttrVals = new Object[]{value};
    }
    else
    {
      int[] attrIndices = getAttributeIndices();
      if (attrIndices == null)
      {
        // positive attr val is index in array
        if (attrId < mAttrVals.length)
        {
          // Positional mode can only overwrite ids inside the array; larger ids fall through to
          // the append below.
          mAttrVals[attrId] = value;
          return;
        }
      }
      else
      {
        // if in map, set val & return
        for (j = 0;j<mAttrVals.length;j++)
        {
          // if already in map replace val of attribute
          if (attrId == attrIndices[j])
          {
            mAttrVals[j] = value;
            return;
          }
        }
      }
      // attr val not in map: add to end
      int [] newAttrIndices = new int[mAttrVals.length+1];
      if (attrIndices == null)
      {
        // values held by position so far: their positions become their indices
        for (j = 0; j < mAttrVals.length; j++)
          newAttrIndices[j] = j;
      }
      else
        System.arraycopy(mAttrIndices,0,newAttrIndices,0,mAttrVals.length);
      newAttrIndices[mAttrVals.length] = attrId;
      mAttrIndices = newAttrIndices;

      Object [] newAttrVals = new Object[mAttrVals.length+1];
      System.arraycopy(mAttrVals,0,newAttrVals,0,mAttrVals.length);
      newAttrVals[mAttrVals.length] = value;
      mAttrVals = newAttrVals;
    }
  }

  public int getOperation()
  {
    // Returns the DATAROW_* code passed at construction or read from the stream.
    return mRowType;
  }

  public void setViewDefId(int viewDefId)
  {
    mViewDefId = viewDefId;
  }

  public int getViewDefId()
  {
    return mViewDefId;
  }

  public int getRSIId()
  {
    return mRSIId;
  }

  public int getRangeStart()
  {
    return mRangeStart;
  }

  public int getRowIndex()
  {
    return mRowIndex;
  }

  /**
   * Returns the marshalled attribute values of this row.
   *
   * @return the attribute values, or null if there are none
   */
  public Object[] getAttributes()
  {
    return mAttrVals;
  }

  public BitSet getAttributeUpdateableFlags()
  {
    return mAttrFlags;
  }

  public int[] getAttributeIndices()
  {
    return mAttrIndices;
  }

  public Object getHandle()
  {
    return mHandle;
  }

  public Object getOldHandle()
  {
    return mOldHandle;
  }

  public void setOldHandle(Object hdl)
  {
    mOldHandle = hdl;
  }

  public Object getRowFilterValues()
  {
    return mRowFilterValues;
  }

  public Key getServerRowKey()
  {
    return mServerRowKey;
  }

  public int getRowRSIId()
  {
    return mRowRSIId;
  }

  public boolean isRowCurrent()
  {
    return mIsRowCurrent;
  }

  public void setRowCurrent(boolean current)
  {
    mIsRowCurrent = current;
  }

  public boolean isRowSetExecuted()
  {
    return mIsRowSetExecuted;
  }

  public void setRowSetExecuted(boolean executed)
  {
    mIsRowSetExecuted = executed;
  }

  public boolean isRangeAtBottom()
  {
    return mIsRangeAtBottom;
  }

  public void setRangeAtBottom(boolean atBottom)
  {
    mIsRangeAtBottom = atBottom;
  }

  public boolean isRangeAtTop()
  {
    return mIsRangeAtTop;
  }

  public void setRangeAtTop(boolean atTop)
  {
    mIsRangeAtTop = atTop;
  }

  public byte getNewRowState()
  {
    return mNewRowState;
  }

  public boolean isOwnUpdate()
  {
    return mOwnUpdate;
  }

  public boolean getHintsChanged()
  {
    return mHintsChanged;
  }

  Object marshalValue(Object obj)
  {
    // The instance version uses this row's marshaller and counts values that come back as Response
    // objects.
    obj = marshalValue(obj, mMarshaller);
    // count how many response attributes we have in the message
    if (obj instanceof Response)
      mNumUnmarshalledAttrs++;
    return obj;
  }

  public static Object marshalValue(Object obj, ObjectMarshaller marshaller)
  {
    // Values unsuited to plain serialization are converted first; without a marshaller, anything
    // still not Serializable is replaced by null so the row can be written.
    obj = TypeMarshaller.marshalUnserial(obj);
    if (marshaller == null)
    {
      if (obj instanceof Serializable)
        return obj;
      else
        return null;
    }
    else 
      return marshaller.marshal(obj);
  }
  
  public static Object unMarshalValue(Object obj, ObjectMarshaller marshaller)
  {
    // Reverses marshalValue: TypeMarshaller conversion first, then the marshaller if one is
    // present.
    obj = TypeMarshaller.unMarshalUnserial(obj);
    if (marshaller == null)
      return obj;
    else
      return marshaller.unMarshal(obj);
  }
  
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // readObject reads these fields in exactly this order and with the same types; any change must
    // be made in both methods.
    out.writeInt(mRowType);
    out.writeInt(mViewDefId);
    out.writeByte(mNewRowState);
    out.writeInt(mRSIId);
    out.writeObject(mRowFilterValues);
    out.writeObject(mServerRowKey);
    out.writeInt(mRangeStart);
    out.writeInt(mRowIndex);
    out.writeObject(mHandle);
    out.writeObject(mOldHandle);
    out.writeInt(mRowRSIId);
    out.writeBoolean(mIsRowCurrent);
    out.writeBoolean(mIsRowSetExecuted);
    out.writeBoolean(mIsRangeAtBottom);
    out.writeBoolean(mIsRangeAtTop);
    out.writeBoolean(mOwnUpdate);
    out.writeBoolean(mHintsChanged);
    out.writeObject(mAttrFlags);
    // marshal attributes. Only if at least one attribute exists
    int numOfAttrs = 0;
    int[] attrIndices;
    if (mAttrVals != null)
      numOfAttrs = mAttrVals.length;
    attrIndices = getAttributeIndices();
    out.writeInt(numOfAttrs);
    // The flag tells readObject whether each value is preceded by its attribute index.
    out.writeBoolean(attrIndices != null);
    if (attrIndices != null)
    {
      for (int c = 0; c < numOfAttrs; c++)
      {
        out.writeInt(attrIndices[c]);
        out.writeObject(mAttrVals[c]);
      }
    }
    else
    {
      for (int c = 0; c < numOfAttrs; c++)
        out.writeObject(mAttrVals[c]);
    }
  }

  public int getNumUnmarshalledAttrs()
  {
    return mNumUnmarshalledAttrs;
  }
  
  
  /*
   *   Called from readObject for each attribute value. Response values are
   *   counted, and reference responses are kept as they are.
   */
  private Object readAttrValue(Object val, ObjectMarshaller marshaller)
  {
   // Every SvcMsgResponse is counted; reference responses are returned without unmarshalling, all
   // other values go through unMarshalValue.
   if( val instanceof SvcMsgResponse){
      mNumUnmarshalledAttrs++;

      if( ((SvcMsgResponse)val).isReference()){
         return val;
      }
    }
    
    
    return unMarshalValue(val, marshaller);

  } 
  


  private void readObject(ObjectInputStream in) throws IOException,
  ClassNotFoundException
  {
  // The marshaller comes only from a PiggybackInputStream; any other stream leaves it null and
  // values are only converted by TypeMarshaller.
  if (in instanceof PiggybackInputStream)
    mMarshaller = ((PiggybackInputStream)in).getMarshaller();

  // Reset because this transient counter is rebuilt from the values read below.
  mNumUnmarshalledAttrs = 0;

  mRowType = in.readInt();
  mViewDefId = in.readInt();
  mNewRowState = in.readByte();
  mRSIId = in.readInt();
  mRowFilterValues = in.readObject();
  mServerRowKey = (Key)in.readObject();
  mRangeStart = in.readInt();
  mRowIndex = in.readInt();
  mHandle = in.readObject();
  mOldHandle = in.readObject();
  mRowRSIId = in.readInt();
  mIsRowCurrent = in.readBoolean();
  mIsRowSetExecuted = in.readBoolean();
  mIsRangeAtBottom = in.readBoolean();
  mIsRangeAtTop = in.readBoolean();
  mOwnUpdate = in.readBoolean();
  mHintsChanged = in.readBoolean();
  mAttrFlags = (BitSet)in.readObject();

  // unmarshal attributes, if any were written
  int numOfAttrs = in.readInt();
  // The index flag is read even when there are no attributes, to stay aligned with writeObject.
  boolean bWithIndices = in.readBoolean();
  // With a count of zero the attribute arrays are not assigned.
  if (numOfAttrs > 0)
  {
    mAttrVals = new Object[numOfAttrs];
    if (bWithIndices)
    {
      mAttrIndices = new int[numOfAttrs];
      for (int c = 0; c < numOfAttrs; c++)
      {
        mAttrIndices[c] = in.readInt();
        mAttrVals[c] = readAttrValue(in.readObject(), mMarshaller);
      }
    }
    else
    {
      mAttrIndices = null;
      for (int c = 0; c < numOfAttrs; c++)
        mAttrVals[c] = readAttrValue(in.readObject(), mMarshaller);
    }
  }
}

  private void extractAttribute(AttributeList row, int rowAttrIndex, Object[] attrVals, int attrIndex, BitSet attrFlags, AccTravDef accTravDef, int accTravLimit) {
    boolean isRow = row instanceof Row;
    // Without a structure definition no attribute is treated specially and each value is fetched
    // directly.
    AttributeDef attrDef = mRowStructDef != null ? mRowStructDef.getAttributeDef(rowAttrIndex) : null;
    // Attributes of this kind are skipped: their slot stays null and their updateable bit is left
    // untouched.
    if (attrDef != null && attrDef.getAttributeKind() == 99)
      return;
    try {
      Object obj = null;
      // For these kinds, inside a working set the value is fetched only when a traversal
      // definition matches the row and names this attribute; otherwise the slot stays null.
      if (attrDef != null && (attrDef.getAttributeKind() == 6 || attrDef.getAttributeKind() == 2)) {
        if (mMarshaller != null && mMarshaller.isInWorkingSet()) {
          // The limit must be positive or exactly -1 for traversal to go on.
          if (isRow && accTravDef != null && (accTravLimit > 0 || accTravLimit == -1)) {
            AccTravQualifier accTravQual = null;
            AccTravInvoke[] accTravInvokes;
            AccTravInvoke accTravInvoke = null;
            if (accTravDef != null)
              accTravQual = accTravDef.findMatch((Row)row);
            if (accTravQual != null) {
              accTravInvokes = accTravQual.getAccTravInvokes();
              if (accTravInvokes != null) {
                // Try to look for the attribute in the list of access traversal invokes
                for (int j = 0; j < accTravInvokes.length; j++) {
                  accTravInvoke = accTravInvokes[j];
                  String accName = accTravInvoke.getAccName();
                  if (accName != null && accName.equals(attrDef.getName())) {
                    obj = row.getAttribute(rowAttrIndex);
                    break;
                  }
                }
              }
            }
            // A matched value is replaced by a by-value row set holding rows collected one level
            // deeper, plus a marshalled reference to its iterator.
            if (obj != null) {
              DataCollector dc = mMarshaller.findOrCreateDataCollector(obj);
              if (dc != null) {
                AccTravDef nextLevAccTravDef = accTravInvoke.getAccTravDef();
                int newLimit = Integer.MIN_VALUE;
                if (nextLevAccTravDef != null) {
                  newLimit = nextLevAccTravDef.getAccTravLimit();
                  nextLevAccTravDef.setAllLevelsAccTravDef(accTravDef.getAllLevelsAccTravDef());
                }
                else {
                  accTravDef = accTravQual.getParent();
                  if (accTravDef.isAllLevels())
                    nextLevAccTravDef = accTravDef; // continue with the all-levels definition
                }
                // Without a limit from the next-level definition, a positive limit drops by one (3
                // becomes 2, 1 becomes 0, which stops the next level), and -1 stays -1.
                if (newLimit == Integer.MIN_VALUE)
                  newLimit = accTravLimit > 0 ? accTravLimit - 1 : -1;
                SvcMsgResponseRowEvent rowSetData = (SvcMsgResponseRowEvent)dc.collectDataRows(nextLevAccTravDef, newLimit, true);
                ResponseRef rsiRef = (ResponseRef)mMarshaller.marshal(dc.getRowSetIterator());
                obj = new SvcMsgResponseByValueRowSet(rsiRef, rowSetData, obj instanceof RowSet);
              }
            }
          }
        }
        else
          obj = row.getAttribute(rowAttrIndex);
      }
      else if (attrDef != null && !attrDef.isSelected() && mRowType != DATAROW_ROW_FROM_HANDLE)
        obj = SvcMsgNoData.getInstance();
      else 
        obj = row.getAttribute(rowAttrIndex);
      attrVals[attrIndex] = obj;
    }
    catch (Exception e) {
      // A failing attribute does not abort the row; its slot carries an exception response instead
      // of a value.
      e.printStackTrace();
      attrVals[attrIndex] = new SvcMsgResponseException(null, e, false);
    }
    // Updateable flags are recorded only for Row sources.
    if (row instanceof Row) {
      if (((Row)row).isAttributeUpdateable(rowAttrIndex))
        attrFlags.set(rowAttrIndex);
      else
        attrFlags.clear(rowAttrIndex);
    }
  }

  public void useServerObject(Row row)
  {
    // Kept in a transient field, so the server row is never serialized with this message.
    mTempRow = row;
  }

  public Row getServerObject()
  {
    return mTempRow;
  }
}
