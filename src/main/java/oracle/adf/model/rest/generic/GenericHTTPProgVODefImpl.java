/*
 * Builds the view definition behind the generic REST view object and finds the REST connection it
 * uses. The connection id and the shared flag are stored as definition properties. When
 * getRestConnection is called, it picks the shared or the per-user connections context from the
 * current ADF context and looks the id up there.
 */
package oracle.adf.model.rest.generic;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.share.ADFContext;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.server.ViewDefImpl;

public class GenericHTTPProgVODefImpl extends ViewDefImpl {

    public GenericHTTPProgVODefImpl() {
        this(null);
    }

    public GenericHTTPProgVODefImpl(String name) {
        super(name);
        initViewDef();
    }

    /**
     * Runs from the constructor, so every view object built from this definition is a
     * GenericHTTPProgVOImpl.
     */
    protected @Concealed void initViewDef() {
        this.setFindViewDefOnActivation(true);
        this.setComponentClass(GenericHTTPProgVOImpl.class);
    }

    public void setConnectionId(String connId) {
        this.setProperty("_service_connection_id_", connId);
    }

    private String getConnectionId() {
        return (String)getRawPropertyValue("_service_connection_id_");
    }

    public void setSharedConnection(boolean b) {
        this.setProperty("_service_connection_shared_", Boolean.toString(b));
    }

    /**
     * The flag is stored as a string, so an unset property parses to false and picks the
     * non-shared context.
     */
    private boolean isSharedConnection() {
        return Boolean.parseBoolean((String)this.getProperty("_service_connection_shared_"));
    }

    private Context getConnectionContext() throws NamingException {
        return isSharedConnection()
                ? ADFContext.getCurrent().getSharedConnectionsContext()
                : ADFContext.getCurrent().getConnectionsContext();
    }

    protected RestConnection getRestConnection() throws NamingException {
        return RestDCUtils.findRestConnection(getConnectionContext(), getConnectionId());
    }

}
