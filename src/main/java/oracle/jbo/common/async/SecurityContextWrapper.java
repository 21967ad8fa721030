/*
 * Runs a wrapped task under a JAAS security context built from the creating thread's security
 * environment. The constructor clones that environment. call() optionally adds the executing
 * thread's subject, installs a new context from the environment, runs the task, then reinstates
 * the previous context.
 */
package oracle.jbo.common.async;

import java.io.Serializable;
import java.security.AccessController;
import java.util.Hashtable;

import javax.naming.NamingException;
import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.adf.share.security.JAASInitialContextFactory;
import oracle.adf.share.security.SecurityContext;
import oracle.adf.share.security.SecurityContextImpl;
import oracle.javatools.annotations.Concealed;

/**
 * Responsible for setting up JAAS SecurityContext.
 */
@AllowUntrustedScriptAccess(allowConstructor = true)
@Concealed
public final class SecurityContextWrapper<V extends Serializable> extends SerializableCallable<V> {

  static final long serialVersionUID = 1L;

  private final SerializableCallable<V> mWrapped;

  private final Hashtable mSecurityEnv;

  @SuppressWarnings("unchecked")
  SecurityContextWrapper(final SerializableCallable<V> wrapped) {
    this.mWrapped = wrapped;
    final SecurityContextImpl secCtx = (SecurityContextImpl)ADFContext.findCurrent().getSecurityContext();
    try {
      // Hashtable.clone is shallow, so only the table is copied, not its values. NamingException
      // is rethrown unchecked.
      this.mSecurityEnv = (Hashtable)secCtx.getEnvironment().clone();
    } catch (NamingException ne) {
      throw new RuntimeException(ne);
    }
  }

  @Override
  public V call() throws Exception {
    // If the current access control context carries a JAAS subject, use it
    final Subject accSubject = Subject.getSubject(AccessController.getContext());
    // A subject on the executing thread's access control context replaces any captured
    // "jaas.subject" entry. When there is none, the captured entry stays.
    if (accSubject != null) {
      mSecurityEnv.put("jaas.subject", accSubject);
    }

    ADFContext adfContext = ADFContext.findCurrent();
    // Null when no context exists, and that null is what the finally block restores.
    final SecurityContext origSecContext = adfContext.hasSecurityContext() ? adfContext.getSecurityContext() : null;

    final JAASInitialContextFactory factory = new JAASInitialContextFactory();
    final SecurityContext secContext = (SecurityContext)factory.getInitialContext(mSecurityEnv);
    adfContext.setSecurityContext(secContext);
    try {
      return mWrapped.call();
    } finally {
      adfContext.setSecurityContext(origSecContext);
    }
  }
}
