/*
 * Holds a named web service connection built from a WSDL and hands out objects for calling its
 * services. A constructor either adopts a given model and registers extension serializers on its
 * factory, or loads the WSDL and builds a full annotated model or a minimal one from the services,
 * ports, bindings and SOAP elements. Callers get SAAJ interactions cached per port and operation
 * in one shared map, and JAX-RPC interactions cached per port in maps kept per thread and also
 * recorded in a shared list. They can also get JAX-WS proxies from a service delegate that is
 * created lazily and set up from a matched SOAP port. Advertised policies are read from model
 * extensions on the first getPolicy lookup, and cleanup drops the delegate, closes the tracked
 * interactions and empties the caches.
 */
package oracle.adf.model.connection.webservice.impl;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.directory.Attributes;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Service;

import oracle.adf.model.connection.webservice.api.JaxRpcInteraction;
import oracle.adf.model.connection.webservice.api.SaajInteraction;
import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.model.connection.webservice.util.MddsUtil;
import oracle.adf.model.connection.webservice.util.PolicyUtil;
import oracle.adf.model.connection.webservice.util.WsdlUtil;
import oracle.j2ee.ws.common.jaxws.ServiceDelegateImpl;
import oracle.j2ee.ws.mdds.ModuleBuilder;
import oracle.j2ee.ws.mdds.util.WSDLUtils;
import oracle.j2ee.ws.model.soap.SoapOperationImpl;
import oracle.j2ee.ws.model.soap.SoapPortImpl;
import oracle.j2ee.ws.model.soap.SoapSerializer;
import oracle.j2ee.ws.wsdl.conn.ConnectionConfig;
import oracle.webservices.OracleService;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.soap.SoapPort;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.wsdl.extensions.PolicyExtension;

/**
 * WebService implementation of Connection interface
 */
public class WebServiceConnectionImpl extends WebServiceConnectionConfig implements WebServiceConnection {
  /**
   * Set by both constructor paths and never null afterwards; its string form starts every SAAJ and
   * JAX-RPC cache key, so interactions from different connections never share a key.
   */
  private Name jndiName;

  /**
   * Stays null until the first getPolicy call with a non-null uri; initPolicy then builds it once,
   * and neither cleanup nor any later call rebuilds it.
   */
  private Collection<IPolicy> policies = null;

  /**
   * Shared by all threads and keyed as "jndiName-portQName-operationName", for example
   * "ws/Conn-{urn:x}P1-getOrder".
   */
  private ConcurrentHashMap<String, SaajInteraction> saajInteractionMap = new ConcurrentHashMap<String, SaajInteraction>();

  // Per-thread map of JaxRpcInteractions keyed by connection and port name
  private ThreadLocal JaxRpcInteractionMapLocal = new ThreadLocal() {

    // Called once per thread on its first get, so each thread starts with its own empty map and
    // JAX-RPC interactions are never shared between threads.
    @Override
    protected synchronized Object initialValue() {
      return new ConcurrentHashMap<String, JaxRpcInteraction>();
    }
  };

  /**
   * Registry of every per-thread map handed out, so that clearPS and dumpString can reach
   * interactions created by other threads; copy-on-write lets them iterate while other threads add
   * maps.
   */
  private Collection<ConcurrentHashMap<String, JaxRpcInteraction>> jaxrpcMC = new CopyOnWriteArrayList<ConcurrentHashMap<String, JaxRpcInteraction>>();

  private Service _storedService;

  /*
   * ServiceDelegate created lazily by getJaxWSPort and reused for later proxies.
   */
  private ServiceDelegateImpl _jaxwsServiceDelegate;

  // ===========================================================================
  // ========== Constructors ===================================================
  // ===========================================================================

