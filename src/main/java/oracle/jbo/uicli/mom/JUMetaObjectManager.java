package oracle.jbo.uicli.mom;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainerDef;
import oracle.adf.share.mds.ADFSessOptsChangeListener;
import oracle.adf.model.binding.DCDefBase;
import oracle.adf.model.binding.DCDefFactory;
import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.ElementDefElement;
import oracle.jbo.uicli.binding.JUBindingDefFactoryImpl;

import org.w3c.dom.Document;

/**
 * Loads and keeps the binding definitions of the application: application definitions
 * read from .cpx files, binding container definitions (page definitions) read from XML
 * resources on the class path by full name, and binding container definitions registered
 * for the session (dynamic ones, made in code).
 */
public class JUMetaObjectManager extends oracle.jbo.mom.DefinitionManager {
  /** The key under which {@link #loadCpx} finds the binding context in its parameters. */
  public static final String BINDING_CONTEXT_PARAM = "_binding_Context";

  /**
   * The single manager; getJUMom always returns this instance.
   */
  private static final JUMetaObjectManager sJUMom = new JUMetaObjectManager();
  /**
   * Volatile, so a name set on one thread is seen by the others.
   */
  private static volatile String sClientCpxName = "DataBindings.cpx";

  private DCDefFactory mControlDefFactory = new JUBindingDefFactoryImpl();
  /**
   * Concurrent maps let threads look up and cache definitions without a lock. Two threads that
   * miss the same name at once may both read it, and the later put is kept.
   */
  private final Map<String, DCBindingContainerDef> mDefs = new ConcurrentHashMap<String, DCBindingContainerDef>();
  /**
   * Session definitions are looked up first, so a registered definition hides one of the same name
   * read from XML.
   */
  private final Map<String, Object> mSessionDefs = new ConcurrentHashMap<String, Object>();
  private final Map<String, JUApplicationDefImpl> mAppDefs = new ConcurrentHashMap<String, JUApplicationDefImpl>();
  private final Map<String, DCDefFactory> mDefFactories = new ConcurrentHashMap<String, DCDefFactory>();
  /**
   * Copy-on-write lets listeners be added or removed while a change is being sent to them.
   */
  private final List<ADFSessOptsChangeListener> mSessOptsListeners = new CopyOnWriteArrayList<ADFSessOptsChangeListener>();
  private static volatile String sClientCpxScope;
  private static volatile boolean sStatelessApplication;

  protected JUMetaObjectManager() {
  }

  /**
   * Returns the meta object manager of the client bindings.
   */
  public static JUMetaObjectManager getJUMom() {
    return sJUMom;
  }

  /**
   * Returns the name of the application's .cpx file.
   */
  public static String getClientCpxName() {
    return sClientCpxName;
  }

  /**
   * Sets the name of the application's .cpx file.
   */
  public static void setClientCpxName(String name) {
    sClientCpxName = name;
  }

  /**
   * Makes a .cpx file the client's own (for example a service's), kept in the given scope
   * ("applicationScope", "sessionScope").
   */
  public static void setClientOwnedCpxName(String cpxName, String scope) {
    sClientCpxName = cpxName;
    sClientCpxScope = scope;
  }

  /**
   * Returns the scope of the client's own .cpx file, or null.
   */
  public static String getClientCpxScope() {
    return sClientCpxScope;
  }

  /**
   * Returns the factory of binding definitions.
   */
  public DCDefFactory getControlDefFactory() {
    return mControlDefFactory;
  }

  /**
   * Sets the factory of binding definitions.
   */
  public static void setControlDefFactory(DCDefFactory factory) {
    // Sets the factory of the single manager. Definitions already cached keep the classes they
    // were made with.
    sJUMom.mControlDefFactory = factory;
  }

  /**
   * Registers the factory of the definitions of an XML namespace.
   */
  public void registerDefinitionFactory(String namespace, DCDefFactory factory) {
    mDefFactories.put(namespace, factory);
  }

  /**
   * Returns the factory registered for an XML namespace, or null.
   */
  public DCDefFactory getDefinitionFactory(String namespace) {
    // A null namespace finds no factory; ConcurrentHashMap would reject a null key.
    return namespace == null ? null : mDefFactories.get(namespace);
  }

