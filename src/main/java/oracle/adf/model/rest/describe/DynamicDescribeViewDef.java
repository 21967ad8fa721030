package oracle.adf.model.rest.describe;

import oracle.jbo.mom.xml.DefElement;

/**
 * Describe API based ViewDef implementation
 */
public class DynamicDescribeViewDef extends DescribeViewDef {
    public DynamicDescribeViewDef() {
        super();
    }

    /**
     * Method creates Describe API based ViewDef.
     * @param xmlElement
     */
    @Override
    protected void loadProperties(DefElement xmlElement) {
        // Properties must be loaded first, because the connection id and shared flag are read from
        // them.
        super.loadProperties(xmlElement);
        super.initViewDefFromDescribeURL((String)getRawPropertyValue("_service_connection_id_"),
                                         isSharedConnection());
    }

    /**
     * Method returns true if the service connection is shared.
     * @return True is shared.
     */
    private boolean isSharedConnection() {
        // A missing property, or any value other than "true" (in any case), counts as not shared.
        return Boolean.parseBoolean((String)getRawPropertyValue("_service_connection_shared_"));
    }
}
