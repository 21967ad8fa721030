/*
 * Checks that ContextualLoggingManager keeps one instance per log domain and a stack of loggers
 * within it. getCurrentLogger falls back to a root logger from the domain's provider, openLogger
 * pushes a child that becomes current, and closeCurrentLogger pops it again. The test makes a
 * current ADFContext and restores the previous one in finally, so later tests see the context they
 * had.
 */
package oracle.adfinternal.model.logging.contextual;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.logging.Level;

import oracle.adf.share.ADFContext;
import oracle.adfinternal.model.logging.contextual.logger.functional.DefaultFunctionalLogger;
import oracle.adfinternal.model.logging.contextual.logger.functional.FunctionalLogger;

import org.junit.jupiter.api.Test;

/**
 * The stack of contextual loggers a logging manager keeps for a log domain in the current
 * context.
 */
public class ContextualLoggingManagerTest {
  /**
   * Every logger it makes belongs to component "component"; only the logger name differs between
   * instances.
   */
  static class Provider extends LoggerProvider<FunctionalLogger> {
    Provider(String loggerName) {
      super(loggerName, "component");
    }

    protected FunctionalLogger createLogger() {
      // The empty anonymous subclass lets the test create a DefaultFunctionalLogger directly.
      return new DefaultFunctionalLogger(getLoggerName(), getComponentName(), null) { };
    }
  }

  @Test
  void loggersOpenAndCloseAsAStack() {
    // The context that was current before the test is kept so that finally can put it back.
    ADFContext old = ADFContext.findCurrent();
    ADFContext.getCurrent();
    try {
      LogDomain<FunctionalLogger> domain =
        new LogDomain<FunctionalLogger>("test.clm", new Provider("oracle.test.clm"));
      ContextualLoggingManager<FunctionalLogger> mgr = ContextualLoggingManager.getInstance(domain);
      // A second lookup with the same domain must return the same manager.
      assertSame(mgr, ContextualLoggingManager.getInstance(domain));

      // with no logger opened, the domain's default (root) provider gives one
      FunctionalLogger root = mgr.getCurrentLogger();
      // Repeated calls with nothing opened return the same root logger rather than a new one.
      assertSame(root, mgr.getCurrentLogger());
      FunctionalLogger child = mgr.openLogger(new Provider("oracle.test.clm.child"));
      assertNotSame(root, child);
      assertSame(child, mgr.getCurrentLogger());

      mgr.closeCurrentLogger();
      assertSame(root, mgr.getCurrentLogger());
      // Unlike the child, whose name extends the domain's logger name, a provider named
      // other.logger is refused.
      assertThrows(IllegalArgumentException.class, () -> mgr.openLogger(new Provider("other.logger")));

      // Closing all loggers includes the root, so any later use of it throws.
      mgr.closeAllLoggers();
      // a closed logger refuses to be used
      assertThrows(IllegalStateException.class, () -> root.beginActivity(Level.FINEST, "late"));
    } finally {
      ADFContext.setCurrent(old);
    }
  }
}
