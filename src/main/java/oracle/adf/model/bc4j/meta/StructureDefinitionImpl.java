/*
 * Presents an application module, view object or entity cache as a binding structure definition,
 * listing its attributes, accessors and operations. The data control definition finds the
 * component from the component and accessor paths. The three containers are filled lazily: the
 * first call to a public getter runs loadStructure, which chooses its load steps by the runtime
 * type of the component. For an application module, view-link detail accessors are nested under
 * their master's structure and nested modules become accessors. For view objects and entity
 * caches, attribute definitions are split into accessors and plain attributes. Operations merge
 * declared operation definitions with methods of an interface whose name comes from the properties
 * that initProperties fills, and base definitions are walked too.
 */
package oracle.adf.model.bc4j.meta;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.ArrayListDefinitionContainer;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.OperationDefinition;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.AttributeDef;
import oracle.jbo.ComponentObject;
import oracle.jbo.OperationContainer;
import oracle.jbo.OperationDefinitions;
import oracle.jbo.StructureDef;
import oracle.jbo.ViewLink;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboBeanUtils;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.script.ScriptHelper;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.DefObject;
import oracle.jbo.server.EntityCache;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.OperationDefinitionsImpl;
import oracle.jbo.server.RowDef;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewObjectImpl;

/**
 * struct definition impl
 * wrapper of ViewObject/ApplicationModule/EntityCache
 *
 */
public class StructureDefinitionImpl extends AbstractNamedDefinition implements StructureDefinition {

  /**
   * configuration path for current component this structure wraps,
   * null if it is for application module
   */
  private String mComponentPath = null;

  /**
   * the path that the component is accessable in the entire configuration
   */
  private String mAccessorPath = null;
  /**
   * Created by loadStructure, so the Internal getters return null until the structure has been
   * loaded.
   */
  protected ArrayListDefinitionContainer mAttributes = null;
  /**
   * May already exist before loading, when a parent's loadViewObjectAccessors attaches view-link
   * detail accessors here through addAccessor; loadStructure keeps those entries instead of
   * replacing the container.
   */
  protected ArrayListDefinitionContainer mAccessors = null;
  /**
   * Created on demand by loadOperations or addMethod and never reset, so operations added through
   * addMethod before loading stay in the list.
   */
  protected ArrayListDefinitionContainer mOperations = null;
  /**
   * Type codes passed to loadOperations: view objects get view-object method flags, a root
   * application module gets a full-name prefix, and entity caches get neither.
   */
  static final int COMPONENT_TYPE_AM = 1; // ApplicationModule
  static final int COMPONENT_TYPE_VO = 2; // ViewObject
  static final int COMPONENT_TYPE_EO = 4; // EntityObject

  private static final ADFLogger _logger = ADFLogger.createADFLogger(StructureDefinitionImpl.class);

  /**
   * Set at the start of loadStructure, so a getter called while loading is still in progress does
   * not start a second load.
   */
  protected boolean isLoaded = false;

  /**
   * Constructor
   * @param dataControlDef DataControlDefImpl
   * @param componentPath config path of current component
   * @param accessorPath forObject (attribute/accessor) path of current object (VO/AM)
   */
  @Concealed
  public StructureDefinitionImpl(DataControlDefinitionImpl dataControlDef, String componentPath,
                                 String accessorPath) {
    mDataControlDef = dataControlDef;
    mComponentPath = componentPath;
    mAccessorPath = accessorPath;
    // The paths must be assigned before this call because findComponent reads mComponentPath and
    // mAccessorPath.
    initialize((ComponentObject)findComponent());
  }

  /**
   * Constructor
   * @param dataControlDef
   * @param component
   */
  StructureDefinitionImpl(DataControlDefinitionImpl dataControlDef, ComponentObject component) {
    // Both paths stay null here, so any later findComponent call passes null paths to the data
    // control definition.
    this.mDataControlDef = dataControlDef;
    initialize(component);
  }

