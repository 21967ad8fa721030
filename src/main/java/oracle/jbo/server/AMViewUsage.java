/*
 * Records how an application module builds and tailors one view object instance: from a named view
 * definition, a raw query, or an entity name plus select/from/where/order-by clauses.
 * createViewObject builds the instance, resolves bound parameters, applies personalized copies of
 * the applied view criteria, copies bind variables, applies personalization, and then creates
 * detail view links. loadXMLContents and writeContents/writeChildren map the fields to and from
 * XML elements. The diff methods compare this usage against an original copy, and the apply
 * methods merge the changes back, setting the dirty flag.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.NoDefException;
import oracle.jbo.VariableManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewObject;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.common.ViewCriteriaImpl;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 * Object that contains all information known by the AppModule using the ViewObject
 */
public class AMViewUsage extends AMCompBase {
  /**
   * createViewObject checks mDefName first and mQuery second. The constructors set at most one of
   * the two.
   */
  private String mDefName; /* ViewObject/View Definition name or null if selectClause */
  private String mQuery; /* ViewObject/View Definition query or null if selectClause,... */

  /**
   * The entity name and the four clauses are used only when mDefName and mQuery are both null.
   * loadXMLContents reads the clauses only when an EntityName element is present.
   */
  private String mEOName; /* EO's definition object name */
  private String mSelectClause; /* select clause.  May be used in place of ViewDefImpl ("SelectList" xml tag) */
  private String mFromClause; /* from clause. (ditto) */
  private String mWhereClause; /* where clause. (ditto) */
  private String mOrderByClause; /* order by clause. (ditto) */

  private String mVOImplClassName; /* The ViewObject implementation class name */
  /**
   * The personalization definition is created lazily by personalizeViewUsage or loaded from XML.
   * isDirty treats it as dirty while it is new or dirty.
   */
  private PDefViewObject mPDefViewObject;

  /**
   * Stays null until the first addDetailViewLink call, so getDetailViewLinks can return null.
   */
  private ArrayList mDetailViewLinks;

  /* map platform string to proxy class name */
  /* Note that multiple platforms can be mapped to a single proxy class */
  private HashMap mProxyClassNames = new HashMap(3);
  /**
   * Row proxy classes are kept in a separate map from view object proxy classes, so the two sets
   * of platform keys can differ.
   */
  private HashMap mRowProxyClassNames = new HashMap(3);

  /**
   * Applied View Criterias
   */
  private ArrayList<PDefViewCriteria> mAppliedViewCriteria = null;
  
 /**
  * Saves the Parameter binding map.
  */
  private BoundParameters mBoundParameters = null;    

  AMViewUsage(int defScope) {
    super(defScope);
  }

  /**
   * isDef decides which field gets the string, and the other stays null. For example, isDef=false
   * stores a query, so createViewObject takes the query branch.
   */
  AMViewUsage(int defScope, String voName, String defNameOrQuery, boolean isDef) {
    super(defScope);

    setName(voName);
    if (isDef)
      mDefName = defNameOrQuery;
    else
      mQuery = defNameOrQuery;
  }

  /**
   * mDefName and mQuery stay null here, so createViewObject falls through to
   * createViewObjectFromQueryClauses with these values.
   */
  AMViewUsage(int defScope, String voName, String eoName, String selectClause,
              String fromClause, String whereClause, String orderByClause) {
    super(defScope);

    setName(voName);
    mEOName = eoName;
    mSelectClause = selectClause;
    mFromClause = fromClause;
    mWhereClause = whereClause;
    mOrderByClause = orderByClause;
  }

  protected void setParent(oracle.jbo.common.NamedObjectImpl par) {
    super.setParent(par);
  }

  /**
   * The usage counts as dirty when the base flag is set or when its personalization is new or has
   * unsaved changes.
   */
  public boolean isDirty() {
    boolean b = super.isDirty();
    if (!b && (mPDefViewObject != null))
      b = mPDefViewObject.isNew() || mPDefViewObject.isDirty();
    return b;
  }

