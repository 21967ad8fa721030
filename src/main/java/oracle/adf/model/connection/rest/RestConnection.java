/*
 * Represents one named REST endpoint, built either from a plain URL or from a connection XML
 * fragment whose attributes and proxy, authentication, header and policy-reference children are
 * parsed into fields. describe() writes most of that state back as XML so getReference() can bind
 * it in JNDI. Each getResponse overload merges locale, caller, connection and CSRF headers, then
 * hands the call to a delegate chosen from an ADFContext property. Responses with status 400 or
 * above become RestConnectionException. The delegate is created lazily on first use by a request,
 * setTimeout or close, and all three then share it.
 */
package oracle.adf.model.connection.rest;

import java.lang.reflect.Constructor;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;

import oracle.adf.model.connection.ConnectionException;
import oracle.adf.model.connection.rest.exception.RestConnectionException;
import oracle.adf.model.connection.rest.resource.RestConnectionBundle;
import oracle.adf.share.ADFContext;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.common.util.ADFElHelper;
import oracle.adf.share.jndi.SecureRefAddr;
import oracle.adf.share.jndi.StringELRefAddr;
import oracle.adf.share.jndi.XmlRefAddr;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.utils.Utility;
import oracle.javatools.annotations.Concealed;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@CodeSharingSafe("StaticInitializer")
public class RestConnection implements Referenceable {

    /**
     * Rest url connection attributes names
     */
    public static final String ATTR_NAME = "name";

    /**
     * Read by the XML constructor and written by describe; its value may be an EL expression,
     * which is resolved at construction.
     */
    public static final String ATTR_URL = "url";

    /**
     * Holds true or false; describe writes it only when the value is false, because the field
     * defaults to true.
     */
    public static final String IS_ADFBC_MODE = "adfbcMode";
    /**
     * Also written only when false; while true, addCSRFHeader adds an X-Requested-By header to
     * requests whose method is not in the ignored set.
     */
    public static final String IS_CSRF_HEADER = "supportsCSRFProtection";
    /**
     * name of the HTTP headers map
     */
    public static final String HTTP_HEADERS_MAP = "httpHeaders";
    /**
     * Child element names inside the httpHeaders element; a header element is kept only when it
     * has both key and value attributes.
     */
    public static final String HEADER = "header";
    public static final String HEADER_KEY = "key";
    public static final String HEADER_VALUE = "value";
    
    /**
     * Element names for the policy reference list, each policyReference entry and its name/value
     * property overrides, as parsed by the XML constructor.
     */
    public static final String POLICY_REFERENCES = "policyReferences";
    public static final String POLICY_REFERENCE = "policyReference";
    public static final String PROPERTY_OVERRIDES = "propertyOverrides";
    
    private String connName = null;
    /**
     * Final, so each constructor assigns it exactly once; the XML constructor sets it to null when
     * no description is given.
     */
    private final URL connURL;
    /**
     * Cached result of getResourcePatternURL, filled on its first call in ADF BC mode.
     */
    private URL resourcePatternURL;
    /**
     * Public and stored as given by the three-argument constructor; the XML constructor leaves it
     * null.
     */
    public Map<String,Object> clientConfigProps = null;

    /**
     * Holds the Arbitrary HTTP headers which are set on ADFContext. The headers
     * are stored at the RestConnection level and can be overridden at the 
     * RestOperation level.
     */
    private Map<String,Object> connectionStoredHttpHeaders = null;

    /**
     * Holds authentication scheme
     */
    private ConnectionAuthentication authenticationScheme = null;

    /**
     * Stores the JAX-RS policy references set in the connection.
     */
    private RestPolicyReferences policyReferences = null;

    /**
     * logger instance
     */
    private final static ADFLogger restLogger = RestConnectionLogger.getRestConnectionLogger();

    /**
     * Defaults to true; only an explicit false in the XML or a setADFBCMode call changes it, and
     * it decides whether getResourcePatternURL strips the describe suffix.
     */
    private boolean adfBCMode = true;