  protected StructureDefinitionImpl() {
  }

  /**
   * initialize
   * @param component
   */
  protected void initialize(ComponentObject component) {
    // Names come from the component's definition, not from the paths, so two structures over
    // different instances of one definition share a name.
    this.mName = component.getDefName();
    this.mFullName = component.getDefFullName();
  }

  public DefinitionContainer getAttributeDefinitions() {
    // The first call to any of the three public getters loads all containers at once.
    if (!isLoaded) {
      loadStructure();
    }
    return this.mAttributes;
  }

  /**
   * Returns the container without loading it, so the result is null when nothing has loaded or
   * added entries yet.
   */
  DefinitionContainer getAttributesInternal() {
    return mAttributes;
  }

  public DefinitionContainer getAccessorDefinitions() {
    if (!isLoaded) {
      loadStructure();
    }
    return this.mAccessors;
  }

  DefinitionContainer getAccessorsInternal() {
    return mAccessors;
  }


  public DefinitionContainer getOperationDefinitions() {
    if (!isLoaded) {
      loadStructure();
    }
    return this.mOperations;
  }

  public DefinitionContainer getConstructorOperationDefinitions() {
    return null;
  }

  public DefinitionContainer getCriteriaDefinitions() {
    return null;
  }

  public int getDefinitionType() {
    // Fixed type code reported for every structure built by this class.
    return 20;
  }

  /**
   * Accessors created with a null parent, such as view-link details, get their parent only when
   * they are attached here.
   */
  private void addAccessor(AccessorDefinitionImpl acc) {
    if (mAccessors == null)
      mAccessors = new ArrayListDefinitionContainer();
    mAccessors.add(acc);
    acc.setDefinitionParent(this);
  }

  /**
   * find the wrapped ComponentObject (ApplicationModule, ViewObject, EntityCache)
   * @return wrapped Component
   */
  protected Object findComponent() {
    return mDataControlDef.findComponent(mComponentPath, mAccessorPath);
  }

  /**
   * load structure
   */
  protected void loadStructure() {
    isLoaded = true;
    if (mAccessors == null)
      mAccessors = new ArrayListDefinitionContainer();
    // Always replaced; for an application module it stays empty because only accessors and
    // operations are loaded.
    mAttributes = new ArrayListDefinitionContainer();
    Object component = findComponent();

    if (component instanceof ApplicationModule) {
      ApplicationModule am = (ApplicationModule)component;
      loadViewObjectAccessors(am);
      loadApplicationModuleAccessors(am);
      loadOperations(am, COMPONENT_TYPE_AM);
    } else if (component instanceof ViewObject) {
      ViewObject vo = (ViewObject)component;
      loadAttributes(vo);
      loadOperations(vo, COMPONENT_TYPE_VO);
      // The second call loads the row-level operations in addition to the component-level ones.
      loadOperations(vo, COMPONENT_TYPE_VO, true);
    } else if (component instanceof EntityCache) {
      EntityCache ec = (EntityCache)component;
      loadAttributes(ec);
      loadOperations(ec, COMPONENT_TYPE_EO);
      loadOperations(ec, COMPONENT_TYPE_EO, true);
    }
  }