  /**
   * Creates the view object from whichever source is set, then layers configuration on in a fixed
   * order: bound parameters, applied criteria, bind variable expressions, this usage's
   * personalization, the personalization from the module definition, and finally detail view
   * links.
   */
  ViewObject createViewObject(ApplicationModuleImpl am, String voName) {
    ViewObjectImpl vo;
    if (mDefName != null) {
      vo = (ViewObjectImpl)am.doCreateViewObject(voName,
                                                 ViewDefImpl.findDefObject(mDefName),
                                                 false);
    }
    else if (mQuery != null)
      vo = (ViewObjectImpl)am.createViewObjectFromQueryStmt(voName, mQuery,
                                                            getVOImplClassName());
    else
      vo =
          (ViewObjectImpl)am.createViewObjectFromQueryClauses(voName, mEOName,
                                                              getSelectClause(),
                                                              getFromClause(),
                                                              getWhereClause(),
                                                              getOrderByClause());
    // getBoundParameters creates an empty BoundParameters when none exists, so resolve always
    // runs, even for usages without parameters.
    BoundParameters bp = getBoundParameters();
    bp.resolve(vo);
    ViewCriteria vc = null;
    ViewCriteriaManager vcMgr = vo.getViewCriteriaManager();
    ViewDefImpl vDef = vo.getViewDef();
    List<PDefViewCriteria> pVCs = getAppliedViewCriterias();
    // Null means no criteria were ever applied, and then the criteria manager's apply list is left
    // untouched.
    if (pVCs != null) {
      int size = pVCs.size();
      PDefViewCriteria pVC = null;
      ArrayList<String> applyVCNames = new ArrayList<String>(size);
      for (int i = 0; i < size; i++) {
        pVC = pVCs.get(i);
        String vcName = pVC.getName();
        vc =
            new ViewCriteriaImpl(MetaObjectManager.getSingleton(), vo);
        ViewCriteria vcDef = vDef.getViewCriteria(vcName);
        // An applied criteria with no counterpart in the view definition aborts the call, and the
        // view object already created is not returned.
        if (vcDef == null)
          throw new NoDefException(173, 
                                   vcName);
        vc.copyFrom(vcDef);
        vc.setViewObject(vo);
        pVC.applyPersonalization(vc);
        // Criteria still marked required after personalization are neither registered nor applied.
        // For example, with three entries of which one is required, the apply list gets two names.
        if (!vc.isRequired()) {
          vcMgr.putViewCriteria(vc.getName(), vc);
          applyVCNames.add(vc.getName());
        }
      }
      // Replaces the apply list with exactly the collected names, in list order. If every entry is
      // required, the array is empty.
      vcMgr.setApplyViewCriteriaNames(applyVCNames.toArray(new String[applyVCNames.size()]));
    }

    /**
     * Copy Bound Parameter Values and apply personalization changes
    */
    List bvs = null;
    // This reads the field directly rather than calling the getter, so no BoundParameters object
    // is created here just to find it empty.
    if (mBoundParameters != null) {
      bvs = getBoundParameterList();
    if (bvs != null && bvs.size() > 0) {
      VariableManager varMgr = vo.ensureVariableManager();
      for (int i = 0; i < bvs.size(); i++) {
        VariableImpl var = (VariableImpl)bvs.get(i);
        // move the variable to the VO's VariableManager if its not already there
        VariableImpl voVar = (VariableImpl)varMgr.lookupVariable(var.getName());
        // A new variable is added when the name is unknown to the view object or is resolved from
        // a different variable manager. In the second case, the kind, Java type and properties of
        // the found variable are copied onto the new one.
        if (voVar == null || voVar.getVariableManager() != varMgr) {
          VariableImpl newVOVar = (VariableImpl)varMgr.addVariable(var.getName());
          if (voVar != null) { //in this case the passed-in var must have come from a different VM
            newVOVar.setVariableKind(voVar.getVariableKind());
            newVOVar.setJavaType(voVar.getJavaType());
            newVOVar.setPropertyMap(voVar.getPropertyMap());
          } else //in this case it must have come from a different VO
            newVOVar.setVariableKind("viewcriteria");
          voVar = newVOVar;
        }
        // The transient expression is copied in every case, whether the variable already existed
        // or was just added.
        voVar.setTransientExpression(var.getTransientExpression());
      }
    }
    }
    
    // When the view object has already finished creation, the personalization is applied at once.
    // Otherwise it is handed over with setPersonalizer to be applied later.
    if (mPDefViewObject != null) {
      if (vo.isCreatedCalled())
        mPDefViewObject.applyPersonalization(vo, true);
      else
        vo.setPersonalizer(mPDefViewObject);
    }

    // Personalization stored on the owning module definition is looked up by this usage's name and
    // handled the same way as the usage's own personalization.
    if (getParent() instanceof ApplicationModuleDefImpl) {
      ApplicationModuleDefImpl amDef =
        (ApplicationModuleDefImpl)getParent();
      PDefApplicationModule pDefAM =
        (PDefApplicationModule)amDef.getPersDef();
      if (pDefAM != null) {
        PDefViewObject pDefVO =
          pDefAM.lookupPersonalizedViewUsage(getName());
        if (pDefVO != null) {
          if (vo.isCreatedCalled())
            pDefVO.applyPersonalization(vo, true);
          else
            vo.setPersonalizer(pDefVO);
        }
      }
    }

    // Now things are all set up; create any detail viewlinks
    ViewLinkUsage[] detailVLUs =
      am.getViewLinkUsagesForDetailVO(vo.getName());
    // Detail link usages are looked up by the view object's name, and null means there are none.
    if (detailVLUs != null) {
      for (int j = 0; j < detailVLUs.length; j++)
        detailVLUs[j].createViewLink(am);
    }
    return vo;
  }

