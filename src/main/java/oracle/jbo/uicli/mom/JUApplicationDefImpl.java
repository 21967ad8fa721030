package oracle.jbo.uicli.mom;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.adapter.AdapterDataControlDef;
import oracle.adf.model.adapter.DataControlFactoryImpl;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCDefBase;
import oracle.adf.model.rest.RestDataControlDef;
import oracle.adf.model.rest.RestDataControlFactoryImpl;
import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of an application, read from its .cpx file:
 * <pre>
 * &lt;Application id=".." Package=".."&gt;
 *   &lt;pageMap&gt;&lt;page path="/a.jspx" usageId="aPageDef"/&gt;&lt;/pageMap&gt;
 *   &lt;pageDefinitionUsages&gt;&lt;page id="aPageDef" path="pkg.aPageDef"/&gt;&lt;/pageDefinitionUsages&gt;
 *   &lt;dataControlUsages&gt;
 *     &lt;BC4JDataControl id="AppModuleDataControl" Definition="pkg.AppModule" Configuration="AppModuleLocal"/&gt;
 *     &lt;dataControl id="Other" FactoryClass="pkg.OtherFactory"/&gt;
 *   &lt;/dataControlUsages&gt;
 * &lt;/Application&gt;
 * </pre>
 * Data controls are created on first lookup in a binding context.
 */
public class JUApplicationDefImpl extends DCDefBase {
  /** The factory of the data controls of BC4JDataControl usages. */
  public static final String BC4J_FACTORY_CLASS = "oracle.adf.model.bc4j.DataControlFactoryImpl";

  /**
   * Insertion-ordered maps keep the .cpx order, so getDataControlIds lists ids as they are
   * declared.
   */
  private final Map<String, String> mPageDefUsages = new LinkedHashMap<String, String>();
  private final Map<String, Map> mDataControlUsages = new LinkedHashMap<String, Map>();
  private final List<JUPageMapEntryImpl> mPageMap = new ArrayList<JUPageMapEntryImpl>();
  /**
   * Names of .cpx files loaded through this definition, each recorded once.
   */
  private final List<String> mAddedAppDefs = new ArrayList<String>();

  public JUApplicationDefImpl() {
  }

  public void loadFromXML(DefElement elem) {
    super.loadFromXML(elem);
    String pkg = getString(mInitValues, "Package");
    // The full name is the package plus the id: Package "a.b" and id "DataBindings" give
    // "a.b.DataBindings". Without a package the full name stays as the base class set it.
    if (pkg != null && mName != null) {
      mFullName = pkg + "." + mName;
    }
    DefElement pageMap = elem.findChildElement("pageMap");
    if (pageMap != null) {
      for (Object o : pageMap.getChildrenList("page")) {
        JUPageMapEntryImpl entry = JUPageMapEntryImpl.loadPageMapEntry((DefElement)o);
        // Entries the loader returns null for are skipped.
        if (entry != null) {
          mPageMap.add(entry);
        }
      }
    }
    DefElement usages = elem.findChildElement("pageDefinitionUsages");
    if (usages != null) {
      for (Object o : usages.getChildrenList("page")) {
        DefElement p = (DefElement)o;
        // A repeated id replaces the earlier path.
        mPageDefUsages.put(p.getAttribute("id"), p.getAttribute("path"));
      }
    }
    DefElement dcUsages = elem.findChildElement("dataControlUsages");
    if (dcUsages != null) {
      // Every child of dataControlUsages is a usage, whatever its element name; that name is kept
      // as "_type".
      for (Object o : dcUsages.getChildrenList()) {
        DefElement d = (DefElement)o;
        mDataControlUsages.put(d.getAttribute("id"), loadDataControlDef(d));
      }
    }
  }

  /**
   * Reads the definition of a data control from its element (a usage of the .cpx or an entry of
   * a DataControls.dcx), "_type" its element name. One with a child element is an adapter data
   * control, read as the factories read it: its source element under "Source" or, without one,
   * its first child element under "RestDCChild"; another is its attributes.
   */
  private static Map loadDataControlDef(DefElement d) {
    Map values;
    // An element without children is read as its attributes only.
    if (d.getChildrenList().isEmpty()) {
      values = readInitValues(d);
    } else {
      // A Source child selects the adapter definition; any other child selects the REST one. The
      // definition itself serves as the map of values.
      AdapterDataControlDef def =
        d.findChildElement(AdapterDataControlDef.SOURCE) != null ? new AdapterDataControlDef() : new RestDataControlDef();
      def.loadFromXML(d);
      values = def;
    }
    // For an adapter data control, "_type" is put into the definition itself.
    values.put("_type", d.getElementName());
    return values;
  }

