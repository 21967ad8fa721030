package oracle.adf.model.servlet;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

import oracle.adf.model.BindingContext;

/**
 * The binding context of an HTTP session: kept in the session (as "data") by the binding
 * filter, and released with its data controls and binding containers when the session drops it
 * or ends.
 */
public class HttpBindingContext extends BindingContext implements HttpSessionBindingListener {
  public HttpBindingContext() {
  }

  /**
   * Nothing needs doing when the context is added to the session.
   */
  public void valueBound(HttpSessionBindingEvent event) {
  }

  /**
   * Releases this context when it leaves the session.
   */
  public void valueUnbound(HttpSessionBindingEvent event) {
    // Runs when the session removes the attribute or is invalidated.
    release();
  }
}
