package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.StructureDef;

/**
 * Base of the definitions whose instances are rows (entity and view
 * definitions): the ordered attribute definitions, the keys and the row class.
 */
public abstract class RowDef extends RemotableCompDef implements StructureDef {
  /** The attribute definitions, in index order. */
  protected final ArrayList<AttributeDefImpl> mAttrList = new ArrayList<AttributeDefImpl>();
  private final HashMap<String, AttributeDefImpl> mAttrMap = new HashMap<String, AttributeDefImpl>();
  private final LinkedHashMap<String, KeyDef> mAltKeys = new LinkedHashMap<String, KeyDef>();
  private Class mRowClass;

  RowDef(int defScope) {
    super(defScope);
  }

  /**
   * Returns the base class of this definition's rows.
   */
  protected abstract Class getBaseRowClass();

  /**
   * Returns the class of this definition's rows.
   */
  public Class getRowClass() {
    // An explicitly set row class wins, and null falls back to the base class.
    return mRowClass != null ? mRowClass : getBaseRowClass();
  }

  /**
   * Sets the class of this definition's rows.
   * @param rowClass the row class
   */
  public void setRowClass(Class rowClass) {
    mRowClass = rowClass;
  }

  /**
   * Returns the definition's name (the last part of its full name).
   */
  public String getDefName() {
    return getName();
  }

  /**
   * Returns the definition's full name.
   */
  public String getDefFullName() {
    return getFullName();
  }

  /**
   * Adds an attribute definition at the end of the attribute list; its index
   * becomes its position.
   * @param attr the attribute
   * @return the attribute
   */
  protected AttributeDefImpl addAttributeDef(AttributeDefImpl attr) {
    // The index is taken before the add, so it equals the list position: the first attribute gets
    // 0, the third gets 2. A repeated name stays twice in the list, but the map keeps only the
    // latest.
    attr.setIndex(mAttrList.size());
    attr.setDef(this);
    mAttrList.add(attr);
    mAttrMap.put(attr.getName(), attr);
    return attr;
  }

  private oracle.jbo.datasource.DataSourceDef mDataSourceDef;

  /**
   * Returns the definition of the external data source the rows come from, or null when
   * they come from the database.
   */
  public oracle.jbo.datasource.DataSourceDef getDataSourceDef() {
    return mDataSourceDef;
  }

  /**
   * Sets the definition of the external data source the rows come from.
   */
  public void setDataSourceDef(oracle.jbo.datasource.DataSourceDef def) {
    mDataSourceDef = def;
  }

  /**
   * Reads the external data source from the <code>DataSource</code> child of the element:
   * its class, service, service view and SDO name.
   */
  protected void loadDataSourceDef(DefElement xmlElement) {
    DefElement ds = xmlElement.findChildElement(oracle.jbo.mom.xml.JTXMLTags.DATA_SOURCE);
    if (ds == null) {
      return;
    }
    String cls = ds.readString(oracle.jbo.mom.xml.JTXMLTags.DATA_SOURCE_CLASS);
    // A DataSource element without a class leaves the current data source definition unchanged.
    if (cls == null) {
      return;
    }
    mDataSourceDef = new oracle.jbo.datasource.DataSourceDef(cls);
    mDataSourceDef.setServiceName(ds.readString(oracle.jbo.mom.xml.JTXMLTags.SERVICE_NAME));
    mDataSourceDef.setSVIName(ds.readString(oracle.jbo.mom.xml.JTXMLTags.SVI_NAME));
    String sdo = ds.readString(oracle.jbo.mom.xml.JTXMLTags.SDO_NAME);
    // QName.valueOf accepts "{namespace}local" or a bare local name.
    if (sdo != null) {
      mDataSourceDef.setSDOName(javax.xml.namespace.QName.valueOf(sdo));
    }
  }

  /**
   * Diffs the properties, then the attributes (as the "Attribute" child list,
   * by name).
   */
  @Override
  public oracle.jbo.mom.DifferDetails diffChildren(oracle.jbo.mom.DiffMergeable docDef, oracle.jbo.mom.DiffMergeable orgDef,
                                                   oracle.jbo.mom.DifferDetails difDetails) {
    difDetails = super.diffChildren(docDef, orgDef, difDetails);
    // An original that is not a RowDef is diffed with a null attribute list.
    return oracle.jbo.mom.DifferChildren.diffChildrenList(docDef, this, "Attribute", mAttrList,
                                                          orgDef instanceof RowDef ? ((RowDef) orgDef).mAttrList : null,
                                                          difDetails);
  }

