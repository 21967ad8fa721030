package oracle.jbo;

import groovy.lang.Script;

/**
 * A script supplier that additionally supplies the script to be used for
 * row operations expressions.
 */
public interface RowExprScriptSupplier extends ExprScriptSupplier {
  /**
   * Returns the Groovy script instance to be used for row operations
   * expressions. If the instance has defined methods, then they can be
   * invoked in the context of these expressions.
   * @return row operations script instance
   */
  Script getRowOperationsScript();
}
