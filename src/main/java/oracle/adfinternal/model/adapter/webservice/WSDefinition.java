/*
 * Builds the data control structure of a web service from its WSDL and hands out the call details
 * that the SOAP provider needs. getConnection finds or makes the connection once and caches it.
 * getStructure loads the WSDL from the connection, makes one method per operation of the default
 * service's first port, and caches an OperationInfo for each operation name. getOperationInfo
 * depends on that cache. loadFromMetadata drops the cached structure and connection, so the next
 * call rebuilds them from the new settings. WSDataControl creates its SOAPProvider on its first
 * call and passes it this definition.
 */
package oracle.adfinternal.model.adapter.webservice;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.CompositeName;
import javax.naming.Context;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.Types;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.schema.SchemaImport;
import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import oracle.adf.model.adapter.AbstractDefinition;
import oracle.adf.model.adapter.AbstractImpl;
import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.utils.Utility;
import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.model.connection.webservice.impl.WebServiceConnectionImpl;
import oracle.adf.model.connection.webservice.util.WsdlUtil;
import oracle.adf.share.ADFContext;
import oracle.adfinternal.model.adapter.webservice.provider.soap.SOAPProvider;
import oracle.binding.DataControl;
import oracle.binding.OperationBinding;
import oracle.binding.meta.StructureDefinition;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The definition of a web-service data control: the operations of the default service of a
 * web-service connection (found by name among the application's connections, or made from the
 * WSDL), each a method whose parameters are the children of its document/literal input
 * element.
 */
public class WSDefinition extends AbstractDefinition {
  /**
   * childElements uses this to skip any child that is not an XML Schema element.
   */
  private static final String XSD_NS = XMLConstants.W3C_XML_SCHEMA_NS_URI;

  private String mName;
  private URL mWsdlUrl;
  private boolean mCreateConnection;
  private boolean mSharedConnection;
  private String mConnectionName;
  private boolean mEnsureStructureV2;
  /**
   * The node last given to loadFromMetadata, which getMetadata returns unchanged instead of
   * building a new one.
   */
  private Node mMetadata;

  /**
   * Filled lazily by getConnection and cleared by loadFromMetadata.
   */
  private WebServiceConnection mConnection;
  private StructureDef mStructure;
  /**
   * Operation name to call details, filled together with mStructure by getStructure.
   */
  private Map<String, OperationInfo> mOperations;

  public WSDefinition() {
  }

  /**
   * Creates the definition of a service.
   * @param name the data control's name.
   * @param wsdlURL the service's WSDL.
   * @param createConn whether a connection is made from the WSDL when none is found by name.
   * @param sharedConn whether the connection is looked up among the shared connections.
   * @param connName the name of the connection.
   */
  public WSDefinition(String name, URL wsdlURL, boolean createConn, boolean sharedConn,
                      String connName) throws AdapterException {
    mName = name;
    mWsdlUrl = wsdlURL;
    mCreateConnection = createConn;
    mSharedConnection = sharedConn;
    mConnectionName = connName;
  }

  public void setEnsureStructureV2(boolean ensureStructureV2) {
    mEnsureStructureV2 = ensureStructureV2;
  }

  public boolean isEnsureStructureV2() {
    return mEnsureStructureV2;
  }

  public void setConnectionName(String connectionName) {
    mConnectionName = connectionName;
  }

  public String getConnectionName() {
    return mConnectionName;
  }

  /**
   * Returns the connection of the service: the one of the definition's name among the
   * application's (or shared) connections, else one made from the WSDL when the definition may
   * make it.
   */
  public synchronized WebServiceConnection getConnection() {
    // The method is synchronized, so concurrent first callers share one lookup and at most one
    // created connection.
    if (mConnection == null) {
      try {
        if (mConnectionName != null) {
          // The shared flag picks which naming context the connection name is looked up in.
          Context ctx = mSharedConnection ? ADFContext.getCurrent().getSharedConnectionsContext() :
                        ADFContext.getCurrent().getConnectionsContext();
          Object o = null;
          try {
            o = ctx.lookup(mConnectionName);
          } catch (javax.naming.NameNotFoundException e) {
            // A name that is not bound falls through to creating a connection. Other naming
            // failures are wrapped by the outer catch.
            o = null;
          }
          // An object bound under the name that is not a WebServiceConnection is ignored, as if
          // nothing were found.
          if (o instanceof WebServiceConnection) {
            mConnection = (WebServiceConnection)o;
          }
        }
        if (mConnection == null && mCreateConnection && mWsdlUrl != null) {
          // The created connection is named after the connection name, or after the data control's
          // name when there is none.
          mConnection = new WebServiceConnectionImpl(new CompositeName(mConnectionName != null ? mConnectionName : mName),
                                                     mWsdlUrl, null, null, null, null);
        }
      } catch (Exception e) {
        throw new AdapterException(e);
      }
      // Reached when nothing matched by name and creating a connection is not allowed or there is
      // no WSDL.
      if (mConnection == null) {
        throw new AdapterException("No web service connection " + mConnectionName);
      }
    }
    return mConnection;
  }

