/*
 * Binds the release adapter to Jackson's JsonFactory, JsonParser, JsonGenerator, JsonNode and
 * PrettyPrinter and supplies the concrete hooks. These are reflective method calls through method
 * handles, proxies that run interface default methods, JSON wrappers, XML parsing, REST and
 * web-service connection helpers, and fixed flag values. invokeJavaMethod turns runtime arguments
 * into types with massageType, resolves a handle in lookupMethodHandle, and calls it with the
 * target prepended. unmarshall, reached from the base class after inflation, parses with a parser
 * from createDomParser and gives the root element to the reader.
 */
package oracle.adfinternal.model.release.r12;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.PrettyPrinter;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.AnnotatedType;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adf.internal.model.rest.json.JsonGeneratorWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonParserWrapper;
import oracle.adf.internal.model.rest.json.PrinterWrapper;
import oracle.adf.internal.model.rest.json.util.JsonUtil;
import oracle.adf.internal.model.rest.release.r12.JsonUtilImpl;
import oracle.adf.internal.model.rest.release.r12.json.ArrayNodeWrapperImpl;
import oracle.adf.internal.model.rest.release.r12.json.JsonGeneratorWrapperImpl;
import oracle.adf.internal.model.rest.release.r12.json.JsonNodeWrapperImpl;
import oracle.adf.internal.model.rest.release.r12.json.JsonParserWrapperImpl;
import oracle.adf.internal.model.rest.release.r12.json.ObjectNodeWrapperImpl;
import oracle.adf.internal.model.rest.release.r12.json.PrinterWrapperImpl;
import oracle.adf.model.connection.rest.ConnectionAuthentication;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestConnectionDelegate;
import oracle.adf.model.connection.rest.r12.JerseyDelegate;
import oracle.adf.model.connection.rest.r12.RestChallengeAuthentication;
import oracle.adf.model.connection.webservice.impl.WebServiceConnectionMessages;
import oracle.adf.share.about.ApplicationInfo;
import oracle.adfinternal.model.release.XMLUtil;
import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.PolicyBinding;
import oracle.integration.platform.common.mgmt.PolicyCacheImpl;
import oracle.j2ee.ws.common.wsm.WSMPolicyHelper;
import oracle.javatools.resourcebundle.BundleFactory;
import oracle.jbo.JboException;
import oracle.jbo.script.DefaultADFFunctionsSupport;
import oracle.jbo.server.SQLBuilder;
import oracle.mds.internal.classloader.ResourceResolver;
import oracle.mds.internal.classloader.ResourceType;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.wsm.policy.util.ResourcePattern;
import oracle.xml.parser.v2.DOMParser;

import org.xml.sax.SAXException;

