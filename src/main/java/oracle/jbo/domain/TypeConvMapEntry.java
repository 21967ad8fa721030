package oracle.jbo.domain;

/**
 * A conversion registered with {@link TypeFactory#addCustomConverter}: turns a value of one class
 * into another class.
 */
public abstract class TypeConvMapEntry
{
  /**
   * Converts val, of class valClass, into an instance of toClass.
   */
  protected abstract Object convert(Class toClass, Class valClass, Object val);
}
