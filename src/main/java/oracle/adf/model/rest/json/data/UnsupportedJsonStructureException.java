package oracle.adf.model.rest.json.data;

import oracle.jbo.JboException;

/**
 * Exception denoting that reading a Json structure is not supported
 */
public class UnsupportedJsonStructureException extends JboException {
    /**
     * Raised when values cannot share one schema, such as an array with mixed element types.
     */
    public UnsupportedJsonStructureException(String string) {
        super(string);
    }
}