  /**
   * create accessors for ViewObjects
   * @param am
   */
  private void loadViewObjectAccessors(ApplicationModule am) {
    // The three collections are filled in parallel, one entry per view link; for a link from Dept
    // to Emp, the master name is Dept, the detail name is Emp, and the map keys the Emp accessor
    // under Emp. A detail named in several links keeps only the last accessor in the map.
    String[] vlNames = am.getViewLinkNames(true, true);
    ArrayList<String> tmpMasterNames = new ArrayList<String>(vlNames.length); // master vos names
    ArrayList<String> tmpDetailNames = new ArrayList<String>(vlNames.length); // detail vos names
    HashMap<String, AccessorDefinitionImpl> tmpAccessorsByName =
      new HashMap<String, AccessorDefinitionImpl>(vlNames.length);
    String componentPath = null;
    for (int i = 0; i < vlNames.length; i++) {
      ViewLink vl = am.findViewLink(vlNames[i]);
      ViewObject detail = vl.getDestination();
      ViewObject master = vl.getSource();
      // For example, with mComponentPath "AM1" and detail Emp the path is "AM1.Emp"; with a null
      // path it is just "Emp".
      componentPath = mComponentPath == null ? detail.getName() : mComponentPath + '.' + detail.getName();
      // parent is assigned later, when the accessor is attached to its master
      ViewObjectAccessorDefinitionImpl vlAcc =
        new ViewObjectAccessorDefinitionImpl(mDataControlDef, null, detail.getName(), componentPath, null);
      tmpMasterNames.add(master.getName());
      tmpDetailNames.add(detail.getName());
      tmpAccessorsByName.put(detail.getName(), vlAcc);
    }
    AccessorDefinitionImpl master = null;
    // When a master is itself the detail of another link, the detail is nested under that master's
    // accessor structure, so a chain Dept to Emp to Job puts Job under Emp.
    for (int i = 0; i < tmpMasterNames.size(); i++) {
      if ((master = tmpAccessorsByName.get(tmpMasterNames.get(i))) != null) {
        ((StructureDefinitionImpl)master.getStructure()).addAccessor(tmpAccessorsByName.get(tmpDetailNames.get(i)));
      }
    }
    // Only view objects that are not the detail of any link become direct accessors of this
    // structure.
    String[] voNames = am.getViewObjectNames(true, true);
    for (int i = 0; i < voNames.length; i++) {
      int j = tmpDetailNames.indexOf(voNames[i]);
      if (j < 0) {
        componentPath = mComponentPath == null ? voNames[i] : mComponentPath + '.' + voNames[i];
        ViewObjectAccessorDefinitionImpl voAcc =
          new ViewObjectAccessorDefinitionImpl(mDataControlDef, this, voNames[i], componentPath, null);
        addAccessor(voAcc);
        // check if we have view links from this VO
        for (int k = 0; k < tmpMasterNames.size(); k++) {
          if (voNames[i].equals(tmpMasterNames.get(k))) {
            AccessorDefinitionImpl detailAcc = tmpAccessorsByName.get(tmpDetailNames.get(k));
            ((StructureDefinitionImpl)voAcc.getStructure()).addAccessor(detailAcc);
            // update full name of detail accessor(generated view link collection) and mark it as from VL
            detailAcc.mFullName = getParentFullName() + '.' + detailAcc.getName();
            detailAcc.setViewLink(true);

          }
        }
      }
    }
  }

  /**
   * create accessor for application modules
   * @param am
   */
  private void loadApplicationModuleAccessors(ApplicationModule am) {
    String[] amNames = am.getApplicationModuleNames(true, true);
    String componentPath = null;
    for (int i = 0; i < amNames.length; i++) {
      componentPath = mComponentPath == null ? amNames[i] : mComponentPath + '.' + amNames[i];
      AccessorDefinitionImpl amAcc =
        new AccessorDefinitionImpl(mDataControlDef, this, amNames[i], componentPath, null);
      // Marks the accessor so consumers can tell nested application modules from view object
      // accessors.
      amAcc.getProperties().put("__IS_NESTED_APPMODULE", Boolean.TRUE);
      addAccessor(amAcc);
      // root application module needs to update its nested definitions
      if (getDefinitionParent() == null) {
        amAcc.mFullName = getName() + ".Root." + amAcc.getName();
      }

    }
  }

