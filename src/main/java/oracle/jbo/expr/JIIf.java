package oracle.jbo.expr;

/**
 * Parses <code>if (condition) statement [else statement]</code>, where each
 * statement is a single statement ending with ';' or a block.
 */
public class JIIf extends JIExprJava {

  public JIIf(JIExpr parent) {
    super(parent);
  }

  @Override
  public JIParserNode getParseExpr() {
    JIToken word = findNextWord(false);
    if (!checkFor(word, 95)) {
      throw new JIException("Expecting '('");
    }
    JIParserNode cond = getBooleanExpr();
    word = findNextWord(false);
    if (!checkFor(word, 96)) {
      throw new JIException("Expecting ')'");
    }
    JIParserNode thenPart = getStatement();
    JIParserNode elsePart = null;
    word = findNextWord(false);
    // The else branch is optional. When there is none, the peeked word is put back and the else
    // child stays null, so a false condition evaluates to null.
    if (checkFor(word, 102)) {
      elsePart = getStatement();
    } else {
      rewindWord();
    }
    // The if node holds the condition as its left child; its right child
    // is an else node holding the two branches.
    JIParserNode branches = new JIParserNode(this, 102, null, null);
    branches.setLeftChild(thenPart);
    branches.setRightChild(elsePart);
    JIParserNode ret = new JIParserNode(this, 91, null, null);
    ret.setLeftChild(cond);
    ret.setRightChild(branches);
    return ret;
  }

  private JIParserNode getStatement() {
    JIToken word = findNextWord(false);
    if (checkFor(word, 101)) {
      JICompoundBlock cb = new JICompoundBlock(this, 96);
      return cb.getExpr();
    }
    rewindWord();
    // A single statement is parsed in the root's grammar. It must end with ';', which is consumed
    // here.
    JIExpr stmtExpr = getRoot().createExpr(this);
    JIParserNode stmt = stmtExpr.getExpr();
    word = findNextWord(false);
    if (!word.isTokEquals(";")) {
      throw new JIException("Expecting ';'");
    }
    consumeWord(word);
    return stmt;
  }
}
