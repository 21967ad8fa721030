/*
 * Converts attribute values between ADF Business Components types and JSON payload values, in both
 * directions. Going out, toPayloadType turns LOB attributes into single-line Base64 text and
 * mapped Booleans into Boolean through the attribute's value map. Other values are converted by
 * SQL type to BigDecimal, String, ISO 8601 date text or null. Coming in, toJavaType reverses each
 * case: it decodes Base64 to a byte array, maps Boolean text back to its storage value, and
 * converts the rest to the attribute's Java type. Stream failures in either direction are rethrown
 * as JboException.
 */
package oracle.adf.model.rest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.List;

import javax.mail.internet.MimeUtility;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.JboTypeMap;
import oracle.jbo.common.rest.JsonTypeMap;
import oracle.jbo.domain.LobStreamInterface;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.JboValueMap;
import oracle.jbo.uicli.uix.PrimitiveTypes;

@Concealed
public final class RestTypeConverter {

    private static final String BASE64_ENCODING_NAME = "base64";
    /**
     * The Java charset alias for UTF-8, used to turn Base64 bytes into a String and also returned
     * by getDefaultEncoding.
     */
    private static final String UTF8 = "UTF8";

    private RestTypeConverter() {
    }

    public static String getDefaultEncoding() {
        return UTF8;
    }

    /**
     * This method translates the specified attribute's value to a JSON payload type.
     * JSON types are String, BigDecimal (JSON numbers) or Boolean
     */
    public static final Object toPayloadType(Object obj, AttributeDef attrDef) {
        // LOB attributes are handled before any other check; a null LOB yields null rather than an
        // encoded empty string.
        if (JsonTypeMap.JSONType.LOB.equals(JsonTypeMap.getJSONType(attrDef))) {
            LobStreamInterface lobAttr = (LobStreamInterface)obj;
            return lobAttr != null ?
                   encodeToBase64Value(lobAttr.getInputStream()) : null;
        }

        if (JsonTypeMap.isMappedBoolean(attrDef)) {
            List<JboValueMap> valueMaps =
                JboValueMap.getValueMapForAttribute((AttributeDefImpl)attrDef);
            for (JboValueMap valueMap : valueMaps) {
                // The storage value is swapped for its Java string form before the Boolean
                // conversion. If the value map pairs storage "Y" with "true", an obj of "Y"
                // becomes "true". A value with no match passes through unchanged.
                if (valueMap.getStorageValue().equals(obj)) {
                    obj = valueMap.getJavaStringValue();
                    break;
                }
            }
            return TypeFactory.getInstance(Boolean.class, obj);
        }
        
        int attrSqlType = attrDef.getSQLType();
        // -1 means the attribute records no SQL type, so one is derived from its Java class name.
        if (attrSqlType == -1) {
            //get SQL type compatible with Java type
            attrSqlType =
                    JboTypeMap.javaTypeToSQLTypeId(attrDef.getJavaType().getName());
        }
        return toPayloadType(obj, attrSqlType);
    }

    public static final Object toPayloadType(Object obj) {
        if (obj == null)
            return null;
        // Without an attribute definition, the SQL type comes from the runtime class of the value
        // itself.
        return toPayloadType(obj, JboTypeMap.javaTypeToSQLTypeId(obj.getClass().getName()));
    }
    
    /**
     * This private method translates the specified JBO attribute's value to a javascript Primitive type:
     *  string or number; other types give null
     */
    private static Object toPayloadType(Object obj, int attrSqlType) {
        // Checks run in order (numeric, character, date); any other SQL type falls through to
        // null.
        if (obj == null)
            return null;

        // Numbers
        if (JboTypeMap.isNumericType(attrSqlType)) {
           return TypeFactory.getInstance(BigDecimal.class, obj);
        } 
        // Strings
        else if (JboTypeMap.isCharType(attrSqlType)) {
            return TypeFactory.getInstance(String.class, obj);   
        }
        // Dates
        else if (JboTypeMap.isDateType(attrSqlType)) {
            // Dates go out as ISO 8601 text, which is the same form toJavaType parses back.
            return JboTypeMap.convertDateTo8601String(obj);
        }
        else {
            //in other cases we return null
            return null;
        }
    }

    /**
     * This method translates the specified value, which is of JSON intermediate types, to a java type
     * specified in the class parameter.
     */
    public static final Object toJavaType(String obj, Class javaType) {
        if (obj == null)
            return null;

        // Date-like Java types are parsed from ISO 8601 text; every other type goes through
        // TypeFactory.
        if (PrimitiveTypes.isDate(javaType)) {
            return JboTypeMap.convert8601StringToDate(obj, javaType);
        }

        return TypeFactory.getInstance(javaType, obj);
    }

