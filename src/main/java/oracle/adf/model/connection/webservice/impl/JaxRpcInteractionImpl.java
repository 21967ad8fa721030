/*
 * Builds and caches JAX-RPC stubs for one port of a web service connection. The service and
 * interface class names live in an extension on the Port, read and created through
 * getPortMetadata. createStub resolves a Service, loaded from the named service class or built
 * from the WSDL URL and service name, asks it for a port of the interface class, configures that
 * stub with endpoint, parent info, security, proxy, SSL, policy and call properties, and caches it
 * per Service. close empties that cache.
 */
package oracle.adf.model.connection.webservice.impl;

import java.net.URL;
import java.rmi.Remote;
import java.security.AccessController;
import java.security.PrivilegedExceptionAction;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;
import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import oracle.adf.model.connection.webservice.api.JaxRpcInteraction;
import oracle.adf.model.connection.webservice.api.JaxRpcPort;
import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.model.connection.webservice.util.JndiUtil;
import oracle.adf.model.connection.webservice.util.PolicyUtil;
import oracle.fabric.common.PolicySubject;
import oracle.fabric.common.mgmt.PolicyBinding;
import oracle.integration.platform.common.mgmt.PolicyCacheImpl;
import oracle.j2ee.ws.client.BasicService;
import oracle.j2ee.ws.client.ServiceFactoryImpl;
import oracle.j2ee.ws.client.StreamingSender;
import oracle.j2ee.ws.common.wsm.WSMPolicyHelper;
import oracle.webservices.model.Port;
import oracle.wsm.policy.util.ResourcePattern;

import org.w3c.dom.Element;

public class JaxRpcInteractionImpl extends WebServiceInteractionImpl implements JaxRpcInteraction {
   /**
    * Static and created lazily, so every instance of this class uses the same factory once one
    * exists.
    */
   private static ServiceFactoryImpl FACTORY = null;
   /**
    * Created on first use by getService and kept for the life of this object, including after
    * close.
    */
   private Service SERVICE = null;
   private PolicySubject wsBindingModel = null;
   /**
    * One configured stub per Service; a second createStub with the same Service returns the cached
    * stub without repeating any setup.
    */
   private ConcurrentHashMap<Service, Stub> StubMap = new ConcurrentHashMap<>();

   JaxRpcInteractionImpl(WebServiceConnection connection, Port port) {
      super(connection, port);
   }

   public Port getPort() {
      return super.getPort();
   }

   public String getServiceClassName() {
      String stubClassName = null;
      JaxRpcPort metadata = getPortMetadata(this.getPort());
      if (metadata != null) {
         stubClassName = metadata.getServiceClassName();
      }

      return stubClassName;
   }

   /**
    * Adds a new metadata extension to the port when none exists, so the name is always stored.
    */
   public void setServiceClassName(String serviceClassName) {
      JaxRpcPort metadata = getPortMetadata(this.getPort());
      if (metadata == null) {
         metadata = new JaxRpcPortImpl();
         this.getPort().addExtension(JaxRpcSerializer.EXTENSION_TYPE, metadata);
      }

      metadata.setServiceClassName(serviceClassName);
   }

   public String getInterfaceClassName() {
      String interfaceClassName = null;
      JaxRpcPort metadata = getPortMetadata(this.getPort());
      if (metadata != null) {
         interfaceClassName = metadata.getInterfaceClassName();
      }

      return interfaceClassName;
   }

   public void setInterfaceClassName(String interfaceClassName) {
      JaxRpcPort metadata = getPortMetadata(this.getPort());
      if (metadata == null) {
         metadata = new JaxRpcPortImpl();
         this.getPort().addExtension(JaxRpcSerializer.EXTENSION_TYPE, metadata);
      }

      metadata.setInterfaceClassName(interfaceClassName);
   }

   /**
    * Each overload fills in a missing argument and delegates, ending in the three-argument form;
    * the default loader is the thread context class loader.
    */
   public Stub createStub() throws ClassNotFoundException, ServiceException {
      return this.createStub(Thread.currentThread().getContextClassLoader());
   }

   public Stub createStub(ClassLoader loader) throws ClassNotFoundException, ServiceException {
      return this.createStub(this.getService(loader), loader);
   }

