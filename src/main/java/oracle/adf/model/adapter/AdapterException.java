package oracle.adf.model.adapter;

import oracle.jbo.JboException;

/**
 * The exception an adapter data control (bean, URL, web service, REST) raises while it
 * defines itself or serves a request. Its message comes from the adapter's message bundle
 * by code, or from the exception it wraps.
 */
public class AdapterException extends JboException {

  /**
   * Creates an exception that wraps another one.
   */
  public AdapterException(Throwable cause) {
    super(cause);
  }

  /**
   * Creates an exception with a message.
   */
  public AdapterException(String message) {
    super(message);
  }

  /**
   * Creates an exception whose message is the bundle's message of a code.
   */
  public AdapterException(Class resBundleClass, String errorCode) {
    this(resBundleClass, errorCode, null);
  }

  /**
   * Creates an exception whose message is the bundle's message of a code, with parameters.
   */
  public AdapterException(Class resBundleClass, String errorCode, Object[] params) {
    super(resBundleClass, errorCode, params);
  }

  /**
   * Sets the cause of this exception and adds it to the details.
   * @return this exception, to be thrown.
   */
  public AdapterException setCause(Throwable cause) {
    if (cause != null) {
      // initCause throws IllegalArgumentException when given this, and IllegalStateException once
      // a cause was set. That includes a null cause set by a constructor, where getCause still
      // returns null, so the catch covers it.
      if (getCause() == null && cause != this) {
        try {
          initCause(cause);
        } catch (IllegalStateException e) {
          // the cause was set already
        }
      }
      // Added to the details even when a cause was already set.
      addToDetails(cause);
    }
    // Returns this so callers can write throw new AdapterException(...).setCause(e).
    return this;
  }
}