  /**
   * Applies the changes of the properties, then those of the attributes: an
   * added attribute comes as a copy, a changed one takes its changes.
   */
  @Override
  public void applyDiffChildren(oracle.jbo.mom.DifferDetails dif, oracle.jbo.mom.DiffResolver resolver) {
    super.applyDiffChildren(dif, resolver);
    oracle.jbo.mom.DifferChildren attrs = dif.getDetailMap() == null ? null
      : (oracle.jbo.mom.DifferChildren) dif.getDetailMap().getValue("Attribute");
    if (attrs == null) {
      return;
    }
    attrs.applyDiffChanges(new oracle.jbo.mom.DiffChildrenMerge() {
      public void insertChild(Object id, Object value) {
        // The clone is appended with the next index, whatever its position in the diffed document.
        addAttributeDef(((AttributeDefImpl) value).makeClone());
        setDirty(true);
      }

      public void updateChild(Object id, Object value, Object oldValue) {
        substituteAttributeDef(mAttrMap.get(id), ((AttributeDefImpl) value).makeClone());
      }

      public void removeChild(Object id) {
        removeAttribute((String) id);
      }

      public void applyDiffChanges(Object id, oracle.jbo.mom.DifferDetails difDetails, oracle.jbo.mom.DiffResolver res) {
        difDetails.setDef(mAttrMap.get(id));
        difDetails.applyDiffChanges(res);
        setDirty(true);
      }
    }, resolver);
  }

  /**
   * Returns the attribute definitions in index order.
   */
  public AttributeDefImpl[] getAttributeDefImpls() {
    return mAttrList.toArray(new AttributeDefImpl[mAttrList.size()]);
  }

  /**
   * Puts the replacement in the place (and at the index) of an existing attribute.
   * @param existing the attribute replaced
   * @param replacement the attribute put in its place
   */
  public void substituteAttributeDef(AttributeDefImpl existing, AttributeDefImpl replacement) {
    int index = mAttrList.indexOf(existing);
    if (index < 0) {
      // The existing attribute must be in this definition's list.
      throw new NoDefException(31, existing.getName());
    }
    replacement.setIndex(index);
    replacement.setDef(this);
    mAttrList.set(index, replacement);
    // The old name is removed before the new one is put. When both names match, the put restores
    // the entry; in the reverse order, the replacement would be lost.
    mAttrMap.remove(existing.getName());
    mAttrMap.put(replacement.getName(), replacement);
    setDirty(true);
  }

  /**
   * Removes the named attribute; the attributes after it move down one index.
   * @param name the attribute's name
   */
  public void removeAttribute(String name) {
    AttributeDefImpl attr = mAttrMap.remove(name);
    if (attr == null) {
      throw new NoDefException(31, name);
    }
    mAttrList.remove(attr);
    // Every attribute is renumbered so that its index equals its position. Removing index 1 of 4
    // turns the old 2 and 3 into 1 and 2.
    for (int i = 0; i < mAttrList.size(); i++) {
      mAttrList.get(i).setIndex(i);
    }
    setDirty(true);
  }

  public int getAttributeCount() {
    return mAttrList.size();
  }

  public AttributeDef[] getAttributeDefs() {
    return mAttrList.toArray(new AttributeDefImpl[mAttrList.size()]);
  }

  /**
   * Returns the attribute definitions as a list.
   */
  public List<AttributeDefImpl> getAttributeDefImplList() {
    // This is the list itself, not a copy. Changes made through it skip the name map and the index
    // numbering.
    return mAttrList;
  }

  public AttributeDef getAttributeDef(int index) {
    return mAttrList.get(index);
  }

  /**
   * Returns the attribute definition at the given index.
   */
  public AttributeDefImpl getAttributeDefImpl(int index) {
    return mAttrList.get(index);
  }

  /**
   * Returns the named attribute definition.
   * @throws NoDefException if there is none
   */
  public AttributeDefImpl getAttributeDefImpl(String name) {
    AttributeDefImpl attr = mAttrMap.get(name);
    if (attr == null) {
      throw new NoDefException(31, name);
    }
    return attr;
  }

