package oracle.adf.model.binding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.events.EventMapDef;
import oracle.jbo.JboException;
import oracle.jbo.VariableValueManager;
import oracle.jbo.common.VariableValueManagerImpl;
import oracle.jbo.common.JBOClass;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 * The definition of a binding container (a page definition): its parameters, executables
 * (iterators and nested regions) and control bindings, and its event map. Read from
 * <pre>
 * &lt;pageDefinition id=".." Package=".." DataControl=".." Customizer=".."&gt;
 *   &lt;parameters&gt;&lt;parameter id=".." value=".."/&gt;&lt;/parameters&gt;
 *   &lt;executables&gt; iterator, methodIterator, accessorIterator, searchRegion, shuttleRegion, page &lt;/executables&gt;
 *   &lt;bindings&gt; attributeValues, action, methodAction, list, tree, ... &lt;/bindings&gt;
 *   &lt;eventMap&gt; ... &lt;/eventMap&gt;
 * &lt;/pageDefinition&gt;
 * </pre>
 */
public class DCBindingContainerDef extends DCDefBase {
  private final LinkedHashMap<String, DCParameterDef> mParameterDefs = new LinkedHashMap<String, DCParameterDef>();
  private final LinkedHashMap<String, DCDefBase> mExecutableDefs = new LinkedHashMap<String, DCDefBase>();
  private final LinkedHashMap<String, DCControlBindingDef> mControlDefs = new LinkedHashMap<String, DCControlBindingDef>();
  private EventMapDef mEventMapDef;
  private String mCustomizerClassName;
  private String mDataControlName;
  private boolean mAllowsDynamicEventSubscriber;
  private Personalizer mPersonalizer;
  private DCBindingCustomizerInterface mCustomizer;
  private VariableValueManager mVariableManager;

  public DCBindingContainerDef() {
  }

  /**
   * Finds a definition registered for the session (a dynamic binding container definition).
   */
  public static Object findSessionDefObject(String fullName) {
    return JUMetaObjectManager.getJUMom().findSessionDefObject(fullName);
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    String pkg = getString(initValues, "Package");
    // The full name is built only when both the package and the name are present. Otherwise the
    // value from super.init stays.
    if (pkg != null && mName != null) {
      mFullName = pkg + "." + mName;
    }
    mDataControlName = getString(initValues, "DataControl");
    // A Customizer attribute that is absent leaves any class name already set in place.
    if (getString(initValues, "Customizer") != null) {
      setCustomizerClassName(getString(initValues, "Customizer"));
    }
    mAllowsDynamicEventSubscriber = getBoolean(initValues, "AllowDynamicEventSubscriber", false);
  }

  public void loadFromXML(DefElement elem) {
    super.loadFromXML(elem);
    DefElement params = elem.findChildElement("parameters");
    if (params != null) {
      for (Object o : params.getChildrenList("parameter")) {
        DCParameterDef pDef = new DCParameterDef();
        pDef.loadFromXML((DefElement)o);
        addParameterDef(pDef);
      }
    }
    DefElement execs = elem.findChildElement("executables");
    if (execs != null) {
      // Each child element creates its own kind of definition. Iterators go through addIterator,
      // other definitions are stored under their name, and elements that give null are skipped.
      for (Object o : execs.getChildrenList()) {
        DCDefBase def = createAndLoadFromXML((DefElement)o, this);
        if (def instanceof DCIteratorBindingDef) {
          addIterator((DCIteratorBindingDef)def);
        } else if (def != null) {
          mExecutableDefs.put(def.getName(), def);
        }
      }
    }
    DefElement bindings = elem.findChildElement("bindings");
    if (bindings != null) {
      for (Object o : bindings.getChildrenList()) {
        DCDefBase def = createAndLoadFromXML((DefElement)o, this);
        // Only control binding definitions are kept from the bindings element. Anything else it
        // creates is dropped.
        if (def instanceof DCControlBindingDef) {
          addControlDef((DCControlBindingDef)def);
        }
      }
    }
    DefElement eventMap = elem.findChildElement("eventMap");
    if (eventMap != null) {
      mEventMapDef = new EventMapDef();
      mEventMapDef.loadFromXML(eventMap);
    }
    // The customizer runs after the parameters, executables, bindings and event map are loaded, so
    // it sees the complete definition.
    DCBindingCustomizerInterface customizer = resolveCustomizer();
    if (customizer != null) {
      customizer.loadOrCreateCustomDefinition(this, elem);
    }
  }

