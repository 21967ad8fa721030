package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;

/**
 * A view accessor of an entity or view definition: a named access to the rows
 * of another view object (an instance of a view definition, or a view
 * instance of an application module), with the view criteria applied to it
 * and the values bound to its parameters.
 */
public class ViewAccessorDef extends DefObject {
  private String mViewDefFullName;
  private String mViewInstanceName;
  private String mAMUsageName;
  private boolean mRowLevelBinds;
  private boolean mSharedInstance;
  private String mOrderBy;
  /**
   * -1 means no result index. Neither writeContents nor loadFromXML touches it, so a loaded
   * accessor keeps -1.
   */
  private int mResultIndex = -1;
  private BoundParameters mBoundParameters;
  private List<PDefViewCriteria> mAppliedViewCriteria;
  private RowDef mOwnerDef;

  /**
   * Creates an empty view accessor.
   */
  public ViewAccessorDef() {
    // A new accessor is always of base scope.
    super(SCOPE_BASE);
  }

  /**
   * Creates a view accessor of the name over the view definition of the full name.
   */
  public ViewAccessorDef(String name, String viewDefFullName) {
    this();
    setName(name);
    mViewDefFullName = viewDefFullName;
  }

  /**
   * Creates a copy of the given view accessor.
   */
  public ViewAccessorDef(ViewAccessorDef vaDef) {
    // The copy keeps the scope of its source.
    super(vaDef.getDefScope());
    copyFrom(vaDef);
  }

  /**
   * Copies the settings of the given view accessor into this one.
   */
  public void copyFrom(ViewAccessorDef vaDef) {
    // Plain settings are overwritten, but bound parameters are added to those already held, and
    // properties are set key by key.
    setName(vaDef.getName());
    mViewDefFullName = vaDef.mViewDefFullName;
    mViewInstanceName = vaDef.mViewInstanceName;
    mAMUsageName = vaDef.mAMUsageName;
    mRowLevelBinds = vaDef.mRowLevelBinds;
    mSharedInstance = vaDef.mSharedInstance;
    mOrderBy = vaDef.mOrderBy;
    mResultIndex = vaDef.mResultIndex;
    // The owner is shared, so the copy reports the same owner until setOwnerDef is called.
    mOwnerDef = vaDef.mOwnerDef;
    if (vaDef.mBoundParameters != null) {
      List params = vaDef.mBoundParameters.getBoundParameterList();
      if (params != null) {
        for (Object p : params) {
          // Each parameter goes into this accessor's own set, made with its scope; the
          // BoundParameter objects themselves are shared.
          getBoundParameters().addBoundParameter((BoundParameter) p);
        }
      }
    }
    if (vaDef.mAppliedViewCriteria != null) {
      // A new list, so adding criteria to one accessor leaves the other alone; the criteria
      // objects are shared. A source with none leaves this accessor's list as it is.
      mAppliedViewCriteria = new ArrayList<PDefViewCriteria>(vaDef.mAppliedViewCriteria);
    }
    Map props = vaDef.getPropertyMap();
    if (props != null) {
      for (Object e : props.entrySet()) {
        Map.Entry en = (Map.Entry) e;
        setProperty((String) en.getKey(), en.getValue());
      }
    }
  }

  public String getDefXMLElementTag() {
    return "ViewAccessor";
  }

  /**
   * Returns the definition that owns this accessor.
   */
  public RowDef getDef() {
    return mOwnerDef;
  }

  void setOwnerDef(RowDef owner) {
    mOwnerDef = owner;
  }

  /**
   * Returns the full name of the view definition the accessor makes an
   * instance of, or null when it uses a view instance.
   */
  public String getViewDefFullName() {
    return mViewDefFullName;
  }

  public void setViewDefFullName(String name) {
    mViewDefFullName = name;
    setDirty(true);
  }

  /**
   * Returns the name of the view instance the accessor uses (qualified by the
   * application module usage), or null.
   */
  public String getViewInstanceName() {
    return mViewInstanceName;
  }

  public void setViewInstanceName(String name) {
    mViewInstanceName = name;
    setDirty(true);
  }

  /**
   * Returns the name of the shared application module usage of the view
   * instance, or null.
   */
  public String getAMUsageName() {
    return mAMUsageName;
  }

  /**
   * Returns true if the accessor's parameters are bound per row.
   */
  public boolean getRowLevelBinds() {
    return mRowLevelBinds;
  }

  public void setRowLevelBinds(boolean b) {
    mRowLevelBinds = b;
    setDirty(true);
  }

  /**
   * Returns true if the accessor uses a shared view instance.
   */
  public boolean isSharedInstance() {
    return mSharedInstance;
  }

  public void setSharedInstance(boolean b) {
    mSharedInstance = b;
  }

  /**
   * Returns the order-by clause applied to the accessor's rows.
   */
  public String getOrderBy() {
    return mOrderBy;
  }

