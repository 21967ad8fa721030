package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * The payload of a business event definition: the entity attributes and
 * constants that go into the event's payload.
 */
public class EventPayload implements DefPersistable, Cloneable {
  private ArrayList<PayloadItem> mAttrs = new ArrayList<PayloadItem>();
  private EventDef mOwner;
  private boolean mNew = true;
  private boolean mDirty;

  /**
   * Reads the payload of the event definition's element (its
   * <code>Payload</code> child); a null element gives an empty payload.
   */
  EventPayload(DefElement eventDefXML, EventDef owner) {
    mOwner = owner;
    if (eventDefXML != null) {
      DefElement header = eventDefXML.findChildElement("Payload");
      if (header != null) {
        for (Object o : header.getSimilarChildrenList("PayloadItem")) {
          mAttrs.add(new PayloadItem((DefElement) o));
        }
      }
      mNew = false;
    }
  }

  void setOwner(EventDef owner) {
    mOwner = owner;
  }

  Iterator getPayloadItems() {
    return mAttrs.iterator();
  }

  ArrayList getPayloadItemsInternal() {
    return mAttrs;
  }

  int getNumPayloadItems() {
    return mAttrs.size();
  }

  PayloadItem lookupPayloadItem(String attrName) {
    for (PayloadItem a : mAttrs) {
      if (a.getAttrName().equals(attrName)) {
        return a;
      }
    }
    return null;
  }

  void addPayloadItem(PayloadItem attr) {
    mAttrs.add(attr);
    setDirty(true);
  }

  PayloadItem addPayloadItem(String attrName) {
    PayloadItem attr = new PayloadItem(attrName);
    addPayloadItem(attr);
    return attr;
  }

  void replacePayloadItem(PayloadItem attr) {
    for (int i = 0; i < mAttrs.size(); i++) {
      if (mAttrs.get(i).getAttrName().equals(attr.getAttrName())) {
        mAttrs.set(i, attr);
        setDirty(true);
        return;
      }
    }
    addPayloadItem(attr);
  }

  /**
   * Removes the named item.
   * @return whether there was one
   */
  boolean removePayloadItem(String attrName) {
    PayloadItem item = lookupPayloadItem(attrName);
    if (item != null) {
      mAttrs.remove(item);
      setDirty(true);
      return true;
    }
    return false;
  }

  /**
   * Adds the attributes of this (personalized) payload to the given event
   * definition, replacing those of the same name.
   */
  void applyEventPayloadPersonalization(EventDef eventDef) {
    for (PayloadItem a : mAttrs) {
      if (eventDef.lookupPayloadItem(a.getAttrName()) != null) {
        eventDef.replacePayloadItem(a.clone());
      } else {
        eventDef.addPayloadItem(a.clone());
      }
    }
  }

  @Override
  public Object clone() {
    try {
      EventPayload h = (EventPayload) super.clone();
      h.mAttrs = new ArrayList<PayloadItem>();
      for (PayloadItem a : mAttrs) {
        h.mAttrs.add(a.clone());
      }
      return h;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getFullName() {
    return mOwner == null ? "Payload" : mOwner.getFullName() + ".Payload";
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

  /**
   * Marks the payload changed; a change marks its event definition changed.
   */
  public void setDirty(boolean dirty) {
    mDirty = dirty;
    if (dirty && mOwner != null) {
      mOwner.setDirty(true);
    }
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
  }

  public void writeChildren(DefWriter jos) {
    for (PayloadItem a : mAttrs) {
      jos.writeObject(a);
    }
  }

  public String getDefXMLNameSpace() {
    return null;
  }

  public String getDefXMLElementTag() {
    return "Payload";
  }

  public String getXMLElementTag() {
    return getDefXMLElementTag();
  }
}