  /**
   * Each platform maps to one class name, so a later call for the same platform replaces the
   * earlier one. Every call marks the usage dirty.
   */
  public void setProxyClassName(String platform, String className) {
    mProxyClassNames.put(platform, className);
    setDirty(true);
  }

  public String getProxyClassName(String platform) {
    return (String)mProxyClassNames.get(platform);
  }

  public void setRowProxyClassName(String platform, String className) {
    mRowProxyClassNames.put(platform, className);
    setDirty(true);
  }

  public String getRowProxyClassName(String platform) {
    return (String)mRowProxyClassNames.get(platform);
  }

  /**
   * Lists only the platforms that have a view object proxy. Row proxy platforms come from
   * getRowPlatforms.
   */
  public Iterator getPlatforms() {
    return mProxyClassNames.keySet().iterator();
  }

  public Iterator getRowPlatforms() {
    return mRowProxyClassNames.keySet().iterator();
  }

  public String getDefName() {
    return mDefName;
  }

  public String getQuery() {
    return mQuery;
  }

  public String getEOName() {
    return mEOName;
  }

  public String getSelectClause() {
    return mSelectClause;
  }

  public String getFromClause() {
    return mFromClause;
  }

  public String getWhereClause() {
    return mWhereClause;
  }

  public String getOrderByClause() {
    return mOrderByClause;
  }

  void setVOImplClassName(String voImplClassName) {
    mVOImplClassName = voImplClassName;
  }

  String getVOImplClassName() {
    return mVOImplClassName;
  }

  /**
   * Creates the personalization once and returns the same object on later calls. The view
   * definition is null when the usage is not definition-based. A usage named EmpVO gets the full
   * name _PDef_EmpVO.
   */
  public PDefViewObject personalizeViewUsage() {
    if (mPDefViewObject == null) {
      ViewDefImpl viewDef = (mDefName != null) ? ViewDefImpl.findDefObject(mDefName) : null;
      mPDefViewObject = new PDefViewObject(viewDef);
      mPDefViewObject.setFullName("_PDef_" + getName(), false);
    }
    return mPDefViewObject;
  }

