package oracle.jbo.uicli.binding;

import java.util.ArrayList;

import oracle.adf.model.binding.DCBindingContainer;

/**
 * The binding container of a form or panel.
 */
public class JUFormBinding extends DCBindingContainer {
  /**
   * On by default: reported exceptions are recorded, not thrown.
   */
  private boolean mErrorHandlerActive = true;

  public JUFormBinding() {
  }

  /**
   * Returns the exceptions reported to this container.
   */
  public ArrayList getExceptionsListInternal() {
    return getExceptionsList();
  }

  /**
   * Returns whether exceptions reported by the bindings are recorded (true) or thrown.
   */
  public boolean isErrorHandlerActive() {
    return mErrorHandlerActive;
  }

  /**
   * Sets whether exceptions reported by the bindings are recorded (true) or thrown.
   */
  public void setErrorHandlerActive(boolean active) {
    mErrorHandlerActive = active;
  }

  public void reportException(Exception ex) {
    if (!mErrorHandlerActive) {
      // A RuntimeException is rethrown as it is. A checked exception is wrapped in a JboException,
      // so callers never have to declare it.
      if (ex instanceof RuntimeException) {
        throw (RuntimeException)ex;
      }
      throw new oracle.jbo.JboException(ex);
    }
    super.reportException(ex);
  }
}
