// Stand-in for the maker's metadata runtime log helper: messages go to java.util.logging.
package oracle.adf.mds.internal.util;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.mds.MDSContext;

/** Logging of the metadata runtime. */
public final class LogUtils {

  private static final Logger sLog = Logger.getLogger("oracle.adf.mds");

  private LogUtils() {
  }

  /** Logs a fine-level message of a lookup in context. */
  public static void logMessage(MDSContext context, String message) {
    if (sLog.isLoggable(Level.FINE)) {
      sLog.fine(context != null && context.getUser() != null ? "[" + context.getUser() + "] " + message : message);
    }
  }
}