  /**
   * Returns the customizer of this definition: an instance of the class the definition
   * names, made on first use and kept (it holds what it built for this definition), or
   * null.
   */
  public DCBindingCustomizerInterface resolveCustomizer() {
    if (mCustomizerClassName == null) {
      return null;
    }
    if (mCustomizer == null) {
      try {
        // The instance is made once and reused. A failure is rethrown as a JboException and leaves
        // the field null, so the next call tries again.
        mCustomizer = (DCBindingCustomizerInterface)JBOClass.forName(mCustomizerClassName).newInstance();
      } catch (Exception e) {
        throw new JboException(e);
      }
    }
    return mCustomizer;
  }

  /**
   * Sets the class name of the customizer.
   */
  public void setCustomizerClassName(String className) {
    // Only a real change of class name drops the cached instance. Setting the same name keeps it,
    // including what it built.
    if (className == null ? mCustomizerClassName != null : !className.equals(mCustomizerClassName)) {
      mCustomizer = null;
    }
    mCustomizerClassName = className;
  }

  /**
   * Returns the name of the data control bindings use when they name none.
   */
  public String getDataControlName() {
    return mDataControlName;
  }

  /**
   * Adds (or replaces) a parameter definition.
   */
  public void addParameterDef(DCParameterDef def) {
    mParameterDefs.put(def.getName(), def);
  }

  /**
   * Returns the parameter definition of a name, or null.
   */
  public DCParameterDef getParameterDef(String name) {
    return mParameterDefs.get(name);
  }

  /**
   * Returns the parameter definitions, in order.
   */
  public List<DCParameterDef> getParameterDefs() {
    return new ArrayList<DCParameterDef>(mParameterDefs.values());
  }

  /**
   * Adds (or replaces) an iterator definition.
   */
  public void addIterator(DCIteratorBindingDef def) {
    mExecutableDefs.put(def.getName(), def);
  }

  /**
   * Adds (or replaces) a nested binding container definition (a region) under its id.
   */
  public void addExecutableDef(DCDefBase def) {
    mExecutableDefs.put(def.getName(), def);
  }

  /**
   * Returns the executable definition (iterator or region) of a name, or null.
   */
  public DCDefBase getExecutableDef(String name) {
    return mExecutableDefs.get(name);
  }

  /**
   * Returns the executable definitions, in order.
   */
  public List<DCDefBase> getExecutableDefs() {
    return new ArrayList<DCDefBase>(mExecutableDefs.values());
  }

  /**
   * Adds (or replaces) a control binding definition.
   */
  public void addControlDef(DCControlBindingDef def) {
    // The back-reference is set before the definition is stored, so a stored definition always
    // knows its container definition.
    def.setBindingContainerDef(this);
    mControlDefs.put(def.getName(), def);
  }

  /**
   * Removes a control binding definition.
   */
  public void removeControlDef(DCControlBindingDef def) {
    mControlDefs.remove(def.getName());
  }

  /**
   * Returns the control binding definition of a name, or null.
   */
  public DCControlBindingDef findControlDef(String name) {
    return mControlDefs.get(name);
  }

  /**
   * Returns the control binding definitions, in order.
   */
  public List<DCControlBindingDef> getControlDefs() {
    return new ArrayList<DCControlBindingDef>(mControlDefs.values());
  }

  /**
   * Returns the keeper of the users' personalizations of this definition, or null.
   */
  public Personalizer getPersonalizer() {
    return mPersonalizer;
  }

