package oracle.jbo.server;

/**
 * The parameters of a row finder: for each of the finder's variables, the
 * attribute it is mapped to (an attribute finder) or the expression that
 * gives its value (an expression finder).
 */
public class RowFinderParameters extends BoundParameters {
  private final boolean mVarMappedToAttr;

  /**
   * @param defScope the scope
   * @param varMappedToAttr true if the variables are mapped to attributes,
   *   false if they take expressions
   */
  protected RowFinderParameters(int defScope, boolean varMappedToAttr) {
    super(defScope);
    mVarMappedToAttr = varMappedToAttr;
  }

  /**
   * Returns true if the variables are mapped to attributes.
   */
  public boolean isVarMappedToAttr() {
    return mVarMappedToAttr;
  }

  @Override
  protected String getVarMapXMLElementTag() {
    // Both tags follow the one flag fixed at construction. A finder's mapping elements therefore
    // always match its definition element.
    return mVarMappedToAttr ? "VariableAttributeMapping" : "VariableExpressionMapping";
  }

  @Override
  public String getDefXMLElementTag() {
    return mVarMappedToAttr ? "VarAttributeMap" : "VarExpressionMap";
  }
}
