package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is just a basket holding any kinds of data
 */
public class DifferAuxData
{
  public static final String AUX_CATEGORY_OLD = "Old";

  /**
   * It marks the start/end detail for the detail tree of DifferMergeList diff.
   */
  public static final String  AUX_CATEGORY_MERGE_END_POINT = "MergeEndPoint";
  
  private String mCategory;
  /**
   * -1 marks that no data type was given. Only the Old constructor sets a real type.
   */
  private int mDataType = -1;
  private Object mKey;
  private List mData;

  /**
   * Create the differ's aux data for Old
   * @param dataType the data type committed returned from differ execution
   */
  public DifferAuxData(int dataType)
  {
    mDataType = dataType;
    // Aux data built from a data type always falls in the Old category.
    mCategory = AUX_CATEGORY_OLD;
  }

  /**
   * Create the differ' aux data with particular category
   * @param category should be committed among the constants of this class
   */
  public DifferAuxData(String category)
  {
    mCategory = category;
  }

  /**
   * Create the differ' aux data with particular category and key object
   * @param category should be committed among the constants of this class
   */
  public DifferAuxData(String category, Object key)
  {
    mCategory = category;
    mKey = key;
  }

  /**
   * Get the key object
   * @return the key returned from differ execution
   */
  public Object getKey()
  {
    // With no key set, the object itself serves as its key. This keeps the key non-null and unique
    // among siblings. For example, two keyless aux items never match each other in a key lookup.
    return mKey == null? this : mKey;
  }

  /**
   * Set the key object
   * @param key for search in its siblings
   */
  public void setKey(Object key)
  {
    mKey = key;
  }

  /**
   * Get the data type
   * @return the data type returned from differ execution
   */
  public int getDataType()
  {
    return mDataType;
  }

  /**
   * Get the category of the aux data
   * @return the category
   */
  public String getCategory()
  {
    return mCategory;
  }

  /**
   * add aux data to the basket
   *
   * @param data the data to add to the basket
   */
  public void addData(Object data)
  {
    if(mData == null)
    {
      // The list is created lazily on the first add.
      mData = new ArrayList(10);
    }
    mData.add(data);
  }

  /**
   * get the aux data list
   *
   * @return the aux data list
   */
  public List getDataList()
  {
    // Returns null until addData has been called at least once. Callers must handle null rather
    // than expect an empty list.
    return mData;
  }
}