  public WebServiceConnectionImpl(Name name, URL wsdl, ConnectionConfig config,
                                  Model model, Definition wsdlDef,
                                  QName defaultService) throws SerializationException,
                                                               IllegalAccessException,
                                                               InstantiationException,
                                                               ClassNotFoundException
  {
    // Defaults to the full annotated model, services declared directly in the WSDL only, and no
    // service advertised policy.
    this(name, wsdl, config, model, wsdlDef, defaultService, false);
  }

  public WebServiceConnectionImpl(Name name, URL wsdl, ConnectionConfig config,
                                  Model model, Definition wsdlDef,
                                  QName defaultService,
                                  boolean buildMinimalModel) throws SerializationException,
                                                                   IllegalAccessException,
                                                                   InstantiationException,
                                                                   ClassNotFoundException
  {
    // Adds the default of ignoring services that come from imported WSDL documents.
    this(name, wsdl, config, model, wsdlDef, defaultService, buildMinimalModel,
         false);
  }

  public WebServiceConnectionImpl(Name name, URL wsdl, ConnectionConfig config,
                                  Model model, Definition wsdlDef,
                                  QName defaultService,
                                  boolean buildMinimalModel,
                                  boolean withAllImportServices) throws SerializationException,
                                                                        IllegalAccessException,
                                                                        InstantiationException,
                                                                        ClassNotFoundException
  {
    // Adds the default of leaving out service advertised policy extensions.
    this(name, wsdl, config, model, wsdlDef, defaultService, buildMinimalModel,
         withAllImportServices, false);
  }

  /**
   * Main constructor that the others chain to; the three flags matter only when no model is
   * passed, since a supplied model is used as it is.
   */
  public WebServiceConnectionImpl(Name name, URL wsdl, ConnectionConfig config,
                                  Model model, Definition wsdlDef,
                                  QName defaultService,
                                  boolean buildMinimalModel,
                                  boolean withAllImportServices,
                                  boolean withSvcAdvPolicy) throws SerializationException,
                                                                   IllegalAccessException,
                                                                   InstantiationException,
                                                                   ClassNotFoundException
  {
    super();
    // Any exception here is logged and rethrown wrapped in SerializationException, including the
    // IllegalArgumentException raised for a null name or wsdl.
    try {
      if (name == null) {
        throw new IllegalArgumentException("name=null");
      }
      if (wsdl == null) {
        throw new IllegalArgumentException("wsdl=null");
      }
      this.jndiName = name;
      this.wsdlStr = wsdl.toExternalForm();
      this.defaultServiceName = defaultService;

      // With no model given, the WSDL definition is loaded from the URL using config, unless the
      // caller already supplied the parsed definition.
      if (model == null) {
        if (wsdlDef == null) {
          wsdlDef = WsdlUtil.loadWsdl(wsdl, config);
        }
        if (buildMinimalModel) {
          buildMinimalModel(wsdlDef, withAllImportServices, withSvcAdvPolicy);
        } else {
          // The full path loads the model for the default service and then annotates it through
          // ModuleBuilder, which is handed this connection as well as the definition and config.
          this.model = mddsFactory.loadModel(wsdlDef, defaultService);

          ModuleBuilder moduleBuilder =
            new ModuleBuilder(wsdlDef, new HashMap(), this);
          moduleBuilder.annotateModel(this.model, config);
        }
      } else {
        // The adopted model's factory gets the connection's own extension serializers registered,
        // so it can handle the extension types this connection uses.
        this.model = model;
        Factory factory = model.getFactory();
        factory.registerSerializer(new JaxRpcSerializer());
        factory.registerSerializer(new WebServicePolicySerializer());
        factory.registerSerializer(new WebServicePolicyReferencesSerializer());
        factory.registerSerializer(new WebServiceCallPropertiesSerializer());
        factory.registerSerializer(new WebServiceColocationSerializer());
        factory.registerSerializer(new ServiceAdvertisedPolicySerializer());
        factory.registerSerializer(new ServiceAdvertisedPolicyReferenceSerializer());

      }

    } catch (Exception x) {
      // When the failure happens before wsdlStr is assigned, the logged value is whatever the
      // field held before, not this wsdl.
      WebServiceConnectionMessages.debugConnectionDTCreateFailure(name,
                                                                  this.wsdlStr,
                                                                  config,
                                                                  model,
                                                                  wsdlDef,
                                                                  defaultService,
                                                                  x);
      throw new SerializationException(x);
    }
  }

