/*
 * Builds a page map entry from a page-map XML element, keeping the page path, the page definition
 * usage id and any properties gathered from the element. The constructor is private, so the static
 * loader is the way to get an instance. It calls initFromXML, which reads the two attributes and
 * then merges plain, custom and schema properties into one map.
 */
package oracle.jbo.uicli.mom;

import java.util.Map;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.common.NamedObjectImpl;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.xml.DefElement;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@Concealed
public class JUPageMapEntryImpl extends NamedObjectImpl
{
    private String mPath;
    private String mUsageId;

    private JUPageMapEntryImpl()
    {
    }

    // an entry is created only if the element has at least one child element
    static JUPageMapEntryImpl loadPageMapEntry(DefElement xmlElement)
    {
        NodeList nList = xmlElement.getChildNodes();
        int length = nList.getLength();
        // Looks only for the first element child; an element with just text or comment children
        // yields null. The child's content is not read, because initFromXML is given the parent
        // element.
        for (int i = 0; i < length; i++)
        {
            Node node = nList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE)
            {
                JUPageMapEntryImpl page = new JUPageMapEntryImpl();
                page.initFromXML(xmlElement);
                return page;
            }
        }

        return null;
    }

    /**
     * Returns the path of the page.
     */
    public String getPath()
    {
        return mPath;
    }

    /**
     * Returns the id of the page definition usage the page uses.
     */
    public String getUsageId()
    {
        return mUsageId;
    }

    private void initFromXML(DefElement xmlElement)
    {
        mPath = xmlElement.getAttribute("path");
        mUsageId = xmlElement.getAttribute("usageId");

        loadProperties(xmlElement);
    }

    private void loadProperties(DefElement xmlElement)
    {
        Map map = xmlElement.loadPropertiesMap();
        map = DefinitionObject.staticLoadCustomProperties(xmlElement, map);
        map = DefinitionObject.staticLoadSchemaProperties(xmlElement, map);

        // setPropertyMap is called only when the merged map holds at least one property.
        if (map != null && map.size() > 0)
        {
            setPropertyMap(map);
        }
    }

}
