/*
 * Writes one constant pool string as the tag byte 1 followed by the length-prefixed modified UTF-8
 * bytes that writeUTF produces.
 */
package oracle.jbo.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A CONSTANT_Utf8 entry of a constant pool: a name or descriptor.
 */
class ConstantUTF8 extends ClassElement {
  private final String mValue;

  ConstantUTF8(String value) {
    mValue = value;
  }

  byte[] getBytes() {
    try {
      ByteArrayOutputStream res = new ByteArrayOutputStream();
      DataOutputStream os = new DataOutputStream(res);
      os.writeByte(1);
      // A value longer than 65535 encoded bytes makes writeUTF throw, which surfaces below as
      // IllegalStateException.
      os.writeUTF(mValue);
      os.flush();
      return res.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
