package oracle.jbo.script.debug.client.tree;

import java.util.List;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.common.StringManager;

public class GlobalFunctionTreeRoot implements ExpressionBrowserTreeRoot {

    private GlobalFunctionTreeBrowser treeBrowser;

    @Override
    public String getDisplayLabel() {
        return StringManager.getString(CSMessageBundle.class.getName(),
                                       "01398", null);
    }

    /**
     * Return the full name of the global root node.
     *
     * @return global root node full name.
     */
    @Override
    public String getFullName() {
        // Must stay equal to the string GlobalFunctionsSelectItem.equals accepts.
        return "GlobalFunctions";
    }

    /**
     * Return a list of top level Global Script entries.
     *
     * @return a list of top level Global Script tree nodes.
     */
    @Override
    public List<ExpressionBrowserTreeNode> generateTreeFromRoot() {

        if (treeBrowser == null) {
            treeBrowser = new GlobalFunctionTreeBrowser();
        }

        List<ExpressionBrowserTreeNode> treeFromRoot = treeBrowser.generateTree(this);
        return treeFromRoot;
    }

    @Override
    public ExpressionBrowserTreeNode findNodeByExpressionId(String expressionId) {
        // Rebuilds the whole list, creating a new evaluator per function, on every lookup.
        List<ExpressionBrowserTreeNode> rootNodes = generateTreeFromRoot();
        
        for(ExpressionBrowserTreeNode node : rootNodes) {
          // A null expressionId throws NullPointerException; if ids repeat, the first match wins.
          if(expressionId.equals(node.getExpressionId())) {
            return node;
          }
        }
        
        return null;               
    }
}
