package oracle.jbo;

/**
 * Raised when a method is passed a parameter value that is not valid.
 */
public class InvalidParamException extends JboException
{
  static final long serialVersionUID = 1573427217469575468L;

  /**
   * Creates the exception from a message bundle class, a code and parameters.
   * @param resBundleClass the message bundle class.
   * @param errorCode the message code.
   * @param params the message parameters; may be null.
   */
  public InvalidParamException(Class resBundleClass, String errorCode, Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Creates the exception for a method, a parameter and its value (message
   * 25038).
   * @param methodName the method.
   * @param paramName the parameter.
   * @param paramValue the value passed.
   */
  public InvalidParamException(String methodName, String paramName, Object paramValue)
  {
    // The order method, parameter, value fixes tokens {0} to {2}. MessageFormat prints a null
    // value as "null".
    super(CSMessageBundle.class, "25038", new Object[] { methodName, paramName, paramValue });
  }

  /**
   * Creates the exception for a method, a parameter, its value and an
   * explanation (message 25006).
   * @param methodName the method.
   * @param paramName the parameter.
   * @param paramValue the value passed.
   * @param explanation why the value is not valid.
   */
  public InvalidParamException(String methodName, String paramName, Object paramValue, String explanation)
  {
    // The explanation becomes {3} of 25006, after the same three values used by 25038.
    super(CSMessageBundle.class, "25006", new Object[] { methodName, paramName, paramValue, explanation });
  }
}