  /**
   * Returns the definition of the data control a {@code <dc path="pkg.id"/>} usage names: the
   * entry of that id in the package's DataControls.dcx, or null.
   */
  private static Map findDataControlConfig(String path) {
    int dot = path == null ? -1 : path.lastIndexOf('.');
    // "a.b.Emp" reads a/b/DataControls.dcx and returns the child whose id is "Emp". A null path,
    // or one with no dot, finds nothing.
    DefElement root = dot < 0 ? null : JUMetaObjectManager.loadXML(path.substring(0, dot).replace('.', '/') + "/DataControls.dcx");
    if (root != null) {
      for (Object o : root.getChildrenList()) {
        DefElement d = (DefElement)o;
        if (path.substring(dot + 1).equals(d.getAttribute("id"))) {
          return loadDataControlDef(d);
        }
      }
    }
    return null;
  }

  /**
   * Returns the full name of the page definition a usage id names, or null.
   */
  public String getPageDefinitionPath(String usageId) {
    return mPageDefUsages.get(usageId);
  }

  /**
   * Returns the page map entries (pages that have children in the .cpx).
   */
  public List<JUPageMapEntryImpl> getPageMap() {
    return mPageMap;
  }

  /**
   * Returns the ids of the data controls the application declares.
   */
  public List<String> getDataControlIds() {
    return new ArrayList<String>(mDataControlUsages.keySet());
  }

  /**
   * Creates the data control a usage declares, or returns null when there is no usage of
   * that id. A {@code <dc path=".."/>} usage declares the data control of the DataControls.dcx
   * entry it names. The definition's "FactoryClass" (for a BC4JDataControl usage by default
   * {@link #BC4J_FACTORY_CLASS}, for an adapter data control the adapter or REST factory) is
   * created and its {@code createSession(BindingContext, String, Map, Map)} called with the
   * definition's attributes and the definition itself as the third and fourth arguments.
   */
  public DCDataControl createDataControl(BindingContext ctx, String id) {
    Map usage = mDataControlUsages.get(id);
    // A dc usage only points to an entry of a .dcx and is replaced by it. That entry's "_type" is
    // its own element name, and the pointer is followed only once.
    if (usage != null && "dc".equals(usage.get("_type"))) {
      usage = findDataControlConfig((String)usage.get("path"));
    }
    if (usage == null) {
      return null;
    }
    String factoryName = (String)usage.get("FactoryClass");
    // An explicit FactoryClass is used in both cases; the defaults apply only without one.
    if (factoryName == null && "BC4JDataControl".equals(usage.get("_type"))) {
      factoryName = BC4J_FACTORY_CLASS;
    } else if (factoryName == null && usage instanceof AdapterDataControlDef) {
      // REST is tested first, because a REST definition is also an adapter definition.
      factoryName = (usage instanceof RestDataControlDef ? RestDataControlFactoryImpl.class : DataControlFactoryImpl.class).getName();
    }
    // A usage with no FactoryClass that is neither BC4JDataControl nor an adapter definition
    // creates nothing.
    if (factoryName == null) {
      return null;
    }
    try {
      // createSession is found by reflection, so a factory needs no shared type. It needs a
      // no-argument constructor and a public method of this signature.
      Object factory = JBOClass.forName(factoryName).getDeclaredConstructor().newInstance();
      Method create = factory.getClass().getMethod("createSession", BindingContext.class, String.class, Map.class,
                                                   Map.class);
      // The third argument is a copy the factory may change; the fourth is the stored definition
      // itself.
      Object dc = create.invoke(factory, ctx, id, new HashMap(usage), usage);
      if (dc instanceof DCDataControl) {
        ((DCDataControl)dc).setAppDefName(getFullName());
        return (DCDataControl)dc;
      }
      // A factory that returns null or anything that is not a DCDataControl yields null, not an
      // error.
      return null;
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      // A JboException thrown in the factory is rethrown as is. Other causes are wrapped, so
      // callers only see JboException.
      throw cause instanceof JboException ? (JboException)cause : new JboException(cause);
    } catch (Exception e) {
      throw new JboException(e);
    }
  }

  /**
   * Loads another application definition (a .cpx) and makes it the binding context's
   * application definition; each is loaded once.
   */
  public void addAppDefAndEnsureLoadedAppDef(BindingContext ctx, String cpxName) {
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    // Every call loads the .cpx (or takes the cached one) and puts it into ctx. Only the record of
    // the name is kept once.
    JUMetaObjectManager.loadCpx(cpxName, params);
    if (!mAddedAppDefs.contains(cpxName)) {
      mAddedAppDefs.add(cpxName);
    }
  }

  /**
   * Makes sure the application definition of a name (a .cpx by its full name, as data
   * controls record it) is loaded; this definition and one loaded before are not read again.
   */
  public void ensureAppIsLoaded(String appDefName, BindingContext ctx) {
    // Null, empty, this definition's own full name, and names loaded before return at once.
    if (appDefName == null || appDefName.length() == 0 || appDefName.equals(getFullName()) ||
        mAddedAppDefs.contains(appDefName)) {
      return;
    }
    // No parameters are passed, so the loaded definition is not put into any binding context.
    JUMetaObjectManager.loadCpx(appDefName, null);
    mAddedAppDefs.add(appDefName);
  }
}
