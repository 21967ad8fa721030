/*
 * Holds the metadata for an application module definition: named usages of view objects, view
 * links, nested application modules and component objects, plus per-platform remote class names,
 * configuration names, cache flags and service-interface method signatures. loadFromXML fills it
 * from a DefElement, first recursing into any base element named by "Extends". writeContents and
 * writeChildren write it back, and diffChildren and applyDiffChildren merge changes. Each usage
 * kind is kept twice, as a name list in declaration order and a HashMap keyed by name, and the
 * loader and create methods add to both and raise mNumComponentsToLoad. loadComponents then
 * creates the instances in an ApplicationModuleImpl in a fixed order, and each creation counts
 * that AM's pending total down to zero.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationModuleCreateException;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ComponentObject;
import oracle.jbo.JboException;
import oracle.jbo.NameClashException;
import oracle.jbo.PersistenceException;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.PropertyMetadata;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

public class ApplicationModuleDefImpl extends RemotableCompDef {
  private static final int INITIAL_NUM_OF_VOS = 8;
  private static final int INITIAL_NUM_OF_VLS = 4;
  private static final int INITIAL_NUM_OF_AMS = 2;
  private static final int INITIAL_NUM_OF_COMPS = 4;
  private static final int INITIAL_NUM_OF_REMOTE_SRVS = 2;
  
  protected boolean mClearCacheOnCommit = false;
  /**
   * Defaults to true, so writeContents writes ClearCacheOnRollback only when it is false; the two
   * flags beside it default to false and are written only when true.
   */
  protected boolean mClearCacheOnRollback = true;
  protected boolean mRequeryOnCommit = false;
  protected HashMap mValidatorTypes = null;
  /**
   * Maps a UsageType attribute to a ConfigurationName, both taken from the ConfigurationUsages
   * element; getConfigurationName reads it.
   */
  protected HashMap mConfigurations = new HashMap(3);
  /**
   * View usages by usage name; mViewUsageList beside it keeps declaration order, which drives load
   * order, write order and every name array. A name read twice (for example from a base element
   * and then the derived one) keeps its first list position while the map entry is replaced.
   */
  protected HashMap mViewUsages = new HashMap(8);
  protected ArrayList mViewUsageList = new ArrayList(8);
  /**
   * Same list-plus-map pairing for view link usages; loadViewLink and the XML loader find them by
   * usage name.
   */
  protected HashMap mViewLinkUsages = new HashMap(4);
  protected ArrayList mViewLinkUsageList = new ArrayList(4);
  /**
   * Same pairing for nested application module usages; hasApplicationModule checks the map, so
   * createApplicationModule rejects a name already present in it.
   */
  private HashMap mAppModuleUsages = new HashMap(2);
  private ArrayList mAppModuleUsageList = new ArrayList(2);
  /**
   * Platform name to RemoteServer; the three getters use instanceof, so a missing entry yields
   * null just as a null platform does.
   */
  protected HashMap mRemoteServers = new HashMap(2);

  /**
   * Same pairing for component object usages; loadComponentObject creates them last.
   */
  protected HashMap mCompUsages = new HashMap(4);
  protected ArrayList mCompUsageList = new ArrayList(4);
  /**
   * Three-state setting: -1 unset, 0 eager, 1 lazy. The constructors overwrite it with the
   * process-wide default, which is 0 or 1 by then, so writeContents writes LoadComponentsLazily
   * unless setLoadComponentsLazilyValue later stores -1.
   */
  private int mIsLoadComponentsLazily = -1;
  /**
   * Number of usages still to be created for an instance. loadFromXML sets it to the sum of the
   * four usage kinds, the create methods and inserted diffs add one, removed diffs subtract one,
   * and loadComponents copies it to the AM, which must count it back to zero.
   */
  private int mNumComponentsToLoad = 0;
  
// SERVICE INTERFACE
  private HashMap mServiceViewUsages = new HashMap(8);
  /**
   * Service view usages, again a name list plus a map; findServiceViewUsage falls back to the
   * persistent definition when a name is not in the map.
   */
  private ArrayList<String> mServiceViewUsageList = new ArrayList<String>(8);
  /**
   * Method name to all its overloads; getServiceMethod picks one by comparing interned
   * parameter-type strings.
   */
  private HashMap<String, List<ServiceInterfaceMethod>> mServiceMethods = new HashMap<String, List<ServiceInterfaceMethod>>();
