package oracle.jbo;

import oracle.jbo.script.ExprTrustSupplier;

import org.codehaus.groovy.control.ErrorCollector;

/**
 * Encapsulates the types and symbols for your expression languages.
 * @see AbstractCompileContext and
 * AbstractExprCompileContextImpl for convenience hooks.
 */
public interface ExprCompileContext {

  /**
   * Returns the expression definition corresponding to the expression being
   * compiled.
   * @return expression definition
   */
  public ExprDef getExprDef();

  /**
   * Returns true if the compile code corresponding to this context allows for
   * type-checking.
   * @return true if the compile context allows type-checking
   */
  public boolean canTypeCheck();

  /**
   * Returns the type name of the variable or property associated with the
   * specified type and property name.
   *
   * @param name variable or property name
   * @return type name
   */
  public String getPropertyType(String objectType, String name);

  /**
   * Returns the type name of the variable with the specified name found in
   * this context.
   *
   * @param name variable name
   * @return type name, or <code>null</code> if variable is unknown
   */
  public String getVariableType(String name);

  /**
   * Returns whether a specified name refers to a row attribute.
   *
   * @param name attribute or alias name
   * @return <code>true</code> if attribute is known
   */
  public boolean isRowAttribute(String name);

  /**
   * Returns the type of the special method (or property getter) with the
   * specified name and argument signature for a given type.
   *
   * @param receiver fully-qualified class name of method/property receiver, or
   *                 <code>null</code> if accessor is for global symbol
   * @param name method or property name
   * @param argtypes argument types
   * @return return type name, or <code>null</code> if accessor and name are
   *         unknown
   */
  public String getMethodReturnType(String receiver, String name,
                                    String ... argtypes);

  /**
   * Returns the global operations type corresponding to a method call with
   * the specified name and argument signature.
   *
   * @param name global function name
   * @param argtypes argument types
   * @return global operations type, or <code>null</code> if global operations
   *         type is unknown
   */
  public String getGlobalOperationReturnType(String name, String ... argtypes);

  /**
   * Returns default trust supplier for compiler context.
   * @return trust supplier for context
   */
  public ExprTrustSupplier getExprTrustSupplier();

  /**
   * Returns the nesting ExprCompileContext. This is supplied when an 
   * expression is nested within another context.
   */
  public ExprCompileContext getEnclosingContext();
  
  /**
   * Returns the groovy error collector, which is used to collect errors
   * associated with the groovy compilation process. If one is set, then
   * errors associated with this context will be isolated from any errors in
   * the compilation context. Otherwise, errors will be raised on the parent
   * context.
   *
   * @return groovy error collector
   */
  public org.codehaus.groovy.control.ErrorCollector getErrorCollector();
  
  /**
   * Sets the groovy error collector, which is used to collect errors
   * associated with the groovy compilation process.
   *
   * @param errorCollector error collector used to store Groovy compile
   *          errors
   */
  public void setErrorCollector(org.codehaus.groovy.control.ErrorCollector errorCollector);  
}
