package oracle.adf.model.rest;

import javax.naming.Context;

import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.share.ADFContext;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityDefImpl;

public class RestDCEntityDefImpl extends EntityDefImpl {
    private static final String REST_RESOURCE_NAME_PROPERTY = "$$__rest_resource_name__$$";

    /**
     * Whether this entity definition is used in a RESTDC.
     */
    private boolean usedInRestDC = false;

    public RestDCEntityDefImpl() {
        super();
    }

    public RestDCEntityDefImpl(int defScope, String name) {
        super(defScope, name);
    }

    public RestDCEntityDefImpl(String name) {
        super(name);
    }

    @Deprecated
    @Concealed
    public RestDCEntityDefImpl(String name, boolean usedInRestDC) {
        this(name);
        // Only this constructor sets usedInRestDC; every other constructor leaves it false.
        this.usedInRestDC = usedInRestDC;
    }

    public String getRestResourceName() {
        return (String) getProperty(REST_RESOURCE_NAME_PROPERTY);
    }

    public void setRestResourceName(String resourceName) {
        setProperty(REST_RESOURCE_NAME_PROPERTY, resourceName);
    }

    String getConnectionId() {
        return (String) getRawPropertyValue("_service_connection_id_");
    }

    public void setConnectionId(String connId) {
        setProperty("_service_connection_id_", connId);
    }

    /**
     * Gets the Rest Resource Path
     *
     * @return Rest Resource Path
     */
    String getResourcePath() {
        return (String) getRawPropertyValue("_rest_resource_path_");
    }

    /**
     * Sets the Rest Resource Path
     *
     *
     */
    public void setResourcePath(String resourcePath) {
        setProperty("_rest_resource_path_", resourcePath);
    }

    /**
     * Checks if the resource path is a child path
     *
     * @return child resource path
     */
    boolean isChildResourcePath() {

        Object childPath = getRawPropertyValue("_is_child_resource_path_");
        if (childPath == null) {
            return false;
        }
        // This accepts the Boolean stored by the setter or a string. Any value whose text is not
        // "true" (ignoring case) reads as false.
        return Boolean.valueOf(childPath.toString());

    }

    /**
     * Sets if the resource is a child resource Path
     *
     *
     */
    public void setIsChildresourcePath(boolean isChildPath) {
        setProperty("_is_child_resource_path_", Boolean.valueOf(isChildPath));
    }

    /**
     * Sets a flag for the definition to use a shared connection or get the connection through the
     * user session context.
     *
     */
    public void setSharedConnection(boolean b) {
        // The flag is stored as a String because isSharedConnection casts the raw value to String.
        // Storing a Boolean here would make that cast fail.
        setProperty("_service_connection_shared_", Boolean.toString(b));
    }

    private boolean isSharedConnection() {
        // When the property is unset, parseBoolean(null) gives false, so the per-session
        // connections context is the default.
        return Boolean.parseBoolean((String) getRawPropertyValue("_service_connection_shared_"));
    }

    /**
     * Gets the REST Connection context for the current thread.
     *
     * @return the shared connections context if the shared connection flag is set,
     *         otherwise the connections context
     */
    private Context getConnectionContext() throws Exception {
        // The context is chosen from the current thread's ADFContext on every call, so a later
        // change to the shared flag affects later lookups.
        return isSharedConnection() ?
               ADFContext.getCurrent().getSharedConnectionsContext() :
               ADFContext.getCurrent().getConnectionsContext();
    }


    RestConnection getRestConnection() throws Exception {
        return RestDCUtils.findRestConnection(getConnectionContext(), getConnectionId());
    }

    boolean isUsedInRestDC() {
        return usedInRestDC;
    }

    final AttributeDefImpl[] getPrimaryKeysInternal() {
        return getPrimaryKeys();
    }

}