  /**
   * Creates a connection from a JNDI reference.
   * 
   * @param ref
   */
  public WebServiceConnectionImpl(Name name,
                                  Reference ref) throws SerializationException,
                                                        IllegalAccessException,
                                                        InstantiationException,
                                                        ClassNotFoundException
  {
    super();
    try {
      if (name == null) {
        throw new IllegalArgumentException("name=null");
      }
      if (ref == null) {
        throw new IllegalArgumentException("reference=null");
      }
      this.jndiName = name;

      // All state except the JNDI name comes from the reference through the superclass.
      super.setReference(ref);

    } catch (SerializationException sx) {
      // A SerializationException is logged and rethrown unchanged; every other exception is logged
      // and wrapped so that callers see a single checked type.
      WebServiceConnectionMessages.debugConnectionCreateFailure(name,
                                                                this.wsdlStr,
                                                                null, model,
                                                                null, null,
                                                                sx);
      throw sx;
    } catch (Exception x) {
      WebServiceConnectionMessages.debugConnectionCreateFailure(name,
                                                                this.wsdlStr,
                                                                null, model,
                                                                null, null,
                                                                x);
      throw new SerializationException(x);
    }
  }

  // ===========================================================================
  // ========== Accessor and Mutator methods ===================================
  // ===========================================================================

  @Override
  public Name getJndiName() {
    return jndiName;
  }

  @Override
  public oracle.webservices.model.Service getDefaultService() {
    // Returns null when there is no model yet or no default service name is set.
    oracle.webservices.model.Service mddsService = null;
    if (model != null && defaultServiceName != null) {
      mddsService = model.getService(defaultServiceName);
    }
    return mddsService;
  }

  @Override
  public void setDefaultService(QName defaultService) {
    // The name is only stored; getDefaultService resolves it against the model on each call, so
    // the change shows up on the next lookup.
    this.setDefaultServiceName(defaultService);
  }

