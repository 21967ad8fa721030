package oracle.jbo.common.async;

import java.io.Serializable;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.AllowUntrustedScriptAccess;

/**
 * Wrapper that runs the wrapped callable within a freshly initialized ADFContext.
 * <p>
 * The wrapper does not preserve ADFContext from current thread; thus, if
 * you need any values stored in ADFContext, you will have to provide them
 * yourself.
 * @exclude
 */
@AllowUntrustedScriptAccess(allowConstructor = true)
public final class ADFContextWrapper<V extends Serializable> extends SerializableCallable<V> {
  static final long serialVersionUID = 1L;

  ADFContextWrapper(SerializableCallable<V> wrapped) {
    mWrapped = wrapped;
  }

  @Override
  public V call() throws Exception {
    // Initialize a new ADFContext for the call and restore the original afterwards
    ADFContext original = ADFContext.initADFContext(null, null, null, null);
    try {
      return mWrapped.call();
    } finally {
      ADFContext.resetADFContext(original);
    }
  }

  private final SerializableCallable<V> mWrapped;
}
