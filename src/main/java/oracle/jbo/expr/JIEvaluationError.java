/*
 * Error raised during expression evaluation that carries one of three things: a plain message, a
 * message with a cause exception, or a resource bundle class with an error code and parameters.
 * Each constructor passes its arguments straight to JIException.
 */
package oracle.jbo.expr;

//--------------------------------------------------------------------------------
// This class is the exception class thrown by JIExpr
//--------------------------------------------------------------------------------
public class JIEvaluationError extends JIException
{
  private static final long serialVersionUID = -9013375613470166826L;

       public JIEvaluationError(String s)
         {
       super(s);
         }

 
       public JIEvaluationError(String msg, Exception ex)
    {
          super(msg, ex);
    }
       
  public JIEvaluationError(Class resBundleClass, String errorCode, 
                           Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }
}
