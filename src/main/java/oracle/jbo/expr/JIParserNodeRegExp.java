/*
 * Evaluates a regular-expression match node: both children are evaluated first, a null on either
 * side is settled by the owning expression's null-comparison setting, and otherwise the value
 * supplier decides the match using the left value, the right value as pattern and this node's
 * escape string.
 */
package oracle.jbo.expr;

/**
 * Parser node for regular-expression match operators, with an optional escape character.
 */
public class JIParserNodeRegExp extends JIParserNode
{
  private JIParserNode mEscapeChar;
    /**
     * Constructor
     */
    public JIParserNodeRegExp(JIExpr expr, int nodeType, String s, JIParserNode escapeChar)
    {
        super(expr, nodeType, s, null);
        mEscapeChar = escapeChar;
    }

    public String getEscapeChar() {
      // When no escape node was supplied, null is passed on to the value supplier's match call.
      return mEscapeChar == null ? null : mEscapeChar.getString();
    }

    @Override
    public Object evaluate(JIValueSupplier valueSupplier)
    {
        Object val = null;
        Object retVal = null;
        int typ;
        Object leftNode;
        Object rightNode;
        typ = this.getNodeType();
        leftNode = getLeftChild().evaluate(valueSupplier);
        rightNode = getRightChild().evaluate(valueSupplier);
        // Null handling: a setting of 1 yields false, 0 throws a syntax error, and any other value
        // yields true.
        if((leftNode == null) || (rightNode == null))
        {
            int nullComp = this.getExpr().getNullComparison();
            if (nullComp == 1)
            {
                val = false;
            } else if (nullComp == 0)
            {
                throw new JISyntaxError("Invalid comparison operation involving null's");
            } else
            {
                val= true;
            }
        }
        else
        {
          boolean bRet = valueSupplier.isRegExpMatch(convertIntoString(leftNode), convertIntoString(rightNode),this.getEscapeChar());
          // Node type 107 inverts the supplier's match result.
          if (typ == 107)
          {
            bRet = !bRet;
          }
          val = Boolean.valueOf(bRet);
        }
        retVal = val;
        return(retVal);
    }
}
