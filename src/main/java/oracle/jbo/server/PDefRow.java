package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.AttributeDef;
import oracle.jbo.NoDefException;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.DifferSkip;
import oracle.jbo.mom.xml.DefElement;

/**
 * The personalization of an entity or view definition: the attributes it
 * personalizes and the attributes it adds to the static definition.  Its
 * attribute methods count only the added attributes; a row's combined
 * attribute list is the static definition's followed by these.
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
    DefinitionObject sdef = getStaticDef();
    if (sdef == null && getFullName() != null) {
      // A personalization read from its document knows its static definition
      // only by name (its own, without the personalization prefix).
      sdef = findStaticDefinitionObject(getTrimmedFullNameForDef(getFullName()));
      if (sdef != null) {
        // Cached, so the lookup by name happens only once.
        setStaticDefPublic(sdef);
      }
    }
    return (RowDef) sdef;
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
      // With no static definition every name fails. Names of added attributes fail too, because
      // only the static definition is searched.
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
   * Adds an attribute that the static definition does not have.  Its index
   * follows those of the static definition's attributes.
   */
  protected AttributeDefImpl addAttribute(AttributeDefImpl attr) {
    RowDef def = getRowDef();
    // Index in the combined list: with 5 static and 2 added attributes, the new one gets 7.
    attr.setIndex((def == null ? 0 : def.getAttributeCount()) + mAddedAttrs.size());
    attr.setDef(def);
    mAddedAttrs.add(attr);
    setDirty(true);
    return attr;
  }

  /**
   * Removes an attribute this personalization added.
   * @throws NoDefException if it added none of that name
   */
  public void removeAttribute(String name) {
    int i = getAttributeIndexOf(name);
    if (i < 0) {
      throw new NoDefException(31, name);
    }
    // i is a position among the added attributes, not the combined index.
    mAddedAttrs.remove(i);
    RowDef def = getRowDef();
    int base = def == null ? 0 : def.getAttributeCount();
    // Later added attributes shift down to keep the indexes contiguous: with 5 static attributes,
    // removing the second of three added leaves indexes 5 and 6.
    for (int k = i; k < mAddedAttrs.size(); k++) {
      mAddedAttrs.get(k).setIndex(base + k);
    }
    setDirty(true);
  }

  /**
   * Returns the attributes this personalization adds.
   */
  public ArrayList getAttributeDefs() {
    // Returns a copy; changing it does not add or remove attributes.
    return new ArrayList(mAddedAttrs);
  }

  /**
   * Returns the attributes this personalization adds.
   */
  public AttributeDefImpl[] getAttributeDefs2() {
    return mAddedAttrs.toArray(new AttributeDefImpl[mAddedAttrs.size()]);
  }

  /**
   * Returns the number of attributes this personalization adds.
   */
  public int getAttributeCount() {
    return mAddedAttrs.size();
  }

  /**
   * Returns the added attribute at the position (counted among the added
   * ones).
   */
  public AttributeDef getAttributeDef(int index) {
    // Counts from 0 among the added attributes, so a combined index of 7 with 5 static attributes
    // is position 2 here.
    return mAddedAttrs.get(index);
  }

  /**
   * Returns the position of the named added attribute among the added ones,
   * or -1.
   */
  public int getAttributeIndexOf(String name) {
    for (int i = 0; i < mAddedAttrs.size(); i++) {
      if (mAddedAttrs.get(i).getName().equals(name)) {
        return i;
      }
    }
    return -1;
  }

  public String getColumnNameForQuery(int index) {
    return mAddedAttrs.get(index).getColumnNameForQuery();
  }

  /**
   * Returns the named attribute this personalization adds, or null.
   */
  public AttributeDef lookupAttributeDef(String name) {
    int i = getAttributeIndexOf(name);
    return i < 0 ? null : mAddedAttrs.get(i);
  }

  /**
   * Returns the named attribute this personalization adds.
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
   * Diffs the properties and variables, then the attribute personalizations
   * ("PDefAttribute" children, by name) and the added attributes ("Attribute").
   */
  @Override
  public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
    difDetails = super.diffChildren(docDef, orgDef, difDetails);
    PDefRow org = (PDefRow) orgDef;
    // A null original diffs against no children.
    difDetails = DifferChildren.diffChildrenList(docDef, this, "PDefAttribute", mPersAttrs,
                                                 org == null ? null : org.mPersAttrs, difDetails);
    return DifferChildren.diffChildrenList(docDef, this, "Attribute", mAddedAttrs,
                                           org == null ? null : org.mAddedAttrs, difDetails);
  }

  /**
   * Applies the changes of the properties and variables, then those of the
   * attribute personalizations and of the added attributes.
   */
  @Override
  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
    super.applyDiffChildren(dif, resolver);
    DifferChangeMap detailMap = dif.getDetailMap();
    if (detailMap == null) {
      return;
    }
    DifferChildren pers = (DifferChildren) detailMap.getValue("PDefAttribute");
    if (pers != null) {
      pers.applyDiffChanges(new DiffChildrenMerge() {
        public void insertChild(Object id, Object value) {
          // The value is added as given, not cloned.
          mPersAttrs.add((PDefAttribute) value);
          setDirty(true);
        }

        public void updateChild(Object id, Object value, Object oldValue) {
          // Replaced in place, so the order of the personalizations is kept.
          mPersAttrs.set(mPersAttrs.indexOf(lookupPersonalizedAttribute((String) id)), (PDefAttribute) value);
          setDirty(true);
        }

        public void removeChild(Object id) {
          mPersAttrs.remove(lookupPersonalizedAttribute((String) id));
          setDirty(true);
        }

        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
          difDetails.setDef(lookupPersonalizedAttribute((String) id));
          difDetails.applyDiffChanges(res);
          setDirty(true);
        }
      }, resolver);
    }
    DifferChildren added = (DifferChildren) detailMap.getValue("Attribute");
    if (added != null) {
      added.applyDiffChanges(new DiffChildrenMerge() {
        public void insertChild(Object id, Object value) {
          // Cloned, then indexed after the existing attributes as any added attribute is.
          addAttribute(((AttributeDefImpl) value).makeClone());
        }

        public void updateChild(Object id, Object value, Object oldValue) {
          int i = getAttributeIndexOf((String) id);
          AttributeDefImpl a = ((AttributeDefImpl) value).makeClone();
          // The replacement keeps the old attribute's combined index and position, so later
          // indexes stay valid.
          a.setIndex(mAddedAttrs.get(i).getIndex());
          a.setDef(getRowDef());
          mAddedAttrs.set(i, a);
          setDirty(true);
        }

        public void removeChild(Object id) {
          // Renumbers the later added attributes and throws if none has that name.
          removeAttribute((String) id);
        }

        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
          difDetails.setDef(mAddedAttrs.get(getAttributeIndexOf((String) id)));
          difDetails.applyDiffChanges(res);
          setDirty(true);
        }
      }, resolver);
    }
  }

  /**
   * Applies the attribute personalizations to the attributes of the given
   * row definition or component.
   */
  @Override
  public void applyPersonalization(int apply, Object obj) {
    // Any object that is not a RowDef gets the static definition instead.
    RowDef def = obj instanceof RowDef ? (RowDef) obj : getRowDef();
    if (def == null) {
      return;
    }
    for (PDefAttribute pa : mPersAttrs) {
      AttributeDef a = def.lookupAttributeDef(pa.getName());
      // Personalizations of attributes the definition lacks are skipped; added attributes are not
      // touched here.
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
      // A name the static definition knows becomes a personalization; any other name becomes an
      // added attribute.
      if (def != null && def.lookupAttributeDef(name) != null) {
        PDefAttribute pa = new PDefAttribute((AttributeDefImpl) def.lookupAttributeDef(name));
        pa.loadXMLContents(e, null);
        mPersAttrs.add(pa);
      } else {
        AttributeDefImpl a = viewAttrs ? new ViewAttributeDefImpl(getDefScope()) : new AttributeDefImpl(getDefScope());
        a.setDef(def);
        a.loadFromXML(e);
        // Indexed as addAttribute does, but without marking dirty, since this is loading.
        a.setIndex((def == null ? 0 : def.getAttributeCount()) + mAddedAttrs.size());
        mAddedAttrs.add(a);
      }
    }
    // the accessors the personalization adds
    for (Object o : xmlElement.getSimilarChildrenList(viewAttrs ? "ViewLinkAccessor" : "AccessorAttribute")) {
      DefElement e = (DefElement) o;
      AttributeDefImpl a;
      if (viewAttrs) {
        ViewAttributeDefImpl va = new ViewAttributeDefImpl(getDefScope());
        va.loadAccessorFromXML(e);
        a = va;
      } else {
        a = new AssociationDefImpl();
        a.loadFromXML(e);
      }
      RowDef def = getRowDef();
      a.setDef(def);
      // Accessors are always added attributes, indexed after everything read so far.
      a.setIndex((def == null ? 0 : def.getAttributeCount()) + mAddedAttrs.size());
      mAddedAttrs.add(a);
    }
  }

  /**
   * Writes the attribute personalizations and the added attributes, in the
   * form {@link #loadAttributes} reads them.
   */
  @Override
  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeChildren(jos);
    // When an edit copy exists, only the superclass's children are written.
    if (getEditObject() != null) {
      return; // the edit copy wrote its own
    }
    for (PDefAttribute pa : mPersAttrs) {
      jos.writeObject(pa);
    }
    for (AttributeDefImpl a : mAddedAttrs) {
      jos.writeObject(a);
    }
  }
}
