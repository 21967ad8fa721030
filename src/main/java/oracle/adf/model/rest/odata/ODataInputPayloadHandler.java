/*
 * Serializes a request payload object as JSON to an output stream with the shared REST object
 * mapper, logging any failure and rethrowing it as JboException.
 */
package oracle.adf.model.rest.odata;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.OutputStream;

import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.rest.describe.DescInputContentHandler;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.JboException;

class ODataInputPayloadHandler {
    
    private final static ADFLogger mLogger = RestDCUtils.getLogger();

    public void writeContent(Object inpJsonObj, OutputStream os) {

        try {
            ObjectMapper mapper = RestDCUtils.getObjectMapper();
            mapper.writeValue(os, inpJsonObj);
        }
        catch (Exception e) {
            // The warning is logged under the DescInputContentHandler class name, not this class's
            // name.
            if (mLogger.isWarning()) {
                mLogger.warning(DescInputContentHandler.class.getName(),
                                "Failed to create the JSON Input Content Stream for OData Type for RestDC",
                                e.toString());
            }
            // We will throw the BC4J JboException
            throw new JboException(e);
        }
    }
}