  /**
   * Returns whether personalized definitions are kept; this manager keeps none.
   */
  public boolean isPersDefSupported() {
    return false;
  }

  /**
   * Returns the metadata object of a full name: a definition registered or loaded before,
   * else the root element of its XML resource (".xml"), or null when there is none.
   */
  public Object findMetadataObject(String fullName) {
    // Order: session definition, cached binding container definition, the base manager's
    // definition, then the XML resource. The XML root is returned as read and is not cached.
    Object obj = mSessionDefs.get(fullName);
    if (obj == null) {
      obj = mDefs.get(fullName);
    }
    if (obj == null) {
      obj = findDefObject(fullName);
    }
    if (obj == null) {
      // "a.b.EmpPageDef" reads a/b/EmpPageDef.xml.
      obj = loadXML(fullName.replace('.', '/') + ".xml");
    }
    return obj;
  }

  /**
   * Finds a definition of a class by its full name: in the cache, else read from its document
   * (a definition read is taken whatever name its document gives it).
   * @param fullName the definition's full name
   * @param defType the definition type, for the error
   * @param defClass the class it must be of
   * @param checkSub true to also take definitions of subclasses of defClass
   * @return the definition, or null
   */
  public Object findDefinitionObjectDontCheckName(String fullName, int defType, Class defClass, boolean checkSub) {
    return findDefinitionObject(fullName, defType, defClass, checkSub, true, false);
  }

  /**
   * Adds a party to changes of the session options.
   */
  public void addSessOptsChangeListener(ADFSessOptsChangeListener listener) {
    mSessOptsListeners.add(listener);
  }

  /**
   * Removes a party to changes of the session options.
   */
  public void removeSessOptsChangeListener(ADFSessOptsChangeListener listener) {
    mSessOptsListeners.remove(listener);
  }

  /**
   * Changes a session option: every listener checks the change; when none finds a problem,
   * every listener finishes it. Returns the problems found (empty when the change was made).
   */
  public List<Throwable> changeSessionOption(String param, Object value, int coercionLevel) {
    List<Throwable> problems = new ArrayList<Throwable>();
    // Every listener checks first and all problems are gathered. Finishing starts only when none
    // was found. Problems from finishing are returned too, possibly after some listeners already
    // finished.
    for (ADFSessOptsChangeListener l : mSessOptsListeners) {
      List<Throwable> p = l.checkSessionOptionsChange(param, value, coercionLevel, false);
      if (p != null) {
        problems.addAll(p);
      }
    }
    if (problems.isEmpty()) {
      for (ADFSessOptsChangeListener l : mSessOptsListeners) {
        List<Throwable> p = l.finishSessionOptionsChange(param, value, coercionLevel, false);
        if (p != null) {
          problems.addAll(p);
        }
      }
    }
    return problems;
  }

  /**
   * Marks the application as one that keeps no state between requests.
   */
  public static void setStatelessApplication(boolean stateless) {
    sStatelessApplication = stateless;
  }

  public static boolean isStatelessApplication() {
    return sStatelessApplication;
  }

  /**
   * Loads (once) the application definition of a .cpx file and, when the parameters hold
   * a binding context under {@link #BINDING_CONTEXT_PARAM}, puts it there.
   *
   * @param cpxName the .cpx resource: a path ("a/b/DataBindings.cpx") or a dotted name
   *        ("a.b.DataBindings")
   * @param params parameters, or null
   */
  public static JUApplicationDefImpl loadCpx(String cpxName, HashMap params) {
    return sJUMom.loadCpxInternal(cpxName, params);
  }

