package oracle.jbo.server;

/**
 * A SQL text with bind variables, and the number of bind variables that
 * precede its own in the statement it goes into (those the user gave), so that
 * positional variables of the text are numbered after them.
 */
public class StmtWithBindVars {
  /** The SQL text. */
  final String mStmt;
  /**
   * For example, with 2 the text's first positional variable is the third bind variable of the
   * statement.
   */
  private final int mNumUserParams;

  /**
   * @param stmt the SQL text
   * @param numUserParams the number of bind variables before the text's own
   */
  public StmtWithBindVars(String stmt, int numUserParams) {
    mStmt = stmt;
    mNumUserParams = numUserParams;
  }

  /**
   * Returns the SQL text.
   */
  public String getStmt() {
    return mStmt;
  }

  /**
   * Returns the number of bind variables before the text's own.
   */
  public int getNumUserParams() {
    return mNumUserParams;
  }

  @Override
  public String toString() {
    // Gives only the SQL text, without the count.
    return mStmt;
  }
}