  /**
   * MDDS load of the WSDL can take a while. In case of JAXWS based MDDS, this
   * method builds a minimal model without annotating it.
   * 
   * @param wsdldef
   * @param withAllImportServices Set to true in order to build a minimal model
   *                              that uses all the service elements found in
   *                              the wsdl document, even if they are imported.
   * @param withSvcAdvPolicy      Set to true in order to include any service
   *                              advertised policy elements
   */
  private void buildMinimalModel(Definition wsdldef,
                                 boolean withAllImportServices,
                                 boolean withSvcAdvPolicy) throws Exception {
    // Either walks every service, including those from imported documents, or only the services
    // declared in this definition; the model is filled without annotation.
    Iterator serviceiter;
    if (withAllImportServices) {
      serviceiter = wsdldef.getAllServices().values().iterator();
    } else {
      serviceiter = wsdldef.getServices().values().iterator();
    }
    // Each WSDL service becomes a model service, and each of its ports becomes a model port with
    // binding and port type names, a SOAP address extension and one operation per binding
    // operation.
    while (serviceiter.hasNext()) {
      javax.wsdl.Service wsdlsvc = (javax.wsdl.Service)serviceiter.next();
      // Create Service
      oracle.webservices.model.Service mddssvc =
        addService(wsdlsvc.getQName());
      // Iterate through ports
      Iterator portiter = wsdlsvc.getPorts().values().iterator();
      while (portiter.hasNext()) {
        Port port = (Port)portiter.next();
        // Create port
        oracle.webservices.model.Port mddsport =
          mddssvc.addPort(port.getName());
        // set binding name
        QName binding = port.getBinding().getQName();
        // Binding and port type names are copied only when present, so a port can end up without
        // them and the name-based lookups in findSoapPort then skip those tests.
        if (binding != null)
          mddsport.setBindingName(binding);
        // set porttype name
        if (port.getBinding().getPortType() != null) {
          QName porttype = port.getBinding().getPortType().getQName();
          if (porttype != null)
            mddsport.setPortTypeName(porttype);
        }
        // port extension
        SOAPAddress soapaddress =
          (SOAPAddress)WSDLUtils.getExtensibilityElement(port.getExtensibilityElements(),
                                                         SOAPAddress.class);
        // Only ports that carry a SOAP address get the SOAP port extension holding the location
        // URI.
        if (soapaddress != null) {
          SoapPortImpl soapportimpl =
            new SoapPortImpl(soapaddress.getLocationURI());
          mddsport.addExtension(SoapSerializer.SOAP_EXTENSION_TYPE,
                                soapportimpl);
        }
        // iterate operations
        Iterator operiter =
          port.getBinding().getBindingOperations().iterator();
        while (operiter.hasNext()) {
          BindingOperation bindop = (BindingOperation)operiter.next();
          // A missing binding input or output is recorded with an empty name instead of null.
          Operation op =
            mddsport.addOperation(bindop.getName(),
                                  bindop.getBindingInput() == null ?
                                  "" : bindop.getBindingInput().getName(),
                                  bindop.getBindingOutput() == null ?
                                  "" : bindop.getBindingOutput().getName());

          // operation extension
          SOAPOperation soapop =
            (SOAPOperation)WSDLUtils.getExtensibilityElement(bindop.getExtensibilityElements(),
                                                             SOAPOperation.class);
          // The SOAP action URI is kept as an operation extension only when the binding operation
          // declares one.
          if (soapop != null) {
            SoapOperationImpl soapopimpl =
              new SoapOperationImpl(soapop.getSoapActionURI());
            op.addExtension(SoapSerializer.SOAP_EXTENSION_TYPE, soapopimpl);
          }
        }
      }
    }
    
    // add policy attach extensions to the model
    if (withSvcAdvPolicy) {
        // Policy elements at the definition level are attached only after all services are built,
        // and only when requested.
        addPolicyExtensions(getModel(), wsdldef.getExtensibilityElements()); 
    }
    
  }

  /**
   * Returns a cached SaajInteraction for an Operation. The SaajInteraction can be used to make
   * one or more Web Service calls
   * 
   * @return SaajInteraction
   */
  @Override
  public SaajInteraction getSaajInteraction(Operation oper) {
    // Returns null for a null operation; otherwise it returns the cached interaction for the key,
    // or builds and stores one, which later calls reuse until cleanup empties the map.
    WebServiceConnectionMessages.debugGetSaajInteraction(oper);
    SaajInteraction saajIntr = null;
    if (oper != null) {
      // Keys combine the JNDI name, port name and operation name, so operations with the same name
      // on different ports get separate cached interactions.
      String operName = getJndiName() + "-" + oper.getPort().getName() + "-" + oper.getName();
      saajIntr = saajInteractionMap.get(operName);
      if (saajIntr == null) {
        synchronized (saajInteractionMap) {
          saajIntr = new SaajInteractionImpl(this, oper.getPort(), oper);
          saajInteractionMap.put(operName, saajIntr);
        }
      }
    }
    WebServiceConnectionMessages.debugGetSaajInteractionResult(oper,
                                                               saajIntr);
    return saajIntr;
  }

