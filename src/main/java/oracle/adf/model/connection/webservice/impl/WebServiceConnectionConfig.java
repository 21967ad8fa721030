package oracle.adf.model.connection.webservice.impl;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.NamingException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;
import javax.xml.parsers.ParserConfigurationException;

import oracle.adf.model.connection.webservice.util.PolicyUtil;
import oracle.adf.model.connection.webservice.util.QNameUtil;
import oracle.adf.model.connection.webservice.util.XmlUtil;
import oracle.adf.share.jndi.SecureRefAddr;
import oracle.adf.share.jndi.StringELRefAddr;
import oracle.adf.share.jndi.XmlRefAddr;
import oracle.j2ee.ws.mdds.ModelSerializer;
import oracle.j2ee.ws.mdds.util.WSDLUtils;
import oracle.webservices.mdds.MddsErrorHandler;
import oracle.webservices.mdds.MddsException;
import oracle.webservices.model.Component;
import oracle.webservices.model.Factory;
import oracle.webservices.model.Model;
import oracle.webservices.model.Operation;
import oracle.webservices.model.Port;
import oracle.webservices.model.SerializationException;
import oracle.webservices.model.Service;
import oracle.xml.parser.v2.XMLDocument;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;

/**
 * Contains the configuration for the JWsConnector WebServiceConnection
 * @see oracle.adf.model.connection.webservice.impl.WebServiceConnectionImpl
 */
public class WebServiceConnectionConfig implements Referenceable, MddsErrorHandler
{
    
    protected Factory mddsFactory = Factory.newInstance();
    protected String wsdlStr;
    protected Model model;
    protected QName defaultServiceName;
    
    /**
     * Registers the model serializer and one serializer per connection extension on this
     * instance's factory. storeModel and loadModel need a serializer for every extension that
     * appears in the model.
     */
    public WebServiceConnectionConfig() throws IllegalAccessException, InstantiationException, ClassNotFoundException
    {
        super();
        
        // register serializers for the connection extensions
        mddsFactory.registerSerializer(new ModelSerializer());
        mddsFactory.registerSerializer(new JaxRpcSerializer());
        mddsFactory.registerSerializer(new WebServicePolicyReferencesSerializer());
        mddsFactory.registerSerializer(new WebServicePolicySerializer());
        mddsFactory.registerSerializer(new WebServiceCallPropertiesSerializer());
        mddsFactory.registerSerializer(new WebServiceColocationSerializer());
        mddsFactory.registerSerializer(new ServiceAdvertisedPolicySerializer());
        mddsFactory.registerSerializer(new ServiceAdvertisedPolicyReferenceSerializer());
    }
    
    /**
     * Return the WSDL Url for the Service (e.g., http://<server>:<port>/<contextPath>/<Service>?WSDL"
     * @return The WSDL Url for the Service
     */
    public URL getWsdlUrl()
    {
        URL wsdl = null;
        try
        {
            if (this.wsdlStr != null)
            {
                // An expression containing "${" is resolved before the URL is built. Any failure,
                // whether in resolving or from a malformed URL, is logged and produces a null
                // result.
                if (this.wsdlStr.indexOf("${") >= 0)
                    wsdl = new URL((String)StringELRefAddr.checkAndResolveExpression(this.wsdlStr));
                else
                    wsdl = new URL(this.wsdlStr);
            }
        }
        catch (Exception e)
        {
            WebServiceConnectionMessages.debugGetWsdlUrlError(this.wsdlStr, e);
            wsdl = null;
        }
        return wsdl;
    }
    
    /**
     * Return the WSDL Url for the Service asString
     * @return The WSDL Url for the Service
     */
    public String getWsdlUrlStr()
    {
        return this.wsdlStr;
    }
    
    /**
     * Set the WSDL Url for the Service (e.g., http://<server>:<port>/<contextPath>/<Service>?WSDL"
     * @param wsdlUrl The WSDL Url for the Service
     */
    public void setWsdlUrl(URL wsdlUrl)
    {
        if (wsdlUrl != null)
        {
            // Stored in external string form, so getWsdlUrlStr returns the same text that was
            // given here.
            this.wsdlStr = wsdlUrl.toExternalForm();
        }
        else
        {
            this.wsdlStr = null;
        }
    }
    
