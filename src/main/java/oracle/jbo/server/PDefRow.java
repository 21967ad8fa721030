package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.DifferSkip;
import oracle.jbo.mom.xml.DefElement;

/**
 * The personalization of an entity or view definition: the attributes it
 * personalizes and the attributes it adds to the static definition.
 */
public abstract class PDefRow extends PDefComponentObjectBase {
  private final List<PDefAttribute> mPersAttrs = new ArrayList<PDefAttribute>();
  private final List<AttributeDefImpl> mAddedAttrs = new ArrayList<AttributeDefImpl>();
  private DifferSkip mDifferSkip;

  protected PDefRow() {
    super();
  }

  protected PDefRow(DefinitionObject staticDef) {
    super(staticDef);
  }

  /**
   * Returns the static definition this personalization applies to.
   */
  protected RowDef getRowDef() {
    return (RowDef) getStaticDef();
  }

  /**
   * Returns the personalizations of attributes of the static definition.
   */
  public List<PDefAttribute> getPersonalizedAttributes() {
    return mPersAttrs;
  }

  /**
   * Returns the personalization of the named attribute, or null.
   */
  public PDefAttribute lookupPersonalizedAttribute(String name) {
    for (PDefAttribute pa : mPersAttrs) {
      if (pa.getName().equals(name)) {
        return pa;
      }
    }
    return null;
  }

  /**
   * Returns the personalization of the named attribute, creating it.
   * @throws NoDefException if the static definition has no such attribute
   */
  public PDefAttribute personalizeAttribute(String name) {
    PDefAttribute pa = lookupPersonalizedAttribute(name);
    if (pa == null) {
      RowDef def = getRowDef();
      AttributeDef attr = def == null ? null : def.lookupAttributeDef(name);
      if (!(attr instanceof AttributeDefImpl)) {
        throw new NoDefException(31, name);
      }
      pa = new PDefAttribute((AttributeDefImpl) attr);
      mPersAttrs.add(pa);
      setDirty(true);
    }
    return pa;
  }

  /**
   * Adds an attribute that the static definition does not have.
   */
  protected AttributeDefImpl addAttribute(AttributeDefImpl attr) {
    attr.setIndex(getAttributeCount());
    attr.setDef(getRowDef());
    mAddedAttrs.add(attr);
    setDirty(true);
    return attr;
  }

  /**
   * Removes an attribute this personalization added.
   * @throws NoDefException if it added none of that name
   */
  public void removeAttribute(String name) {
    for (int i = 0; i < mAddedAttrs.size(); i++) {
      if (mAddedAttrs.get(i).getName().equals(name)) {
        mAddedAttrs.remove(i);
        setDirty(true);
        return;
      }
    }
    throw new NoDefException(31, name);
  }

  /**
   * Returns the attributes this personalization adds.
   */
  public AttributeDefImpl[] getAttributeDefs2() {
    return mAddedAttrs.toArray(new AttributeDefImpl[mAddedAttrs.size()]);
  }

  /**
   * Returns all attributes: the static definition's, then the added ones.
   */
  public AttributeDef[] getAttributeDefs() {
    List<AttributeDef> all = new ArrayList<AttributeDef>();
    RowDef def = getRowDef();
    if (def != null) {
      for (AttributeDef a : def.getAttributeDefs()) {
        all.add(a);
      }
    }
    all.addAll(mAddedAttrs);
    return all.toArray(new AttributeDef[all.size()]);
  }

  public int getAttributeCount() {
    RowDef def = getRowDef();
    return (def == null ? 0 : def.getAttributeCount()) + mAddedAttrs.size();
  }

  public AttributeDef getAttributeDef(int index) {
    return getAttributeDefs()[index];
  }

  public int getAttributeIndexOf(String name) {
    AttributeDef[] attrs = getAttributeDefs();
    for (int i = 0; i < attrs.length; i++) {
      if (attrs[i].getName().equals(name)) {
        return i;
      }
    }
    return -1;
  }

  public String getColumnNameForQuery(int index) {
    return ((AttributeDefImpl) getAttributeDef(index)).getColumnNameForQuery();
  }

  /**
   * Returns the named attribute (of the static definition or added), or null.
   */
  public AttributeDef lookupAttributeDef(String name) {
    for (AttributeDefImpl a : mAddedAttrs) {
      if (a.getName().equals(name)) {
        return a;
      }
    }
    RowDef def = getRowDef();
    return def == null ? null : def.lookupAttributeDef(name);
  }

  /**
   * Returns the named attribute.
   * @throws NoDefException if there is none
   */
  public AttributeDef findAttributeDef(String name) {
    AttributeDef a = lookupAttributeDef(name);
    if (a == null) {
      throw new NoDefException(31, name, getFullName());
    }
    return a;
  }

  /**
   * Returns the skip list of merges of this personalization, creating it.
   */
  public DifferSkip ensureDifferSkip() {
    if (mDifferSkip == null) {
      mDifferSkip = new DifferSkip();
    }
    return mDifferSkip;
  }

  /**
   * Applies the attribute personalizations to the attributes of the given
   * row definition or component.
   */
  @Override
  public void applyPersonalization(int apply, Object obj) {
    RowDef def = obj instanceof RowDef ? (RowDef) obj : getRowDef();
    if (def == null) {
      return;
    }
    for (PDefAttribute pa : mPersAttrs) {
      AttributeDef a = def.lookupAttributeDef(pa.getName());
      if (a != null) {
        pa.applyPersonalization(apply, a);
      }
    }
  }

  /**
   * Reads the personalized and added attributes of the element.
   */
  protected void loadAttributes(DefElement xmlElement, boolean viewAttrs) {
    for (Object o : xmlElement.getSimilarChildrenList(viewAttrs ? "ViewAttribute" : "Attribute")) {
      DefElement e = (DefElement) o;
      String name = e.readString("Name");
      RowDef def = getRowDef();
      if (def != null && def.lookupAttributeDef(name) != null) {
        PDefAttribute pa = new PDefAttribute((AttributeDefImpl) def.lookupAttributeDef(name));
        pa.loadXMLContents(e, null);
        mPersAttrs.add(pa);
      } else {
        AttributeDefImpl a = viewAttrs ? new ViewAttributeDefImpl(getDefScope()) : new AttributeDefImpl(getDefScope());
        a.setDef(def);
        a.loadFromXML(e);
        a.setIndex(getAttributeCount());
        mAddedAttrs.add(a);
      }
    }
  }
}
