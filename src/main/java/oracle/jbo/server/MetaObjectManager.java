package oracle.jbo.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.NoDefException;
import oracle.jbo.PersistenceException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.DefinitionObjectInfo;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefXMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * The definition manager of the business components: finds definitions by
 * full name, reading them from their XML documents (a definition
 * <code>a.b.Name</code> is read from <code>a/b/Name.xml</code> on the class
 * path) into the definition class registered for the document's root element.
 * It also keeps the definitions of a session and their personalizations, and
 * lists the global function resources the class path declares.
 */
public class MetaObjectManager extends DefinitionManager {
  private static final ADFLogger sLogger = ADFLogger.createADFLogger(MetaObjectManager.class.getName());

  /** The root element tags of the definition documents and their classes. */
  private static final String[][] DEF_CLASSES = {
    { "ViewObject", "oracle.jbo.server.ViewDefImpl" },
    { "Entity", "oracle.jbo.server.EntityDefImpl" },
    { "AppModule", "oracle.jbo.server.ApplicationModuleDefImpl" },
    { "ViewLink", "oracle.jbo.server.ViewLinkDefImpl" },
    { "Association", "oracle.jbo.server.EntityAssociation" },
    { "Domain", "oracle.jbo.server.DomainDefImpl" },
    { "JboPackage", "oracle.jbo.server.PackageDefImpl" },
    { "ViewFilter", "oracle.jbo.server.ViewFilterDefImpl" },
    { "ComponentOperations", "oracle.jbo.server.ComponentOperations" },
    { "PDefComponentOperations", "oracle.jbo.server.PDefComponentOperations" },
    { "PDefViewObject", "oracle.jbo.server.PDefViewObject" },
    { "PDefEntityObject", "oracle.jbo.server.PDefEntityObject" },
    { "PDefApplicationModule", "oracle.jbo.server.PDefApplicationModule" },
    { "Whitelist", "oracle.jbo.server.ExprWhitelistDef" },
  };

  /** The resource that names the global function catalog of a library. */
  static final String ADFM_CATALOG = "META-INF/adfmcatalog.txt";
  /** The namespace of the catalog's entries. */
  private static final String ADFM_CATALOG_NS = "http://xmlns.oracle.com/adfmcatalog";

  /**
   * Both fields are volatile so the double-checked locking below is correct: without volatile,
   * another thread could see a partly built object.
   */
  private static volatile MetaObjectManager sSingleton;
  private static volatile JpxImpl sProject;

  /**
   * ConcurrentHashMap accepts no null key or value, so session definitions must have a name and
   * must not be null.
   */
  private final java.util.Map<String, Object> mSessionObjects = new java.util.concurrent.ConcurrentHashMap<String, Object>();
  /**
   * Names keep their insertion order and are never removed here. Once a dropped name is looked up
   * it finds nothing, and getAllMetaNames skips it.
   */
  private final Set<String> mLoadedNames = java.util.Collections.synchronizedSet(new LinkedHashSet<String>());

  /**
   * Creates the manager and registers the definition classes that are
   * present.
   */
  protected MetaObjectManager() {
    super();
    // A class that is missing leaves its tag unregistered and is only logged. Loading with
    // initialize false keeps static initializers from running until the class is first used.
    for (String[] dc : DEF_CLASSES) {
      try {
        registerDefClass(dc[0], Class.forName(dc[1], false, MetaObjectManager.class.getClassLoader()));
      } catch (ClassNotFoundException e) {
        if (sLogger.isFine()) {
          sLogger.fine("No definition class for " + dc[0] + ": " + dc[1]);
        }
      }
    }
  }

  /**
   * Returns the one manager of the business component definitions.
   */
  public static MetaObjectManager getSingleton() {
    // The first check avoids the lock once the manager exists; the second keeps two threads from
    // each building one.
    if (sSingleton == null) {
      synchronized (MetaObjectManager.class) {
        if (sSingleton == null) {
          sSingleton = new MetaObjectManager();
        }
      }
    }
    return sSingleton;
  }

