/*
 * Percent-encodes a single URL path segment as UTF-8, rethrowing a charset failure as
 * JboException.
 */
package oracle.adf.model.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;

@Concealed
public final class RestURLEncoder {

    private static final String PAYLOAD_CHAR_ENCODING = "UTF-8";

    private RestURLEncoder() {
    }

    public static String encodeSegment(String segment) {

        String encodedSegment = null;

        try {
            encodedSegment = URLEncoder.encode(segment, PAYLOAD_CHAR_ENCODING);
        } catch (UnsupportedEncodingException e) {
            throw new JboException(e);
        }

        // convert '+' to '%20'
        if (encodedSegment.contains("+")) {
            // URLEncoder uses form encoding, where a space becomes '+'. So "a b" becomes "a+b",
            // then "a%20b". A literal '+' in the input was already encoded as %2B and is
            // unaffected.
            encodedSegment = encodedSegment.replaceAll("\\+", "%20");
        }

        return encodedSegment;
    }
}
