/*
 * Resolves JNDI references into REST connection objects and builds connection references from
 * directory attributes. getObjectInstance first decides whether application-scope pooling applies.
 * If it does, it looks for an existing instance in a per-class pool, held by the client object
 * that an MDS backing store keeps for META-INF/connections.xml. On a miss it builds the connection
 * reflectively from the reference's XML description and secure addresses, then stores it in that
 * pool. newInstance goes the other way, reading name, url and optional settings from attributes,
 * and createResourcePattern builds a policy resource pattern from a connection name and URL.
 */
package oracle.adf.model.connection.rest;

import java.beans.Beans;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.spi.ObjectFactory;

import oracle.adf.share.jndi.MDSBackingStore;
import oracle.adf.share.jndi.SecureRefAddr;
import oracle.adf.share.jndi.XmlRefAddr;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.share.jndi.ClientObjectCache;
import oracle.adfinternal.share.jndi.ConnectionClientObject;
import oracle.wsm.policy.util.ResourcePattern;

import org.w3c.dom.DocumentFragment;

public class RestConnectionFactory implements ObjectFactory {
  private static final ADFLogger restLogger = RestConnectionLogger.getRestConnectionLogger();

  public RestConnectionFactory() {
    super();
  }
  
  @Override
  public Object getObjectInstance(Object obj, Name name, Context nameCtx,
                                  Hashtable environment) throws Exception {
    
    Reference ref = (Reference) obj;
    Enumeration refAddrs = ref.getAll();
    RefAddr address = null;
    DocumentFragment description = null;
    RestConnection connection = null;
    // The initial true is always overwritten by the pooling decision below.
    boolean fetchFromPool = true;

    if (restLogger.isFinest()) 
      restLogger.finest("Lookup RestConnection : " + name);
    String docStoreClassName = (String) environment.get("oracle.adf.share.jndi.documentstore");
    // Pooling needs all three conditions: the cache flag equal to exactly "true" (case-sensitive),
    // not running at design time, and the document store class named as MDSBackingStore.
    boolean connCachingEnabled = 
      Boolean.TRUE.toString().equals(environment.get("_cache_application_scope_"));
    String connCacheClass = "oracle.adf.share.jndi.MDSBackingStore";
    fetchFromPool = connCachingEnabled && !isDesignTime() && connCacheClass.equals(docStoreClassName);
    
    // Unlike the caching flag above, the site-layer flag is compared ignoring case, so "TRUE" also
    // selects the site-layer store.
    boolean siteLayerConnection = Boolean.TRUE.toString().equalsIgnoreCase((String)environment.get("SITE_LAYER_CONNECTIONS_CONTEXT"));
    String connName = name.toString();
    RestConnectionCache connPool = null;

    if(fetchFromPool && name!=null) {
      // The pool is looked up by the reference's class name, so each connection class gets its own
      // pool inside the shared client object.
      connPool = getOrCreateMDSClientObjectConnectionPool(((Reference)obj).getClassName(), siteLayerConnection );
      if(connPool != null) {
        connection = connPool.get(connName);
      }
      else {
        // Clearing the flag also keeps the newly built connection from being stored below.
        fetchFromPool = false;
        if (restLogger.isFinest()) 
          restLogger.finest("Connections ClientObject cache not found, RestConnection is caching unavailable.");
      }
    }
    
    if(connection == null) {
      if (restLogger.isFinest()) 
        restLogger.finest("Instantiating RestConnection.");
      // If several XmlRefAddr entries exist, the last one becomes the description; it stays null
      // when there is none. Each SecureRefAddr name and value is written into the caller's
      // environment table, so the constructor receives them with the other settings.
      while (refAddrs.hasMoreElements()) {
        address = (RefAddr) refAddrs.nextElement();
        if (address instanceof XmlRefAddr) {
          description = (DocumentFragment) address.getContent();
        }
        if(address instanceof SecureRefAddr) {
          environment.put(((SecureRefAddr) address).getName(), ((SecureRefAddr) address).getValue());
        }
      }

      // The class named by the reference must declare a (String, DocumentFragment, Hashtable)
      // constructor and be a RestConnection; otherwise the reflection or cast exception propagates
      // to the caller.
      Class connClass = Class.forName(((Reference) obj).getClassName());
      Constructor constructor =
      connClass.getDeclaredConstructor(new Class[] { String.class, DocumentFragment.class,
                                         Hashtable.class });
      connection = 
          (RestConnection) constructor.newInstance(new Object[] { name.toString(), 
                                                     description, environment });
     
      // Stored under the lookup name, so a later lookup of the same name with pooling on returns
      // this same instance.
      if(fetchFromPool && name!=null && connPool!=null) {
        connPool.put(connName, connection);
        if (restLogger.isFinest()) 
          restLogger.finest("Save instance: "+connection.getName()+" to cache ");
      }
    }
    else {
      if (restLogger.isFinest()) 
        restLogger.finest("Return instance: "+ connection.getName() + "from ClientObject cache");
    }
    return connection;
  }

  public static Referenceable newInstance(Attributes attrs) throws NamingException, MalformedURLException {
    // Delegates with no client configuration properties.
    return newInstance(attrs, null);
  }