   public Stub createStub(Service service) throws ClassNotFoundException, ServiceException {
      return this.createStub(service, Thread.currentThread().getContextClassLoader());
   }

   public Stub createStub(Service service, ClassLoader loader) throws ClassNotFoundException, ServiceException {
      // A null interface class makes the final overload load the interface named in the port
      // metadata.
      return this.createStub(service, (Class)null, loader);
   }

   public Stub createStub(Service svcs, Class interfaceClass, ClassLoader loader) throws ServiceException {
      try {
         Stub stub = null;
         // A null service falls back to the cached or newly created Service of this port.
         Service service = svcs != null ? svcs : this.getService(loader);
         stub = this.StubMap.get(service);
         if (stub != null) {
            return stub;
         } else {
            // With no interface class given, the name stored in the port metadata is loaded
            // through getClass.
            Class intfClass = interfaceClass != null ? interfaceClass : this.getClass(this.getInterfaceClassName(), loader);
            Stub stub1;
            synchronized(this.StubMap) {
               // Parent info is applied to the service before its port is obtained, and again to
               // the stub afterwards.
               this.setupParentInfo(service);
               Remote port = service.getPort(intfClass);
               stub = (Stub)port;
               // The endpoint address comes from getUrl, overriding whatever address the service
               // would supply.
               stub._setProperty("javax.xml.rpc.service.endpoint.address", this.getUrl());
               this.setupParentInfo(stub);
               this.setupSecurityProperties(stub);
               this.setupProxyProperties(stub);
               this.setupSslProperties(stub);
               this.setupRuntimeConfig(stub);
               this.setupCallProperties(stub);
               this.setupPolicySubjectResourcePattern(stub);
               this.StubMap.put(service, stub);
               stub1 = stub;
            }

            return stub1;
         }
      } catch (ServiceException e) {
         throw e;
      } catch (Exception e) {
         throw new ServiceException(e);
      }
   }

   /**
    * Clearing the stub cache makes the next createStub build and configure a new stub, while the
    * cached Service is reused.
    */
   public void close() {
      super.close();
      this.cleanupMap();
   }

   /**
    * The loader is used only on the first call; later calls return the cached Service whatever
    * loader is passed.
    */
   private Service getService(ClassLoader loader) throws ClassNotFoundException, ServiceException {
      if (this.SERVICE == null) {
         String serviceClassName = this.getServiceClassName();
         if (serviceClassName != null) {
            Class serviceClass = this.getClass(serviceClassName, loader);
            this.SERVICE = this.getFactory().loadService(serviceClass);
         } else {
            // Without a service class name, the Service is built from the connection WSDL URL and
            // the service name of this port.
            this.SERVICE = this.createDyanmicService();
         }
      }

      return this.SERVICE;
   }

   private ServiceFactoryImpl getFactory() throws ServiceException {
      if (FACTORY == null) {
         FACTORY = new ServiceFactoryImpl();
      }

      return FACTORY;
   }

   private Service createDyanmicService() throws ServiceException {
      ServiceFactoryImpl factory = this.getFactory();
      WebServiceConnection connection = this.getConnection();
      URL url = connection.getWsdlUrl();
      Port port = this.getPort();
      QName qname = port.getService().getName();
      return factory.createService(url, qname);
   }

   /**
    * Built once and cached; both the runtime config and the resource pattern setup use it.
    */
   private PolicySubject getWSBindingModel() {
      if (this.wsBindingModel == null) {
         QName serviceQName = this.getPort().getService().getName();
         QName portQName = this.getPort().getName();
         String portName = portQName.getLocalPart();
         String namespaceURI = portQName.getNamespaceURI();
         String serviceName = serviceQName.getLocalPart();
         // For namespace urn:ns, service S and port P this gives urn:ns#wsdl.endpoint(S/P).
         String portUri = namespaceURI + "#wsdl.endpoint(" + serviceName + "/" + portName + ")";
         String compName = this.getConnection().getJndiName().toString();
         // The connection JNDI name is passed twice, in two separate arguments.
         this.wsBindingModel = PolicyUtil.createWsBindingModel(this.getPort(), serviceQName, portQName, portUri, compName, compName);
      }

      return this.wsBindingModel;
   }

