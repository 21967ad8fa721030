package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefPersistable;
import oracle.jbo.mom.xml.DefWriter;

/**
 * A section of a business event definition (its header or its payload): the
 * items, by attribute name, that go into that part of the event.  It is
 * diffed and merged as one child of its event definition: its items, by
 * attribute name, are inserted, replaced or removed.
 */
abstract class EventDefSection<T extends DefPersistable> implements DefPersistable, DiffMergeable, Cloneable {
  private ArrayList<T> mItems = new ArrayList<T>();
  private EventDef mOwner;
  private boolean mNew = true;
  private boolean mDirty;
  private final String mTag;

  /**
   * Reads the section of the event definition's element (its child of the
   * given tag, with one child of itemTag per item); a null element gives an
   * empty section.
   */
  EventDefSection(DefElement eventDefXML, EventDef owner, String tag, String itemTag) {
    mOwner = owner;
    mTag = tag;
    // Any element, even one without this section, marks the section as read rather than new.
    if (eventDefXML != null) {
      DefElement section = eventDefXML.findChildElement(tag);
      if (section != null) {
        // Items keep the order of their elements.
        for (Object o : section.getSimilarChildrenList(itemTag)) {
          mItems.add(readItem((DefElement) o));
        }
      }
      mNew = false;
    }
  }

  /** Reads an item from its element. */
  abstract T readItem(DefElement elem);

  /** Makes a new item for the attribute. */
  abstract T newItem(String attrName);

  /** The attribute name of an item. */
  abstract String nameOf(T item);

  /** A copy of an item. */
  abstract T copyOf(T item);

  void setOwner(EventDef owner) {
    mOwner = owner;
  }

  Iterator itemIterator() {
    return mItems.iterator();
  }

  ArrayList items() {
    return mItems;
  }

  T lookupItem(String attrName) {
    for (T a : mItems) {
      if (nameOf(a).equals(attrName)) {
        return a;
      }
    }
    return null;
  }

  void addItem(T item) {
    mItems.add(item);
    setDirty(true);
  }

  T addItem(String attrName) {
    T item = newItem(attrName);
    addItem(item);
    return item;
  }

  void replaceItem(T item) {
    for (int i = 0; i < mItems.size(); i++) {
      // The first item with the same attribute name is replaced in place, keeping its position;
      // with none, the item is appended.
      if (nameOf(mItems.get(i)).equals(nameOf(item))) {
        mItems.set(i, item);
        setDirty(true);
        return;
      }
    }
    addItem(item);
  }

  /**
   * Removes the named item.
   * @return whether there was one
   */
  boolean removeItem(String attrName) {
    T item = lookupItem(attrName);
    if (item != null) {
      // Only the first item of that name goes, since lookupItem returns the first match.
      mItems.remove(item);
      setDirty(true);
      return true;
    }
    return false;
  }

  @Override
  public Object clone() {
    try {
      EventDefSection<T> s = (EventDefSection<T>) super.clone();
      // The list is rebuilt from copies so changes to the clone's items leave this section's
      // alone; the owner is still shared until setOwner is called.
      s.mItems = new ArrayList<T>();
      for (T a : mItems) {
        s.mItems.add(copyOf(a));
      }
      return s;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getFullName() {
    // For example, a section tagged T under an event whose full name is E gives E.T.
    return mOwner == null ? mTag : mOwner.getFullName() + "." + mTag;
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
   * Marks the section changed; a change marks its event definition changed.
   */
  public void setDirty(boolean dirty) {
    mDirty = dirty;
    // Clearing the flag leaves the owner's flag as it is.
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
    for (T a : mItems) {
      jos.writeObject(a);
    }
  }

  public String getDefXMLNameSpace() {
    return null;
  }

  public String getDefXMLElementTag() {
    return mTag;
  }

  public String getXMLElementTag() {
    return getDefXMLElementTag();
  }

  /** The items by attribute name, in order. */
  private java.util.LinkedHashMap<String, T> itemMap() {
    java.util.LinkedHashMap<String, T> m = new java.util.LinkedHashMap<String, T>();
    for (T a : mItems) {
      // With two items of one name, the later one is kept here.
      m.put(nameOf(a), a);
    }
    return m;
  }

  public String getMergeableName() {
    return mTag;
  }

  public String getMergeableFullName() {
    return getFullName();
  }

  public String getDefTypeName() {
    return mTag;
  }

  public DifferDetails ensureDifferDetails(DifferDetails difDetails) {
    return difDetails != null ? difDetails : new DifferDetails(this, mTag, false);
  }

  public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    return diffObjects(docDef, orgDef, difDetails);
  }

  public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    difDetails = diffContents(docDef, orgDef, difDetails);
    return diffChildren(docDef, orgDef, difDetails);
  }

  /** A section has no values of its own. */
  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    return difDetails;
  }

  /**
   * Diffs the items, by attribute name, against those of the original
   * section; the details are kept under this section.
   */
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    EventDefSection<T> org = (EventDefSection<T>) orgDef;
    // Items are diffed as a map keyed by attribute name; with no original, null is passed for its
    // map.
    return DifferChildren.diffChildrenMap(this, this, "Items", itemMap(), org == null ? null : org.itemMap(),
                                          difDetails);
  }

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {
  }

  /**
   * Applies the item changes: an inserted or changed item replaces the one of
   * its name, a removed one goes.
   */
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
    DifferChangeMap detailMap = dif.getDetailMap();
    // Without an Items detail there is nothing to apply.
    DifferChildren difItems = detailMap == null ? null : (DifferChildren) detailMap.getValue("Items");
    if (difItems == null) {
      return;
    }
    difItems.applyDiffChanges(new DiffChildrenMerge() {
        public void insertChild(Object id, Object value) {
          // A copy is stored so the section never shares item objects with the diff.
          replaceItem(copyOf((T) value));
        }

        public void updateChild(Object id, Object value, Object oldValue) {
          replaceItem(copyOf((T) value));
        }

        public void removeChild(Object id) {
          // The id is an itemMap key, so it is the attribute name.
          removeItem((String) id);
        }

        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
          difDetails.applyDiffChanges(res);
        }
      }, resolver);
  }
}