  /**
   * Returns a (thread-local) JaxRpcInteraction for a Port. The JaxRpcInteraction can be used to make
   * one or more Web Service calls
   * 
   * @return JaxRpcInteraction
   */
  @Override
  public JaxRpcInteraction getJaxRpcInteraction(oracle.webservices.model.Port port) {
    // For a port named {urn:x}P1 on connection ws/Conn the key is "ws/Conn-{urn:x}P1"; a null port
    // gives null and registers nothing.
    WebServiceConnectionMessages.debugGetJaxRpcInteraction(port);
    JaxRpcInteraction jaxRpcIntr = null;
    if (port != null) {
      String pname = getJndiName() + "-" + port.getName();
      ConcurrentHashMap<String, JaxRpcInteraction> jaxrpcmap =
        (ConcurrentHashMap<String, JaxRpcInteraction>)JaxRpcInteractionMapLocal.get();
      // No lock is needed for the lookup and insert, since the map belongs to the calling thread.
      jaxRpcIntr = jaxrpcmap.get(pname);
      if (jaxRpcIntr == null) {
        jaxRpcIntr = new JaxRpcInteractionImpl(this, port);
        jaxrpcmap.put(pname, jaxRpcIntr);
      }
      // Each thread's map is recorded once so that cleanup can close interactions created by every
      // thread, not only the calling one. The list is a copy-on-write list shared across threads.
      synchronized (jaxrpcMC) {
        if (!jaxrpcMC.contains(jaxrpcmap)) {
          jaxrpcMC.add(jaxrpcmap);
        }
      }
    }
    WebServiceConnectionMessages.debugGetJaxRpcInteractionResult(port,
                                                                 jaxRpcIntr);
    return jaxRpcIntr;
  }

  /**
   * Returns a (thread-local) JaxRpcInteraction for a Service and binding.
   */
  @Override
  public JaxRpcInteraction getJaxRpcInteraction(QName service,
                                                QName bindingQName) {
    // Picks the port of the named service whose binding matches; when none matches, the port is
    // null and so is the result.
    WebServiceConnectionMessages.debugGetJaxRpcInteraction(service,
                                                           bindingQName);
    oracle.webservices.model.Port port = null;
    JaxRpcInteraction jaxRpcIntr = null;
    port =
        MddsUtil.findPortForBinding(getModel().getService(service), bindingQName);
    jaxRpcIntr = getJaxRpcInteraction(port);
    WebServiceConnectionMessages.debugGetJaxRpcInteractionResult(port,
                                                                 jaxRpcIntr);
    return jaxRpcIntr;
  }

  /**
   * Same as the binding variant, but the port is chosen by protocol.
   */
  public JaxRpcInteraction getJaxRpcInteraction(QName service,
                                                String protocol) {
    WebServiceConnectionMessages.debugGetJaxRpcInteraction(service, protocol);
    oracle.webservices.model.Port port = null;
    JaxRpcInteraction jaxRpcIntr = null;
    port = MddsUtil.findPortForProtocol(getModel().getService(service), protocol);
    jaxRpcIntr = getJaxRpcInteraction(port);
    WebServiceConnectionMessages.debugGetJaxRpcInteractionResult(port,
                                                                 jaxRpcIntr);
    return jaxRpcIntr;
  }

  /**
   * A null uri returns null without loading policies; otherwise the result is the first loaded
   * policy whose id equals uri, or null if none does.
   */
  public IPolicy getPolicy(String uri) {
    if (uri == null) {
      return null;
    }
    if (policies == null) {
      this.initPolicy();
    }
    IPolicy result = null;
    for (IPolicy p : policies) {
      if (p != null && uri.equals(p.getPolicyId())) {
        result = p;
        break;
      }
    }
    return result;
  }

