package oracle.jbo.server;

/**
 * The class loader of the classes generated over a base class loader.
 */
class ByteClassLoader extends ClassLoader {
  ByteClassLoader(ClassLoader parent) {
    super(parent);
  }

  /**
   * Defines the class of the name from its class file bytes.
   */
  Class loadFromBytes(String name, byte[] bytes) {
    // The name must match the class named in the bytes, or defineClass throws.
    return defineClass(name, bytes, 0, bytes.length);
  }
}
