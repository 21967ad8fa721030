package oracle.jbo.script.debug.client.tree;

import java.util.List;

/**
 * This interface describes a class that can be used to build an expression browser tree.
 */
public interface TreeBrowser {
    /**
     * Generate a tree and return the result.
     *
     * @return ExpressionBrowserTreeNode result.
     */
    public List<ExpressionBrowserTreeNode> generateTree(ExpressionBrowserTreeRoot treeRoot);
}
