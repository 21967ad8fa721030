package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.jbo.StructureDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.xml.DefElement;

/**
 * The personalization of a view definition: personalized and added attributes
 * and view link accessors, view accessors, lists of values, the view criteria
 * applied to the view and changed clause flags.
 */
public class PDefViewObject extends PDefRow {
  private final LinkedHashMap<String, ViewAccessorDef> mViewAccessors = new LinkedHashMap<String, ViewAccessorDef>();
  private final LinkedHashMap<String, ListBindingDef> mListBindings = new LinkedHashMap<String, ListBindingDef>();
  private final ArrayList<String> mApplyVCNames = new ArrayList<String>();
  private final LinkedHashMap<String, ViewCriteria> mViewCriterias = new LinkedHashMap<String, ViewCriteria>();
  private int mSelectClauseFlags = -1;
  private int mFromClauseFlags = -1;

  /**
   * Creates an empty personalization.
   */
  public PDefViewObject() {
    super();
  }

  /**
   * Creates the personalization of the given view definition.
   */
  public PDefViewObject(ViewDefImpl viewDef) {
    super(viewDef);
  }

  /**
   * Finds the personalization of the named view definition, or null.
   */
  public static PDefViewObject findDefObject(String name) {
    return (PDefViewObject) MetaObjectManager.findPersMetaObject(name, 211, PDefViewObject.class, true);
  }

  /**
   * Reads a personalization from the element of a view usage; null when the
   * element personalizes nothing.
   * @param pVO the personalization to read into, or null for a new one
   * @param xmlElement the element
   * @param inclSelWhereOrder whether clause flags are read
   */
  static PDefViewObject loadFromXML(PDefViewObject pVO, DefElement xmlElement, boolean inclSelWhereOrder) {
    boolean has = !xmlElement.getSimilarChildrenList("ViewAttribute").isEmpty()
      || !xmlElement.getSimilarChildrenList("ViewAccessor").isEmpty()
      || !xmlElement.getSimilarChildrenList(ListBindingDef.ELEM_LIST_BINDING).isEmpty();
    if (!has && !(inclSelWhereOrder && xmlElement.readString("SelectListFlags") != null)) {
      return pVO;
    }
    if (pVO == null) {
      pVO = new PDefViewObject();
    }
    pVO.loadContents(xmlElement, inclSelWhereOrder);
    return pVO;
  }

  public String getDefXMLElementTag() {
    return "PDefViewObject";
  }

  @Override
  public DefinitionObject findStaticDefinitionObject(String fullName) {
    return ViewDefImpl.findDefObject(fullName);
  }

  /**
   * Adds a SQL-calculated attribute.
   */
  public ViewAttributeDefImpl addViewAttribute(String name, String expression, Class javaType) {
    ViewAttributeDefImpl va = new ViewAttributeDefImpl(getDefScope());
    va.setName(name);
    va.setJavaType(javaType);
    va.setAliasName(name.toUpperCase());
    va.setExpression(expression);
    va.setAttributeKind(expression != null ? AttributeDefImpl.KIND_SQL_DERIVED : AttributeDefImpl.KIND_TRANSIENT);
    addAttribute(va);
    return va;
  }

  /**
   * Adds a view link accessor.
   */
  public ViewAttributeDefImpl addViewLinkAccessor(String accessorName, String viewLinkDefName, Class accessorType) {
    ViewAttributeDefImpl va = new ViewAttributeDefImpl(getDefScope());
    va.setName(accessorName);
    va.setViewLinkName(viewLinkDefName);
    va.setJavaType(accessorType);
    va.setAttributeKind(AttributeDefImpl.KIND_ASSOCIATED_ROWITERATOR);
    va.setUpdateableFlag(AttributeDefImpl.UPD_READONLY);
    addAttribute(va);
    return va;
  }

  public void addViewAccessorDef(ViewAccessorDef vad) {
    mViewAccessors.put(vad.getName(), vad);
    setDirty(true);
  }

  /**
   * Returns the named view accessor of the personalization or the view
   * definition, or null.
   */
  public ViewAccessorDef lookupViewAccessorDef(String name) {
    ViewAccessorDef vad = mViewAccessors.get(name);
    if (vad == null && getRowDef() instanceof ViewDefImpl) {
      vad = ((ViewDefImpl) getRowDef()).lookupViewAccessorDef(name);
    }
    return vad;
  }

  /**
   * Returns the view accessors the personalization adds.
   */
  public ArrayList getViewAccessorDefs() {
    return new ArrayList(mViewAccessors.values());
  }

  public void addListBindingDef(ListBindingDef lbd) {
    mListBindings.put(lbd.getName(), lbd);
    setDirty(true);
  }

  /**
   * Returns the named list of values of the personalization or the view
   * definition, or null.
   */
  public ListBindingDef lookupListBindingDef(String name) {
    ListBindingDef lbd = mListBindings.get(name);
    if (lbd == null && getRowDef() instanceof ViewDefImpl) {
      lbd = ((ViewDefImpl) getRowDef()).lookupListBindingDef(name);
    }
    return lbd;
  }

