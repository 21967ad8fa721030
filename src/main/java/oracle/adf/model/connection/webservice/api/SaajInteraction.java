package oracle.adf.model.connection.webservice.api;

import java.io.IOException;

import java.security.GeneralSecurityException;

import java.util.Map;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

/**
 * An interaction that sends SOAP messages to one operation of a web service and returns the
 * replies.
 */
public interface SaajInteraction extends WebServiceInteraction {
  /**
   * Sends a request message and returns the reply.
   */
  SOAPMessage execute(SOAPMessage message) throws SOAPException, IOException, GeneralSecurityException;

  /**
   * Sends a request message with request context settings added for this call, and returns the
   * reply.
   */
  SOAPMessage execute(SOAPMessage message, Map<String, Object> additionalOverrideRC)
    throws SOAPException, IOException, GeneralSecurityException;
}
