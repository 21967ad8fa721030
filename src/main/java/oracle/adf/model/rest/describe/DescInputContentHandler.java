package oracle.adf.model.rest.describe;

import java.io.OutputStream;

import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.JboException;

/**
 * Writes the request body of a describe service call (a custom action and its parameters) as
 * JSON with the shared object mapper.
 */
public class DescInputContentHandler {
    private static final ADFLogger mLogger = RestDCUtils.getLogger();

    /**
     * Writes the object (maps, lists and values) as JSON.
     * @throws JboException when it can not be written.
     */
    public void writeContent(Object inpJsonObj, OutputStream os) {
        try {
            RestDCUtils.getObjectMapper().writeValue(os, inpJsonObj);
        } catch (Exception e) {
            if (mLogger.isWarning()) {
                mLogger.warning(DescInputContentHandler.class.getName(),
                                "Failed to create the JSON Input Content Stream for a describe service call",
                                e.toString());
            }
            throw new JboException(e);
        }
    }
}
