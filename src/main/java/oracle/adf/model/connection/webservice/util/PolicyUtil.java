package oracle.adf.model.connection.webservice.util;

import java.util.List;
import java.util.Locale;

import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.api.PolicyReference;
import oracle.adf.model.connection.webservice.api.WebServicePolicies;
import oracle.adf.model.connection.webservice.api.WebServicePolicyReferences;
import oracle.fabric.common.PolicySubject;
import oracle.webservices.model.Port;
import oracle.wsm.policy.model.IPolicy;
import oracle.wsm.policy.wsdl.extensions.PolicyExtension;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The policies of web-service ports: the WS-Policy element names of a WSDL, the policy subject a
 * call through a port is made under, and the policies a port is secured with.
 */
public final class PolicyUtil {
  /** A WS-Policy Policy element. */
  public static final QName POLICY_QNAME =
    new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "Policy");
  /** A WS-Policy PolicyReference element. */
  public static final QName POLICY_REFERENCE_QNAME =
    new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "PolicyReference");

  /**
   * Compared against lower-cased URIs and element names, so "SAML" and "Saml" match as well.
   */
  private static final String SAML = "saml";

  private PolicyUtil() {
  }

  /**
   * Makes the policy subject of a port: the web-service binding the port's calls are made
   * through, known by its URI ({@code namespace#wsdl.endpoint(Service/Port)}) and the names of
   * the component that calls it.
   */
  public static PolicySubject createWsBindingModel(Port port, QName serviceQName, QName portQName,
                                                   String portUri, String componentName,
                                                   String compositeName) {
    return new WsBindingModel(port, serviceQName, portQName, portUri, componentName, compositeName);
  }

  /**
   * Returns the policies a WS-Policy Policy element declares.
   */
  public static List<IPolicy> getPoliciesFromPolicyElement(Element policyElement) {
    return new PolicyExtension(POLICY_QNAME, policyElement).getPolicies();
  }

  /**
   * Whether a port is secured with a SAML token: an enabled policy reference of the port names
   * a SAML policy, or its security policy holds a SAML element.
   */
  public static boolean isSAMLToken(Port port) {
    if (port == null) {
      return false;
    }
    Object refs = port.getExtension(WebServicePolicyReferences.EXTENSION_TYPE);
    // Policy references are checked first. A disabled reference never counts, even when its URI
    // names SAML.
    if (refs instanceof WebServicePolicyReferences &&
        ((WebServicePolicyReferences)refs).getPolicyReferences() != null) {
      for (PolicyReference ref : ((WebServicePolicyReferences)refs).getPolicyReferences()) {
        // Locale.ROOT keeps the lower-casing free of locale rules. Any URI holding "saml" anywhere
        // matches, in a path segment or a file name alike.
        if (ref.isEnable() && ref.getUri() != null && ref.getUri().toLowerCase(Locale.ROOT).contains(SAML)) {
          return true;
        }
      }
    }
    // Only the element of the "security" feature is searched. A port with no such element gives
    // false.
    Object pols = port.getExtension(WebServicePolicies.EXTENSION_TYPE);
    if (pols instanceof WebServicePolicies) {
      return containsSaml(((WebServicePolicies)pols).getPolicy("security"));
    }
    return false;
  }

  private static boolean containsSaml(Node node) {
    if (node == null) {
      return false;
    }
    // Without namespace support the local name is null, and the node name may include a prefix.
    // The substring test still finds "saml" in "sp:SamlToken".
    String name = node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    // Only element names count, so text or attribute values holding "saml" do not. The depth-first
    // search stops at the first match.
    if (node instanceof Element && name.toLowerCase(Locale.ROOT).contains(SAML)) {
      return true;
    }
    for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (containsSaml(child)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The web-service binding of a port as a policy subject.
   */
  static final class WsBindingModel implements PolicySubject {
    private final Port mPort;
    private final QName mServiceQName;
    private final QName mPortQName;
    private final String mUri;
    private final String mComponentName;
    private final String mCompositeName;

    WsBindingModel(Port port, QName serviceQName, QName portQName, String uri,
                   String componentName, String compositeName) {
      mPort = port;
      mServiceQName = serviceQName;
      mPortQName = portQName;
      mUri = uri;
      mComponentName = componentName;
      mCompositeName = compositeName;
    }

    public Port getPort() {
      return mPort;
    }

    public QName getServiceQName() {
      return mServiceQName;
    }

    public QName getPortQName() {
      return mPortQName;
    }

    public String getUri() {
      return mUri;
    }

    public String getComponentName() {
      return mComponentName;
    }

    public String getCompositeName() {
      return mCompositeName;
    }

    /**
     * Only the URI and component name are shown. Two bindings that differ in composite alone print
     * the same.
     */
    public String toString() {
      return "WSBinding[" + mUri + " " + mComponentName + "]";
    }
  }
}
