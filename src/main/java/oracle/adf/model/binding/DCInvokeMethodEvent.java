package oracle.adf.model.binding;

import java.util.EventObject;

/**
 * The event of an operation binding invoking its method: the binding, the arguments and,
 * after the call, the result or the exception.
 */
public class DCInvokeMethodEvent extends EventObject {
  private final Object[] mArgs;
  /**
   * The result and exception stay null until set after the call, so a null result cannot be told
   * apart from one not yet set.
   */
  private Object mResult;
  private Exception mException;

  /**
   * @param binding the operation binding
   * @param args the arguments of the call
   */
  public DCInvokeMethodEvent(Object binding, Object[] args) {
    // EventObject rejects a null source with an IllegalArgumentException, so the binding must not
    // be null.
    super(binding);
    // The array is kept as given. Changes to its elements are seen by anyone holding the same
    // array.
    mArgs = args;
  }

  /**
   * Returns the arguments of the call.
   */
  public Object[] getArguments() {
    return mArgs;
  }

  /**
   * Returns the result of the call (after it).
   */
  public Object getResult() {
    return mResult;
  }

  /**
   * Sets the result of the call.
   */
  public void setResult(Object result) {
    mResult = result;
  }

  /**
   * Returns the exception the call threw, or null.
   */
  public Exception getException() {
    return mException;
  }

  /**
   * Sets the exception the call threw.
   */
  public void setException(Exception ex) {
    mException = ex;
  }
}
