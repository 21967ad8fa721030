package oracle.jbo.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The Code attribute of a generated method: its stack and locals sizes and
 * its bytecode.  Its name is the pool's first entry ("Code"), which the
 * class file adds first.
 */
class Code extends ClassElement {
  private static final int CODE_NAME_INDEX = 1;

  private final int mMaxStack;
  private final int mMaxLocals;
  private final byte[] mCode;

  Code(int maxStack, int maxLocals, byte[] code) {
    mMaxStack = maxStack;
    mMaxLocals = maxLocals;
    mCode = code;
  }

  byte[] getBytes() {
    try {
      ByteArrayOutputStream res = new ByteArrayOutputStream();
      DataOutputStream os = new DataOutputStream(res);
      os.writeShort(CODE_NAME_INDEX);
      // The attribute length counts everything after it: max stack 2, max locals 2, code length 4,
      // the code, then 2 each for the empty exception table and attribute counts. For 10 bytes of
      // code that is 22.
      os.writeInt(2 + 2 + 4 + mCode.length + 2 + 2);
      os.writeShort(mMaxStack);
      os.writeShort(mMaxLocals);
      os.writeInt(mCode.length);
      os.write(mCode);
      os.writeShort(0); // no exception table
      os.writeShort(0); // no attributes
      os.flush();
      return res.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }
}