public class ReleaseAdapter extends oracle.adfinternal.model.release.ReleaseAdapter<JsonFactory, JsonParser, JsonGenerator, JsonNode, PrettyPrinter> {
    /**
     * Every call on the proxy goes to invokeDefaultImpl, so only default methods of serviceType do
     * work. Abstract methods return null, which Proxy turns into a NullPointerException when the
     * return type is primitive.
     */
    @Override
    public <S> S newProxyInstance (Class<S> serviceType) throws ClassNotFoundException {
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxyObj, Method method, Object[] args)
                    throws Throwable {
                return invokeDefaultImpl(proxyObj, method, args);
            }
        };
        @SuppressWarnings("unchecked") 
        S proxyO = (S )Proxy.newProxyInstance(serviceType.getClassLoader(), new Class[] { serviceType }, handler);
        return proxyO; 
    }
    
    /**
     * Runs the interface's own default body instead of dispatching through the proxy again, which
     * would loop back into this handler.
     */
    private static Object invokeDefaultImpl(final Object proxy, final Method method, final Object[] args) {
       if (method.isDefault()) {
           try {
               Class<?> clz = method.getDeclaringClass();
               // A lookup moved into the declaring interface lacks private access, which
               // unreflectSpecial needs for clz as the special caller; the reflective writes below
               // grant it.
               MethodHandles.Lookup l = MethodHandles.lookup().in(clz);
               // allowedModes is the lookup's internal access bitmask; its modifiers are read so
               // the final bit can be cleared before the field is written.
               Field f = MethodHandles.Lookup.class.getDeclaredField("allowedModes");
               int modifiers = f.getModifiers();
               if (Modifier.isFinal(modifiers)) {
                   // clear the final modifier so the lookup can be given private access
                   Field modifiersField = Field.class.getDeclaredField("modifiers");
                   modifiersField.setAccessible(true);
                   modifiersField.setInt(f, modifiers & ~Modifier.FINAL);
                   f.setAccessible(true);
                   // When the field is not final this branch is skipped and the lookup keeps the
                   // access it already has.
                   f.set(l, MethodHandles.Lookup.PRIVATE);
               }
               // bindTo fixes the proxy as the receiver, so args supplies only the declared
               // parameters.
               return l.unreflectSpecial(method, clz)
               .bindTo(proxy)
               .invokeWithArguments(args);
           } catch (Throwable ex) {
               // A failure matching one of the method's declared exceptions is rethrown wrapped.
               // Any other failure is logged and rethrown, wrapped only when it is checked.
               for (Class exclz : method.getExceptionTypes()) {
                   if (exclz.isAssignableFrom(ex.getClass())) {
                       throw new RuntimeException(ex);
                   }
               }
               LOGGER.log(Level.SEVERE, null, ex);
               if (ex instanceof RuntimeException) {
                   throw (RuntimeException) ex;
               }
               if (ex instanceof Error) {
                   throw (Error) ex;
               }
               throw new RuntimeException(ex);
           }
       }
       // Methods that are not default return null without running anything.
       return null;
   }


    @SuppressWarnings("unchecked")
    public List getConstraintsList(SQLBuilder sqlb, Connection conn, String dbObjName) throws SQLException {
        // Catalog and schema are read from the connection at call time, so the constraints come
        // from whatever catalog and schema the connection is currently set to.
        return sqlb.getConstraintsList(conn, conn.getCatalog(), conn.getSchema(), dbObjName);
    }
     
    @Override
    public void releaseBundle(String resourceBundleId) {
        BundleFactory.releaseBundle(resourceBundleId);
    }
    
    @Override
    public oracle.adfinternal.model.release.ReleaseAdapter.Cache newCache() {
        // Backed by a concurrent key set, so several threads may add and test names on one cache
        // without locking; each newCache call starts empty, and nothing here removes entries.
        final Set mNegativeCache = ConcurrentHashMap.newKeySet();
        return new oracle.adfinternal.model.release.ReleaseAdapter.Cache() {
            @Override
            public boolean contains(String name) {
                return mNegativeCache.contains(name);
            }

            @Override
            public void add(String name) {
                mNegativeCache.add(name);
            }
        };
    }

    @Override
    public Object invokeJavaMethod(Object target, String name, Object... args) {
        // argTypes stays null for a null args array, which lookupMethodHandle treats as a
        // no-parameter signature.
        Class[] argTypes = null;
        if (args != null) {
            argTypes = new Class[args.length];
            for (int i = 0; i < args.length; i++) {
                argTypes[i] = massageType(name, args[i]);
            }
        }
        MethodHandle mh = lookupMethodHandle(target.getClass(), name, argTypes);
        try {
            // Slot 0 holds the receiver because an unreflected instance-method handle takes the
            // target as its first argument; for example args {a, b} become {target, a, b}.
            Object[] invokeArgs = args != null ? new Object[args.length + 1] : new Object[1]; 
            invokeArgs[0] = target;
            if(args != null) { 
               System.arraycopy(args, 0, invokeArgs, 1, 
                              args.length);           
           }
            return mh.invokeWithArguments(invokeArgs);
        } catch (Throwable t) {
            // Any Throwable from the invoked method, errors included, reaches callers as
            // JboException; lookup failures arrive as JboException before this try.
            throw new JboException(t);  
        }
    }
    
    /**
     * publicLookup can unreflect only public members of public classes, so non-public methods fail
     * every attempt here.
     */
    private MethodHandle lookupMethodHandle(Class target, String name,  Class ... args) {
        MethodHandles.Lookup lookup = MethodHandles.publicLookup();
        // For DefaultADFFunctionsSupport its own resolver is tried first; a null result falls
        // through to the general search.
        if(target.equals(DefaultADFFunctionsSupport.class)) {
            Method method = DefaultADFFunctionsSupport.lookupMethodHandle(name, args);
            if (method != null) {
                try {
                    return lookup.unreflect(method);
                } catch (SecurityException e) {
                    throw new JboException(e);
                } catch (IllegalAccessException e) {
                    throw new JboException(e);
                }
            }
        }
        // The void return type only carries the parameter list, since getMethod matches on
        // parameter types alone.
        MethodType mt = MethodType.methodType(void.class);
        if(args != null) {
            mt = mt.appendParameterTypes(args); 
            // unwrap turns wrapper classes into primitives, so the first attempt matches primitive
            // parameters: arguments (Integer 5, "x") search for name(int, String).
            mt = mt.unwrap();
        }
        try {
            Method method = target.getMethod(name, mt.parameterArray());
            return lookup.unreflect(method);
        } catch ( NoSuchMethodException | SecurityException | IllegalAccessException e) {
            try {
                // Next, the argument classes as given, matching methods declared with boxed
                // parameters. Last, every parameter becomes Object, matching methods declared as
                // (Object, ...). Only the last attempt's failure is reported.
                if (args != null) {
                    try {
                        return lookup.unreflect(target.getMethod(name, args));
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException e2) {
                        // fall through to the all-Object signature
                    }
                }
                // generic replaces every parameter with Object, so (int, String) becomes (Object,
                // Object); with null args this repeats the no-parameter search.
                mt = mt.generic();
                Method method = target.getMethod(name, mt.parameterArray());
                return lookup.unreflect(method);
            } catch (NoSuchMethodException e1) {
                throw new JboException(e1);
            } catch (SecurityException e1) {
                throw new JboException(e1);
             } catch (IllegalAccessException e1) {
            throw new JboException(e1);
        }    
        }
    }
    
    @Override 
    public String getReturnTypeName(AccessibleObject executable) {
        // The cast means only a Method or Constructor is accepted. The annotated type keeps
        // generic arguments, giving names such as java.util.List<java.lang.String>.
        AnnotatedType returnType = ((Executable)executable).getAnnotatedReturnType();
        if (returnType != null) {
            return returnType.getType().getTypeName();
        }
        return null;
    }

    @Override 
    public String getTypeName(Field theField) {
        // The generic type name keeps type arguments, so a Map<String,Object> field gives
        // java.util.Map<java.lang.String, java.lang.Object> rather than java.util.Map.
        return theField.getGenericType().getTypeName();
    }
    @Override 
    public boolean useSharedTransactionForFrameDefault() {
        return true;
    }

    @Override 
    public boolean joinNewFrameTransactionDefault() {
        return false;
    }
    @Override 
    public JsonFactory createJsonFactory() {
        return new JsonFactory();
    }
    @Override 
    public JsonUtil createJsonUtil() {
        return new JsonUtilImpl();
    }
    @Override 
    public JsonParserWrapper createParserWrapper(JsonParser jsonParser) {
        return new JsonParserWrapperImpl(jsonParser);
    }
    @Override 
    public JsonNodeWrapper createNodeWrapper(JsonNode jsonNode) {
        // ObjectNode and ArrayNode get dedicated wrappers, and every other node, including scalar
        // values, gets the general wrapper. Jackson's ObjectNode and ArrayNode are separate
        // classes, so at most one branch matches.
        if (jsonNode instanceof ObjectNode) {
            return new ObjectNodeWrapperImpl<ObjectNode>((ObjectNode)jsonNode);
        } else if (jsonNode instanceof ArrayNode) {
            return new ArrayNodeWrapperImpl<ArrayNode>((ArrayNode)jsonNode);
        } else {
            return new JsonNodeWrapperImpl<JsonNode>(jsonNode);
        }
    }
    @Override 
    public JsonGeneratorWrapper createGeneratorWrapper(JsonGenerator jsonGenerator) {
        return new JsonGeneratorWrapperImpl(jsonGenerator);
    }
    @Override 
    public PrinterWrapper createPrettyPrinterWrapper() {
        return new PrinterWrapperImpl();
    }
    @Override 
    public PrinterWrapper createPrettyPrinterWrapper(PrettyPrinter prettyPrinter) {
        return new PrinterWrapperImpl(prettyPrinter);
    }
    
    @Override 
    public XMLUtil getXMLUtil() {
        // Builds a new object on each call; every method forwards to the static utility of the
        // same name in oracle.xml.util.
        return new XMLUtil() {
            @Override public void validateName(String nameStr) {
                oracle.xml.util.XMLUtil.validateName(nameStr);
            }
            @Override public boolean isFirstNameChar(char ch) {
                return oracle.xml.util.XMLUtil.isFirstNameChar(ch);
            }
            @Override public boolean isNameChar(char ch) {
                return oracle.xml.util.XMLUtil.isNameChar(ch);
            }
        };
    }
    @Override 
    public RestConnectionDelegate createJerseyDelegate(RestConnection owner) {
        return new JerseyDelegate(owner);
    }
        
    @Override 
    public void registerPolicySubjectResourcePattern(Map<String,Object> requestContext, String connectionName, QName serviceQName,
                                                     String portName, PolicySubject wsBindingModel) throws Exception {

        // Built from the application name plus the connection, service and port, so the pattern
        // names this connection's endpoint.
        ResourcePattern policySubject =
                WSMPolicyHelper.createWSConnectionResourcePattern(ApplicationInfo.getApplicationName(),
                                                                  connectionName, serviceQName, portName);
        PolicyBinding pbinding;
        pbinding = PolicyCacheImpl.getPolicyCache().lookupPolicyBinding(wsBindingModel);
        WebServiceConnectionMessages.debugMessage(this + " lookup pbinding=" + pbinding);
        // The pattern is placed in the request context only when it is already registered or a
        // policy binding exists for wsBindingModel; otherwise requestContext is left unchanged.
        if(WSMPolicyHelper.isPolicySubjectRegistered(policySubject) || pbinding != null) {
            requestContext.put("oracle.jaxws.dispatch.policy.subject.resource", policySubject);
            WebServiceConnectionMessages.debugMessage("put PolicySubjectResourcePattern to RequestContext for " + policySubject);
        }
    }

    @Override 
    public boolean isAttributeFormQualified(ComplexPrototype part) {
        return part.isAttributeFormQualified();
    }
    
    @Override public ConnectionAuthentication createRestChallengeAuthentication(boolean isDigest) {
        return new RestChallengeAuthentication(isDigest);
    }
    
    @Override 
    public URL getResource(String docRefToLoad) {
        // Resolved through the shared resolver instance as a classpath-store resource, passing
        // null as the resolver's first argument.
        return ResourceResolver.getInstance().getResource(null, docRefToLoad, ResourceType.CLSPATH_STORE_RES);
    }
    
    @Override 
    public boolean useCompOperLegacySort() {
        return false;
    }
    
    @Override
    public boolean useEntityDef() {
        return false;
    }
    
    public boolean useDynamicCodeSource() {
        return true;
    }
    
    @Override 
    public DOMParser createDomParser() {
        // Sets two numeric-keyed attributes on every new parser; unmarshall applies its own
        // settings on top of these.
        DOMParser parser = new DOMParser();
        parser.setAttribute(13, Integer.valueOf(64000));
        parser.setAttribute(9, Boolean.FALSE);
        return parser;
    }
    
    @Override protected void unmarshall(InputStream inputStream, oracle.adfinternal.model.release.ReleaseAdapter.XMLReader reader) throws IOException, SAXException, ParserConfigurationException {
        DOMParser parser = createDomParser();  
        // Comments are dropped and validation mode 0 is set before parsing; the reader receives
        // only the document element, never the Document itself.
        parser.setIgnoringComments(true);
        parser.setValidationMode(0);
        parser.parse(inputStream);
        reader.read(parser.getDocument().getDocumentElement());
    }
    
    /**
     * Used by invokeDefaultImpl to record failures that match none of a default method's declared
     * exceptions.
     */
    private static final Logger LOGGER = Logger.getLogger(ReleaseAdapter.class.getName());
}
