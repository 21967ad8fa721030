/*
 * Reads and writes WS-Policy Policy elements attached at the WSDL model level. unmarshal passes
 * the element to the policy library's serializer. If that throws or returns nothing, it stores the
 * raw element in an UnknownExtensibilityElement so it survives a round trip. marshal either
 * deep-copies that raw element into the target document or serializes a library PolicyExtension to
 * text and parses it back. Parents other than a Model give null.
 */
package oracle.adf.model.connection.webservice.impl;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.util.XmlUtil;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Model;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Serializer;
import oracle.wsm.policy.wsdl.extensions.PolicyExtension;
import oracle.wsm.policy.wsdl.extensions.PolicyExtensionSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServiceAdvertisedPolicySerializer implements Serializer {
    /**
     * The only extension type this serializer reports; fallback wrappers are tagged with it.
     */
    public static final QName EXTENSION_TYPE =
      new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "Policy");
    /**
     * One library serializer instance is shared by all instances of this class.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final PolicyExtensionSerializer policyExtensionSerializer = new PolicyExtensionSerializer();

  public ServiceAdvertisedPolicySerializer() {
      super();
  }

  /* (non-Javadoc)
   * @see oracle.webservices.model.Serializer#getExtensionTypes()
   */
  public QName[] getExtensionTypes() {
      return new QName[] { EXTENSION_TYPE };
  }


  /* (non-Javadoc)
   * @see oracle.webservices.model.Serializer#create(oracle.webservices.model.Factory, oracle.webservices.model.Component, javax.xml.namespace.QName, javax.xml.namespace.QName)
   */
  public Object create(Factory factory, Component parentComponent, QName extensionType,
                       QName extensionName) {
      // Returns null for every request, so no empty extension objects are built.
      return null;
  }

  /* (non-Javadoc)
   * @see oracle.webservices.model.Serializer#unmarshal(oracle.webservices.model.Factory, oracle.webservices.model.Component, org.w3c.dom.Element)
   */
  @Override
  public Object unmarshal(Factory factory, Component parentComponent, Element extensionElement)
    throws SerializationException {
    // Only Policy elements whose parent is the Model itself are read; any other parent gives null.
    if (parentComponent instanceof Model) {
       Object object = null;
       try {
        // An exception from the library is logged and handled the same way as a null result.
        object = (Object)policyExtensionSerializer.unmarshall(null,EXTENSION_TYPE,extensionElement,null,null);
       } catch(Exception e){
       object = null;
        WebServiceConnectionMessages.debugMessage("ServiceAdvertisedPolicySerializer PolicyExtensionSerializer.unmarshal exception " +e);
      }
      
      // Wrapping the raw element lets marshal write back exactly what was read.
      if (object == null)
      {
        object = new UnknownExtensibilityElement();
        ((UnknownExtensibilityElement)object).setElement(extensionElement);
        ((UnknownExtensibilityElement)object).setElementType(EXTENSION_TYPE);
      }
      return object;
    }

    return null;
  }

  /* (non-Javadoc)
   * @see oracle.webservices.model.Serializer#marshal(oracle.webservices.model.Factory, oracle.webservices.model.Component, javax.xml.namespace.QName, java.lang.Object, org.w3c.dom.Document)
   */
  @Override
  public Element marshal(Factory factory, Component parentComponent, QName type, Object extension,
                         Document document) throws SerializationException {
    if (parentComponent instanceof Model) {
        try {
            // The stored element is imported with its whole subtree.
            if (extension instanceof UnknownExtensibilityElement){
                Element policyElement = ((UnknownExtensibilityElement)extension).getElement();
                return (Element)document.importNode(policyElement, true);
            }
            
            // Anything other than a raw wrapper or a PolicyExtension yields no element.
            if (!(extension instanceof PolicyExtension)) return null;
      
            StringWriter sw = new StringWriter();
                      PrintWriter writer = new PrintWriter(sw);

            // marshall extension into an org.w3c.dom.Element
            policyExtensionSerializer.marshall(null,type,(PolicyExtension)extension,writer, null, null);
            // The text written by the library is parsed into an Element and then imported into the
            // target document.
            return (Element)document.importNode(XmlUtil.elementFromString(sw.toString()), true);
        } catch (Exception e){
            // Any failure in writing or parsing surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
    return null;
  }
}
