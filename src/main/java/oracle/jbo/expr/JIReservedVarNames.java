package oracle.jbo.expr;

/**
 * Names the expression languages reserve for their own variables.
 */
public interface JIReservedVarNames {
  /**
   * The system variable holding the value of the current branch.
   */
  public static final String JI_RESERVED_VALUE_VAR = "_value";
}