// END SERVICE INTERFACE
  
  private static final int  LOAD_COMP_LAZILY_DEFAULT = -1;
  /**
   * Only 0 and 1 are real choices; -1 means no explicit value, and isLoadComponentsLazily treats
   * it the same as 0.
   */
  private static final int  LOAD_COMP_LAZILY_FALSE = 0;
  private static final int  LOAD_COMP_LAZILY_TRUE = 1;  

  /**
   * Matching is exact and case-sensitive: "true" gives 1, "false" gives 0, and anything else,
   * including null or "TRUE", gives -1, which callers read as "not specified".
   */
  static 
  int getLoadComponentsLazilyValue(String value) {
    int lazyValue;
    if ("true".equals(value))
      lazyValue = LOAD_COMP_LAZILY_TRUE;
    else if ("false".equals(value))
      lazyValue = LOAD_COMP_LAZILY_FALSE;
    else
      lazyValue = LOAD_COMP_LAZILY_DEFAULT;
    return lazyValue;
  }

  /**
   * Reads the environment property only while the static default is still -1; an unset or
   * unrecognised value settles it at 0, so after the first call it holds 0 or 1 and the property
   * is not read again.
   */
  static 
  void initDefaultLoadComponentsLazily() {
    if (mDefaultLoadComponentsLazily == -1) {
      String sLoadComponentsLazily = PropertyMetadata.ENV_LOAD_COMP_LAZILY.getProperty();
      mDefaultLoadComponentsLazily = 
         getLoadComponentsLazilyValue(sLoadComponentsLazily);
      
      if (mDefaultLoadComponentsLazily == -1)
        mDefaultLoadComponentsLazily = LOAD_COMP_LAZILY_FALSE;
    }
  }
  
  /**
   * Process-wide default, -1 until initDefaultLoadComponentsLazily first runs; each constructor
   * triggers that run before copying the value.
   */
  private static int mDefaultLoadComponentsLazily = -1;

  /**
   * Uses definition scope 1 and leaves the name unset.
   */
  public ApplicationModuleDefImpl() {
    this(1, null);
  }

  /**
   * The default must be resolved before it is copied, otherwise the first instance would store -1.
   * A null name skips setName entirely.
   */
  public ApplicationModuleDefImpl(int defScope, String name) {
    super(defScope);
    
    initDefaultLoadComponentsLazily();
    mIsLoadComponentsLazily = mDefaultLoadComponentsLazily;
    
    if (name != null) {
      setName(name);
    }
  }


  public ApplicationModuleDefImpl(String name) {
    this(1, name);
  }
  
  public static String[] getAllDefNames() {
    return(MetaObjectManager.getAllMetaNames(ApplicationModuleDefImpl.class));
  }
  
  /**
   * Passes false where findDefObject passes true, so subtype definitions are not considered;
   * loadFromXML uses this form to fetch the exact base definition named by "Extends".
   */
  public static ApplicationModuleDefImpl findDefObjectNoSub(String name) {
    return(ApplicationModuleDefImpl)
            MetaObjectManager.findMetaObject(name, 101,ApplicationModuleDefImpl.class,false);
  }
  /**
   * find user defined metaobject def, Also consider the sub types.
   * The usual masks will apply, allowing overriding propreties from subtype definitions
   */
  public static ApplicationModuleDefImpl findDefObject(String name) {
    return(ApplicationModuleDefImpl)
      MetaObjectManager.findMetaObject(name,
        101,
        ApplicationModuleDefImpl.class, true);
  }

  /**
   * Instances built from this definition are ApplicationModuleImpl objects or subclasses of it.
   */
  public Class getBaseComponentClass() {
    return ApplicationModuleImpl.class;
  }

  /**
   * Returns the server class name for the given platform.
   */
  public String getServerClassName(String platform) {
    // A null platform returns null at once instead of looking up a null key.
    if (platform == null) {
      return null;
    }
    
    Object o = mRemoteServers.get(platform);
    if (o instanceof RemoteServer)
      return ((RemoteServer)o).getServerClassName();
    return null;
  }

  /**
   * Same lookup as getServerClassName, returning the interface name stored from the
   * ServerInterfaceName attribute of a Remote element.
   */
  @Concealed
  public String getServerInterfaceName(String platform) {
    if (platform == null)
      return null;
    
    Object o = mRemoteServers.get(platform);
    if (o instanceof RemoteServer)
      return ((RemoteServer)o).getServerInterfaceName();
    
    return null;
  }

  /**
   * Returns the client proxy class name for the given platform.
   */
  public String getClientProxyClassName(String platform) {
    if (platform == null)
      return null;
      
    Object o = mRemoteServers.get(platform);
    if (o instanceof RemoteServer)
      return ((RemoteServer)o).getProxyClassName();
      
    return null;
  }

  public boolean isClearCacheOnCommit() {
    return mClearCacheOnCommit;
  }
  
  public void setClearCacheOnCommit(boolean b) {
    mClearCacheOnCommit = b;
  }

  public boolean isClearCacheOnRollback() {
    return mClearCacheOnRollback;
  }
  
  public void setClearCacheOnRollback(boolean b) {
    mClearCacheOnRollback = b;
  }

  public boolean isRequeryOnCommit() {
    return mRequeryOnCommit;
  }
  
  public void setRequeryOnCommit(boolean b) {
    mRequeryOnCommit = b;
  }
  
  /**
   * Only an explicit 1 means lazy; both 0 and -1 give eager loading.
   */
  public boolean isLoadComponentsLazily() {
    return (mIsLoadComponentsLazily == LOAD_COMP_LAZILY_TRUE);
  }
  
  public void setLoadComponentsLazily(boolean isLoadComponentsLazily) 
  {
    mIsLoadComponentsLazily = (isLoadComponentsLazily  ? LOAD_COMP_LAZILY_TRUE :
                                                         LOAD_COMP_LAZILY_FALSE);
  }

  void setLoadComponentsLazilyValue(int lazyValue) {
    mIsLoadComponentsLazily = lazyValue;
  }
  
 void setNumComponentsToLoad(int numComponentsToLoad) {
   mNumComponentsToLoad = numComponentsToLoad;
 }
  
  void incrNumComponentsToLoad() {
    mNumComponentsToLoad++;
  }

  /**
   * Walks the ordered name list and looks each name up, so the result follows declaration order;
   * with no usages it is an empty array, not null.
   */
  public AMViewUsage[] getAMViewUsages() {
    String voNames[] = getViewObjectNames();

    AMViewUsage vus[] = null;
    if (voNames != null) {
      vus = new AMViewUsage[voNames.length];
      for (int j = 0; j < vus.length; j++)
        vus[j] = (AMViewUsage)mViewUsages.get(voNames[j]);
    }
    return vus;
  }

  public ViewLinkUsage[] getAMViewLinkUsages() {
    String vlNames[] = getViewLinkNames();

    ViewLinkUsage vls[] = null;
    if (vlNames != null) {
      vls = new ViewLinkUsage[vlNames.length];
      for (int j = 0; j < vls.length; j++)
        vls[j] = (ViewLinkUsage)mViewLinkUsages.get(vlNames[j]);
    }
    return vls;
  }

  public AppModuleUsage[] getAMAppModuleUsages() {
    String amNames[] = getApplicationModuleNames();

    AppModuleUsage ams[] = null;
    if (amNames != null) {
      ams = new AppModuleUsage[amNames.length];
      for (int j = 0; j < ams.length; j++)
        ams[j] = (AppModuleUsage)mAppModuleUsages.get(amNames[j]);
    }
    return ams;
  }

  public AMViewUsage findViewObject(String name) {
    return (AMViewUsage)mViewUsages.get(name);
  }

  /**
   * A fresh array is built on every call, so callers may alter it without touching the stored
   * list.
   */
  public String[] getViewObjectNames() {
    String[] voNames = new String[mViewUsageList.size()];
    return (String[])mViewUsageList.toArray(voNames);
  }

  public String[] getViewLinkNames() {
     String[] vlNames = new String[mViewLinkUsageList.size()];
     return (String[])mViewLinkUsageList.toArray(vlNames);
   }

  public String[] getApplicationModuleNames() {
    String[] amNames = new String[mAppModuleUsageList.size()];
    return (String[])mAppModuleUsageList.toArray(amNames);
  }

  public String[] getComponentObjectNames() {
    String[] compNames = new String[mCompUsageList.size()];
    return (String[])mCompUsageList.toArray(compNames);
  }

  /**
   * Check if this ApplicationModuleDef has the definition child 
   * which has the same name 
   * @param voName target definition name
   * @return true, if we already has one. false, otherwise
   */
  protected boolean hasViewObject(String voName) {
    // Checks the map, not the ordered list, so a name counts as present only once its usage object
    // has been stored.
    return mViewUsages.get(voName) != null;
  }
  
  protected boolean hasViewLink(String vlName) {
    return mViewLinkUsages.get(vlName) != null;
  }
  
  protected boolean hasApplicationModule(String amName) {
    return mAppModuleUsages.get(amName) != null;
  }
  
  protected boolean hasComponentObject(String compName) {
    return mCompUsages.get(compName) != null;
  }  
  
  protected boolean hasServiceViewUsage(String svuName) {
    return mServiceViewUsages.get(svuName) != null;
  } 
  
  /**
   * Returns null for an unknown name without touching the AM's pending count. After creating the
   * view object and counting it, it calls findViewLink on the AM for each view link whose detail
   * side is this usage, as registered on the usage by loadFromXML.
   */
  protected ViewObject loadViewObject(ApplicationModule am, String voName) {

    AMViewUsage vuInfo = findViewObject(voName); 
    if (vuInfo == null)
      return null;

    ViewObject vo = vuInfo.createViewObject((ApplicationModuleImpl)am, voName);
    ((ApplicationModuleImpl)am).decrNumComponentsToLoad();
     
    ArrayList detailViewLinks = vuInfo.getDetailViewLinks();
    if (detailViewLinks != null) {
      for (int j = 0; j < detailViewLinks.size(); j++) { // Loop thru all linked details
        ViewLinkUsage vlu = (ViewLinkUsage)detailViewLinks.get(j);
        am.findViewLink(vlu.getName());
      }
    }
    return vo;
  }

  /**
   * Source and destination names are cut after their last dot, e.g. "pkg.DeptView" becomes
   * "DeptView"; a name with no dot stays whole because lastIndexOf gives -1 and substring starts
   * at 0. Both view objects must already exist in the AM, otherwise PersistenceException 26008
   * names the full missing name.
   */
  protected ViewLink loadViewLink(ApplicationModule am, String vluName) {
    ViewLinkUsage vlu = (ViewLinkUsage)mViewLinkUsages.get(vluName);
    if (vlu == null)
      return null;

    String srcViewUsageName = vlu.getSrcVOName().substring(vlu.getSrcVOName().lastIndexOf(".") + 1);
    String dstViewUsageName = vlu.getDestVOName().substring(vlu.getDestVOName().lastIndexOf(".") + 1);
    
    ViewObject src = ((ApplicationModuleImpl)am).doFindViewObject(srcViewUsageName);
    if (src == null)
      throw new PersistenceException("26008", new String[]
                                     { vlu.getSrcVOName() });
    ViewObject dst = ((ApplicationModuleImpl)am).doFindViewObject(dstViewUsageName);
    if (dst == null)
      throw new PersistenceException("26008",new String[]{vlu.getDestVOName()});
      
    // A link already present in the AM is returned as is and not counted again, so it is counted
    // once however many paths reach it.
    ViewLinkImpl vl = (ViewLinkImpl)((ApplicationModuleImpl)am).doFindViewLink(vluName, false);
    if (vl == null) {
      vl = (ViewLinkImpl)((ApplicationModuleImpl)am).createViewLink(vluName, ViewLinkDefImpl.findDefObject(vlu.getDefName()), src, dst, false);
      ((ApplicationModuleImpl)am).decrNumComponentsToLoad();
      // The usage's reversed flag is carried over to the new link, and the link is marked as not
      // dynamic.
      if (vlu.isReversedUsage())
        vl.setReversedUsage(true);
        
      vl.mIsDynamic = false;
    }
    return vl;
  }

  /**
   * Returns null for an unknown name. In eager mode it walks up the AM's parents looking for an
   * ancestor built from the same definition whose own name is a usage in its parent's definition,
   * and throws 25226 if one is found. Example: root A declares child usage "Sub" of definition A.
   * Loading Sub from root finds root matching, but root has no parent, so there is no error.
   * Loading Sub's own child finds Sub matching, and root's definition lists "Sub", so it throws.
   */
  protected ApplicationModule loadApplicationModule(ApplicationModule am, String amName) {
    AppModuleUsage appModUsage = (AppModuleUsage)mAppModuleUsages.get(amName);
    if (appModUsage == null)
      return null;
      
    String appModUsageName = appModUsage.getName();
    String appModDefName = appModUsage.getDefName();
    ApplicationModuleImpl parent = (ApplicationModuleImpl)am;
    
// This check is meaningful when components of am are loaded eagerly.
    if (!((ApplicationModuleImpl)am).isLoadComponentsLazily()) {
      while (parent != null) {
        if (parent.getDefFullName().equals(appModDefName)) {
           String parentName = parent.getName();
           parent = (ApplicationModuleImpl)parent.getParent();
           if (parent != null) {
             ApplicationModuleDefImpl amdef = parent.getApplicationModuleDef();
             if (amdef.mAppModuleUsages.get(parentName) != null) {
               throw new ApplicationModuleCreateException(CSMessageBundle.class, "25226", new Object[] { appModDefName }, null);
             }
           }
         }
         else {
           parent = (ApplicationModuleImpl)parent.getParent();
         }
      }
    }
    // The nested definition is found with subtypes considered, and one creation is counted.
    ApplicationModule childAM = ((ApplicationModuleImpl)am).createApplicationModuleImpl(appModUsageName, findDefObject(appModDefName), false);
    ((ApplicationModuleImpl)am).decrNumComponentsToLoad();
    return childAM;
  }

  /**
   * Returns null for an unknown name. Per-platform proxy class names from the usage are copied
   * only when the created object is a ComponentObjectImpl.
   */
  protected ComponentObject loadComponentObject(ApplicationModule am, String compName) {
    ComponentUsage cu = (ComponentUsage)mCompUsages.get(compName);
    if (cu == null)
      return null;

    ComponentObject co = am.createComponentObject(compName, cu.getCompDefName());
    ((ApplicationModuleImpl)am).decrNumComponentsToLoad();
    
    if (co instanceof ComponentObjectImpl) {
      Iterator plats = cu.getPlatforms();
      while (plats.hasNext()) {
        String platform = (String)plats.next();
        ((ComponentObjectImpl)co).setProxyClassName(platform, cu.getProxyClassName(platform));
      }
    }
    return co;
  }
  /**
   * The pending count is copied to the AM even in lazy mode, so a lazy AM starts with every usage
   * outstanding and its later loads count it down. Eager loading creates view objects before view
   * links, because loadViewLink throws when its source or destination view object is absent.
   * Nested AMs and component objects come after them.
   */
  protected void loadComponents(ApplicationModuleImpl am) {
     //define AM should load all its children into its component hash table
     am.setNumComponentsToLoad(mNumComponentsToLoad);
     if (!am.isLoadComponentsLazily() && mNumComponentsToLoad > 0) {

       String vuName, vluName, amName, compName;

       for (int j = 0; j < mViewUsageList.size(); j++) {
         vuName = (String)mViewUsageList.get(j);
         loadViewObject(am, vuName);
       }
       
       for (int j = 0; j < mViewLinkUsageList.size(); j++) {
         vluName = (String)mViewLinkUsageList.get(j);
         loadViewLink(am, vluName);
       }
     
       for (int j = 0; j < mAppModuleUsageList.size(); j++) {
         amName = (String)mAppModuleUsageList.get(j);
         loadApplicationModule(am, amName);
       }

       for (int j = 0; j < mCompUsageList.size(); j++) {
         compName = (String)mCompUsageList.get(j);
         loadComponentObject(am, compName);
       }       
       // Each load that creates something subtracts one, so zero means the creations matched the
       // count. Example: 3 view usages, 2 links, 1 nested AM and no components give a count of 6
       // and six creations.
       if (am.getNumComponentsToLoad() != 0)
         throw new JboException("Internal error: NumComponentsToLoad not zero after loadComponents");
     }
  }

  /**
   * Does nothing when no usage refers to this view object's definition. Otherwise it copies both
   * the object proxy and the row proxy class name for each platform recorded on that usage.
   */
  void setProxyNames(ViewObjectImpl vo) {
    AMViewUsage vu = getViewUsageForViewObject(vo);
    if (vu != null) {
      Iterator plats = vu.getPlatforms();
      while (plats.hasNext()) {
        String platform = (String)plats.next();
        vo.setProxyClassName(platform, vu.getProxyClassName(platform));
      }
      plats = vu.getRowPlatforms();
      while (plats.hasNext()) {
        String platform = (String)plats.next();
        vo.setRowProxyClassName(platform, vu.getRowProxyClassName(platform));
      }
    }
  }

  /**
   * Linear scan by full view definition name. When several usages share one definition, the first
   * one met in HashMap order wins, and that order is unspecified.
   */
  private AMViewUsage getViewUsageForViewObject(ViewObjectImpl vo) {
    String voDefName = vo.getViewDef().getFullName();
    Iterator usages = mViewUsages.values().iterator();
    while (usages.hasNext()) {
      AMViewUsage vu = (AMViewUsage)usages.next();
      if (vu.getDefName().equals(voDefName))
        return vu;
    }
    return null;
  }

  public void resolveDefObject() {}



  /**
   * With a DefClass name the subclass is made by reflection through its no-argument constructor. A
   * JboException passes through unchanged, while any other failure, such as a missing class or a
   * failed cast, is wrapped in PersistenceException 26000 with the cause attached. The scope is
   * set afterwards because the reflective path cannot pass it to a constructor.
   */
  public static ApplicationModuleDefImpl createApplicationModuleDef(int defScope, String defClassName) {
    ApplicationModuleDefImpl amDef = null;
    if (defClassName != null) {
      try {
        amDef = (ApplicationModuleDefImpl)JBOClass.findCustomClass(defClassName, ApplicationModuleDefImpl.class).newInstance();
      } catch (JboException je) {
        throw je;
      } catch (Exception ex) {
        PersistenceException pe = new PersistenceException("26000", null);
        pe.addToExceptions(ex);
        throw pe;
      }
    } else {
      amDef = new ApplicationModuleDefImpl(defScope, null);
    }
    amDef.setDefScope(defScope);
    return amDef;
  }