  private void initPolicy() {
    // The list exists, even if empty, before extensions are read, so a model without policies is
    // not scanned again on later lookups.
    policies = new ArrayList<IPolicy>();
    List policyList =
      model.getAllExtensions(ServiceAdvertisedPolicySerializer.EXTENSION_TYPE);
    if (policyList != null && !policyList.isEmpty()) {
      // Raw extensibility elements are parsed into policies through PolicyUtil, policy extensions
      // give up their parsed policies, and any other extension type is ignored.
      for (Object p : policyList) {
        if (p instanceof UnknownExtensibilityElement) {
          policies.addAll(PolicyUtil.getPoliciesFromPolicyElement(((UnknownExtensibilityElement)p).getElement()));
        } else if (p instanceof PolicyExtension) {
          policies.addAll(((PolicyExtension)p).getPolicies());
        }
      }
    }
  }

  /**
   * Releases nothing; interactions and the JAX-WS delegate are released by cleanup.
   */
  public void close() {
  }

  /**
   * The delegate is built on the first call from the WSDL URL and default service name, and it is
   * reused for later proxies until cleanup drops it.
   */
  @Override
  public <T> T getJaxWSPort(Class<T> SEI) {
    // Create the ServiceDelegate if not already created
    if (_jaxwsServiceDelegate == null) {
      _jaxwsServiceDelegate =
          new ServiceDelegateImpl(getWsdlUrl(), getDefaultServiceName(), OracleService.class);
      WebServiceConnectionMessages.debugMessage("getJaxWSPort wsdlUrl=" + getWsdlUrl() + " jaxwsServiceDelegate="
          + _jaxwsServiceDelegate);
    }
    // Create a JAX-WS port based on the port name
    oracle.webservices.model.Port mddsport = findSoapPort(SEI.getName());
    if (mddsport == null) {
      mddsport = findSoapPort(getDefaultService());
    }
    T typedProxy = null;
    if (mddsport != null) {
      // Use the port name to find a JAX-WS port
      typedProxy = _jaxwsServiceDelegate.getPort(mddsport.getName(), SEI);
    } else {
      typedProxy = _jaxwsServiceDelegate.getPort(SEI);
    }
    WebServiceConnectionMessages.debugMessage("getJaxWSPort SEI=" + SEI + " mddsPort=" + mddsport
        + " " + ((mddsport != null) ? mddsport.getName() : ""));
    // Only a matched model port gets its request context set up; a SAAJ interaction with a null
    // operation copies the port-level settings into the proxy's request context.
    if (mddsport != null) {
      Map<String,Object> rc = ((BindingProvider)typedProxy).getRequestContext();
      try {
        SaajInteractionImpl ii = new SaajInteractionImpl(this, mddsport, null);
        ii.setupRequestContext(rc);
      } catch (Exception exc) {
        WebServiceConnectionMessages.debugFactoryGetObjectInstancedFailed(jndiName,
                                                                          exc);
        // A failure here does not return the proxy but is logged and rethrown unchecked.
        throw new RuntimeException(exc);
      }
      // reset the interceptor chain
      rc.put("oracle.jaxws.dispatch.interceptor.chain.reset", Boolean.TRUE);
      try {
        // Connection settings taken from the port's attributes go into the delegate's WSDL
        // metadata only when there is at least one attribute; any error here is ignored and the
        // proxy is still returned.
        Attributes attrs = WsdlUtil.createAttributesFromPort(mddsport);
        if (attrs != null && attrs.size() > 0) {
          ConnectionConfig config = WsdlUtil.createConnectionConfig(attrs);
          _jaxwsServiceDelegate.getWSDLMetadata().setConnectionConfig(config);
          WebServiceConnectionMessages.debugMessage("getJaxWSPort connectionConfig=" + config
              + " attributes=" + attrs);
        }
      } catch (Throwable t) {
      }
    }
    WebServiceConnectionMessages.debugMessage("getJaxWSPort proxy=" + typedProxy);
    return typedProxy;
  }

