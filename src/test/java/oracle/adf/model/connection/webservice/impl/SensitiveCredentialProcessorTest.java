/*
 * Moves the credentials in a web-service connection's metadata out into a Properties object under
 * unique names, then puts them back. After extraction the metadata holds only those names in place
 * of the values. Restoring writes the values back and empties the Properties.
 */
package oracle.adf.model.connection.webservice.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

/**
 * The credentials of a web-service connection's metadata are moved out into properties under
 * unique names, and put back.
 */
public class SensitiveCredentialProcessorTest {
  /**
   * Two soap elements, each with a username and password, plus a password call property and an
   * unrelated one. That makes 2 + 2 + 1 = 5 credentials.
   */
  private static final String XML =
    "<connection><soap username='scott' password='tiger'/><soap username='adams' password='wood'/>" +
    "<call-property><name>javax.xml.ws.security.auth.password</name><value>secret</value></call-property>" +
    "<call-property><name>other</name><value>kept</value></call-property></connection>";

  @Test
  void extractAndRestoreRoundTrip() throws Exception {
    Element md = DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    // The first soap element's entries are named without a suffix and the second's with "1", as
    // transportPassword and transportPassword1 show.
    Properties creds = SensitiveCredentialProcessor.extractSensitiveCredentials(md);
    assertEquals("tiger", creds.getProperty("transportPassword"));
    assertEquals("wood", creds.getProperty("transportPassword1"));
    assertEquals("secret", creds.getProperty("ws.auth.password"));
    assertEquals(5, creds.size());
    Element second = (Element)md.getElementsByTagName("soap").item(1);
    // The attribute now holds the property name in place of the user name "adams".
    assertEquals("transportUserName1", second.getAttribute("username"));
    assertTrue(!md.getTextContent().contains("secret"));
    // Only the credential call property is emptied. The unrelated "kept" value stays.
    assertTrue(md.getTextContent().contains("kept"));

    SensitiveCredentialProcessor.restoreSensitiveCredentials(md, creds);
    assertEquals("adams", second.getAttribute("username"));
    assertEquals("wood", second.getAttribute("password"));
    assertTrue(md.getTextContent().contains("secret"));
    // Each restored entry is taken out of creds, so none remain.
    assertTrue(creds.isEmpty());
  }
}
