package oracle.jbo.script.debug.client.tree;

import oracle.jbo.Row;

/**
 * This class represents the combo box control used for selection.
 **/
public class BusinessObjectSelectItem extends BaseSelectItem implements ExpressionBrowserSelectItem, Comparable {
  
  private static final long serialVersionUID = 1L;
  
  private String name;
  private String fullName;
  private String displayLabel;

  
  /**
   * Constructor. Reads the names from the row and sets the label and the tree root value.
   **/
  public BusinessObjectSelectItem(Row row) {
    name = (String)row.getAttribute("SCName");
    fullName = (String)row.getAttribute("SCFullName");
    displayLabel = (String)row.getAttribute("ExtLabel");
    
    super.setLabel(displayLabel);
    super.setValue(new BusinessObjectTreeRoot(displayLabel, fullName));
  }
  
  @Override
  public String getDisplayLabel() {
    return displayLabel;
  }

  @Override
  public boolean equals(String key){
    // Matches on the full name, ignoring case, not the display label.
    return fullName.equalsIgnoreCase(key);
  }
  
  
  @Override
  public int compareTo(Object o) {
    // Sorts by display label ignoring case; throws ClassCastException for non select items,
    // NullPointerException if a label is null.
    ExpressionBrowserSelectItem selectItem = (ExpressionBrowserSelectItem)o;
    return displayLabel.compareToIgnoreCase(selectItem.getDisplayLabel());
  }
    
}
