/*
 * Sends a SOAP message to one operation of a web-service port and returns the reply. Each execute
 * call builds a Dispatch in MESSAGE mode through createDispatch. createDispatch fills the
 * Dispatch's request context with the endpoint, the SOAP action, the policy subject, the security,
 * proxy, SSL and call settings, and a WS-Addressing action. The caller's overrides are merged in
 * last by addToMap, so they win over those values. The ServiceDelegate that holds the port's
 * binding is created on first use and shared by later calls until close clears it.
 */
package oracle.adf.model.connection.webservice.impl;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Iterator;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.Service;
import javax.xml.ws.spi.ServiceDelegate;

import oracle.adf.model.connection.webservice.api.SaajInteraction;
import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.model.connection.webservice.util.JndiUtil;
import oracle.adf.model.connection.webservice.util.PolicyUtil;
import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.PolicyBinding;
import oracle.integration.platform.common.mgmt.PolicyCacheImpl;
import oracle.j2ee.ws.client.jaxws.OracleDispatchImpl;
import oracle.j2ee.ws.common.jaxws.ServiceDelegateImpl;
import oracle.j2ee.ws.common.wsm.WSMPolicyHelper;
import oracle.webservices.OracleService;
import oracle.webservices.addressing.AddressingHelper;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.soap.SoapOperation;
import oracle.wsm.policy.util.ResourcePattern;

