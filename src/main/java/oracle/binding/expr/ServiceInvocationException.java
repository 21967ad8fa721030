package oracle.binding.expr;

/**
 * Thrown when a data control method called from an expression fails. It wraps the
 * underlying failure and keeps the list of nested exceptions the data control reported.
 */
public class ServiceInvocationException extends RuntimeException {
  private Throwable[] mExceptions;

  /**
   * Creates the exception over the failure that caused it.
   */
  public ServiceInvocationException(Throwable cause) {
    // The message is the cause's message. A null cause gives a null message and no cause.
    super(cause == null ? null : cause.getMessage(), cause);
  }

  /**
   * Sets the nested exceptions the failed call reported.
   */
  public void setExceptions(Throwable[] exceptions) {
    // The array is kept, not copied, so later changes to it show through getExceptions.
    mExceptions = exceptions;
  }

  /**
   * Returns the nested exceptions the failed call reported, or null.
   */
  public Throwable[] getExceptions() {
    return mExceptions;
  }
}
