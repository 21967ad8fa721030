package oracle.jbo.server.uniqueid;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * Raised when unique row ids cannot be generated: the id table has no row,
 * bad values, or its blocks are used up.
 */
public class RowIdGenerationException extends JboException {
  private static final long serialVersionUID = 1L;

  /**
   * @param errorCode the code of the message in {@link CSMessageBundle}
   * @param params the parameters of the message, or null
   */
  public RowIdGenerationException(String errorCode, Object[] params) {
    // The message text is looked up in CSMessageBundle by the code, and the params fill its
    // placeholders.
    super(CSMessageBundle.class, errorCode, params);
  }
}
