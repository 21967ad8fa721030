/*
 * A definition for the tests with a label, a size, an active flag, a design-time icon and a list
 * of named Item children, hooked into the framework's write, read, diff and merge steps.
 * writeContents and writeChildren emit the fields and the items, and loadXMLContents reads the
 * fields and items back. diffContents compares each field with the original definition through the
 * DifferBase helpers, and diffChildren compares the item lists. The applyDiff methods write
 * changed values back, and on the merge side child ids are item names, looked up with findItem.
 */
package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 * A small definition for the tests: three attributes, a design-time attribute, properties and a
 * list of named items, written, read, diffed and merged through the framework.
 */
public class SampleDef extends PersistableDefObject
{
  public static final String TAG = "SampleDef";
  /**
   * These names are the keys of the diff detail map, so applyDiffContents must read the same
   * "Label", "Size" and "Active".
   */
  static final String[] STRING_ELEMS = { "Label" };
  static final String[] INT_ELEMS = { "Size" };
  static final String[] BOOL_ELEMS = { "Active" };

  String mLabel;
  int mSize;
  boolean mActive;
  /**
   * Written under "_Icon"; the XMLOutputStream test finds that name in the full file's DesignTime
   * section and no DesignTime section in the runtime file.
   */
  String mIcon;
  final List<Item> mItems = new ArrayList<Item>();

  public SampleDef()
  {
  }

  public SampleDef(DefinitionManager mgr, String fullName)
  {
    // Base scope and the given full name, for example "p.S" or "test.pkg.Sample".
    super(mgr, SCOPE_BASE);
    setFullNameInternal(fullName);
  }

  public String getDefXMLElementTag()
  {
    return TAG;
  }

  /**
   * Returns this so a test can chain it after construction.
   */
  public SampleDef set(String label, int size, boolean active, String icon)
  {
    mLabel = label;
    mSize = size;
    mActive = active;
    mIcon = icon;
    return this;
  }

  public String getLabel()
  {
    return mLabel;
  }

  public int getSize()
  {
    return mSize;
  }

  public boolean isActive()
  {
    return mActive;
  }

  public List<Item> getItems()
  {
    return mItems;
  }

  public Item addItem(String name, String value)
  {
    // Each item is owned by this definition through its parent link.
    Item item = new Item(this, name, value);
    mItems.add(item);
    return item;
  }

  /**
   * Compares names with equals and returns the first match, so with duplicated names the earlier
   * item wins; null when none matches.
   */
  Item findItem(Object name)
  {
    for (Item it : mItems)
      if (it.getName().equals(name))
        return it;
    return null;
  }

  public void writeContents(DefWriter jos)
  {
    // The base class writes its contents first, then the three fields follow as named values.
    super.writeContents(jos);
    jos.writeString("Label", mLabel);
    jos.writeInt("Size", mSize);
    jos.writeBoolean("Active", mActive);
    jos.writeString("_Icon", mIcon);
  }

  public void writeChildren(DefWriter jos)
  {
    super.writeChildren(jos);
    // Item elements already in the writer's target are removed before the current list is written.
    jos.removeElements(Item.TAG);
    for (Item it : mItems)
      jos.writeObject(it);
  }

