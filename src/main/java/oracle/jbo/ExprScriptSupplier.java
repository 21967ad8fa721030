package oracle.jbo;

import groovy.lang.Script;

/**
 * A script supplier returns the scripts to be used by global and operations 
 * expressions. 
 * Implement this interface to supply the runtime instances required by your
 * expression language.
 */
public interface ExprScriptSupplier {
  /**
   * Returns the Groovy script instance to be used as the global object for 
   * operations expressions. If the instance has defined methods, then they 
   * can be invoked in the context of these expressions.
   * @return operations script instance
   */
  Script getGlobalScript();  
}
