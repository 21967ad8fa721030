/*
 * Declares the release-specific services the model layer calls through one abstract adapter. Its
 * five type parameters stand for the JSON factory, parser, generator, node and pretty-printer
 * classes that a concrete adapter binds. getInstance finds the single concrete adapter through
 * ServiceLoader and keeps it in a static field, so later calls reuse it. Most members are abstract
 * hooks. The final unmarshall inflates compressed bytes and hands the stream to the subclass's
 * parser, and massageType gives subclasses a shared way to turn runtime arguments into lookup
 * types.
 */
package oracle.adfinternal.model.release;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.zip.InflaterInputStream;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adf.internal.model.rest.json.JsonGeneratorWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonParserWrapper;
import oracle.adf.internal.model.rest.json.PrinterWrapper;
import oracle.adf.internal.model.rest.json.util.JsonUtil;
import oracle.adf.model.connection.rest.ConnectionAuthentication;
import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestConnectionDelegate;
import oracle.fabric.common.PolicySubject;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.server.SQLBuilder;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.xml.parser.v2.DOMParser;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public abstract class ReleaseAdapter<F,P,G,N,W> {
    public abstract Object invokeJavaMethod(Object target, String name, Object ... args);
    public abstract String getTypeName(Field theField);
    public abstract boolean useSharedTransactionForFrameDefault();
    public abstract boolean joinNewFrameTransactionDefault();
    public abstract F createJsonFactory();
    public abstract JsonParserWrapper createParserWrapper(P jsonParser);
    public abstract JsonGeneratorWrapper createGeneratorWrapper(G jsonGenerator);
    public abstract JsonNodeWrapper createNodeWrapper(N jsonNode);
    public abstract JsonUtil createJsonUtil();
    public abstract PrinterWrapper createPrettyPrinterWrapper();
    public abstract PrinterWrapper createPrettyPrinterWrapper(W prettyPrinter);

    public abstract XMLUtil getXMLUtil();

    public abstract RestConnectionDelegate createJerseyDelegate(RestConnection owner);
    public abstract void registerPolicySubjectResourcePattern(Map<String,Object> requestContext,
                                                     String connectionName, QName serviceQName, 
                                                     String portName, PolicySubject wsBindingModel) throws Exception;

    public abstract boolean isAttributeFormQualified(ComplexPrototype part);

    public abstract ConnectionAuthentication createRestChallengeAuthentication(boolean isDigest);
    
    public abstract URL getResource(String docRefToLoad);

    public abstract boolean useCompOperLegacySort();
    public abstract boolean useEntityDef();

    public abstract DOMParser createDomParser();

    /**
     * Callback that receives the root element once unmarshall has parsed a document.
     */
    public interface XMLReader {
           void read(Element root);
    }
    
    /**
     * Subclasses parse the already-inflated stream and pass its root element to reader; the public
     * overload, not this method, closes the stream.
     */
    protected abstract void unmarshall(InputStream input, XMLReader reader) throws IOException, SAXException, ParserConfigurationException;

    /**
     * Expects zlib-compressed bytes, since InflaterInputStream with its default inflater reads
     * that format. Closing the inflater in finally also closes the byte stream, whether parsing
     * succeeds or throws.
     */
    public final void unmarshall(byte[] bytes, XMLReader reader) throws IOException,
                                                  SAXException, ParserConfigurationException {
            ByteArrayInputStream input = new ByteArrayInputStream(bytes);
            InflaterInputStream inflater = new InflaterInputStream(input);
            try {
                unmarshall(inflater, reader);
            } finally {
                inflater.close();
            }
    }

    /**
     * Holds the adapter after the first successful lookup; if the lookup throws, it stays null and
     * the next call tries again.
     */
    private static ReleaseAdapter instance;
    public static ReleaseAdapter getInstance() {
        if(instance == null) {
            try {
                instance = getAdapter(ReleaseAdapter.class);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }
    @SuppressWarnings("unchecked")
    private static ReleaseAdapter getAdapter(Class iface) throws Exception {
            Iterator<ReleaseAdapter> iter =
                ServiceLoader.load(iface, iface.getClassLoader()).iterator();
            if (!iter.hasNext()) {
                throw new Exception("no release adapter found");
            }
            ReleaseAdapter adapter = iter.next();
            if (iter.hasNext()) {
                throw new Exception("multiple release adapters found");
            }
            return adapter;
    }

    /**
     * Naming setup is delegated to the share-layer adapter singleton; the method is final, so
     * every model adapter returns a context from that same source.
     */
    public final Context createInitialContext(Hashtable env, ClassLoader classLoader) throws NamingException {
        return oracle.adfinternal.share.release.ReleaseAdapter.getInstance().createInitialContext(env, classLoader);
    }
    public abstract <S> S newProxyInstance (Class<S> serviceType) throws ClassNotFoundException;

    @SuppressWarnings("unchecked")
    public abstract List getConstraintsList(SQLBuilder sqlb, Connection conn, String dbObjName) throws SQLException;
    public abstract void releaseBundle(String resourceBundleId);

    /**
     * Name-membership set built by newCache; callers record names with add and test them with
     * contains.
     */
    public static interface Cache {
        boolean contains(String name);
        void add(String name);
        
    }
    
    public abstract Cache newCache();
    
    public abstract String getReturnTypeName(AccessibleObject executable);

    public abstract boolean useDynamicCodeSource();
    
    /**
     * Maps an argument to the class used to find a method for it. Null becomes Object.class, any
     * Row implementation becomes Row.class, any RowSetIterator becomes RowSetIterator.class, and
     * everything else keeps its runtime class. Row is tested first, so a class implementing both
     * maps to Row.class. For example, a concrete row object passed to invokeJavaMethod is looked
     * up as Row, which matches a method declared with a Row parameter.
     */
    protected static Class massageType(String method, Object arg) {
        if (arg == null) {
            return Object.class;
        }
        Class clazz = arg.getClass();
        if (Row.class.isAssignableFrom(clazz)) {
            return Row.class;
        }
        if (RowSetIterator.class.isAssignableFrom(clazz)) {
            return RowSetIterator.class;
        }
        return clazz;
    }    
    
}