    /**
     * Set the WSDL Url for the Service asString
     * @param wsdlUrl The WSDL Url for the Service
     */
    public void setWsdlUrlStr(String wsdlUrl)
    {
        this.wsdlStr = wsdlUrl;
    }
    
    /**
     * Get the default service name
     * @return the default service name
     */
    public QName getDefaultServiceName()
    {
        return this.defaultServiceName;
    }
    
    /**
     * Set the default service name
     * @param defaultServiceQName the default service name
     */
    public void setDefaultServiceName(QName defaultServiceQName)
    {
        this.defaultServiceName = defaultServiceQName;
    }
    
    /**
     * Return the ws.api.model.Model model read the WSDL document
     * @return The ws.api.model.Model model read from the WSDL document.
     */
    public Model getModel()
    {
        return this.model;
    }
    
    /**
     * Returns the model element.
     *
     * @return the model element
     *
     * @exception ParserConfigurationException occurs if an Element cannot be
     * created.
     * @exception SerializationException occurs if unable to serialize the model
     * to the Element.
     */
    public Element getModelElement() throws ParserConfigurationException, SerializationException
    {
        // Returns null when no model is set. A new document is still created in that case.
        Element modelElement = null;
        
        // Create a document
        Document document = new XMLDocument();
        
        if (this.model != null)
        {
            // storeModel creates the element in the new document but does not attach it to that
            // document.
            modelElement = this.mddsFactory.storeModel(this.model, document);
        }
        return modelElement;
    }
    
    /**
     * Deserializes a model Element
     *
     * @param modelElement the modelElement to deserialize
     * @exception SerializationException occurs if unable to deserialize the Element.
     */
    public void setModelElement(Element modelElement) throws SerializationException
    {
        // A null element is ignored and leaves the current model in place.
        deserializeModel(modelElement);
    }
    
    /**
     * Set the Webservice connection using the JNDI reference
     * @param reference The JNDI Reference to the WebService connection
     * @exception SerializationException occurs if unable to deserialize the Element.
     */
    public void setReference(Reference reference) throws SerializationException
    {
        // Scans every address in the reference. Only the XmlRefAddr of type "WebServiceConnection"
        // supplies the connection XML; each SecureRefAddr adds one credential by name. If a name
        // repeats, the later value wins.
        Enumeration refAddrs = reference.getAll();
        RefAddr refAddr = null;
        
        DocumentFragment references = null;
        Element  metadata = null;
        Properties credentials = new Properties();
        while (refAddrs.hasMoreElements())
        {
            refAddr = (RefAddr)refAddrs.nextElement();
            if ((refAddr instanceof XmlRefAddr) && (refAddr.getType() != null))
            {
                XmlRefAddr xmlRefAddr = (XmlRefAddr)refAddr;
                
                // Get the refAddr type of the connection
                String refAddrType = refAddr.getType();
                // Connection reference
                if (refAddrType.equals("WebServiceConnection"))
                {
                    references = xmlRefAddr.getDocumentFragment();
                    // Save off the connection
                    metadata = XmlUtil.firstChildWithName(references, "wsconnection");
                }
                // XML addresses of any other type are skipped, so an unrelated XML address cannot
                // supply or replace the metadata.
                continue;
            } // end XmlRefAddr
            else if (refAddr instanceof SecureRefAddr)
            {
                SecureRefAddr secRefAddr = (SecureRefAddr) refAddr;
                String secRefAddrName = secRefAddr.getName();
                String secRefAddrValue = secRefAddr.getValue();
                credentials.setProperty(secRefAddrName, secRefAddrValue);
            } // end SecureRefAddr
  
        } // end while

        // Deserialize the connection configuration
        deserializeConnectionWithCredentials(metadata, credentials);

    } // end method setReference()

