package oracle.jbo.expr;

/**
 * Hooks of the expression parser that the framework layers supply: the
 * node that evaluates a SELECT statement.
 */
public class JIParserHelper {

  public JIParserHelper() {
  }

  /**
   * Creates the node of a <code>SELECT list FROM sources [WHERE condition]</code> statement.
   */
  public JIParserNodeSelect createNodeSelect(JIExpr expr, int nodeType, JIParserMethodNode selectList,
                                             JIParserMethodNode fromList, JIParserNode whereClause) {
    // The default builds a plain JIParserNodeSelect. A subclass can override this to return its
    // own select node.
    return new JIParserNodeSelect(expr, nodeType, selectList, fromList, whereClause);
  }
}
