package oracle.adf.model.connection.webservice.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.impl.JaxRpcSerializer;
import oracle.adf.model.connection.webservice.impl.ServiceAdvertisedPolicyReferenceSerializer;
import oracle.adf.model.connection.webservice.impl.ServiceAdvertisedPolicySerializer;
import oracle.adf.model.connection.webservice.impl.WebServiceCallPropertiesSerializer;
import oracle.adf.model.connection.webservice.impl.WebServiceColocationSerializer;
import oracle.adf.model.connection.webservice.impl.WebServicePolicyReferencesSerializer;
import oracle.adf.model.connection.webservice.impl.WebServicePolicySerializer;
import oracle.adf.share.jndi.StringELRefAddr;
import oracle.j2ee.ws.mdds.ModelSerializer;
import oracle.j2ee.ws.mdds.ModuleTypes;
import oracle.j2ee.ws.mdds.util.WSDLUtils;
import oracle.j2ee.ws.model.ModelImpl;
import oracle.j2ee.ws.model.PortImpl;
import oracle.j2ee.ws.model.soap.SoapOperationImpl;
import oracle.j2ee.ws.model.soap.SoapPortImpl;
import oracle.j2ee.ws.model.soap.SoapSerializer;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Serializer;
import oracle.webservices.model.Service;
import oracle.webservices.model.soap.SoapPort;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class MddsUtil {
  private static final QName MODULE_TYPES_EXTENSION_TYPE = new QName("http://oracle.com/oracle/webservices/mdds", "types");


/**
 * Finds the service's port matching with the binding name. 
 * @param service the service holding the port
 * @param bindingQName binding name to match
 * @return the first port found; null if not found
 * @see oracle.webservices.model.Service
 * @see oracle.webservices.model.Port
 */
public static Port findPortForBinding(Service service, QName bindingQName) {
  return findPortForBindingAndProtocol(service, bindingQName, null);
}
/**
 * Finds the service's first port supporting the specified protocol.
 * @param service the service holding the port
 * @param protocol protocol name as in URL, e.g. "https" (case is ignored)
 * @return the first port found; null if not found
 * @see oracle.webservices.model.Service
 * @see oracle.webservices.model.Port
 */
public static Port findPortForProtocol(Service service, String protocol) {
  return findPortForBindingAndProtocol(service, null, protocol);
}
/**
 * Finds the service's first port matching bindingname and protocol
 * @param service the service holding the port
 * @param bindingQName name of the binding; if null, ignore and match only on protocol
 * @param protocol protocol name as in URL, e.g. "https" (case is ignored); if null, match only on binding
 * @return the first port found; null if not found
 * @see oracle.webservices.model.Service
 * @see oracle.webservices.model.Port
 */
public static Port findPortForBindingAndProtocol(Service service, QName bindingQName, String protocol) {
  Port port = null;
  if (null != service) {
    Port[] ports = service.getPorts();
    // Stops at the first match; a null binding or null protocol acts as a wildcard for that
    // criterion.
    for (int pi = 0; null == port && pi < ports.length; pi++) {
      if (null == bindingQName || bindingQName.equals(ports[pi].getBindingName())) {
        if (null == protocol) {
          port = ports[pi];
        } else {
          // With a protocol given, only ports that have a SOAP address can match.
          SoapPort soapPort = (SoapPort)ports[pi].getExtension(SoapPort.EXTENSION_TYPE);
          if (null != soapPort) {
            try {
              String addrUrl = soapPort.getAddressUrl();
              if (addrUrl != null && addrUrl.indexOf("${") >= 0) {
                // Addresses with "${" are resolved as EL first, so the protocol of the resolved
                // URL is compared.
                addrUrl = (String)StringELRefAddr.checkAndResolveExpression(addrUrl);
              }
              
              // An address that still is not a valid URL makes the port a non-match instead of an
              // error.
              URL url = new URL(addrUrl);
              if (protocol.equalsIgnoreCase(url.getProtocol())) {
                port = ports[pi];
              }
            } catch (MalformedURLException e) {
              //ignore - assume this is not suppose to be a URL
          }
          }
        }
      }
    }
  }
  return port;
}
/**
 * Stores the operation list into the XML structures
 * @param operations list of operations; if size is 0 there is no action done
 * @param portElement XML node for the port under wich the opertion list extension will be stored
 * @param typesElement XML node for the types/schemas under wich the opertion list types be stored
 * @see oracle.webservices.model.Operation
 * @throws IllegalArgumentException if any argument is null
 * @throws RuntimeException in case of issues
 */
public static void storeOperations(List<Operation> operations, Element portElement, Element typesElement) throws RuntimeException {
  if (null == operations || null == portElement || null == typesElement) {
    throw new IllegalArgumentException("operations=" + operations + " portElement=" + portElement + " typesElement=" + typesElement);
  }
  if (operations.size() == 0) {
    return;
  }
  try {
    Document document = new XMLDocument();
    Model model = null;
    // marshal Operation extensions into port element
    for (Operation oper : operations) {

      Serializer serializer = oper.getFactory().getSerializer(oper.getType());
      // The model of the first operation is taken as the source of all types; operations from
      // other models add no types.
      if (null == model) {
        model = oper.getModel();
      }
      if (null != serializer) {
        Element operElement = serializer.marshal(oper.getFactory(), null, oper.getType(), oper, document);
        if (null != operElement) {
          // Elements are built in a scratch document and must be imported into the port's document
          // before appending.
          Node copy = portElement.getOwnerDocument().importNode(operElement, true);
          portElement.appendChild(copy);
        }
     }
    }
    // marshal all Model types (e.g. schema elements) found in model  
    if (null != model) {
      // The return value of this call is unused; the next line repeats it.
      model.getExtensionTypes();
      QName[] types = model.getExtensionTypes();
      for (int i = 0; i < types.length; i++) {
        QName type = types[i];
        Serializer serializer = model.getFactory().getSerializer(type);
        if (serializer != null) {
          List extensions = model.getAllExtensions(type);
          for (Object objExtension: extensions) {
            Element typeElement = serializer.marshal(model.getFactory(), model, type, objExtension, document);
            if (null != typeElement) {
              Node copy = typesElement.getOwnerDocument().importNode(typeElement, true);
              typesElement.appendChild(copy);
            }
          }
        }
      }
    }
  } catch (Throwable t) {
    throw new RuntimeException(t);
  }
}
/**
 * load operations associated with the port (via portElement) and thye schema types
 * @param portElement
 * @param typesElement
 * @param port
 * @return list of operations matching the extension info
 * @throws RuntimeException, inc. in case of parsing issues
 * @see oracle.webservices.model.Operation
 * @see oracle.webservices.model.Port
 */
public static List<Operation> loadOperations(Element portElement, Element typesElement, Port port) throws RuntimeException {
  List<Operation> opers = new ArrayList<Operation>();
  if (null == port || null == portElement || null == typesElement) {
    throw new IllegalArgumentException("portElement=" + portElement + " Port=" + port + " typesElement=" + typesElement);
  }
  if (null == port.getModel()) {
    throw new IllegalArgumentException("Port's Model=null");
  }
  try {
    Service service = port.getService();
    ModuleTypes types = (ModuleTypes)port.getModel().getExtension(MODULE_TYPES_EXTENSION_TYPE);
    // Types are loaded into the port's model only once; the ModuleTypes marker is added first, so
    // later calls skip this even if unmarshalling below fails.
    if (null == types) {
      // need to establish schema types for the Port's (abstract) Model
      // extract the schema into seperate Model instance and then transfer them into the supplied Port Model
      port.getModel().addExtension(MODULE_TYPES_EXTENSION_TYPE, new ModuleTypes());
      // unmarshal the abstarct types from the types element
      Serializer modelSerializer = port.getFactory().getSerializer(port.getModel().getType());
      String mdname = typesElement.getAttribute("name");
      // The types element is given a default name when it has none; this changes the caller's
      // element.
      if (null == mdname || mdname.length() == 0) {
        typesElement.setAttribute("name", "abstractTypes");
      }
      ModelImpl mimpl = (ModelImpl)modelSerializer.unmarshal(port.getFactory(), null, typesElement);
      if (null != mimpl) {
        QName[] extypes = mimpl.getExtensionTypes();
        for (int i = 0; i < extypes.length; i++) {
          QName etype = extypes[i];
          List extensions = mimpl.getAllExtensions(etype);
          for (Object objExtension: extensions) {
            port.getModel().addExtension(etype, objExtension);
          }        
        }
      }
    }
    // unmarshal port extension
    Serializer portSerializer = port.getFactory().getSerializer(port.getType());
    // The port element is unmarshalled into a separate PortImpl whose operations are then moved
    // onto the given port.
    PortImpl pimpl = (PortImpl)portSerializer.unmarshal(port.getFactory(), service, portElement);
    if (null != pimpl) {
      opers.addAll(pimpl.getComponents());
      // add operations to port
      for (Operation op: opers) {
        // An existing operation with the same operation, input and output names is removed so the
        // loaded one replaces it; operations missing any name are just added.
        if (op.getOperationName() != null && op.getInputName() != null && op.getOutputName() != null) {
          port.removeOperation(op.getOperationName(), op.getInputName(), op.getOutputName());
        }
        port.addComponent(op);
      }
    }
  } catch (Throwable t) {
    throw new RuntimeException(t);
  }
  return opers;
}
/**
 * Registers the serializers for the model and the ADF web service extensions on the model's
 * factory.
 */
public static void registerSerializer(Model model) {
   Factory factory = null;

    try{
      factory = model.getFactory();
      factory.registerSerializer(new ModelSerializer());
      factory.registerSerializer(new JaxRpcSerializer());
      factory.registerSerializer(new WebServicePolicyReferencesSerializer());
      factory.registerSerializer(new WebServicePolicySerializer());
      factory.registerSerializer(new WebServiceCallPropertiesSerializer());
      factory.registerSerializer(new WebServiceColocationSerializer());
      factory.registerSerializer(new ServiceAdvertisedPolicySerializer());
      factory.registerSerializer(new ServiceAdvertisedPolicyReferenceSerializer());
    } catch (Exception ex){
      // ignore - keep whatever serializers were registered so far
    }

}

/**
 * Builds a model with services, ports, binding names, SOAP addresses and SOAP actions from a WSDL
 * definition; returns null when the definition has no services.
 */
public static Model buildMinimalModel(Definition definition, boolean withAllImportServices, boolean withSvcAdvPolicy) throws RuntimeException {
  Model model = null;
  try {    
    if (null == definition) {
      throw new RuntimeException("Definition is null input!");               
    }

    Iterator services;
    if (withAllImportServices) {
      // With imports included, services of imported definitions are added as well.
      services = definition.getAllServices().values().iterator();
    } else {
      services = definition.getServices().values().iterator();
    }
    while (services.hasNext()) {
      javax.wsdl.Service service = (javax.wsdl.Service)services.next();
      
      if (null == model) {
        // The model is named after the first service found.
        model = Factory.newInstance().createModel(service.getQName());
        registerSerializer(model);
      }
      
      Service mddsService = model.addService(service.getQName());
            
      Iterator ports = service.getPorts().values().iterator();
      while (ports.hasNext()) {
        javax.wsdl.Port port = (javax.wsdl.Port)ports.next();
        Port mddsPort = mddsService.addPort(port.getName());
        QName bindingName = port.getBinding().getQName();
        if (bindingName != null) {
          mddsPort.setBindingName(bindingName);        
        }     
        
        SOAPAddress soapAddress = (SOAPAddress)WSDLUtils.getExtensibilityElement(port.getExtensibilityElements(), SOAPAddress.class);
        if (null != soapAddress) {
          SoapPortImpl impl = new SoapPortImpl(soapAddress.getLocationURI());
          mddsPort.addExtension(SoapSerializer.SOAP_EXTENSION_TYPE, impl);
        }        
        Iterator operations = port.getBinding().getBindingOperations().iterator();
        while (operations.hasNext()) {
          BindingOperation operation = (BindingOperation)operations.next();
          // A missing binding input or output is recorded as an empty name.
          Operation mddsOperation = mddsPort.addOperation(operation.getName(), 
                                  operation.getBindingInput() == null ? "" : operation.getBindingInput().getName(),
                                  operation.getBindingOutput() == null ? "" : operation.getBindingOutput().getName());
          SOAPOperation soapOperation = (SOAPOperation)WSDLUtils.getExtensibilityElement(operation.getExtensibilityElements(), SOAPOperation.class);
          if (null != soapOperation) {
            SoapOperationImpl impl = new SoapOperationImpl(soapOperation.getSoapActionURI());
            mddsOperation.addExtension(SoapSerializer.SOAP_EXTENSION_TYPE, impl);
          }
        }
      }
    }
      // Definition-level policy and policy reference elements are attached to the model, and only
      // when at least one service produced it.
      if (withSvcAdvPolicy && null != model) {
        // need to add service level policy extensions (if any present) as well 
        addPolicyExtensions(model, definition.getExtensibilityElements());
      }
  } catch (Throwable t) {
    throw new RuntimeException(t);
  }
  return model;
}
/**
 * Copies every policy reference and policy extensibility element onto the component, references
 * first.
 */
private static void addPolicyExtensions(Component modelComponent, List availableExtensibilityElements) {
    //PolicyReference Extension 
    Collection<ExtensibilityElement> policyRefElements = WSDLUtils.getAllExtensibilityElements(availableExtensibilityElements, PolicyUtil.POLICY_REFERENCE_QNAME);
    if (null != policyRefElements) {
      for (ExtensibilityElement policyRefElement: policyRefElements) {
        modelComponent.addExtension(PolicyUtil.POLICY_REFERENCE_QNAME, policyRefElement);
      }
    }
    // Policy extension
    Collection<ExtensibilityElement> policyElements = WSDLUtils.getAllExtensibilityElements(availableExtensibilityElements, PolicyUtil.POLICY_QNAME);
    if (null != policyElements) {
      for (ExtensibilityElement policyElement: policyElements) {
        modelComponent.addExtension(PolicyUtil.POLICY_QNAME, policyElement);
      }
    }
}

}
