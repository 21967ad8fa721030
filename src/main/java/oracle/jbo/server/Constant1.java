package oracle.jbo.server;

/**
 * A constant pool entry of a tag and one index (CONSTANT_Class, CONSTANT_String).
 */
class Constant1 extends ClassElement {
  private final byte mTag;
  private final int mIndex;

  Constant1(byte tag, int index) {
    mTag = tag;
    mIndex = index;
  }

  byte[] getBytes() {
    // The index is written as two big-endian bytes: 258 gives 1, 2.
    return new byte[] { mTag, (byte) (mIndex >> 8), (byte) mIndex };
  }
}