  /**
   * Returns the call details of an operation, or null.
   */
  public OperationInfo getOperationInfo(String operationName) {
    // Called for its side effect: it fills mOperations on first use, which the next line reads.
    getStructure();
    return mOperations.get(operationName);
  }

  /**
   * The structure of the service: one method per operation of its port.
   */
  public synchronized StructureDefinition getStructure() {
    if (mStructure == null) {
      StructureDef sd = new StructureDef(getDCName());
      Map<String, OperationInfo> ops = new LinkedHashMap<String, OperationInfo>();
      WebServiceConnection conn = getConnection();
      Definition wsdl;
      try {
        // The WSDL is parsed separately from the connection because OperationInfo reads its
        // messages and schema types directly.
        wsdl = WsdlUtil.loadWsdl(conn.getWsdlUrl(), null);
      } catch (Exception e) {
        throw new AdapterException(e);
      }
      Service service = conn.getDefaultService();
      Port[] ports = service != null ? service.getPorts() : new Port[0];
      // Only the first port of the default service is used. With no service or no ports the
      // structure has no methods.
      if (ports.length > 0) {
        for (Operation op : ports[0].getOperations()) {
          OperationInfo info = new OperationInfo(op, wsdl);
          MethodDef method = new MethodDef(op.getOperationName(), sd, info.getReturnType());
          for (String p : info.getParameterNames()) {
            method.addParameter(p, info.getParameterType(p));
          }
          method.setBindPath(getDCName());
          sd.addMethod(method);
          // The LinkedHashMap keeps WSDL order. A repeated operation name replaces the earlier
          // details under that name.
          ops.put(op.getOperationName(), info);
        }
      }
      // Both fields are set only after the loop, so an exception part way through leaves them null
      // and the next call starts again.
      mOperations = ops;
      mStructure = sd;
    }
    return mStructure;
  }

  public DataControl createDataControl() {
    WSDataControl dc = new WSDataControl();
    dc.initialize(this);
    return dc;
  }

  /**
   * Writes the definition: a "definition" element holding the "service" element with the
   * connection's name (and the WSDL's location).
   */
  public Node getMetadata() {
    if (mMetadata != null) {
      return mMetadata;
    }
    try {
      Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
      Element def = doc.createElement("definition");
      Element service = doc.createElement("service");
      if (mConnectionName != null) {
        service.setAttribute("connection", mConnectionName);
      }
      if (mWsdlUrl != null) {
        service.setAttribute("wsdl", mWsdlUrl.toExternalForm());
      }
      def.appendChild(service);
      doc.appendChild(def);
      // The definition element is returned, not its owning document.
      return def;
    } catch (Exception e) {
      throw new AdapterException(e);
    }
  }

  /**
   * Reads the connection's name (and the WSDL's location) from the "service" element of the
   * source's "definition" element.
   */
  public void loadFromMetadata(Node node, Map params) {
    mMetadata = node;
    // Accepts either the definition element itself or a node that has it as a child.
    Element def = "definition".equals(localName(node)) ? (Element)node : Utility.getChildElement(node, "definition");
    Element service = def != null ? Utility.getChildElement(def, "service") : null;
    if (service != null) {
      if (service.hasAttribute("connection")) {
        mConnectionName = service.getAttribute("connection");
      }
      if (service.hasAttribute("wsdl")) {
        try {
          mWsdlUrl = new URL(service.getAttribute("wsdl"));
          // A WSDL location in the metadata allows a connection to be made from it when none is
          // found by name.
          mCreateConnection = true;
        } catch (java.net.MalformedURLException e) {
          throw new AdapterException(e);
        }
      }
    }
    // Dropping the caches makes the next getStructure or getConnection use the settings just read.
    mStructure = null;
    mConnection = null;
  }

