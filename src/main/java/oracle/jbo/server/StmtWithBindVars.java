package oracle.jbo.server;

/**
 * A SQL text with the style its bind variables are written in (0 JDBC
 * positional, 1 Oracle positional, 2 named).  Definitions keep their where
 * clauses in this form; binding values to it belongs to the runtime.
 */
public class StmtWithBindVars {
  /** The SQL text. */
  final String mStmt;
  private final int mBindingStyle;

  /**
   * @param stmt the SQL text
   * @param bindingStyle the style of its bind variables
   */
  public StmtWithBindVars(String stmt, int bindingStyle) {
    mStmt = stmt;
    mBindingStyle = bindingStyle;
  }

  /**
   * Returns the SQL text.
   */
  public String getStmt() {
    return mStmt;
  }

  /**
   * Returns the style of the bind variables.
   */
  public int getBindingStyle() {
    return mBindingStyle;
  }

  @Override
  public String toString() {
    return mStmt;
  }
}
