package oracle.adf.model.rest.describe;

import oracle.adf.model.rest.RestInputContentHandler;

/**
 * Writes the request body of a describe service call (a custom action and its parameters) as
 * JSON, as every REST input content handler does.
 */
public class DescInputContentHandler extends RestInputContentHandler {
}
