package oracle.jbo.server;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The constant pool of a generated class file: its entries, numbered from 1
 * in the order they were added.
 */
class ConstantPool extends ClassElement {
  private final List<ClassElement> mElems = new ArrayList<ClassElement>();

  /**
   * Adds an entry.
   * @return its index in the pool
   */
  int addCpElem(ClassElement e) {
    mElems.add(e);
    // The index is the new size, so the first entry gets 1, as class-file numbering requires.
    return mElems.size();
  }

  /**
   * Returns the pool's count (one more than its entries) and its entries.
   */
  byte[] getBytes() {
    ByteArrayOutputStream res = new ByteArrayOutputStream();
    // The class file count is one more than the entries: 3 entries are written as 0, 4.
    int n = mElems.size() + 1;
    res.write(n >> 8);
    res.write(n);
    for (ClassElement e : mElems) {
      byte[] b = e.getBytes();
      res.write(b, 0, b.length);
    }
    return res.toByteArray();
  }
}
