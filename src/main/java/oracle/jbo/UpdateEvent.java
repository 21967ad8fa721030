package oracle.jbo;

import java.util.List;

/**
 * Tells that attributes of a row were changed.
 */
public class UpdateEvent extends JboEvent
{
  static final long serialVersionUID = -3329958413934611352L;

  private final Row mRow;
  private final int mRowIndex;
  private final int[] mAttrIndices;
  private boolean mOwnUpdate;
  private boolean mHintsChanged;
  private transient List<String> mRefreshAccessorNames;
  /**
   * Kept apart from the list because null is a valid result; without the flag a null result would
   * be worked out again on every call. Both fields are transient, so a deserialized event works
   * the names out afresh.
   */
  private transient boolean mRefreshAccessorNamesDone;

  /**
   * Creates the event.
   * @param source the row set iterator.
   * @param row the row changed.
   * @param rowIndex the range index of the row, or -1.
   * @param attrIndices the indexes of the changed attributes, or null.
   */
  public UpdateEvent(Object source, Row row, int rowIndex, int[] attrIndices)
  {
    super(source);
    mRow = row;
    mRowIndex = rowIndex;
    mAttrIndices = attrIndices;
  }

  /**
   * Returns the row changed.
   */
  public Row getRow()
  {
    return mRow;
  }

  /**
   * Returns the range index of the row, or -1.
   */
  public int getRowIndex()
  {
    return mRowIndex;
  }

  /**
   * Returns the indexes of the changed attributes; an empty array when not
   * known.
   */
  public int[] getChangedAttrIndices()
  {
    // The array passed in is returned itself, so a caller changing it changes the event; null
    // gives a new empty array each call.
    return (mAttrIndices == null) ? new int[0] : mAttrIndices;
  }

  /**
   * Tells whether the change was made by the listener's own row set.
   */
  public boolean isOwnUpdate()
  {
    return mOwnUpdate;
  }

  /**
   * Sets whether the change was made by the listener's own row set.
   */
  public void setOwnUpdate(boolean ownUpdate)
  {
    mOwnUpdate = ownUpdate;
  }

  /**
   * Tells whether the hints of the row changed too.
   */
  public boolean isHintsChanged()
  {
    return mHintsChanged;
  }

  /**
   * Sets whether the hints of the row changed too.
   */
  public void setHintsChanged(boolean hintsChanged)
  {
    mHintsChanged = hintsChanged;
  }

  /**
   * Returns the names of the accessors to refresh because of the change,
   * worked out once.
   * @return the accessor names, or null.
   */
  public List<String> getRefreshAccessorNames()
  {
    if (!mRefreshAccessorNamesDone)
    {
      // Subclasses override calcRefreshAccessorNames, which runs at most once per event instance.
      mRefreshAccessorNames = calcRefreshAccessorNames();
      mRefreshAccessorNamesDone = true;
    }
    return mRefreshAccessorNames;
  }

  /**
   * Works out the names of the accessors to refresh because of the change;
   * none here.
   * @return the accessor names, or null.
   */
  protected List<String> calcRefreshAccessorNames()
  {
    return null;
  }
}
