// Stand-in for the maker's web-service description model (MDDS): makes models, keeps the
// serializers of component and extension types, and loads a model from a WSDL definition (over
// wsdl4j) or from its stored element.
package oracle.webservices.model;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Output;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.wsdl.extensions.soap12.SOAP12Operation;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.mdds.ModelSerializer;
import oracle.j2ee.ws.mdds.util.WSDLUtils;
import oracle.j2ee.ws.model.MessageImpl;
import oracle.j2ee.ws.model.ModelImpl;
import oracle.j2ee.ws.model.soap.SoapOperationImpl;
import oracle.j2ee.ws.model.soap.SoapPortImpl;
import oracle.j2ee.ws.model.soap.SoapSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Factory
{
  /** The WS-Addressing action attribute of a WSDL input or output. */
  private static final QName WSAW_ACTION = new QName("http://www.w3.org/2006/05/addressing/wsdl", "Action");

  private final Map<QName, Serializer> mSerializers = new ConcurrentHashMap<>();

  protected Factory()
  {
    registerSerializer(new ModelSerializer());
    registerSerializer(new SoapSerializer());
  }

  /** A new factory knowing the model and SOAP serializers. */
  public static Factory newInstance()
  {
    return new Factory();
  }

  /** Registers a serializer under each of its types, replacing an earlier one. */
  public void registerSerializer(Serializer serializer)
  {
    for (QName type : serializer.getExtensionTypes())
    {
      mSerializers.put(type, serializer);
    }
  }

  /** The serializer of a type, or null. */
  public Serializer getSerializer(QName type)
  {
    return type == null ? null : mSerializers.get(type);
  }

  /** A new, empty model of a name. */
  public Model createModel(QName name)
  {
    return new ModelImpl(this, name);
  }

  /** Writes a model as a "model" element of the document (not attached to it). */
  public Element storeModel(Model model, Document document) throws SerializationException
  {
    Serializer serializer = getSerializer(ModelSerializer.MODEL_TYPE);
    return serializer.marshal(this, null, ModelSerializer.MODEL_TYPE, model, document);
  }

  /** Reads a model from its "model" element. */
  public Model loadModel(Element modelElement) throws SerializationException
  {
    Serializer serializer = getSerializer(ModelSerializer.MODEL_TYPE);
    Object model = serializer.unmarshal(this, null, modelElement);
    if (!(model instanceof Model))
    {
      throw new SerializationException("no model in element " + modelElement.getNodeName());
    }
    return (Model)model;
  }

  /**
   * Builds the model of a WSDL definition: its services (imported ones too), ports with binding,
   * port type and SOAP address, and operations with SOAP action and named input and output
   * messages. The model is named after the default service, or the first service.
   */
  public Model loadModel(Definition definition, QName defaultService) throws SerializationException
  {
    if (definition == null)
    {
      throw new SerializationException("no WSDL definition");
    }
    Model model = null;
    if (defaultService != null)
    {
      model = createModel(defaultService);
    }
    for (Object o : definition.getAllServices().values())
    {
      javax.wsdl.Service wsdlService = (javax.wsdl.Service)o;
      if (model == null)
      {
        model = createModel(wsdlService.getQName());
      }
      Service service = model.addService(wsdlService.getQName());
      for (Object p : wsdlService.getPorts().values())
      {
        loadPort(service, (javax.wsdl.Port)p);
      }
    }
    if (model == null)
    {
      throw new SerializationException("no service in WSDL " + definition.getDocumentBaseURI());
    }
    return model;
  }

  private void loadPort(Service service, javax.wsdl.Port wsdlPort)
  {
    Port port = service.addPort(wsdlPort.getName());
    Binding binding = wsdlPort.getBinding();
    if (binding != null)
    {
      port.setBindingName(binding.getQName());
      if (binding.getPortType() != null)
      {
        port.setPortTypeName(binding.getPortType().getQName());
      }
    }
    List portExts = wsdlPort.getExtensibilityElements();
    SOAPAddress address = (SOAPAddress)WSDLUtils.getExtensibilityElement(portExts, SOAPAddress.class);
    SOAP12Address address12 = (SOAP12Address)WSDLUtils.getExtensibilityElement(portExts, SOAP12Address.class);
    if (address != null)
    {
      port.addExtension(SoapSerializer.SOAP_EXTENSION_TYPE, new SoapPortImpl(address.getLocationURI()));
    }
    else if (address12 != null)
    {
      port.addExtension(SoapSerializer.SOAP_EXTENSION_TYPE, new SoapPortImpl(address12.getLocationURI()));
    }
    if (binding == null)
    {
      return;
    }
    for (Iterator it = binding.getBindingOperations().iterator(); it.hasNext();)
    {
      BindingOperation bop = (BindingOperation)it.next();
      Operation op = port.addOperation(bop.getName(),
                                       bop.getBindingInput() == null ? "" : bop.getBindingInput().getName(),
                                       bop.getBindingOutput() == null ? "" : bop.getBindingOutput().getName());
      List opExts = bop.getExtensibilityElements();
      SOAPOperation soapOp = (SOAPOperation)WSDLUtils.getExtensibilityElement(opExts, SOAPOperation.class);
      SOAP12Operation soapOp12 = (SOAP12Operation)WSDLUtils.getExtensibilityElement(opExts, SOAP12Operation.class);
      if (soapOp != null)
      {
        op.addExtension(SoapSerializer.SOAP_EXTENSION_TYPE, new SoapOperationImpl(soapOp.getSoapActionURI()));
      }
      else if (soapOp12 != null)
      {
        op.addExtension(SoapSerializer.SOAP_EXTENSION_TYPE, new SoapOperationImpl(soapOp12.getSoapActionURI()));
      }
      javax.wsdl.Operation abstractOp = bop.getOperation();
      if (abstractOp != null)
      {
        Input input = abstractOp.getInput();
        if (input != null)
        {
          fillMessage((MessageImpl)op.getInputMessage(), input.getMessage(), input.getExtensionAttribute(WSAW_ACTION));
        }
        Output output = abstractOp.getOutput();
        if (output != null)
        {
          fillMessage((MessageImpl)op.getOutputMessage(), output.getMessage(),
                      output.getExtensionAttribute(WSAW_ACTION));
        }
      }
    }
  }

  private static void fillMessage(MessageImpl message, javax.wsdl.Message wsdlMessage, Object action)
  {
    if (wsdlMessage != null)
    {
      message.setMessageQName(wsdlMessage.getQName());
    }
    if (action != null)
    {
      // wsdl4j gives a QName for a prefixed value; the action is a URI, so its text is kept
      message.setExtensionAttribute(WSAW_ACTION, action instanceof QName ? ((QName)action).getLocalPart()
                                                                       : action.toString());
    }
  }
}
