package oracle.jbo.expr;

/**
 * Parser node of a compound block: its statements run in order and the
 * value of the last one is the block's value.
 */
public class JIParserNodeCB extends JIParserNode {
  private final JIParserNode[] mChildren;

  public JIParserNodeCB(JIExpr expr, int nodeType, JIParserNode[] children) {
    super(expr, nodeType, null, null);
    mChildren = children;
    // Null slots are allowed in the children array; they get no parent here and are skipped by
    // evaluate, visit and appendTree.
    for (JIParserNode child : children) {
      if (child != null) {
        child.setParent(this);
      }
    }
  }

  /**
   * Returns the statements of the block.
   */
  public JIParserNode[] getChildren() {
    return mChildren;
  }

  @Override
  public Object evaluate(JIValueSupplier valueSupplier) {
    // An empty block, or one whose children are all null, evaluates to null.
    Object ret = null;
    for (JIParserNode child : mChildren) {
      if (child != null) {
        // Every statement runs in order for its side effects, but only the value of the last
        // non-null statement is returned.
        ret = child.evaluate(valueSupplier);
      }
    }
    return ret;
  }

  @Override
  public void visit(JINodeVisitorSupport visitor) {
    for (JIParserNode child : mChildren) {
      if (child != null) {
        child.visit(visitor);
      }
    }
  }

  @Override
  void appendTree(StringBuilder sb, int depth) {
    super.appendTree(sb, depth);
    for (JIParserNode child : mChildren) {
      if (child != null) {
        child.appendTree(sb, depth + 1);
      }
    }
  }
}
