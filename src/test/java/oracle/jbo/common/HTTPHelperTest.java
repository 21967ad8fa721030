/*
 * Checks the Base64 helpers. Strings and byte arrays survive an encode and decode round trip, a
 * null string encodes to null, and input that cannot be decoded surfaces as a JboException.
 */
package oracle.jbo.common;

import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class HTTPHelperTest
{
  @Test
  void base64RoundTripThroughGroovyEncoding()
  {
    String encoded = HTTPHelper.encodeToBase64("scott:tiger");
    assertEquals("c2NvdHQ6dGlnZXI=", encoded);
    assertEquals("scott:tiger", HTTPHelper.decodeBase64(encoded));
    // The byte 255 is included so the round trip covers a value that is negative as a Java byte.
    assertArrayEquals(new byte[] { 1, 2, (byte)255 },
                      HTTPHelper.decodeBase64ToByteArray(HTTPHelper.encodeByteArrayToBase64(new byte[] { 1, 2, (byte)255 })));
    assertNull(HTTPHelper.encodeToBase64(null));
  }

  @Test
  void undecodableTextIsWrappedInJboException()
  {
    assertThrows(JboException.class, () -> HTTPHelper.decodeBase64("%%%"));
  }
}