  public String getAdapterType() {
    return "oracle.adfm.adapter.webservice";
  }

  public String getDCName() {
    // Falls back to mFullName when the definition was made without a name.
    return mName != null ? mName : mFullName;
  }

  private static String localName(Node n) {
    // DOM nodes created without namespace support have no local name, so the node name is used
    // instead.
    return n == null ? null : n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
  }

  /**
   * How an operation is called: its input element, the parameters (the input element's
   * children) with their types, and the type of its answer.
   */
  public static class OperationInfo {
    private final Operation mOperation;
    private QName mInputElement;
    private boolean mQualified;
    private final Map<String, String> mParameters = new LinkedHashMap<String, String>();
    private String mReturnType;

    OperationInfo(Operation op, Definition wsdl) {
      mOperation = op;
      // The default input element is the operation's own name in the namespace of the operation's
      // QName. It is replaced when the input message has an element part.
      mInputElement = new QName(op.getName() != null ? op.getName().getNamespaceURI() : "", op.getOperationName());
      QName inputPart = partElement(wsdl, op.getInputMessage() != null ? op.getInputMessage().getMessageQName() : null);
      if (inputPart != null) {
        mInputElement = inputPart;
        Element schema = findSchema(wsdl, inputPart.getNamespaceURI());
        // SOAPProvider uses this flag to decide whether parameter elements get the input namespace
        // prefix.
        mQualified = schema != null && "qualified".equals(schema.getAttribute("elementFormDefault"));
        // Maps each parameter name to a Java type. A repeated name keeps its first position but
        // takes the later type.
        for (Element child : childElements(findElement(schema, inputPart.getLocalPart()))) {
          mParameters.put(child.getAttribute("name"), javaType(child.getAttribute("type")));
        }
      }
      QName outputPart = partElement(wsdl, op.getOutputMessage() != null ? op.getOutputMessage().getMessageQName() : null);
      if (outputPart != null) {
        List<Element> out = childElements(findElement(findSchema(wsdl, outputPart.getNamespaceURI()),
                                                      outputPart.getLocalPart()));
        // For example, one child typed xsd:int gives java.lang.Integer, no children give null, and
        // several children or one without a type attribute give java.util.Map.
        mReturnType = out.size() == 1 && out.get(0).hasAttribute("type") ?
          javaType(out.get(0).getAttribute("type")) : (out.isEmpty() ? null : Map.class.getName());
      }
    }

    public Operation getOperation() {
      return mOperation;
    }

    public QName getInputElement() {
      return mInputElement;
    }

    public boolean isQualified() {
      return mQualified;
    }

    public List<String> getParameterNames() {
      // Returns a copy, so callers cannot change the parameter map.
      return new ArrayList<String>(mParameters.keySet());
    }

    public String getParameterType(String name) {
      return mParameters.get(name);
    }

    public String getReturnType() {
      return mReturnType;
    }

    private static QName partElement(Definition wsdl, QName message) {
      if (wsdl == null || message == null || wsdl.getMessage(message) == null) {
        return null;
      }
      // Parts declared by type rather than element are skipped, and the first part with an element
      // name wins.
      for (Object p : wsdl.getMessage(message).getOrderedParts(null)) {
        if (((Part)p).getElementName() != null) {
          return ((Part)p).getElementName();
        }
      }
      return null;
    }

    private static Element findSchema(Definition wsdl, String namespace) {
      Types types = wsdl != null ? wsdl.getTypes() : null;
      if (types == null) {
        return null;
      }
      for (Object o : types.getExtensibilityElements()) {
        if (o instanceof Schema) {
          Element el = ((Schema)o).getElement();
          // A schema whose target namespace matches is used directly. Otherwise the first resolved
          // import of that namespace is used, checking schemas in the order of the types section.
          if (namespace.equals(el.getAttribute("targetNamespace"))) {
            return el;
          }
          // a schema of the types may import the namespace's schema from its own location
          List imports = (List)((Schema)o).getImports().get(namespace);
          for (Object imp : imports != null ? imports : Collections.emptyList()) {
            if (((SchemaImport)imp).getReferencedSchema() != null) {
              return ((SchemaImport)imp).getReferencedSchema().getElement();
            }
          }
        }
      }
      return null;
    }

