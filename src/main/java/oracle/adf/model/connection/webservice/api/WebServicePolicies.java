package oracle.adf.model.connection.webservice.api;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * The policies of a port or operation of a web-service connection by feature ("security",
 * "reliability"), each the element that configures it. It is kept as an extension of the port
 * or operation in the connection's description model.
 * @deprecated policies are attached through policy references.
 */
@Deprecated
public interface WebServicePolicies {
  /** The extension type of the policies. */
  QName EXTENSION_TYPE = new QName("http://oracle.com/adf", "policies");

  /** Returns the element of a feature, or null. */
  Element getPolicy(String feature);

  /** Sets (or with null removes) the element of a feature. */
  void setPolicy(String feature, Element policy);

  /** Whether a feature has an element. */
  boolean hasPolicy(String feature);
}
