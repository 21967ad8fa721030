package oracle.jbo.script;

/**
 * Outcome of a method a value supplier runs for a script: either a return
 * value, or a failure with an optional exception.
 */
public class ExprMethodReturn {
  private final boolean mSuccess;
  private final Object mReturnValue;
  private final RuntimeException mException;

  /**
   * A successful call returning the given value.
   */
  public ExprMethodReturn(Object returnValue) {
    // Success with a null value differs from a failure, so callers must check getSuccess, not the
    // value.
    mSuccess = true;
    mReturnValue = returnValue;
    mException = null;
  }

  /**
   * A failed call; a null exception lets the caller go on with its ordinary dispatch.
   */
  public ExprMethodReturn(RuntimeException exception) {
    // The exception may be null; the caller then goes on with its ordinary dispatch.
    mSuccess = false;
    mReturnValue = null;
    mException = exception;
  }

  /**
   * Returns true if the call succeeded.
   */
  public boolean getSuccess() {
    return mSuccess;
  }

  /**
   * Returns the value returned by a successful call.
   */
  public Object getReturnValue() {
    return mReturnValue;
  }

  /**
   * Returns the exception of a failed call, or null.
   */
  public RuntimeException getException() {
    return mException;
  }
}
