/*
 * Sends an operation's parameters as a SOAP request and turns the reply into plain Java values.
 * init must run first so that mDefinition holds the WSDefinition. execute looks up the operation's
 * details, builds the request under the input element, sends it through the connection's SAAJ
 * interaction, turns a fault into an AdapterException and converts the first element of the reply
 * body with readResult.
 */
package oracle.adfinternal.model.adapter.webservice.provider.soap;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.adfinternal.model.adapter.webservice.provider.WSProvider;
import oracle.adfinternal.model.adapter.webservice.security.SecurityModel;
import oracle.webservices.mdds.MessagePrototype;
import oracle.webservices.model.Operation;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Calls the operations of a web-service definition as document/literal SOAP messages through
 * the SAAJ interaction of the definition's connection: the request is the operation's input
 * element holding one element per parameter, the answer the text of the output element's only
 * child, or a map of its children's texts.
 */
public class SOAPProvider implements WSProvider {
  private WSDefinition mDefinition;
  private SecurityModel mSecurityModel;

  public SOAPProvider() {
  }

  public void init(Map environment) {
    mDefinition = (WSDefinition)environment.get("dcDefinition");
  }

  public void setSecurityModel(SecurityModel securityModel) {
    mSecurityModel = securityModel;
  }

  public Object execute(String operationName, Map params) {
    WSDefinition.OperationInfo info = mDefinition.getOperationInfo(operationName);
    if (info == null) {
      // Any name that getStructure did not find in the WSDL fails here, before the connection is
      // touched.
      throw new AdapterException("No operation " + operationName + " in " + mDefinition.getDCName());
    }
    try {
      WebServiceConnection conn = mDefinition.getConnection();
      Operation op = info.getOperation();
      // When a security model is set, it is prepared for the operation's port on every call.
      if (mSecurityModel != null) {
        mSecurityModel.initSecurity(op.getPort());
      }
      SOAPMessage request = createMessage(op);
      SOAPBody body = request.getSOAPBody();
      QName input = info.getInputElement();
      // The prefix ns0 is bound to the input element's namespace and is reused for qualified
      // parameters.
      SOAPElement wrapper = body.addChildElement(input.getLocalPart(), "ns0", input.getNamespaceURI());
      for (String name : info.getParameterNames()) {
        Object value = params != null ? params.get(name) : null;
        // A parameter that is missing or null is left out of the request entirely, not sent as an
        // empty element.
        if (value != null) {
          SOAPElement p = info.isQualified() ?
            wrapper.addChildElement(name, "ns0") : wrapper.addChildElement(name);
          p.addTextNode(value.toString());
        }
      }
      // Pending changes are written into the message before it is sent.
      request.saveChanges();
      SOAPMessage reply = conn.getSaajInteraction(op).execute(request);
      SOAPBody replyBody = reply.getSOAPBody();
      if (replyBody.hasFault()) {
        SOAPFault fault = replyBody.getFault();
        throw new AdapterException(fault.getFaultString());
      }
      return readResult(firstElement(replyBody));
    } catch (AdapterException e) {
      // Rethrown as it is so the fault string is kept. Any other failure is wrapped.
      throw e;
    } catch (Exception e) {
      throw new AdapterException(e);
    }
  }

  private static SOAPMessage createMessage(Operation op) throws Exception {
    Object proto = op.getInputMessage() != null ?
      op.getInputMessage().getExtension(MessagePrototype.EXTENSION_TYPE) : null;
    // A prototype SOAP version of 2 selects SOAP 1.2. Anything else, including no prototype, gives
    // SOAP 1.1.
    boolean soap12 = proto instanceof MessagePrototype && ((MessagePrototype)proto).getSoapVersion() == 2;
    return MessageFactory.newInstance(soap12 ? SOAPConstants.SOAP_1_2_PROTOCOL : SOAPConstants.SOAP_1_1_PROTOCOL)
      .createMessage();
  }

  /**
   * The text of the output element's only child, a map of its children's texts by name, or null
   * for no output.
   */
  private static Object readResult(Element output) {
    if (output == null) {
      return null;
    }
    Map<String, Object> values = new LinkedHashMap<String, Object>();
    java.util.Set<String> repeated = new java.util.HashSet<String>();
    for (Node n = output.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        // A leaf element gives its text, and an element with child elements is read recursively.
        Object value = firstElement(n) == null ? n.getTextContent() : readResult((Element)n);
        Object old = values.get(name);
        if (repeated.contains(name)) {
          ((List)old).add(value);
        } else if (old != null) {
          List list = new java.util.ArrayList();
          list.add(old);
          list.add(value);
          values.put(name, list);
          repeated.add(name);
        } else {
          values.put(name, value);
        }
      }
    }
    // A single entry whose value is not a map is returned unwrapped, as a text or a list. The
    // example above therefore returns the list itself.
    if (values.size() == 1 && !(values.values().iterator().next() instanceof Map)) {
      return values.values().iterator().next();
    }
    return values;
  }

  private static Element firstElement(Node parent) {
    for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
      if (n instanceof Element) {
        return (Element)n;
      }
    }
    return null;
  }
}