    /**
     * supports X-Requested-By header on ADFBC REST services. The services will
     * throw an error in the absence of this header because of CSRF protection.
     */
    private boolean csrfHeader = true;
    /**
     * configurable CSRF header, if required for non-ADF BC Service Provider.
     */
    private static final String CSRF_HEADER_NAME = "X-Requested-By";
    /**
     * Header prefix required for ADF BC service provider, for CSRF header
     */
    private static final String CSRF_PREFIX = "ADFRestDC";
    /**
     * Methods for which CSRF header is not required
     */
    private static final Set<String> METHODS_TO_IGNORE_BY_CSRF;
    static {
        // GET, OPTIONS and HEAD are matched case-sensitively, so a method passed as lowercase get
        // is not in this set and still receives the CSRF header.
        HashSet<String> methods = new HashSet<String>();
        methods.add("GET");
        methods.add("OPTIONS");
        methods.add("HEAD");

        // Wrapped unmodifiable so the shared static set cannot change after class initialization.
        METHODS_TO_IGNORE_BY_CSRF = Collections.unmodifiableSet(methods);
    }    
    
    /**
     * ADFContext property selecting the delegate implementation: HTTP or JERSEY.
     */
    public static final String REST_CONNECTION_INVOKER_DELEGATE = "restDCDelegate";
    /**
     * Map for delegate Methods to different implementations .
     */
    private enum RESTDELEGATE {
        /**
         * Each constant builds a fresh delegate bound to the given connection; initDelegate picks
         * the constant whose name equals the uppercased restDCDelegate property.
         */
        HTTP {
            RestConnectionDelegate getDelegate(RestConnection owner) {
                return new HTTPDelegate(owner);
            }
        },
        JERSEY {
            RestConnectionDelegate getDelegate(RestConnection owner) {
                return new JerseyDelegate(owner);
            }
        };

        abstract RestConnectionDelegate getDelegate(RestConnection owner);
    }

    /**
     * Set from the XML proxy element or setProxy; describe writes it back when present.
     */
    private RestProxy proxy = null;
    /**
     * Stays -1 until setTimeout is called.
     */
    private int timeout = -1;

    /**
     * SLASH_CHAR ('/') used for url-path resolution.
     */
    final static char SLASH_CHAR = '/';

    /**
     * Suffix removed by getResourcePatternURL; it is compared against the lowercased URL, so
     * /Describe matches as well.
     */
    private static final String DESCRIBE_PART = "/describe";

    /**
     * Delegate class to invoke REST <code>http</code> method and get
     * <code>RestResponse</code>
     */
    private RestConnectionDelegate invokerDelegate;

    /**
     * Creates an instance of a RestConnection.
     *
     * @param name   - connection name.
     * @param url    - Rest Point URL.
     * @param props  - Additional URL connection properties.
     */
    public RestConnection(String name, URL url, Map<String,Object> props) {
        // Stores the arguments as given; no delegate is created until the first request,
        // setTimeout or close.
        this.connURL = url;
        this.connName = name;
        this.clientConfigProps = props;
        if (restLogger.isFinest())
            restLogger.finest("Rest Conn name :" + this.connName + " url: " + url);
    }

    public RestConnection(String name, URL url) {
        this(name, url, null);
    }
    
