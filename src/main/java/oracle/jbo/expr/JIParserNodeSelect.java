package oracle.jbo.expr;

/**
 * Parser node of a <code>SELECT list FROM sources [WHERE condition]</code>
 * statement. Evaluating a query needs row sources, so it is done by the
 * node a parser helper of the business components layer creates; this base
 * node only holds the parsed parts.
 */
public class JIParserNodeSelect extends JIParserNode {
  private final JIParserMethodNode mSelectList;
  private final JIParserMethodNode mFromList;
  /**
   * Null when the statement has no WHERE clause.
   */
  private final JIParserNode mWhereClause;

  public JIParserNodeSelect(JIExpr expr, int nodeType, JIParserMethodNode selectList, JIParserMethodNode fromList,
                            JIParserNode whereClause) {
    super(expr, nodeType, "SELECT", null);
    mSelectList = selectList;
    mFromList = fromList;
    mWhereClause = whereClause;
  }

  /**
   * Returns the select list (its parameters are the selected expressions; none for '*').
   */
  public JIParserMethodNode getSelectList() {
    return mSelectList;
  }

  /**
   * Returns the from list (its parameters are the sources).
   */
  public JIParserMethodNode getFromList() {
    return mFromList;
  }

  /**
   * Returns the where condition, or null.
   */
  public JIParserNode getWhereClause() {
    return mWhereClause;
  }

  @Override
  public Object evaluate(JIValueSupplier valueSupplier) {
    // This node always throws when evaluated. The node the parser helper creates does the query,
    // because only it has row sources to read from.
    throw new JIException("SELECT statements need a parser helper that provides row sources");
  }
}
