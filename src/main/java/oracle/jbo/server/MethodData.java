package oracle.jbo.server;

import java.io.ByteArrayOutputStream;

/**
 * A public method of a generated class: its name and descriptor indexes and its code.
 */
class MethodData extends ClassElement {
  private static final int ACC_PUBLIC = 1;

  private final int mNameIndex;
  private final int mSignIndex;
  private final Code mCode;

  MethodData(int nameIndex, int signIndex, Code code) {
    mNameIndex = nameIndex;
    mSignIndex = signIndex;
    mCode = code;
  }

  byte[] getBytes() {
    ByteArrayOutputStream res = new ByteArrayOutputStream();
    // Each value is written as a big-endian 16-bit value, as the class file method_info layout
    // requires; the final 1 is the attribute count, for the Code attribute.
    int[] header = { ACC_PUBLIC, mNameIndex, mSignIndex, 1 };
    for (int v : header) {
      res.write(v >> 8);
      res.write(v);
    }
    byte[] code = mCode.getBytes();
    res.write(code, 0, code.length);
    return res.toByteArray();
  }
}
