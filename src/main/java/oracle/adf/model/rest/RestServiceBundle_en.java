package oracle.adf.model.rest;

/**
 * Strings for REST run time.
 */
public class RestServiceBundle_en extends RestServiceBundle {
}
