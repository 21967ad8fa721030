/*
 * Carries an attribute def and the name of a column to deallocate from it as merge aux data,
 * stored in that order in the data list.
 */
package oracle.jbo.uicli.mom.defmerge;

import java.util.List;

import oracle.jbo.mom.DifferAuxData;
import oracle.jbo.server.AttributeDefImpl;

/**
 * Holds info about a DBColumn that needs to be dealocated in an AttributeDef.
 */
public class DifferAuxDeallocColumn extends DifferAuxData
{
  public final static String AUX_CATEGORY_DEALLOC_COLUMN = "DeallocateColumn";
  
  public DifferAuxDeallocColumn(AttributeDefImpl attrDef, String columnToDealloc)
  {
    super(AUX_CATEGORY_DEALLOC_COLUMN);
    addData(attrDef);
    addData(columnToDealloc);
  }
  
  /**
   * Keyed by the attribute's name, so it depends on the constructor having stored the def first.
   */
  @Override
  public Object getKey()
  {
    return getAttributeDef().getName();
  }
  
  public AttributeDefImpl getAttributeDef()
  {
    AttributeDefImpl attrDef = null;
    List dataList = getDataList();
    if (dataList != null && dataList.size() > 0)
      attrDef = (AttributeDefImpl) dataList.get(0);
    return attrDef;
  }
  
  public String getColumnToDealloc()
  {
    String columnToDealloc = null;
    List dataList = getDataList();
    // Index 1 holds the column name; a shorter list yields null.
    if (dataList != null && dataList.size() > 1)
      columnToDealloc = (String) dataList.get(1);
    return columnToDealloc;
  }
}
