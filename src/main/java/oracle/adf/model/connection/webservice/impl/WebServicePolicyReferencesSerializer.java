/*
 * Reads and writes a port's policy-references extension as XML for the web-service model's
 * serializer framework. create, unmarshal and marshal act only on Port components and return null
 * for anything else. unmarshal gathers every policy-reference element under the given element and
 * adds each through internalAddPolicyReference, so that method's category rules can drop or
 * replace entries. marshal writes a namespaced wrapper named after the extension type, with one
 * child per reference including disabled ones.
 */
package oracle.adf.model.connection.webservice.impl;

import java.util.Iterator;

import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.api.PolicyReference;
import oracle.adf.model.connection.webservice.api.WebServicePolicyReferences;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Port;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Serializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * @deprecated No more supported! Please use WSM API.
 */
@Deprecated
public class WebServicePolicyReferencesSerializer implements Serializer {
    /**
     * Tag and attribute names are shared by unmarshal and marshal, so changing one changes the
     * stored format in both directions.
     */
    private static final String POLICY_REFERNCE_TAG_NAME = "policy-reference";
    private static final String URI_ATTR_NAME = "uri";
    private static final String CATEGORY_ATTR_NAME = "category";
    private static final String ENABLED_ATTR_NAME = "enabled";
    /**
     * Written by marshal with the reference's URI as its value, but never read back by unmarshal.
     */
    private static final String ATTR_XML_ID="id";

    public QName[] getExtensionTypes() {
        return new QName[] {WebServicePolicyReferences.EXTENSION_TYPE};
    }

    public Object create(Factory factory, Component component, QName extensionElementType, QName qName) {
        if (component instanceof Port) {
            WebServicePolicyReferences wpr = new WebServicePolicyReferencesImpl();
            return wpr;
        }
        return null;
    }

    public Object unmarshal(Factory factory, Component component, Element element) throws SerializationException {
        if (component instanceof Port) {
            try {
                WebServicePolicyReferencesImpl wspf = new WebServicePolicyReferencesImpl();
                // getElementsByTagName searches all descendants, not just direct children, and
                // returns them in document order.
                NodeList nodeList = element.getElementsByTagName(POLICY_REFERNCE_TAG_NAME);
                for (int i = 0; i < nodeList.getLength(); i++) {
                    Element policyRefElem = (Element)nodeList.item(i);
       
                    String category = policyRefElem.getAttribute(CATEGORY_ATTR_NAME);
                    String uri = policyRefElem.getAttribute(URI_ATTR_NAME);
                    // A missing attribute reads as the empty string, so only an explicit "false"
                    // (any case) disables a reference; "no" or "" leaves it enabled.
                    String enabled = policyRefElem.getAttribute(ENABLED_ATTR_NAME);
                    boolean isEnabled = true;
                    if ("false".equalsIgnoreCase(enabled)) {
                        isEnabled = false;
                    }
                    PolicyReference pr = new PolicyReference(category, uri, isEnabled);
                    // The add can ignore or replace entries by category and URI, so the result may
                    // hold fewer references than there were elements.
                    wspf.internalAddPolicyReference(pr);
                }
                return wspf;
            }
            catch (RuntimeException r) {
                throw r;
            }
        }
        return null;
    }

    public Element marshal(Factory factory, Component component, QName qName, Object object, Document document) throws SerializationException {
        if (component instanceof Port) {
            try {
                WebServicePolicyReferencesImpl wpr = (WebServicePolicyReferencesImpl)object;
                // An absent or empty set yields null, so no extension element is written for the
                // port.
                if (wpr == null || wpr.getPolicyReferences() == null || wpr.getPolicyReferences().size() == 0) {
                    return null;
                }

                Element pref = document.createElementNS(WebServicePolicyReferences.EXTENSION_TYPE.getNamespaceURI(),
                                                        WebServicePolicyReferences.EXTENSION_TYPE.getLocalPart());
                Iterator<PolicyReference> it = wpr.getPolicyReferences().iterator();
                while(it.hasNext()) {
                    PolicyReference pr = it.next();
                    // Children are created without a namespace, unlike the wrapper element.
                    Element policyRefElem = document.createElement(POLICY_REFERNCE_TAG_NAME);
                    policyRefElem.setAttribute(CATEGORY_ATTR_NAME, pr.getCategory());
                    policyRefElem.setAttribute(URI_ATTR_NAME, pr.getUri()); 
                    policyRefElem.setAttribute(ENABLED_ATTR_NAME, Boolean.toString(pr.isEnable()));
                    policyRefElem.setAttribute(ATTR_XML_ID, pr.getUri());
                    pref.appendChild(policyRefElem);
                }
                return pref;
            }
            catch (RuntimeException r) {
                throw r;
            }
        }
        return null;
    }
}