  public int getAttributeIndexOf(String name) {
    AttributeDefImpl attr = mAttrMap.get(name);
    return attr == null ? -1 : attr.getIndex();
  }

  /**
   * Returns the named attribute definition, or null.
   */
  public AttributeDef lookupAttributeDef(String name) {
    // A null name returns null without a lookup.
    return name == null ? null : mAttrMap.get(name);
  }

  /**
   * Returns the named attribute definition.
   * @throws NoDefException if there is none
   */
  public AttributeDef findAttributeDef(String name) {
    AttributeDef attr = lookupAttributeDef(name);
    if (attr == null) {
      throw new NoDefException(31, name, getFullName());
    }
    return attr;
  }

  /**
   * Returns the named attribute, looking also in the personalization of this
   * definition for attributes added there.
   */
  public AttributeDefImpl findAttrDefIncludingPDef(String name) {
    AttributeDef attr = lookupAttributeDef(name);
    if (attr == null) {
      Object pdef = getPersDefNoUpdateCheck();
      if (pdef instanceof PDefRow) {
        // The personalization is consulted only when this definition has no such attribute, so its
        // own attributes always win.
        attr = ((PDefRow) pdef).lookupAttributeDef(name);
      }
    }
    if (attr == null) {
      throw new NoDefException(31, name, getFullName());
    }
    return (AttributeDefImpl) attr;
  }

  /**
   * Returns the column name used in queries for the attribute at the index.
   */
  public String getColumnNameForQuery(int index) {
    return mAttrList.get(index).getColumnNameForQuery();
  }

  /**
   * Returns the attributes of the primary key.
   */
  public AttributeDefImpl[] getPrimaryKeys() {
    List<AttributeDefImpl> keys = new ArrayList<AttributeDefImpl>();
    for (AttributeDefImpl a : mAttrList) {
      if (a.isPrimaryKey()) {
        keys.add(a);
      }
    }
    return keys.toArray(new AttributeDefImpl[keys.size()]);
  }

  /**
   * Adds an alternate key over the named attributes.
   * @param index the key's position; -1 adds it at the end
   * @param name the key's name
   * @param attrNames the names of its attributes
   * @return the key
   */
  public KeyDef addAltKey(int index, String name, String[] attrNames) {
    KeyDef key = createKeyDef(name, attrNames);
    key.setAltKey(true);
    // A key with the same name replaces the earlier one.
    mAltKeys.put(name, key);
    return key;
  }

  /**
   * Makes the key object of this kind of definition.
   */
  protected KeyDef createKeyDef(String name, String[] attrNames) {
    return new KeyDef(this, name, attrNames);
  }

  /**
   * Returns the named alternate key, or null.
   */
  public KeyDef findAltKeyDef(String name) {
    return mAltKeys.get(name);
  }

  /**
   * Returns the alternate keys.
   */
  public KeyDef[] getAltKeys() {
    return mAltKeys.values().toArray(new KeyDef[mAltKeys.size()]);
  }

  /**
   * Returns the attributes of the named alternate key; a null name gives the
   * primary key.
   * @throws NoDefException if there is no such key
   */
  public AttributeDefImpl[] getAltKeyAttrDefs(String keyName) {
    if (keyName == null) {
      // The primary key is gathered on each call from the attributes' primary-key flags, in index
      // order.
      return getPrimaryKeys();
    }
    KeyDef key = mAltKeys.get(keyName);
    if (key == null) {
      throw new NoDefException(71, keyName, getFullName());
    }
    return key.getAttributeDefImpls();
  }

  /**
   * Returns the attributes of the alternate key at the given position.
   */
  public AttributeDefImpl[] getAltKeyAttrDefs(int index) {
    // Positions follow the order in which keys were first added, and re-adding a name keeps its
    // place. A position out of range throws IndexOutOfBoundsException.
    return new ArrayList<KeyDef>(mAltKeys.values()).get(index).getAttributeDefImpls();
  }

  /**
   * Returns the binding style of the definition's queries (0 JDBC positional,
   * 1 vendor positional, 2 named).
   */
  public int getBindingStyle() {
    return 0;
  }
}