    /**
     * Deserializes the wsconnection Element.
     *
     * @param metadata The <wsconnection> element
     * @param credentials encapsulates the credentials required for the set on the Webservice connection
     * @exception SerializationException occurs if unable to deserialize the Element.
     */
    public void deserializeConnectionWithCredentials (Element metadata, Properties credentials) throws SerializationException
    {
       try
       {
           // Credentials have to be put back into the metadata before it is read, so that
           // deserializeConnection sees the complete element.
           SensitiveCredentialProcessor.restoreSensitiveCredentials(metadata, credentials);
           deserializeConnection(metadata);
       }
       catch (SerializationException e)
       {
           // Rethrown unchanged so it is not wrapped twice. Every other failure, including the
           // UnsupportedOperationException for a null element, surfaces as a
           // SerializationException.
           throw e;
       }
       catch (Exception e)
       {
           throw new SerializationException(e);
       }
  } // end method deserializeConnectionWithCredentials()

    /**
     * Get the JNDI Reference for this Webservice Connection
     * @return A JNDI Reference for this Webservice Connection
     * @throws NamingException If the JNDI Reference could not be created for this Webservice Connection
     */
    public Reference getReference() throws NamingException
    {
        // This is the inverse of setReference. The connection is serialized to a <wsconnection>
        // element, sensitive credentials are split out of it, and each credential is stored as its
        // own SecureRefAddr next to the XmlRefAddr.
        try
        {
            Document document = new XMLDocument();
            Element metadata = document.createElement("wsconnection");
            serializeConnection(metadata);

            DocumentFragment fragment = document.createDocumentFragment();
            // The element is placed in a fragment because XmlRefAddr takes a DocumentFragment.
            // setReference later reads the "wsconnection" child back out of that fragment.
            fragment.appendChild(metadata);
            
            // This must run after serializeConnection so the credentials written into the metadata
            // are already there to extract.
            Properties credentials = SensitiveCredentialProcessor.extractSensitiveCredentials(metadata);
                
            // Add the WebServiceConnection Configuration
            Reference reference = new Reference("oracle.adf.model.connection.webservice.impl.WebServiceConnectionImpl",
            new XmlRefAddr("WebServiceConnection", fragment),
            "oracle.adf.model.connection.webservice.api.WebServiceConnectionFactory", null);
            
            // Save the credentials
            Iterator entries = credentials.entrySet().iterator();
            while (entries.hasNext())
            {
                Map.Entry entry = (Map.Entry)entries.next();
                reference.add(new SecureRefAddr((String)entry.getKey(), (String)entry.getValue()));
            }
            return reference;
        }
        catch (Exception e)
        {
            // Any failure becomes a NamingException carrying only the message text. The original
            // exception is not attached as the cause.
            throw new NamingException(e.getLocalizedMessage());
        }
    } // end method getReference()

    /**
     * Serializes out the attributes of the Connection
     * @param element The <wsconnection> element
     * @exception SerializationException If an error occurs during the serialization
     */
    private final void serializeConnection(Element element) throws SerializationException
    {
        // Attributes are written only when set. deserializeConnection treats a missing attribute
        // as null, so a null value survives the round trip.
        if (this.wsdlStr != null)
        {
            // Set the WSDL to be the URL string that was used to create the WebServiceConnection
            element.setAttribute("description",
                                this.wsdlStr);
        }
        if (this.defaultServiceName != null)
        {
            // Set the default service name
            element.setAttribute("service",
                                 oracle.adf.model.connection.webservice.util.QNameUtil.encode(this.defaultServiceName));
        }
        // The model is written as a child element. This must happen after the attributes because
        // it needs the element's owner document.
        serializeModel(element);
    } // end method  serializeConnection()

    /**
     * Deserializes the wsconnection Element.
     *
     * @param element The <wsconnection> element
     * @exception MalformedURLException If there is an error in the WSDL url
     * @exception UnsupportedOperationException If the <wsconnection> element is null
     * @exception SerializationException If there is an error caught deserialzing the <wsconnection> element
     */
    private final void deserializeConnection(Element element) throws MalformedURLException, UnsupportedOperationException, SerializationException
    {
        // A null element means no <wsconnection> was found in the reference.
        if (element == null)
        {
            throw new UnsupportedOperationException("empty wsconnection");
        }
        
        // WSDL
        if (element.hasAttribute("description"))
        {
            this.wsdlStr = element.getAttribute("description");
        }
        else
        {
            this.wsdlStr = null;
        }
        if (element.hasAttribute("service"))
        {
            this.defaultServiceName =
                oracle.adf.model.connection.webservice.util.QNameUtil.decode(element.getAttribute("service"));
        }
        else
        {
            this.defaultServiceName = null;
        }
        
        // Model
        Element modelElement = XmlUtil.firstChildWithName(element, "model");
        
        // If there is no <model> child, the current model is left as it is instead of being
        // cleared.
        deserializeModel(modelElement);
    } // end method deserializeConnection()
    
