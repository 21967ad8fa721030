/*
 * Holds one web-service port model and its connection, and turns the port's extensions into what a
 * service call needs. createRuntimeConfig builds a detached "port-info" DOM tree holding
 * port-level security and reliability policies, the enabled policy references, and one "operation"
 * entry per operation with that operation's own policies. The setup methods copy settings from the
 * port's SOAP extension onto a message context: credentials, proxy settings, an SSL socket
 * factory, and the stored call properties. A context may be a SOAPMessageContext, a Map or a
 * JAX-RPC Stub, and any other type is left untouched. The connection and port are fixed by the
 * constructor, and every method reads the port's extensions afresh on each call.
 */
package oracle.adf.model.connection.webservice.impl;

import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.net.ssl.SSLSocketFactory;
import javax.xml.rpc.Stub;

import oracle.adf.model.connection.webservice.api.PolicyReference;
import oracle.adf.model.connection.webservice.api.WebServiceColocation;
import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.model.connection.webservice.api.WebServiceInteraction;
import oracle.adf.model.connection.webservice.api.WebServicePolicies;
import oracle.adf.model.connection.webservice.api.WebServicePolicyReferences;
import oracle.adf.model.connection.webservice.util.XmlUtil;
import oracle.adf.share.jndi.StringELRefAddr;
import oracle.j2ee.ws.common.soap.message.SOAPMessageContext;
import oracle.j2ee.ws.model.soap.SoapPortImpl;
import oracle.j2ee.ws.saaj.util.SSLUtil;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.soap.SoapPort;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Package-private implementation that reads and writes extensions on the Port it was built with;
 * subclasses reach that state through the protected accessors.
 */
@SuppressWarnings("unchecked")
class WebServiceInteractionImpl implements WebServiceInteraction {
  /**
   * Set only by the constructor and exposed only through getConnection; nothing in this class
   * reads it otherwise.
   */
  private WebServiceConnection connection;
  private Port port;

  protected WebServiceInteractionImpl(WebServiceConnection con, Port p) {
      connection = con;
      port = p;
  }
  
  protected WebServiceConnection getConnection() {
      return connection;
  }

  protected Port getPort() {
    return port;
  }

  /**
   * Reads the address from the SOAP extension, then passes it through
   * StringELRefAddr.checkAndResolveExpression, so an expression-valued address comes back resolved
   * rather than as stored.
   */
  public String getUrl() {
    String url = getSoapExt(port).getAddressUrl();
    url = (String)StringELRefAddr.checkAndResolveExpression(url);
    return url;
  }

  /**
   * Registers a new SoapPortImpl under the SOAP extension type when the port has none, so later
   * getSoapExt and getUrl calls find the address stored here.
   */
  public void setUrl(String uri) {
    Object soapExt = getSoapExt(port);
    if (soapExt == null) {
        soapExt = new SoapPortImpl();
        port.addExtension(SoapPort.EXTENSION_TYPE, soapExt);
    }
    ((SoapPort)soapExt).setAddressUrl(uri);
  }

  /**
   * Nothing is held open by this class, so closing has no work to do.
   */
  public void close() {
  }


  protected SoapPort getSoapExt() {
    return getSoapExt(getPort());
  }

  /**
   * Returns null when the port carries no SOAP extension; callers decide how to handle that.
   */
  protected static SoapPort getSoapExt(Port p) {
    return (SoapPort)p.getExtension(SoapPort.EXTENSION_TYPE);
  }
  
  /**
   * Null means the port has no colocation extension; a present extension's URI is returned as
   * stored.
   */
  protected String getColocationUri() {
      WebServiceColocation wscol = (WebServiceColocation)port.getExtension(WebServiceColocation.EXTENSION_TYPE);
      if (wscol != null) {
          return wscol.getUri();
      }
      return null;
  }

  /**
   * Call properties live on the port as a Properties extension under the serializer's type key,
   * and this returns null when none were stored.
   */
  protected Properties getCallProperties() {
    return (Properties)port.getExtension(WebServiceCallPropertiesSerializer.CALL_PROPERTIES_EXTENSION_TYPE);
  }
      
