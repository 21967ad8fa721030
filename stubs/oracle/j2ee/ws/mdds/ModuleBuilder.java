// Stand-in for the maker's web-service description model (MDDS) builder: annotates a model loaded
// from a WSDL definition (over wsdl4j) with the prototypes of each operation's messages: the SOAP
// version of the binding and one part prototype per part, with the attribute form of its schema.
package oracle.j2ee.ws.mdds;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.Types;
import javax.wsdl.extensions.schema.Schema;
import javax.wsdl.extensions.soap12.SOAP12Binding;
import javax.xml.namespace.QName;

import oracle.j2ee.ws.mdds.util.WSDLUtils;
import oracle.j2ee.ws.wsdl.conn.ConnectionConfig;
import oracle.webservices.mdds.ComplexPrototype;
import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.model.Message;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.Service;

import org.w3c.dom.Element;

public class ModuleBuilder
{
  private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

  private final Definition mDefinition;
  /** Part prototypes already made, by element or type name. */
  private final Map<Object, ComplexPrototype> mPrototypes;
  private final MddsErrorHandler mErrorHandler;

  /**
   * @param definition the WSDL the model was loaded from
   * @param prototypes a map the builder keeps its part prototypes in
   * @param errorHandler told of ports and operations that cannot be modelled
   */
  public ModuleBuilder(Definition definition, Map prototypes, MddsErrorHandler errorHandler)
  {
    mDefinition = definition;
    mPrototypes = prototypes;
    mErrorHandler = errorHandler;
  }

  /**
   * Adds a message prototype to the input and output messages of every operation of the model
   * whose port's binding is in the WSDL; the error handler hears of the others.
   */
  public void annotateModel(Model model, ConnectionConfig config) throws MddsException
  {
    for (Service service : model.getServices())
    {
      for (Port port : service.getPorts())
      {
        Binding binding = port.getBindingName() == null ? null : findBinding(port.getBindingName());
        if (binding == null)
        {
          mErrorHandler.failedToModelPort(port, "no binding " + port.getBindingName() + " in the WSDL",
                                          String.valueOf(service.getName()));
          continue;
        }
        int soapVersion = WSDLUtils.getExtensibilityElement(binding.getExtensibilityElements(),
                                                            SOAP12Binding.class) != null ? 2 : 1;
        for (Operation op : port.getOperations())
        {
          BindingOperation bop = binding.getBindingOperation(op.getOperationName(), emptyToNull(op.getInputName()),
                                                             emptyToNull(op.getOutputName()));
          if (bop == null || bop.getOperation() == null)
          {
            mErrorHandler.failedToModelOperation(op, "no operation " + op.getOperationName() + " in binding "
                                                 + binding.getQName(), String.valueOf(port.getName()));
            continue;
          }
          javax.wsdl.Operation abstractOp = bop.getOperation();
          annotate(op.getInputMessage(), abstractOp.getInput() == null ? null : abstractOp.getInput().getMessage(),
                   soapVersion);
          annotate(op.getOutputMessage(),
                   abstractOp.getOutput() == null ? null : abstractOp.getOutput().getMessage(), soapVersion);
        }
      }
    }
  }

  private void annotate(Message message, javax.wsdl.Message wsdlMessage, int soapVersion)
  {
    if (wsdlMessage == null || message.getExtension(MessagePrototype.EXTENSION_TYPE) != null)
    {
      return;
    }
    List<ComplexPrototype> parts = new ArrayList<>();
    for (Object o : wsdlMessage.getOrderedParts(null))
    {
      Part part = (Part)o;
      QName name = part.getElementName() != null ? part.getElementName() : part.getTypeName();
      if (name != null)
      {
        parts.add(mPrototypes.computeIfAbsent(name, k -> new ComplexPrototype(name, isAttributeFormQualified(name))));
      }
    }
    message.addExtension(MessagePrototype.EXTENSION_TYPE,
                         new MessagePrototype(soapVersion, wsdlMessage.getQName(), parts));
  }

  /** Whether the schema of the name's namespace, among the WSDL's, qualifies its attributes. */
  private boolean isAttributeFormQualified(QName name)
  {
    Types types = mDefinition.getTypes();
    if (types == null)
    {
      return false;
    }
    for (Object o : types.getExtensibilityElements())
    {
      if (o instanceof Schema)
      {
        Element schema = ((Schema)o).getElement();
        if (schema != null && name.getNamespaceURI().equals(schema.getAttribute("targetNamespace")))
        {
          return "qualified".equals(schema.getAttribute("attributeFormDefault"));
        }
      }
      else if (o instanceof javax.wsdl.extensions.UnknownExtensibilityElement)
      {
        Element schema = ((javax.wsdl.extensions.UnknownExtensibilityElement)o).getElement();
        if (schema != null && XSD_NS.equals(schema.getNamespaceURI())
            && name.getNamespaceURI().equals(schema.getAttribute("targetNamespace")))
        {
          return "qualified".equals(schema.getAttribute("attributeFormDefault"));
        }
      }
    }
    return false;
  }

  private Binding findBinding(QName name)
  {
    Binding binding = mDefinition.getBinding(name);
    if (binding == null)
    {
      binding = (Binding)mDefinition.getAllBindings().get(name);
    }
    return binding;
  }

  private static String emptyToNull(String s)
  {
    return s == null || s.isEmpty() ? null : s;
  }
}
