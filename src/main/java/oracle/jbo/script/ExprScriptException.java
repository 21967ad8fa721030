package oracle.jbo.script;

import java.util.Locale;

import oracle.jbo.JboException;
import oracle.jbo.common.OwnerType;

/**
 * A failure of an untrusted script, carrying the expression definition it
 * came from, so that the error can be reported against the script source.
 */
public class ExprScriptException extends JboException {
  private static final long serialVersionUID = 1L;

  /**
   * Transient: a serialized copy loses the definition and getExprDef then returns null. The
   * identifier and owner type survive as strings for the message.
   */
  private final transient ExprDef mExprDef;
  private final String mIdentifier;
  private final String mOwnerType;
  private final int mLine;

  /**
   * @param cause the script's failure
   * @param exprDef the definition of the failing expression
   */
  public ExprScriptException(Throwable cause, ExprDef exprDef) {
    // Line -1 means unknown, and getExprStack writes no "at line" entry for it. A null exprDef
    // leaves the identifier and owner type null.
    this(cause, exprDef, exprDef != null ? exprDef.getExprIdentifier() : null,
         exprDef != null && exprDef.getOwnerType() != null ? exprDef.getOwnerType().toString() : null, -1);
  }

  private ExprScriptException(Throwable cause, ExprDef exprDef, String identifier, String ownerType, int line) {
    // JboException takes only an Exception, so an Error or other Throwable is wrapped in a
    // RuntimeException, which getCause then returns.
    super(cause instanceof Exception ? (Exception) cause : new RuntimeException(cause));
    mExprDef = exprDef;
    mIdentifier = identifier;
    mOwnerType = ownerType;
    mLine = line;
  }

  /**
   * Rethrows the cause of a script failure with the definition attached.
   * An ExprScriptException is rethrown as it is; without a cause nothing is thrown.
   */
  public static void throwExceptionWithExprDef(Throwable cause, ExprDef exprDef) throws Exception {
    if (cause == null) {
      return;
    }
    // Rethrowing it as it is keeps the innermost definition and avoids nesting the exception once
    // per layer.
    if (cause instanceof ExprScriptException) {
      throw (ExprScriptException) cause;
    }
    throw new ExprScriptException(cause, exprDef);
  }

  /**
   * Called by the exception handler compiled into untrusted operations:
   * rethrows the failure with the operation's name, kind and line.
   */
  public static void throwException(Throwable t, Object offsets, int line, String flatName, String displayName,
                                    OwnerType type, String signature) {
    if (t instanceof ExprScriptException) {
      throw (ExprScriptException) t;
    }
    // With display name "Total" and signature "(int)", the name is "Total (int)". The flat name is
    // used only when there is no display name.
    String name = displayName != null ? displayName : flatName;
    if (signature != null) {
      name = name + " " + signature;
    }
    throw new ExprScriptException(t, null, name, type != null ? type.toString() : null, line);
  }

  /**
   * Returns the definition of the failing expression, if known.
   */
  public ExprDef getExprDef() {
    return mExprDef;
  }

  /**
   * Returns the failure with the script frames that led to it: the
   * expression name and kind, the message in the given locale, and one line
   * per script (<code>.bcs</code>) frame.
   */
  public String getExprStack(Locale locale) {
    // Without a cause, the message and frames come from this exception itself.
    Throwable cause = getCause() != null ? getCause() : this;
    StringBuilder sb = new StringBuilder();
    sb.append(mOwnerType != null ? mOwnerType : "Expression").append(' ')
      .append(mIdentifier != null ? mIdentifier : "").append(": ");
    String msg = cause instanceof JboException ? ((JboException) cause).getLocalizedMessage(locale)
                                               : cause.getLocalizedMessage();
    sb.append(cause.getClass().getName());
    if (msg != null) {
      sb.append(": ").append(msg);
    }
    if (mLine > 0) {
      sb.append("\n\tat line ").append(mLine);
    }
    for (StackTraceElement ste : cause.getStackTrace()) {
      String file = ste.getFileName();
      // Only frames of script sources with a known line are listed. Java frames of the framework
      // are left out.
      if (file != null && file.endsWith(".bcs") && ste.getLineNumber() > 0) {
        sb.append("\n\tat ").append(file).append(':').append(ste.getLineNumber());
      }
    }
    return sb.toString();
  }
}