public class SaajInteractionImpl extends WebServiceInteractionImpl
implements SaajInteraction {

  /**
   * Attribute read from the input message to find an explicit WS-Addressing action; a non-empty
   * value takes precedence over the action generated in createDispatch.
   */
  private static final QName WSAW_ACTION_QNAME =
        new QName("http://www.w3.org/2006/05/addressing/wsdl", "Action");
  
  /**
   * Operation whose input message, output message and SOAP extension decide the binding URI, the
   * SOAP action, the addressing action and the reliable-messaging flag.
   */
  private Operation operation;
  /**
   * Created lazily by createDispatch, then reused by every later call; close sets it back to null
   * so the next call builds a new one.
   */
  private ServiceDelegate serviceDelegate = null;

  SaajInteractionImpl(WebServiceConnection connection,
                      Port port,
                      Operation operation) {
    super(connection, port);
    this.operation = operation;
  }

  @Override
  public SOAPMessage execute(SOAPMessage message) throws SOAPException,
                                                         IOException,
                                                         GeneralSecurityException {
    // Passes no overrides; addToMap returns at once when the map is null.
    return execute(message,null);
  }


  /**
   * The overrides are merged only after createDispatch has filled the context, so a key given here
   * replaces or extends what the setup placed there. A failure of type IOException,
   * GeneralSecurityException or RuntimeException is logged together with the outgoing message and
   * rethrown unchanged.
   */
  @Override
  public SOAPMessage execute(SOAPMessage message, Map<String,Object> additionalOverrideRC) throws SOAPException,
                                                         IOException,
                                                         GeneralSecurityException {
      try {
          // createDispatch runs on every call, so the context is rebuilt from the connection's
          // current settings each time.
          Dispatch<SOAPMessage> dispatch = createDispatch();
          addToMap(dispatch.getRequestContext(), additionalOverrideRC);
          return dispatch.invoke(message);
      } catch (java.io.IOException e) {
          WebServiceConnectionMessages.debugExecuteFailure(message,e);
          throw e;
      } catch (GeneralSecurityException e) {    
          WebServiceConnectionMessages.debugExecuteFailure(message,e);
          throw e;        
      } catch (RuntimeException e) {
          WebServiceConnectionMessages.debugExecuteFailure(message, e);
          throw e;
      }
  }

  /**
   * Steps run in this order: pick the binding URI, create the delegate if needed, create and
   * possibly wrap the Dispatch, set the SOAP action, run setupRequestContext, set the addressing
   * action, then set the reliable-messaging flag.
   */
  protected Dispatch<SOAPMessage> createDispatch() throws KeyManagementException, NoSuchAlgorithmException,
                                                          CertificateException,
                                                          UnrecoverableKeyException, KeyStoreException,
                                                          IOException {
    QName serviceQName = getPort().getService().getName();
    QName portQName = getPort().getName();
    String endpointAddress = getUrl();

    // Default binding URI. It is replaced only when the input message's prototype reports version
    // 2; any exception while reading that value, such as a missing extension, keeps this default.
    String bindingId = "http://schemas.xmlsoap.org/wsdl/soap/http";
    try {
    int soapVersion = ((MessagePrototype)operation.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE)).getSoapVersion();
    if (soapVersion == 2) 
      bindingId = "http://www.w3.org/2003/05/soap/bindings/HTTP/";

    } catch (Throwable t) { } // a SOAP 1.1 port

    // The port is registered only once, when the delegate is created. Later calls reuse that
    // registration and its binding URI.
    if (serviceDelegate == null) {
        serviceDelegate = new ServiceDelegateImpl(null, serviceQName, OracleService.class);
        serviceDelegate.addPort(portQName, bindingId, endpointAddress);
    }
    
    Object o = serviceDelegate.createDispatch(portQName, SOAPMessage.class,
                                         Service.Mode.MESSAGE);
    // A dispatch of the platform implementation type is wrapped together with this interaction's
    // connection and port; a dispatch of any other type is used as returned.
    if (o instanceof OracleDispatchImpl) {
        o = (Dispatch<SOAPMessage>)new ConnectionDispatch<SOAPMessage>((OracleDispatchImpl)o, this.getConnection(), this.getPort());
    }
    Map<String,Object> requestContext = ((Dispatch)o).getRequestContext();
    String soapAction = null;
    SoapOperation soapOperation = (SoapOperation)operation.getExtension(SoapOperation.EXTENSION_TYPE);
    // The SOAP action is set, and its use switched on, only when the operation has a SOAP
    // extension with a non-null action.
    if (soapOperation != null) {
      soapAction = soapOperation.getSoapAction();
      if (soapAction != null) {
        requestContext.put(BindingProvider.SOAPACTION_URI_PROPERTY,
                           soapAction);
        requestContext.put(BindingProvider.SOAPACTION_USE_PROPERTY,
                           true);
      }     
    }   
    
    
    // The endpoint, policy and transport settings go in after the SOAP action and before the
    // addressing action.
    setupRequestContext(requestContext);

    /*
     * First look for WS-Addressing action. If not found, generate action from
     * target namespace and port type name.
     */
    String outgoingAction = null;
      
    Object wsawAction = operation.getInputMessage().getExtensionAttribute(WSAW_ACTION_QNAME); 
    if (wsawAction != null && wsawAction.toString().length() > 0) {
      outgoingAction = wsawAction.toString();
    }

    // Generated action: port namespace + "/" if missing + port type local name (or port local name
    // when there is no port type) + "/" + input message local name + "Request". Example: namespace
    // "urn:x", port type "PT", message "M" gives "urn:x/PT/MRequest".
    if (outgoingAction == null) {
        QName portName = operation.getPort().getName(); 
        if (portName != null) {
            outgoingAction = portName.getNamespaceURI();

            if (!outgoingAction.endsWith("/"))
                outgoingAction = outgoingAction + "/";

            QName portTypeame = operation.getPort().getPortTypeName(); 
            if (portTypeame != null) {
                outgoingAction = outgoingAction + portTypeame.getLocalPart();
            }
            else {
                outgoingAction = outgoingAction + portName.getLocalPart();
            }
            
            if (operation.getInputMessage() != null && operation.getInputMessage().getMessageQName() != null) {
                String messageName = operation.getInputMessage().getMessageQName().getLocalPart(); 
                if (messageName != null) {
                    outgoingAction = outgoingAction + "/" + messageName + "Request";
                }
            }
        }
    }
      
    // When the operation's port has no name and there is no explicit action, outgoingAction stays
    // null and is passed on as null.
    AddressingHelper.setOutgoingAction(requestContext, outgoingAction);

    // The reliable-messaging offer override is switched on only when the output message carries a
    // prototype extension.
    Object o2 = operation.getOutputMessage().
            getExtension(MessagePrototype.EXTENSION_TYPE);
    if (o2 != null)
        requestContext.put("oracle.j2ee.ws.reliable-messaging.offer.override"
                           , true);

    return (Dispatch<SOAPMessage>)o;
  }


  /**
   * Places the endpoint URL and a policy subject model built from the port into the context, then
   * applies the security, proxy, SSL and call settings. A policy resource pattern is added only if
   * one is registered or cached.
   */
  protected void setupRequestContext(Map<String, Object> requestContext) throws NoSuchAlgorithmException,
                                                                                KeyManagementException,
                                                                                java.io.IOException,
                                                                                CertificateException,
                                                                                UnrecoverableKeyException,
                                                                                KeyStoreException {
    QName serviceQName = getPort().getService().getName();
    QName portQName = getPort().getName();
    String endpointAddress = getUrl();

    // set the actual endpoint
    requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY,
                       endpointAddress);
    
    // add a URI that looks like a fabric binding then add the wsbinding policy 
    // subject model to the request
    String portName = portQName.getLocalPart();
    String namespaceURI = portQName.getNamespaceURI();
    String serviceName = serviceQName.getLocalPart();
    // Example: port namespace "urn:x", service "S", port "P" gives "urn:x#wsdl.endpoint(S/P)".
    String portUri = namespaceURI + "#wsdl.endpoint(" + serviceName + "/" +
               portName + ")";
    
    // The connection's JNDI name is passed for both of the last two parameters.
    PolicySubject wsBindingModel = PolicyUtil.createWsBindingModel(getPort(),
                               serviceQName, portQName, 
                               portUri, getConnection().getJndiName().toString(),
                               getConnection().getJndiName().toString());
    
    requestContext.put("oracle.jaxws.dispatch.policy.subject",wsBindingModel);
    requestContext.put("oracle.webservices.sdo.isAdfClient",true);

    // These four run before the policy lookup, so their settings stay in the context even if the
    // lookup below fails.
    setupSecurityProperties(requestContext);
    setupProxyProperties(requestContext);
    setupSslProperties(requestContext);
    setupCallProperties(requestContext);
    try {
          ResourcePattern policySubject = 
            WSMPolicyHelper.createWSConnectionResourcePattern(JndiUtil.getApplicationName(),
                                         getConnection().getJndiName().toString(),
                                         serviceQName,
                                         portName);
      // The resource pattern is attached when either the policy helper reports it registered or
      // the cache holds a binding for the subject model built above.
      PolicyBinding pbinding = PolicyCacheImpl.getPolicyCache().lookupPolicyBinding(wsBindingModel);
      WebServiceConnectionMessages.debugMessage(this+" lookup pbinding="+pbinding);
      if (WSMPolicyHelper.isPolicySubjectRegistered(policySubject) ||
        pbinding != null) {
        requestContext.put("oracle.jaxws.dispatch.policy.subject.resource",
                           policySubject);
                       
        WebServiceConnectionMessages.debugMessage("put PolicySubjectResourcePattern to RequestContext for " +
                                policySubject);
         
      }
    } catch (Exception e)  {
      // Failures in building or looking up the pattern are only logged; the context keeps
      // everything set above, but without the resource pattern.
      WebServiceConnectionMessages.debugExceptionMessage("failed to create PolicySubjectResourcePattern", 
       e);              
    }
  }

  @Override
  public void close() {
    // Dropping the delegate makes the next execute create it again and register the port anew.
    super.close();
    serviceDelegate = null;
  }

  // Merges additional into original: nested maps are merged, collections are appended, other values replaced.
  private void addToMap(Map original, Map additional){
    try {
        if (original == null || additional == null) return;
        
        Map<String,Object> oMapCtx = (Map<String,Object>)original;
        Map<String,Object> aMapCtx = (Map<String,Object>)additional;  

        String keyName;
        Object addObj;
        Object propObj;
        
        // Keys are cast to String. Any exception, such as a non-String key or an unmodifiable
        // collection, ends the merge silently, and keys already handled stay merged.
        for(Iterator i = aMapCtx.keySet().iterator();i.hasNext();){
          keyName = (String)i.next();
          addObj = aMapCtx.get(keyName);
          propObj = oMapCtx.get(keyName);
          
          // Example: original {"h": [a]} with additional {"h": [b]} gives {"h": [a, b]}; two maps
          // under the same key are merged recursively by the same rules.
          if (propObj instanceof Map && addObj instanceof Map) {
            addToMap((Map)propObj,(Map)addObj);
          }
          else if (propObj instanceof java.util.Collection && addObj instanceof java.util.Collection) {
             ((java.util.Collection) propObj).addAll((java.util.Collection) addObj);
          } else {
            // Also reached when the original has no entry or the two values differ in kind; the
            // additional value, even null, replaces the original one.
            oMapCtx.put(keyName,addObj);
          }
        }
    } catch (Exception e) {}
  }
}