  /**
   * Returns the index of the accessor's result among its owner's accessors, or
   * -1.
   */
  public int getResultIndex() {
    return mResultIndex;
  }

  /**
   * Returns the values bound to the accessor's parameters, creating the set on
   * first use.
   */
  public BoundParameters getBoundParameters() {
    if (mBoundParameters == null) {
      // Made with the accessor's scope and owned by it.
      mBoundParameters = new BoundParameters(getDefScope());
      mBoundParameters.setOwner(this);
    }
    return mBoundParameters;
  }

  /**
   * Returns the bound parameters, or null when there are none.
   */
  public ArrayList getBoundParameterList() {
    // Unlike getBoundParameters, this never creates the set.
    return mBoundParameters == null ? null : mBoundParameters.getBoundParameterList();
  }

  /**
   * Binds an expression to a parameter of the accessor.
   * @param name the parameter's name
   * @param expr the expression
   */
  public void addBoundParameter(String name, String expr) {
    getBoundParameters().addBoundParameter(name, expr);
    setDirty(true);
  }

  /**
   * Binds an expression definition to a parameter of the accessor.
   * @param name the parameter's name
   * @param exprDef the expression
   */
  public void addBoundParameter(String name, oracle.jbo.common.ExpressionDef exprDef) {
    getBoundParameters().addBoundParameter(name, exprDef);
    setDirty(true);
  }

  /**
   * Applies the accessor's view criteria to the view object that serves it.
   * @param vo the accessor's view object
   */
  public void applyViewAccessorVCs(ViewObjectImpl vo) {
    if (mAppliedViewCriteria == null) {
      return;
    }
    for (PDefViewCriteria pVC : mAppliedViewCriteria) {
      // A criteria the view object does not have is skipped; a found one is personalized before it
      // is applied.
      oracle.jbo.ViewCriteria vc = vo.getViewCriteria(pVC.getName());
      if (vc != null) {
        pVC.applyPersonalization(vc);
        vo.applyViewCriteria(vc, true);
      }
    }
  }

  /**
   * Adds a view criteria applied to the accessor's rows.
   */
  public void addAppliedViewCriteria(PDefViewCriteria pVC) {
    // Null is ignored and does not mark the accessor dirty.
    if (pVC == null) {
      return;
    }
    if (mAppliedViewCriteria == null) {
      mAppliedViewCriteria = new ArrayList<PDefViewCriteria>();
    }
    mAppliedViewCriteria.add(pVC);
    setDirty(true);
  }

  /**
   * Returns the view criteria applied to the accessor's rows.
   */
  public List<PDefViewCriteria> getAppliedViewCriterias() {
    // Returns the held list itself, or null when none was added.
    return mAppliedViewCriteria;
  }

  /**
   * Adds the name of this accessor to a log record.
   */
  public void getLogInfo(HashSet<String> tokens, HashMap<String, String> data) {
    // The name is added only when the record asks for it.
    if (tokens.contains(LOG_VIEW_ACCESSOR_DEF_NAME)) {
      data.put(LOG_VIEW_ACCESSOR_DEF_NAME, getName());
    }
  }

  /**
   * Writes what {@link #loadFromXML} reads back (the bound parameters are
   * not written).
   */
  @Override
  public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
    super.writeContents(jos);
    jos.writeString("ViewObjectName", mViewDefFullName);
    jos.writeString("ViewInstanceName", mViewInstanceName);
    jos.writeString("AMUsageName", mAMUsageName);
    // Booleans are written only when true; loadFromXML reads a missing one as false.
    if (mRowLevelBinds) {
      jos.writeBoolean("RowLevelBinds", true);
    }
    if (mSharedInstance) {
      jos.writeBoolean("SharedInstance", true);
    }
    jos.writeString("OrderBy", mOrderBy);
  }

  /**
   * Reads the accessor from its <code>ViewAccessor</code> element.
   */
  void loadFromXML(DefElement elem) {
    setName(elem.readString("Name"));
    mViewDefFullName = elem.readString("ViewObjectName");
    mViewInstanceName = elem.readString("ViewInstanceName");
    mAMUsageName = elem.readString("AMUsageName");
    // Boolean.parseBoolean gives false for null or any text but "true", ignoring case.
    mRowLevelBinds = Boolean.parseBoolean(elem.readString("RowLevelBinds"));
    mSharedInstance = Boolean.parseBoolean(elem.readString("SharedInstance"));
    mOrderBy = elem.readString("OrderBy");
    DefElement params = elem.findChildElement("ParameterMap");
    if (params != null) {
      // Each PIMap child becomes a bound parameter, added to any the accessor already has.
      for (Object o : params.getSimilarChildrenList("PIMap")) {
        getBoundParameters().addBoundParameter((DefElement) o);
      }
    }
    loadProperties(elem);
  }
}