/**
 * Deprecated internal method. Replaced by loadFromXML(DefElement xmlElement, String fullName)
 */
  @Deprecated
  protected static ApplicationModuleDefImpl loadFromXML(DefElement xmlElement)
  {
    // Passes a null full name to the two-argument form.
    String dummy = null;
    return(loadFromXML(xmlElement, dummy));
  }
  
  /**
   * Builds the definition object at scope 0, using the class named by DefClass when present, then
   * fills it with the three-argument loader.
   */
  static ApplicationModuleDefImpl loadFromXML(DefElement xmlElement, String fullName)
  {
    // we need to create the correct version if the def class is defined
    String defClassName = xmlElement.readString("DefClass");
    // Now create the correct type of object
    
    ApplicationModuleDefImpl appMod = createApplicationModuleDef(0, defClassName);
      
    return(loadFromXML(xmlElement, fullName, appMod));
  }


  /**
   * A base element is loaded first into the same object, so its usages take the early list
   * positions and every value this element reads afterwards overrides the base's. The name read
   * here is set again after the base load, because loading the base also sets a name. The base
   * definition object itself is kept through setBaseDefObject.
   */
  protected static ApplicationModuleDefImpl loadFromXML(DefElement xmlElement, String fullName, ApplicationModuleDefImpl aInfo)
  {
    String name = xmlElement.readString("Name");
    String baseAMDefName = xmlElement.readString("Extends");
    verifyVersion(xmlElement, name);
    if(baseAMDefName != null && baseAMDefName.length() > 0)
    {
      DefElement baseElement =
        MetaObjectManager.loadBaseElement(baseAMDefName, aInfo != null
                                          ? aInfo.getDefScope()
                                          : 0);
      aInfo = loadFromXML(baseElement, fullName, aInfo);
      ApplicationModuleDefImpl baseAMDef =
        findDefObjectNoSub(baseAMDefName);
      if(name != null)
        aInfo.setName(name);
      aInfo.setBaseDefObject(baseAMDef);
    }
    else if(name != null)
      aInfo.setName(name);
    aInfo.loadDefVersions(xmlElement);
    // We need to set the fullname after the base is loaded as well as the name
    aInfo.setFullName(fullName);
    aInfo.setInheritPersonalizationStrValue(xmlElement.readString("InheritPersonalization"));
    
    RemotableCompDef.loadFromXML(xmlElement, aInfo);
    
    // Unlike LoadComponentsLazily below, these three are always assigned from readBoolean, so the
    // derived element's reading replaces whatever a base element set.
    aInfo.setClearCacheOnCommit(xmlElement.readBoolean("ClearCacheOnCommit"));
    aInfo.setClearCacheOnRollback(xmlElement.readBoolean("ClearCacheOnRollback"));
    aInfo.setRequeryOnCommit(xmlElement.readBoolean("RequeryOnCommit"));
    
    int loadComponentsLazilyValue = 
      getLoadComponentsLazilyValue(xmlElement.readString("LoadComponentsLazily")); 

    // Only an explicit "true" or "false" overrides the value inherited from the constructor
    // default or from a base element.
    if (loadComponentsLazilyValue != LOAD_COMP_LAZILY_DEFAULT)
      aInfo.setLoadComponentsLazilyValue(loadComponentsLazilyValue);

    aInfo.loadViewImports(xmlElement);
    aInfo.loadDefImports(xmlElement);

    DefElement configsElem = xmlElement.findChildElement("ConfigurationUsages");
    if(configsElem != null)
    {
      ArrayList configs = configsElem.getChildrenList();
      for(int i = 0; i < configs.size(); i++)
      {
        DefElement configElem = (DefElement)configs.get(i);
        aInfo.mConfigurations.put(configElem.getAttribute("UsageType"),
          configElem.getAttribute("ConfigurationName"));
      }
    }

    // View usages are read before view link usages because each link looks up its detail view
    // usage by name. Remote children attach proxy and row proxy names only when these are
    // non-empty.
    ArrayList v = xmlElement.getChildrenList("ViewUsage");
    for (int i = 0; i < v.size(); i++)
    {
      DefElement elem = (DefElement)v.get(i);
      AMViewUsage vu = new  AMViewUsage(aInfo.getDefScope());
      vu.loadXMLContents(elem, null);

      String vuName = vu.getName();
      if (!aInfo.mViewUsageList.contains(vuName))
        aInfo.mViewUsageList.add(vuName);

      ArrayList platforms = elem.getChildrenList("Remote");
      for (int j = 0; j < platforms.size(); j++) {
        DefElement platform = (DefElement)platforms.get(j);
        String platFormName = convertPlatform(platform.readString("Name"));
        String proxyClassName = platform.readString("ClientProxyName");
        if (proxyClassName != null && proxyClassName.length() > 0) 
          vu.setProxyClassName(platFormName, proxyClassName);
        String rowProxyClassName = platform.readString("ClientRowProxyName");
        if (rowProxyClassName != null && rowProxyClassName.length() > 0)
          vu.setRowProxyClassName(platFormName, rowProxyClassName);
      }
      aInfo.mViewUsages.put(vuName, vu);
      vu.setParent(aInfo);
    }
    
    v = xmlElement.getChildrenList("ViewLinkUsage");
    // The index advances only in the success branch; the other branch always throws, so the loop
    // ends either way.
    for (int i = 0; i < v.size(); )
    {
      DefElement elem = (DefElement)v.get(i);
      String viewLinkUsageName = elem.readString("Name");
      String srcViewUsageName = elem.readString("SrcViewUsageName");
      String dstViewUsageName = elem.readString("DstViewUsageName");

      if (srcViewUsageName != null && dstViewUsageName != null)
      {
        ViewLinkUsage vlUsage = new ViewLinkUsage(aInfo.getDefScope(), viewLinkUsageName,
                                              elem.readString("ViewLinkObjectName"),
                                              true,  // user defined
                                              srcViewUsageName,
                                              dstViewUsageName,
                                              elem.readBoolean("Reversed"));

        // The detail side is the destination normally and the source when the link is reversed,
        // cut after its last dot. Example: source "pkg.DeptView", destination "pkg.EmpView", not
        // reversed, gives "EmpView", and the link is added to that usage's detail links for
        // loadViewObject to follow.
        String detailVUName ;
        if(vlUsage.isReversedUsage())
          detailVUName =  vlUsage.getSrcVOName().substring(vlUsage.getSrcVOName().lastIndexOf(".") + 1);
        else
          detailVUName = vlUsage.getDestVOName().substring(vlUsage.getDestVOName().lastIndexOf(".") + 1);

        AMViewUsage detailVU = aInfo.findViewObject(detailVUName);
        detailVU.addDetailViewLink(vlUsage);

        aInfo.mViewLinkUsages.put(viewLinkUsageName, vlUsage);
        vlUsage.setParent(aInfo);
        if (!aInfo.mViewLinkUsageList.contains(viewLinkUsageName))
          aInfo.mViewLinkUsageList.add(viewLinkUsageName);

        i++;
      }
      else
      {
        if (Diagnostic.isOn())
          Diagnostic.println("Invalid Source and Destination View Usages ");
       
        throw new JboException(CSMessageBundle.class, "26059",
                               new String[] { viewLinkUsageName, 
                                              srcViewUsageName,
                                              dstViewUsageName
                                            });

      }
    }
    
    // Server, interface and proxy class names are stored per platform; an element whose Name reads
    // as null is skipped.
    v = xmlElement.getChildrenList("Remote");
    for (int k = 0; k < v.size(); k++) {
      DefElement elem = (DefElement)v.get(k);
      String platform = convertPlatform(elem.readString("Name"));
      if (platform == null)
        continue;
      aInfo.mRemoteServers.put(platform, new RemoteServer(elem.readString("ServerClassName"),
                                               elem.readString("ServerInterfaceName"),
                                               elem.readString("ClientProxyName")));
    }
    
    // Each nested usage records its definition's full name and SharedScope; a repeated name keeps
    // its list position and replaces the map entry.
    v = xmlElement.getChildrenList("AppModuleUsage");
    for (int k=0; k < v.size(); k++)
    {
      DefElement elem = (DefElement) v.get(k);
      String amName = elem.readString("Name");
      if (!aInfo.mAppModuleUsageList.contains(amName))
        aInfo.mAppModuleUsageList.add(amName);

      AppModuleUsage amUsage = new AppModuleUsage(aInfo.getDefScope(),amName,
                                                  elem.readString("FullName"),
                                                  elem.readInt("SharedScope"));
      aInfo.mAppModuleUsages.put(amName, amUsage);
      amUsage.setParent(aInfo);
    }

    v = xmlElement.getChildrenList("ComponentUsage");
    for (int k = 0; k < v.size(); k++) {
      DefElement elem = (DefElement)v.get(k);
      String coName = elem.readString("Name");
      // As with the other usage kinds, a name already listed through the base definition is not
      // listed twice; the map entry is simply replaced.
      if (!aInfo.mCompUsageList.contains(coName))
        aInfo.mCompUsageList.add(coName);
      // Unlike view usages, the proxy name is stored for each Remote child even when it is empty
      // or absent.
      ComponentUsage co = new ComponentUsage(elem.readString("ComponentObjectName"));
      ArrayList platforms = elem.getChildrenList("Remote");
      for (int j = 0; j < platforms.size(); j++) {
        DefElement platform = (DefElement)platforms.get(j);
        String platFormName = convertPlatform(platform.readString("Name"));
        String proxyClassName = platform.readString("ClientProxyName");
        co.setProxyClassName(platFormName, proxyClassName);
      }
      aInfo.mCompUsages.put(coName, co);
    }
    
    // SERVICE INTERFACE
    aInfo.loadServiceViewUsages(xmlElement);
    // Service methods are read after service view usages; the two loads are independent of the
    // other usage kinds.
    aInfo.loadServiceMethods(xmlElement);
    // END SERVICE INTERFACE

    aInfo.loadResourceBundle(xmlElement);
    aInfo.loadProperties(xmlElement);
    aInfo.loadVariables(xmlElement);
    // The count set next replaces any count set while loading a base element; since base usages
    // share these same lists and maps, the sum still covers both.
    xmlElement = null;

    //define AM should load all its children into its component hash table
    aInfo.setNumComponentsToLoad((aInfo.mViewUsageList.size() +
                                  aInfo.mAppModuleUsages.size() +
                                  aInfo.mViewLinkUsageList.size() +
                                  aInfo.mCompUsages.size()));
    return aInfo;
  }

