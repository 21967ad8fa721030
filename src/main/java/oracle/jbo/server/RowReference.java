package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import oracle.jbo.mom.xml.DefElement;

/**
 * A usage of a row definition (an entity or a view definition) inside a view
 * definition: its name in the view, the definition it names, its position,
 * whether it is only a reference (read-only lookup) and how it is joined to
 * the usages before it.
 */
public class RowReference extends DefObject {
  /** Join types, as numbered in the definitions' XML. */
  public static final int JOIN_INNER = 1;
  public static final int JOIN_LEFT_OUTER = 2;
  public static final int JOIN_RIGHT_OUTER = 3;
  public static final int JOIN_FULL_OUTER = 4;

  private String mDefFullName;
  private RowDef mRowDef;
  private ViewDefImpl mOwner;
  private int mOrderIndex;
  private boolean mReference;
  private boolean mReadOnly;
  private boolean mDeleteParticipant;
  private int mJoinType = JOIN_INNER;
  private String mSourceUsageName;
  private String mAssociationName;
  private String mAssociationEndName;
  private HashSet<String> mParentRowReferences;

  RowReference() {
    super(SCOPE_BASE);
  }

  /**
   * Returns the full name of the definition this usage names.
   */
  public String getDefFullName() {
    return mDefFullName != null ? mDefFullName : mRowDef == null ? null : mRowDef.getFullName();
  }

  void setDefFullName(String name) {
    mDefFullName = name;
    mRowDef = null;
  }

  /**
   * Returns the definition this usage names, loading it on first use.
   */
  public RowDef getRowDef() {
    if (mRowDef == null && mDefFullName != null) {
      mRowDef = (RowDef) MetaObjectManager.findMetaObject(mDefFullName, 0, RowDef.class, true);
    }
    return mRowDef;
  }

  void setRowDef(RowDef def) {
    mRowDef = def;
    mDefFullName = def == null ? null : def.getFullName();
  }

  /**
   * Returns the definition this usage names.
   */
  public RowDef getDef() {
    return getRowDef();
  }

  /**
   * Returns the number of attributes of the definition this usage names.
   */
  public int getAttributeCount() {
    RowDef d = getRowDef();
    return d == null ? 0 : d.getAttributeCount();
  }

  /**
   * Returns true if the definition this usage names is date-effective.
   */
  public boolean isEffectiveDated() {
    RowDef d = getRowDef();
    if (d instanceof ViewDefImpl) {
      return ((ViewDefImpl) d).isEffectiveDated();
    }
    return d instanceof EntityDefImpl && ((EntityDefImpl) d).isEffectiveDated();
  }

  /**
   * Returns the view definition this usage belongs to.
   */
  public ViewDefImpl getOwnerViewDef() {
    return mOwner;
  }

  void setOwnerViewDef(ViewDefImpl owner) {
    mOwner = owner;
  }

  /**
   * Returns the position of this usage in its view definition (0 is the
   * primary usage).
   */
  public int getOrderIndex() {
    return mOrderIndex;
  }

  void setOrderIndex(int index) {
    mOrderIndex = index;
  }

  /**
   * Returns true if this usage only looks up referenced rows.
   */
  public boolean isReference() {
    return mReference;
  }

  void setReference(boolean b) {
    mReference = b;
  }

  /**
   * Returns true if removing a row of the view removes the usage's entity
   * row too.
   */
  public boolean isDeleteParticipant() {
    return mDeleteParticipant;
  }

  void setDeleteParticipant(boolean b) {
    mDeleteParticipant = b;
  }

  public boolean isReadOnly() {
    return mReadOnly;
  }

  void setReadOnly(boolean b) {
    mReadOnly = b;
  }

  /**
   * Returns the join type of this usage (1 inner, 2 left outer, 3 right outer,
   * 4 full outer).
   */
  public int getJoinType() {
    return mJoinType;
  }

  void setJoinType(int joinType) {
    mJoinType = joinType;
  }

  /**
   * Returns the name of the usage this one is joined to, or null.
   */
  public String getSourceUsageName() {
    return mSourceUsageName;
  }

  /**
   * Returns the name of the association that joins this usage to its source.
   */
  public String getAssociationName() {
    return mAssociationName;
  }

  /**
   * Returns the name of the association end of this usage.
   */
  public String getAssociationEndName() {
    return mAssociationEndName;
  }

