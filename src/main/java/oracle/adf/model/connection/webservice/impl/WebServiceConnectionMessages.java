/*
 * Static helpers turn events around web service connections into log messages: naming lookups,
 * creation, attribute export, interaction setup, policy marshalling and execution failures. Every
 * method writes through the one shared logger and keeps no other state, so callers need no setup
 * or call order. Most debug methods check for FINE before building their string, so the
 * concatenation costs nothing when fine logging is off. Most failure methods log at SEVERE with no
 * level check. A few failure paths use INFO or FINE instead.
 */
package oracle.adf.model.connection.webservice.impl;

import java.util.logging.Level;

import javax.naming.Name;
import javax.naming.Referenceable;
import javax.naming.directory.Attributes;
import javax.wsdl.Definition;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPMessage;

import oracle.adf.model.connection.webservice.api.JaxRpcInteraction;
import oracle.adf.model.connection.webservice.api.SaajInteraction;
import oracle.adf.share.logging.ADFLogger;
import oracle.webservices.ConnectionConfig;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class provides a set of static methods that log messages to the ADF
 * logging console. 
 */
public class WebServiceConnectionMessages
{   
  
  /**
   * Every helper writes through this single logger, so the level configured for this category
   * decides which of the guarded FINE and INFO messages appear.
   */
  public static final ADFLogger _logger = 
    ADFLogger.createADFLogger("oracle.adf.model.connection.webservice");

  /**
   * The isLoggable guard keeps the name from being turned into text unless FINE output is enabled;
   * the other FINE helpers follow the same pattern.
   */
  public static void debugFactoryGetObjectInstance(Name name) {
    if(_logger.isLoggable(Level.FINE)) {
      _logger.fine("Get webservice connection instance for " + name);
    }
  }

  public static void debugFactoryGetObjectInstanceCached(Name name) {
    if(_logger.isLoggable(Level.FINE)) {
      _logger.fine("Using cached webservice connection instance for " + name);
    }
  }
  /**
   * There is no level check here: the exception is passed to the logger so the handler can record
   * its stack trace along with the message.
   */
  public static void debugFactoryGetObjectInstancedFailed(Name name, Exception ex) {
    _logger.severe("Failed to get webservice connection instance for " + name, ex);
  }
 
  public static void debugFactoryNewInstance(Attributes attributes) {
    if(_logger.isLoggable(Level.FINE)) {
      _logger.fine("Create new webservice connection instance with attributes " + attributes);
    }
  }
  /**
   * Unlike a failed lookup, a failed creation from attributes is reported only at INFO, and only
   * when that level is enabled.
   */
  public static void debugFactoryNewInstanceFailure(final Attributes attributes, Exception ex) {
    if(_logger.isLoggable(Level.INFO)) {
    _logger.info("Failed to create a new webservice connection instance with attributes " + attributes, ex);
    }
  }
  /**
   * A failure to export attributes is treated as serious and is logged at SEVERE.
   */
  public static void debugFactoryGetAttributesFailure(Referenceable ref, Exception ex) {
    _logger.severe("Failed to return attributes for webservice connection " + ref, ex);
  }
  public static void debugFactoryGetAttributes(Referenceable ref) {
    if(_logger.isLoggable(Level.FINE)) {
    _logger.fine("Providing attributes for webservice connection " + ref);
    }
  }
  
  /**
   * Each argument is joined into the text by string concatenation, so a null name, model,
   * definition or service prints as "null" rather than throwing.
   */
  public static void debugConnectionCreateFailure(Name name, String wsdlUri, ConnectionConfig config, 
                     final Model model, 
                     final Definition definition, QName service, Exception ex) {
    _logger.severe("Failed to create new webservice connection: name=" + name + ", wsdl=" + 
                   wsdlUri + ", config=" + config + ", model=" + model + ", definition=" + 
                   definition + ", service=" + service, ex);
  }
 
  /**
   * Carries the same text as debugConnectionCreateFailure but is logged at INFO behind a level
   * check, so this creation path reports failures less loudly.
   */
  public static void debugConnectionDTCreateFailure(Name name, String wsdlUri, ConnectionConfig config, 
                                                    final Model model, 
                                                    final Definition definition, QName service, Exception ex) {
    if(_logger.isLoggable(Level.INFO)) {
    _logger.info("Failed to create new webservice connection: name=" + name + ", wsdl=" + 
                   wsdlUri + ", config=" + config + ", model=" + model + ", definition=" + 
                   definition + ", service=" + service, ex);
    }
  }
  public static void debugGetReferenceFailure(Name name, Exception ex) {
    _logger.severe("Failed to create a reference representation of webservice connection " + name, ex);
  }
  
  public static void debugGetSaajInteraction(final Operation operation) {
    if(_logger.isLoggable(Level.FINE)) {
    _logger.fine("Creating a SaajInteraction for " + operation);
    }
  }
  
