/*
 * Contract for a tree root that supplies its label, full name, top-level nodes and lookup by
 * expression id.
 */
package oracle.jbo.script.debug.client.tree;

import java.util.List;

public interface ExpressionBrowserTreeRoot {

    public String getDisplayLabel();

    public String getFullName();

    public List<ExpressionBrowserTreeNode> generateTreeFromRoot();

    public ExpressionBrowserTreeNode findNodeByExpressionId(String expressionId);
}
