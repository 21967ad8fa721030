package oracle.adf.model.rest.json.parser;

import oracle.jbo.JboException;

/**
 * Exception thrown when an error occurs in JsonParser
 */
public class JsonParserException extends JboException {
    /**
     * Keeps the cause through JboException's list of nested exceptions.
     */
    public JsonParserException(String string, Throwable throwable) {
        super(string);
        addToExceptions(throwable);
    }

    public JsonParserException(String string) {
        super(string);
    }
}
