package oracle.jbo.script;

import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ExprEval;

/**
 * The <code>out</code> of a script: what a script prints goes to the script
 * log of its trust level (trusted or untrusted application scripts).
 */
public class ExprScriptLogger {
  private final ADFLogger mLogger;

  /**
   * @param trustMode trust mode of the script that prints
   */
  public ExprScriptLogger(ExprEval.TrustMode trustMode) {
    // Any mode other than untrusted, null included, logs to the trusted script log.
    mLogger = ADFLogger.createADFLogger(ExprEval.TrustMode.untrusted.equals(trustMode)
                                        ? ExprEval.UNTRUSTEDSCRIPTLOG : ExprEval.TRUSTEDSCRIPTLOG);
  }

  /**
   * Logs one line.
   */
  public void println(Object o) {
    // String.valueOf writes "null" for a null argument instead of failing.
    mLogger.log(Level.INFO, String.valueOf(o));
  }

  /**
   * Logs an empty line.
   */
  public void println() {
    println("");
  }

  /**
   * Logs the text (a log has no partial lines).
   */
  public void print(Object o) {
    // Each call becomes its own record, so print("a") then print("b") logs two lines.
    println(o);
  }
}
