/*
 * Reads and writes WS-Policy PolicyReference elements attached to WSDL ports. unmarshal hands the
 * element to the policy library's serializer. If that throws or returns nothing, it keeps the raw
 * element in an UnknownExtensibilityElement so the element can be written back unchanged. marshal
 * writes either that raw element or a library PolicyReferenceExtension into the target document.
 * Parents other than a Port give null on both paths.
 */
package oracle.adf.model.connection.webservice.impl;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.wsdl.Definition;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.xml.namespace.QName;

import oracle.adf.model.connection.webservice.util.XmlUtil;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.j2ee.ws.wsdl.DefinitionImpl;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Port;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Serializer;
import oracle.wsm.policy.wsdl.extensions.PolicyReferenceExtension;
import oracle.wsm.policy.wsdl.extensions.PolicyReferenceExtensionSerializer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ServiceAdvertisedPolicyReferenceSerializer implements Serializer {
    /**
     * The single extension type this serializer reports, and the type given to fallback elements.
     */
    public static final QName EXTENSION_TYPE =
      new QName("http://schemas.xmlsoap.org/ws/2004/09/policy", "PolicyReference");
    /**
     * One library serializer instance is shared by all instances of this class.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final PolicyReferenceExtensionSerializer policyReferenceExtensionSerializer = new PolicyReferenceExtensionSerializer();
  
  public ServiceAdvertisedPolicyReferenceSerializer() {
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
  public Object unmarshal(Factory factory, Component parentComponent,
                          Element extensionElement) throws SerializationException {
    // Only PolicyReference elements under a Port are read; any other parent gives null.
    if (parentComponent instanceof Port) {
      Object object = null;
      try {
          // Any exception from the library is logged, and the element then falls back to the raw
          // wrapper below.
          object = policyReferenceExtensionSerializer.unmarshall(null,EXTENSION_TYPE,extensionElement,null,null);
      } catch(Exception e){
     object = null;
        WebServiceConnectionMessages.debugMessage("ServiceAdvertisedPolicyReferenceSerializer PolicyReferenceExtensionSerializer.unmarshal exception " +e);
      }

      // The wrapper keeps the original DOM element, so marshal can copy it back verbatim.
      if (object == null){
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
  public Element marshal(Factory factory, Component parentComponent, QName type,
                         Object extension, Document document) throws SerializationException {
    if (parentComponent instanceof Port) {
          try {
              // A raw element is deep-copied into the target document, with no reserialization.
              if (extension instanceof UnknownExtensibilityElement) {
                  Element policyReferenceElement = 
                      ((UnknownExtensibilityElement)extension).getElement();
                  return (Element)document.importNode(policyReferenceElement, true);
              }
              
            // Extensions of any other type produce no element.
            if (!(extension instanceof PolicyReferenceExtension)) return null;
      
            StringWriter sw = new StringWriter();
                      PrintWriter writer = new PrintWriter(sw);
            // A new empty Definition is passed to the library's marshall call.
            Definition def = new DefinitionImpl();

            // marshall extension into an org.w3c.dom.Element
            policyReferenceExtensionSerializer.marshall(null,type,(PolicyReferenceExtension)extension,writer, def, null);
            // The library writes text, so the text is parsed back into an Element and then
            // imported into the target document.
            return (Element)document.importNode(XmlUtil.elementFromString(sw.toString()), true);
          } catch (Exception e){
        // Any failure in writing or parsing surfaces as an unchecked exception.
        throw new RuntimeException(e);
          }
    }
    return null;
  }
  
}