  /**
   * Finds a definition, reading it if it is not loaded.
   * @param name the full name
   * @param defType the type id used in the error
   * @param defClass the class the definition must be of
   * @param checkSub whether a subclass of defClass is taken
   * @return the definition
   * @throws NoDefException if there is none
   */
  public static Object findMetaObject(String name, int defType, Class defClass, boolean checkSub) {
    return getSingleton().findDefinitionObject(name, defType, defClass, checkSub, true, true);
  }

  /**
   * Finds a definition among those of the session, then among the loaded and
   * readable ones.
   */
  @Override
  public Object findDefinitionObject(String name, int defType, Class defClass, boolean checkSub, boolean load,
                                     boolean throwIfNotFound) {
    // A session definition takes precedence over a shared one of the same name. A null defClass
    // accepts any object, and isInstance accepts subclasses whatever checkSub says.
    Object obj = findLoadedSessionObject(name);
    if (obj != null && (defClass == null || defClass.isInstance(obj))) {
      return obj;
    }
    // If the session object is not of defClass, the lookup falls through to the shared
    // definitions.
    return super.findDefinitionObject(name, defType, defClass, checkSub, load, throwIfNotFound);
  }

  /**
   * Finds a definition, reading it if it is not loaded.
   * @throws NoDefException if there is none
   */
  public Object findDefinitionObject(String name, int defType, Class defClass, boolean checkSub) {
    return findDefinitionObject(name, defType, defClass, checkSub, true, true);
  }

  /**
   * Finds a definition, reading it if it is not loaded.
   * @param throwIfNotFound whether a missing definition throws rather than
   *   giving null
   */
  public Object findDefinitionObject(String name, int defType, Class defClass, boolean checkSub,
                                     boolean throwIfNotFound) {
    return findDefinitionObject(name, defType, defClass, checkSub, true, throwIfNotFound);
  }

  /**
   * Returns the definition of the given name if it is loaded, or null.
   * @param name the full name
   * @param shared true for a definition shared by all sessions; false looks
   *   first among the definitions of the session
   */
  public Object findLoadedDefObject(String name, boolean shared) {
    // With shared true the session definitions are skipped entirely.
    Object obj = shared ? null : findLoadedSessionObject(name);
    // Cached entries may be DefinitionObjectInfo wrappers; unwrap returns the definition itself.
    return obj != null ? obj : unwrap(findDefObject(name));
  }

  /**
   * Returns the definition of the given name if it is loaded, or null.
   */
  public Object findLoadedDefObject(String name) {
    return findLoadedDefObject(name, true);
  }

  /**
   * Returns the session definition of the given name, or null.
   */
  public Object findLoadedSessionObject(String name) {
    // Checking for null first avoids the NullPointerException that ConcurrentHashMap.get throws
    // for a null key.
    return name == null ? null : mSessionObjects.get(name);
  }

  /**
   * Adds a definition to those of the session.
   */
  @Override
  public Object insertSessionMetaObject(String name, Object def) {
    // Kept in the local map as well, because the find methods of this class read only that map.
    mSessionObjects.put(name, def);
    return super.insertSessionMetaObject(name, def);
  }

  /**
   * Drops a definition of the session.
   */
  @Override
  public Object removeSessionMetaObject(String name) {
    mSessionObjects.remove(name);
    return super.removeSessionMetaObject(name);
  }

  /**
   * Caches a base definition and remembers its name.
   */
  @Override
  public Object insertDefObject(String fullName, Object defObj, boolean isAgeable) {
    // The name is recorded first so that getAllMetaNames can list the definition.
    mLoadedNames.add(fullName);
    return super.insertDefObject(fullName, defObj, isAgeable);
  }

