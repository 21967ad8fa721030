package oracle.adf.model;

import oracle.javatools.annotations.Concealed;

/**
 * A DynamicOperationVO is a VO that allows calling another bean's method dynamically without
 * having to create corresponding bindings for it.  It is a special VO that is typically used for
 * dynamic behavior.  More specifically for exposing a Java bean's methods dynamically with               
 * determined types without having to define method binding definitions in the ADF metadata.
 * <p>
 * An example of this is for Groovy.  It may be necessary to call the same method of the same 
 * Groovy Bean multiple times and the return value of the method may depend on the method's 
 * arguments.  The getResultType() of the method may be different among the different calls of the
 * method.
 * <p>
 * A Groovy Bean that is being used as a VO may contain something like the following method:
 * <pre>
 * 	Object calculate(String operation, long value1, long value2) {
 * 		switch (operation) {
 * 			case "MOD":
 * 				return value1 % value2;			
 * 			case "CHECKDIV":
 * 				return (value1 % value2) != 0;
 *			case "DIV":
 * 				return value1 / value2;
 *  	}
 * 	}
 * </pre>
 * When called with a long result type for operation MOD, the method result type would be a long. 
 * When called with operation CHECKDIV, then the result type would be a boolean.  
 * 
 * Please note that for a given dynamic method call, the dynamic methods result type is always the
 * same no matter what arguments are passed in.
 */
@Concealed
public interface DynamicOperationVO {

  /**
   * Invokes a method of the Bean and returns the result.   
   * @param operationName name of the method to invoke on the Bean
   * @param args arguments passed to the method
   * @return result of the invocation of the method
   * @abortDialogSafe
   */
  public Object invokeMethod(String operationName, Object... args);

}
