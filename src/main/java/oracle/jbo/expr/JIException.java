/*
 * Base exception of the expression package, built on JboException; it carries a plain message, a
 * message with an attached cause, or a bundle-based error code with parameters.
 */
package oracle.jbo.expr;

import oracle.jbo.JboException;

//--------------------------------------------------------------------------------
// This class is the exception class thrown by JIExpr
//--------------------------------------------------------------------------------
public class JIException extends JboException
{
  private static final long serialVersionUID = -8490988331801154837L;

     public JIException(String s)
    {
       super(s);
    }

    public JIException(String msg, Exception ex)
    {
       super(msg);
       // The cause is recorded through addToExceptions, and the superclass constructor receives
       // only the message.
       this.addToExceptions(ex);
    }

    public JIException(String s, Throwable ex)
    {
       super(s);
       this.addToExceptions(ex);
    }
  public JIException(Class resBundleClass, String errorCode, 
                           Object[] params)
  {
    super(resBundleClass, errorCode, params);
  }

}
