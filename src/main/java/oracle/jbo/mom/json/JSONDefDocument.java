/*
 * Parses JSON text into a definition document whose root element wraps the parsed tree. The root
 * is tagged with the XML tag that its BOType field maps to. There is no MDS key or reference: the
 * setters discard their argument and the getters return null.
 */
package oracle.jbo.mom.json;

import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.jbo.JboException;
import oracle.jbo.PersistenceException;
import oracle.jbo.mom.xml.DefDocument;
import oracle.jbo.mom.xml.DefElement;

public class JSONDefDocument implements DefDocument
{
	private static final long serialVersionUID = 558550598926949321L;
	private JSONElementImpl mRootElement = null;
	
    public JSONDefDocument()
    {		
    };
    
    public JSONDefDocument(JSONElementImpl elem)
    {
    	mRootElement = elem;
    };
		    
    public static JSONDefDocument parseStringBuffer(
            String         objName, 
            StringBuffer   sb)	   
    {
        JsonNodeWrapper jsonNode = null;
        try
        {
        	// Any parse failure, including a malformed buffer, is rethrown wrapped in
        	// JboException, so callers never get a null tree.
        	jsonNode =
                    JSONOutputStream.getObjectMapper().readTree(sb.toString());
        }
        catch (Throwable ex)
        {
            throw new JboException(ex);
        }

        // If BOType is absent or maps to no XML tag, error 26002 is raised naming objName, so a
        // returned document always has a tagged root.
        JsonNodeWrapper typeNode = jsonNode.get("BOType");
        String typeText = (typeNode != null) ? typeNode.asText() : null;
        String xmlTag = (typeText != null) ? JSONOutputStream.objectTagToXMLTag(typeText) : null;
        if (xmlTag == null)
        {
            throw new PersistenceException(
                    "26002",
                    new String[] {objName});
        }
        JSONElementImpl jsonElem = new JSONElementImpl(jsonNode, xmlTag);
        JSONDefDocument jsonDoc = new JSONDefDocument(jsonElem);
        return jsonDoc;
    }
            
    public DefElement getRootDefElement()
    {
        return mRootElement;
    }  
    
    public Object getMdsKey()
    {
       return null;
    }
    
    public void setMdsKey(Object key)
    {
    }

    public void setMdsReference(Object ref)
    {
    }
    
    public Object getMdsReference()
    {
    	return null;
    }
        

}