  /**
   * Sets the keeper of the users' personalizations of this definition.
   */
  public void setPersonalizer(Personalizer personalizer) {
    mPersonalizer = personalizer;
  }

  /**
   * Returns the manager of the variables the definition declares, creating it on first use.
   */
  public VariableValueManager ensureVariableManager() {
    if (mVariableManager == null) {
      // The definition's manager has no parent managers. A container's manager uses it as its only
      // parent.
      mVariableManager = new VariableValueManagerImpl(null, null);
    }
    return mVariableManager;
  }

  /**
   * Returns the manager of the variables the definition declares, or null.
   */
  public VariableValueManager getVariableManager() {
    return mVariableManager;
  }

  /**
   * Returns the event map, or null.
   */
  public EventMapDef getEventMapDef() {
    return mEventMapDef;
  }

  /**
   * Returns whether wildcard ("*") subscriptions receive events of any producer.
   */
  public boolean allowsDynamicEventSuscriber() {
    return mAllowsDynamicEventSubscriber;
  }

  /**
   * Creates the binding container object (subclasses create their own kind).
   */
  protected DCBindingContainer createBindingContainerInstance() {
    return new DCBindingContainer();
  }

  /**
   * Creates a binding container of this definition in a binding context: its parameters,
   * iterators, nested regions and control bindings; the customizer then adds its part.
   *
   * @param ctx the binding context
   * @param regionContainer the binding container that holds the new one as a region, or null
   * @param name the new container's name (null for the definition's)
   */
  public DCBindingContainer createBindingContainer(BindingContext ctx, DCBindingContainer regionContainer,
                                                   String name) {
    DCBindingContainer bc = createBindingContainerInstance();
    initBindingContainer(bc, ctx, regionContainer, name);
    return bc;
  }

  /**
   * Fills a binding container with the bindings of this definition (see
   * {@link #createBindingContainer(BindingContext, DCBindingContainer, String)}).
   */
  public void initBindingContainer(DCBindingContainer bc, BindingContext ctx, DCBindingContainer regionContainer,
                                   String name) {
    // Definition, name, context and region container are set before any binding is created, so
    // bindings created below already see them.
    bc.setDef(this);
    // A null name gives the definition's name. The region built below receives its executable id.
    bc.setName(name != null ? name : getName());
    bc.setBindingContext(ctx);
    bc.setRegionContainer(regionContainer);
    // Parameters, executables and control bindings are added in that order, each in definition
    // order. The customizer runs last, on the filled container.
    for (DCParameterDef pDef : mParameterDefs.values()) {
      bc.addParameter(pDef.createParameter(bc));
    }
    for (DCDefBase eDef : mExecutableDefs.values()) {
      if (eDef instanceof DCIteratorBindingDef) {
        bc.addIteratorBinding(eDef.getName(), ((DCIteratorBindingDef)eDef).createIterBinding(bc));
      } else if (eDef instanceof DCBindingContainerDef) {
        // The region gets this container as its region container when it is created.
        // addExecutableBinding sets the same container again and keeps the region's name.
        DCBindingContainer region = ((DCBindingContainerDef)eDef).createBindingContainer(ctx, bc, eDef.getName());
        bc.addExecutableBinding(eDef.getName(), region);
      } else if (eDef instanceof DCBindingContainerReferenceDef) {
        bc.addExecutableBinding(eDef.getName(), ((DCBindingContainerReferenceDef)eDef).createReference());
      }
    }
    for (DCControlBindingDef cDef : mControlDefs.values()) {
      bc.addControlBinding(cDef.getName(), cDef.createControlBinding(bc));
    }
    DCBindingCustomizerInterface customizer = resolveCustomizer();
    if (customizer != null) {
      customizer.customizeBinding(bc);
    }
  }

  /**
   * Creates a top-level binding container of this definition.
   */
  public DCBindingContainer createBindingContainer(BindingContext ctx) {
    return createBindingContainer(ctx, null, null);
  }
}
