package oracle.jbo.common.ejb;

/**
 * JboEJBException is a checked exception that wraps a jbo
 * RuntimeException and reports it as its cause.
 */

public class JboEJBException extends Exception
{
     public JboEJBException(RuntimeException ex)
     {
          mCause = ex;
     }

     /**
      * Reports the wrapped RuntimeException, not a cause passed through Throwable, so getCause
      * always returns the value given to the constructor.
      */
     public Throwable getCause()
     {
          return mCause;
     }

     private RuntimeException mCause;
     private static final long serialVersionUID = -4606666440065644408L;
}