    public static final Object toJavaType(String obj, AttributeDef attrDef) {
        if (JsonTypeMap.JSONType.LOB.equals(JsonTypeMap.getJSONType(attrDef))) {
            // Returns the decoded byte array directly, without converting it to the attribute's
            // Java type.
            return obj == null ? null : decodeBase64Value(obj);
        }

        if (JsonTypeMap.isMappedBoolean(attrDef)) {
            List<JboValueMap> valueMaps =
                JboValueMap.getValueMapForAttribute((AttributeDefImpl) attrDef);
            boolean isOriginalValueSet = false;
            for (JboValueMap valueMap : valueMaps) {
                // Reverses the outbound mapping: the payload text "true" becomes storage "Y" under
                // the example map above. The cast assumes the storage value is a String.
                if (valueMap.getJavaStringValue().equals(obj)) {
                    obj = (String)valueMap.getStorageValue();
                    isOriginalValueSet = true;
                    break;
                }
            }
            // Unmatched text is only reported when diagnostics are on. It is then kept as it is
            // and still converted by toJavaType below.
            if (!isOriginalValueSet) {
                //if the payload value is different from true/false
                if (Diagnostic.isContextOn()) {
					Diagnostic.getInstance().println("Invalid value : " + obj +
					        " found for " + attrDef.getName() +
					        ". Valid values are : <true/false>");
                }

                //leaving the value as is and proceed as if it was converted to storage value
            }
        }
        
        // Mapped Booleans and all non-LOB values end here, converted to the attribute's declared
        // Java type.
        return toJavaType(obj, attrDef.getJavaType());
    }


    /**
     * Takes the text's bytes in the platform default charset and decodes them with a MIME Base64
     * stream.
     */
    private static byte[] decodeBase64Value(String obj) {
        byte[] decodedBase64Value = null;
        InputStream encodedBase64Input = null;
        InputStream decodedBase64Input = null;
        ByteArrayOutputStream buffer = null;
        try {
            try {
                encodedBase64Input =
                        new ByteArrayInputStream(obj.getBytes());
                decodedBase64Input =
                        MimeUtility.decode(encodedBase64Input, BASE64_ENCODING_NAME);
                buffer =
                        new ByteArrayOutputStream();
                byte[] data = new byte[16384]; // 16k buffering

                int nRead;
                // Reads in 16 KB chunks until end of stream, so any LOB size is gathered into
                // memory.
                while ((nRead =
                        decodedBase64Input.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }
                decodedBase64Value =
                        buffer.toByteArray();
            } finally {
                // Streams are closed in reverse order of creation. Any exception, including one
                // from close, is rewrapped as JboException below.
                if (buffer != null) {
                    buffer.close();
                }
                if (decodedBase64Input != null) {
                    decodedBase64Input.close();
                }
                if (encodedBase64Input != null) {
                    encodedBase64Input.close();
                }
            }
        } catch (Exception ex) {
            throw new JboException(ex);
        }
        return decodedBase64Value;
    }

    /**
     * Copies the input in 16 KB chunks through a MIME Base64 encoding stream into memory; the
     * caller's input stream is left open.
     */
    private static String encodeToBase64Value(InputStream input) {
        ByteArrayOutputStream baos = null;
        OutputStream b64os = null;
        String encodedString = null;
        try {
            try {
                baos = new ByteArrayOutputStream();
                b64os = MimeUtility.encode(baos, BASE64_ENCODING_NAME);
                byte[] buffer = new byte[16384]; // 16k buffering

                int n;
                while ((n = input.read(buffer, 0, buffer.length)) != -1) {
                    b64os.write(buffer, 0, n);
                }
                // Closing the encoder before reading the bytes flushes the final partial group and
                // its padding; reading earlier would lose the tail.
                b64os.close();
                encodedString = new String(baos.toByteArray(), UTF8);
            } finally {
                if (baos != null) {
                    baos.close();
                }
            }
        } catch (Exception ex) {
            throw new JboException(ex);
        }
        // MIME Base64 breaks output into 76-character lines with CRLF. Removing every CR and LF
        // gives one continuous string for the JSON value.
        return encodedString != null ? encodedString.replaceAll("[\\r\\n]", "") : null;
    }

}