   /**
    * The resource pattern property is set only when a policy binding exists for the binding model
    * and the subject is registered.
    */
   private void setupPolicySubjectResourcePattern(Stub stub) {
      try {
         ResourcePattern policySubject = WSMPolicyHelper.createWSConnectionResourcePattern(JndiUtil.getApplicationName(), this.getConnection().getJndiName().toString(), this.getPort().getService().getName(), this.getPort().getName().getLocalPart());
         PolicyBinding pbinding = PolicyCacheImpl.getPolicyCache().lookupPolicyBinding(this.getWSBindingModel());
         if (pbinding != null && WSMPolicyHelper.isPolicySubjectRegistered(policySubject)) {
            stub._setProperty("oracle.jaxws.dispatch.policy.subject.resource", policySubject);
            WebServiceConnectionMessages.debugMessage("put PolicySubjectResourcePattern to property for " + policySubject);
         }
      } catch (Exception e) {
         // A failure here is logged and the stub is still returned without the property.
         WebServiceConnectionMessages.debugExceptionMessage("failed to create PolicySubjectResourcePattern", e);
      }

   }

   /**
    * The pipeline config property is set only when createRuntimeConfig returns an element, but the
    * policy subject property is always set.
    */
   private void setupRuntimeConfig(Stub stub) {
      Element policyElement = this.createRuntimeConfig();
      if (policyElement != null) {
         stub._setProperty("oracle.webservices.dii.interceptor.pipeline.port.config", policyElement);
      }

      PolicySubject policySubject = this.getWSBindingModel();
      stub._setProperty("oracle.jaxws.dispatch.policy.subject", policySubject);
   }

   /**
    * Accepts either a BasicService or a StreamingSender; for other objects the info map is filled
    * but not applied.
    */
   private void setupParentInfo(Object s) {
      if (s == null) {
         return;
      }

      try {
         HashMap info = null;
         if (s instanceof BasicService) {
            info = ((BasicService)s).getParentInfo();
         }

         // Reuses the map already held by a BasicService, otherwise starts a new one.
         if (info == null) {
            info = new HashMap();
         }

         String connName = this.getConnection().getJndiName().toString();
         // The application name is fixed to default; module and component names both use the
         // connection JNDI name.
         info.put("AppName", "default");
         info.put("ModuleType", "WsConn");
         info.put("ModuleName", connName);
         info.put("ComponentName", connName);
         if (s instanceof BasicService) {
            ((BasicService)s).setParentInfo(info);
         } else if (s instanceof StreamingSender) {
            ((StreamingSender)s).setParentInfo(info);
         }
      } catch (Throwable e) {
         // parent info is optional; failures are ignored
      }

   }

   /**
    * Callers treat a null result as a port that has no JAX-RPC extension yet.
    */
   protected static JaxRpcPort getPortMetadata(Port port) {
      JaxRpcPort metadata = (JaxRpcPort)port.getExtension(JaxRpcSerializer.EXTENSION_TYPE);
      return metadata;
   }

   /**
    * Locks the map so clearing does not interleave with a stub being built and stored.
    */
   private void cleanupMap() {
      if (this.StubMap != null) {
         synchronized(this.StubMap) {
            this.StubMap.clear();
         }
      }

   }

   private Class getClass(final String className, ClassLoader loader) throws ClassNotFoundException {
      // A null loader falls back to the thread context class loader.
      final ClassLoader mloader = loader != null ? loader : Thread.currentThread().getContextClassLoader();

      try {
         // Loads and initializes the class inside a privileged action.
         Class c = AccessController.doPrivileged(new PrivilegedExceptionAction<Class>() {
            public Class run() throws Exception {
               return Class.forName(className, true, mloader);
            }
         });
         WebServiceConnectionMessages.debugMessage(this + " getClass class = " + c + " loader = " + mloader);
         return c;
      } catch (Throwable t) {
         // Any failure, checked or not, is rethrown as ClassNotFoundException with the original as
         // its cause.
         throw new ClassNotFoundException("failed load class " + className, t);
      }
   }
}
