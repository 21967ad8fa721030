package oracle.jbo.common.async;

import java.io.Serializable;
import java.util.Map;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.ApplicationModuleHandle;
import oracle.jbo.client.Configuration;

/**
 * Wrapper that supplies an ApplicationModuleHandle to the wrapped callable
 * for the duration of the call and releases it afterwards.
 * <p>
 * The wrapped callable must be an ApplicationModuleReceiver, such as an
 * ElevatedWrapper.
 * @exclude
 */
@AllowUntrustedScriptAccess(allowConstructor = true)
public final class ApplicationModuleWrapper<V extends Serializable> extends SerializableCallable<V> {
  static final long serialVersionUID = 1L;
  /**
   * Interface for classes to receive an ApplicationModuleHandle from an ApplicationModuleWrapper.
   */
  public interface ApplicationModuleReceiver {
    /**
     * Sets the ApplicationModuleHandle to use.
     * @param handle to use; possibly null
     */
    public void setApplicationModuleHandle(ApplicationModuleHandle handle);
  }

  ApplicationModuleWrapper(SerializableCallable<V> wrapped) {
    // The handle is handed to the wrapped callable, so any other kind is rejected at construction.
    if (!(wrapped instanceof ApplicationModuleReceiver)) {
      throw new IllegalArgumentException();
    }

    mWrapped = wrapped;
  }

  @Override
  public V call() throws Exception {
    // acquire ApplicationModuleHandle by definition name:
    Map map = AdfmConfig.getAdfmConfigMap();
    // The application module definition must be set under jbo.async.applicationModuleDef in the
    // ADF model config; without it every call fails with IllegalStateException.
    String appDefName = (String) map.get("jbo.async.applicationModuleDef");

    if (appDefName == null) {
      throw new IllegalStateException("An ApplicationModuleWrapper could not create an ApplicationModule because jbo.async.applicationModuleDef is not defined in the ADF model config.");
    }

    // Acquire the handle using the "Async" usage type
    ApplicationModuleHandle handle = Configuration.createApplicationModuleHandleForUsageType(appDefName, "Async", null);

    ((ApplicationModuleReceiver) mWrapped).setApplicationModuleHandle(handle);

    try {
      return mWrapped.call();
    } finally {
      ((ApplicationModuleReceiver) mWrapped).setApplicationModuleHandle(null);
      // The false argument is passed to releaseRootApplicationModuleHandle for every release.
      Configuration.releaseRootApplicationModuleHandle(handle, false);
    }
  }

  private final SerializableCallable<V> mWrapped;
};