  /**
   * Returns the lists of values the personalization adds.
   */
  public ArrayList getListBindingDefs() {
    return new ArrayList(mListBindings.values());
  }

  /**
   * Makes an empty view criteria over the personalized view definition.
   */
  public ViewCriteria createViewCriteria() {
    return new ViewCriteriaImpl(getDefManager(), (StructureDef) getRowDef());
  }

  /**
   * Adds a view criteria to the personalization, replacing one of the same
   * name.
   */
  public void putViewCriteria(String name, ViewCriteria vc) {
    mViewCriterias.put(name, vc);
    setDirty(true);
  }

  /**
   * Returns the named view criteria of the personalization or of the view
   * definition, or null.
   */
  public ViewCriteria getViewCriteria(String name) {
    ViewCriteria vc = mViewCriterias.get(name);
    if (vc == null && getRowDef() instanceof ViewDefImpl) {
      vc = ((ViewDefImpl) getRowDef()).getViewCriteria(name);
    }
    return vc;
  }

  /**
   * Returns the view criteria of the view definition and those the
   * personalization adds.
   */
  public ViewCriteria[] getAllViewCriterias() {
    LinkedHashMap<String, ViewCriteria> all = new LinkedHashMap<String, ViewCriteria>();
    if (getRowDef() instanceof ViewDefImpl) {
      for (ViewCriteria vc : ((ViewDefImpl) getRowDef()).getAllViewCriterias()) {
        all.put(vc.getName(), vc);
      }
    }
    all.putAll(mViewCriterias);
    return all.values().toArray(new ViewCriteria[all.size()]);
  }

  public String[] getAllViewCriteriaNames() {
    ViewCriteria[] vcs = getAllViewCriterias();
    String[] names = new String[vcs.length];
    for (int i = 0; i < vcs.length; i++) {
      names[i] = vcs[i].getName();
    }
    return names;
  }

  /**
   * Adds the name of a view criteria the personalized view applies.
   */
  public void setApplyViewCriteriaName(String name) {
    if (!mApplyVCNames.contains(name)) {
      mApplyVCNames.add(name);
      setDirty(true);
    }
  }

  public String[] getApplyViewCriteriaNames() {
    return mApplyVCNames.toArray(new String[mApplyVCNames.size()]);
  }

  /**
   * Sets the view criteria the personalized view applies: the name is added
   * to those applied, or, when not appending, replaces them.
   * @param name the criteria's name
   * @param append true to add to the applied criteria
   */
  public void setApplyViewCriteriaName(String name, boolean append) {
    if (!append) {
      mApplyVCNames.clear();
    }
    setApplyViewCriteriaName(name);
    setDirty(true);
  }

  /**
   * Applies the personalization to a view object instance: the view object
   * takes it as its personalizer, gains the attributes it adds (those it has
   * not yet), the personalized attribute settings and its view criteria, and,
   * when asked, applies the criteria the personalization applies (after those
   * already applied).
   * @param vo the view object
   * @param applyViewCriteria true to apply the personalization's criteria
   */
  public void applyPersonalization(ViewObjectImpl vo, boolean applyViewCriteria) {
    vo.setPersonalizer(this);
    ViewDefImpl def = vo.getViewDef();
    for (Object o : getAttributeDefs()) {
      AttributeDefImpl a = (AttributeDefImpl) o;
      if (def.lookupAttributeDef(a.getName()) == null) {
        def.addAttributeDef(a.makeClone());
      }
    }
    applyPersonalization(0, def);
    for (ViewCriteria vc : mViewCriterias.values()) {
      vo.putViewCriteria(vc.getName(), vc);
    }
    if (applyViewCriteria) {
      for (String name : mApplyVCNames) {
        vo.setApplyViewCriteriaName(name, true);
      }
    }
  }

