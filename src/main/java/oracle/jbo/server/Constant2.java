package oracle.jbo.server;

/**
 * A constant pool entry of a tag and two indexes (CONSTANT_Methodref,
 * CONSTANT_NameAndType and the like).
 */
class Constant2 extends ClassElement {
  private final byte mTag;
  private final int mIndex1;
  private final int mIndex2;

  Constant2(byte tag, int index1, int index2) {
    mTag = tag;
    mIndex1 = index1;
    mIndex2 = index2;
  }

  byte[] getBytes() {
    // Each index is written as two big-endian bytes: indexes 3 and 300 give 0, 3, 1, 44.
    return new byte[] { mTag, (byte) (mIndex1 >> 8), (byte) mIndex1, (byte) (mIndex2 >> 8), (byte) mIndex2 };
  }
}
