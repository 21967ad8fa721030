package oracle.jbo.server;

/**
 * A part of a generated class file (a constant, a method, the code of a
 * method, the class itself) that writes itself in the class file format.
 */
abstract class ClassElement {
  /**
   * Returns the bytes of the element in the class file.
   */
  abstract byte[] getBytes();
}
