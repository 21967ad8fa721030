package oracle.adf.model.rest.json.schema;

import oracle.jbo.JboException;

/**
 * Thrown by JsonSchemaGenerator for any failure to set a source or to write a schema.
 */
public class JsonSchemaException extends JboException{

    /**
     * Constructs a JsonSchemaException with a detail message.
     *
     * @param s the detail message
     */
    public JsonSchemaException(String s) {
        super(s);
    }

    /**
     * Constructs a JsonSchemaException with a detail message and nested 
     * exception.
     *
     * @param s the detail message
     * @param throwable the nested exception
     */
    public JsonSchemaException(String s, Throwable throwable) {
        super(s);
        // The cause is attached through addToExceptions rather than passed to super, so it is kept
        // as a nested exception, not as the message.
        addToExceptions(throwable);
    }
}