  /**
   * Returns the first port, in the service's array order, that has a SOAP port extension; a null
   * service or one with no such port gives null.
   */
  private oracle.webservices.model.Port findSoapPort(oracle.webservices.model.Service mddsService) {
    WebServiceConnectionMessages.debugMessage("findSoapPort service=" + mddsService);
    if (mddsService != null) {
      oracle.webservices.model.Port[] mddsports = mddsService.getPorts();
      for (int j = 0; j < mddsports.length; j++) {
        SoapPort soapport = (SoapPort)mddsports[j].getExtension(SoapPort.EXTENSION_TYPE);
        if (soapport != null) {
          return mddsports[j];
        }
      }
    }
    return null;
  }

  /**
   * Searches all services in model order and returns the first SOAP port whose port name or port
   * type name equals the given QName.
   */
  private oracle.webservices.model.Port findSoapPort(QName portQName) {
    if ((model != null) && (portQName != null)) {
      WebServiceConnectionMessages.debugMessage("findSoapPort portQName=" + portQName);
      for (oracle.webservices.model.Service mddsService : model.getServices()) {
        WebServiceConnectionMessages.debugMessage("findSoapPort looking into service=" + mddsService);
        for (oracle.webservices.model.Port mddsPort : mddsService.getPorts()) {
          WebServiceConnectionMessages.debugMessage("findSoapPort looking into port=" + mddsPort);
          if (mddsPort.getExtension(SoapPort.EXTENSION_TYPE) != null &&
              (portQName.equals(mddsPort.getName()) ||
               portQName.equals(mddsPort.getPortTypeName()))) {
            return mddsPort;
          }
        }
      }
    }
    WebServiceConnectionMessages.debugMessage("findSoapPort could not find port for " + portQName);
    return null;
  }

  /**
   * Looks for a SoapPort in the MDDS model matching the given port name.
   */
  private oracle.webservices.model.Port findSoapPort(String portName) {
    // Matching uses substrings: for each SOAP port, in service and port order, the first test that
    // finds a model name inside portName wins, so the order of ports decides between several
    // candidates.
    if ((model != null) && (portName != null)) {
      WebServiceConnectionMessages.debugMessage("findSoapPort portName=" + portName);
      for (oracle.webservices.model.Service mddsService : model.getServices()) {
        WebServiceConnectionMessages.debugMessage("findSoapPort looking into service=" + mddsService);
        for (oracle.webservices.model.Port mddsPort : mddsService.getPorts()) {
          WebServiceConnectionMessages.debugMessage("findSoapPort looking into port=" + mddsPort);
          if (mddsPort.getExtension(SoapPort.EXTENSION_TYPE) != null) {
            // The port type test runs only for names ending in "PortType"; for example,
            // "pkg.OrderPortType" matches a port whose port type local part is "OrderPortType".
            if (portName.endsWith("PortType")) {
              QName mddsPortTypeName = mddsPort.getPortTypeName();
              if (mddsPortTypeName != null &&
                  portName.indexOf(mddsPortTypeName.getLocalPart()) >= 0) {
                WebServiceConnectionMessages.debugMessage("findSoapPort PortTypeName matched " + mddsPortTypeName);
                return mddsPort;
              }
            }
            // A port named "OrderService" is trimmed to "Order" by removing the 7 characters of
            // "Service", which then matches a class name such as "pkg.OrderPortType".
            String mddsPortName = mddsPort.getName().getLocalPart();
            // strip the trailing "Service" suffix
            if (mddsPortName.endsWith("Service"))
              mddsPortName =
                  mddsPortName.substring(0, mddsPortName.length() - 7);
            if (portName.indexOf(mddsPortName) >= 0) {
              return mddsPort;
            }
            QName mddsBindingName = mddsPort.getBindingName();
            if (mddsBindingName != null) {
              // A binding local part "bind:X_WSRP_Foo_Binding" becomes "X_WSRP_Foo_Binding", then
              // "WSRP_Foo_Binding", then "WSRP_Foo", and that last value is searched for in
              // portName.
              String mddsBndName = mddsBindingName.getLocalPart();
              int nidx = mddsBndName.indexOf("bind:");
              if (nidx >= 0)
                mddsBndName = mddsBndName.substring(nidx + 5);
              nidx = mddsBndName.indexOf("WSRP_");
              // The WSRP_ prefix is kept and text before it is removed, and a prefix at index 0
              // needs no trimming, so the test uses greater than zero.
              if (nidx > 0)
                mddsBndName = mddsBndName.substring(nidx);
              nidx = mddsBndName.indexOf("_Binding");
              if (nidx > 0)
                mddsBndName = mddsBndName.substring(0, nidx);
              if (portName.indexOf(mddsBndName) >= 0) {
                WebServiceConnectionMessages.debugMessage("findSoapPort binding matched " + mddsBindingName);
                return mddsPort;
              }
            }
          }
        }
      }
    }
    WebServiceConnectionMessages.debugMessage("findSoapPort could not find port for " + portName);
    return null;
  }

