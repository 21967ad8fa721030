/*
 * Holds a category's type as read from personalization XML and applies it to a base Category.
 * Loading reads Name and Type and matches Type against the ATTRIBUTE and OPERATION constants,
 * ignoring case. Writing emits the type in lower case, which loading accepts back. There is no
 * static definition to look up.
 */
package oracle.jbo.server;

import oracle.jbo.Category;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

//  This class is used to read in the information the category definition
//  personalization layer of the MetaObjectManager. 
//
public class PDefCategory extends PersDefBase {

  /**
   * Defaults to ATTRIBUTE and keeps that value unless the XML names a recognised type.
   */
  private Category.CategoryType mCategoryType = Category.CategoryType.ATTRIBUTE;

  public PDefCategory() {
    super( MetaObjectManager.getSingleton());
  }

  public void loadXMLContents(DefElement xmlElement, String fullName) {
    super.loadXMLContents(xmlElement, fullName);
    String strVal = xmlElement.readString("Name");
    if (strVal != null)
      setName(strVal);
    String categoryType = xmlElement.readString("Type");
    // An empty or unrecognised Type value leaves the current type unchanged instead of failing.
    if (categoryType!=null && categoryType.length() >0) {
      if (Category.CategoryType.ATTRIBUTE.toString().equalsIgnoreCase(categoryType))
        mCategoryType = Category.CategoryType.ATTRIBUTE;  
      else if (Category.CategoryType.OPERATION.toString().equalsIgnoreCase(categoryType))
        mCategoryType = Category.CategoryType.OPERATION;
    }
  }

  public Category.CategoryType getType() {
    return mCategoryType;
  }

  public void setType(Category.CategoryType typeValue) {
    mCategoryType = typeValue;
  }

  public String getDefXMLElementTag() {
    return "PDefCategory";
  }

  public DefinitionObject findStaticDefinitionObject(String fullName) {
    // Always returns null, because a category personalization has no static definition.
    return null;
  }

  public void applyPersonalization(int mode, Object baseCategory) {
    // The mode is ignored. The base object must be a Category, because the cast fails otherwise.
    Category category = (Category)baseCategory;
    category.setType(mCategoryType);
  }

  public void writeContents(DefWriter jos) {
    super.writeContents(jos);
    if (mCategoryType != null) {
      // Written as the lowercased toString of the enum, which loadXMLContents reads back because
      // it ignores case.
      jos.writeString("Type", mCategoryType.toString().toLowerCase());
    }
  }

  public void writeChildren(DefWriter jos) {
    super.writeChildren(jos);
  }

}
