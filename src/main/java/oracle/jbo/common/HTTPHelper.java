package oracle.jbo.common;

import java.lang.reflect.Method;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;

/**
 * Consolidation of methods to encode data into base64 and decode data 
 * for performing HTTP operations.
 * 
 */
@Concealed
public final class HTTPHelper {
    
    /**
     * The Groovy runtime is loaded by reflection, so this class does not need it at compile time;
     * if it is missing, calls fail with a JboException.
     */
    private static final String GROOVY_ENCODING_CLASS_NAME = "org.codehaus.groovy.runtime.EncodingGroovyMethods";
    private static final String ENCODE_METHOD_NAME = "encodeBase64";
    private static final String DECODE_METHOD_NAME = "decodeBase64";

    private HTTPHelper() {
    }
    
    /**
     * Encodes data into base64 using Groovy classes.
     * 
     * @param stringToConvert the string to encode
     * @return the base64 encoded string, null if null is passed in
     */
    public static String encodeToBase64(String stringToConvert) {
        if( stringToConvert == null ) {
            return null;
        }
        // Uses the platform default charset, so the same string may encode to different bytes on
        // different platforms.
        return encodeByteArrayToBase64(stringToConvert.getBytes());        
    }
    
    /**
     * Encodes data into base64 using Groovy classes.
     * 
     * @param bytesToConvert the bytes to encode into a string
     * @return the converted bytes into a string, null if no bytes are passed in
     */
    public static String encodeByteArrayToBase64(byte[] bytesToConvert) {
        if( bytesToConvert == null ) {
            return null;
        }
        try {
            Class encodingClass = JBOClass.forName(GROOVY_ENCODING_CLASS_NAME);
            Method method = encodingClass.getMethod(ENCODE_METHOD_NAME, new Class[] { byte[].class });
            Object result = method.invoke(null, new Object[] {bytesToConvert});
            // Groovy returns a Writable, so toString() produces the encoded text.
            return result == null ? null : result.toString();
        } catch(Exception e) {
            throwWrappedIfNeeded(e);
        }
        return null;
    }
    
    /**
     * Decodes base64 data using Groovy classes.
     * 
     * @param stringToDecode the string to decode
     * @return the decoded bytes, null if null is passed in
     */
    public static byte[] decodeBase64ToByteArray(String stringToDecode) {
        if( stringToDecode == null ) {
            return null;
        }
        try {
            Class encodingClass = JBOClass.forName(GROOVY_ENCODING_CLASS_NAME);
            Method method = encodingClass.getMethod(DECODE_METHOD_NAME, new Class[] { String.class });
            return (byte[])method.invoke(null, stringToDecode);
        } catch(Exception e) {
            throwWrappedIfNeeded(e);
        }
        return null;
    }    
    
        
    /**
     * Decodes base64 data using Groovy classes.
     * 
     * @param stringToDecode the string to decode
     * @return the decoded string, null if null is passed in
     */
    public static String decodeBase64(String stringToDecode) {
        if( stringToDecode == null ) {
            return null;
        }
        byte[] bytes = decodeBase64ToByteArray(stringToDecode);
        // Decodes with the platform default charset, which matches encodeToBase64 only on the same
        // platform.
        return bytes == null ? null : new String(bytes);
    }    
    
    /**
     * Always throws: a JboException is rethrown as it is, and anything else is wrapped in one. The
     * return null after each call to this method is never reached.
     */
    private static void throwWrappedIfNeeded(Exception e) {
        if( e instanceof JboException ) {
            throw (JboException)e;
        }
        throw new JboException(e);
    }
}