  /**
   * Sets the usage this one is joined to, the association joining them and
   * the association end of this usage, by name, as the XML gives them.
   */
  void setSourceUsage(String sourceUsageName, String associationName, String associationEndName) {
    mSourceUsageName = sourceUsageName;
    mAssociationName = associationName;
    mAssociationEndName = associationEndName;
  }

  /**
   * Returns the names of the usages this one is joined through, up to the
   * primary usage.
   */
  public HashSet<String> getParentRowReferences() {
    if (mParentRowReferences == null && mSourceUsageName != null && mOwner != null) {
      HashSet<String> names = new HashSet<String>();
      String src = mSourceUsageName;
      while (src != null && names.add(src)) {
        RowReference ref = mOwner.lookupEntityReference(src);
        src = ref == null ? null : ref.getSourceUsageName();
      }
      mParentRowReferences = names;
    }
    return mParentRowReferences;
  }

  /**
   * Returns the view attributes of the owner view that come from this usage.
   */
  public ViewAttributeDefImpl[] getViewAttributeDefImpls() {
    List<ViewAttributeDefImpl> res = new ArrayList<ViewAttributeDefImpl>();
    if (mOwner != null) {
      for (Object o : mOwner.getAttributeDefs()) {
        ViewAttributeDefImpl va = (ViewAttributeDefImpl) o;
        if (va.getEntityReference() == this) {
          res.add(va);
        }
      }
    }
    return res.toArray(new ViewAttributeDefImpl[res.size()]);
  }

  /**
   * Returns the view attribute of the owner view that maps the named attribute
   * of this usage, or null.
   */
  public ViewAttributeDefImpl findViewAttributeDefImpl(String entityAttrName) {
    for (ViewAttributeDefImpl va : getViewAttributeDefImpls()) {
      AttributeDefImpl ea = va.getEntityAttributeDef();
      if (ea != null && ea.getName().equals(entityAttrName)) {
        return va;
      }
    }
    return null;
  }

  /**
   * Returns true if both usages name the same usage of the same definition.
   */
  public static boolean isSame(RowReference r1, RowReference r2) {
    if (r1 == r2) {
      return true;
    }
    if (r1 == null || r2 == null) {
      return false;
    }
    return eq(r1.getName(), r2.getName()) && eq(r1.getDefFullName(), r2.getDefFullName());
  }

  private static boolean eq(Object a, Object b) {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * Reads the usage from its XML element (<code>EntityUsage</code>).
   */
  void loadFromXML(DefElement elem) {
    setName(elem.readString("Name"));
    String def = elem.readString("Entity");
    if (def == null) {
      def = elem.readString("ViewObject");
    }
    mDefFullName = def;
    mReference = Boolean.parseBoolean(elem.readString("Reference"));
    mReadOnly = Boolean.parseBoolean(elem.readString("ReadOnly"));
    mDeleteParticipant = Boolean.parseBoolean(elem.readString("DeleteParticipant"));
    mSourceUsageName = elem.readString("SourceUsage");
    mAssociationName = elem.readString("Association");
    mAssociationEndName = elem.readString("AssociationEnd");
    String jt = elem.readString("JoinType");
    if (jt != null) {
      jt = jt.toUpperCase();
      mJoinType = jt.startsWith("LEFT") ? JOIN_LEFT_OUTER : jt.startsWith("RIGHT") ? JOIN_RIGHT_OUTER
        : jt.startsWith("FULL") ? JOIN_FULL_OUTER : JOIN_INNER;
    }
    loadProperties(elem);
  }

  public String getDefXMLElementTag() {
    return "EntityUsage";
  }

  /**
   * Writes what {@link #loadFromXML} reads back: the definition, the flags that are set, and the
   * usage it is joined to, by which association and join.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    jos.writeString("Entity", getDefFullName());
    if (mReference) {
      jos.writeBoolean("Reference", true);
    }
    if (mReadOnly) {
      jos.writeBoolean("ReadOnly", true);
    }
    if (mDeleteParticipant) {
      jos.writeBoolean("DeleteParticipant", true);
    }
    jos.writeString("SourceUsage", mSourceUsageName);
    jos.writeString("Association", mAssociationName);
    jos.writeString("AssociationEnd", mAssociationEndName);
    if (mJoinType != JOIN_INNER) {
      jos.writeString("JoinType", mJoinType == JOIN_LEFT_OUTER ? "LEFT OUTER JOIN"
                      : mJoinType == JOIN_RIGHT_OUTER ? "RIGHT OUTER JOIN" : "FULL OUTER JOIN");
    }
  }
}
