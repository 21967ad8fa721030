/*
 * Declares one calling surface for logging. The generic log methods take an explicit Level, and
 * each of the seven java.util.logging levels from SEVERE down to FINEST gets six overloads of the
 * same argument shapes plus a boolean check. Each shape pairs a message, an error or both with an
 * optional map of context data, so callers can pick the level by method name instead of passing a
 * Level.
 */
package oracle.adfinternal.model.logging.logger;

import java.util.Map;
import java.util.logging.Level;

/**
 * The logging calls of a logger: messages and errors at the java.util.logging levels, each
 * optionally with context data (name/value pairs logged with the record), and the level checks.
 */
public interface BasicLogger
{
  /**
   * Generic form: the level-named methods below take the same six argument shapes, only without
   * the Level argument.
   */
  public void log(Level level, String message);
  public void log(Level level, String message, Map<String, String> contextData);
  public void log(Level level, String message, Throwable error);
  /**
   * Error-only shape, with no message text; the level-named groups repeat it as severe(Throwable)
   * and so on.
   */
  public void log(Level level, Throwable error);
  public void log(Level level, Throwable error, Map<String, String> contextData);
  /**
   * Widest shape: the arguments of every other overload in this interface are a subset of these
   * four.
   */
  public void log(Level level, String message, Throwable error, Map<String, String> contextData);
  public void severe(String message);
  public void severe(String message, Throwable error);
  public void severe(String message, Throwable error, Map<String, String> contextData);
  public void severe(String message, Map<String, String> contextData);
  public void severe(Throwable error);
  public void severe(Throwable error, Map<String, String> contextData);
  /**
   * Level check paired with the severe methods; every level group ends with one such check, which
   * a caller can test before building a message or context map.
   */
  public boolean isSevere();
  public void warning(String message);
  public void warning(String message, Throwable error);
  public void warning(String message, Throwable error, Map<String, String> contextData);
  public void warning(String message, Map<String, String> contextData);
  public void warning(Throwable error);
  public void warning(Throwable error, Map<String, String> contextData);
  public boolean isWarning();
  public void info(String message);
  public void info(String message, Throwable error);
  public void info(String message, Throwable error, Map<String, String> contextData);
  public void info(String message, Map<String, String> contextData);
  public void info(Throwable error);
  public void info(Throwable error, Map<String, String> contextData);
  public boolean isInfo();
  public void config(String message);
  public void config(String message, Throwable error);
  public void config(String message, Throwable error, Map<String, String> contextData);
  /**
   * In the config group the error-only overloads come before the message-with-map one, unlike the
   * other groups, but the set of shapes is the same.
   */
  public void config(Throwable error);
  public void config(Throwable error, Map<String, String> contextData);
  public void config(String message, Map<String, String> contextData);
  public boolean isConfig();
  public void fine(String message);
  public void fine(String message, Throwable error);
  public void fine(String message, Throwable error, Map<String, String> contextData);
  public void fine(String message, Map<String, String> contextData);
  public void fine(Throwable error);
  public void fine(Throwable error, Map<String, String> contextData);
  public boolean isFine();
  public void finer(String message);
  public void finer(String message, Throwable error);
  public void finer(String message, Throwable error, Map<String, String> contextData);
  public void finer(String message, Map<String, String> contextData);
  public void finer(Throwable error);
  public void finer(Throwable error, Map<String, String> contextData);
  public boolean isFiner();
  public void finest(String message);
  public void finest(String message, Throwable error);
  public void finest(String message, Throwable error, Map<String, String> contextData);
  public void finest(String message, Map<String, String> contextData);
  public void finest(Throwable error);
  public void finest(Throwable error, Map<String, String> contextData);
  /**
   * Last check in the order SEVERE, WARNING, INFO, CONFIG, FINE, FINER, FINEST.
   */
  public boolean isFinest();
}