    /**
     * Constructs RestConnection.
     *
     * @param name        - the connection name
     * @param description - DocumentFragment
     * @param environment - Properties for creating the object
     *
     * @throws ConnectionException - if construction can't be done.
     */
    protected RestConnection(String name, DocumentFragment description,
                             Hashtable environment)
        throws ConnectionException {
        // Expects a fragment whose first child is the connection element, as describe produces;
        // the element's name attribute is not read here, the name comes from the argument.
        try {
            connName = name;
            ConnectionAuthentication authScheme = null;
            if (description != null) {
                Node restConnNode = description.getFirstChild();
                NamedNodeMap attrs = restConnNode.getAttributes();
                // A missing url attribute leaves attr null, and the resulting exception is wrapped
                // in ConnectionException by the catch below.
                Node attr = attrs.getNamedItem(ATTR_URL);
                String urlAddr = attr.getNodeValue();
                // The url may be an EL expression; its resolved value is turned into text, and a
                // null result makes the URL constructor throw, which is wrapped below.
                Object ret = StringELRefAddr.checkAndResolveExpression(urlAddr);
                urlAddr = (ret != null) ? ret.toString(): null;
                this.connURL = new URL(urlAddr);
                // An absent or empty attribute keeps the default true; any other value that is not
                // a case-insensitive true parses to false, e.g. yes gives false.
                Node adfBCMode = attrs.getNamedItem(IS_ADFBC_MODE);
                if (adfBCMode != null) {
                    String isADFBC = adfBCMode.getNodeValue();
                    if (isADFBC != null && isADFBC.length() > 0) {
                        setADFBCMode(Boolean.parseBoolean(isADFBC));
                    }
                }
                Node csrfHeader = attrs.getNamedItem(IS_CSRF_HEADER);
                if (csrfHeader != null) {
                    String isCSRFHeader = csrfHeader.getNodeValue();
                    if (isCSRFHeader != null && isCSRFHeader.length() > 0) {
                        setCSRFHeader(Boolean.parseBoolean(isCSRFHeader));
                    }
                }
                // Children are matched by name ignoring case; whitespace text nodes between
                // elements fall into the final else branch and are only logged.
                NodeList children = restConnNode.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node descNode = children.item(i);
                    
                    if (descNode.getNodeName().equalsIgnoreCase("proxy")) {
                        // A later proxy element replaces an earlier one.
                        RestProxy proxy = new RestProxy(descNode);
                        setProxy(proxy);
                    }
                    else if (descNode.getNodeName().equalsIgnoreCase("authentication")) {
                        attrs = descNode.getAttributes();
                        // A provider attribute names an authentication class loaded by reflection,
                        // which must have a public constructor taking the element Node; without
                        // the attribute, DefaultChallengeAuthentication parses the element.
                        attr = attrs.getNamedItem("provider");
                        if (attr != null) {
                            Class providerClass =
                                Class.forName(attr.getNodeValue());
                            Constructor constructor =
                                providerClass.getConstructor(new Class[] { Node.class });
                            if (constructor == null) {
                                throw new ConnectionException(new Exception(RestConnectionBundle.format(0,
                                                                                                        attr.getNodeValue())));
                            } else {
                                authScheme =
                                        (ConnectionAuthentication)constructor.newInstance(new Object[] { descNode });
                            }
                        } else {
                            authScheme =
                                    new DefaultChallengeAuthentication(descNode);
                        }
                        setAuthenticationScheme(authScheme);
                        // Credentials are loaded from the JNDI environment only after the scheme
                        // has been set on the connection.
                        authScheme.loadCredentials(environment);
                    } else if (descNode.getNodeName().equalsIgnoreCase(HTTP_HEADERS_MAP)) {
                        // Collects header elements that have both key and value into a new map;
                        // when none qualify the map stays null and setHeadersMap ignores it, so
                        // only the first headers element that yields a map is kept.
                        NodeList headers = descNode.getChildNodes();
                        Map<String, Object> localHttpHeaders = null;
                        for (int j=0; j<headers.getLength(); j++) {
                            Node header = headers.item(j);
                            if (header.getNodeName().equalsIgnoreCase(HEADER)) {
                                String headerKey = null;
                                String headerVal = null;
                                NamedNodeMap map = header.getAttributes();if (map != null) {
                                    Node key = map.getNamedItem(HEADER_KEY);
                                    Node val = map.getNamedItem(HEADER_VALUE);
                                    if (key != null && val != null) {
                                        headerKey = key.getNodeValue();
                                        headerVal = val.getNodeValue();
                                        if (headerKey != null && headerVal != null) {
                                            if (localHttpHeaders == null) {
                                                localHttpHeaders = new HashMap<String,Object>();
                                            }
                                            localHttpHeaders.put(headerKey, headerVal);
                                        }
                                    }
                                }
                            }
                        }
                        setHeadersMap(localHttpHeaders);
                    } else if (descNode.getNodeName().equalsIgnoreCase(POLICY_REFERENCES)) {
                        NodeList policyReferences = descNode.getChildNodes();
                        // A policyReference needs category and uri attributes to be kept; enabled
                        // defaults to false, and Boolean.valueOf makes TRUE or True count as true.
                        RestPolicyReferences policyReferenceList = new RestPolicyReferences();                        
                        for (int j=0; j < policyReferences.getLength(); j++) {
                            Node policyReference = policyReferences.item(j);
                            if (policyReference.getNodeName().equalsIgnoreCase(POLICY_REFERENCE)) {
                                NamedNodeMap policyReferenceMap = policyReference.getAttributes();
                                if (policyReferenceMap != null) {
                                    Node category = policyReferenceMap.getNamedItem("category");
                                    Node uri = policyReferenceMap.getNamedItem("uri");
                                    if (category != null && uri != null) {
                                        String policyCategory = category.getNodeValue();
                                        String policyUri = uri.getNodeValue();
                                        Node policyEnabled = policyReferenceMap.getNamedItem("enabled");
                                        boolean isPolicyEnabled = policyEnabled != null ? Boolean.valueOf(policyEnabled.getNodeValue()).booleanValue() : false; 
                                        NodeList propOverrides = policyReference.getChildNodes();
                                        RestPolicyReference restPolicyReference = new RestPolicyReference(policyCategory, policyUri, isPolicyEnabled);
                                        if (propOverrides != null) {
                                            // Only propertyOverrides children carrying both name
                                            // and value attributes are added to the reference.
                                            for (int k=0; k<propOverrides.getLength(); k++) {
                                                Node propOverridesNode = propOverrides.item(k);
                                                if (propOverridesNode.getNodeName().equalsIgnoreCase(PROPERTY_OVERRIDES)) {
                                                    NamedNodeMap propOverridesMap = propOverridesNode.getAttributes();
                                                    if (propOverridesMap != null) {
                                                        Node propertyNameNd = propOverridesMap.getNamedItem("name");
                                                        Node propertyValueNd = propOverridesMap.getNamedItem("value");
                                                        if (propertyNameNd != null && propertyValueNd != null) {
                                                            String propertyName = propertyNameNd.getNodeValue();
                                                            String propertyValue = propertyValueNd.getNodeValue();
                                                            restPolicyReference.addPropertyOverride(propertyName, propertyValue);                                            
                                                        }
                                                    }
                                                }                                    
                                            }
                                        }
                                        policyReferenceList.addPolicyReference(restPolicyReference);
                                    }
                                }
                            }
                        }
                        // A later policyReferences element replaces the earlier list, unlike the
                        // headers map, which keeps the first.
                        setRestPolicyReferences(policyReferenceList);
                    }
                    else {
                        if (restLogger.isFinest())
                            restLogger.finest("Invalid element in RestConnection definition :" + 
                                              descNode.getNodeName());
                    }

                }
            } else {
                // Without a description only the name is set, and the URL is null.
                this.connURL = null;
            }
        } catch (ConnectionException ce) {
            // ConnectionException is rethrown unchanged so it is not wrapped twice; every other
            // failure, including reflection and URL errors, is wrapped once.
            if (restLogger.isFinest())
                restLogger.finest(ce.getMessage());
            throw ce;
        } catch (Exception e) {
            if (restLogger.isFinest())
                restLogger.finest(e.getMessage());
            throw new ConnectionException(e);
        }
    }

    /**
     * Prepares the object for creating the connection wrapper.
     *
     * @return a JNDI reference to the URL connection
     *
     * @throws NamingException if the prepared JNDI reference can't be created
     */
    public Reference getReference() throws NamingException {
        // The reference records the connection class name, the describe fragment as an XmlRefAddr
        // typed by the connection name, and RESTCONN_FACTORY as the factory that rebuilds the
        // object.
        Reference connReference = null;
        try {
            XmlRefAddr urlAddr =
                new XmlRefAddr(connName, describe());
            connReference =
                    new Reference(this.getURLConnectionClassName(), urlAddr,
                                  RESTCONN_FACTORY, null);
            // Each non-null credential goes into the reference as a SecureRefAddr so a factory can rebuild
            // the authentication; String and char[] keep their type and other values are stored
            // via toString.
            if (this.authenticationScheme != null) {
                Map credentials = authenticationScheme.getCredentials();
                Iterator iter = credentials.keySet().iterator();
                while (iter.hasNext()) {
                    String key = (String)iter.next();
                    Object value = credentials.get(key);
                    SecureRefAddr secureRef = null;
                    if (value instanceof String) {
                        secureRef =
                                new SecureRefAddr(key, (String)value);
                    } else if (value instanceof char[]) {
                        secureRef =
                                new SecureRefAddr(key, (char[])value);
                    } else if (value != null) {
                        secureRef =
                                new SecureRefAddr(key, value.toString());
                    }
                    // A null credential value leaves secureRef null, and nothing is added to the
                    // reference.
                    if (secureRef != null)
                        connReference.add(secureRef);
                }
            }
        } catch (Exception e) {
            // Any failure, including a ConnectionException from describe, becomes a
            // NamingException built from the message alone, so the original exception is not
            // attached as its cause.
            String msg = e.getMessage();
            if (restLogger.isFinest())
                restLogger.finest(msg);
            throw new NamingException(msg);
        }
        return connReference;
    }

    public ConnectionAuthentication getAuthenticationScheme() {
        return this.authenticationScheme;
    }

    /**
     * close goes through getInvokerDelegate, so replacing the scheme closes the current delegate
     * and creates one first if none exists yet.
     */
    protected void setAuthenticationScheme(ConnectionAuthentication authScheme) {
        this.authenticationScheme = authScheme;
        this.close();
    }

    /**
     * Returns a description of this connection object.
     *
     * @return the description of this connection object as a
     *         DocumentFragment
     *
     * @throws ConnectionException - if the description can't be determined
     */
    protected DocumentFragment describe() throws ConnectionException {
        // Builds the restconnection element the XML constructor reads: name and url attributes,
        // the two flags only when false, then proxy, authentication and header children; nodes
        // built in other documents are adopted before being appended.
        try {
            XMLDocument doc = new XMLDocument();
            DocumentFragment docFrag = doc.createDocumentFragment();
            Element connElem = doc.createElement(ELEM_CONNECTION);
            connElem.setAttribute("name", connName);
            // connURL must be non-null here; a null URL throws and is wrapped in
            // ConnectionException.
            connElem.setAttribute("url", connURL.toString());
            if (!isADFBCMode())
                   connElem.setAttribute(IS_ADFBC_MODE, Boolean.toString(isADFBCMode()));
            if (!isCSRFHeader())
                connElem.setAttribute(IS_CSRF_HEADER, Boolean.toString(isCSRFHeader()));
            if (this.proxy != null) {
                Node proxyElem = proxy.describe();
                connElem.appendChild(doc.adoptNode(proxyElem));
            }
            if (this.authenticationScheme != null) {
                Node authElem = this.authenticationScheme.describe();
                connElem.appendChild(doc.adoptNode(authElem));
            }            
            // Header values are written with toString from the stored map, so an EL string is
            // written back unresolved, since resolution happens only when headers are merged.
            if (this.connectionStoredHttpHeaders != null) {
                Element headersMap = doc.createElement(HTTP_HEADERS_MAP);
                for (String key: this.connectionStoredHttpHeaders.keySet()) {
                    Element header = doc.createElement(HEADER);
                    header.setAttribute(HEADER_KEY, key);
                    connectionStoredHttpHeaders.get(key);
                    header.setAttribute(HEADER_VALUE, connectionStoredHttpHeaders.get(key).toString());
                    headersMap.appendChild(doc.adoptNode(header));
                }
                connElem.appendChild(doc.adoptNode(headersMap));
            }
            docFrag.appendChild(connElem);
            return docFrag;
        } catch (Exception e) {
            throw new ConnectionException(e);
        }
    }

    public String getName() {
        return this.connName;
    }

    public void setProxy(RestProxy proxy) {
        this.proxy = proxy;
    }

    public RestProxy getProxy() {
        return proxy;
    }
    
    /**
     * based on httpMethod, payload and headers passed in,
     * add X-Requested-By header by default.
     * @param httpMethod
     * @param headers headers to which the CSRF header is added
     * @param requestBody bytes
     */
    private void addCSRFHeader(String httpMethod, Map<String, Object> headers, byte[] requestBody) {
        // Returns early when the flag is off or the method is GET, OPTIONS or HEAD; the next check
        // also skips when the merged headers or the stored connection headers already hold
        // X-Requested-By, so an explicit value is never replaced.
        if (!isCSRFHeader() || METHODS_TO_IGNORE_BY_CSRF.contains(httpMethod))
            return;
        if (headers != null
            && !headers.containsKey(CSRF_HEADER_NAME)
            && (this.connectionStoredHttpHeaders == null ||
                this.connectionStoredHttpHeaders.get(CSRF_HEADER_NAME) == null)) {
            String csrfString = CSRF_PREFIX;
            
            String EMPTYSTR = "";
            // A missing body is hashed as zero bytes, so a DELETE without a body still gets a
            // digest value.
            byte [] payload = requestBody;
            if (payload == null) {
                payload = EMPTYSTR.getBytes();
            }
            try {
                char DELIMITER = '-';
                
                MessageDigest m;
                m = MessageDigest.getInstance("SHA1");
                m.update(payload);
                // The digest is read as a positive number and printed in hex after ADFRestDC and a
                // dash; leading zero digits are dropped, so the hex part may be shorter than 40
                // characters.
                BigInteger bigInteger = new BigInteger(1, m.digest());
                csrfString = csrfString + DELIMITER + bigInteger.toString(16);
            } catch (NoSuchAlgorithmException e) {
                // If SHA-1 is unavailable, the header value is just ADFRestDC.
                if (restLogger.isWarning())
                    restLogger.warning("Exception in calculating MessageDigest, using default value for " + CSRF_HEADER_NAME + ". Cause: " + e.toString());
            }

            headers.put(CSRF_HEADER_NAME, csrfString);                
        }
    }

    /**
     * @deprecated
     * gives better handle over connection properties setting than
     * getResponse without headers param.
     */
    @Deprecated
    @Concealed
    public RestResponse getResponse(String httpMethod, String path, String urlQueryString, Map<String,Object> fixedHeaders, 
                                    Map<String, Object> userProvidedHeaders,  byte[] requestBody, String contentType) {        
        // merge all headers
        Map mergedHeaders = mergeAllHeaders(fixedHeaders, 
                                            this.connectionStoredHttpHeaders, 
                                            userProvidedHeaders,
                                            httpMethod,
                                            requestBody);                                            
        // User headers override the fixed and connection headers; the delegate receives the query
        // as a raw string and the path unchanged, and the status is checked on the result.
        return getResponseCheckingStatus(getInvokerDelegate().getResponse(httpMethod, path, urlQueryString, mergedHeaders, requestBody, contentType));
    }
    /** 
     * @deprecated
     * use
     * {@link oracle.adf.model.connection.rest.RestConnection#getResponse(String, String, Map, Map, byte[], String)}
     * http, path, urlQueryString, headers are legacy arguments..
     */
    @Deprecated
    @Concealed
    public RestResponse getResponse(String httpMethod, String path,
                                    String urlQueryString, Map<String, Object> fixedHeaders,
                                    byte[] requestBody, String contentType) {
        // merge all headers
        Map mergedHeaders = mergeAllHeaders(fixedHeaders, 
                                            this.connectionStoredHttpHeaders, 
                                            null,
                                            httpMethod,
                                            requestBody);
                                            
        // Same as the overload above but without a user header layer; exceptions thrown by the
        // delegate are not wrapped here and reach the caller as thrown.
        return getResponseCheckingStatus(getInvokerDelegate().getResponse(httpMethod, path, urlQueryString, mergedHeaders, requestBody, contentType));
    }

    /**
     * Later sources override earlier ones: fixed headers, then the resolved
     * connection headers, then the user headers.
     *
     * @param fixedHeaders
     * @param connectionHeaders
     * @return merged headers. fixedHeaders is not modified by the call.
     */
    private Map<String,Object> mergeAllHeaders(Map<String, Object> fixedHeaders, 
                                               Map<String, Object> connectionHeaders,
                                               Map<String, Object> userHeaders,
                                               String httpMethod,
                                               byte[] requestBody) {
        // Accept-Language from the current ADFContext locale goes in first, so a fixed, connection
        // or user header with exactly the same key replaces it, e.g. a fixed Accept-Language of fr
        // overrides the locale value.
        Map<String, Object> mergedAllheaders = new HashMap<String, Object>();
        String langHeader =
            Utility.getAcceptLanguageString(ADFContext.getCurrent().getLocale());
        if (langHeader != null) {
            mergedAllheaders.put("Accept-Language", langHeader);
        }
        if (fixedHeaders != null) {
            mergedAllheaders.putAll(fixedHeaders);
        }
        if (connectionHeaders != null) {
            // Stored connection headers are resolved on every call, so EL values reflect the
            // current context; an expression that fails to resolve leaves its key with a null
            // value.
            Map<String,Object> resolvedHeaders =  resolveELInMap(connectionHeaders);
            if (resolvedHeaders != null)
                mergedAllheaders.putAll(resolvedHeaders);
        }
        if (userHeaders != null)
            mergedAllheaders.putAll(userHeaders);

        // CSRF is added last so it sees the final merged map and can skip when any source already
        // supplied the header.
        addCSRFHeader(httpMethod, mergedAllheaders, requestBody);
        return mergedAllheaders;
    }
    

    /**
     * Returns a new map and leaves the stored unmodifiable map untouched; an empty input returns
     * null, which mergeAllHeaders skips, and non-string values are copied unchanged.
     */
    private Map resolveELInMap(Map<String,Object> headersWithEL) {
        Map<String,Object> headers = null;
        if (headersWithEL != null && !headersWithEL.isEmpty()) {
            headers = new HashMap<String, Object>();
            for (String key : headersWithEL.keySet()) {
                Object val = headersWithEL.get(key);
                if (val instanceof  String) {
                    val = getResolvedEL((String)val);
    }
                headers.put(key, val);
            }
        }
        return headers;
    }
    
    /**
     * Http request API with more granular options to allow caller to provide namespace resolver.
     * @param httpMethod
     * @param path
     * @param urlQueryMap - query with namespace encoded tags
     * @param fixedHeaders
     * @param requestBody
     * @param contentType
     * @return
     * @throws URISyntaxException
     * @throws MalformedURLException
     */
    public RestResponse getResponse(String httpMethod, String path, Map<String,?> urlQueryValues, 
                                        Map<String,?> headerValues,  
                                        byte[] requestBody, String contentType) 
                                        throws URISyntaxException, MalformedURLException {
        // Query values of any type are sent as text; a header given as a list of values is sent
        // as one comma separated value.
        Map<String,String> urlQueryMap = null;
        // A LinkedHashMap keeps the caller's parameter order; null values stay null.
        if (urlQueryValues != null) {
            urlQueryMap = new java.util.LinkedHashMap<String,String>();
            for (Map.Entry<String,?> e : urlQueryValues.entrySet()) {
                urlQueryMap.put(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
            }
        }
        Map<String,Object> fixedHeaders = null;
        if (headerValues != null) {
            fixedHeaders = new HashMap<String,Object>();
            for (Map.Entry<String,?> e : headerValues.entrySet()) {
                Object v = e.getValue();
                // For example, a list of a, b and c becomes a,b,c, and an empty list becomes an
                // empty string.
                if (v instanceof List) {
                    StringBuilder sb = new StringBuilder();
                    for (Object o : (List)v) {
                        sb.append(sb.length() > 0 ? "," : "").append(o);
                    }
                    v = sb.toString();
                }
                fixedHeaders.put(e.getKey(), v);
            }
        }
        // The converted headers form the fixed layer; no user layer is passed.
        Map mergedHeaders =
            mergeAllHeaders(fixedHeaders, this.connectionStoredHttpHeaders,
                            null, httpMethod, requestBody);
            RestResponse response = null;
            URL restConnectionURL = getURL();
            try {
                String urlPath = null;
                if (path != null && path.length() > 0) {

                    // A relative path gets a leading slash, e.g. emp becomes /emp.
                    if (path.charAt(0) != SLASH_CHAR) {
                        path = SLASH_CHAR + path;
                    }

                    URI uri =new URI(restConnectionURL.getProtocol(), restConnectionURL.getAuthority(), path, null, null);
                    // In rare cases, malformed iri characters in path can lead to MalformedURL
                    restConnectionURL = uri.toURL();
                    // this path's value would be used if connection is does not depend on urlPath instead 
                    // of urlQueryMap and for logging purpose.
                    urlPath = restConnectionURL.getPath();
                }
                // urlPath stays null when no path is given; the delegate receives the converted
                // query map and the merged headers.
                response = getInvokerDelegate().getResponse(httpMethod, urlPath, urlQueryMap, mergedHeaders, requestBody, contentType);
            } catch (ConnectionException ce) {
                // ConnectionException can be thrown if the implementation wants to escalate the ConnectionException
                throw (ce);
            } catch (Exception e) {
                // Anything other than ConnectionException, including URI syntax and malformed URL
                // errors, is logged and wrapped, so callers see those as ConnectionException.
                if (restLogger.isWarning())
                    restLogger.warning("Exception in invoking HTTP method " + httpMethod + 
                                       " from Rest data control. Cause: " + e.toString());
                throw new ConnectionException(e);                
            }
            return getResponseCheckingStatus(response);        
        }
    
    /**
     * check the response status and throw a <code>RestConnectionException</code>
     * if the status is not a successful code.
     *
     * @param response
     * @return
     */
    private RestResponse getResponseCheckingStatus(RestResponse response) {
        // A null response passes through unchanged; e.g. status 404 or 500 throws, while 302 is
        // returned to the caller.
        if (response != null && response.getStatusCode() >= 400) {
            throw new RestConnectionException(response);
        }
        return response;
    }    

    public URL getURL() {
        return this.connURL;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
        // Also creates the delegate if it does not exist yet.
        getInvokerDelegate().setTimeout(timeout);
    }
    
    /**
     * @deprecated 
     * @param adfbcMode
     */
    @Deprecated
    @Concealed
    public void setADFBCMode(boolean adfbcMode) {
        this.adfBCMode = adfbcMode;
    }

    @Concealed
    public RestPolicyReferences getRestPolicyReferences(){
        return policyReferences;
    }

    @Concealed
    private void setRestPolicyReferences(RestPolicyReferences policyReferences){
        this.policyReferences = policyReferences;
    }

    @Concealed
    void setCSRFHeader(boolean csrfHeader) {
        this.csrfHeader = csrfHeader;
    }
    
    /**
     * @deprecated
     * 
     * @return isADFBCMode()
     */
    @Deprecated
    @Concealed
    public boolean isADFBCMode() {
        return this.adfBCMode;
    }

    @Concealed
    boolean isCSRFHeader() {
        return this.csrfHeader;
    }

    /**
     * The pattern applied on this connection level to all resources.
     * This has meaningful use case only for ADFBCService, which has <path>/<modelname>/describe 
     * resource, by removing describe, this method provides a pattern URL to be used by framework.
     * <br>
     * If 'describe' can't be removed from the URL, the connection URL is returned.
     * @return 
     */
    public URL getResourcePatternURL() {
        // outside ADF BC mode the connection URL is used as is
        if (!isADFBCMode())
            return getURL();
            
        if (resourcePatternURL == null) {
            String urlString = getURL().toExternalForm();
            
            if (urlString.toLowerCase().endsWith(DESCRIBE_PART)) {
                try {
                    // The last slash is the one before describe, since the string ends with that
                    // suffix.
                    resourcePatternURL = new URL(urlString.substring(0, urlString.lastIndexOf('/')));
                } catch (Exception ex) {
                    return getURL();
                }
            } else {
                resourcePatternURL = getURL();
            }
                
        }
        else {
            return resourcePatternURL;
        }

        return resourcePatternURL;
    }

    /**
     * Synchronized on this connection; because it goes through getInvokerDelegate, closing a
     * connection that never sent a request first creates a delegate and then closes it.
     */
    synchronized void close() {
        getInvokerDelegate().close();
    }

    /**
     * Returns the class name of the URL connection implementation.<p>
     *
     * @return the class name of the URL connection.
     */
    protected String getURLConnectionClassName() {
        // Subclasses may override this; getReference records the returned name as the class to
        // rebuild.
        return RESTCONN_CLASS;
    }

    @Concealed
    void setHeadersMap(Map<String, Object> headersMap) {
        // Only the first non-null map is stored, as an unmodifiable view, so later calls are
        // ignored while later changes to the passed map still show through.
        if (this.connectionStoredHttpHeaders == null && headersMap != null) {
            this.connectionStoredHttpHeaders = Collections.unmodifiableMap(headersMap);
        }
    }

    /**
     * resolve EL and provide a fallback option.
     * 
     * @param expr
     * @return null on exception if not resolvable.
     */
    private Object getResolvedEL(String expr) {

        try {
            // Plain strings are returned unchanged; only EL expressions go to the current
            // ADFContext evaluator, and an evaluation error gives null after a warning.
            if (!ADFElHelper.isElExpression(expr))
                return expr;
            return ADFContext.getCurrent().getExpressionEvaluator().evaluate(expr);
        } catch (Exception e) {
            if (restLogger.isWarning()) {
                restLogger.warning("Exception trying to resolve EL: " + expr +
                                   "RestConnection: " + getName() + " ", e);
            }
            return null;
        }
    }

    /**
     * get the delegate {@link oracle.adf.model.connection.rest.RestConnectionDelegate} from the current ADFContext.
     *
     * @return
     */
    private RestConnectionDelegate getInvokerDelegate() {
        // Created on first use by a request, setTimeout or close, and reused afterwards.
        if (invokerDelegate == null) {
            initDelegate();
        }
        return invokerDelegate;
    }

    private void initDelegate() {
        try {
            // The property is matched by enum name after uppercasing with Locale.ENGLISH, e.g.
            // http or Http selects HTTP; an unknown name makes valueOf throw, and that or any
            // other failure is caught and falls back to Jersey.
            String delegate =
                ADFContext.findCurrent().getADFContextProperty(REST_CONNECTION_INVOKER_DELEGATE);
            if ((delegate != null) && (delegate.length() != 0))
                invokerDelegate =
                        RESTDELEGATE.valueOf(delegate.toUpperCase(Locale.ENGLISH)).getDelegate(this);
            else
                invokerDelegate = getDefaultRestConectionInvoker();
        }
        // if any kind of error, return the default one.
        catch (Throwable th) {
            invokerDelegate = getDefaultRestConectionInvoker();
        }
    }

    private RestConnectionDelegate getDefaultRestConectionInvoker() {
        if (restLogger.isFinest())
            restLogger.fine("No valid RestDC connection delegate defined. Using default jersey delegate");
        // Jersey is used when the property is unset, empty or invalid.
        return RESTDELEGATE.JERSEY.getDelegate(this);
    }

    /**
     * Root element name written by describe.
     */
    static final String ELEM_CONNECTION = "restconnection";
    static final String RESTCONN_CLASS =
        "oracle.adf.model.connection.rest.RestConnection";
    /**
     * Factory class name put into the JNDI reference by getReference.
     */
    static final String RESTCONN_FACTORY =
        "oracle.adf.model.connection.rest.RestConnectionFactory";
}
