package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * The header of a business event definition: the entity attributes whose
 * values go into the event's header.
 */
public class EventHeader implements DefPersistable, Cloneable {
  private ArrayList<EventHeaderAttr> mAttrs = new ArrayList<EventHeaderAttr>();
  private EventDef mOwner;
  private boolean mNew = true;
  private boolean mDirty;

  /**
   * Reads the header of the event definition's element (its
   * <code>Header</code> child); a null element gives an empty header.
   */
  EventHeader(DefElement eventDefXML, EventDef owner) {
    mOwner = owner;
    if (eventDefXML != null) {
      DefElement header = eventDefXML.findChildElement("Header");
      if (header != null) {
        for (Object o : header.getSimilarChildrenList("HeaderAttr")) {
          mAttrs.add(new EventHeaderAttr((DefElement) o));
        }
      }
      mNew = false;
    }
  }

  void setOwner(EventDef owner) {
    mOwner = owner;
  }

  Iterator getHeaderAttrs() {
    return mAttrs.iterator();
  }

  ArrayList getHeaderAttrsInternal() {
    return mAttrs;
  }

  int getNumHeaderAttrs() {
    return mAttrs.size();
  }

  EventHeaderAttr lookupHeaderAttr(String attrName) {
    for (EventHeaderAttr a : mAttrs) {
      if (a.getAttrName().equals(attrName)) {
        return a;
      }
    }
    return null;
  }

  void addHeaderAttr(EventHeaderAttr attr) {
    mAttrs.add(attr);
    setDirty(true);
  }

  EventHeaderAttr addHeaderAttr(String attrName) {
    EventHeaderAttr attr = new EventHeaderAttr(attrName);
    addHeaderAttr(attr);
    return attr;
  }

  void replaceHeaderAttr(EventHeaderAttr attr) {
    for (int i = 0; i < mAttrs.size(); i++) {
      if (mAttrs.get(i).getAttrName().equals(attr.getAttrName())) {
        mAttrs.set(i, attr);
        setDirty(true);
        return;
      }
    }
    addHeaderAttr(attr);
  }

  /**
   * Adds the attributes of this (personalized) header to the given event
   * definition, replacing those of the same name.
   */
  void applyEventHeaderPersonalization(EventDef eventDef) {
    for (EventHeaderAttr a : mAttrs) {
      if (eventDef.lookupHeaderAttr(a.getAttrName()) != null) {
        eventDef.replaceHeaderAttr(a.clone());
      } else {
        eventDef.addHeaderAttr(a.clone());
      }
    }
  }

  @Override
  public Object clone() {
    try {
      EventHeader h = (EventHeader) super.clone();
      h.mAttrs = new ArrayList<EventHeaderAttr>();
      for (EventHeaderAttr a : mAttrs) {
        h.mAttrs.add(a.clone());
      }
      return h;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getFullName() {
    return mOwner == null ? "Header" : mOwner.getFullName() + ".Header";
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
   * Marks the header changed; a change marks its event definition changed.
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
    for (EventHeaderAttr a : mAttrs) {
      jos.writeObject(a);
    }
  }

  public String getDefXMLNameSpace() {
    return null;
  }

  public String getDefXMLElementTag() {
    return "Header";
  }

  public String getXMLElementTag() {
    return getDefXMLElementTag();
  }
}
