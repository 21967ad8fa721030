package oracle.jbo.server;

import java.util.EventObject;
import java.util.HashMap;

/**
 * Interface to represent a change listener to observe to data change
 * notification from a database subsystem.
 * <p>
 * The registration of the change notification may be created at run-time
 * dynamically by calling the {@link #register(HashMap)}
 * method.  Alternatively, the change notification registration can be
 * be created at design-time so that is automatically created at run-time.
 * <p>
 * When the {@link #register(HashMap)} method
 * is called at run-time, the change listener is passed a context
 * HashMap<String, Object> that exposes objects of interest for change listener
 * scope.
 * <p>
 * Property names used by the base <code>ChangeListener</code> class:
 * <ul>
 *   <li>{@link #CONTEXT_CONNECTION} - JDBC {@link java.sql.Connection} instance<br/>
 *   If using the {@link #register(HashMap)}
 *   method, then the caller is required to provide a valid <code>Connection</code> instance.
 *   <li>{@link #CONTEXT_STATEMENT} - Statement string<br/>
 *   If using the {@link #register(HashMap)}
 *   method, then the caller is required to provide a <code>String</code> instance.
 *   This is the string representation of the SQL statement.
 * </ul>
 * @category Cache
 */
public interface ChangeListener {

  /** <code>Connection</code> context object name */
  public static final String CONTEXT_CONNECTION = "connection";
  
  /** Statement context object name */
  public static final String CONTEXT_STATEMENT = "statement";
  
  /**
   * Register for data change notification.
   * @param context context HashMap<String, Object> with registration parameters
   * @see #CONTEXT_CONNECTION
   * @see #CONTEXT_STATEMENT
   */
  void register(HashMap<String, Object> context);

  /**
   * Unregister for data change notification.
   */
  void unregister();

  /**
   * Handle the receipt of a change notification event.
   * @param evt EventObject instance to the event object
   */
  void notify(EventObject evt);
}