  /**
   * Each call builds a fresh document that is never given a root element, so the returned element
   * is owned by it but detached. Children are added in a fixed order: runtime, policy-references,
   * then operations. Each operation always gets a name attribute, but input and output only when
   * non-blank; an input name of "  " trims to length 0 and is omitted.
   */
  protected Element createRuntimeConfig() {
      XMLDocument runtimeConfig = new XMLDocument();    
      Element portInfo = runtimeConfig.createElement("port-info");
      
      Port p = getPort();

      Element portRuntimeConfig = createPortRuntimeConfig(p, runtimeConfig);
      portInfo.appendChild(portRuntimeConfig);

      Element policyRefs = createPolicyReferencesConfig(p, runtimeConfig);
      portInfo.appendChild(policyRefs);
      
      Element operationsInfo = runtimeConfig.createElement("operations");
      portInfo.appendChild(operationsInfo);
      
      // Operation entries follow the order the port returns its operations in.
      Operation[] ops = p.getOperations();
      for (int opIdx=0; opIdx<ops.length; opIdx++) {
        Operation op = ops[opIdx];
        Element operationInfo = runtimeConfig.createElement("operation");
        operationInfo.setAttribute("name", op.getOperationName());
        String input = op.getInputName();
        if(input!=null && input.trim().length() > 0){
          operationInfo.setAttribute("input", input);
        }
        String output = op.getOutputName();
        if(output!=null && output.trim().length() > 0) {
          operationInfo.setAttribute("output", output);
        }
        Element operationRuntimeConfig = createOperationRuntimeConfig(op, runtimeConfig);
        operationInfo.appendChild(operationRuntimeConfig);
        operationsInfo.appendChild(operationInfo);
      }
      return portInfo;
  }
  
  /**
   * Always returns an element, empty when the port has no policy-references extension or every
   * reference is disabled. Disabled references are skipped, and the rest keep the set's iteration
   * order, which is insertion order for WebServicePolicyReferencesImpl's LinkedHashSet.
   */
  private static Element createPolicyReferencesConfig(Port p, Document doc) {
      Element policyRefs = doc.createElement("policy-references");
      WebServicePolicyReferences wpr = (WebServicePolicyReferences) 
                        p.getExtension(WebServicePolicyReferences.EXTENSION_TYPE);
      
      if (wpr != null) {
          Set<PolicyReference> policyRefsSet = wpr.getPolicyReferences();
          Iterator<PolicyReference> it = policyRefsSet.iterator();
          while (it.hasNext()) {
              PolicyReference polRef = it.next();
              if (!polRef.isEnable()) {
                  continue;
              }
              
              Element policyRef = doc.createElement("policy-reference");
              policyRef.setAttribute("category", polRef.getCategory());
              policyRef.setAttribute("uri", polRef.getUri());
              policyRefs.appendChild(policyRef);
          }
      }
      return policyRefs;
  }
  