    private static Element findElement(Element schema, String name) {
      if (schema == null) {
        return null;
      }
      for (Element e : childElements(schema)) {
        if ("element".equals(e.getLocalName()) && name.equals(e.getAttribute("name"))) {
          // an element of a named complex type has the content of that type
          String type = e.getAttribute("type").substring(e.getAttribute("type").indexOf(':') + 1);
          // Only top-level complexType siblings in the same schema are searched for the named
          // type.
          for (Node n = schema.getFirstChild(); n != null && !type.isEmpty(); n = n.getNextSibling()) {
            if (n instanceof Element && "complexType".equals(n.getLocalName()) &&
                type.equals(((Element)n).getAttribute("name"))) {
              return (Element)n;
            }
          }
          return e;
        }
      }
      return null;
    }

    /** The elements of an element's complex type sequence (or the children of a sequence). */
    private static List<Element> childElements(Element parent) {
      if (parent == null) {
        return Collections.emptyList();
      }
      List<Element> list = new ArrayList<Element>();
      for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
        // Skips text, comments and elements outside the XML Schema namespace.
        if (!(n instanceof Element) || !XSD_NS.equals(n.getNamespaceURI())) {
          continue;
        }
        String ln = n.getLocalName();
        // complexType, sequence and all are entered recursively, so nested wrappers are flattened
        // into one list. Other compositors are not entered.
        if ("complexType".equals(ln) || "sequence".equals(ln) || "all".equals(ln)) {
          list.addAll(childElements((Element)n));
        } else if ("element".equals(ln) && ((Element)n).hasAttribute("name")) {
          list.add((Element)n);
        }
      }
      return list;
    }

    /**
     * XSD local type names mapped to Java class names. Any type not listed becomes String in
     * javaType.
     */
    private static final Map<String, String> TYPES = new HashMap<String, String>();
    static {
      TYPES.put("string", "java.lang.String");
      TYPES.put("int", "java.lang.Integer");
      TYPES.put("integer", "java.math.BigInteger");
      TYPES.put("long", "java.lang.Long");
      TYPES.put("short", "java.lang.Short");
      TYPES.put("boolean", "java.lang.Boolean");
      TYPES.put("double", "java.lang.Double");
      TYPES.put("float", "java.lang.Float");
      TYPES.put("decimal", "java.math.BigDecimal");
      TYPES.put("date", "java.sql.Date");
      TYPES.put("dateTime", "java.sql.Timestamp");
    }

    private static String javaType(String xsdType) {
      // "xsd:dateTime" becomes "dateTime" and maps to java.sql.Timestamp. With no prefix, indexOf
      // gives -1 and the whole name is kept. "tns:Foo" is not listed and falls back to String.
      String local = xsdType.substring(xsdType.indexOf(':') + 1);
      String t = TYPES.get(local);
      return t != null ? t : "java.lang.String";
    }
  }

  /**
   * The data control of a web-service definition: its operations are called through a SOAP
   * provider, their answers put in the binding context under the operations' return names.
   */
  static class WSDataControl extends AbstractImpl {
    private SOAPProvider mProvider;

    public Object getDataProvider() {
      return this;
    }

    public String getName() {
      return mName;
    }

    public boolean invokeOperation(Map bindingContext, OperationBinding action) {
      WSDefinition def = (WSDefinition)getDefinition();
      String name = action != null && action.getOperationInfo() != null ?
        action.getOperationInfo().getOperationName() : null;
      // An unnamed or unknown operation is reported as not handled instead of throwing.
      if (def == null || name == null || def.getOperationInfo(name) == null) {
        return false;
      }
      // Created on the first call and reused after that. init receives the definition under
      // "dcDefinition".
      if (mProvider == null) {
        Map env = new HashMap();
        env.put("dcDefinition", def);
        mProvider = new SOAPProvider();
        mProvider.init(env);
      }
      // The answer is handed to processResult together with the binding context.
      processResult(mProvider.execute(name, action.getParamsMap()), bindingContext, action);
      return true;
    }
  }
}
