/*
 * Adapts objects handed out by a data control (beans, maps, collections, arrays, enumerations, row
 * iterators or single values) into a programmatic view object, so rows come from a data provider
 * rather than from a SQL query. Inner collection adapters turn each query collection's provider
 * into an iterator, and createRowFromResultSet wraps each next object in a DCDataRow, optionally
 * filtered by a criteria row match. Accessors of the bean structure become detail view objects
 * joined by generated view links, whose destination carries hidden "_fk_" copies of the master
 * key. Structures without key attributes get a synthetic row-number key, and passivation records
 * accessor links so activation can rebuild them.
 */
package oracle.adf.model.bean;

import java.lang.ref.WeakReference;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCUtil;
import oracle.adf.model.generic.AccessorDefImpl;
import oracle.adf.model.generic.AttributeDefImpl;
import oracle.adf.model.generic.StructureDefImpl;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.FilterableDataControl;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeList;
import oracle.jbo.DeleteEvent;
import oracle.jbo.ExprEval;
import oracle.jbo.InsertEvent;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.NameValuePairs;
import oracle.jbo.NavigationEvent;
import oracle.jbo.RangeRefreshEvent;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.RowMatch;
import oracle.jbo.RowSetIterator;
import oracle.jbo.RowSetListener;
import oracle.jbo.RowSetManagementEvent;
import oracle.jbo.RowSetManagementListener;
import oracle.jbo.ScrollEvent;
import oracle.jbo.SortCriteria;
import oracle.jbo.StructureDef;
import oracle.jbo.UpdateEvent;
import oracle.jbo.Variable;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.common.VariableImpl;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.rules.JboValidatorInterface;
import oracle.jbo.script.ExprDef;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.ListBindingDefImpl;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.PDefAttribute;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.QueryCollection;
import oracle.jbo.server.RowFilter;
import oracle.jbo.server.RowImpl;
import oracle.jbo.server.ServerViewObjectSubclassDef;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.server.ViewLinkImpl;
import oracle.jbo.server.ViewObjectImpl;
import oracle.jbo.server.ViewRowImpl;
import oracle.jbo.server.ViewRowSetImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DCDataVO
  extends ProgrammaticViewObjectImpl
{
  /**
   * Sort applied in memory by buildProviderIterator, read from the view object of the collection
   * being refreshed; null or empty means beans keep the order the provider gives them.
   */
  private SortCriteria[] mSCs;
  /**
   * Cache for getFKAttrs: the key attributes whose names begin with "_fk_", in key order. It is
   * filled on the first call and reused afterwards, so it reflects the key definition at that
   * moment.
   */
  AttributeDef[] mFKAttrs;
  /**
   * Row-number counter shared by all DCObjectAdapters of this instance, used instead of the
   * adapter's own counter when the view object is shared, so row numbers stay distinct across
   * adapters.
   */
  private int mVORowIdCounter = 0;
  @Concealed
  protected static final String FKPREFIX = "_fk_";
  @Concealed
  protected static final String ROWNUMATTR = "_ROWNUM___ATTR_";
  /**
   * Property that holds the structure definition's full name; getBeanStructureDefImpl resolves it
   * through the bean data control.
   */
  public static final String STR_DEF_NAME = "_STRUCTURE_DEF_NAME_";
  @Concealed
  protected static final String STR_DEF_ELEMENTS_SCALAR = "_STRUCTURE_ELEMENTS_SCALAR";
  /**
   * Three-state cache for the "_STRUCTURE_ELEMENTS_SCALAR" flag, so isElementsNotScalar reads the
   * Boolean property only once per instance.
   */
  private final int ELEMENTS_SCALAR_UNINIT = -1;
  private final int ELEMENTS_NOT_SCALAR = 0;
  private final int ELEMENTS_SCALAR = 1;
  private int mElementsScalar = ELEMENTS_SCALAR_UNINIT;
  /**
   * Filter built from the applied view criteria; createRowFromResultSet drops objects whose row
   * does not qualify. Null means every object becomes a row.
   */
  private RowMatch mRowMatch;
  /**
   * Index of the synthetic "_ROWNUM___ATTR_" key attribute, or -1 when the view object has none;
   * hasRowNumKey tests it and remapAttrIndex keeps it in step when indices shift.
   */
  int mRowNumKeyIndex = -1;
  /**
   * Attribute property holding a personalized default-value expression, set by
   * personalizeViewAttributeDef when the personalization changes only the expression.
   */
  static final String ATTR_DEFAULT_VALUE_EXPR_OVERRIDE =
    "__$voAttrDefaultExpr$__";
  static final String ATTR_ACCESSOR_OVERRIDE = "_$voAccAttr$_";
  /**
   * Property holding an Integer kind. When it is absent the view object counts as a
   * bean-definition one (isBeanDefType); when it equals VD_KIND_DOMAIN it counts as a domain one
   * (isDomainType).
   */
  public static final String PROP_VO_KIND = "_$voKinds$_";
  /**
   * Name of the master attribute whose value this domain view object shows; read when the rows do
   * not come through a DCAccessorAdapter.
   */
  static final String PROP_MASTER_ACC_NAME = "_$accessor$_";
  public static final String PROP_VC = "_$vc$_";
  public static final int VD_KIND_BEAN = 0;
  public static final int VD_KIND_DOMAIN = 1;
  @CodeSharingSafe("MutableStaticField")
  private static final String PS_ELEMENT =
    DCDataVO.class.getName() + ".psData";
  private static final String PS_METHOD_RESULT_NAME = "mrn";
  @CodeSharingSafe("MutableStaticField")
  private static final String PS_ACCESSORS =
    DCDataVO.class.getName() + ".accessors";
  private static final String PS_ACCESSOR = "acc";
  private static final String PS_NAME = "name";
  private static final String PS_ACC_VO_NAME = "accvoname";
  private static final String PS_ACC_VL_NAME = "accvlname";
  @Concealed
  protected static final String DCDOTPREFIX = "dataProvider.";
  public static final String VIEWDEF_SUFFIX = "ViewDef";
  /**
   * Counter appended to generated view definition and view link definition names in non-shared
   * data controls so each generated name differs.
   */
  @Concealed
  protected static long mStaticInstanceCount = 0;
  /**
   * Listener placed on the master iterator by initFromMasterAccessor; each master change it sees
   * marks this view object's query as changed.
   */
  MasterListener mMasterListener;
  /**
   * Application module returned by getApplicationModuleForLocalViewObject when set, and handed to
   * each row this view object creates so row-level view accessors run there.
   */
  private ApplicationModule mViewAccessorAM;
  /**
   * Logger for shared data controls; it reports created accessor view objects and view links at
   * fine level and missing key attributes at severe level.
   */
  private static final ADFLogger mSharedDCLogger =
    ADFLogger.createADFLogger("oracle.adf.model.log.adapteddc.share.SharedDataControl");

  @Concealed
  public DCDataVO()
  {
  }

  /**
   * Binds the view object to a data provider object without replacing an adapter that is already
   * there.
   */
  protected void initSource(Object obj, DCDataControl dc)
  {
    initSource(obj, dc, false);
  }

  protected void initSource(Object obj, DCDataControl dc, boolean forceCreate)
  {
    // An existing adapter is kept unless forceCreate is set, so a second call with another object
    // but no force still reads the first source; init runs in both cases.
    if ((this.myIterator == null) || forceCreate)
    {
      // The row-number index is resolved before the adapter is built; it is -1 when the definition
      // has no such attribute.
      this.mRowNumKeyIndex = getAttributeIndexOf("_ROWNUM___ATTR_");
      this.myIterator = new DCObjectAdapter(obj, this);
    }
    init(dc);
  }

  /**
   * Rows are managed by key, and beans read as bean properties are sorted in memory (see
   * buildProviderIterator), because they come from beans, not from a database query.
   */
  void init(DCDataControl dc)
  {
    setManageRowsByKey(true);
    setIterMode(0);
    setProperty("PROP_ALWAYS_USE_SORT", "true");
  }

  int getRowNumKeyIndex()
  {
    return this.mRowNumKeyIndex;
  }

  /**
   * Feeds the rows from the view criteria itself through a DCRowIteratorAdapter; marking the query
   * as changed makes the next execution refresh from the new adapter instead of cached results.
   */
  void initSourceCriteria(ViewCriteria vc, DCDataControl dc)
  {
    this.myIterator = new DCRowIteratorAdapter(vc);
    this.mRowNumKeyIndex = getAttributeIndexOf("_ROWNUM___ATTR_");
    setQueryChanged(true);
    init(dc);
  }

  void setViewAccessorAM(ApplicationModule am)
  {
    this.mViewAccessorAM = am;
  }

  /**
   * Entry point for installing any collection adapter; it refreshes the row-number index each time
   * because adapters may be installed after attributes were added.
   */
  void initIteratorAdapter(DCCollectionAdapter iter, DCDataControl dc)
  {
    this.myIterator = iter;
    this.mRowNumKeyIndex = getAttributeIndexOf("_ROWNUM___ATTR_");
    init(dc);
  }

  @Concealed
  protected void prepareForCreate()
  {
    if (getRawPropertyValue("_ROWNUM___ATTR_") != null)
    {
      AttributeDef[] ads = getKeyAttributeDefs();
      boolean hasKeyAttribute = false;
      if (ads != null)
        for (AttributeDef ad : ads)
        {
          // Only attributes without the "_fk_" property count as own keys; the "_fk_" ones are
          // copies of a master key added by createViewDef or getAccessorViewObject and do not tell
          // rows of one master apart.
          if (((NamedObjectImpl)ad).getRawPropertyValue("_fk_") == null)
          {
            hasKeyAttribute = true;
            break;
          }
        }
      if (!hasKeyAttribute)
      {
        ArrayList<Integer> al = new ArrayList(ads.length + 1);
        for (AttributeDef ad : ads)
          al.add(Integer.valueOf(ad.getIndex()));
        ViewAttributeDefImpl vad =
          (ViewAttributeDefImpl)addDynamicAttributeWithType("_ROWNUM___ATTR_",
                                                            "java.lang.Integer",
                                                            null);
        vad.setPrimaryKey(true);
        al.add(Integer.valueOf(vad.getIndex()));
        // The row-number attribute is not queriable and is hidden, because its values come from
        // the adapter's row counter in initFKs and doCreateData rather than from the bean.
        vad.setUpdateableFlag((byte)0);
        vad.setQueriable(false);
        vad.setPrimaryKey(true);
        JboUtil.setAttributeDisplayHintToHide(vad);

        int[] ids = new int[al.size()];
        for (int i = 0; i < ids.length; i++)
        {
          ids[i] = al.get(i).intValue();
        }
        setKeyAttributeDefs(ids);
      }

    }

      // Create shared ViewAccessorDefs for accessors if not already created
      StructureDefImpl sDef = getBeanStructureDefImpl();
      if (sDef != null)
      {
         StructureDefImpl[] accDefs = sDef.getAccessors();
         if ((accDefs != null) && (accDefs.length > 0))
         {
            for (StructureDefImpl accDef : accDefs)
            {              
               // Only accessor definitions that name a shared application module configuration get
               // a shared view accessor definition; other accessors become view links through
               // getAccessorViewObject.
               if ((accDef instanceof AccessorDefImpl) &&
                   (accDef.getProperty("SharedAMConfigName") != null))
               {
                  String sharedAMConfigName = (String) accDef.getProperty("SharedAMConfigName"); 
                  ensureSharedViewAccessorDef(accDef.getName(),
                                              sharedAMConfigName);
               }
            } // for accDef
          }     // if accDefs
      }         // if sDef != null
  }

  /**
   * Adds at most one view accessor definition per accessor name; an existing definition of that
   * name is kept even when it names a different configuration. Row-level binds make
   * createViewAccessorRS build a separate row set for each master row instead of reusing the
   * default one.
   */
  private void ensureSharedViewAccessorDef(String accName, 
                                           String sharedAMConfigName)
  {
    if (lookupViewAccessorDef(accName) == null)
    {
        ViewAccessorDef vaDef = new ViewAccessorDef();
        vaDef.setName(accName);
        vaDef.setViewInstanceName("datacontrol." + accName);
        vaDef.setRowLevelBinds(true);
        vaDef.setSharedInstance(true);
        vaDef.setProperty("SharedAMConfigName", sharedAMConfigName);
        this.addViewAccessorDef(vaDef);
    }  
  }

  protected void checkAddAttrDef(ViewAttributeDefImpl attr)
  {
  }

  /**
   * Keeps mRowNumKeyIndex pointing at the row-number attribute when attribute indices are
   * reassigned, so initFKs and doCreateData write to the right slot.
   */
  protected void remapAttrIndex(ViewAttributeDefImpl attr, int newIdx)
  {
    if ("_ROWNUM___ATTR_".equals(attr.getName()))
      this.mRowNumKeyIndex = newIdx;
    super.remapAttrIndex(attr, newIdx);
  }

  @SuppressWarnings("deprecation")
  protected void personalizeAttributeDef(PDefAttribute pAttr)
  {
    if (pAttr.getLOVName() != null)
    {
      String accAttrName = pAttr.getName();

      StructureDefImpl accAttr =
        getBeanStructureDefImpl().getAccessorDef(accAttrName);
      if ((accAttr != null) && (lookupAttributeDef(accAttrName) == null))
      {
        addDynamicAttributeWithType(accAttrName, "java.lang.Object",
                                    "dataProvider." + accAttrName);
      }
    }
    Object sharedAMConfigName = null;
    if ((sharedAMConfigName = (pAttr.getProperty("SharedAMConfigName"))) != null)
    {
      String accAttrName = pAttr.getName();
      StructureDefImpl accDef = getAccessorStructureDefImpl(accAttrName);
      if (accDef != null)
      {
          ensureSharedViewAccessorDef(accAttrName, (String)sharedAMConfigName);
      }
    }
    super.personalizeAttributeDef(pAttr);
  }

  @SuppressWarnings("deprecation")
  @Concealed
  protected void personalizeViewAttributeDef(PDefAttribute pAttr,
                                             ViewAttributeDefImpl vAttr)
  {
    ViewAttributeDefImpl vad =
      (ViewAttributeDefImpl)getViewDef().lookupAttributeDef(vAttr.getName());
    String expr = vad != null ? vad.getTransientExpression() : null;

    Object pDefVal = pAttr.getDefaultValue();
    String pExpr = pAttr.getTransientExpression();

    super.personalizeViewAttributeDef(pAttr, vAttr);
    if (pDefVal != null)
    {
      if (pExpr != null)
      {
        personalizeTransientExprAndDefValForBeans(vAttr, pExpr, pDefVal);
      }
      else if (expr != null)
      {
        personalizeTransientExprAndDefValForBeans(vAttr, expr, pDefVal);
      }
    }
    else if ((pExpr != null) && (!pExpr.equals(expr)))
    {
      if (vad != null)
      {
        // The override keeps the base expression's privilege so the personalized expression is
        // evaluated under the same privilege as the one it replaces.
        ExprEval.Privilege priv = vad.getTransientExpressionPrivilege();
        ExpressionDef def =
          ExpressionDef.createAttributeDefaultExpression(pExpr);
        def.setPrivilege(priv);
        def = new ExpressionDef(vad, def);
        vAttr.setProperty("__$voAttrDefaultExpr$__", def);

        if (expr != null)
        {
          personalizeTransientExprAndDefValForBeans(vAttr, expr, null);
        }
      }
    }
  }

  @SuppressWarnings("deprecation")
  protected PersDefBase findPersDefObject()
  {
    DefinitionManager defMgr = MetaObjectManager.getSingleton();
    String pDefName = getFullNameForPersDef();
    ViewDefImpl def = getViewDef();

    return (PersDefBase)defMgr.findPersDefObjectWithPersDefName(pDefName,
                                                                defMgr.getPersDefObjectName(pDefName),
                                                                def,
                                                                def.getDefTypeId() +
                                                                200,
                                                                PersDefBase.class,
                                                                true, false);
  }

  @Concealed
  public String getFullNameForPersDef()
  {
    StructureDefImpl sd = getBeanStructureDefImpl();
    if (sd != null)
    {
      return sd.getBeanClassName();
    }

    return super.getFullNameForPersDef();
  }

  @Concealed
  public String getBeanClassName()
  {
    if (isDomainType(this))
    {
      Row masterRow = null;
      AttributeDef ad = null;
      if (myIterator instanceof DCAccessorAdapter)
      {
        RowSetIterator masterRSI =
          ((DCAccessorAdapter)myIterator).mMasterRSI;
        masterRow = masterRSI.getCurrentRow();
        ad = (masterRSI).getRowSet().getViewObject().findAttributeDef(((DCAccessorAdapter)myIterator).mAccName);
      }
      else
      {
        // This branch needs at least one master row set iterator whose view object is a DCDataVO.
        RowSetIterator masterRSI = getMasterRowSetIterators()[0];
        DCDataVO dvo = (DCDataVO)(masterRSI).getRowSet().getViewObject();
        masterRow = masterRSI.getCurrentRow();
        ad = dvo.findAttributeDef((String)getRawPropertyValue("_$accessor$_"));
      }
      return ad.getJavaType().getName();
    }
    else
    {
      StructureDefImpl sd = getBeanStructureDefImpl();
      if (sd != null)
      {
        return sd.getBeanClassName();
      }
    }
    return null;
  }

  /**
   * Resolves the bean structure only for bean-definition view objects, by the
   * "_STRUCTURE_DEF_NAME_" property. While createViewObjectFromDef is still creating the view
   * object, the data control comes from the view definition's temporary "_beandc" property instead
   * of the root application module. Returns null when the kind, the name or the data control is
   * missing.
   */
  StructureDefImpl getBeanStructureDefImpl()
  {
    if (isBeanDefType(this))
    {
      Object property = getRawPropertyValue("_STRUCTURE_DEF_NAME_");
      if (property instanceof String)
      {
        DCBeanDataControl dc = (DCBeanDataControl)getDataControl();
        if (dc == null)
        {
          dc = (DCBeanDataControl)getViewDef().getRawPropertyValue("_beandc");
        }

        if (dc != null)
        {
          return dc.findStructureDef((String)property);
        }
        else
        {
          if (Diagnostic.isOn())
          {
            Diagnostic.println("Bean StructureDef ViewObject:" +
                               getName() + " does not have a datacontrol!");
          }
        }
      }
    }
    return null;
  }

  /**
   * The "_STRUCTURE_ELEMENTS_SCALAR" property must be present as a Boolean; createViewDef sets it
   * on every definition it builds. Scalar means each element of the source collection is a single
   * value rather than a bean with properties.
   */
  final boolean isElementsNotScalar()
  {
    if (this.mElementsScalar == ELEMENTS_SCALAR_UNINIT)
    {
      this.mElementsScalar =
          (((Boolean)getRawPropertyValue("_STRUCTURE_ELEMENTS_SCALAR")).booleanValue() ? ELEMENTS_SCALAR : ELEMENTS_NOT_SCALAR);
    }
    return this.mElementsScalar == ELEMENTS_NOT_SCALAR;
  }

  final boolean isElementsScalar()
  {
    return !isElementsNotScalar();
  }

  /**
   * Only accessor collection adapters know an accessor name; view objects fed by other adapters
   * return null.
   */
  @Concealed
  protected String getAccessorName()
  {
    if (this.myIterator instanceof DCBaseAccessorCollectionAdapter)
    {
      return ((DCBaseAccessorCollectionAdapter)this.myIterator).accName;
    }
    return null;
  }

  /**
   * Returns the bean behind the master view object's current row when this view object is fed by a
   * DCVOAccessorCollectionAdapter and that row is a DCDataRow; otherwise null.
   */
  Object getMasterRowDataProvider()
  {
    if (this.myIterator instanceof DCVOAccessorCollectionAdapter)
    {
      Row master = ((DCVOAccessorCollectionAdapter)this.myIterator).masterVO.getCurrentRow();
      if (master instanceof DCDataRow)
      {
        return ((DCDataRow)master).getDataProvider();
      }
    }
    return null;
  }

  /**
   * With a key, the master row is looked up by key and the first match's bean is returned; a null
   * key falls back to the current master row.
   */
  Object getMasterRowDataProviderByKey(Key key)
  {
    if (key == null)
    {
      return getMasterRowDataProvider();
    }

    if (this.myIterator instanceof DCVOAccessorCollectionAdapter)
    {
      Row[] masters = ((DCVOAccessorCollectionAdapter)this.myIterator).masterVO.findByKey(key, 1);
      if ((masters != null) && (masters.length > 0))
      {
        return ((DCDataRow)masters[0]).getDataProvider();
      }
    }
    return null;
  }

  /**
   * The finder view object reads the same provider object as this one: the current adapter's
   * no-parameter provider, wrapped in a fresh DCObjectAdapter.
   */
  protected ViewObjectImpl createFinderVO(String suffix)
  {
    DCDataVO finderVO = (DCDataVO)super.createFinderVO(suffix);
    finderVO.initSource(this.myIterator.getDataProvider(null, 0),
                        getDataControl());

    return finderVO;
  }

  protected ApplicationModule getApplicationModuleForLocalViewObject()
  {
    if (this.mViewAccessorAM != null)
    {
      return this.mViewAccessorAM;
    }
    return super.getApplicationModuleForLocalViewObject();
  }

  @Concealed
  protected void createAndInitViewLinkAccessorAdapter(ViewObjectImpl vo,
                                                      AssociationDefImpl assocDef)
  {
    if ((vo instanceof DCDataVO))
    {
      ((DCDataVO)vo).initIteratorAdapter(new DCVOAccessorCollectionAdapter(this,
                                                                           assocDef.getName()),
                                         getDataControl());
    }
  }

  void createAndInitViewAccessorAdapter(DCDataVO masterVO, String accName)
  {
    initIteratorAdapter(new DCVOAccessorCollectionAdapter(masterVO, accName),
                        getDataControl());
  }

  private boolean mNotInDetailExec = true;

  @SuppressWarnings("deprecation")
  public void closeRowSet()
  {
    if (getDefaultRowSetInternal() != null)
    {
      unpinDetailRowSetQCs(getDefaultRowSet());
      QueryCollection qc = null;
      if ((qc = getDefaultRowSet().getQueryCollection()) != null)
      {
        Enumeration en = getAllCachedQueryCollections();
        while (en.hasMoreElements())
        {
          Object qcObj = en.nextElement();
          if (qcObj != null)
          {
            markQueryCollectionDirty((QueryCollection)qcObj, false);
            unpinDetailQC((QueryCollection)qcObj);
          }
        }
      }
      // The counter reset applies only to the root view object of a bean data control, compared by
      // full name, and assumes the data control is a DCBeanDataControl.
      if ((this.myIterator instanceof DCObjectAdapter) &&
          (getFullName().equals(((DCBeanDataControl)getDataControl()).getRootVOName())))
      {
        ((DCObjectAdapter)this.myIterator).mRowIdCounter = 0;
      }
    }

    ViewLink[] vls = getViewLinks();
    for (int i = 0; i < vls.length; i++)
    {
      if (vls[i].getSource() == this)
      {
        vls[i].getDestination().clearCache();
      }
    }
    super.closeRowSet();
  }

  protected void notifyRowUpdated(ViewRowSetImpl vrs, Row[] viewRows,
                                  int[] attrIndices)
  {
    super.notifyRowUpdated(vrs, viewRows, attrIndices);
  }

  @Concealed
  public void applyViewCriteria(ViewCriteria vc)
  {
    String name = vc != null ? vc.getName() : null;

    super.applyViewCriteria(vc);

    if ((name != null) && (name.length() > 0))
    {
      vc = super.getViewCriteriaManager().getViewCriteria(name);
    }
    else
    {
      vc = getViewCriteria();
    }

    if (getDataControl().getAdaptedDC() instanceof FilterableDataControl &&
        vc != null && vc.isCriteriaForQuery())
    {
      createAndSetRowMatchForCriteria(null);
    }
    else
    {
      createAndSetRowMatchForCriteria(vc);
    }
  }

  /**
   * A null or empty criteria clears the row match so every object becomes a row.
   */
  void createAndSetRowMatchForCriteria(ViewCriteria vc)
  {
    if ((vc != null) && (!vc.isEmpty()))
    {
      this.mRowMatch =
          ((DCBeanDataControl)getDataControl()).createCriteriaRowMatch(vc);
    }
    else
    {
      this.mRowMatch = null;
    }
  }

  @Concealed
  public boolean isReadOnly()
  {
    return false;
  }

  /**
   * Called once per fetched row; the result set argument is not read. Objects are pulled from the
   * collection's iterator until one yields a qualifying row, and skipped objects are consumed.
   * Each attempt builds a row and takes a row number, so with provider [a, b, c] and a match that
   * accepts only c, the row for c carries row number 2. When the iterator is missing or exhausted
   * the collection is marked fetch-complete and null ends the fetch.
   */
  protected ViewRowImpl createRowFromResultSet(Object qc,
                                               ResultSet resultSet)
  {
    Iterator iter = getUserDataIteratorForCollection(qc);
    if (iter != null && iter.hasNext())
    {
      while (iter.hasNext())
      {
        ViewRowImpl newRow = createInstanceFromResultSet((QueryCollection)qc, resultSet);
        if (this.mRowMatch == null)
          return newRow;
        if (this.mRowMatch.rowQualifies(newRow))
          return newRow;
      }
    }

    setFetchCompleteForCollection(qc, true);

    return null;
  }

  /**
   * Makes the row of the adapter's next bean object (the subclasses add to the rows they fetch).
   */
  public ViewRowImpl createInstanceFromResultSet(QueryCollection qc, ResultSet resultSet)
  {
    // The caller must have checked that the iterator has another object; the object becomes the
    // row's data provider, read by the "dataProvider." transient expressions.
    Object objs = getUserDataIteratorForCollection(qc).next();
    DCDataRow newRow = (DCDataRow)createNewRowForCollection(qc);
    newRow.initDataProvider(objs);
    newRow.setViewAccessorAM(this.mViewAccessorAM);
    newRow.setListBindingViewDef(getViewDef().getListBindingViewDef());
    return newRow;
  }

  @Concealed
  protected ViewRowImpl createNewRowForCollection(Object qcObj)
  {
    QueryCollection qc = (QueryCollection)qcObj;
    DCDataRow vr = (DCDataRow)super.createNewRowForCollection(qcObj);
    initFKs(qc, vr);
    vr.setViewAccessorAM(this.mViewAccessorAM);

    vr.setListBindingViewDef(getViewDef().getListBindingViewDef());
    return vr;
  }

  @Concealed
  public ViewRowImpl createInstance(ViewRowSetImpl viewRowSet,
                                    AttributeList attrValList)
  {
    // A row created by the client also gets the foreign-key values of its row set's filter, so it
    // belongs to the master that row set currently shows.
    DCDataRow vr = (DCDataRow)super.createInstance(viewRowSet, attrValList);
    // a new row joins its row set's collection only when inserted
    initFKs(viewRowSet.getQueryCollection(), vr);
    return vr;
  }

  /**
   * Foreign-key attributes take the trailing values of the row filter's where-clause parameters,
   * in key order. With parameters [p0, k1, k2] and two foreign-key attributes, fkStart is 1, the
   * first gets k1 and the second k2. When there are fewer parameters than foreign-key attributes,
   * none are set. The row number then comes from the collection's adapter, which must be a
   * DCCollectionAdapter.
   */
  void initFKs(QueryCollection qc, DCDataRow vr)
  {
    AttributeDef[] fkAttrs = getFKAttrs();
    if (fkAttrs != null)
    {
      Object[] vals = qc.getRowFilter().getWhereClauseParams();
      int fkStart = 0;
      if ((vals != null) && (vals.length >= fkAttrs.length))
      {
        fkStart = vals.length - fkAttrs.length;

        for (int i = 0; i < fkAttrs.length; i++)
        {
          ;
        }

        for (int i = fkStart; i < vals.length; i++)
        {
          vr.populateAttribute(fkAttrs[(i - fkStart)].getIndex(), vals[i]);
        }
      }

    }

    if (hasRowNumKey())
    {
      vr.populateAttribute(getRowNumKeyIndex(),
                           ((DCCollectionAdapter)getUserDataForCollection(qc)).getNextRowId());
    }
  }

  protected ViewRowImpl activateNewRow(ViewDefImpl def, int[] eoIndices,
                                       EntityImpl[] eos, ViewRowSetImpl vrs,
                                       Key keyObj)
  {
    RowSetIterator rsi = null;
    Row row = null;
    try
    {
      rsi = vrs.createRowSetIterator("DCDataRow_initNewRow");
      while (rsi.hasNext())
      {
        row = rsi.next();
        if (keyObj.equals(row.getKey()))
        {
          break;
        }
        // Clearing the candidate after each miss leaves row null when the loop ends without a
        // match.
        row = null;
      }
    }
    finally
    {
      if (rsi != null)
      {
        rsi.closeRowSetIterator();
        rsi = null;
      }
    }
    ViewRowImpl activatedRow = null;
    if (row != null)
    {
      activatedRow = super.activateNewRow(def, eoIndices, eos, vrs, 
                                          null, keyObj);
      ((DCDataRow)activatedRow).copyFrom((ViewRowImpl)row);
    }
    else if (Diagnostic.isOn())
    {
      Diagnostic.println("Could not activate a row for key:  " + keyObj);
    }
    return activatedRow;
  }

  @Concealed
  protected Row[] retrieveByKey(ViewRowSetImpl rs, Key key, int maxNumOfRows,
                                boolean skipWhere)
  {
    if ((this.myIterator instanceof DCBaseAccessorCollectionAdapter))
    {
      ArrayList al = new ArrayList();
      Enumeration en = getAllCachedQueryCollections();
      while (en.hasMoreElements())
      {
        QueryCollection qc = (QueryCollection)en.nextElement();
        if (!qc.isExecuted())
        {
          qc.getRowSetImpl().execute(false, true);
        }
        if (!qc.isClosed())
        {
          Iterator iter = qc.iterator();
          while (iter.hasNext())
          {
            Row row = (Row)iter.next();
            if ((row != null) && (key.equals(row.getKey())) &&
                (!al.contains(row)))
            {
              al.add(row);
            }
          }
        }
      }
      if (al.size() > 0)
      {
        return (Row[])al.toArray(new Row[al.size()]);
      }
    }
    return new Row[0];
  }

  /**
   * For accessor view objects a failed lookup is retried over the cached collections. If the key
   * lacks foreign key parts, they are filled from the row set's filter values (they stay null
   * when it has none, as in a collection of the data provider itself). With 3 key
   * attributes, 2 of them foreign keys, and a 1-value key, the new key is that value followed by
   * the filter values.
   */
  @SuppressWarnings("deprecation")
  public Row[] findByKey(Key key, int maxNumOfRows)
  {
    Row[] rows = super.findByKey(key, maxNumOfRows);
    if (((rows == null) || (rows.length == 0)) &&
        ((this.myIterator instanceof DCBaseAccessorCollectionAdapter)))
    {
      rows = retrieveByKey(getDefaultRowSet(), key, maxNumOfRows, true);

      Object[] keyVals = key.getAttributeValues();
      AttributeDef[] keyAttrs = getKeyAttributeDefs();
      if (((rows == null) || (rows.length == 0)) &&
          (keyVals.length != keyAttrs.length))
      {
        AttributeDef[] fkAttrs = getFKAttrs();
        Object[] arr = getDefaultRowSet().getRowFilterValues();
        int keySize = keyAttrs.length - fkAttrs.length;
        // A key with fewer values than the own key parts is not retried.
        if (keyVals.length >= keySize)
        {
          Object[] newKeyValues = new Object[keyAttrs.length];
          System.arraycopy(keyVals, 0, newKeyValues, 0, keySize);
          // Filter values fill the slots after the own key parts; when there are fewer of them
          // than foreign-key attributes, the remaining slots stay null.
          if (arr != null)
          {
            System.arraycopy(arr, 0, newKeyValues, keySize, arr.length);
          }
          rows =
              retrieveByKey(getDefaultRowSet(), new Key(newKeyValues),
                            maxNumOfRows, true);
        }
      }
    }
    return rows;
  }

  @Concealed
  public AttributeDef lookupAttributeDef(String name)
  {
    AttributeDef result = super.lookupAttributeDef(name);
    return result;
  }

  /**
   * The index of an attribute; an accessor of the bean structure (not one of a view accessor) is
   * made on first use: its detail view object, view link and view link accessor attribute.
   */
  public int getAttributeIndexOf(String name)
  {
    int index = super.getAttributeIndexOf(name);
    // Names of view accessors are excluded so they are not turned into view link accessors; only
    // names unknown to the superclass are checked against the bean structure.
    StructureDefImpl sd = index < 0 && lookupViewAccessorDef(name) == null ? getBeanStructureDefImpl() : null;
    StructureDefImpl acc = sd != null ? sd.getAccessorDef(name) : null;
    if (acc != null)
    {
      getAccessorViewObject(name, acc.getFullName(), acc, VD_KIND_BEAN);
      // getAccessorViewObject adds the view link accessor attribute, so the index is read again;
      // it stays -1 if no attribute was added.
      index = super.getAttributeIndexOf(name);
    }
    return index;
  }

  /**
   * The rows of a view link accessor of a master row: a row set of the accessor's detail view
   * object, given the master's key values.
   */
  protected ViewRowSetImpl createViewLinkAccessorRowSet(ViewAttributeDefImpl acc, ViewRowImpl master)
  {
    ViewRowSetImpl rs = (ViewRowSetImpl)getAccessorViewObject(acc.getName(), null, null, VD_KIND_BEAN).createRowSet(null);
    // The master's key values become where-clause parameters, which initFKs copies into the detail
    // rows and the accessor adapter uses to find the master row.
    rs.setWhereClauseParams(getViewLinkAccessorParams(acc, master));
    rs.executeQuery();
    return rs;
  }

  /**
   * A bean view object has no where clause: its parameters are all the master's key values.
   */
  protected void executeQueryForCollection(Object qc, Object[] params, int noUserParams)
  {
    // Passing zero user parameters makes the adapters treat the whole parameter array as master
    // key values (fkStart 0 in getDataProvider).
    super.executeQueryForCollection(qc, params, 0);
  }

  public AttributeDef lookupVCItem(ViewCriteria vc, String name)
  {
    String attrName = ViewCriteriaRow.getAttributeNameFromAlias(name);
    AttributeDef itemAttr = null;
    for (int k = 0; k < vc.size(); k++)
    {
      Object vcObj = vc.get(k);
      if ((vcObj instanceof ViewCriteriaRow))
      {
        attrName = ViewCriteriaRow.getAttributeNameFromAlias(name);
        if (attrName == null)
        {
          StructureDef sDef = ((ViewCriteriaRow)vcObj).getStructureDef();
          if ((sDef instanceof ServerViewObjectSubclassDef))
          {
            itemAttr = sDef.lookupAttributeDef(name);
            if (itemAttr != null)
            {
              return itemAttr;
            }
          }
        }
        else
        {
          ViewCriteriaItem vci = null;
          vci = ((ViewCriteriaRow)vcObj).getCriteriaItem(attrName);
          if (vci != null)
          {
            itemAttr = vci.getAttributeDef();
            return itemAttr;
          }
        }
      }
      else if ((vcObj instanceof ViewCriteria))
      {
        itemAttr = lookupVCItem((ViewCriteria)vcObj, name);
        if (itemAttr != null)
        {
          return itemAttr;
        }
      }
    }
    return itemAttr;
  }

  void resetCollections()
  {
  }

  @Concealed
  public Object getDataProvider()
  {
    activateIteratorState(null, true);
    return this.myIterator != null ? this.myIterator.getQCDataProvider(getDefaultRowSet().getQueryCollection()) :
           null;
  }

  @Concealed
  public Object getDataProvider(RowSetIterator rsi)
  {
    // A view object passed as the iterator stands for its default row set, so the no-argument form
    // is used.
    if ((rsi instanceof ViewObject))
    {
      return getDataProvider();
    }
    if (this.myIterator != null)
    {
      QueryCollection qc = null;
      qc = ((ViewRowSetImpl)rsi.getRowSet()).getQueryCollection();
      // Execute the row set first if it has no query collection yet
      if (qc == null && !rsi.getRowSet().isExecuted())
      {
        rsi.getRowSet().executeQuery();
        qc = ((ViewRowSetImpl)rsi.getRowSet()).getQueryCollection();
      }
      return this.myIterator.getQCDataProvider(qc);
    }
    return null;
  }

  /**
   * Only marks the query as changed; the next execution rebuilds the adapter's iterator through
   * refreshIterator, nothing is fetched now.
   */
  void masterMoved()
  {
    setQueryChanged(true);
  }

  @Concealed
  protected Object doCreateData(DCDataRow row)
  {
    DCDataControl dc = getDataControl();
    QueryCollection qc = row.getQueryCollection(this);
    row.setViewAccessorAM(this.mViewAccessorAM);

    row.setListBindingViewDef(getViewDef().getListBindingViewDef());
    if (hasRowNumKey())
    {
      DCCollectionAdapter dca =
        (DCCollectionAdapter)getUserDataForCollection(qc);

      row.populateAttribute(getRowNumKeyIndex(),
                            dca != null ? dca.getNextRowId().intValue() :
                            qc.size());
    }
    if (isDomainType(this))
    {
      if (!qc.isExecuted())
        qc.getRowSetImpl().executeQuery();

      Row masterRow = null;
      AttributeDef ad = null;
      if (this.myIterator instanceof DCAccessorAdapter)
      {
        RowSetIterator masterRSI =
          ((DCAccessorAdapter)this.myIterator).mMasterRSI;
        masterRow = masterRSI.getCurrentRow();
        ad = (masterRSI).getRowSet().getViewObject().findAttributeDef(((DCAccessorAdapter)myIterator).mAccName);
      }
      else
      {
        RowSetIterator masterRSI = (getMasterRowSetIterators())[0];
        DCDataVO dvo = (DCDataVO)(masterRSI).getRowSet().getViewObject();
        masterRow = masterRSI.getCurrentRow();
        ad = dvo.findAttributeDef((String)getRawPropertyValue("_$accessor$_"));
      }

      // With no current master row a domain view object falls through to the bean data control
      // branch.
      if (masterRow != null)
      {
        Object domainObj = JBOClass.newInstance(ad.getJavaType());
        masterRow.setAttribute(ad.getIndex(), domainObj);
        return domainObj;
      }
    }

    if ((dc instanceof DCBeanDataControl))
    {
      return ((DCBeanDataControl)dc).createRowData(new DCRowContext(row, this,
                                                                   getBeanStructureDefImpl()));
    }

    return null;
  }

  @Concealed
  protected boolean doRemoveData(DCDataRow row)
  {
    DCDataControl dc = getDataControl();
    if (isDomainType(this))
    {
      Row masterRow;
      String accName;
      if (this.myIterator instanceof DCAccessorAdapter)
      {
        masterRow = ((DCAccessorAdapter)this.myIterator).mMasterRSI.getCurrentRow();

        accName = ((DCAccessorAdapter)this.myIterator).mAccName;
      }
      else
      {
        RowSetIterator masterRSI = (getMasterRowSetIterators())[0];
        masterRow = masterRSI.getCurrentRow();
        accName =
            (String)getRawPropertyValueFromVO(masterRSI.getRowSet().getViewObject(),
                                              "_$accessor$_");
      }

      masterRow.setAttribute(accName, null);

      return true;
    }
    if ((dc instanceof DCBeanDataControl))
    {
      return !((DCBeanDataControl)dc).removeRowData(new DCRowContext(row, this,
                                                                     getBeanStructureDefImpl()));
    }
    return false;
  }

  protected StructureDefImpl getAccessorStructureDefImpl(String acc)
  {
    StructureDefImpl sd = null;
    StructureDefImpl mysd = getBeanStructureDefImpl();
    if (mysd != null)
    {
      sd = mysd.getAccessorDef(acc);
      if ((sd != null) && (!sd.isElementsScalar()))
      {
          sd.setFullName(sd.getBeanClassName());
      }
    }
    return sd;
  }

  protected void validateRangeSizeForRangePaging(ViewRowSetImpl vrs,
                                                 int rangeSize)
  {
  }

  static DCDataVO createViewObjectFromDef(String voName, ViewDefImpl vdef,
                                          DCBeanDataControl dc,
                                          ApplicationModule am)
  {
    // The "_beandc" property lets getBeanStructureDefImpl find the data control while the new view
    // object is created; the finally block removes it whether creation succeeds or throws.
    try
    {
      vdef.setProperty("_beandc", dc);
      return (DCDataVO)((ApplicationModuleImpl)am).createViewObjectForDef(voName,
                                                                          vdef);
    }
    finally
    {
      vdef.removeProperty("_beandc");
    }
  }

  DCDataVO getAccessorViewObject(String acc, String accdef, StructureDef sd,
                                 int kind)
  {
    return getAccessorViewObject(acc, accdef, sd, kind, null, null);
  }

  DCDataVO getAccessorViewObject(String acc, String accdef, StructureDef sd,
                                 int kind, String voName, String vlName)
  {
    ViewLink[] vls = getViewLinks();
    for (int i = 0; i < vls.length; i++)
    {
      // An existing link from this view object is reused when its source end or its source
      // accessor carries the accessor name.
      if (vls[i].getSource() == this)
      {
        if (((ViewLinkImpl)vls[i]).getViewLinkDef().getSourceEnd().getName().equals(acc))
        {
          return (DCDataVO)vls[i].getDestination();
        }
        AttributeDef ad = ((ViewLinkImpl)vls[i]).getSourceAccessor();
        if ((ad != null) && (ad.getName().equals(acc)))
        {
          return (DCDataVO)vls[i].getDestination();
        }
      }
    }
    if ((sd == null) && (acc != null))
    {
      sd = getAccessorStructureDefImpl(acc);
    }
    String sourceAccName = acc;
    // The bean property read may differ from the accessor name; an accessor definition supplies
    // the property name used by the adapter.
    if ((sd instanceof AccessorDefImpl))
    {
      sourceAccName = ((AccessorDefImpl)sd).getSourceName();
    }

    AttributeDef[] ads = getKeyAttributeDefs();
    DCBeanDataControl dc = (DCBeanDataControl)getDataControl();
    ApplicationModule am = getApplicationModule();
    ViewDefImpl vdef = dc.createViewDef(accdef, null, sd, ads, kind);
    boolean isShared = dc.isSharedDataControl();

    // In a shared data control the view object is named after the last part of the accessor
    // definition, so each session gets the same name; otherwise a null name is left to the
    // application module.
    if ((voName == null) && isShared)
    {
      voName = JboNameUtil.getLastPartOfName(accdef);

      if (mSharedDCLogger.isFine())
      {
        mSharedDCLogger.fine("Creating ViewObject " + voName + 
                            " as an accessor of ViewObject " + getName() +
                            " in shared ApplicationModule " + am.getName() +
                            ". Datacontrol: " + dc.getName());
      }
    }

    DCDataVO vo = createViewObjectFromDef(voName, vdef, dc, am);
    if (ads != null)
    {
      AttributeDef ad;
      AttributeDef[] kads = vo.getKeyAttributeDefs();
      ArrayList<Integer> al = new ArrayList(ads.length + kads.length);
      // The detail key lists its own key attributes first and the foreign-key copies after them,
      // matching initFKs, which fills the copies from the trailing filter values, and findByKey,
      // which pads short keys at the end.
      for (int i = 0; i < kads.length; i++)
      {
        al.add(Integer.valueOf(kads[i].getIndex()));
      }

      for (int i = 0; i < ads.length; i++)
      {
        ad = ads[i];
        ViewAttributeDefImpl vad =
          (ViewAttributeDefImpl)vo.lookupAttributeDef("_fk_" + ad.getName());
        // A foreign-key copy made by createViewDef always joins the key; one added here joins it
        // only when the detail has no row-number key.
        if (vad != null)
        {
          al.add(Integer.valueOf(vad.getIndex()));
        }
        else if (vad == null)
        {
          vad =
              (ViewAttributeDefImpl)vo.addDynamicAttributeWithType("_fk_" + ad.getName(),
                                                                   ad.getJavaType().getName(),
                                                                   null);

          if (vo.getRowNumKeyIndex() == -1)
          {
            vad.setPrimaryKey(true);
            al.add(Integer.valueOf(vad.getIndex()));
          }
          JboUtil.setAttributeDisplayHintToHide(vad);
          vad.setQueriable(false);
          vad.setProperty("_fk_", ad);
        }
      }
      int[] ids = new int[al.size()];
      for (int i = 0; i < ids.length; i++)
      {
        ids[i] = al.get(i).intValue();
      }
      vo.setKeyAttributeDefs(ids);
    }
    vo.initIteratorAdapter(new DCVOAccessorCollectionAdapter(this, sourceAccName),
                           getDataControl());
    vo.setRangeSize(-1);

    // Link definition names are remembered per base name in the data control, so later requests
    // reuse the loaded definition. With view object "Dept" and accessor "emps" the base is
    // "Dept_vl_emps"; a non-shared control appends the counter, giving for example
    // "Dept_vl_emps7".
    String baseVLDefName = getName() + "_vl_" + acc;
    String vlDefName = dc.getViewLinkDefName(baseVLDefName);

    ViewLinkDefImpl vlDef = null;
    if (vlDefName != null)
    {
      vlDef =
          (ViewLinkDefImpl)MetaObjectManager.getSingleton().findLoadedDefObject(vlDefName,
                                                                                isShared);
    }

    if (vlDef == null)
    {
      vlDefName = isShared ? baseVLDefName : 
        baseVLDefName + mStaticInstanceCount++;
      vlDef = createViewLinkDef(vlDefName, vo, acc, ads, isShared);
      dc.putViewLinkDefName(baseVLDefName, vlDefName);
      // Generated link definitions are excluded from customization and personalization of every
      // type.
      vlDef.setCustomizationEnabled(EnumSet.allOf(PersistableDefObject.CustomizationType.class), false);
      vlDef.setPersonalizationEnabled(EnumSet.allOf(PersistableDefObject.PersonalizationType.class), false);
    }

    ViewLink vl =
      ((ApplicationModuleImpl)am).createViewLink(vlName, vlDef, this,
                                                 vo, true);
    createViewLinkAccessor(acc, vo.getFullName(), vl, null, this, vo, null);

    if (isShared && mSharedDCLogger.isFine())
    {
      mSharedDCLogger.fine("Creating ViewLink between ViewObjects " + getName() + 
                          " and " + vo.getName() + ". AccessorName:" + acc);
    }

    if (kind != VD_KIND_DOMAIN)
    {
      // The master's accessor attribute reads "dataProvider." plus its column from the row's bean,
      // takes the accessor definition as object type and is marked as an accessor attribute; the
      // superclass is then asked to retain view link accessor row sets.
      ViewAttributeDefImpl vad = (ViewAttributeDefImpl)lookupAttributeDef(acc);
      if (vad != null)
      {
        vad.setUpdateableFlag((byte)2);
        vad.setObjectType(accdef);
        ExpressionDef exprDef =
          ExpressionDef.createAttributeTransientExpression(DCDOTPREFIX +
                                                           vad.getColumnName());
        exprDef.setProperty(ExprDef.SourceHintProperty.__DATA_PROVIDER_HINT__.toString(),
                            vad.getColumnName());
        vad.setTransientExpressionDef(exprDef);
        vad.setProperty("_$voAccAttr$_", Boolean.TRUE.toString());
        AssociationDefImpl assocAccDef =
          (AssociationDefImpl)vad.getEntityAttributeDef();
        if (assocAccDef != null)
        {
          assocAccDef.setAssociationForce(assocAccDef.getAssociation());
        }
      }
    }
    super.setViewLinkAccessorRetained(true);
    return vo;
  }

  protected ViewRowSetImpl createViewAccessorRS(ViewAccessorDef accessorDef,
                                                Row masterRow,
                                                Object[] values,
                                                boolean addRSToMasterRow)
  {
    // Builds the row set a view accessor returns for a master row. The accessor's order-by is set
    // on this view object itself, so it applies to later row sets too.
    if (accessorDef.getOrderBy() != null)
    {
      setOrderByClause(accessorDef.getOrderBy());
    }
    ArrayList bvs = accessorDef.getBoundParameterList();
    Variable[] vars = null;
    // When the accessor has bound parameters, they are cloned and evaluated against the master
    // row, and these values replace any values the caller passed; there is one value per
    // parameter.
    if ((bvs != null) && (bvs.size() > 0))
    {
      vars = createVariableArray(bvs);
      values = new Object[vars.length];
      for (int i = 0; i < vars.length; i++)
      {
        VariableImpl var = (VariableImpl)vars[i];
        values[i] = var.getExprEval().evaluateForRow(masterRow);
      }
    }
    accessorDef.applyViewAccessorVCs(this);

    ViewRowSetImpl rowSet;
    // Without row-level binds every master row shares the default row set; with them each call
    // creates a new row set.
    if (!accessorDef.getRowLevelBinds())
    {
      rowSet = getDefaultRowSet();
    }
    else
    {
        rowSet = createViewRowSet(null, false, false, false);
      if (getViewDef().isEffectiveDated())
      {
        if ((masterRow instanceof RowImpl))
        {
        }
      }

    }

    if (vars != null)
    {
      rowSet.ensureVariableManager().setVariableValues(vars, values);
    }

    // The master row keeps only a weak reference to the row set in the accessor's result slot, so
    // the slot does not keep the row set from being collected.
    if (addRSToMasterRow)
    {
      ((DCDataRow)masterRow).populateAttribute(accessorDef.getResultIndex(),
                                               new WeakReference(rowSet));
    }
    return rowSet;
  }

  /**
   * Each bound parameter is cloned so values set on the row set's variables do not change the
   * accessor definition's list.
   */
  private Variable[] createVariableArray(ArrayList bvs)
  {
    Iterator iter = bvs.iterator();
    Variable[] vars = new Variable[bvs.size()];
    int i = 0;
    while (iter.hasNext())
    {
      BoundParameter bp = (BoundParameter)iter.next();
      BoundParameter clone = new BoundParameter(bp, true);
      vars[(i++)] = clone;
    }

    return vars;
  }

  @Concealed
  protected AttributeDef[] getFKAttrs()
  {
    if (this.mFKAttrs == null)
    {
      AttributeDef[] ads = getKeyAttributeDefs();
      ArrayList al = new ArrayList(5);
      for (int i = 0; i < ads.length; i++)
      {
        if (ads[i].getName().startsWith("_fk_"))
        {
          al.add(ads[i]);
        }
      }
      this.mFKAttrs = (AttributeDef[])al.toArray(new AttributeDef[al.size()]);
    }
    return this.mFKAttrs;
  }

  private Iterator buildProviderIterator(Object data, Object qc)
  {
    Iterator dataIter = null;
    if ((data instanceof RowIterator) && (!(this instanceof DCCriteriaVOImpl)))
    {
      class WrapRIIterator
        implements Iterator
      {
        RowIterator mRI;

        WrapRIIterator(RowIterator enumx)
        {
          this.mRI = enumx;
          // Resetting first makes iteration start before the first row whatever the row iterator's
          // current position is.
          enumx.reset();
        }

        public boolean hasNext()
        {
          return this.mRI.hasNext();
        }

        public Object next()
        {
          return this.mRI.next();
        }

        public void remove()
        {
          throw new UnsupportedOperationException("EnumerationIterator.remove");
        }
      }
      dataIter = new WrapRIIterator((RowIterator)data);
    }
    else if ((data instanceof Iterator))
    {
      dataIter = (Iterator)data;
    }
    else if (((data instanceof Collection)) &&
             (!(this instanceof DCCriteriaVOImpl)))
    {
      dataIter = ((Collection)data).iterator();
    }
    else if ((data instanceof Enumeration))
    {
      class EnumerationIterator
        implements Iterator
      {
        Enumeration mEnum;

        EnumerationIterator(Enumeration enumx)
        {
          this.mEnum = enumx;
        }

        public boolean hasNext()
        {
          return this.mEnum.hasMoreElements();
        }

        public Object next()
        {
          return this.mEnum.nextElement();
        }

        public void remove()
        {
          throw new UnsupportedOperationException("EnumerationIterator.remove");
        }
      }
      dataIter = new EnumerationIterator((Enumeration)data);
    }
    else if (data != null)
    {
      Class clz = data.getClass();
      if (clz.isArray())
      {
        dataIter = DCUtil.getIteratorForArray(data, clz);
      }
      else
      {
        ArrayList al = new ArrayList(3);
        al.add(data);
        dataIter = al.iterator();
      }
    }
    else
    {
      Diagnostic.println("Null data returned for an accessor. Assuming empty iterator");
      dataIter = Collections.emptyIterator();
    }
    // Beans are sorted here, in memory, by the sort set for the collection's view object (the
    // adapter may be its master's); rows of a row iterator keep their order.
    SortCriteria[] sort = ((DCDataVO)((QueryCollection)qc).getViewObject()).mSCs;
    if (sort != null && sort.length > 0 && !(data instanceof RowIterator))
    {
      ArrayList beans = new ArrayList();
      // The whole iterator is drained into a list before sorting, so every bean is read before any
      // row is built.
      dataIter.forEachRemaining(beans::add);
      // Null property values sort first and others use natural order, so the sorted property
      // values must be Comparable with each other or the sort throws ClassCastException.
      Comparator values = Comparator.nullsFirst(Comparator.naturalOrder());
      beans.sort((a, b) -> {
        for (SortCriteria sc : sort)
        {
          int c = values.compare(DCUtil.getPropertyInMapOrBean(a, sc.getAttributeName()),
                                 DCUtil.getPropertyInMapOrBean(b, sc.getAttributeName()));
          // Criteria are applied in order and later ones only break ties. Sorting by dept
          // ascending then sal descending turns (10,500), (10,900), (20,100) into (10,900),
          // (10,500), (20,100).
          if (c != 0)
            return sc.isDescending() ? -c : c;
        }
        return 0;
      });
      dataIter = beans.iterator();
    }
    return dataIter;
  }

  @Concealed
  protected DefinitionManager getDefinitionManager()
  {
    return JUMetaObjectManager.getJUMom();
  }

  @Concealed
  protected DCDataControl getDataControl()
  {
    return ((DCDataAM)getRootApplicationModule()).getDataControl();
  }

  void setDataControl(DCDataControl dc)
  {
  }

  /**
   * NamedObjectImpl view objects are read through their raw property value; others go through
   * getProperty.
   */
  static Object getRawPropertyValueFromVO(ViewObject vo, String property)
  {
    if ((vo instanceof NamedObjectImpl))
    {
      return ((NamedObjectImpl)vo).getRawPropertyValue(property);
    }
    return vo.getProperty(property);
  }

  /**
   * Sets the sort applied to the beans in memory (the view object's own when they are read
   * unsorted), or null for none.
   */
  void setSortCriteriaArray(SortCriteria[] sc)
  {
    this.mSCs = sc;
  }

  SortCriteria[] getSortCriteriaArray()
  {
    return this.mSCs;
  }

  /**
   * The method result name set by setMethodInfo; DCObjectAdapter.refreshIterator uses it to take
   * its source object from the data control's method results.
   */
  String getProviderMethodResultName()
  {
    return (String)getRawPropertyValue("_methodResult_");
  }

  @Concealed
  public void setMethodInfo(Object iter, String name)
  {
    setProperty("_methodResult_", name);

    if (iter != null)
    {
      setProperty("methodIterator", iter);
    }
  }

  public long getCappedQueryHitCount(ViewRowSetImpl viewRowSet,
                                     Row[] masterRows, long oldCap, long cap)
  {
    if ((viewRowSet != null) && (viewRowSet.isFetchComplete()) &&

        (viewRowSet.isExecuted()))
    {
      return super.getCappedQueryHitCount(viewRowSet, masterRows, oldCap, cap);
    }
    long qhc = getQueryHitCount(viewRowSet, masterRows);
    if (qhc >= cap)
    {
      return cap;
    }
    return qhc;
  }

  protected void prepareForPassivation(Document doc, Element parent)
  {
    super.prepareForPassivation(doc, parent);

    Element accsElem = null;
    ViewLink[] vls = getViewLinks();
    for (int i = 0; i < vls.length; i++)
    {
      ViewLinkImpl vlImpl = (ViewLinkImpl)vls[i];
      if (vlImpl.getSource() == this)
      {
        if (accsElem == null)
        {
          accsElem = doc.createElement(PS_ACCESSORS);
          parent.appendChild(accsElem);
        }

        Element accElem = doc.createElement("acc");
        accsElem.appendChild(accElem);
        accElem.setAttribute("name", vlImpl.getSourceAccessor().getName());

        accElem.setAttribute("accvoname", vlImpl.getDestination().getName());
        accElem.setAttribute("accvlname", vlImpl.getName());
      }
    }
  }

  protected void passivateState(Document doc, Element parent)
  {
    super.passivateState(doc, parent);
    String methodResultName = getProviderMethodResultName();
    if (methodResultName != null)
    {
      Element elem = doc.createElement(PS_ELEMENT);

      elem.setAttribute("mrn", methodResultName);
      parent.appendChild(elem);
    }
  }

  protected void prepareForActivation(Element parent)
  {
    super.prepareForActivation(parent);
    if (parent == null)
    {
      return;
    }
    Element accsElem = null;
    NodeList nl = parent.getElementsByTagName(PS_ACCESSORS);
    if ((nl != null) && (nl.getLength() > 0))
    {
      accsElem = (Element)nl.item(0);
    }

    if (accsElem != null)
    {
      NodeList accsList = accsElem.getChildNodes();
      for (int i = 0; i < accsList.getLength(); i++)
      {
        Element accElem = (Element)accsList.item(i);
        getAccessorViewObject(accElem.getAttribute("name"),
                              getBeanStructureDefImpl().getAccessorDef(accElem.getAttribute("name")).getFullName(),
                              null, 0,
                              accElem.getAttribute("accvoname"),
                              accElem.getAttribute("accvlname"));
      }
    }
  }

  protected void activateState(Element parent)
  {
    super.activateState(parent);
    DCDataControl dc = getDataControl();

    initSource(dc.getDataProvider(), dc);
    if (parent == null)
    {
      return;
    }
    NodeList nl = parent.getElementsByTagName(PS_ELEMENT);

    if (nl.getLength() == 0)
    {
      return;
    }
    Element elem = (Element)nl.item(0);
    String methodResultName = elem.getAttribute("mrn");
    if (methodResultName != null)
    {
      setMethodInfo(null, methodResultName);
    }
  }

  @SuppressWarnings("deprecation")
  @Concealed
  public long getQueryHitCount(ViewRowSetImpl viewRowSet, Row[] masterRows)
  {
    QueryCollection qc;
    if ((qc = viewRowSet.getQueryCollection()) == null)
    {
      return 0;
    }
    if (!viewRowSet.isFetchComplete())
    {
      if (!viewRowSet.isExecuted())
      {
        viewRowSet.executeQuery();
        qc = viewRowSet.getQueryCollection();
      }
      ProgrammaticViewObjectImpl.CollectionAdapter adapter =
        (ProgrammaticViewObjectImpl.CollectionAdapter)getUserDataForCollection(qc);

      if (adapter != null)
      {
        Iterator iter = adapter.getIterator(qc);
        if ((iter != null) && (iter.hasNext()))
        {
          Object dp = adapter.getQCDataProvider(qc);
          if ((dp instanceof Collection))
          {
            return ((Collection)dp).size();
          }
        }
      }
    }
    return getRowCount();
  }

  @Concealed
  public void setName(String name)
  {
    super.setName(name);
  }

  ViewLinkDefImpl createViewLinkDef(DCDataVO detail, String accName,
                                    AttributeDef[] fkAttrs)
  {
    return createViewLinkDef((String)null, detail, accName, fkAttrs, false);
  }

  ViewLinkDefImpl createViewLinkDef(String vlDefName, DCDataVO detail,
                                    String accName, AttributeDef[] fkAttrs,
                                    boolean isSharedDefinition)
  {
    int defScope = isSharedDefinition ? 0 : 1;
    ViewLinkDefImpl vl =
      new ViewLinkDefImpl(defScope, vlDefName);
    ArrayList al = new ArrayList(fkAttrs.length);
    for (int i = 0; i < fkAttrs.length; i++)
    {
      String name = fkAttrs[i].getName();
      AttributeDef detailDef = detail.findAttributeDef(FKPREFIX + name);
      al.add(detailDef);
    }

    vl.buildLinkEnds(getViewDef(), accName, 1, false,
                     (ViewAttributeDefImpl[])fkAttrs,
                     null, detail.getViewDef(), null, -1, false,
                     (ViewAttributeDefImpl[])al.toArray(new ViewAttributeDefImpl[al.size()]),
                     null, null, (String)null, (String)null);
    MetaObjectManager.getSingleton().registerDefObject(vl, isSharedDefinition);

    return vl;
  }

  static ViewDefImpl createViewDef(DCBeanDataControl dc,
                                   String strDefFullName, String vdName,
                                   StructureDef sd, AttributeDef[] fkAttrs,
                                   int vdKind)
  {
    // Resolves the structure: a given one is used, a lookup name goes to the data control, and for
    // names that skip metadata lookup a loadable scalar class skips the data control, while other
    // names are still looked up. When nothing is found, an empty StructureDefImpl with no
    // attributes is used.
    if (sd == null)
    {
      if ((strDefFullName != null) &&
          (!DCUtil.skipMetaDataLookup(strDefFullName)))
      {
        sd = dc.findStructureDef(strDefFullName);
      }
      else
      {
        Class clz = null;
        try
        {
          clz = JBOClass.forName(strDefFullName);
        }
        catch (Exception e)
        {
        }
        if ((clz == null) || (!DCUtil.isScalarType(clz)))
        {
          sd = dc.findStructureDef(strDefFullName);
        }
        if (sd == null)
        {
          sd = new StructureDefImpl(null, null, null);
          strDefFullName = sd.getName();
        }
      }
    }
    // An accessor definition is replaced by the structure it points to, so the view definition
    // describes the accessor's elements.
    if ((sd instanceof AccessorDefImpl))
    {
      sd = ((AccessorDefImpl)sd).getStructureDefImpl(dc);
    }

    StructureDefImpl sdImpl = (sd instanceof StructureDefImpl) ? (StructureDefImpl)sd : null;

    boolean notScalarType = sdImpl != null ? 
                !sdImpl.isElementsScalar() : true;
    boolean isSharedDefinition = dc.isSharedDataControl();

    // Shared definitions are named "ViewDef" plus the full name, so every session finds the same
    // one: "model.Dept" gives "ViewDefmodel.Dept". Non-shared ones get the name plus the counter,
    // such as "ViewDefDept4".
    if (vdName == null)
    {
      if (isSharedDefinition)
      {
        vdName = VIEWDEF_SUFFIX + sd.getFullName();
      }
      else
      {
      // Use underlying structure def name info if available.
        vdName = VIEWDEF_SUFFIX + 
            ((sd.getName() != null) ? (sd.getName() + 
                new Long(mStaticInstanceCount++)) : 
               new Long(mStaticInstanceCount++).toString());
      }
    }

    // A loaded definition of that name, or the one already registered for this structure, is
    // returned as it is; fkAttrs and vdKind do not change it then.
    ViewDefImpl vd =
      (ViewDefImpl)MetaObjectManager.getSingleton().findLoadedDefObject(vdName,
                                                                        isSharedDefinition);
    if (vd != null)
    {
      return vd;
    }
    String beanName;
    if ((sdImpl != null) && (
        (beanName = dc.getViewDefName(sdImpl)) != null))
    {
      vd =
        (ViewDefImpl)MetaObjectManager.getSingleton().findLoadedSessionObject(beanName);
      if (vd != null)
      {
        return vd;
      }
    }

    ViewDefImpl viewDef = new ViewDefImpl(vdName);

    viewDef.setRowClass(DCDataRow.class);
    viewDef.setComponentClass(DCDataVO.class);
    viewDef.setFindViewDefOnActivation(true);
    if (sdImpl != null)
      viewDef.setResourceBundleDef(sdImpl.getResourceBundleDef());
    boolean needsKey = true;
    ViewAttributeDefImpl rowNumAttrAd = null;
    int numViewCriteriaAttr = 0;
    int attrCount = sd.getAttributeCount();
    for (int i = 0; i < attrCount; i++)
    {
      AttributeDef ad = sd.getAttributeDef(i);
      switch (vdKind)
      {
      case VD_KIND_DOMAIN:
        String colName = ad.getName();
        // Domain attributes use the name with a lower-case first letter as column: "DeptNo"
        // becomes "deptNo".
        if (Character.isUpperCase(colName.charAt(0)))
          colName =
              new StringBuffer(colName.length()).append(Character.toLowerCase(colName.charAt(0))).append(colName.substring(1)).toString();

        viewDef.addViewAttribute(ad.getName(), colName, ad.getJavaType());
        break;

      default:
        viewDef.addViewAttribute(ad.getName(), ad.getColumnName(),
                                 ad.getJavaType());
        if (ad.isPrimaryKey())
        {
          needsKey = false;
        }
        break;
      }
    }

    // The row-number marker is set only when no structure attribute is a primary key and the
    // elements are beans; prepareForCreate later adds the attribute. The missing-key warning is
    // logged unless there are no attributes or key warnings are suppressed with "All".
    if (needsKey && notScalarType)
    {
      if ((attrCount > 0) && 
          (!"All".equals(dc.getSuppressKeyWarnings())))
      {
        mSharedDCLogger.severe(
                "No key attributes were found for the bean structure definition " +
                strDefFullName);
      }
      viewDef.setProperty("_ROWNUM___ATTR_", Boolean.valueOf(true));
    }

    // Each master key attribute gets a hidden, non-queriable "_fk_" copy whose "_fk_" property
    // holds the master attribute; getAccessorViewObject and createViewLinkDef find them by that
    // prefix.
    if (fkAttrs != null)
      for (int i = 0; i < fkAttrs.length; i++)
      {
        AttributeDef ad = fkAttrs[i];
        ViewAttributeDefImpl vad = null;
        vad =
            viewDef.addViewAttribute(FKPREFIX + ad.getName(),
                                                           null,
                                                           ad.getJavaType());
        vad.setQueriable(false);
        JboUtil.setAttributeDisplayHintToHide(vad);
        vad.setProperty("_fk_", ad);
      }

    viewDef.resolveDefObject();
    MetaObjectManager.getSingleton().registerDefObject(viewDef, isSharedDefinition);
    if (sd != null)
    {
        boolean copyTransientExpr = !(sd instanceof DCDataVO);
      
      for (int i = 0; i < sd.getAttributeCount(); i++)
      {
        AttributeDef ad = sd.getAttributeDef(i);
        ViewAttributeDefImpl vad =
          (ViewAttributeDefImpl)viewDef.lookupAttributeDef(ad.getName());
        if (vad != null)
        {
          switch (vdKind)
          {
          default:
          {
              // Domain attributes read "dataProvider." plus the lower-cased column name set above.
              if (vdKind == VD_KIND_DOMAIN)
              {
                  ExpressionDef exprDef =
                      ExpressionDef.createAttributeTransientExpression(DCDOTPREFIX +
                                                                       vad.getColumnName());
                  exprDef.setProperty(ExprDef.SourceHintProperty.__DATA_PROVIDER_HINT__.toString(),
                                      vad.getColumnName());
                  vad.setTransientExpressionDef(exprDef);
              }
              else
              {
              // The row-number attribute keeps no transient expression because its value is set
              // from the row counter.
              if (ROWNUMATTR.equals(ad.getName()))
              {
                vad.setTransientExpression(null);
              }
              else
              {
                  // Other attributes read "dataProvider." plus the structure's column name from
                  // the row's bean; the hint carries the bare property name.
                  ExpressionDef exprDef = ExpressionDef.createAttributeTransientExpression(DCDOTPREFIX + ad.getColumnName());
                  exprDef.setProperty(ExprDef.SourceHintProperty.__DATA_PROVIDER_HINT__.toString(),
                                      ad.getColumnName());
                  vad.setTransientExpressionDef(exprDef);
              }
              if (vdKind == VD_KIND_BEAN)
              {
                vad.setColumnName(ad.getColumnName());
                vad.setAliasName(ad.getColumnName());
              }
              }
            // With scalar elements every attribute becomes a primary key, so the single value
            // identifies the row.
            if (notScalarType)
            {
              vad.setPrimaryKey(ad.isPrimaryKey());
            }
            else
            {
              vad.setPrimaryKey(true);
              needsKey = false;
            }
            vad.setMandatory(ad.isMandatory());
            vad.setPrecisionScale(ad.getPrecision(), ad.getScale());
            vad.setQueriable(ad.isQueriable());
            vad.setSelected(ad.isSelected());
            vad.setUpdateableFlag(ad.getUpdateableFlag());
            if ((ad instanceof NamedObjectImpl))
            {
              cloneProperties((NamedObjectImpl)ad, vad);
            }
            if ((ad instanceof AttributeDefImpl))
            {
              vad.setObjectType(((AttributeDefImpl)ad).getColumnType().getName());
              ArrayList vals = ((AttributeDefImpl)ad).getValidators();
              if (vals != null)
              {
                for (int vi = 0; vi < vals.size(); vi++)
                  vad.addValidator((JboValidatorInterface)vals.get(vi));
              }
            }
          }
            break;
          }
        }
      }
    }
    // Attributes past the structure's own count, such as the "_fk_" copies, are hidden from
    // display.
    if (sd != null)
    {
      int hideFromIndex = sd.getAttributeCount();
      for (int i = hideFromIndex; i < viewDef.getAttributeCount(); i++)
      {
        ViewAttributeDefImpl vad =
          (ViewAttributeDefImpl)viewDef.getAttributeDef(i);
        JboUtil.setAttributeDisplayHintToHide(vad);
      }
    }

    viewDef.setProperty("_STRUCTURE_ELEMENTS_SCALAR", Boolean.valueOf(!notScalarType));

    viewDef.setViewLinkAccessorRetained(true);

    if (sdImpl != null)
    {
      viewDef.setProperty("_STRUCTURE_DEF_NAME_",
                          sd.getDefFullName());
      cloneProperties((NamedObjectImpl)sd, viewDef);
      // Recording the definition name for the structure lets later calls find this definition
      // through getViewDefName before building a new one.
      dc.putViewDefName(sdImpl, viewDef.getFullName());

      try
      {
        String msgBundleClass = sdImpl.getMessageBundleClassName();
        if ((msgBundleClass != null) && (msgBundleClass.length() > 0))
        {
          viewDef.setMessageBundleClass(JBOClass.findDataClass(msgBundleClass));
        }
        else
        {
          viewDef.setResourceBundleDef(sdImpl.getResourceBundleDef());
        }
        Map criterias = sdImpl.getAllViewCriteriasMapInternal();
        Iterator iter = criterias.keySet().iterator();
        while (iter.hasNext())
        {
          String key = (String)iter.next();
          viewDef.putViewCriteria(key,
                                  (ViewCriteria)criterias.get(key));
        }
      }
      catch (JboException e)
      {
      }
    }

    return viewDef;
  }

  @Concealed
  protected static void cloneProperties(NamedObjectImpl source,
                                        NamedObjectImpl target)
  {
    Map all = source.getPropertyMap();
    if (all != null)
    {
      Iterator iter = all.keySet().iterator();
      while (iter.hasNext())
      {
        Object key = iter.next();
        target.setProperty((String)key, all.get(key));
      }
    }
  }

  boolean hasRowNumKey()
  {
    return this.mRowNumKeyIndex > -1;
  }

  boolean hasDomainMasterRow()
  {
    if ((this.myIterator instanceof DCAccessorAdapter))
    {
      return ((DCAccessorAdapter)this.myIterator).mMasterRSI.getCurrentRow() !=
             null;
    }
    return true;
  }

  @Concealed
  public void initFromMasterAccessor(DCDataControl dc,
                                     RowSetIterator masterRSI, Row masterRow,
                                     String accName, boolean pin)
  {
    if ((this.myIterator instanceof DCAccessorAdapter))
    {
      ((DCAccessorAdapter)this.myIterator).reset();
    }
    if (masterRSI != null)
    {
      initIteratorAdapter(new DCAccessorAdapter(masterRSI, masterRow,
                                                accName, pin), dc);
      this.mMasterListener = new MasterListener();
      if (!pin)
      {
        masterRSI.addListener(this.mMasterListener);
      }
      masterRSI.addManagementListener(this.mMasterListener);
      // Marking the query as changed and resetting makes the next access execute against the new
      // adapter.
      setQueryChanged(true);
      setQueryAsChanged(true);
      reset();
    }
  }

  static boolean isUpdataeableType(ViewObject vo)
  {
    Integer kind;
    if ((kind =
         (Integer)getRawPropertyValueFromVO(vo,
                                            "_$voKinds$_")) != null)
    {
      if (kind.intValue() == VD_KIND_DOMAIN)
      {
        return true;
      }
    }
    else if ((vo instanceof DCCriteriaValueVOImpl))
    {
      return true;
    }
    return false;
  }

  public void clearCache()
  {
    ViewLink[] vls = getViewLinks();
    for (int i = 0; i < vls.length; i++)
    {
      if (vls[i].getSource() == this)
      {
        vls[i].getDestination().clearCache();
      }
    }
    super.clearCache();
  }

  protected void substituteAttribute(ViewAttributeDefImpl existingDef,
                                     ViewAttributeDefImpl replacement)
  {
    super.substituteAttribute(existingDef, replacement);
  }

  public ListBindingDef lookupListBindingDef(String lbName)
  {
    ListBindingDef lbDef = null;
    if ((this instanceof DCCriteriaVOImpl))
    {
      ViewCriteria vc = (ViewCriteria)getRawPropertyValue("_$vc$_");
      if (vc != null)
      {
        ViewObject vo = vc.getViewObject();
        if (vo == null)
        {
          vo = vc.getViewObject(true);
        }
        if (vo != null)
        {
          ListBindingDef clbDef = vo.lookupListBindingDef(lbName);
          if (clbDef == null)
          {
            int i = 0;
            for (; i < vc.size(); i++)
            {
              Object vcObj = vc.get(i);
              if ((vcObj instanceof ViewCriteriaRow))
              {
                ViewCriteriaRow vcRow = (ViewCriteriaRow)vcObj;
                StructureDef sDef = vcRow.getStructureDef();
                if ((sDef instanceof ServerViewObjectSubclassDef))
                {
                  lbDef =
                      ((ListBindingDefImpl)((ServerViewObjectSubclassDef)sDef).lookupListBindingDef(lbName));
                }
                if (lbDef != null)
                {
                  return lbDef;
                }
              }
            }
          }
          else
          {
            lbDef = new ListBindingDef(clbDef);
          }
        }
      }
    }
    else
    {
      lbDef = super.lookupListBindingDef(lbName);
    }

    return lbDef;
  }

  @Concealed
  DCDataVO getThisViewObject()
  {
    return this;
  }

  @Concealed
  protected boolean isCriteriaVO()
  {
    return false;
  }

  @Concealed
  protected static StructureDef getStructureDef(String strDefFullName,
                                                DCBeanDataControl dc)
  {
    StructureDef sd = null;
    if ((strDefFullName != null) &&
        (!DCUtil.skipMetaDataLookup(strDefFullName)))
    {
      sd = dc.findStructureDef(strDefFullName);
    }
    else
    {
      Class clz = null;
      try
      {
        clz = JBOClass.forName(strDefFullName);
      }
      catch (Exception e)
      {
      }
      if ((clz == null) || (!DCUtil.isScalarType(clz)))
      {
        sd = dc.findStructureDef(strDefFullName);
      }
      if (sd == null)
      {
        sd = new StructureDefImpl(null, null, null);
        strDefFullName = sd.getName();
      }
    }
    return sd;
  }

  public ArrayList getViewAccessorDefsInternal()
  {
    return super.getViewAccessorDefsInternal();
  }

  protected Enumeration getAllCachedQueryCollections()
  {
    return super.getAllCachedQueryCollections();
  }

  @Concealed
  protected final QueryCollection getCachedQueryCollection(RowFilter rowFilter)
  {
    return super.getCachedQueryCollection(rowFilter);
  }

  @Concealed
  protected final void removeQueryCollectionFromCache(QueryCollection qc,
                                                      RowFilter rowFilter)
  {
    super.removeQueryCollectionFromCache(qc, rowFilter);
  }

  class DCAccessorAdapter
    implements DCCollectionAdapter
  {
    int mRowIdCounter = 0;
    RowSetIterator mMasterRSI;
    ViewRowSetImpl mAccessorRowSet;
    Iterator curIter;
    HashMap curIterMap;
    String mAccName;
    Object sourceObj;
    Key mMasterKey;
    boolean hasInitializedMaster;

    DCAccessorAdapter(RowSetIterator masterRSI, Row row, String ac,
                      boolean pin)
    {
      this.mMasterRSI = masterRSI;
      this.mAccName = ac;
      if ((pin) && (row != null))
      {
        this.mMasterKey = row.getKey();
      }
      else if (masterRSI.getCurrentRow() != row)
      {
        this.hasInitializedMaster = true;
      }
    }

    @Concealed
    public Integer getNextRowId()
    {
      return new Integer(this.mRowIdCounter++);
    }

    /**
     * Without parameters one iterator is built from the master's accessor value. With parameters
     * an entry is kept per row filter, so each query collection (one per master key) has its own
     * source and iterator.
     */
    @Concealed
    public void refreshIterator(Object qc, Object[] params, int noUserParams)
    {
      this.mAccessorRowSet = ((QueryCollection)qc).getRowSetImpl();
      if (params == null)
      {
        if (!this.hasInitializedMaster)
        {
          this.sourceObj = null;
          this.curIter = null;
        }
        this.curIter =
            DCDataVO.this.buildProviderIterator(getDataProvider(params,
                                                                noUserParams),
                                                qc);
      }
      else
      {
        if (this.curIterMap == null)
        {
          this.curIterMap = new HashMap(10);
        }
        Object dp = getDataProvider(params, noUserParams);
        this.curIterMap.put(((QueryCollection)qc).getRowFilter(), DCDataVO.this.new CollectionAdapterMapEntry(dp,
                                                                                                              DCDataVO.this.buildProviderIterator(dp,
                                                                                                                                                  qc)));
      }
    }

    @Concealed
    public Object getDataProvider(Object[] params, int fkStart)
    {
      // Until a query collection supplies a row set, the master's row set is passed to accessor
      // invocations.
      if ((this.mAccessorRowSet == null) && (this.mMasterRSI != null))
      {
        this.mAccessorRowSet =
            ((ViewRowSetImpl)this.mMasterRSI.getRowSet());
      }
      if (params == null)
      {
        if (this.hasInitializedMaster)
        {
          return null;
        }
        // The accessor is read once and kept in sourceObj until reset; later no-parameter calls
        // return the kept value.
        if ((this.sourceObj == null) && (this.curIter == null))
        {
          Row r = null;
          if (this.mMasterKey == null)
          {
            r = this.mMasterRSI.getCurrentRow();
          }
          else
          {
            Row[] rs = this.mMasterRSI.findByKey(this.mMasterKey, 1);
            if ((rs != null) && (rs.length > 0))
            {
              r = rs[0];
            }
          }
          if (r != null)
          {
            ViewObject mvo = null;
            if (this.mMasterRSI.getRowSet() != null &&
                ((mvo = (this.mMasterRSI).getRowSet().getViewObject()) instanceof DCDataVO))
            {
              // For a DCDataVO master the accessor is invoked through the bean data control with a
              // row context; for other masters it is read as an attribute of the row.
              DCRowContext rc =
                new DCRowContext(r, this.mMasterRSI,
                                 ((DCDataVO)mvo).getBeanStructureDefImpl());

              this.sourceObj =
                  ((DCBeanDataControl)DCDataVO.this.getDataControl()).invokeAccessor(rc,
                                                                                     this.mAccName,
                                                                                     this.mAccessorRowSet);
            }

            else
            {
              this.sourceObj = r.getAttribute(this.mAccName);
            }
          }
        }
        return this.sourceObj;
      }
      Object[] fKeys;
      // fkStart counts the leading parameters that are not master key values: with parameters [x,
      // 7] and fkStart 1 the key is [7].
      if (fkStart == 0)
      {
        fKeys = params;
      }
      else
      {
        fKeys = new Object[params.length - fkStart];
        System.arraycopy(params, fkStart, fKeys, 0, fKeys.length);
      }
      Row[] rows = this.mMasterRSI.findByKey(new Key(fKeys), 1);

      if ((rows != null) && (rows.length == 1))
      {
        Row r = rows[0];
        // A master found by key is read only while no single iterator has been built.
        if ((r != null) && (this.curIter == null))
        {
          ViewObject mvo = null;
          Object retObj;
          if (this.mMasterRSI.getRowSet() != null &&
               ((mvo = (this.mMasterRSI).getRowSet().getViewObject()) instanceof DCDataVO))
          {
            DCRowContext rc =
              new DCRowContext(r, this.mMasterRSI,
                               ((DCDataVO)mvo).getBeanStructureDefImpl());

            retObj =
                ((DCBeanDataControl)DCDataVO.this.getDataControl()).invokeAccessor(rc,
                                                                                   this.mAccName,
                                                                                   this.mAccessorRowSet);
          }
          else
          {
            retObj = r.getAttribute(this.mAccName);
          }
          return retObj;
        }
      }
      return null;
    }

    @Concealed
    public Object getQCDataProvider(Object qc)
    {
      if (this.curIterMap != null)
      {
        RowFilter rf = ((QueryCollection)qc).getRowFilter();
        if (this.curIterMap.containsKey(rf))
        {
          return ((ProgrammaticViewObjectImpl.CollectionAdapterMapEntry)this.curIterMap.get(rf)).mSource;
        }

      }
      if (this.mAccessorRowSet == null)
      {
        this.mAccessorRowSet = ((QueryCollection)qc).getRowSetImpl();
      }
      return getDataProvider(null, 0);
    }

    @Concealed
    public Iterator getIterator(Object qc)
    {
      if (this.curIterMap != null)
      {
        RowFilter rf = ((QueryCollection)qc).getRowFilter();
        if (this.curIterMap.containsKey(rf))
        {
          return ((ProgrammaticViewObjectImpl.CollectionAdapterMapEntry)this.curIterMap.get(rf)).mIterator;
        }

      }
      return this.curIter;
    }

    private void reset()
    {
      this.curIter = null;
      this.sourceObj = null;
      this.curIterMap = null;
      this.mMasterRSI.removeListener(DCDataVO.this.mMasterListener);

      this.mMasterRSI.removeManagementListener(DCDataVO.this.mMasterListener);

      this.hasInitializedMaster = false;
    }
  }

  abstract class DCBaseAccessorCollectionAdapter
    extends ProgrammaticViewObjectImpl.BaseAccessorCollectionAdapter
    implements DCCollectionAdapter
  {
    int mRowIdCounter;

    DCBaseAccessorCollectionAdapter(String ac)
    {
      super(ac);
      this.mRowIdCounter = 0;
    }

    @Concealed
    public Integer getNextRowId()
    {
      return new Integer(this.mRowIdCounter++);
    }

    @Concealed
    public void refreshIterator(Object qc, Object[] params, int noUserParams)
    {
      if (params == null)
      {
        this.curIter =
            DCDataVO.this.buildProviderIterator(getDataProvider(params,
                                                                noUserParams),
                                                qc);
      }
      else
      {
        if (this.curIterMap == null)
        {
          this.curIterMap = new HashMap(10);
        }

        Object dp = getDataProvider(params, noUserParams);
        this.curIterMap.put(((QueryCollection)qc).getRowFilter(), DCDataVO.this.new CollectionAdapterMapEntry(dp,
                                                                                                              DCDataVO.this.buildProviderIterator(dp,
                                                                                                                                                  qc)));
      }
    }
  }

  class DCVCAccessorCollectionAdapter
    extends DCBaseAccessorCollectionAdapter
  {
    HashMap<Key,DCDataRow> masterRows = new HashMap();

    DCVCAccessorCollectionAdapter(String ac)
    {
      super(ac);
    }

    @Concealed
    public void addMasterRow(DCDataRow master)
    {
      this.masterRows.put(master.getKey(), master);
    }

    @Concealed
    public Object getDataProvider(Object[] params, int fkStart)
    {
      if (params == null)
      {
        Collection<DCDataRow> masterRowValues = this.masterRows.values();

        if (masterRowValues != null)
        {
          Iterator<DCDataRow> rowItr = masterRowValues.iterator();
          if (rowItr.hasNext())
          {
            return rowItr.next().getDataProvider(this.accName);
          }
        }
        return null;
      }

      Key lookup =
        new Key(new Object[]{ ((Object[])params[0])[1] });
      DCDataRow masterRow = this.masterRows.get(lookup);
      if (masterRow != null)
      {
        return masterRow.getDataProvider(this.accName);
      }
      return null;
    }

    public DCDataRow getMasterRow(Key masterKey)
    {
      return this.masterRows.get(masterKey);
    }
  }

  class DCVOAccessorCollectionAdapter
    extends DCBaseAccessorCollectionAdapter
  {
    ViewObject masterVO;
    Object sourceObj;
    ViewRowSetImpl mAccessorRowSet;
    Object queryCollection;

    DCVOAccessorCollectionAdapter(ViewObject mvo, String ac)
    {
      super(ac);
      this.masterVO = mvo;
    }

    @Concealed
    public void refreshIterator(Object qc, Object[] params, int noUserParams)
    {
      this.mAccessorRowSet = ((QueryCollection)qc).getRowSetImpl();
      synchronized (this)
      {
        this.queryCollection = ((QueryCollection)qc);
        // a query run (a new range page, too) reads the accessor anew instead of the kept result
        this.sourceObj = null;
        this.curIter = null;
        try
        {
          super.refreshIterator(qc, params, noUserParams);
        }
        finally
        {
          this.queryCollection = null;
        }
      }
    }

    @Concealed
    public Object getDataProvider(Object[] params, int fkStart)
    {
      RuntimeException jex = null;
      String beanProp = this.accName;
      if (this.mAccessorRowSet == null)
      {
        this.mAccessorRowSet = ((ViewObjectImpl)this.masterVO).getDefaultRowSet();
      }
      if (params == null)
      {
        Row r;
        if (this.sourceObj == null)
        {
          r = this.masterVO.getCurrentRow();
          if (r == null)
          {
            r = this.masterVO.first();
          }
          if ((r != null) && (this.curIter == null))
          {
            if ((r instanceof DCDataRow))
            {
              Object dp = ((DCDataRow)r).getDataProvider();
              try
              {
                if ((this.masterVO instanceof DCDataVO))
                {
                  DCDataVO mVO = (DCDataVO)this.masterVO;
                  DCRowContext rc =
                    new DCRowContext(r, mVO,
                                     mVO.getBeanStructureDefImpl());
                  this.sourceObj =
                    ((DCBeanDataControl)DCDataVO.this.getDataControl()).invokeAccessor(rc,
                                                                                       beanProp,
                                                                                       this.mAccessorRowSet);
                }
                else
                {
                  this.sourceObj =
                      DCUtil.getPropertyInMapOrBean(dp, beanProp);
                }
              }
              catch (RuntimeException je)
              {
                jex = je;
              }
              // A null result from the data control's own provider is fetched as a provider
              // property instead; otherwise an exception caught during invocation is rethrown, and
              // a plain null stays null.
              if (this.sourceObj == null)
              {
                if (dp ==
                    DCDataVO.this.getDataControl().getDataProvider())
                {
                  this.sourceObj =
                      ((DCBeanDataControl)DCDataVO.this.getDataControl()).fetchProviderProperty(beanProp);
                }
                else if (jex != null)
                {
                  throw jex;
                }
              }
            }
            else
            {
              this.sourceObj =
                  DCUtil.findSpelObject(r, "dataProvider." + beanProp, true);
            }
          }
        }

        return this.sourceObj;
      }
      AttributeDef[] keyAttrs = this.masterVO.getKeyAttributeDefs();

      Object[] fKeys;
      if (fkStart == 0)
      {
        fKeys = params;
      }
      else
      {
        fKeys = new Object[params.length - fkStart];
        System.arraycopy(params, fkStart, fKeys, 0, fKeys.length);
      }

      // Only the trailing values matching the master key length are kept: with one key attribute,
      // [a, b] becomes [b].
      if (fKeys.length > keyAttrs.length)
      {
        Object[] adjustKey = new Object[keyAttrs.length];
        System.arraycopy(fKeys, fKeys.length - keyAttrs.length, adjustKey, 0,
                         keyAttrs.length);
        fKeys = adjustKey;
      }

      Row[] rows = this.masterVO.findByKey(new Key(fKeys), 1);

      if ((rows != null) && (rows.length > 0))
      {
        Row r = rows[0];
        if ((r instanceof DCDataRow))
        {
          Object dp = ((DCDataRow)r).getDataProvider();
          try
          {
            ViewObject mvo = null;
            if ((this.masterVO instanceof DCDataVO))
            {
              DCRowContext rc =
                new DCRowContext(r, this.masterVO,
                                 ((DCDataVO)this.masterVO).getBeanStructureDefImpl());
              this.sourceObj =
                  ((DCBeanDataControl)DCDataVO.this.getDataControl()).invokeAccessor(rc,
                                                                                     beanProp,
                                                                                     this.mAccessorRowSet);
            }
            else
            {
              this.sourceObj =
                  DCUtil.getPropertyInMapOrBean(dp, beanProp);
            }
          }
          catch (RuntimeException je)
          {
            jex = je;
          }
          // An "operators" result arrives as rows of strings and is turned into name-value pairs,
          // one per operator, using the criteria item's operator list attribute names.
          if ((this.sourceObj != null) &&
              ("operators".equals(beanProp)))
          {
            String[][] operList = (String[][])this.sourceObj;
            NameValuePairs[] attrList = new NameValuePairs[operList.length];
            for (int i = 0; i < operList.length; i++)
            {
              attrList[i] =
                  new NameValuePairs(ViewCriteriaItem.OPERATOR_LIST_ATTR_NAMES,
                                     operList[i]);
            }
            this.sourceObj = attrList;
          }
          else if ((this.sourceObj == null) &&
                   (dp == DCDataVO.this.getDataControl().getDataProvider()))
          {
            this.sourceObj =
                ((DCBeanDataControl)DCDataVO.this.getDataControl()).fetchProviderProperty(beanProp);

            // The caught exception is rethrown only when the fallback also yields null or an empty
            // collection.
            if (jex != null)
              if ((this.sourceObj == null) ||
                  (((this.sourceObj instanceof Collection)) &&
                   (((Collection)this.sourceObj).size() == 0)))
              {
                throw jex;
              }
          }
          else if (jex != null)
          {
            throw jex;
          }

        }
        else
        {
          this.sourceObj =
              DCUtil.findSpelObject(r, "dataProvider." + beanProp, true);
        }
        return this.sourceObj;
      }
      return null;
    }
  }

  class DCRowIteratorAdapter
    implements DCCollectionAdapter
  {
    Iterator curIter;
    RowIterator mSourceRI;
    int mRowIdCounter = 0;

    DCRowIteratorAdapter(RowIterator ri)
    {
      this.mSourceRI = ri;
    }

    @Concealed
    public Integer getNextRowId()
    {
      return new Integer(this.mRowIdCounter++);
    }

    @Concealed
    public void refreshIterator(Object qc, Object[] params, int noUserParams)
    {
      this.curIter = DCDataVO.this.buildProviderIterator(this.mSourceRI, qc);

      this.mRowIdCounter = 0;
    }

    @Concealed
    public Object getDataProvider(Object[] params, int noUserParams)
    {
      return this.mSourceRI;
    }

    @Concealed
    public Object getQCDataProvider(Object qc)
    {
      return getDataProvider(null, 0);
    }

    @Concealed
    public Iterator getIterator(Object qc)
    {
      return this.curIter;
    }
  }

  class DCObjectAdapter extends ProgrammaticViewObjectImpl.ProgrammaticVOAdapter
    implements DCCollectionAdapter
  {
    int mRowIdCounter;

    DCObjectAdapter(Object src, DCDataVO vo)
    {
      super(src, vo);
    }

    @Concealed
    public Integer getNextRowId()
    {
      // A shared view object numbers rows with the counter shared by the whole instance; otherwise
      // each adapter counts on its own.
      if (this.mVO.isShared())
      {
        return new Integer(DCDataVO.this.mVORowIdCounter++);
      }
      return new Integer(this.mRowIdCounter++);
    }

    @Concealed
    public void refreshIterator(Object qc, Object[] params, int noUserParams)
    {
      String name;
      // When a method result name is set (and this is not a criteria view object), the source is
      // taken from the data control's method results, or for a data control whose name ends in
      // "_$beandc$_" and whose provider is a DCJboDataControl, from that provider's results. If
      // neither has the name, the previous source stays.
      if (((name = ((DCDataVO)this.mVO).getProviderMethodResultName()) != null) &&
          (!(this.mVO instanceof DCCriteriaVOImpl)))
      {
        DCDataControl dc = ((DCDataVO)this.mVO).getDataControl();

        Map mr = dc.getMethodResults();
        if ((mr != null) && (mr.containsKey(name)))
        {
          this.sourceObj = mr.get(name);
        }
        else
        {
          String dcName = dc.getName();
          if ((dc.getDataProvider() instanceof DCJboDataControl) &&
              (dcName.endsWith("_$beandc$_")))
          {
            mr =
                ((DCJboDataControl)dc.getDataProvider()).getMethodResults();

            if ((mr != null) && (mr.containsKey(name)))
            {
              this.sourceObj = mr.get(name);
            }
          }
        }
      }
      // The row counter restarts only for executions with no parameters and no user parameters, so
      // parameterized refreshes keep numbering on.
      if ((params == null) && (noUserParams == 0))
      {
        this.mRowIdCounter = 0;
      }
      this.curIter = DCDataVO.this.buildProviderIterator(this.sourceObj, qc);
    }
  }

  class MasterListener
    implements RowSetListener, RowSetManagementListener
  {
    MasterListener()
    {
    }

    @Concealed
    public void iteratorReset(RowSetManagementEvent event)
    {
      DCDataVO.this.masterMoved();
    }

    @Concealed
    public void iteratorClosed(RowSetManagementEvent event)
    {
      DCDataVO.this.masterMoved();
      ((RowSetIterator)event.getSource()).removeListener(this);

      ((RowSetIterator)event.getSource()).removeManagementListener(this);
    }

    @Concealed
    public void rangeRefreshed(RangeRefreshEvent event)
    {
      DCDataVO.this.masterMoved();
    }

    @Concealed
    public void rangeScrolled(ScrollEvent event)
    {
    }

    @Concealed
    public void rowInserted(InsertEvent event)
    {
      DCDataVO.this.masterMoved();
    }

    @Concealed
    public void rowDeleted(DeleteEvent event)
    {
      DCDataVO.this.masterMoved();
    }

    @Concealed
    public void rowUpdated(UpdateEvent event)
    {
    }

    @Concealed
    public void navigated(NavigationEvent event)
    {
      DCDataVO.this.masterMoved();
    }
  }

  static boolean isDomainType(ViewObject vo)
  {
    Integer kind;
    if ((kind =
         (Integer)getRawPropertyValueFromVO(vo,
                                            "_$voKinds$_")) != null)
    {
      return kind.intValue() == VD_KIND_DOMAIN;
    }
    return false;
  }
  
  static boolean isBeanDefType(ViewObject vo)
  {
    return getRawPropertyValueFromVO(vo, "_$voKinds$_") == null;
  }
  /**
   * Adds the row-number source that initFKs and doCreateData use to fill the "_ROWNUM___ATTR_"
   * key.
   */
  interface DCCollectionAdapter
    extends ProgrammaticViewObjectImpl.CollectionAdapter
  {
    public abstract Integer getNextRowId();
  }
}
