package oracle.jbo.server;

/**
 * Base of the named server objects (components, list bindings): a name, a parent
 * and properties, as the common named object keeps them.
 */
public class NamedObjectImpl extends oracle.jbo.common.NamedObjectImpl {
  /**
   * Makes an object without a name.
   */
  public NamedObjectImpl() {
  }

  /**
   * @param name the object's name
   * @param parent the object it belongs to, or null
   */
  public NamedObjectImpl(String name, oracle.jbo.common.NamedObjectImpl parent) {
    // This class has the same simple name as its superclass, so the superclass is always written
    // fully qualified.
    super(name, parent);
  }
}