  /**
   * load attributes
   * @param struct StructureDef
   */
  protected void loadAttributes(StructureDef struct) {
    AttributeDef[] attrDefs = struct.getAttributeDefs();
    for (int i = 0; i < attrDefs.length; i++) {
      // Kinds 2 and 6 become accessors, kind 7 is skipped entirely, and every other kind becomes a
      // plain attribute.
      byte attrKind = attrDefs[i].getAttributeKind();
      if ((attrKind == 2) ||
          (attrKind == 6)) { // this is accessor
        AccessorDefinitionImpl acc = createAccessorDefinition(attrDefs[i]);
        Class jType = attrDefs[i].getJavaType();
        // Stores the Java type's class name, or null when the attribute definition reports no
        // type.
        acc.mJavaTypeString = jType != null ? jType.getName() : null;
        addAccessor(acc);
      } else if (attrKind != 7) {
        AttributeDefinitionImpl attrDefImpl =
          new AttributeDefinitionImpl(mDataControlDef, this, attrDefs[i].getName());
        attrDefImpl.initializeFromAttributeDef(attrDefs[i]);
        mAttributes.add(attrDefImpl);
      }
    }
  }

  /**
   * create accessor definition impl
   * @param attrDef AttributeDef
   * @return the accessor definition
   */
  protected AccessorDefinitionImpl createAccessorDefinition(AttributeDef attrDef) {
    // For example, mAccessorPath "Emp" and attribute Dept give "Emp.Dept"; the component path is
    // unchanged, so the accessor is resolved from the same component.
    String accPath = mAccessorPath == null ? attrDef.getName() : mAccessorPath + '.' + attrDef.getName();
    return new AccessorDefinitionImpl(mDataControlDef, this, attrDef.getName(),
                                      mComponentPath, accPath);
  }

  /**
   * load operations
   * @param component ComponentObject
   * @param compType int
   */
  protected void loadOperations(Object component, int compType) {
    loadOperations(component, compType, false);
  }

  /**
   * load operations
   * @param component ComponentObject
   * @param compType int
   * @param forRow boolean
   */
  private void loadOperations(Object component, int compType, boolean forRow) {
    if (mOperations == null)
      mOperations = new ArrayListDefinitionContainer();

    // get component interface name
    String intfName = forRow ?
      (String)getProperty("__ROW_INTERFACE_NAME") :
      (String)getProperty("__COMPONENT_INTERFACE_NAME");

    // operation definitions come both from the component and from its base definitions;
    // we load definitions from both places and merge them

    loadOperations227(component, compType, forRow, intfName);
    // Runs after the component's own operations, so operations from base definitions are appended
    // after them.
    loadExtendedOperations(component, compType, forRow);
  }

  private void loadExtendedOperations(Object component, int compType, boolean forRow) {
    Object compDef = null;

    // Only application module and view object implementations are checked for base definitions;
    // entity caches add nothing here.
    if (component instanceof ApplicationModuleImpl) {
      compDef = ((ApplicationModuleImpl)component).getApplicationModuleDef();
    } else if (component instanceof ViewObjectImpl) {
      compDef = ((ViewObjectImpl)component).getDef();
    }

    if (compDef == null)
      return;

    if (compDef instanceof DefObject) {
      // Starts from the base definition rather than the definition itself, because the component's
      // own operations were already loaded.
      Object baseDef = ((DefObject)compDef).getBaseDefObject();
      if (baseDef != null) {
        loadOperationsFromDef(baseDef, compType, forRow);
      }
    }
  }

