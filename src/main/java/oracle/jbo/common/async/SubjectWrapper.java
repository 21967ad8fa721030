/*
 * Runs a wrapped task as the JAAS Subject of the creating thread's security context. The subject
 * is captured at construction and applied on each call.
 */
package oracle.jbo.common.async;

import java.io.Serializable;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;

import oracle.adf.share.ADFContext;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.javatools.annotations.Concealed;

/**
 * Responsible for setting the context JAAS Subject.
 */
@AllowUntrustedScriptAccess(allowConstructor = true)
@Concealed
public final class SubjectWrapper<V extends Serializable> extends SerializableCallable<V> {
  
  static final long  serialVersionUID = 1L;

  private final SerializableCallable<V> mWrapped;
  
  private final Subject mSubject;
  
  SubjectWrapper(final SerializableCallable<V> wrapped) {
    this.mWrapped = wrapped;
    this.mSubject = ADFContext.getCurrent().getSecurityContext().getSubject();
  }
 
  @Override
  public V call() throws Exception {
    final PrivilegedExceptionAction<V> wrapAction = new PrivilegedExceptionAction<V>() {
      @Override public V run() throws Exception {
        return mWrapped.call();
      }
    }; 
    
    // With a null AccessControlContext, doAsPrivileged runs the action in a fresh context holding
    // only this subject, not the caller's context.
    return Subject.doAsPrivileged(mSubject, wrapAction, null);
  }
}
