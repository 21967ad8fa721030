package oracle.adfinternal.model.logging.contextual.logger.functional;

import java.util.Map;
import java.util.logging.Level;

import oracle.adfinternal.model.logging.contextual.BasicContextualLogger;

/**
 * A contextual logger of one functional component: it logs within activities that are begun
 * and ended in a stack, and adds context data to the current activity.
 */
public interface FunctionalLogger extends BasicContextualLogger
{
  public String getComponent();
  public String getCurrentActivity();
  /**
   * Context data is added to the current activity.
   */
  public void addContextData(String name, String value);
  public void addContextData(Level level, String name, String value);
  public void addContextData(Map<String, String> contextData);
  public void addContextData(Level level, Map<String, String> contextData);
  /**
   * Activities form a stack. Each begin must be matched by one endCurrentActivity, which ends the
   * most recently begun activity.
   */
  public void beginActivity(Level level, String activity);
  public void beginActivity(Level level, String activity, Map<String, String> contextData);
  /**
   * These overloads end the current activity and pass along the given error.
   */
  public void endCurrentActivity(Throwable error);
  public void endCurrentActivity(Throwable error, Map<String, String> contextData);
  public void endCurrentActivity();
  public void endCurrentActivity(Map<String, String> contextData);
}
