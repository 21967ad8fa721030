package oracle.jbo.expr;

import java.util.List;

/**
 * This class is meant to be sub-classed.
 * It provides enough functionality to walk through the expression tree fetching all variableExpressions.
 */
public class JINodeVisitorSupport {
  public JINodeVisitorSupport() {
    super();
  }

  /**
   * Sub-classes override this; does nothing by default.
   */
  protected void visitVariableExpression(JIParserNode node) {
  }

  /**
   * Sub-classes override this; does nothing by default.
   */
  protected void visitConstantExpression(JIParserNode node) {
  }

  /**
   * Sub-class calls this to deal with left node
   */
  protected void visitUnaryExpression(JIParserNode node) {
    // Only the left child is visited; a unary node is taken to have no right child.
    node.getLeftChild().visit(this);
  }

  /**
   * Sub-class calls this to deal with left and right nodes.
   */
  protected void visitBinaryExpression(JIParserNode node) {
    node.getLeftChild().visit(this);
    node.getRightChild().visit(this);
  }

  /**
   * Sub-class calls this to deal with method call.
   */
  protected void visitMethodCallExpression(JIParserMethodNode node) {
    // Only the argument nodes are visited. For each argument its whole subtree is visited.
    List<JIParserNode> params = (List<JIParserNode>) node.getParmValVec();
    if (params != null) {
      for (JIParserNode param : params) {
        param.visit(this);
      }
    }
  }

  /**
   * Sub-class calls this to deal with range expression.
   */
  protected void visitRangeExpression(JIParserNode node) {
    // The right child holds the two bounds as its own left and right children, so both must be
    // present.
    node.getLeftChild().visit(this);
    node.getRightChild().getLeftChild().visit(this);
    node.getRightChild().getRightChild().visit(this);
  }

}