  void addDetailViewLink(ViewLinkUsage vl) {
    if (mDetailViewLinks == null)
      mDetailViewLinks = new ArrayList(4);

    mDetailViewLinks.add(vl);
  }

  ArrayList getDetailViewLinks()    {
    return mDetailViewLinks;
  }

  public List<PDefViewCriteria> getAppliedViewCriterias() {
    return (mAppliedViewCriteria);
  }

  /**
   * A null argument is ignored. A criteria owned by another parent is copied and re-parented, so
   * every entry added here is parented by this usage. Names are not checked for duplicates.
   */
  public void addAppliedViewCriteria(PDefViewCriteria pVC) {
    if (pVC == null) {
      return;
    }
    if (mAppliedViewCriteria == null) {
      mAppliedViewCriteria = new ArrayList<PDefViewCriteria>(10);
    }
    if (pVC.getParent() != this) { //Might be coming from a different file; So copy it.
      PDefViewCriteria newPVC = new PDefViewCriteria();
      newPVC.copyFrom(pVC);
      newPVC.setParent(this);
      pVC = newPVC;
    }
    mAppliedViewCriteria.add(pVC);
    setDirty(true);
  }

  /**
   * Linear scan that returns the first entry whose name matches, or null when the list is absent
   * or empty.
   */
  public PDefViewCriteria lookupAppliedViewCriteria(String name) {
    PDefViewCriteria pVC = null;
    if (mAppliedViewCriteria != null && mAppliedViewCriteria.size() > 0) {
      for (int j = 0; j < mAppliedViewCriteria.size(); j++) {
        pVC = mAppliedViewCriteria.get(j);
        if (pVC.getName().equals(name)) {
          return (pVC);
        }
      }
    }
    return (null);
  }

  /**
   * Removes only the first entry with a matching name, and marks the usage dirty only when
   * something was removed.
   */
  public boolean removeAppliedViewCriteria(String pVCName) {
    PDefViewCriteria pVC = null;
    if (mAppliedViewCriteria != null) {
      for (int j = 0; j < mAppliedViewCriteria.size(); j++) {
        pVC = mAppliedViewCriteria.get(j);
        if (pVCName.equals(pVC.getName())) {
          boolean retVal =
            mAppliedViewCriteria.remove(j) != null;
          setDirty(true);
          return retVal;
        }
      }
    }
    return false;
  }

  /**
   * Lazily creates the parameter holder with this usage's scope and owner. Creating it does not
   * mark the usage dirty.
   */
  public BoundParameters getBoundParameters() {
    if (mBoundParameters == null) {
      mBoundParameters = new BoundParameters(this.getDefScope());
      mBoundParameters.setOwner(this);
    }
    return mBoundParameters;
  }

  /**
   * Unlike getBoundParameters, this never creates the holder and returns null when there is none.
   */
  public List getBoundParameterList() {
    if (mBoundParameters != null) {
      return mBoundParameters.getBoundParameterList();
    }
    return null;
  }
  
  public void addBoundParameter(String name, String expr) {
    getBoundParameters().addBoundParameter(name, expr);
    setDirty(true);
  }

  public String getDefXMLElementTag() {
    return "ViewUsage";
  }

  /**
   * Writes the base children, then the personalization, then the applied criteria against the
   * original's list through updateChildrenList, and finally the bound parameters.
   */
  public void writeChildren(DefWriter jos) {
    super.writeChildren(jos);

    AMViewUsage origObject = (AMViewUsage)getOrigObject();

    if (mPDefViewObject != null)
      jos.writeObject(mPDefViewObject);
    List<PDefViewCriteria> orgPVCs =
      origObject != null ? origObject.getAppliedViewCriterias() : null;
    updateChildrenList(jos, mAppliedViewCriteria, orgPVCs, false, false, false);
    if (mBoundParameters != null)
      jos.writeObject(mBoundParameters);
  }

