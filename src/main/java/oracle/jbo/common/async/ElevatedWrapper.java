package oracle.jbo.common.async;

import java.io.Serializable;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.adf.share.security.SecurityContextImpl;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.ApplicationModule;
import oracle.jbo.ApplicationModuleHandle;
import oracle.jbo.DataSecurityProvider;
import oracle.jbo.server.DBTransactionImpl;
import oracle.jbo.server.security.AbstractDataSecurityProviderImpl;
import oracle.jbo.server.security.DataSecurityHelper;

/**
 * Wrapper to allow setting the desired AuthorizationSubject for the scope
 * of execution.
 * @exclude
 */
@AllowUntrustedScriptAccess(allowConstructor = true)
@Concealed
public final class ElevatedWrapper<V extends Serializable> extends SerializableCallable<V>
                                                           implements ApplicationModuleWrapper.ApplicationModuleReceiver {
  // ApplicationModuleWrapper passes its handle to ElevatedWrapper (via ApplicationModuleReceiver),
  // so ElevatedWrapper must be nested inside ApplicationModuleWrapper
  static final long serialVersionUID = 1L;

  ElevatedWrapper(SerializableCallable<V> wrapped) {
    // The wrapped callable may be any task; the handle is passed on to it only when it is also an
    // ApplicationModuleReceiver.
    mWrapped = wrapped;
  }

  @Override
  public void setApplicationModuleHandle(ApplicationModuleHandle handle) {
    // The handle is transient, so it is null after deserialization until the outer wrapper sets it
    // again.
    mHandle = handle;
    if (mWrapped instanceof ApplicationModuleWrapper.ApplicationModuleReceiver)
      ((ApplicationModuleWrapper.ApplicationModuleReceiver) mWrapped).setApplicationModuleHandle(handle);
  }

  @Override
  public V call() throws Exception {
    SecurityContextImpl secCtx = (SecurityContextImpl)ADFContext.getCurrent().getSecurityContext();

    // set the elevated subject on the data security provider, if any
    DataSecurityProvider dsProvider = null;
    try {
      // Needs a handle from ApplicationModuleWrapper; when run without one, mHandle is null and
      // this call throws.
      ApplicationModule am = mHandle.useApplicationModule();
      dsProvider = ((DBTransactionImpl)am.getTransaction()).getDataSecurityProvider();

      // Elevation happens only when the transaction has a data security provider; otherwise the
      // call runs under the current subject.
      if (dsProvider != null) {
        Subject subject = DataSecurityHelper.getElevatedSubject();
        
        secCtx.setAuthorizationSubject(subject);        
        ((AbstractDataSecurityProviderImpl)dsProvider).initElevatedSubject(secCtx.getAuthorizationPrincipal().getName(),subject);
      }  
      return mWrapped.call();
    }
    finally {
      // Restores the original user and subject only when elevation was set up, even if the wrapped
      // call throws.
      if (dsProvider != null) {
        // reset back to regular authentication principal
        ((AbstractDataSecurityProviderImpl)dsProvider).restoreOriginalSubject(secCtx.getUserName(),secCtx.getSubject());
        secCtx.setAuthorizationSubject(null);
      }
    }
  }
  private final SerializableCallable<V> mWrapped;
  private transient ApplicationModuleHandle mHandle = null;
}
