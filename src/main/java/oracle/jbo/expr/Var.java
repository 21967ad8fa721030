package oracle.jbo.expr;

/**
 * A local variable declared in an expression (<code>Type name [= init]</code>).
 * Its value is kept by the value supplier of each evaluation, keyed by this object.
 */
class Var {
  private final String mTypeName;
  private final String mName;

  /**
   * Var does not override equals or hashCode. Two declarations with the same type and name are
   * therefore separate keys in the value supplier.
   */
  Var(String typeName, String name) {
    mTypeName = typeName;
    mName = name;
  }

  /**
   * Returns the declared type name.
   */
  String getTypeName() {
    return mTypeName;
  }

  /**
   * Returns the variable name.
   */
  String getName() {
    return mName;
  }

  public String toString() {
    return mTypeName + " " + mName;
  }
}
