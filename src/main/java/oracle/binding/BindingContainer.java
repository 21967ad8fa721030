package oracle.binding;

import java.util.List;
import java.util.Map;

import oracle.javatools.annotations.Concealed;

/**
 * The entry point into the binding layer runtime. A BindingContainer
 * instance represents all the "active" or enabled control and attribute
 * bindings for a page definition. In the event that a page definition
 * references other page definitions, the BindingContainer instance
 * includes the control and attribute bindings from each page definition
 * referenced directly or indirectly. The BindingContainer also provides
 * access to information about the BindingContext.
 * <p/>
 * The Map interface is used to access the attribute bindings.  Each of
 * the map methods (i.e., get, put, etc.) operate on the control bindings
 * and return a AttributeBinding instance for the specified key.
 */
public interface BindingContainer extends Map {

    /**
     * Gets the BindingContainer name.
     *
     * @return page definition file name
     */
    public String getName();

    /**
     * Releases all objects referenced by the BindingContainer.
     */
    public void release();

    /**
     * Clears all cached state held by the BindingContainer.
     */
    public void refresh();

    /**
     * Returns a ControlBinding instance for a specified key.
     *
     * @param key an Object that represents the action, method, or shuttle id
     * @return the ControlBinding instance for the specified id or null if not
     *         found
     * @OracleExportedMethod
     */
    public ControlBinding getControlBinding(String key);

    /**
     * Returns a OperationBinding instance for a specified key.
     *
     * @param key an Object that represents the action, method, or shuttle id
     * @return the OperationBinding instance for the specified id or null if not
     *         found
     * @OracleExportedMethod
     */
    public OperationBinding getOperationBinding(String key);

    /**
     * Returns a list of all immediate control binding instances.
     *
     * @return A java.util.List of immediate control bindings
     * @OracleExportedMethod
     */
    public List getControlBindings();

    /**
     * Returns a list of all immediate attribute binding instances.
     *
     * @return A java.util.List of immediate attribute bindings
     * @OracleExportedMethod
     */
    public List getAttributeBindings();

    /**
     * Returns a list of all operation bindings instances.
     *
     * @return A java.util.List of all operation bindings
     * @OracleExportedMethod
     */
    public List getOperationBindings();

    /**
     * Synchronizes all the attribute bindings.
     *
     * @OracleExportedMethod
     */
    public void validate();

    /**
     * Checks for the presence of token validation.
     */
    public boolean isTokenValidationEnabled();

    /**
     * Validates the state token.
     * @throws IllegalStateException if validate token does not match the previous token.
     */
    public void validateToken(String token);

    /**
     * Returns the state token associated with the current binding container.
     */
    public String getStateToken();

    
    /**
     * Release the included task flows and page definitions state from the BindingContext.
     */
    @Concealed
    public void releaseObsoleteStateFromContext();
  
}
