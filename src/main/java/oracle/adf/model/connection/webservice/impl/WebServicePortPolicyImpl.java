/*
 * Converts a port policy extension element to and from a policies object that holds its "security"
 * and "reliability" child elements. Unmarshalling rewrites each key-store path starting with
 * META-INF (in any case) to the file part of the matching class-loader resource URL, and records
 * the original in a static map. Marshalling writes those originals back before copying the
 * security element into the output document, then empties the map. The map is static, so originals
 * come back only when marshal follows the unmarshal that filled it, with no other unmarshal in
 * between.
 */
package oracle.adf.model.connection.webservice.impl;

import java.net.URL;
import java.util.HashMap;

import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.api.WebServicePolicies;
import oracle.adf.model.connection.webservice.util.XmlUtil;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.SerializationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Deprecated
public class WebServicePortPolicyImpl extends WebServicePoliciesBase {
    /**
     * Maps each rewritten file path to its original META-INF path. fixUpKeystorePath clears it and
     * fills it, and restoreKeyStorePaths reads it and then clears it.
     */
    @CodeSharingSafe("MutableStaticField")
  private static final HashMap sKeyStoreMap = new HashMap();

  /**
   * Unmarshal the XML extension for WS port policies.
   * @param factory Factory to use when creating extension object
   * @param parentComponent parent component for the extension 
   * @param extensionElement XML extension containing port policy info
   */
  static Object unmarshal(Factory factory, Component parentComponent, Element extensionElement) throws SerializationException {
    try {
      WebServicePolicies policy = new WebServicePortPolicyImpl();

      Element securityElement = XmlUtil.firstChildWithName(extensionElement, "security");
      // Rewrites the paths in place before the element is stored, so the policies object holds the
      // resolved file paths. A null element is accepted and only clears the map.
      fixUpKeystorePath(securityElement);
      policy.setPolicy("security", securityElement);

      Element reliabilityElement = XmlUtil.firstChildWithName(extensionElement, "reliability");
      policy.setPolicy("reliability", reliabilityElement);

      return policy;
    } catch (RuntimeException re) {
      throw re;
    }

  }

  /**
   * Marshal a object for WS port policies to its XML representation.
   * @param factory Factory to use when creating extension object
   * @param parentComponent parent component for the extension 
   * @param extensionType extension type name
   * @param extension extension object
   * @param document document for creating the XML extension
   * @return returns the XML extension
   */
  static Element marshal(Factory factory, Component parentComponent, QName extensionType, Object extension,
                         Document document) throws SerializationException {
    try {
      WebServicePolicies policies = (WebServicePolicies)extension;
      // The wrapper element is named by EXTENSION_TYPE, and only the policies that are present are
      // appended under it.
      Element policyElement =
          document.createElementNS(EXTENSION_TYPE.getNamespaceURI(), EXTENSION_TYPE.getLocalPart());

      Element securityElement = null;
      if (policies.hasPolicy("security")) {
        securityElement = policies.getPolicy("security");
        // Changes the stored element itself, not a copy. This call also clears the map, so a
        // second marshal with no new unmarshal writes the resolved paths.
        restoreKeyStorePaths(securityElement);
        // A deep import is needed because the DOM refuses to append a node owned by another
        // document.
        securityElement = (Element)document.importNode(securityElement, true);
      }
      if (securityElement != null) {
        policyElement.appendChild(securityElement);
      }

      Element reliabilityElement = null;
      if (policies.hasPolicy("reliability")) {
        reliabilityElement = policies.getPolicy("reliability");
        reliabilityElement = (Element)document.importNode(reliabilityElement, true);
      }
      if (reliabilityElement != null) {
        policyElement.appendChild(reliabilityElement);
      }
      return policyElement;

    } catch (RuntimeException re) {
      throw re;
    }

  }

  /**
   * Fix up all the key-store nodes
   * @param securityElement
   */

  private static void fixUpKeystorePath(Element securityElement) {
    final String META_INF = "META-INF";
    final String KEY_STORE = "key-store";
    final String PATH = "path";

    // Drops mappings left over from any earlier unmarshal, even when there is no security element.
    sKeyStoreMap.clear();

    if (securityElement != null) {
      // Matches key-store elements at any depth, not only direct children.
      NodeList keyStoreList = securityElement.getElementsByTagName(KEY_STORE);
      if (keyStoreList != null) {
        for (int i = 0; i < keyStoreList.getLength(); i++) {
          Node keyStoreNode = keyStoreList.item(i);
          if (keyStoreNode.getNodeType() == Node.ELEMENT_NODE) {
            Attr pathAttr = ((Element)keyStoreNode).getAttributeNode(PATH);
            if (pathAttr != null) {
              String path = pathAttr.getValue();
              // "meta-inf/ks.jks" matches because it is upper-cased first, but the resource lookup
              // uses the original case. A path such as "conf/ks.jks" stays unchanged and is not
              // recorded.
              if (path.toUpperCase().startsWith(META_INF)) {
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                URL pathUrl = classLoader.getResource(path);
                // If the resource is not found, the attribute keeps its original value.
                if (pathUrl != null) {
                  String storeFile = pathUrl.getFile();
                  int idx = storeFile.indexOf('!');
                  // Removes only the first '!', and only when it is not at index 0. For example
                  // "/a/lib.jar!/META-INF/ks.jks" becomes "/a/lib.jar/META-INF/ks.jks".
                  if (idx > 0) {
                    storeFile =
                        storeFile.substring(0, idx) + storeFile.substring(idx + 1, storeFile.length());
                  }
                  // The key is the new value, because that is what restore finds in the attribute.
                  // If two originals resolve to the same file, only the last original is kept.
                  sKeyStoreMap.put(storeFile, path);
                  pathAttr.setValue(storeFile);
                  ((Element)keyStoreNode).setAttributeNode(pathAttr);
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Restore key-store node to its original path
   * @param securityElement
   */

  private static void restoreKeyStorePaths(Element securityElement) {
    final String KEY_STORE = "key-store";
    final String PATH = "path";

    if (securityElement != null) {
      NodeList keyStoreList = securityElement.getElementsByTagName(KEY_STORE);
      if (keyStoreList != null) {
        for (int i = 0; i < keyStoreList.getLength(); i++) {
          Node keyStoreNode = keyStoreList.item(i);
          if (keyStoreNode.getNodeType() == Node.ELEMENT_NODE) {
            Attr pathAttr = ((Element)keyStoreNode).getAttributeNode(PATH);
            if (pathAttr != null) {
              String path = pathAttr.getValue();
              // Paths that were never rewritten, or that changed after the rewrite, are left
              // alone.
              if (sKeyStoreMap.containsKey(path)) {
                String restoredPath = (String)sKeyStoreMap.get(path);
                pathAttr.setValue(restoredPath);
                ((Element)keyStoreNode).setAttributeNode(pathAttr);
              }
            }
          }
        }
      }

    }
    // Clearing here means each recorded mapping is restored at most once.
    sKeyStoreMap.clear();
  }

}
