package oracle.adf.model.connection.webservice.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.Properties;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttributes;
import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.ws.BindingProvider;

import oracle.adf.model.connection.webservice.impl.WebServiceCallPropertiesSerializer;
import oracle.j2ee.ws.wsdl.conn.ConnectionConfig;
import oracle.webservices.model.Port;
import oracle.wsm.policy.wsdl.extensions.PolicyExtension;
import oracle.wsm.policy.wsdl.extensions.PolicyExtensionSerializer;
import oracle.wsm.policy.wsdl.extensions.PolicyReferenceExtension;
import oracle.wsm.policy.wsdl.extensions.PolicyReferenceExtensionSerializer;

import org.xml.sax.InputSource;

/**
 * The WSDL of a web-service connection: read (with its WS-Policy elements) through the
 * connection's settings, and the call settings of a port as the connection settings of a
 * client.
 */
public final class WsdlUtil {
  /** The setting naming the host of the proxy WSDLs and calls go through. */
  public static final String PROXY_HOST = "oracle.webservices.proxyHost";
  /** The setting naming the port of that proxy. */
  public static final String PROXY_PORT = "oracle.webservices.proxyPort";

  private WsdlUtil() {
  }

  /**
   * Reads a WSDL: through the proxy and with the user and password the settings name (if any),
   * its Policy and PolicyReference elements as policy extensions.
   * @param wsdl the WSDL's location.
   * @param config the connection settings, or null.
   */
  public static Definition loadWsdl(URL wsdl, ConnectionConfig config) throws WSDLException {
    WSDLFactory factory = WSDLFactory.newInstance();
    WSDLReader reader = factory.newWSDLReader();
    // Verbose off keeps WSDL4J from printing each document it retrieves to standard output.
    reader.setFeature("javax.wsdl.verbose", false);
    ExtensionRegistry registry = factory.newPopulatedExtensionRegistry();
    // WS-Policy elements may sit on each of these WSDL parts. A part without a registration would
    // read them as unknown extensibility elements.
    Class[] parents = { Definition.class, javax.wsdl.Service.class, javax.wsdl.Port.class, Binding.class,
                        BindingOperation.class };
    for (Class parent : parents) {
      PolicyExtensionSerializer policy = new PolicyExtensionSerializer();
      registry.registerDeserializer(parent, PolicyUtil.POLICY_QNAME, policy);
      registry.registerSerializer(parent, PolicyUtil.POLICY_QNAME, policy);
      // Mapping the type makes the registry create a PolicyExtension, which
      // getPoliciesFromPolicyElement expects, for these elements.
      registry.mapExtensionTypes(parent, PolicyUtil.POLICY_QNAME, PolicyExtension.class);
      PolicyReferenceExtensionSerializer ref = new PolicyReferenceExtensionSerializer();
      registry.registerDeserializer(parent, PolicyUtil.POLICY_REFERENCE_QNAME, ref);
      registry.registerSerializer(parent, PolicyUtil.POLICY_REFERENCE_QNAME, ref);
      registry.mapExtensionTypes(parent, PolicyUtil.POLICY_REFERENCE_QNAME, PolicyReferenceExtension.class);
    }
    reader.setExtensionRegistry(registry);
    // With no settings the reader fetches the WSDL itself. Only with settings is the stream opened
    // here, so the proxy and credentials apply.
    if (config == null || config.getProperties().isEmpty()) {
      return reader.readWSDL(wsdl.toExternalForm());
    }
    try (InputStream in = open(wsdl, config)) {
      // The location is still passed as the base URI so relative imports resolve against the
      // WSDL's address.
      return reader.readWSDL(wsdl.toExternalForm(), new InputSource(in));
    } catch (WSDLException e) {
      throw e;
    } catch (Exception e) {
      throw new WSDLException(WSDLException.OTHER_ERROR, "cannot read " + wsdl, e);
    }
  }

  private static InputStream open(URL wsdl, ConnectionConfig config) throws Exception {
    Object host = config.getProperty(PROXY_HOST);
    Object port = config.getProperty(PROXY_PORT);
    // A proxy is used only when both host and port are set. A port that isn't a number throws
    // NumberFormatException.
    URLConnection conn = (host != null && port != null) ?
      wsdl.openConnection(new Proxy(Proxy.Type.HTTP,
                                    new InetSocketAddress(host.toString(), Integer.parseInt(port.toString())))) :
      wsdl.openConnection();
    Object user = config.getProperty(BindingProvider.USERNAME_PROPERTY);
    Object password = config.getProperty(BindingProvider.PASSWORD_PROPERTY);
    // Credentials are sent only on HTTP(S) connections and only when a user is set. A char[]
    // password is turned into text directly.
    if (conn instanceof HttpURLConnection && user != null) {
      String pass = password instanceof char[] ? new String((char[])password) : String.valueOf(password);
      // Preemptive Basic authentication: user "a" with password "b" sends "Basic YTpi".
      conn.setRequestProperty("Authorization", "Basic " +
        Base64.getEncoder().encodeToString((user + ":" + pass).getBytes(StandardCharsets.UTF_8)));
    }
    return conn.getInputStream();
  }

  /**
   * Returns the call settings of a port (its call properties) as attributes, or null when it
   * has none.
   */
  public static Attributes createAttributesFromPort(Port port) {
    // A null port, or one without call properties, gives null rather than empty attributes.
    Object props = port != null ?
      port.getExtension(WebServiceCallPropertiesSerializer.CALL_PROPERTIES_EXTENSION_TYPE) : null;
    if (!(props instanceof Properties)) {
      return null;
    }
    // false keeps attribute names case-sensitive, matching property keys exactly.
    Attributes attrs = new BasicAttributes(false);
    for (Map.Entry<Object, Object> e : ((Properties)props).entrySet()) {
      // Keys become strings, but values keep their type.
      attrs.put(String.valueOf(e.getKey()), e.getValue());
    }
    return attrs;
  }

  /**
   * Returns connection settings holding each attribute's value under its name.
   */
  public static ConnectionConfig createConnectionConfig(Attributes attrs) throws NamingException {
    ConnectionConfig config = new ConnectionConfig();
    // Each attribute passes on only its first value. An attribute with no value makes get() throw
    // NoSuchElementException.
    NamingEnumeration<? extends Attribute> all = attrs.getAll();
    while (all.hasMore()) {
      Attribute a = all.next();
      config.setProperty(a.getID(), a.get());
    }
    return config;
  }
}
