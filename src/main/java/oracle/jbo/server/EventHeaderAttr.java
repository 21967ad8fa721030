/*
 * Holds one entity attribute name for an event header and persists it as a HeaderAttr element with
 * a Name value. An object made by the public constructor starts as new, while one read from a
 * DefElement is marked not new. Equality and hash code use only the name, so two objects with the
 * same name count as equal whatever their new and dirty flags are.
 */
package oracle.jbo.server;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * An attribute of an entity whose value goes into the header of the business
 * events the entity raises.
 */
public class EventHeaderAttr implements DefPersistable, Cloneable {
  private String mAttrName;
  private boolean mNew = true;
  private boolean mDirty;

  /**
   * @param attrName the entity attribute's name
   */
  public EventHeaderAttr(String attrName) {
    mAttrName = attrName;
  }

  EventHeaderAttr(DefElement elem) {
    mAttrName = elem.readString("Name");
    // Read from XML, so it already exists in the stored definition.
    mNew = false;
  }

  public String getAttrName() {
    return mAttrName;
  }

  @Override
  public EventHeaderAttr clone() {
    try {
      // A shallow copy is enough, since the fields are a String and two booleans.
      return (EventHeaderAttr) super.clone();
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * Header attributes are equal when they name the same attribute.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof EventHeaderAttr && java.util.Objects.equals(mAttrName, ((EventHeaderAttr) o).mAttrName);
  }

  @Override
  public int hashCode() {
    return java.util.Objects.hashCode(mAttrName);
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

  public DefPersistable getOrigObject() {
    return null;
  }

  public void setOrigObject(DefPersistable oldObj) {
  }

  public void writeObject(DefWriter jos) {
    jos.writeObject(this);
  }

  public void writeContents(DefWriter jos) {
    // The name is written under "Name", the key the DefElement constructor reads, so it reads back
    // unchanged.
    jos.writeString("Name", mAttrName);
  }

  public void writeChildren(DefWriter jos) {
  }

  public String getDefXMLNameSpace() {
    return null;
  }

  public String getDefXMLElementTag() {
    return "HeaderAttr";
  }

  public String getXMLElementTag() {
    return getDefXMLElementTag();
  }
}
