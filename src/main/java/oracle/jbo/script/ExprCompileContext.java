package oracle.jbo.script;

/**
 * Encapsulates the types and symbols an expression is compiled (type
 * checked) against.
 */
public interface ExprCompileContext {

  /**
   * Receives the problems found while checking an expression.
   */
  public interface CompilerCallback {
    /**
     * Reports an error; a null message asks for the default message.
     */
    public void raiseError(String msg);

    /**
     * Reports a warning.
     */
    public void raiseWarning(String msg);
  }

  /**
   * Returns the definition of the expression being compiled.
   */
  public ExprDef getExprDef();

  /**
   * Returns true if the expression is compiled with static type checking.
   */
  public boolean isTypeChecked();

  /**
   * Returns true if the expression is a whole code source (a script class).
   */
  public boolean isCodeSource();

  /**
   * Returns the type name of the property of a type.
   * @param objectType fully-qualified receiver type name
   * @param name property name
   * @return type name, or null if unknown
   */
  public String getPropertyType(String objectType, String name);

  /**
   * Returns the type name of a variable of this context, or null if unknown.
   */
  public String getVariableType(String name);

  /**
   * Returns whether a name refers to a row attribute.
   */
  public boolean isRowAttribute(String name);

  /**
   * Returns the return type of a method (or property getter) special to this context.
   * @param receiver receiver type name, or null for a global symbol
   * @param name method name
   * @param argtypes argument type names
   * @param argvals argument texts
   * @return return type name, or null if unknown
   */
  public String getMethodReturnType(String receiver, String name, String[] argtypes, String[] argvals);

  /**
   * Returns the return type of a global operation, or null if unknown.
   */
  public String getGlobalOperationReturnType(String name, String... argtypes);

  /**
   * Returns the trust supplier the compiled expression is checked with.
   */
  public ExprTrustSupplier getExprTrustSupplier();

  /**
   * Returns the context of the type last resolved through this one (to
   * chain further properties and calls), or null.
   */
  public ExprCompileContext getExtendedType();

  /**
   * Returns the name of this context's type as shown in messages.
   */
  public String getDisplayType();

  /**
   * Returns the structure (attributes, accessors) of this context's type, an
   * oracle.binding.meta.StructureDefinition, or null. The type is left to the
   * caller so that the engines do not need the binding metadata to compile.
   */
  public <T> T getStructureDefinition();
}
