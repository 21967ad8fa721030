/*
 * Holds a REST resource's list-of-values reference (resource name, optional finder, base path
 * connection and version) and stores it on an attribute definition under the property key
 * "ResourceLOV". Metadata loading goes through the shared PropertyDef, whose loadProperty parses
 * an XML element into a new instance and puts it in the property map, while write turns an
 * instance back into a ResourceLOV element. Equality and hashing cover all four fields.
 */
package oracle.adf.model.rest;

import java.util.HashMap;

import oracle.jbo.AttributeDef;
import oracle.jbo.mom.PersistablePropertyDef;
import oracle.jbo.mom.PropertyDef;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.server.AttributeDefImpl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Contains implementation details for ADF Business Components to consume a REST Resource's LOV.
 */
public final class ResourceLOV implements PersistablePropertyDef {
    /**
     * Holds no state, so this one instance serves every metadata load.
     */
    private static final PropertyDef PROPERTY_DEF = new ResourceLOVPropertyDef();
    private static final String RESOURCE_NAME_ATTR = "name";
    private static final String RESOURCE_FINDER_NAME_ATTR = "finder";
    private static final String RESOURCE_LOV_VERSION_ATTR = "version";

    private String resourceName;
    private String finderName;
    private final String resourceBasePathConnection;
    private final String version;

    /**
     * Leaves base path connection and version null, which write omits and equals compares as null.
     */
    public ResourceLOV(String resourceName, String finderName) {
        this(resourceName, finderName, null, null);
    }

    public ResourceLOV(String resourceName, String finderName, String resourceBasePathConnection, String version) {
        this.resourceName = resourceName;
        this.finderName = finderName;
        this.resourceBasePathConnection = resourceBasePathConnection;
        this.version = version;
    }

    public final String getResourceName() {
        return resourceName;
    }

    public final String getFinderName() {
        return finderName;
    }

    /**
     * Reads the same "ResourceLOV" key that setResourceLOV and loadProperty write; the cast throws
     * ClassCastException if that key holds another type.
     */
    public static ResourceLOV lookupResourceLOV(AttributeDef attrDef) {
        return (ResourceLOV)attrDef.getProperty("ResourceLOV");
    }

    public static void setResourceLOV(AttributeDefImpl attrDef, ResourceLOV resourceLOV) {
        attrDef.setProperty("ResourceLOV", resourceLOV);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ResourceLOV)) {
            return false;
        }
        ResourceLOV other = (ResourceLOV)object;
        // Compares the four fields pairwise in the fixed order name, finder, base path connection,
        // version, and two nulls count as equal.
        for (int i = 0; i < getCompareFields().length; i++) {
            if (!areStringEquals(getCompareFields()[i], other.getCompareFields()[i])) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 37;
        int result = 1;
        // Mixes each field hash in the same order that equals compares them, so equal objects hash
        // alike; with all four fields null the result goes 37, 1369, 50653, 1874161.
        for (int i = 0; i < getCompareFields().length; i++) {
            result = PRIME * result + getFieldHashCode(getCompareFields()[i]);
        }
        return result;
    }

    @Override
    public String toString() {
        // Leaves out connection and version, so two unequal objects can print the same text.
        return resourceName + ":" + finderName;
    }

    /* (non-Javadoc)
     * @see oracle.jbo.mom.PersistablePropertyDef#write(org.w3c.dom.Document, java.lang.String)
     */
    @Override
    public Element write(Document document, String namespace) {
        Element resourceLOV = document.createElementNS(namespace, "ResourceLOV");
        resourceLOV.setAttribute(RESOURCE_NAME_ATTR, resourceName);

        // Connection and version are written only when non-empty, while the finder below is
        // written for any non-null value, an empty one included.
        if (resourceBasePathConnection!=null && resourceBasePathConnection.length() > 0)
            resourceLOV.setAttribute("resourceBasePathConnection", resourceBasePathConnection);
        if (version!=null && version.length() > 0)
            resourceLOV.setAttribute("version", version);
        if (finderName != null)
            resourceLOV.setAttribute(RESOURCE_FINDER_NAME_ATTR, finderName);
        return resourceLOV;
    }

    /*
     * Returns the Property Definition for ResourceLOV
     */
    public static PropertyDef getPropertyDef() {
        return PROPERTY_DEF;
    }

    private static class ResourceLOVPropertyDef implements PropertyDef {
        /*
         * Reads the ResourceLOV property from Metadata and adds the ResourceLOV as the property
         */
        public void loadProperty(DefElement xmlElement, HashMap propertyMap) {
            // Stored under the same key that lookupResourceLOV reads.
            propertyMap.put("ResourceLOV", createResourceLOV(xmlElement));
        }
    }

    /**
     * Creates an ResourceLOV Propertyobject with the information present in the Metadata
     */
    private static ResourceLOV createResourceLOV(DefElement xmlElement) {
        String resource = xmlElement.getAttribute(RESOURCE_NAME_ATTR);
        String finder = xmlElement.getAttribute(RESOURCE_FINDER_NAME_ATTR);
        String resourceBasePathConnection = xmlElement.getAttribute("resourceBasePathConnection");
        String version = xmlElement.getAttribute("version");
        // The resource name is kept as read, while the other three go through nullify so a blank
        // attribute becomes null; for example, a version of "  " yields null.
        return new ResourceLOV(resource, nullify(finder), nullify(resourceBasePathConnection), nullify(version));
    }

    public String getResourceBasePathConnection() {
        return resourceBasePathConnection;
    }

    public String getVersion() {
        return version;
    }

    private String[] getCompareFields() {
        return new String[] { resourceName, finderName, resourceBasePathConnection, version };
    }

    private static boolean areStringEquals(String s1, String s2) {
        // The reference check covers the both-null case; otherwise equals is called on s1, so null
        // against a value gives false.
        return s1 == s2 || s1 != null && s1.equals(s2);
    }

    private int getFieldHashCode(String field) {
        return field == null ? 0 : field.hashCode();
    }

    // maps null, empty and blank values to null
    private static String nullify(String s) {
        return (s == null || s.trim().length() == 0) ? null : s;
    }
}
