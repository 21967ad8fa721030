package oracle.adf.model.rest;

import java.io.OutputStream;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.JboException;

/**
 * Base class for input content type handler
 */
public class RestInputContentHandler {
    private static final ADFLogger mLogger = RestDCUtils.getLogger();

    /* Writes the Json data object as JSON to the given output stream
    *
    * @param inpJsonObj Contains the generic readJson object type format of the  json data
    * @param os Holds the output stream where the data object is written to be sent to the service
    * @see java.io.OutputStream
    *
    */
    public void writeContent(Object inpJsonObj, OutputStream os) {
        try {
            // Any failure, including an I/O error on os, is logged and rethrown as a JboException.
            // Part of the JSON may already have been written by then.
            RestDCUtils.getObjectMapper().writeValue(os, inpJsonObj);

        } catch (Exception e) {
            if (mLogger.isWarning()) {
                // The message always mentions OData, whichever service type is in use.
                mLogger.warning(RestInputContentHandler.class.getName(),
                                "Failed to create the JSON Input Content Stream for OData Type for RestDC",
                                e.toString());
            }
            throw new JboException(e);
        }
    }

}