  /**
   * Builds a {@code RestConnection} based on {@code attrs}.
   * 
   * @param attrs
   * @param clientConfigProperties properties that can be used to initialize
   *                               the clientConfig
   * @return RestConnection
   * @throws NamingException
   * @throws MalformedURLException
   */
  public static Referenceable newInstance(Attributes attrs, Map<String, Object> clientConfigProperties) 
  throws NamingException, MalformedURLException { 
    
    String connName = (String)getAttrVal(attrs, "name");
    // A url that cannot be parsed makes the URL constructor below throw MalformedURLException.
    String url = (String)getAttrVal(attrs, "url");

    RestConnection conn = new RestConnection(connName, new URL(url), clientConfigProperties);
    
    /**
     *  Check if the adfBCMode attribute is present in the attrs or not.
     *  If present with a false value, set it on the RestConnection.
     *  If the attribute is not set or present then ignore it.
     *  This way we know if the ADF BC Mode has been explicitly set to false.
     */
    Boolean adfBCMode = (Boolean)getAttrVal(attrs, "adfbcMode");
    if (adfBCMode != null && adfBCMode.equals(false)) {
      conn.setADFBCMode(adfBCMode);
    }
 
    //Update connection with the authentication scheme
    Object auth = getAttrVal(attrs, "authentication");
    // A value of any other type is ignored, and is reported only when finest logging is on.
    if (auth instanceof ConnectionAuthentication) {
      ConnectionAuthentication authScheme = (ConnectionAuthentication) auth;
      conn.setAuthenticationScheme(authScheme);
    }
    else if (auth != null && restLogger.isFinest()) {
      restLogger.finest("Invalid Authentication scheme.");
    }
    
    //Update connection with the headers map.
    Object headers = getAttrVal(attrs, "httpHeaders");
    // Any Map is accepted; its key and value types are not checked here.
    if (headers instanceof Map) {
      conn.setHeadersMap((Map)headers);
    }
    else if (headers != null && restLogger.isFinest()) {
      restLogger.finest("Invalid header param.");
    }
    
    //Update connection with supportsCSRFProtection attribute attribute.
    Boolean csrfHeader = (Boolean)getAttrVal(attrs, "supportsCSRFProtection");
    // As with adfbcMode, only an explicit false is applied. A value of a non-Boolean type fails
    // the cast with ClassCastException.
    if (csrfHeader != null && csrfHeader.equals(false)) {
        conn.setCSRFHeader(csrfHeader);
    }
    
    return conn;
  }

  /**
   * The pattern has three terms: the REST connection subject type, the connection name as module
   * and the URL as path.
   */
  public static ResourcePattern createResourcePattern(String connName, String connUrl) {
    Map<String, String> terms = new HashMap<String, String>();
    terms.put(ResourcePattern.Term.SUBJECT_TYPE.toString(), 
              ResourcePattern.SubjectType.REST_CONNECTION.toString());

    // Add the connection name as the module element
    terms.put(ResourcePattern.Term.MODULE.toString(), connName);

    terms.put(ResourcePattern.Term.PATH.toString(), connUrl.toString());

    ResourcePattern resourcePattern = new ResourcePattern(terms);
    return resourcePattern;
  }

  /**
   * Returns one value of the attribute, or null when the attribute is absent, so optional settings
   * can be tested with a null check.
   */
  private static Object getAttrVal(Attributes attrs, String id) throws NamingException {
    Object val = null;
    Attribute attr = attrs.get(id);
    if (attr != null) {
      val = attr.get();
    }
    return val;
  }  

  /**
   * Returns null when the backing store holds no client object for connections.xml, or when any
   * lookup step throws; the exception is logged only at finest level. When no pool exists for the
   * class, one is created and then read back, so the caller gets the instance the client object
   * holds.
   */
  private RestConnectionCache getOrCreateMDSClientObjectConnectionPool(String className, boolean siteLayerConnection) throws Exception {
    ClientObjectCache store = getClientObjectCache(siteLayerConnection);
    RestConnectionCache cachedPool = null;
    try {
      Object connClientObj = 
      store.getCachedClientObject("META-INF/connections.xml");
      if(connClientObj!=null)
      {
        cachedPool =
        (RestConnectionCache) ((ConnectionClientObject) connClientObj).getConnectionPool(className);
        if(cachedPool==null)
        {
          ((ConnectionClientObject) connClientObj).setConnectionPool(className, new RestConnectionCache());
          cachedPool = (RestConnectionCache) ((ConnectionClientObject) connClientObj).getConnectionPool(className);
        }
      }
    }
    catch(Exception e) {
      if (restLogger.isFinest()) 
        restLogger.finest("rest connection cache not available " + e.getMessage());
    }
    return cachedPool;
  }

  
  /**
   * The store is made writable so pools can be attached to its client objects. The
   * ConnectionClientObjectFactory setting makes cached client objects ConnectionClientObject
   * instances, which the cast in the pool lookup depends on. An initialization failure is only
   * logged, and the store is returned anyway.
   */
  private ClientObjectCache getClientObjectCache(boolean siteLayerConnection ) {
    Hashtable contextEnv = new Hashtable (3);
    contextEnv.put("oracle.adf.share.jndi.DocumentBackingStore.isReadOnly", Boolean.FALSE.toString());
    contextEnv.put("oracle.adf.share.jndi.ClientObjectFactory",
                   "oracle.adfinternal.share.jndi.ConnectionClientObjectFactory");
    if (siteLayerConnection) {
      contextEnv.put("SITE_LAYER_CONNECTIONS_CONTEXT", Boolean.TRUE.toString());
    }
    MDSBackingStore store = new MDSBackingStore();
    String path = "META-INF/connections.xml";
    try {
      store.initialize(contextEnv, path);
    }
    catch (Exception e) {
        if (restLogger.isFinest()) 
          restLogger.finest("error accessing rest connection clientobject cache" + e.getMessage());
    }
    return store;
  }

  /**
   * Pooling is turned off while this returns true.
   */
  private boolean isDesignTime() {
    return Beans.isDesignTime();
  }
}