  /**
   * Applies the same enabled-only filter as createPolicyReferencesConfig, so this is true exactly
   * when that method would add at least one policy-reference child for this port.
   */
  protected boolean hasPolicyReferences(){
    WebServicePolicyReferences wpr = (WebServicePolicyReferences) 
      port.getExtension(WebServicePolicyReferences.EXTENSION_TYPE);
    if(wpr != null){
      Set<PolicyReference> policyRefs = wpr.getPolicyReferences();
      if(!policyRefs.isEmpty()){
        Iterator<PolicyReference> it = policyRefs.iterator();
        while(it.hasNext()){
          PolicyReference ref = it.next();
          if(ref.isEnable()){
            return true;
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Security is handled before reliability, which fixes their order under runtime. For each
   * feature the port's own policy element is used; if the port has none but some operation
   * declares that feature, an empty element of the same name is added instead. Example: no port
   * policies and one operation with reliability gives a runtime holding only an empty reliability
   * element.
   */
  private static Element createPortRuntimeConfig(Port p, Document doc) {
      Element portRuntime = doc.createElement("runtime"); 
      
      Element sec = null;
      Element rel = null;
      
      WebServicePolicies pols = (WebServicePolicies)p.getExtension(WebServicePolicies.EXTENSION_TYPE);
      if (pols != null) {
          sec = pols.getPolicy("security");
      }
      if (sec == null && hasAnyOperationConfigForFeature(p, "security")) {
          sec = doc.createElement("security");
      }
      // Goes through the helper so a null lookup result is skipped and a policy element owned by
      // another document is imported rather than appended directly.
      appendChild(portRuntime, sec);      
      
      if (pols != null) {
          rel = pols.getPolicy("reliability");
      }
      if (rel == null && hasAnyOperationConfigForFeature(p, "reliability")) {
          rel = doc.createElement("reliability");
      }
      appendChild(portRuntime, rel);      
      return portRuntime;
  }
  
  /**
   * True when any operation's policies extension declares the feature; every operation is
   * checked.
   */
  private static boolean hasAnyOperationConfigForFeature(Port p, String feature) {
    Operation[] ops = p.getOperations();
    for (int opIdx=0; opIdx<ops.length; opIdx++) {
        Operation op = ops[opIdx];
        WebServicePolicies pols = 
            (WebServicePolicies)op.getExtension(WebServicePolicies.EXTENSION_TYPE);
        if (pols != null && pols.hasPolicy(feature)) {
            return true;
        }
    }
    return false;
  }
  
  /**
   * Unlike the port level, no placeholder elements are made here: an operation without policies
   * yields an empty runtime element. importNode with deep=true copies the policy subtree, so the
   * element stored in the operation's extension stays where it is.
   */
  private static Element createOperationRuntimeConfig(Operation op, Document doc) {
      Element operationRuntime = doc.createElement("runtime"); 

      WebServicePolicies pols = 
          (WebServicePolicies)op.getExtension(WebServicePolicies.EXTENSION_TYPE);
      if (pols != null) {
          Element sec = pols.getPolicy("security");
          if (sec != null) {
            sec = (Element)doc.importNode(sec, true);
            operationRuntime.appendChild(sec);
          }

          Element rel = pols.getPolicy("reliability");
          if (rel != null) {
             rel = (Element)doc.importNode(rel, true);
             operationRuntime.appendChild(rel);
          }
      }
      return operationRuntime;
  }
  
  /**
   * Either argument being null makes this a no-op, which lets callers pass a policy lookup result
   * without checking it first.
   */
  private static void appendChild(Element parent, Element newChild) {
      if (parent != null && newChild != null) {
          Document parentDoc = parent.getOwnerDocument();
          
          if (newChild.getOwnerDocument() != parentDoc) {
              // a node from another document has to be imported first
              newChild = (Element)parentDoc.importNode(newChild, true);
          }
          parent.appendChild(newChild);
      }
  }
  
  /**
   * Prints the canonical XML form to standard output; any Throwable from canonicalizing or
   * printing is caught and dropped, so the caller never sees a failure.
   */
  protected static void dumpElement(Element w3cElem) {
      try {
          String str = XmlUtil.canonicalizeXml(w3cElem);
          System.out.println(str);
      }
      catch (Throwable t) {
      }
  }
  
  /**
   * User name and password are handled independently, and each is written only when the SOAP
   * extension exists and returns a non-null value. SOAPMessageContext and Map targets get three
   * keys per value (JAX-RPC, JAX-WS and a vendor key), while a Stub gets only the JAX-RPC key.
   */
  @SuppressWarnings({"unchecked", "deprecation"})
  protected void setupSecurityProperties(Object msgCtx) {
    SoapPort sParams = getSoapExt();
    String username = null;
    if (sParams != null) {
        username = sParams.getUsername();
    }
    if (username != null) {
      if (msgCtx instanceof SOAPMessageContext) {
        ((SOAPMessageContext)msgCtx).setProperty("javax.xml.rpc.security.auth.username", username);
        ((SOAPMessageContext)msgCtx).setProperty("javax.xml.ws.security.auth.username", username);
        ((SOAPMessageContext)msgCtx).setProperty("oracle.webservices.security.username", username);
      }
      else if (msgCtx instanceof Map) {
        ((Map)msgCtx).put("javax.xml.rpc.security.auth.username", username);
        ((Map)msgCtx).put("javax.xml.ws.security.auth.username", username);
        ((Map)msgCtx).put("oracle.webservices.security.username", username);
      }
      else if (msgCtx instanceof Stub) {
          ((Stub)msgCtx)._setProperty("javax.xml.rpc.security.auth.username", username);
      }
    }
    
    String password = null;
    if (sParams != null) {
        password = sParams.getPassword();
    }
    if (password != null) {
      if (msgCtx instanceof SOAPMessageContext) {
        ((SOAPMessageContext)msgCtx).setProperty("javax.xml.rpc.security.auth.password", password);
        ((SOAPMessageContext)msgCtx).setProperty("javax.xml.ws.security.auth.password", password);
        ((SOAPMessageContext)msgCtx).setProperty("oracle.webservices.security.password", password);
      }
      else if (msgCtx instanceof Map) {
        ((Map)msgCtx).put("javax.xml.rpc.security.auth.password", password);
        ((Map)msgCtx).put("javax.xml.ws.security.auth.password", password);
        ((Map)msgCtx).put("oracle.webservices.security.password", password);
      }
      else if (msgCtx instanceof Stub) {
          ((Stub)msgCtx)._setProperty("javax.xml.rpc.security.auth.password", password);
      }
    }
  }
  
  /**
   * Every proxy setting comes from the SOAP extension first and falls back to the matching JVM
   * system property; a setting still null after that is not written to the context.
   */
  @SuppressWarnings({"unchecked", "deprecation"})
  protected void setupProxyProperties(Object msgCtx) {
    SoapPort sParams = getSoapExt();
    Object propObject = null;
    
    //host
    propObject = sParams.getProxyHost();
    if (propObject == null) {
        propObject = System.getProperty("http.proxyHost");
    }
    if (propObject != null) {
        if (msgCtx instanceof SOAPMessageContext) {
            ((SOAPMessageContext)msgCtx).setProperty("oracle.webservices.proxyHost", propObject);
        }
        else if (msgCtx instanceof Map) {
            ((Map)msgCtx).put("oracle.webservices.proxyHost", propObject);
        }
        else if (msgCtx instanceof Stub) {
            ((Stub)msgCtx)._setProperty("oracle.webservices.proxyHost", propObject);
        }
    }
    
    //port
    int proxyPort = sParams.getProxyPort();
    // A non-positive port counts as unset and falls back to http.proxyPort. A value that fails to
    // parse, such as "abc", becomes -1 through the catch and is then not written.
    if (proxyPort <= 0) {
        try {
            Object portProp = System.getProperty("http.proxyPort");
            if (portProp != null) {
                proxyPort = Integer.parseInt(portProp.toString());
            }
        }
        catch (Exception ex) {proxyPort=-1;}
    }
    
    // the port is only set together with a host
    if (propObject != null && proxyPort > 0) {
        // propObject still holds the resolved host at this point, so this check must stay before
        // propObject is reused for the user name below. The port is written as a String.
        if (msgCtx instanceof SOAPMessageContext) {
            ((SOAPMessageContext)msgCtx).setProperty("oracle.webservices.proxyPort",
                                                               Integer.toString(proxyPort));
        }
        else if (msgCtx instanceof Map) {
            ((Map)msgCtx).put("oracle.webservices.proxyPort", Integer.toString(proxyPort));
        }
        else if (msgCtx instanceof Stub) {
            ((Stub)msgCtx)._setProperty("oracle.webservices.proxyPort", Integer.toString(proxyPort));
        }
    }
    
    //username
    propObject = sParams.getProxyUsername();
    // User name, password, auth type and realm each repeat the host pattern, with the extension
    // value winning over the http.proxy* system property.
    if (propObject == null) {
        propObject = System.getProperty("http.proxyUser");
    }
    if (propObject != null) {
        if (msgCtx instanceof SOAPMessageContext) {
            ((SOAPMessageContext)msgCtx).setProperty("oracle.webservices.proxyUsername",
                                                               propObject);
        }
        else if (msgCtx instanceof Map) {
            ((Map)msgCtx).put("oracle.webservices.proxyUsername", propObject);
        }
        else if (msgCtx instanceof Stub) {
            ((Stub)msgCtx)._setProperty("oracle.webservices.proxyUsername", propObject);
        }
    }
    
    //password
    propObject = sParams.getProxyPassword();
    if (propObject == null) {
        propObject = System.getProperty("http.proxyPassword");
    }
    if (propObject != null) {
        if (msgCtx instanceof SOAPMessageContext) {
            ((SOAPMessageContext)msgCtx).setProperty("oracle.webservices.proxyPassword",
                                                               propObject);
        }
        else if (msgCtx instanceof Map) {
            ((Map)msgCtx).put("oracle.webservices.proxyPassword", propObject);
        }
        else if (msgCtx instanceof Stub) {
            ((Stub)msgCtx)._setProperty("oracle.webservices.proxyPassword", propObject);
        }
    }
    
    //auth
    propObject = sParams.getProxyAuthType();
    if (propObject == null) {
        propObject = System.getProperty("http.proxyAuthType");
    }
    if (propObject != null) {
        if (msgCtx instanceof SOAPMessageContext) {
            ((SOAPMessageContext)msgCtx).setProperty("oracle.webservices.proxyAuthType",
                                                               propObject);
        }
        else if (msgCtx instanceof Map) {
            ((Map)msgCtx).put("oracle.webservices.proxyAuthType", propObject);
        }
        else if (msgCtx instanceof Stub) {
            ((Stub)msgCtx)._setProperty("oracle.webservices.proxyAuthType", propObject);
        }
    }
     
    //realm
    propObject = sParams.getProxyRealm();
    if (propObject == null) {
        propObject = System.getProperty("http.proxyAuthRealm");
    }
    if (propObject != null) {
        if (msgCtx instanceof SOAPMessageContext) {
            ((SOAPMessageContext)msgCtx).setProperty("oracle.webservices.proxyAuthRealm",
                                                               propObject);
        }
        else if (msgCtx instanceof Map) {
            ((Map)msgCtx).put("oracle.webservices.proxyAuthRealm", propObject);
        }
        else if (msgCtx instanceof Stub) {
            ((Stub)msgCtx)._setProperty("oracle.webservices.proxyAuthRealm", propObject);
        }
    }
  }
  
  /**
   * Does nothing unless a trust store or key store name is non-empty. Exceptions raised while
   * building the socket factory propagate to the caller unchanged.
   */
  @SuppressWarnings({"unchecked", "deprecation"})
  protected void setupSslProperties(Object msgCtx) 
                      throws NoSuchAlgorithmException, KeyManagementException, IOException,
                             CertificateException, UnrecoverableKeyException, KeyStoreException {
    SoapPort sParams = getSoapExt();
    
    String trustStoreFileName = sParams.getTrustStoreFileName();
    String keyStoreFileName = sParams.getKeyStoreFileName();
    
    if (!isEmpty(trustStoreFileName) || !isEmpty(keyStoreFileName)) {
        SSLSocketFactory factory = null;
        
        // Both names must start with "kss:" to use the key store service variant, which also
        // passes the key alias. Every other combination builds stores from files, and an empty
        // name becomes a null File. Example: trust "/t.jks" with key "" gives a trust file and no
        // key store.
        if (trustStoreFileName != null && trustStoreFileName.startsWith("kss:") && 
            keyStoreFileName != null && keyStoreFileName.startsWith("kss:")) {
            //using KSS
            factory = SSLUtil.createSSLSocketFactory(trustStoreFileName, 
                                                     sParams.getTrustStorePassword(),
                                                     "KSS",
                                                     null,
                                                     keyStoreFileName,
                                                     sParams.getKeyStorePassword(),
                                                     "KSS",
                                                     null,
                                                     sParams.getKeyPassword(),
                                                     sParams.getKeyStoreKeyAlias(),
                                                     null);
        }
        else {
            //using file system
            factory = SSLUtil.createSSLSocketFactory(isEmpty(trustStoreFileName) ? null : new File(trustStoreFileName),
                                                     sParams.getTrustStorePassword(), 
                                                     sParams.getTrustStoreType(),
                                                     sParams.getTrustStoreKeyType(),
                                                     isEmpty(keyStoreFileName) ? null : new File(keyStoreFileName),
                                                     sParams.getKeyStorePassword(),
                                                     sParams.getKeyStoreType(),
                                                     sParams.getKeyStoreKeyType(),
                                                     sParams.getKeyPassword(),
                                                     null);
        }
        
        // The finished factory is stored under the transport socket-factory key for whichever of
        // the three context types is given.
        if (msgCtx instanceof SOAPMessageContext) {
            ((SOAPMessageContext)msgCtx).setProperty("oracle.soap.transport.sslSocketFactory", factory);
        }
        else if (msgCtx instanceof Map) {
            ((Map)msgCtx).put("oracle.soap.transport.sslSocketFactory", factory);
        }
        else if (msgCtx instanceof Stub) {
            ((Stub)msgCtx)._setProperty("oracle.soap.transport.sslSocketFactory", factory);
        }
    }
  }
  
  /**
   * Copies every stored call property onto the context, in the Properties key-set iteration order.
   * Values come from getProperty, so a non-String value reads as null and is copied as null.
   */
  protected void setupCallProperties(Object msgCtx) {
    Properties props = getCallProperties();
    if (props != null) {
        Iterator iterator = props.keySet().iterator();
        while (iterator.hasNext()) {
            String propKey = (String)iterator.next();
            Object propVal = props.getProperty(propKey);
            
            //convert some properties values to their boolean type values
            if ("oracle.webservices.preemptiveBasicAuth".equals(propKey) ||
                "oracle.webservices.donotChunk".equals(propKey) ||
                "oracle.webservices.mtomSupport".equals(propKey) ||
                "oracle.webservices.mtomDotnetHeaderStyle".equals(propKey) ||
                "oracle.webservices.dimeEncodeMessagesWithAttachments".equals(propKey) ||
                "disable.must.understand".equals(propKey) ||
                "oracle.webservices.streaming.outgoing.attachments".equals(propKey) ||
                "oracle.webservices.streaming.incoming.attachments".equals(propKey) ||
                "javax.xml.ws.session.maintain".equals(propKey) ||
                "oracle.webservices.session.maintain".equals(propKey)) {
                // Listed flags are normalized to Boolean: "Yes" becomes TRUE and "0" becomes
                // FALSE. Unrecognized text such as "maybe" becomes null, and that null is what
                // gets written.
                propVal = toBoolean(propVal);
            }
            // Only the replyTo address goes through expression resolution, and only when its text
            // contains "${".
            if ("oracle.webservices.wsaddressing.replyTo".equals(propKey) && 
                propVal != null && 
                propVal.toString().indexOf("${") >= 0) {
                //EL resolution
                propVal = StringELRefAddr.checkAndResolveExpression(propVal.toString());
            }
            if (msgCtx instanceof SOAPMessageContext) {
                ((SOAPMessageContext)msgCtx).setProperty(propKey, propVal);
            }
            else if (msgCtx instanceof Map) {
                ((Map)msgCtx).put(propKey, propVal);
            }
            else if (msgCtx instanceof Stub) {
                ((Stub)msgCtx)._setProperty(propKey, propVal);
            }
        } //while (iterator.hasNext())
    }
  }
  
  /**
   * Whitespace is not empty here: "  " returns false.
   */
  private boolean isEmpty(String str) {
    return (str == null || str.length() == 0);
  }
  
  /**
   * Strings are matched case-insensitively against true/yes/1 and false/no/0. Any other string,
   * and any type other than Boolean or String (an Integer 1, for example), yields null.
   */
  private Boolean toBoolean(Object o) {
      if (o == null) {
          return null;
      }
      Boolean bool = null;
      if (o instanceof Boolean) {
          bool = (Boolean)o;
      }
      else if (o instanceof String) {
          String strVal = (String)o;
          if ("true".equalsIgnoreCase(strVal) ||
              "yes".equalsIgnoreCase(strVal) ||
              "1".equalsIgnoreCase(strVal)) {
              bool = Boolean.TRUE;
          }
          else if ("false".equalsIgnoreCase(strVal) ||
                   "no".equalsIgnoreCase(strVal) ||
                   "0".equalsIgnoreCase(strVal)) {
              bool = Boolean.FALSE;
          }
      }
      return bool;
  }
}