  /**
   * Returns a view criteria manager over the personalization's view criteria:
   * criteria put through it are kept (and saved) with the personalization,
   * and its applied criteria are the personalization's.
   */
  public ViewCriteriaManager getViewCriteriaManager() {
    return new ViewCriteriaManager() {
      public ViewCriteria getViewCriteria(String name) {
        return PDefViewObject.this.getViewCriteria(name);
      }

      public void putViewCriteria(String name, ViewCriteria vc) {
        PDefViewObject.this.putViewCriteria(name, vc);
      }

      public void setApplyViewCriteriaNames(String[] names) {
        mApplyVCNames.clear();
        if (names != null) {
          for (String n : names) {
            setApplyViewCriteriaName(n);
          }
        }
        setDirty(true);
      }

      public String getViewCriteriaClause(boolean forQuery) {
        StringBuilder sb = new StringBuilder();
        for (String n : mApplyVCNames) {
          ViewCriteria vc = getViewCriteria(n);
          String clause = vc == null ? null : new CriteriaAdapterImpl().getCriteriaClause(vc);
          if (clause != null && clause.length() > 0) {
            sb.append(sb.length() == 0 ? "(" : " AND (").append(clause).append(')');
          }
        }
        return sb.length() == 0 ? null : sb.toString();
      }

      public String[] getAllViewCriteriaNames() {
        return PDefViewObject.this.getAllViewCriteriaNames();
      }

      public ViewCriteria[] getAllViewCriterias() {
        return PDefViewObject.this.getAllViewCriterias();
      }

      public ViewCriteria removeViewCriteria(String name) {
        mApplyVCNames.remove(name);
        ViewCriteria vc = mViewCriterias.remove(name);
        setDirty(true);
        return vc;
      }

      public void applyViewCriteria(ViewCriteria vc) {
        if (vc == null) {
          mApplyVCNames.clear();
          setDirty(true);
          return;
        }
        if (mViewCriterias.get(vc.getName()) != vc) {
          PDefViewObject.this.putViewCriteria(vc.getName(), vc);
        }
        setApplyViewCriteriaName(vc.getName());
      }

      public String[] getApplyViewCriteriaNames() {
        return PDefViewObject.this.getApplyViewCriteriaNames();
      }

      public void removeApplyViewCriteriaName(String name) {
        if (mApplyVCNames.remove(name)) {
          setDirty(true);
        }
      }
    };
  }

  public void setSelectClauseFlags(int flags) {
    mSelectClauseFlags = flags;
    setDirty(true);
  }

  public void setFromClauseFlags(int flags) {
    mFromClauseFlags = flags;
    setDirty(true);
  }

  @Override
  public void applyPersonalization(int apply, Object obj) {
    super.applyPersonalization(apply, obj);
    if (obj instanceof ViewDefImpl) {
      ViewDefImpl vd = (ViewDefImpl) obj;
      if (mSelectClauseFlags >= 0) {
        vd.setSelectClauseFlags(mSelectClauseFlags);
      }
      if (mFromClauseFlags >= 0) {
        vd.setFromClauseFlags(mFromClauseFlags);
      }
    }
  }

  /**
   * Writes the clause flags the personalization sets.
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    if (mSelectClauseFlags >= 0) {
      jos.writeInt("SelectListFlags", mSelectClauseFlags);
    }
    if (mFromClauseFlags >= 0) {
      jos.writeInt("FromListFlags", mFromClauseFlags);
    }
  }

  /**
   * Writes the attributes, then the view accessors, lists of values and view
   * criteria the personalization adds and the names of the criteria it
   * applies.
   */
  @Override
  public void writeChildren(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeChildren(jos);
    if (getEditObject() != null) {
      return;
    }
    for (ViewAccessorDef vad : mViewAccessors.values()) {
      jos.writeObject(vad);
    }
    for (ListBindingDef lbd : mListBindings.values()) {
      jos.writeObject(lbd);
    }
    for (ViewCriteria vc : mViewCriterias.values()) {
      ((ViewCriteriaImpl) vc).writeObject(jos);
    }
    for (String name : mApplyVCNames) {
      PDefViewCriteria pvc = new PDefViewCriteria();
      pvc.setName(name);
      jos.writeObject(pvc);
    }
  }

  @Override
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    super.loadXMLContents(xmlElement, fullName);
    loadContents(xmlElement, true);
    for (Object o : xmlElement.getSimilarChildrenList("ViewCriteria")) {
      ViewCriteriaImpl vc = new ViewCriteriaImpl(getDefManager(), (StructureDef) getRowDef());
      vc.loadXMLContents((DefElement) o);
      mViewCriterias.put(vc.getName(), vc);
    }
    for (Object o : xmlElement.getSimilarChildrenList("ViewCriteriaUsage")) {
      mApplyVCNames.add(((DefElement) o).readString("Name"));
    }
  }

  private void loadContents(DefElement xmlElement, boolean inclSelWhereOrder) {
    loadAttributes(xmlElement, true);
    for (Object o : xmlElement.getSimilarChildrenList("ViewAccessor")) {
      ViewAccessorDef vad = new ViewAccessorDef();
      vad.loadFromXML((DefElement) o);
      mViewAccessors.put(vad.getName(), vad);
    }
    for (Object o : xmlElement.getSimilarChildrenList(ListBindingDef.ELEM_LIST_BINDING)) {
      ListBindingDef lbd = new ListBindingDef(getDefManager(), getDefScope());
      lbd.loadXMLContents((DefElement) o, null);
      mListBindings.put(lbd.getName(), lbd);
    }
    if (inclSelWhereOrder) {
      String s = xmlElement.readString("SelectListFlags");
      if (s != null) {
        mSelectClauseFlags = Integer.parseInt(s);
      }
      s = xmlElement.readString("FromListFlags");
      if (s != null) {
        mFromClauseFlags = Integer.parseInt(s);
      }
    }
  }
}
