package oracle.adf.model.rest.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import oracle.adf.share.logging.ADFLogger;
import oracle.xml.parser.v2.SAXParser;
import oracle.xml.parser.v2.XMLDocument;
import oracle.xml.parser.v2.XMLParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Infers an XML Schema document from one sample XML instance. Each instance keeps listener state
 * and the built document, so use one per input.
 */
public class SchemaFromXmlBuilder {
    
    private String targetNS;
    private String prefix;
    private boolean enumEnabled;
    private XmlContentListener contentListener = new XmlContentListener();
    private Document _destDocument;
    private static final String PREFIX = "xsd:";

    /**
     * Null input raises NullPointerException, not SchemaBuildException. The returned document is
     * the same instance kept in this builder.
     */
    public Document parse(InputStream xmlInputStream) throws SchemaBuildException {
        
        if(xmlInputStream == null){
            if(_LOG.isFine()){
                _LOG.fine("Xml input parameter should not be null");
            }
            throw new NullPointerException("Inputstream parameter is null.");
        }
        //Create a new SAX Parser
        SAXParser parser = new SAXParser();
        // Standalone mode parses the sample without fetching an external DTD.
        parser.setAttribute("oracle.xml.parser.XMLParser.Standalone", true);
        //Instance of content listener to listen to parsing events
        parser.setContentHandler(contentListener);
       
        try {
            parser.parse(xmlInputStream);
            // Runs only after a successful parse, so the listener has already collected the root
            // type info.
            buildSchema();
        } catch (XMLParseException e) {
            _LOG.log(e.getMessage());
            throw new SchemaBuildException(e);
        } catch (SAXException e) {
            throw new SchemaBuildException(e);
        } catch(IOException e){
            throw new SchemaBuildException(e);
        }

        return _destDocument;
    }
    
    
    private void buildSchema(){
        SchemaComplexTypeInfo rootElement = contentListener.getRootTypeInfo();
        //Creates an xml document -> Schema
        _destDocument = new XMLDocument();

        //Creates root node -> xsd:Schema
        Element schemaElement = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",
                                                           PREFIX+"schema");
        schemaElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:xsd",
                                        "http://www.w3.org/2001/XMLSchema");
        //populates targetNamespace
        if(targetNS == null || targetNS.isEmpty()){
            // Falls back to the root element's namespace URI when no target namespace was set; an
            // unqualified root leaves this empty or null.
            targetNS = rootElement.getUri();
        }
        if(targetNS != null && !targetNS.isEmpty()){
            // This test needs an empty targetNS inside a block that requires it non-empty, so it
            // never passes and the default xmlns branch always runs.
            if(prefix != null && targetNS.isEmpty()){
                schemaElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix,
                                             targetNS);
            }
            else{
                schemaElement.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns",
                                             targetNS);
                
            }
            schemaElement.setAttributeNS(null,
                                         "targetNamespace",
                                         targetNS);
        }
        
        
        // Qualified form makes local elements carry the target namespace, matching the inferred
        // instance.
        schemaElement.setAttributeNS(null,
                                     "elementFormDefault",
                                     "qualified");
        //Adds xsd:schema to the document
        _destDocument.appendChild(schemaElement);
        SchemaComplexTypeInfo root = contentListener.getRootTypeInfo();

        // Looping through SchemaComplexTypeInfo to populate
        // xsd:element/xsd:complexType based on name, maxOccurs/minOccurs
        // and type/children of the SchemaTypeInfo
        Node schemaChildren = _destDocument.getFirstChild();
        // The first child is the xsd:schema element appended just above, so the root xsd:element
        // goes directly under it.
        addChildren(schemaChildren, root);
    }
    
    /**
     * Method builds xsd from root
     *
     * @param parent parents node rep in xsd format
     * @param typeInfo typeinfo of current element
     */
    private void addChildren(Node parent, SchemaComplexTypeInfo typeInfo) {
         
         String currentElement = typeInfo.getName();
        String elementType = typeInfo.getDataTypeValue();
        List<SchemaTypeInfo> children = typeInfo.getChildren();
        List<SchemaComplexTypeInfo> childElement = new ArrayList<SchemaComplexTypeInfo>();
        List<SchemaSimpleTypeInfo> childAttr = new ArrayList<SchemaSimpleTypeInfo>();
        List<String> textDataList = typeInfo.getTextDataList();
        int maxCount = typeInfo.getMaxOccurs();
        int minCount = typeInfo.getMinOccurs();
        //Generates an element node
        Element element =
            _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"element");
        //Sets the name of the element
        element.setAttributeNS(null,
                               "name",
                               currentElement);
        //Sets maxOccurs=unbounded if maxOccurs count is > 1
        if(maxCount > 1){
            element.setAttributeNS(null,
                                   "maxOccurs",
                                   "unbounded");
        }
        //Sets minOccurs=minCount if minCount < 1
        if(minCount < 1){
            element.setAttributeNS(null,
                                   "minOccurs",
                                   String.valueOf(minCount));
        }
        
        boolean hasAttributes = false;
        boolean hasElements = false;
        //When type != null, then it has data in the form of text
        //for ex: <employeeName>john</employeeName>
        boolean hasData = (elementType != null);

        int childCount = children.size();
        SchemaTypeInfo child;
        //Populate SchemaComplexTypeInfo children and SchemaSimpleTypeInfo attributes
        // to generate xsd:complexType content
        for(int i=0; i < childCount; i++){
            child = children.get(i);
            if(child.isSimpleType()){
                hasAttributes = true;
                childAttr.add((SchemaSimpleTypeInfo) child);
            }
            else{
                hasElements = true;
                childElement.add((SchemaComplexTypeInfo) child);
            }
            
        }
        
        //When attributes != null or data != null
        //Expected result:
