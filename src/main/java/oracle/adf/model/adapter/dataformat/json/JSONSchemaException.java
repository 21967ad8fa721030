package oracle.adf.model.adapter.dataformat.json;

import oracle.adf.model.adapter.AdapterException;

/**
 * Thrown when a JSON schema can not be read, resolved or turned into a structure definition.
 */
public class JSONSchemaException extends AdapterException {
    /**
     * @param message the description of the fault.
     */
    public JSONSchemaException(String message) {
        // Only a message is kept; use the two-argument constructor when there is an underlying
        // exception.
        super(message);
    }

    /**
     * @param message the description of the fault.
     * @param cause the underlying exception.
     */
    public JSONSchemaException(String message, Throwable cause) {
        super(message);
        // The cause is attached after construction, so the stack trace shows the underlying
        // exception as well as the message.
        setCause(cause);
    }
}