  /**
   * Returns the session definition of the given name if it is of the class, or
   * null.
   */
  public Object findSessionDefObject(String name, int defType, Class defClass, boolean checkSub) {
    Object obj = findLoadedSessionObject(name);
    // defClass must not be null here, because isInstance is called on it.
    return obj != null && defClass.isInstance(obj) ? obj : null;
  }

  /**
   * Returns the loaded definition of any scope (session, personalization,
   * base) with the given name, or null.
   */
  public Object lookupAnyDefObject(String name) {
    Object obj = findLoadedSessionObject(name);
    // name must not be null. Personalization names start with PERS_DEF_PREFIX.
    if (obj == null && name.startsWith(PERS_DEF_PREFIX)) {
      // personalizations are kept under the name of the definition they personalize
      String sName = name.substring(PERS_DEF_PREFIX.length());
      // load is false, so only an already loaded personalization is found and no document is read.
      obj = findPersDefObjectWithPersDefName(sName, name, null, 0, null, false, false);
    }
    if (obj == null) {
      obj = unwrap(findDefObject(name));
    }
    return obj;
  }

  private static Object unwrap(Object obj) {
    if (obj instanceof DefinitionObjectInfo) {
      obj = ((DefinitionObjectInfo) obj).getDefinitionObject();
    }
    return obj;
  }

  /**
   * Finds the personalization of the named definition, reading it if needed.
   * @param name the full name of the personalized definition
   * @param defType the type id used in the error
   * @param defClass the class the personalization must be of
   * @param load whether it is read when not loaded
   * @return the personalization, or null
   */
  public Object findPersDefObject(String name, int defType, Class defClass, boolean load) {
    String pName = getPersDefObjectName(name);
    Object staticDef = findDefObject(name);
    return findPersDefObjectWithPersDefName(name, pName,
                                            staticDef instanceof DefinitionObject ? (DefinitionObject) staticDef : null,
                                            defType, defClass, load, false);
  }

  /**
   * Finds the personalization of the named definition.
   */
  public static Object findPersMetaObject(String name, int defType, Class defClass, boolean load) {
    return getSingleton().findPersDefObject(name, defType, defClass, load);
  }

  /**
   * Returns the loaded personalization of the named definition, or null.
   */
  static DefinitionObject findLoadedPersMetaObject(String name) {
    MetaObjectManager mgr = getSingleton();
    String pName = mgr.getPersDefObjectName(name);
    // load is false, so this never reads a document.
    Object obj = mgr.findPersDefObjectWithPersDefName(name, pName, null, 0, null, false, false);
    return obj instanceof DefinitionObject ? (DefinitionObject) obj : null;
  }

  /**
   * Returns the names of the loaded definitions of the class.
   */
  public static String[] getAllMetaNames(Class defClass) {
    MetaObjectManager mgr = getSingleton();
    List<String> res = new ArrayList<String>();
    {
      // Copying to an array first iterates a snapshot. A synchronized set must otherwise be locked
      // by hand while iterating, or concurrent inserts could fail the loop.
      for (String n : mgr.mLoadedNames.toArray(new String[0])) {
        Object obj = unwrap(mgr.findDefObject(n));
        if (defClass.isInstance(obj)) {
          res.add(n);
        }
      }
    }
    return res.toArray(new String[res.size()]);
  }

  /**
   * Reads the root element of the named definition's document, for a
   * definition that extends it.
   * @param name the base definition's full name
   * @param defScope the scope it is read for
   * @return its root element
   * @throws NoDefException if there is no document
   */
  public static DefElement loadBaseElement(String name, int defScope) {
    // Only the personalization scope reads the personalization document; every other scope reads
    // the base document.
    DefElement elem = getSingleton().readRootElement(name, defScope == PersistableDefObject.SCOPE_PERS ? SCOPE_PERS : SCOPE_BASE);
    if (elem == null) {
      throw new NoDefException(0, name);
    }
    return elem;
  }

