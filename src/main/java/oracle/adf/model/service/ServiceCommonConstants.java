/*
 * Constants shared by service data controls: encoding names, plus the property keys under which a
 * view definition stores its connection name and shared-connection flag.
 */
package oracle.adf.model.service;

public interface ServiceCommonConstants {
    /** 
     * The base encoding name
     */
    public static final String UTF_8_ENCODING_NAME = "UTF-8";
    /**
     * Base64 encoding name
     */
    public static final String BASE64_ENCODING_NAME = "base64";
    
    public static final String CONNECTION_ID = "_service_connection_id_";
    public static final String IS_SHARED_CONNECTION = "_service_connection_shared_";

}