  /**
   * Recurses to the deepest base first; for a definition C with base B whose base is A, A's
   * operations are added before B's.
   */
  private void loadOperationsFromDef(Object compDef, int compType, boolean forRow) {
    if (compDef instanceof DefObject) {
      Object baseDef = ((DefObject)compDef).getBaseDefObject();
      if (baseDef != null) {
        loadOperationsFromDef(baseDef, compType, forRow);
      }
    }

    String intfName = null;
    // An application module definition uses its component interface for both row and component
    // loading, while view and entity definitions switch on forRow.
    if (compDef instanceof ApplicationModuleDefImpl) {
      intfName = ((ApplicationModuleDefImpl)compDef).getComponentInterfaceName();
    } else if (compDef instanceof ViewDefImpl) {
      intfName =
          forRow ? ((ViewDefImpl)compDef).getRowClientProxyClassName() : ((ViewDefImpl)compDef).getComponentInterfaceName();
    } else if (compDef instanceof EntityDefImpl) {
      intfName = forRow ? ((EntityDefImpl)compDef).getRowClass().getName() : ((EntityDefImpl)compDef).getCollClass().getName();
    }

    loadOperations227(compDef, compType, forRow, intfName);
  }

  /**
   * load
   * @param component ComponentObject
   * @param compType int
   * @param forRow boolean
   * @param intfName String
   */
  private void loadOperations227(Object component, int compType, boolean forRow, String intfName) {
    // Gathers declared operation definitions first, then interface methods that have no declared
    // definition, and finally sets flags and names before adding everything to mOperations.
    List<OperationDefinitionImpl> opDefs227 = new ArrayList<OperationDefinitionImpl>();

    OperationDefinitions opDefs = null;

    if (component instanceof OperationContainer) {
      if (forRow) {
        opDefs = ((OperationContainer)component).getRowOperationDefinitions();
      } else {
        opDefs = ((OperationContainer)component).getOperationDefinitions();
      }
    }

    // Declared operations are read only from OperationDefinitionsImpl; other implementations are
    // used only to look up parameter names.
    if (opDefs instanceof OperationDefinitionsImpl) {
      for (oracle.jbo.server.OperationDefinitionImpl opDef :
           ((OperationDefinitionsImpl)opDefs).getOperations().values()) {
        OperationDefinitionImpl opDef227 = new OperationDefinitionImpl(mDataControlDef, this, opDef);
        if (opDef.isGroovy()) // groovy operations are not marked as view object methods
          opDef227.getProperties().put("__IS_VIEW_OBJECT_METHOD__", Boolean.FALSE);
        opDefs227.add(opDef227);
      }
    }

    Method[] methods = null;
    if (intfName != null) {
      // get methods from component interface
      try {
        // Failures are logged only at the finest level, so an unloadable interface leaves methods
        // null and only the declared operations are added.
        Class intfClass = JBOClass.forName(intfName);
        // An interface class that cannot be found adds no methods, but the declared operations
        // gathered above are still merged.
        // Only methods declared on the interface itself are listed; inherited interface methods
        // are not.
        if (intfClass != null)
          methods = intfClass.getDeclaredMethods();
      } catch (Exception e) {
        if (_logger.isFinest()) {
          _logger.finest(e);
        }
      }
    }

    if (methods != null) {
      for (Method method : methods) {
        // skip methods that already have an operation definition
        if (opDefs instanceof OperationDefinitionsImpl) {
          // The lookup matches a method to a declared operation, so a method covered by one is not
          // added a second time.
          oracle.jbo.server.OperationDefinitionImpl opDef =
            ScriptHelper.getOperationDefinitionForMethod((OperationDefinitionsImpl)opDefs, method);
          if (opDef != null) {
            continue; // already loaded
          }
        }

        // Parameter names are null when the component is not an OperationContainer.
        String[] paramNames = opDefs != null ? opDefs.findParameterNames(method) : null;
        OperationDefinitionImpl opDef227 =
          new OperationDefinitionImpl(mDataControlDef, this, method.getName(), paramNames,
                                      method);

        opDefs227.add(opDef227);
      }
    }

    // add operation to result list
    for (OperationDefinitionImpl opDef227 : opDefs227) {
      // The view-object method flag defaults to TRUE only when not already set, so the FALSE given
      // to groovy operations is kept.
      if (compType == COMPONENT_TYPE_VO) { // ViewObject
        if (opDef227.getProperties().get("__IS_VIEW_OBJECT_METHOD__") == null)
          opDef227.getProperties().put("__IS_VIEW_OBJECT_METHOD__", Boolean.TRUE);
        if (forRow)
          opDef227.getProperties().put("__IS_ROW_LEVEL_VIEW_OBJECT_METHOD__",
                                       Boolean.TRUE);
      } else if (compType == COMPONENT_TYPE_AM) {
        // add prefix
        if (getDefinitionParent() == null) {
          // Only the root application module renames operations, for example AppModule with doIt
          // gives AppModule.dataProvider.doIt.
          opDef227.mFullName = getName() + ".dataProvider." + opDef227.getName();
        }

      }
      mOperations.add(opDef227);
    }
  }