  /**
   * Closes the JAX-RPC interactions of every registered thread map and empties each map, then
   * closes every SAAJ interaction but leaves it in its map; any Throwable is swallowed so cleanup
   * can go on.
   */
  private void clearPS() {
    WebServiceConnectionMessages.debugMessage(this + " clearPS() ");
    try {
      for (ConcurrentHashMap<String, JaxRpcInteraction> jmap : jaxrpcMC) {
        if (jmap == null)
          continue;
        Collection<JaxRpcInteraction> jaxrpcIntC = jmap.values();
        for (JaxRpcInteraction jaxrpc : jaxrpcIntC) {
          jaxrpc.close();
        }
        jmap.clear();
      }

      Collection<SaajInteraction> saajIntC = saajInteractionMap.values();
      for (SaajInteraction saaj : saajIntC) {
        saaj.close();
      }
    }

    catch (Throwable th) {
    }

  }

  // Cleanup resources tied to this connection.
  @Override
  public void cleanup() {
    // Runs in this order: the delegate is dropped so the next getJaxWSPort builds a new one,
    // clearPS closes the interactions, and then the registries are emptied; the model and loaded
    // policies stay.
    WebServiceConnectionMessages.debugMessage(this + " cleanup() , " +
                                              Thread.currentThread());
    try {
      // release stored jaxws service
      _jaxwsServiceDelegate = null;
      clearPS();
      // The lists are cleared after closing, so interactions already handed out are closed but no
      // longer tracked. Thread-local maps are emptied by clearPS and are re-registered on the
      // next call from that thread.
      jaxrpcMC.clear();
      saajInteractionMap.clear();
    }
    catch (Throwable th) {
    }
  }


  /**
   * Builds a diagnostic string with this connection, the delegate if any, each loaded policy,
   * every JAX-RPC interaction from all threads and every SAAJ interaction, each on its own
   * tab-indented line.
   */
  public String dumpString() {
    StringBuffer sb = new StringBuffer(this + " ");
    if (_jaxwsServiceDelegate != null) {
      sb.append(_jaxwsServiceDelegate);
    }
    if (this.policies != null) {
      for (IPolicy p : this.policies) {
        sb.append("\n\t").append(p);
      }
    }
    // An error while walking the interaction maps is ignored, and whatever text was built so far
    // is returned.
    try {
      for (ConcurrentHashMap<String, JaxRpcInteraction> jmap : jaxrpcMC) {
        if (jmap == null)
          continue;
        Collection<JaxRpcInteraction> jaxrpcIntC = jmap.values();
        for (JaxRpcInteraction jaxrpc : jaxrpcIntC) {
          sb.append("\n\t").append(jaxrpc);
        }
      }

      Collection<SaajInteraction> saajIntC = saajInteractionMap.values();
      for (SaajInteraction saaj : saajIntC) {
        sb.append("\n\t").append(saaj);
      }
    } catch (Throwable th) {
    }

    return sb.toString();
  }
}