//        <xsd:complexType>
//          <xsd:simpleContent>
//              <xsd:extension base="xsd:int">
//                  <xsd:attribute name="currencyCode" type="xsd:string"/>
//              </xsd:extension>
//          </xsd:simpleContent>
//         </xsd:complexType>
        if(!hasElements){
            //Creates an complexType element if attributes are present
            if(hasAttributes){
                Element complexType =
                        _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"complexType");
                Element attributeParent = complexType;
                element.appendChild(complexType);
                //Creates an simpleContent element if data is present
                if(hasData){
                    Element simpleContent =
                        _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"simpleContent");
                    complexType.appendChild(simpleContent);
                    Element extorRestrict = null;
                    //Creates extension
                        extorRestrict =
                                _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"extension");
                    extorRestrict.setAttributeNS(null,
                                                 "base",
                                                 PREFIX+elementType);
                    simpleContent.appendChild(extorRestrict);
                    // With text present, attributes must go under xsd:extension, not directly
                    // under complexType.
                    attributeParent = extorRestrict;
                }
                int size = childAttr.size();
                SchemaSimpleTypeInfo attr;
                //Populates xsd:attribute
                for(int i=0; i < size; i++){
                    attr = childAttr.get(i);
                    Element attribute =
                        _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"attribute");
                    attribute.setAttributeNS(null,
                                             "name",
                                             attr.getName());
                    String attType = attr.getDataTypeValue();
                    //contains enumerations
                    List<String> attTextDataList = attr.getTextDataList();
                    // An attribute with no inferred type gets neither a type nor enumerations,
                    // which leaves it as anySimpleType.
                    if(attType != null){
                        if(this.enumEnabled && !attTextDataList.isEmpty()){
                            //Adds enumerations under xsd:simpleType
                            Element simpleType = addEnumerations(attType,attTextDataList);
                            attribute.appendChild(simpleType);
                        }
                        else{
                            attribute.setAttributeNS(null, "type",PREFIX+attType);
                        }
                    }
                    attributeParent.appendChild(attribute);
                }
            } else if(hasData){
            //Only data present, thus no attributes or elements
            //Example <myTime>8AM</myTime> in this case it will be
             // <xsd:element type="xsd:string" name="myTime"/>
                
                if(this.enumEnabled && !textDataList.isEmpty()){
                    //Adds enumerations under xsd:simpleType
                    Element simpleType = addEnumerations(elementType,textDataList);
                    element.appendChild(simpleType);
                }
                else{
                    element.setAttributeNS(null,"type",PREFIX+elementType);
                }
            }
            else{
                //No data, no attributes, no elements
                //Example <myHelloWorld>
                // will be <xsd:element name="myHelloWorld" type="xsd:string"/>
                elementType = SchemaTypeInfo.DataTypes.STRING.toString().toLowerCase();
                element.setAttributeNS(null,"type",PREFIX+elementType);
            }
        }
        else{
            //It has elements thus generating xsd:complexType
            Element complexType =
                    _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"complexType");
            element.appendChild(complexType);

            Element sequence =
                    _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"sequence");
            complexType.appendChild(sequence);

            //Check if type != null and it contains attributes as well as children 
            // thus it will be set mixed
            if(hasData){
                complexType.setAttributeNS(null,"mixed","true");
            }
            
            // Attributes are appended after xsd:sequence, which is the order XML Schema requires
            // inside complexType.
            if(hasAttributes){
                int size = childAttr.size();
                SchemaSimpleTypeInfo attr;
                for(int i=0; i < size; i++){
                    attr = childAttr.get(i);
                    String attType = attr.getDataTypeValue();
                    List<String> attTextDataList = attr.getTextDataList();
                    Element attribute =
                        _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema", PREFIX+"attribute");
                    attribute.setAttributeNS(null,
                                             "name",
                                             attr.getName());
                    //generate enumerations if enum
                    if(this.enumEnabled && !attTextDataList.isEmpty()){
                        Element simpleType = addEnumerations(attType,attTextDataList);
                        attribute.appendChild(simpleType);
                    }
                    else if(attType != null){
                        attribute.setAttributeNS(null, "type",PREFIX+attType);
                    }

                    complexType.appendChild(attribute);
                }
            }

            int size = childElement.size();
            SchemaComplexTypeInfo elem;
            for(int i=0; i < size; i++){
                elem = childElement.get(i);
                //xsd:element is laid under xsd:complexType->xsd:sequence
                addChildren(sequence, elem);
            }
        }
        //Element created with SchemaComplexTypeInfo is added to parent
        parent.appendChild(element);
     }
    
    /**
     * Builds an xsd:simpleType restricting the given type to the given values.
     */
     private Element addEnumerations(String type,List values){
         //Populates xsd:simpleType; xsd:simpleType->xsd:restriction
         Element simpleType = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",PREFIX+"simpleType");
         Element restriction = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",PREFIX+"restriction");
         restriction.setAttributeNS(null, "base",PREFIX+type);
         simpleType.appendChild(restriction);
         //Populates eumerations and creates xsd:enumeration and creates its as a 
         //child of xsd:restriction
         int textCount = values.size();
         Element enumeration = null;
         for(int j=0; j < textCount;j++){
             enumeration = _destDocument.createElementNS("http://www.w3.org/2001/XMLSchema",PREFIX+"enumeration");
             enumeration.setAttributeNS(null,
                                        "value",
                                        (String) values.get(j));
             restriction.appendChild(enumeration);
         }
         return simpleType;
    }
    
    private static final ADFLogger _LOG = ADFLogger.createADFLogger(SchemaFromXmlBuilder.class);
}