// Public version of the loadFromXML
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    // Fills this existing object, so unlike the two-argument form it ignores DefClass.
    loadFromXML(xmlElement, fullName, this);
  }

  /**
   * Loads the definitions of all view usages, view link usages and nested
   * application module usages into memory.
   */
  public void loadContainees() {
    // Forces each referenced view definition and view link definition to be found, in declaration
    // order. For nested AM usages it recurses through their definitions, so a whole tree of nested
    // definitions is loaded.
    if(mViewUsages != null && mViewUsages.size() > 0)
    {
      for(int j = 0; j < mViewUsageList.size(); j++)
      {
        String vuName = (String)mViewUsageList.get(j);
        AMViewUsage vu = findViewObject(vuName);
        ViewDefImpl.findDefObject(vu.getDefName());
      }
    }
    if(mViewLinkUsages != null && mViewLinkUsages.size() > 0)
    {
      for(int j = 0; j < mViewLinkUsageList.size(); j++)
      {
        String vluName = (String)mViewLinkUsageList.get(j);
        ViewLinkUsage vlu = (ViewLinkUsage)mViewLinkUsages.get(vluName);
        ViewLinkDefImpl.findDefObject(vlu.getDefName());
      }
    }
    for(int j = 0; j < mAppModuleUsageList.size(); j++)
    {
      String amName = (String)mAppModuleUsageList.get(j);
      AppModuleUsage amUsage = (AppModuleUsage)mAppModuleUsages.get(amName);
      String amDefName = amUsage.getDefName();
      ApplicationModuleDefImpl amDef = findDefObject(amDefName);
      amDef.loadContainees();
    }
  }

  /**
   * Get the import view as an array list of strings. Do not modify this array list!
   */
   public ArrayList getViewImports() {
     return getDefImports();
   }
  
  /**
   * Support for dynamic MetaObject changes
   */
  public void addViewImport(String viewDefName)
  {
    addDefImport(viewDefName, true);
  }

  public void removeViewImport(String viewDefName)
  {
    removeDefImport(viewDefName);
  }
  
  /**
   * Each name from the ViewImports string array becomes a definition import with the same flag
   * addViewImport uses.
   */
  private void loadViewImports(DefElement xmlElement)
  {
    ArrayList vec = xmlElement.readStringArrayList("ViewImports");
    if (vec != null)
    {
      for (int j = 0; j < vec.size(); j++)
      {
        addDefImport((String)vec.get(j), true);
      }
    }
  }

  public String getDefXMLElementTag() {
    return "AppModule";
  }

  /**
   * DefClass is written only for subclasses, which lets loadFromXML recreate the same subclass
   * through createApplicationModuleDef. Flags and the lazy setting are written only when they
   * differ from the values the loader would otherwise leave.
   */
  public void writeContents(DefWriter writer)
  {
    super.writeContents(writer);
    
    //Add the "DefClass" property only for the sub-class
    if(this.getClass() != ApplicationModuleDefImpl.class)
      writer.writeString("DefClass", this.getClass().getName());
    if (isClearCacheOnCommit())
      writer.writeBoolean("ClearCacheOnCommit", true);
    if (!isClearCacheOnRollback())
      writer.writeBoolean("ClearCacheOnRollback", false);
    if (isRequeryOnCommit())
      writer.writeBoolean("RequeryOnCommit", true);
    if (mIsLoadComponentsLazily != LOAD_COMP_LAZILY_DEFAULT) {
      if (mIsLoadComponentsLazily == LOAD_COMP_LAZILY_TRUE)
        writer.writeString("LoadComponentsLazily", "true");
      else
        writer.writeString("LoadComponentsLazily", "false");
    }
  }
  
  /**
   * Writes nested AM usages, then view usages, then view link usages, each in list order. The
   * loader finds elements by tag, so this order does not affect reading.
   */
  public void writeChildren(DefWriter writer)
  {
    super.writeChildren(writer);

    if(mAppModuleUsageList != null)
    {
      for(int j = 0; j < mAppModuleUsageList.size(); j++)
      {
        writer.writeObject((AppModuleUsage)mAppModuleUsages.
                                          get((String)mAppModuleUsageList.get(j)));
      }
    }
    if(mViewUsageList != null)
    {
      for(int j = 0; j < mViewUsageList.size(); j++)
      {
        writer.writeObject(findViewObject((String)mViewUsageList.get(j)));
      }
    }
    if(mViewLinkUsageList != null)
    {
      for(int j = 0; j < mViewLinkUsageList.size(); j++)
      {
        writer.writeObject((ViewLinkUsage)mViewLinkUsages.
                                          get((String)mViewLinkUsageList.get(j)));
      }
    }

    // remove the ViewImports element from the output
    writer.removeElementByAttribute("AttrArray", "Name", "ViewImports");
  }

  /**
   * Diffs the properties and variables, then the view usages ("ViewUsage", by name) and the view
   * link usages ("ViewLinkUsage") {@link #writeChildren} writes.
   */
  @Override
  public oracle.jbo.mom.DifferDetails diffChildren(oracle.jbo.mom.DiffMergeable docDef, oracle.jbo.mom.DiffMergeable orgDef,
                                                   oracle.jbo.mom.DifferDetails difDetails) {
    // When the other side is not an ApplicationModuleDefImpl, null lists are passed so the differ
    // has nothing to match against. Both lists come from the ordered getters, so they follow
    // declaration order.
    difDetails = super.diffChildren(docDef, orgDef, difDetails);
    ApplicationModuleDefImpl org = orgDef instanceof ApplicationModuleDefImpl ? (ApplicationModuleDefImpl) orgDef : null;
    difDetails = oracle.jbo.mom.DifferChildren.diffChildrenList(docDef, this, "ViewUsage", List.of(getAMViewUsages()),
      org == null ? null : List.of(org.getAMViewUsages()), difDetails);
    return oracle.jbo.mom.DifferChildren.diffChildrenList(docDef, this, "ViewLinkUsage", List.of(getAMViewLinkUsages()),
      org == null ? null : List.of(org.getAMViewLinkUsages()), difDetails);
  }

  /**
   * Applies the changes of the properties and variables, then those of the view usages and of
   * the view link usages.
   */
  @Override
  public void applyDiffChildren(oracle.jbo.mom.DifferDetails dif, oracle.jbo.mom.DiffResolver resolver) {
    // View usages are merged before view links.
    super.applyDiffChildren(dif, resolver);
    applyUsageDiffs(dif, "ViewUsage", mViewUsageList, mViewUsages, resolver);
    applyUsageDiffs(dif, "ViewLinkUsage", mViewLinkUsageList, mViewLinkUsages, resolver);
  }

  // An added usage is listed and counted as a created one is; a changed one takes its changes.
  private void applyUsageDiffs(oracle.jbo.mom.DifferDetails dif, String elem, final ArrayList names, final HashMap usages,
                               oracle.jbo.mom.DiffResolver resolver) {
    // Returns at once when the diff has no detail map or no entry for this element tag.
    oracle.jbo.mom.DifferChildren difs = dif.getDetailMap() == null ? null
      : (oracle.jbo.mom.DifferChildren) dif.getDetailMap().getValue(elem);
    if (difs == null) {
      return;
    }
    difs.applyDiffChanges(new oracle.jbo.mom.DiffChildrenMerge() {
      // An inserted child is appended to the name list and counted as a create method would count
      // it, then stored through updateChild so the parent link and dirty flag are set in one
      // place.
      public void insertChild(Object id, Object value) {
        names.add(id);
        incrNumComponentsToLoad();
        updateChild(id, value, null);
      }

      // Replaces the map entry, points the usage back at this definition and marks the definition
      // dirty.
      public void updateChild(Object id, Object value, Object oldValue) {
        usages.put(id, value);
        ((AMCompBase) value).setParent(ApplicationModuleDefImpl.this);
        setDirty(true);
      }

      // Removes the name from both structures and subtracts one from the pending count, mirroring
      // the increment made on insert.
      public void removeChild(Object id) {
        names.remove(id);
        usages.remove(id);
        setNumComponentsToLoad(mNumComponentsToLoad - 1);
        setDirty(true);
      }

      // Binds the nested diff to the usage currently stored under this name before applying it.
      public void applyDiffChanges(Object id, oracle.jbo.mom.DifferDetails difDetails, oracle.jbo.mom.DiffResolver res) {
        difDetails.setDef((AMCompBase) usages.get(id));
        difDetails.applyDiffChanges(res);
        setDirty(true);
      }
    }, resolver);
  }

  public int getDefTypeId() {
    return 1;
  }

  protected void setDefForComponent(ComponentObjectImpl comp) {
  }

  /**
   * Only a dynamic definition is removed from its package, under the same "AppModule" tag that
   * getDefXMLElementTag reports.
   */
  protected void unsetDefForComponent(ComponentObjectImpl comp) {
    if (isDynamic())
    {
      getPackageDef().removeChild(this, "AppModule");
    }
  }

  /**
   * Tries to find all packages this app module depends on. Packages of view
   * objects that cannot be found are skipped.
   */
  protected PackageDefImpl[] getPackageDefs() {
    // Starts with this definition's own package, then adds the package of each view usage whose
    // definition name contains a dot after its first character. A package already in the list is
    // not added twice. A JboException for one package is logged when diagnostics are on and
    // skipped, so the result may be partial.
    Iterator iter = mViewUsages.values().iterator();
    ArrayList packages = new ArrayList(10);
    packages.add(getPackageDef());
    while (iter.hasNext()) {
      AMViewUsage vu = (AMViewUsage) iter.next();
      String vuDefName = vu.getDefName();
      if ((vuDefName != null)
          && (vuDefName.indexOf(".") > 0)) {
        // skip stuff in the root
        String packageName = JboNameUtil.getContainerPartOfName(vuDefName);
        String packageDefName = packageName + "." + JboNameUtil.getLastPartOfName(packageName);
        try {
          PackageDefImpl pkg = MetaObjectManager.findPackage(packageDefName);
          if (!packages.contains(pkg)) {
            packages.add(pkg);
          }
        } catch (JboException e) {
          if (Diagnostic.isOn())
          Diagnostic.println("Could not load packages for View Objects");
        }
      }
    }
    return (PackageDefImpl[]) packages.toArray(new PackageDefImpl[packages.size()]);
  }
  
  private static String convertPlatform(String s) {
    return s;
  }

  /**
   * Dynamic appModUsage support
   */  
  public void createApplicationModule(String amName, String defName, int sharedScope)
  {
    // Rejects a duplicate name before changing anything, then adds to both list and map and counts
    // one more component to load. Every create method below follows the same pattern.
    if(hasApplicationModule(amName))
      throw new NameClashException(101, amName);
    AppModuleUsage childAM = new AppModuleUsage(getDefScope(),amName,defName,sharedScope);
    mAppModuleUsageList.add(amName);
    mAppModuleUsages.put(amName, childAM);
    childAM.setParent(this);

    incrNumComponentsToLoad();
  }
 /**
   * Support for dynamic MetaObject changes
   */

  public AMViewUsage createViewObject(String voName, String defName)
  {
    // NameClashException with 111 is thrown for an existing view usage name; nothing is added in
    // that case.
    if(hasViewObject(voName))
      throw new NameClashException(111, voName);
    AMViewUsage vo = new AMViewUsage(getDefScope(),voName,defName, true);

    mViewUsageList.add(voName);
    mViewUsages.put(voName, vo);
    vo.setParent(this);

    incrNumComponentsToLoad();
    return vo;
  }

  /**
   * Builds the usage from an entity name and separate SELECT, FROM, WHERE and ORDER BY clauses
   * instead of a view definition name.
   */
  public AMViewUsage createViewObjectFromQueryClauses(String voName, String eoName,
                                      String selectClause, String fromClause, 
                                      String whereClause, String orderByClause)
  {
    if(hasViewObject(voName))
      throw new NameClashException(111, voName);
      
    AMViewUsage vo = new AMViewUsage(getDefScope(), voName, eoName, selectClause, fromClause,whereClause, orderByClause);
    mViewUsageList.add(voName);
    mViewUsages.put(voName, vo);
    vo.setParent(this);

    incrNumComponentsToLoad();
    return vo;
  }

  /**
   * APIs to create view usages using sql query statement.
   */
  public AMViewUsage createViewObjectFromQueryStmt(String voName, String queryStatement)
  {
    // Builds the usage from a full query statement; the overload below also records a view object
    // implementation class name.
    if(hasViewObject(voName))
      throw new NameClashException(111, voName);
    AMViewUsage vo = new AMViewUsage(getDefScope(),voName,queryStatement,false);
    mViewUsageList.add(voName);
    mViewUsages.put(voName, vo);
    vo.setParent(this);

    incrNumComponentsToLoad();
    return vo;
  }
  public AMViewUsage createViewObjectFromQueryStmt(String voName, String queryStatement, String voImplClassName)
  {
    if(hasViewObject(voName))
      throw new NameClashException(111, voName);
    AMViewUsage vo = new AMViewUsage(getDefScope(),voName,queryStatement,false);
    vo.setVOImplClassName(voImplClassName);
    mViewUsageList.add(voName);
    mViewUsages.put(voName, vo);
    vo.setParent(this);

    incrNumComponentsToLoad();
    return vo;
  }

  /**
   * Support for dynamic MetaObject changes
   */
  public void createViewLink(String vlName, String defName, String srcVOName, String destVOName)
  {
    // The link's source and destination are stored as given; loadViewLink later cuts them after
    // their last dot and requires both view objects to exist in the AM.
    if(hasViewLink(vlName))
      throw new NameClashException(115, vlName);
    ViewLinkUsage vl = new ViewLinkUsage(getDefScope(), vlName, defName, true, srcVOName, destVOName, false);
    mViewLinkUsageList.add(vlName);
    mViewLinkUsages.put(vlName, vl);
    vl.setParent(this);

    incrNumComponentsToLoad();
  }

  /**
   * APIs to create view link usages from entity association.
   */
  public void createViewLinkFromEntityAssocName(String vlName, String entityAssocName, 
                                                String srcVOName, String destVOName)
  {
    // Same as createViewLink except the usage is built from an entity association name and passes
    // false where createViewLink passes true.
    if(hasViewLink(vlName))
      throw new NameClashException(115, vlName);
    ViewLinkUsage vl = new ViewLinkUsage(getDefScope(), vlName, entityAssocName, false, srcVOName, destVOName, false);
    mViewLinkUsageList.add(vlName);
    mViewLinkUsages.put(vlName, vl);
    vl.setParent(this);

    incrNumComponentsToLoad();
  }

  /**
   * APIs to create view link usages from accessor.
   */
  public void createViewLinkBetweenViewObjects(String vlName, String accessorName, String srcVOName,
                                               String[] srcAttrNames, String destVOName,
                                               String[] destAttrNames, String assocClause)
  {
    // Builds the usage from an accessor name, matching source and destination attribute names and
    // an association clause.
    if(hasViewLink(vlName))
      throw new NameClashException(115, vlName);
    ViewLinkUsage vl = new ViewLinkUsage(getDefScope(), vlName, accessorName, srcVOName,
                                         srcAttrNames, destVOName, destAttrNames, assocClause);
    mViewLinkUsageList.add(vlName);
    mViewLinkUsages.put(vlName, vl);
    vl.setParent(this);

    incrNumComponentsToLoad();
  }

  // SERVICE INTERFACE
  private void loadServiceMethods(DefElement xmlElement) {
    // Only the first ServiceInterface child is read; with none, no service methods are recorded.
    // Methods sharing a name collect in one list as overloads.
    ArrayList vSI = xmlElement.getChildrenList("ServiceInterface");
    if (vSI.size() == 0) {
      return;
    }
    DefElement siElem = (DefElement) vSI.get(0);
    ArrayList vMethods = siElem.getChildrenList("Method");
    for (int i=0; i < vMethods.size(); i++ ) {
      DefElement methElem = (DefElement) vMethods.get(i);
      String methodName = methElem.readString("Name");
      List<ServiceInterfaceMethod> l = mServiceMethods.get(methodName);
      if (l == null) {
        l = new ArrayList<ServiceInterfaceMethod>();
        mServiceMethods.put(methodName, l);
      }
      ArrayList vReturns = methElem.getChildrenList("Return");
      // The first Return child gives the return type. When it has an Element child, that element's
      // type becomes the element type and its ViewObjectName replaces the one on Return.
      DefElement retElem = (DefElement) vReturns.get(0);
      String returnType = retElem.readString("Type");
      String viewObjectName = retElem.readString("ViewObjectName");
      String elementType = null;
      
      //If returnType is array / detachedlist, look for element type
      ArrayList vReturnElements = retElem.getChildrenList("Element");
      
      if(vReturnElements != null && vReturnElements.size() > 0){
        DefElement elemTypeElem = (DefElement) vReturnElements.get(0);
        elementType =  elemTypeElem.readString("Type");
        viewObjectName = elemTypeElem.readString("ViewObjectName");
      }
        
      TypeInfo returnTypeInfo = new TypeInfo(null, returnType, viewObjectName, elementType);
      
      ArrayList vParams = methElem.getChildrenList("Parameter");
      List<TypeInfo> paramInfoList = new ArrayList<TypeInfo>();
      // Parameters keep their XML order, and that order fixes the parameter-type string used to
      // match calls.
      for (int j=0; j < vParams.size(); j++ ) {
        DefElement paramElem = (DefElement) vParams.get(j);
        String paramName = paramElem.readString("Name");
        String paramType = paramElem.readString("Type");
        String paramViewObjectName = paramElem.readString("ViewObjectName");
        String paramElementType = null;
        
        //If param is array / detachedlist, look for element type
        ArrayList vParamElemElements = paramElem.getChildrenList("Element");
        if(vParamElemElements != null && vParamElemElements.size() > 0){
          DefElement elemTypeElem = (DefElement) vParamElemElements.get(0);
          paramElementType =  elemTypeElem.readString("Type");
          paramViewObjectName = elemTypeElem.readString("ViewObjectName");
        }
        
        TypeInfo paramInfo = new TypeInfo(paramName, paramType, paramViewObjectName, paramElementType);
        paramInfoList.add(paramInfo);
      }
      ServiceInterfaceMethod svcMethod = new ServiceInterfaceMethod(methodName, paramInfoList, returnTypeInfo);
      l.add(svcMethod);
    }
  }

  /**
   * Immutable description of one return value or parameter; the name is null for return values,
   * and the element type is set only when an Element child was present.
   */
  public class TypeInfo {
    private final String mName;
    private final String mClassName;
    private final String mViewObjectName;
    private final String mElementType;
    
    TypeInfo(String name, String className, String viewObjectName, String elementType) {
      mName = name;
      mClassName = className;
      mViewObjectName = viewObjectName;
      mElementType = elementType;
    }
    
    public String getName() {
      return mName;
    }
    
    public String getClassName() {
      return mClassName;
    }
    
    public String getViewObjectName() {
      return mViewObjectName;
    }
    
    public String getElementType() {
      return mElementType;
    }
  }
  
  /**
   * Immutable signature of one service method. The parameter-type string is built once here and
   * interned, so lookups can compare it by identity.
   */
  public class ServiceInterfaceMethod {
    private final String mName;
    private final List<TypeInfo> mParamTypeList;
    private final TypeInfo mReturnType;
    private final String mParamTypesString;
    
    ServiceInterfaceMethod(String name, List<TypeInfo> paramTypeList, TypeInfo returnType) {
      mName = name;
      mParamTypeList = paramTypeList;
      mReturnType = returnType;
      mParamTypesString = buildParamTypesString(paramTypeList);
    }
    
    public String getName() {
      return mName;
    }
    
    public List<TypeInfo> getParamTypeList() {
      return mParamTypeList;
    }
    
    public TypeInfo getReturnType() {
      return mReturnType;
    }
    
    String getParamTypesString() {
      return mParamTypesString;
    }
  }
  
  /**
   * Returns null when no method has this name or no overload's parameter string matches. Example:
   * {String.class, int.class} gives "java.lang.String,int", which matches only an overload whose
   * declared parameter types read exactly that way; an empty array gives "" and matches a method
   * with no parameters.
   */
  public ServiceInterfaceMethod getServiceMethod(String methodName, Class[] paramTypes) {
    List<ServiceInterfaceMethod> l = mServiceMethods.get(methodName);
    if (l != null) {
      // both strings are interned, so identity comparison suffices
      String params = buildParamTypesString(paramTypes);
      for (ServiceInterfaceMethod svcMethod : l) {
        if (params == svcMethod.getParamTypesString()) {
          return svcMethod;
        }
      }
    }
    return null;
  }
  
  /**
   * The element type is preferred, so an array or list return reports its element type and
   * anything else reports its declared class name. The result is null when no overload matches.
   */
  public String getReturnTypeForServiceMethod(String methodName, Class[] paramTypes) {
    String returnType = null;
    ServiceInterfaceMethod svcMethod = getServiceMethod(methodName, paramTypes);
    if (svcMethod != null) {
      returnType = svcMethod.getReturnType().getElementType();
      if(returnType == null)  
        returnType = svcMethod.getReturnType().getClassName();
    }
    return returnType;
  }

  /**
   * paramIndex must lie within the matched method's parameter list, or the list's get throws; like
   * the return lookup, it prefers the element type.
   */
  public String getParameterTypeForServiceMethod(String methodName, Class[] paramTypes, int paramIndex) {
    String paramType = null;
    ServiceInterfaceMethod svcMethod = getServiceMethod(methodName, paramTypes);
    if (svcMethod != null) {
      List<TypeInfo> paramInfoList = svcMethod.getParamTypeList();
      TypeInfo paramTypeInfo = paramInfoList.get(paramIndex);
      paramType = paramTypeInfo.getElementType();
      if(paramType == null)  
        paramType = paramTypeInfo.getClassName();
    }
    return paramType;
  }

  /**
   * Each usage is loaded from its own element, and a repeated name keeps its first list position
   * while the map entry is replaced.
   */
  private void loadServiceViewUsages(DefElement xmlElement) {
    ArrayList v = xmlElement.getChildrenList("ServiceViewUsage");
    for (int i = 0; i < v.size(); i++) {
      DefElement elem = (DefElement)v.get(i);
      AMServiceViewUsage svu = new AMServiceViewUsage(getDefScope());
      svu.loadXMLContents(elem, null);

      String svuName = svu.getName();
      if (!mServiceViewUsageList.contains(svuName)) {
        mServiceViewUsageList.add(svuName);
      }
      mServiceViewUsages.put(svuName, svu);
    }
  }

  /**
   * Own usage names come first, followed by those of the persistent definition when there is one.
   * Example: 2 own and 1 persisted give length 3, with indexes 0 and 1 from the list and index 2
   * from the persistent list.
   */
  public String[] getSvuNames() {
    List<AMServiceViewUsage> pSVUList = null;
    PDefApplicationModule pDefAM = (PDefApplicationModule) getPersDefNoUpdateCheck();
    if (pDefAM != null) {
      pSVUList = pDefAM.getServiceViewUsages();
    }
    int svuCount = mServiceViewUsageList.size();
    int psvuCount = pSVUList == null ? 0 : pSVUList.size();
    String[] svuNames = new String[svuCount+psvuCount];
    // toArray fills from index 0 and, when the array is longer, sets the slot after the last name
    // to null; the loop below overwrites that slot.
    svuNames = mServiceViewUsageList.toArray(svuNames);
    // now append the names for persistent usages
    for (int i=svuCount; i < svuCount+psvuCount; i++) {
      svuNames[i] = pSVUList.get(i-svuCount).getName();
    }
    return svuNames;
  }

  /**
   * An unknown name gives false; this and the three checks below look in this definition first and
   * then the persistent one.
   */
  public boolean getSvuCanCreate(String svuName) {
    AMServiceViewUsage svu = findServiceViewUsage(svuName);
    return svu != null ? svu.canCreate() : false;
  }

  public boolean getSvuCanUpdate(String svuName) {
    AMServiceViewUsage svu = findServiceViewUsage(svuName);
    return svu != null ? svu.canUpdate() : false;
  }

  public boolean getSvuCanDelete(String svuName) {
    AMServiceViewUsage svu = findServiceViewUsage(svuName);
    return svu != null ? svu.canDelete() : false;
  }

  public boolean getSvuCanMerge(String svuName) {
    AMServiceViewUsage svu = findServiceViewUsage(svuName);
    return svu != null ? svu.canMerge() : false;
  }

  /**
   * This definition's own usages take precedence over the persistent definition's when both hold
   * the same name.
   */
  private AMServiceViewUsage findServiceViewUsage(String svuName) {
    AMServiceViewUsage svu = (AMServiceViewUsage)mServiceViewUsages.get(svuName);
    if (svu == null) {
      PDefApplicationModule pDefAM = (PDefApplicationModule) getPersDefNoUpdateCheck();
      if (pDefAM != null) {
        svu = pDefAM.findServiceViewUsage(svuName);
      }
    }
    return svu;
  }
  // END SERVICE INTERFACE

  public String getConfigurationName(String usageType)
  {
    // Returns null for a usage type that no ConfigurationUsages child declared.
    return((String)mConfigurations.get(usageType));
  }

  /**
   * Joins runtime parameter classes with commas and no spaces, in order. Example: int[]
   * contributes "int[]", while getName would give "[I", so the canonical form must be what the XML
   * declares.
   */
  static String buildParamTypesString(Class [] paramTypes) {
    StringBuilder params = new StringBuilder();
    for (int i=0; i<paramTypes.length; i++) {
      if (params.length() > 0) {
        params.append(",");
      }
      // array types use their canonical name, e.g. java.lang.String[]
      if (paramTypes[i].isArray())
        params.append(paramTypes[i].getCanonicalName());
      else
        params.append(paramTypes[i].getName());
    }
    // Interning here and in the list form below is what lets getServiceMethod compare with ==
    // instead of equals.
    return params.toString().intern();
  }
  
  /**
   * Uses each declared class name exactly as read from XML, so the match in getServiceMethod
   * depends on that text being spelled the way the Class-array form spells it.
   */
  static String buildParamTypesString(List<TypeInfo> paramTypeList) {
    StringBuilder params = new StringBuilder();
    for (int i=0; i<paramTypeList.size(); i++) {
      if (params.length() > 0) {
        params.append(",");
      }
      params.append(paramTypeList.get(i).getClassName());
    }
    return params.toString().intern();
  }  
}
