package oracle.adf.model.binding;

/**
 * The default error handler of a binding context: exceptions reported by bindings are
 * recorded with the outermost binding container, and, when the handler is set to throw,
 * thrown on again.
 */
public class DCErrorHandlerImpl {
  private final boolean mSetToThrow;

  /**
   * @param setToThrow true to throw reported exceptions on after recording them
   */
  public DCErrorHandlerImpl(boolean setToThrow) {
    mSetToThrow = setToThrow;
  }

  /**
   * Returns whether reported exceptions are thrown on.
   */
  public boolean isSetToThrow() {
    return mSetToThrow;
  }

  /**
   * Records an exception with the binding container and throws it on when set to.
   */
  public void reportException(DCBindingContainer bc, Exception ex) {
    // The exception always goes to the root container's list, even when reported by a nested
    // container. It is recorded before any throw, so it stays listed when thrown on.
    bc.getRootBindingContainer().getExceptionsList().add(ex);
    if (mSetToThrow) {
      if (ex instanceof RuntimeException) {
        throw (RuntimeException)ex;
      }
      // Checked exceptions are wrapped in a JboException; runtime exceptions are thrown as they
      // are.
      throw new oracle.jbo.JboException(ex);
    }
  }
}