    /**
     * Store the Model portion of the connection
     * @param element The parent <wsconnection> element
     * @exception SerializationException  If there is an error caught serializing the <model> element
     */
    private final void serializeModel(Element element) throws SerializationException
    {
        // The element is appended to the parent element's own document, so the child can be
        // inserted into that parent.
        if (this.model != null && element != null)
        {
            Element child = mddsFactory.storeModel(this.model, element.getOwnerDocument());
            element.appendChild(child);
        }
    }
    
    /**
     * Load in the Model portion of the connection
     * @param modelElement The <model> element
     * @exception SerializationException  If there is an error caught deserializing the <model> element
     */
    private final void deserializeModel(Element modelElement) throws SerializationException
    {
        if (modelElement != null)
        {
            // This replaces the current model completely. Nothing from the earlier model is merged
            // in.
            this.model = mddsFactory.loadModel(modelElement);
        }
    }
    
    /**
     * Adds a Service to the WebServiceConnection model
     * @throws Exception If the Service could not be added
     */
    public Service addService(QName serviceQName) throws Exception
    {
        // The first service added creates the model, which is named after that service. Later
        // calls add their services to the same model.
        if (this.model == null)
        {
            this.model = this.mddsFactory.createModel(serviceQName);
        }
        return this.model.addService(serviceQName);
    }
    
    /**
     * Removes a Service from the WebServiceConnection model
     * @param serviceQName the QName of the Service to remove
     * @throws Exception If the Service could not be removed
     */
    public void removeService(QName serviceQName) throws Exception
    {
        // Does nothing when no model exists yet.
        if (this.model != null)
        {
            this.model.removeService(serviceQName);
        }
    }
    
    /**
     * Process operation modeling failure
     * @param operation The Operation that caused the failure
     * @param message The failure message
     * @param context Contextual information of the failure
     * @throws MddsException If the Operation could not be added
     */
    public void failedToModelOperation (Operation operation, String message, String context) throws MddsException
    {
        // The failure is ignored and no exception is raised, so modeling goes on without this
        // operation.
        ;
    }
    
    /**
     * Process port modeling failure
     * @param port The Port that caused the failure
     * @param message The failure message
     * @param context Contextual information of the failure
     * @throws MddsException If the Operation could not be addeded
     */
    public void failedToModelPort (Port port, String message, String context) throws MddsException
    {
        
        // The failure is ignored and no exception is raised, so modeling goes on without this
        // port.
        ;
    }
    
    /**
     * Add the Policy References to the Component
     * @param modelComponent The Component
     * @param availableExtensibilityElements A List of available ExtensibilityElements
     */
    protected void addPolicyExtensions(Component modelComponent, List availableExtensibilityElements)
    {
        // Policy references are attached before the policies themselves. A null result from the
        // lookup is treated the same as an empty one.
        Collection policyRefElements = WSDLUtils.getAllExtensibilityElements(availableExtensibilityElements,
                                                                             PolicyUtil.POLICY_REFERENCE_QNAME);
        if (policyRefElements != null)
        {
            for (Iterator i = policyRefElements.iterator(); i.hasNext();)
            {
                ExtensibilityElement policyRefElement = (ExtensibilityElement)i.next();
                modelComponent.addExtension(PolicyUtil.POLICY_REFERENCE_QNAME, policyRefElement);
            }
        }
        Collection policyElements = WSDLUtils.getAllExtensibilityElements(availableExtensibilityElements, PolicyUtil.POLICY_QNAME);
        if (policyElements != null)
        {
            for (Iterator i = policyElements.iterator(); i.hasNext();)
            {
                ExtensibilityElement policyElement = (ExtensibilityElement)i.next();
                modelComponent.addExtension(PolicyUtil.POLICY_QNAME, policyElement);
            }
        }
    }
}   // WebServiceConnectionConfig

// end of file