  /**
   * Reads the root element of a definition's document from the base folder or
   * the class path.
   * @return the element, or null when there is no document
   */
  DefElement readRootElement(String name, String scopeStr) {
    // For the personalization scope, the document is named after the personalization name rather
    // than the definition name.
    String docName = JboNameUtil.getDocumentName(SCOPE_PERS.equals(scopeStr) ? getPersDefObjectName(name) : name);
    InputStream in = null;
    try {
      // A file under the base folder takes precedence over a class path resource of the same name.
      if (getBaseDir() != null) {
        java.io.File f = new java.io.File(getBaseDir(), docName);
        if (f.isFile()) {
          in = new java.io.FileInputStream(f);
        }
      }
      if (in == null) {
        in = getClassLoader().getResourceAsStream(docName.startsWith("/") ? docName.substring(1) : docName);
      }
      if (in == null) {
        // A missing document gives null rather than an exception; loadBaseElement turns that null
        // into NoDefException.
        return null;
      }
      DefXMLParser parser = new DefXMLParser(this, null, false);
      parser.parse(in);
      return parser.getDefDocument().getRootDefElement();
    } catch (IOException | org.xml.sax.SAXException e) {
      PersistenceException pe = new PersistenceException("26002", new String[] { docName });
      pe.addToDetails(e);
      throw pe;
    } finally {
      // The stream is closed on every path. A failing close is ignored so that it does not hide
      // the result or the original exception.
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
          // nothing to do
        }
      }
    }
  }

  /**
   * Finds the package definition of the given full name, or null.
   */
  public static PackageDefImpl findPackage(String name) {
    // throwIfNotFound is false, so a missing package gives null.
    return (PackageDefImpl) getSingleton().findDefinitionObject(name, 51, PackageDefImpl.class, true, true, false);
  }

  /**
   * Registers a definition made at run time, so that it is found by name.
   * @param def the definition
   * @param shared true to share it between sessions, false to keep it for
   *   the session only
   */
  public void registerDefObject(DefObject def, boolean shared) {
    if (shared) {
      // Shared definitions are cached as not ageable; the others are kept only in the session map.
      insertDefObject(def.getFullName(), def, false);
    } else {
      insertSessionMetaObject(def.getFullName(), def);
    }
  }

  /**
   * Returns the container the definitions of the site scope are kept in (the
   * base context, where they are cached under the site prefix); a holder
   * keeps it to keep those definitions from being collected.
   * @param create unused: the container always exists
   */
  public Object getSiteDefContainer(boolean create) {
    // The create flag is ignored.
    return getDefinitionContext(SCOPE_BASE);
  }

  /**
   * Drops a definition of the site scope (kept with the base definitions).
   */
  public static void removeSiteMetaObject(String name) {
    // Site definitions sit in the base cache under SITE_DEF_PREFIX; inserts must use the same
    // prefix for this removal to find them.
    getSingleton().removeDefObject(SITE_DEF_PREFIX + name);
  }

  /**
   * Drops a loaded definition, so that it is read again when next found.
   */
  public static void removeMetaObject(String name) {
    // Session definitions and the recorded names are left untouched.
    getSingleton().removeDefObject(name);
  }

  /**
   * Drops the loaded personalization of the named definition.
   */
  public static void removePersMetaObject(String name) {
    MetaObjectManager mgr = getSingleton();
    mgr.removePersDefObject(name);
  }

  /**
   * Returns the project (the <code>.jpx</code> of the application), read on
   * first use from the document named by the <code>jbo.project</code>
   * property, or an empty project when there is none.
   */
  public static JpxImpl loadProject() {
    // The project is read once. Later changes to the jbo.project property have no effect, and a
    // null property value is passed on as it is.
    if (sProject == null) {
      synchronized (MetaObjectManager.class) {
        if (sProject == null) {
          sProject = JpxImpl.load(System.getProperty("jbo.project"));
        }
      }
    }
    return sProject;
  }

  /**
   * Returns the project of the application.
   */
  public JpxImpl getMergedJpx() {
    return loadProject();
  }

  /**
   * Returns true if the metadata object read under the given key has changed
   * (or gone) in the session's store since.
   * @param session the metadata session, or null when definitions are not
   *   kept in a metadata store
   * @param key the key the object was read under
   * @param name the definition's name, for the log
   */
  public boolean hasDefinitionBeenUpdated(oracle.mds.core.MDSSession session, oracle.mds.core.MOKey key, String name) {
    // Without a session or a key, nothing is ever reported as updated.
    if (session == null || key == null) {
      return false;
    }
    try {
      oracle.mds.core.MetadataObject mo = session.getMetadataObject(key.getName());
      // An object that is gone, or one now held under a different key, counts as updated.
      return mo == null || !key.equals(mo.getMOKey());
    } catch (oracle.mds.exception.MDSException e) {
      if (sLogger.isFine()) {
        sLogger.fine("Definition " + name + " is no longer in the store: " + e);
      }
      // A store error is treated as a change rather than propagated.
      return true;
    }
  }

  /**
   * Returns the names of the global function resources the libraries on the
   * class path declare: each <code>META-INF/adfmcatalog.txt</code> names (on
   * its first line) a catalog document whose <code>GlobalFunctionFile</code>
   * entries give the documents of the functions.
   */
  public Iterator<String> getImmutableGlobalFunctionResourcesIterator() {
    return readCatalogs().iterator();
  }

  /**
   * Returns the names of further editable global function resources; these
   * exist only as customizations, so the class path declares none.
   */
  public Iterator<String> getEditableGlobalFunctionResourcesIterator() {
    // Always empty.
    return new ArrayList<String>().iterator();
  }

  private Set<String> readCatalogs() {
    Set<String> names = new LinkedHashSet<String>();
    ClassLoader cl = getClassLoader();
    try {
      // getResources returns the catalog of every class path entry that has one, so all libraries
      // are read.
      Enumeration<URL> urls = cl.getResources(ADFM_CATALOG);
      while (urls.hasMoreElements()) {
        String catalogPath;
        try (InputStream in = urls.nextElement().openStream();
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
          // Only the first line is read; anything after it is ignored.
          catalogPath = r.readLine();
        }
        // A missing or blank first line skips that library.
        if (catalogPath == null || catalogPath.trim().length() == 0) {
          continue;
        }
        catalogPath = catalogPath.trim();
        // The leading "/" is stripped for the same reason as in readRootElement.
        InputStream catalog = cl.getResourceAsStream(catalogPath.startsWith("/") ? catalogPath.substring(1) : catalogPath);
        if (catalog == null) {
          continue;
        }
        try {
          DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
          // getElementsByTagNameNS matches only nodes parsed with namespaces on; without this no
          // entry would be found.
          f.setNamespaceAware(true);
          Document doc = f.newDocumentBuilder().parse(catalog);
          NodeList nl = doc.getElementsByTagNameNS(ADFM_CATALOG_NS, "GlobalFunctionFile");
          for (int i = 0; i < nl.getLength(); i++) {
            // For example, "/oracle/x/Funcs.xml" becomes "oracle.x.Funcs".
            String path = nl.item(i).getTextContent().trim();
            if (path.startsWith("/")) {
              path = path.substring(1);
            }
            if (path.endsWith(".xml")) {
              path = path.substring(0, path.length() - 4);
            }
            // Empty entries are dropped. The set keeps first-seen order, so a name listed by
            // several catalogs appears once.
            if (path.length() > 0) {
              names.add(path.replace('/', '.'));
            }
          }
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
          // A bad catalog is logged and the next one is read. An IOException, in contrast, ends
          // the whole loop, and the names found so far are returned.
          sLogger.warning("Cannot read global function catalog " + catalogPath + ": " + e);
        } finally {
          catalog.close();
        }
      }
    } catch (IOException e) {
      sLogger.warning("Cannot read " + ADFM_CATALOG + ": " + e);
    }
    return names;
  }
}
