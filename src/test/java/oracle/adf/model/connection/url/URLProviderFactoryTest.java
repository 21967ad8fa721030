/*
 * Builds a URL connection from directory attributes, rebuilds it through the factory from that
 * connection's reference alone, and expects the timeout given as the text "5000" to come back as
 * the number 5000.
 */
package oracle.adf.model.connection.url;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.naming.directory.BasicAttributes;

import org.junit.jupiter.api.Test;

class URLProviderFactoryTest {
  @Test
  void connectionRebuiltFromItsReferenceKeepsTheTimeout() throws Exception {
    URLProviderFactory factory = new URLProviderFactory();
    BasicAttributes attrs = new BasicAttributes();
    attrs.put(URLProviderFactory.ATTR_NAME, "conn");
    attrs.put(URLProviderFactory.ATTR_URL, "http://localhost:8080/data");
    attrs.put(URLProviderFactory.ATTR_TIMEOUT, "5000");
    URLConnection conn = (URLConnection)factory.newInstance(attrs, null);

    URLConnection rebuilt = (URLConnection)factory.getObjectInstance(
      ((URLConnectionProxy)conn).getReference(), null, null, null);

    assertEquals(5000, rebuilt.getTimeout());
  }
}
