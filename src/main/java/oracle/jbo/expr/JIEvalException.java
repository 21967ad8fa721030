/*
 * Exception for expression evaluation failures, built only from a resource bundle class, an error
 * code and message parameters; printStackTrace simply defers to the parent class.
 */
package oracle.jbo.expr;

import java.io.PrintWriter;

public class JIEvalException extends JIException
{
        
    private static final long serialVersionUID = 1006305277081660248L;

    public JIEvalException(Class resBundleClass, String errorCode, 
                           Object[] params)
  {
    super(resBundleClass, errorCode,   params);
  }

  public void printStackTrace(PrintWriter s)
  {
    super.printStackTrace(s);
  }
}