  private JUApplicationDefImpl loadCpxInternal(String cpxName, HashMap params) {
    // The cache is keyed by the name as given, so "a/b/X.cpx" and "a.b.X" are loaded and kept
    // separately.
    JUApplicationDefImpl appDef = mAppDefs.get(cpxName);
    if (appDef == null) {
      // "a.b.DataBindings" becomes a/b/DataBindings.cpx; a name ending in ".cpx" is used as the
      // path unchanged.
      String path = cpxName.endsWith(".cpx") ? cpxName : cpxName.replace('.', '/') + ".cpx";
      DefElement root = loadXML(path);
      if (root == null) {
        throw new JboException("Application definition not found: " + cpxName);
      }
      appDef = new JUApplicationDefImpl();
      appDef.loadFromXML(root);
      // A .cpx with no id is named by the name it was loaded under.
      if (appDef.getName() == null) {
        appDef.setName(cpxName);
      }
      mAppDefs.put(cpxName, appDef);
    }
    // The context gets the definition on every call, whether it was cached or just loaded.
    Object ctx = params == null ? null : params.get(BINDING_CONTEXT_PARAM);
    if (ctx instanceof BindingContext) {
      ((BindingContext)ctx).put(BindingContext.APPDEF_KEY, appDef);
    }
    return appDef;
  }

  /**
   * Returns the binding container definition of a full name: a session definition, one
   * loaded before, or one read now from the resource of that name (".xml").
   */
  public DCBindingContainerDef findBindingContainerDef(String fullName) {
    Object sessionDef = mSessionDefs.get(fullName);
    if (sessionDef instanceof DCBindingContainerDef) {
      return (DCBindingContainerDef)sessionDef;
    }
    DCBindingContainerDef def = mDefs.get(fullName);
    if (def == null) {
      DefElement root = loadXML(fullName.replace('.', '/') + ".xml");
      if (root == null) {
        return null;
      }
      DCDefFactory factory = getDefinitionFactory(root.getNamespaceURI());
      // The root element's name picks the definition class. A factory registered for the
      // document's namespace comes before the default one.
      DCDefBase d = (factory != null ? factory : mControlDefFactory).createControlDef(root.getElementName());
      if (!(d instanceof DCBindingContainerDef)) {
        throw new JboException("Not a binding container definition: " + fullName);
      }
      def = (DCBindingContainerDef)d;
      def.loadFromXML(root);
      // The full name is the one asked for, whatever the document calls itself, so the cache key
      // and the definition's name agree.
      def.setFullName(fullName);
      mDefs.put(fullName, def);
    }
    return def;
  }

  /**
   * Registers a binding container definition made in code, by its full name.
   */
  public void registerDynamicBindingContainerDef(DCBindingContainerDef def) {
    // This replaces any session definition of the same full name. A null full name makes
    // ConcurrentHashMap throw.
    mSessionDefs.put(def.getFullName(), def);
  }

  /**
   * Returns a definition registered for the session, or null.
   */
  public Object findSessionDefObject(String fullName) {
    return mSessionDefs.get(fullName);
  }

  /**
   * Removes a definition registered for the session.
   */
  public Object removeSessionDefObject(String fullName) {
    return mSessionDefs.remove(fullName);
  }

  /**
   * Reads an XML resource of the class path; returns its root element, or null when there
   * is no such resource.
   */
  public static DefElement loadXML(String resourcePath) {
    InputStream in = null;
    try {
      ClassLoader cl = JBOClass.getCurrentClassLoader();
      in = cl == null ? ClassLoader.getSystemResourceAsStream(resourcePath) : cl.getResourceAsStream(resourcePath);
      if (in == null) {
        return null;
      }
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      // Namespace awareness is what gives the root element the namespace findBindingContainerDef
      // picks a factory by.
      f.setNamespaceAware(true);
      // A document with a DOCTYPE declaration fails to parse. A parser that does not know this
      // feature throws here; both are wrapped in a JboException.
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Document doc = f.newDocumentBuilder().parse(in);
      return new ElementDefElement(doc.getDocumentElement());
    } catch (JboException e) {
      // A JboException passes through unwrapped. Any other failure, such as a parse error or
      // parser setup, is wrapped once.
      throw e;
    } catch (Exception e) {
      throw new JboException(e);
    } finally {
      // The stream is closed on every path, also when parsing threw.
      if (in != null) {
        try {
          in.close();
        } catch (java.io.IOException e) {
          // closing a resource stream that was read
        }
      }
    }
  }
}