  /**
   * Only non-null fields are written. The element names are the ones loadXMLContents reads and
   * DIFF_STRING_ELEMS lists.
   */
  public void writeContents(DefWriter jos) {
    if (mDefName != null)
      jos.writeString("ViewObjectName", mDefName);

    if (mEOName != null) {
      jos.writeString("EntityName", mEOName);
    }
    if (mSelectClause != null) {
      jos.writeString("SelectList", mSelectClause);
    }
    if (mFromClause != null) {
      jos.writeString("FromList", mFromClause);
    }
    if (mWhereClause != null) {
      jos.writeString("Where", mWhereClause);
    }
    if (mOrderByClause != null) {
      jos.writeString("OrderBy", mOrderByClause);
    }
    if (mQuery != null)
      jos.writeString("Query", mQuery);
  }

  /**
   * The full name is set only when a Name element exists. Clause elements are read only alongside
   * EntityName, and in that case inclSelWhereOrder becomes false before it is passed to
   * PDefViewObject.loadFromXML. Only the first PDefViewObject child is used. The usage ends not
   * dirty and not new.
   */
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    boolean inclSelWhereOrder = true;
    String strVal = xmlElement.readString("Name");
    if (strVal != null) {
      setName(strVal);
      if (fullName != null)
        setFullName(fullName);
    }

    strVal = xmlElement.readString("ViewObjectName");
    if (strVal != null)
      mDefName = strVal;
    strVal = xmlElement.readString("EntityName");
    if (strVal != null) {
      mEOName = strVal;
      strVal = xmlElement.readString("SelectList");
      if (strVal != null)
        mSelectClause = strVal;
      strVal = xmlElement.readString("FromList");
      if (strVal != null)
        mFromClause = strVal;
      strVal = xmlElement.readString("Where");
      if (strVal != null)
        mWhereClause = strVal;
      strVal = xmlElement.readString("OrderBy");
      if (strVal != null)
        mOrderByClause = strVal;
      inclSelWhereOrder = false;
    }
    strVal = xmlElement.readString("Query");
    if (strVal != null)
      mQuery = strVal;

    ArrayList dynChildren;

    dynChildren = xmlElement.getSimilarChildrenList("PDefViewObject");
    if (dynChildren != null && dynChildren.size() > 0) {
      PDefViewObject pVO = new PDefViewObject();
      pVO.loadXMLContents((DefElement)dynChildren.get(0), null);
      mPDefViewObject = pVO;
    } else
      mPDefViewObject =
          PDefViewObject.loadFromXML(null, xmlElement, inclSelWhereOrder);

    loadViewCriteriaUsage(xmlElement);
    loadBoundParameters(xmlElement);