  public void loadXMLContents(DefElement xmlElement, String fullName)
  {
    super.loadXMLContents(xmlElement, fullName);
    mLabel = xmlElement.readString("Label");
    mSize = xmlElement.readInt("Size");
    mActive = xmlElement.readBoolean("Active");
    // Each Item child becomes an item, taking its Name attribute and its Value.
    for (Object o : xmlElement.getChildrenList(Item.TAG))
    {
      DefElement e = (DefElement)o;
      addItem(e.getAttribute("Name"), e.readString("Value"));
    }
  }

  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails dif)
  {
    SampleDef org = (SampleDef)orgDef;
    // Each helper takes the element names, the current values and the original's values (null when
    // there is no original) and returns the updated details, so the three calls chain on one dif.
    dif = DifferBase.diffStringArray(this, STRING_ELEMS, new String[] { mLabel },
                                     org == null ? null : new String[] { org.mLabel }, dif);
    dif = DifferBase.diffIntArray(this, INT_ELEMS, new int[] { mSize },
                                  org == null ? null : new int[] { org.mSize }, dif);
    dif = DifferBase.diffBoolArray(this, BOOL_ELEMS, new boolean[] { mActive },
                                   org == null ? null : new boolean[] { org.mActive }, dif);
    return dif;
  }

  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails dif)
  {
    // Base children are diffed first, then the item lists under Item.TAG.
    dif = super.diffChildren(docDef, orgDef, dif);
    SampleDef org = (SampleDef)orgDef;
    return DifferChildren.diffChildrenList(docDef, this, Item.TAG, mItems,
                                           org == null ? null : org.mItems, dif);
  }

  public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
  {
    DifferChangeMap m = dif.getDetailMap();
    Object[] v;
    // Each changed field's entry is an Object[] whose first element is the new value; a missing
    // key means that field is unchanged.
    if ((v = (Object[])m.getValue("Label")) != null)
      mLabel = (String)v[0];
    if ((v = (Object[])m.getValue("Size")) != null)
      mSize = (Integer)v[0];
    if ((v = (Object[])m.getValue("Active")) != null)
      mActive = (Boolean)v[0];
    // Marked dirty so the merged contents count as a change to save.
    setDirty(true);
  }

  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
  {
    super.applyDiffChildren(dif, resolver);
    // No entry under Item.TAG means the item lists did not differ.
    DifferChildren items = (DifferChildren)dif.getDetailMap().getValue(Item.TAG);
    if (items == null)
      return;
    // The callbacks receive item names as ids and act on this definition's own list.
    items.applyDiffChanges(new DiffChildrenMerge()
    {
      public void insertChild(Object id, Object value)
      {
        Item src = (Item)value;
        // A new Item owned by this definition is made from the name and value instead of reusing
        // the incoming item.
        addItem(src.getName(), src.mValue);
      }

      public void updateChild(Object id, Object value, Object oldValue)
      {
        findItem(id).mValue = ((Item)value).mValue;
      }

      public void removeChild(Object id)
      {
        mItems.remove(findItem(id));
      }

      public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res)
      {
        // The nested details are pointed at the local item of the same name before they are
        // applied, so the changes land on this definition.
        difDetails.setDef(findItem(id));
        difDetails.applyDiffChanges(res);
      }
    }, resolver);
  }

  /**
   * A named item of a SampleDef.
   */
  public static class Item extends PersistableDefObject
  {
    public static final String TAG = "Item";
    String mValue;

    Item(SampleDef owner, String name, String value)
    {
      // Shares the owner's manager and takes the owner as parent.
      super(owner.getDefManager(), SCOPE_BASE);
      setParent(owner);
      setName(name);
      mValue = value;
    }

    public String getValue()
    {
      return mValue;
    }

    public String getDefXMLElementTag()
    {
      return TAG;
    }

    public void writeContents(DefWriter jos)
    {
      jos.writeString("Value", mValue);
    }

    public void writeChildren(DefWriter jos)
    {
    }

    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails dif)
    {
      // The single "Value" is diffed, against null when there is no original.
      return DifferBase.diffStringArray(this, new String[] { "Value" }, new String[] { mValue },
                                        orgDef == null ? null : new String[] { ((Item)orgDef).mValue }, dif);
    }

    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails dif)
    {
      return dif;
    }

    public void applyDiffContents(DifferDetails dif, DiffResolver resolver)
    {
      // Same Object[] form as the owner's fields; no entry leaves the value as it is.
      Object[] v = (Object[])dif.getDetailMap().getValue("Value");
      if (v != null)
        mValue = (String)v[0];
    }

    public void applyDiffChildren(DifferDetails dif, DiffResolver resolver)
    {
    }
  }
}
