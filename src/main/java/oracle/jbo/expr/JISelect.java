/*
 * Parses a SELECT statement in three fixed steps: a select list of comma separated expressions or
 * a lone '*', a required FROM list, and an optional WHERE condition. Each list is a method node
 * whose parameters are the parsed expressions, with a parallel entry per parameter holding a class
 * or name string, or null. The token stream is shared, so each step peeks with findNextWord and
 * then either consumes the token or rewinds it for the next step.
 */
package oracle.jbo.expr;

import java.math.BigDecimal;

/** Parser class for SELECT queries.
 *  For example 'SELECT x.y FROM z x WHERE  ...'
 */
public class JISelect extends JIExprSQL {

    public JISelect() {
        super();
    }

    public JISelect(JIExpr parent) {
        super(parent);
    }

    // Parses a comma separated list of expressions, or '*'
    public JIParserMethodNode getExprList(final String nodeName) {

        JIParserMethodNode selList = new JIParserMethodNode(this, nodeName);

        // With '*' the token is consumed and the list is returned with no parameters; anything
        // else is pushed back so the expression parser sees it.
        JIToken word = findNextWord(false);
        if (word.isTokEquals("*")) // sentinal char for all VO attrs
        {
            consumeWord(word);
        } else {
            rewindWord();
            while (true) {
                JIParserNode parmVal = super.getParseExpr();

                // Only literal node types 2 to 6 get a class name, so a type 6 node records
                // java.math.BigDecimal; other nodes and a null parse record null, keeping class
                // names aligned with parameters by index.
                Class valClass = null;
                String clsName = null;
                if (parmVal != null) {
                    switch (parmVal.getNodeType()) {
                    case 2:
                        valClass = java.lang.Integer.class;
                        break;
                    case 3:
                        valClass = java.lang.String.class;
                        break;
                    case 4:
                        valClass = java.lang.Boolean.class;
                        break;
                    case 5:
                        valClass = java.lang.Character.class;
                        break;
                    case 6:
                        valClass = BigDecimal.class;
                        break;
                    }
                    if (valClass != null) {
                        clsName = valClass.getName();
                    }
                }

                selList.addParmClass(clsName);
                selList.addParm(parmVal);

                // A comma continues the list; any other token is rewound and ends it, leaving that
                // token for the FROM check.
                word = findNextWord(false);
                if (word.isTokEquals(",")) {
                    consumeWord(word);
                } else {
                    rewindWord();
                    break;
                }
            }
        }
        return selList;
    }

    // Parses a comma separated list of view object references
    public JIParserMethodNode getFromList(final String nodeName) {
        JIParserMethodNode fromList = new JIParserMethodNode(this, nodeName);

        while (true) {
            JIParserNode parmVal = super.getParseExpr();

            // Only nodes of type 83 supply a name, taken from the node value; every other entry
            // records null beside its parameter.
            String voName = null;
            if (parmVal.getNodeType() == 83) {
                voName = (String) parmVal.getVal();
            }
            fromList.addParmClass(voName);
            fromList.addParm(parmVal);

            JIToken word = findNextWord(false);

            if (!word.isTokEquals(",")) {
                rewindWord(); //push back token since not a comma
                break;
            }
            consumeWord(word);
        }
        return fromList;
    }

    public JIParserMethodNode getSelectList() {
        return getExprList("SelectList");
    }

    public JIParserMethodNode getFromList() {

        JIToken word = findNextWord(false);

        if (checkFor(word, 112)) {
            consumeWord(word);
            return getFromList("FromList");
        } else {
            throw new JIException("Missing FROM in a SELECT statement");
        }
    }

    public JIParserNode getWhereClause() {

        JIToken word = findNextWord(false);
        // WHERE is optional: its body is parsed as a boolean by a child expression from the root,
        // and when absent the token is rewound and null is returned.
        if (checkFor(word, 113)) {
            consumeWord(word);
            JIExpr exprInside = this.getRoot().createExpr(this);
            return exprInside.getBooleanExpr();
        } else {
            rewindWord();
            return null;
        }
    }

    @Override
    public JIParserNode getParseExpr() {

        JIParserMethodNode selectList = this.getSelectList();

        JIParserMethodNode fromList = this.getFromList();

        JIParserNode whereClause = getWhereClause();

        JIParserNodeSelect ret = getParserHelper().createNodeSelect(this, 111, selectList, fromList, whereClause);
        return ret;
    }
}