    setDirty(false);
    setNew(false);
  }


  /**
   * When there is no ViewCriteriaUsage element, the existing list is kept. When there is at least
   * one, the list is cleared and rebuilt. The Name attribute is set after loadXMLContents, so it
   * takes precedence.
   */
  public void loadViewCriteriaUsage(DefElement xmlElement) {
    ArrayList dynChildren =
      xmlElement.getSimilarChildrenList("ViewCriteriaUsage");
    int size;
    if (dynChildren != null && (size  = dynChildren.size()) > 0) {
      if (mAppliedViewCriteria == null) {
        mAppliedViewCriteria = new ArrayList<PDefViewCriteria>(size);
      } else {
        mAppliedViewCriteria.clear();
      }
      String vcuName = null;
      PDefViewCriteria pVC = null;
      for (int i = 0; i < size; i++) {
        pVC = new PDefViewCriteria();
        vcuName =
            ((DefElement)dynChildren.get(i)).readString("Name");
        pVC.loadXMLContents((DefElement)dynChildren.get(i));
        pVC.setName(vcuName);
        pVC.setParent(this);
        mAppliedViewCriteria.add(pVC);
      }
    }
  }

  /**
   * Only the first ParameterMap element is loaded, into the existing holder or a new one.
   */
  public void loadBoundParameters(DefElement xmlElement) {
    ArrayList dynChildren =
      xmlElement.getSimilarChildrenList("ParameterMap");

    if (dynChildren != null && dynChildren.size() > 0) {
      BoundParameters bp = getBoundParameters();
      bp.loadXMLContents((DefElement)dynChildren.get(0), null);
    }
  }

  /**
   * The array order is relied on: diffContents builds value arrays in this order, and
   * applyDiffContents maps each index to a field in its switch.
   */
  private static final String[] DIFF_STRING_ELEMS =
    new String[] { "ViewObjectName", "EntityName", "SelectList", "FromList",
      "Where", "OrderBy", "Query" };

  /**
   * Compare the contents (the immediate properties) of the contents of this Definition with the original,
   * and update the difMap with one entry per Difference.
   * Subclasses with properties should call the base class implementation to compare the base class fields,
   * and then compare the subclass fields.
   */
  public DifferDetails diffContents(DiffMergeable docDef,
                                    DiffMergeable orgDef,
                                    DifferDetails difDetails) {
    // The edited and original value arrays run parallel to DIFF_STRING_ELEMS. When there is no
    // original, a null array is passed, so each non-null edited value can register as a
    // difference.
    difDetails = super.diffContents(docDef, orgDef, difDetails);
    AMViewUsage orgVU = (AMViewUsage)orgDef;

    String[] editStringValues =
    { mDefName, mEOName, mSelectClause, mFromClause, mWhereClause,
      mOrderByClause, mQuery };
    String[] orgStringValues = null;
    if (orgDef != null) {
      String[] orgV =
      {
        orgVU.mDefName, orgVU.mEOName, orgVU.mSelectClause, orgVU.mFromClause,
        orgVU.mWhereClause, orgVU.mOrderByClause, orgVU.mQuery
      };
      orgStringValues = orgV;
    }
    difDetails =
        DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues,
                                   orgStringValues, difDetails);
    return difDetails;
  }

  /**
   * Compare the contents (the changes) of the contents of this MO with the original one.
   * Subclasses with children or properties should call the base class implementation to compare the base class fields,
   * and then compare the children. The difDetails will typically be initialized by diffContents.
   */
  public DifferDetails diffChildren(DiffMergeable docDef,
                                    DiffMergeable orgDef,
                                    DifferDetails difDetails) {
    // Applied criteria are compared as a child list under ViewCriteriaUsage.
    difDetails = super.diffChildren(docDef, orgDef, difDetails);
    AMViewUsage orgVU = (AMViewUsage)orgDef;
    //--Check Criteria--
    difDetails =
        DifferChildren.diffChildrenList(docDef, this, "ViewCriteriaUsage",
                                        mAppliedViewCriteria,
                                        (orgVU == null ? null :
                                         orgVU.mAppliedViewCriteria),
                                        difDetails);
    //--Check Bind Parameters--
    BoundParameters orgParams =
      (orgVU == null ? null : orgVU.mBoundParameters);
    // Bound parameters are compared only when at least one side has them.
    if (mBoundParameters != null || orgParams != null) {
      difDetails =
          DifferChildren.diffChild(docDef, this, "ParameterMap", mBoundParameters,
                                   orgParams, difDetails);
    }
    return difDetails;
  }

  /**
   * For each element name present in the detail map, the first entry of its value array becomes
   * the new field value. For example, an entry for Where is at index 4 and sets mWhereClause.
   */
  public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {
    super.applyDiffContents(dif, resolver);
    DifferChangeMap detailMap = dif.getDetailMap();

    Object[] updValues;
    for (int j = 0; j < DIFF_STRING_ELEMS.length; j++) {
      if ((updValues =
          (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null) {
        switch (j) {
          case 0:
            mDefName = (String)updValues[0];
            setDirty(true);
            break;
          case 1:
            mEOName = (String)updValues[0];
            setDirty(true);
            break;
          case 2:
            mSelectClause = (String)updValues[0];
            setDirty(true);
            break;
          case 3:
            mFromClause = (String)updValues[0];
            setDirty(true);
            break;
          case 4:
            mWhereClause = (String)updValues[0];
            setDirty(true);
            break;
          case 5:
            mOrderByClause = (String)updValues[0];
            setDirty(true);
            break;
          case 6:
            mQuery = (String)updValues[0];
            setDirty(true);
            break;
        }
      }
    }
  }

  public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
    super.applyDiffChildren(dif, resolver);
    DifferChangeMap detailMap = dif.getDetailMap();
    // Without a detail map, there are no child changes to merge.
    if (detailMap != null) {
      DifferChildren difVCU =
        (DifferChildren)detailMap.getValue("ViewCriteriaUsage");
      if (difVCU != null) {
        // Inserts go through addAppliedViewCriteria, so a criteria from another parent is copied
        // before it is stored.
        DiffChildrenMerge dm = new DiffChildrenMerge() {
          public void insertChild(Object id, Object value) {
            PDefViewCriteria pVC = (PDefViewCriteria)value;
            addAppliedViewCriteria(pVC);
          }

          // Replaces the first entry with the matching name in place, copying a foreign-parented
          // value first. If no entry matches, nothing changes.
          public void updateChild(Object id, Object value, Object oldValue) {

            if (mAppliedViewCriteria != null &&
                mAppliedViewCriteria.size() > 0) {
              for (int j = 0; j < mAppliedViewCriteria.size(); j++) {
                PDefViewCriteria pVCU =
                  mAppliedViewCriteria.get(j);
                if (pVCU.getName().equals((String)id)) {
                  PDefViewCriteria pVC =
                    (PDefViewCriteria)value;
                  if (pVC.getParent() != AMViewUsage.this) {
                    PDefViewCriteria newPVC =
                      new PDefViewCriteria();
                    newPVC.copyFrom(pVC);
                    newPVC.setParent(AMViewUsage.this);
                    pVC = newPVC;
                  }
                  pVC.setDirty(true);
                  mAppliedViewCriteria.set(j, pVC);
                  setDirty(true);
                  return;
                }
              }

            }
          }

          public void removeChild(Object id) {
            removeAppliedViewCriteria((String)id);
          }

          public void applyDiffChanges(Object id, DifferDetails difDetails,
                                       DiffResolver res) {
            PDefViewCriteria pCrit =
              lookupAppliedViewCriteria((String)id);
            if (pCrit != null) {
              difDetails.setDef(pCrit);
            }
            // applied even when no matching criteria was found
            difDetails.applyDiffChanges(res);
          }
        };
        difVCU.applyDiffChanges(dm, resolver);
      }
      DifferChildren difBParams =
      (DifferChildren)detailMap.getValue("ParameterMap");
      if (difBParams != null) {
        // Bound parameters are replaced or cleared as a whole rather than merged entry by entry.
        DiffChildrenMerge dm = new DiffChildrenMerge() {
          public void insertChild(Object id, Object value) {
            mBoundParameters = (BoundParameters)value;
            setDirty(true);
          }

          public void updateChild(Object id, Object value, Object oldValue) {
            mBoundParameters = (BoundParameters)value;
            setDirty(true);
          }

          public void removeChild(Object id) {
            mBoundParameters = null;
            setDirty(true);
          }

          // Redirects nested changes to this usage when the recorded definition is some
          // AMViewUsage.
          public void applyDiffChanges(Object id, DifferDetails difDetails,
                                       DiffResolver res) {
            if (difDetails.getDef() instanceof AMViewUsage)
              difDetails.setDef(AMViewUsage.this);
            // applied even when the def was not replaced
            difDetails.applyDiffChanges(res);
          }
        };
        difBParams.applyDiffChanges(dm, resolver);
      }
    }
  } // applyDiffChildren

}