  /**
   * The result and the operation appear through their toString output, so what shows in the log
   * depends on those classes.
   */
  public static void debugGetSaajInteractionResult(final Operation operation, final SaajInteraction result) {
    if(_logger.isLoggable(Level.FINE)) {
    _logger.fine("Created " + result + " for " + operation);
    }
  }

  public static void debugGetJaxRpcInteraction(final Port port) {
    if(_logger.isLoggable(Level.FINE)) {
    _logger.fine("Creating a JaxRpc interaction for " + port);
    }
  }
  
  public static void debugGetJaxRpcInteractionResult(final Port port, final JaxRpcInteraction result) {
    if(_logger.isLoggable(Level.FINE)) {
    _logger.fine("Created " + result + " for " + port);
    }
  }

  /**
   * This overload and the next differ only in the second parameter's type: a String is labelled as
   * the protocol, and a QName is labelled as the binding.
   */
  public static void debugGetJaxRpcInteraction(final QName service, final String serviceName) {
    if(_logger.isLoggable(Level.FINE)) {
    _logger.fine("Creating a JaxRpc interaction for service " + service + " and protocol " + serviceName);
    }
  }
  
  public static void debugGetJaxRpcInteraction(final QName service, final QName port) {
    if(_logger.isLoggable(Level.FINE)) {
    _logger.fine("Creating a JaxRpc interaction for service " + service + " and binding " + port);
    }
  }

  public static void debugObsoleteOperationFailure(final Exception ex) {
    _logger.severe("An obsolete method has been used.", ex);
  }

  /**
   * After logging, the whole SOAP message is written to standard output so its content can be
   * inspected. Any exception from writeTo is swallowed, including one raised by a null message, so
   * this helper itself never fails.
   */
  public static void debugExecuteFailure(final SOAPMessage msg, final Exception ex) {
    _logger.severe("Failed to execute a SAAJ interaction.", ex);
    try {
      msg.writeTo(System.out);
    } catch(Exception ex2) {
      // Ignore
    }
  }

  /**
   * Only fixed text is logged here; none of the arguments appear in the message.
   */
  public static void debugUnmarshalPortPolicy(Factory factory, Component component, Element element) {
      if(_logger.isLoggable(Level.FINE)) {
          _logger.fine("Unmarshalling port policies.");
      }
  }

  public static void debugUnmarshalPortPolicyFailure(Element element, Exception ex) {
      _logger.severe("Failed to unmarshall port policies.", ex);
  }

  public static void debugMarshalPortPolicy(Factory factory, Component component, QName name, Object obj, Document document) {
      if(_logger.isLoggable(Level.FINE)) {
          _logger.fine("Marshalling port policies.");
      }
  }

  /**
   * The exception goes to SEVERE, while the other arguments are not included in the text.
   */
  public static void debugMarshalPortPolicyFailure(Factory factory, Component component, QName name, Object obj, Document document, Exception ex) {
      _logger.severe("Failed to marshall port policies.", ex);
  }

  public static void debugUnmarshalOperationPolicy(Factory factory, Component component, Element element) {
      if(_logger.isLoggable(Level.FINE)) {
          _logger.fine("Unmarshalling operation policies.");
      }
  }

  public static void debugUnmarshalOperationPolicyFailure(Factory factory, Component component, Element element, Exception ex) {
      _logger.severe("Failed unmarshalling operation policies.", ex);
  }

  public static void debugMarshalOperationPolicy(Factory factory, Component component, QName name, Object obj, Document document) {
      if(_logger.isLoggable(Level.FINE)) {
          _logger.fine("Marshalling operation policies.");
      }
  }

  public static void debugMarshalOperationPolicyFailure(Factory factory, Component component, QName name, Object obj, Document document, Exception ex) {
      _logger.severe("Failed to marshall operation policies.", ex);
  }
  /**
   * A bad WSDL URL string is reported only at FINE, so it stays silent unless fine logging is
   * enabled for this category.
   */
  public static void debugGetWsdlUrlError(String wsdlUrlStr, Exception ex) {
      if(_logger.isLoggable(Level.FINE)) {
          _logger.fine("Cannot get wsdl url: wsdlUrlStr = " + wsdlUrlStr, ex);
      }
  }

  /**
   * The fixed prefix lets free-form messages from this connection code be told apart in a shared
   * log.
   */
  public static void debugMessage(String message) {
      if(_logger.isLoggable(Level.FINE)) {
          _logger.fine("WebServiceConnection debug message: " + message);
      }
  }

  /**
   * The SEVERE line holds only the exception's toString, not its trace. The full stack trace goes
   * to standard error through printStackTrace, and only when FINE is loggable.
   */
  public static void debugExceptionMessage(String message, Exception ex) {
    _logger.severe("WebServiceConnection debug message: " + message +" , exception: " + ex);
    if(_logger.isLoggable(Level.FINE)) {
        ex.printStackTrace();
    }
  }
}
