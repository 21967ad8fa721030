/*
 * Parses a while statement: a parenthesized boolean condition followed by either a brace block or
 * one statement ending in ';', returned as a node with the condition on the left and the body on
 * the right.
 */
package oracle.jbo.expr;

public class JIWhile extends JIExprJava {

    public JIWhile() {
        super();
    }

    public JIWhile(JIExpr parent) {
        super(parent);
    }


    @Override
    public JIParserNode getParseExpr() {
        JIToken word = findNextWord(false);

        if (!checkFor(word, 97)) {
            throw new JIException("Expecting '('");
        }

        JIParserNode cond = getBooleanExpr();

        word = findNextWord(false);
        if (!checkFor(word, 98)) {
            throw new JIException("Expecting ')'");
        }

        JIParserNode block = null;

        word = findNextWord(false);
        if (checkFor(word, 101)) {
            JICompoundBlock cb = new JICompoundBlock(this, 98);
            block = cb.getExpr();
        } else {
            // Without the block token it is rewound so a child expression from the root parses the
            // single statement.
            rewindWord();

            JIExpr stmtExpr = this.getRoot().createExpr(this);
            block = stmtExpr.getExpr();

            word = findNextWord(false);
            if (!word.isTokEquals(";")) {
                throw new JIException("Expecting ';'");
            }
        }

        JIParserNode ret = new JIParserNode(this, 92, null, null);

        ret.setLeftChild(cond);

        ret.setRightChild(block);
        return ret;
    }

}
