package oracle.jbo.server;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * An item of the payload of the business events an entity raises: an
 * attribute of the entity, or a constant value.
 */
public class PayloadItem implements DefPersistable, Cloneable {
  private String mAttrName;
  private String mValue;
  /**
   * An item is new until it is read from XML.
   */
  private boolean mNew = true;
  private boolean mDirty;

  /**
   * @param attrName the entity attribute's name
   */
  public PayloadItem(String attrName) {
    mAttrName = attrName;
  }

  PayloadItem(DefElement elem) {
    mAttrName = elem.readString("Name");
    mValue = elem.readString("Value");
    // Items read from a saved element are not new.
    mNew = false;
  }

  public String getAttrName() {
    return mAttrName;
  }

  /**
   * Returns the constant value of the item, or null when it takes the
   * attribute's value.
   */
  public String getValue() {
    return mValue;
  }

  @Override
  public PayloadItem clone() {
    try {
      // The fields are strings and booleans, so a shallow copy is enough to make the clone
      // independent.
      return (PayloadItem) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Items are equal when they name the same attribute with the same constant
   * value (how a merge tells a changed item).
   */
  @Override
  public boolean equals(Object o) {
    // The new and dirty flags are not compared. Two null names, or two null values, count as
    // equal.
    return o instanceof PayloadItem && java.util.Objects.equals(mAttrName, ((PayloadItem) o).mAttrName)
      && java.util.Objects.equals(mValue, ((PayloadItem) o).mValue);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields equals compares, so equal items hash alike.
    return java.util.Objects.hash(mAttrName, mValue);
  }

  public String getFullName() {
    return mAttrName;
  }

  public boolean isNew() {
    return mNew;
  }

  public void setNew(boolean isNew) {
    mNew = isNew;
  }

  public boolean isDirty() {
    return mDirty;
  }

  public void setDirty(boolean dirty) {
    mDirty = dirty;
  }

  /**
   * No original object is kept, so this is always null.
   */
  public DefPersistable getOrigObject() {
    return null;
  }

  public void setOrigObject(DefPersistable oldObj) {
  }

  public void writeObject(DefWriter jos) {
    jos.writeObject(this);
  }

  public void writeContents(DefWriter jos) {
    jos.writeString("Name", mAttrName);
    jos.writeString("Value", mValue);
  }

  public void writeChildren(DefWriter jos) {
  }

  public String getDefXMLNameSpace() {
    return null;
  }

  public String getDefXMLElementTag() {
    return "PayloadItem";
  }

  public String getXMLElementTag() {
    return getDefXMLElementTag();
  }
}