  @Override
  protected void initProperties() {
    super.initProperties();

    // Looks the component up again rather than reusing the one found while loading.
    Object component = findComponent();
    if (component instanceof ApplicationModule) {
      String intfName =
        (String)JboBeanUtils.getProperty(component, "clientProxyInterfaceName");

      // Stored as the negation of isRoot, so a root application module is marked as not nested.
      mProperties.put("__IS_NESTED_APPMODULE",
                      !((ApplicationModule)component).isRoot());
      // Without a client proxy interface, the name is built from the container part of the full
      // name plus common and the definition name; if that container part is "pkg", AM gives
      // "pkg.common.AM".
      if (intfName == null) {
        // derive the interface name from the package of the definition
        String fullName = getFullName();
        String pkgName = JboNameUtil.getContainerPartOfName(fullName);
        intfName = pkgName + ".common." + getName();
      }
      mProperties.put("__COMPONENT_INTERFACE_NAME", intfName);
    } else if (component instanceof ViewObject) {
      String rowIntfName =
        (String)JboBeanUtils.getProperty(component, "rowProxyClassName");
      String intfName =
        (String)JboBeanUtils.getProperty(component, "proxyInterfaceName");
      String rowClassName = null;
      // Only a ViewObjectImpl supplies a row class name; for other view objects it stays null and
      // __ROW_CLASS_NAME is not set.
      if (component instanceof ViewObjectImpl) {
        ViewObjectImpl vo = (ViewObjectImpl)component;
        Class rowClazz = ((RowDef)vo.getDef()).getRowClass();
        rowClassName = rowClazz.getName();
      }
      initViewObjectProperties(((ViewObject)component).isInternal(),
                               rowIntfName, intfName, rowClassName);
    }
  }

  // sets the view object related properties, deriving missing interface names from the package
  protected void initViewObjectProperties(boolean bInternal, String rowIntfName, String intfName,
                                          String rowClassName) {
    // Missing interface names are derived the same way as for application modules, with the row
    // interface name getting an extra Row suffix, for example "pkg.common.EmpRow".
    mProperties.put("__PROPERTY_IS_VIEWOBJECT", Boolean.TRUE);
    mProperties.put("__PROPERTY_IS_INTERNAL", bInternal);

    if (rowIntfName == null) {
      String pkgName = JboNameUtil.getContainerPartOfName(getFullName());
      rowIntfName = pkgName + ".common." + getName() + "Row";
    }
    mProperties.put("__ROW_INTERFACE_NAME", rowIntfName);

    if (intfName == null) {
      String fullName = getFullName();
      String pkgName = JboNameUtil.getContainerPartOfName(fullName);
      intfName = pkgName + ".common." + getName();
    }

    mProperties.put("__COMPONENT_INTERFACE_NAME", intfName);

    if (rowClassName != null)
      mProperties.put("__ROW_CLASS_NAME", rowClassName);
  }

  /**
   * Adds an operation outside of loading; because loadOperations only creates the container when
   * it is null, the added entry survives a later load.
   */
  void addMethod(OperationDefinition operationDefinition) {
    if (mOperations == null)
      mOperations = new ArrayListDefinitionContainer();
    mOperations.add(operationDefinition);
  }

}
