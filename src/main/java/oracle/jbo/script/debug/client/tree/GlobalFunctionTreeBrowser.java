/*
 * Builds the top-level Global Functions nodes: it loads the global operations, walks their sorted
 * definitions, and wraps each one whose trust mode is untrusted in a GlobalFunctionTreeNode,
 * keeping the sorted order. The root passed in is not read, and each call reloads the operations
 * and returns a new list.
 */
package oracle.jbo.script.debug.client.tree;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.ExprEval;
import oracle.jbo.server.GlobalOperations;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

/**
 * TreeBrowser implementation for Global Script properties.
 * 
 */
public class GlobalFunctionTreeBrowser implements TreeBrowser {
    public GlobalFunctionTreeBrowser() {
        super();
    }

    @Override
    public List<ExpressionBrowserTreeNode> generateTree(ExpressionBrowserTreeRoot treeRoot) {
        List<ExpressionBrowserTreeNode> globalNodes =
            new ArrayList<ExpressionBrowserTreeNode>();
        GlobalOperations globals = GlobalOperations.loadGlobalOperations();
        
        OperationDefinitionsImpl allOperations = globals.getAllOperations();
        for (OperationDefinitionImpl globalFunction : allOperations.getSortedOperations()) {
            // Operations with any other trust mode are left out, so the list can be empty.
            if(globalFunction.getTrustMode() == ExprEval.TrustMode.untrusted) {
              globalNodes.add(new GlobalFunctionTreeNode(globalFunction, allOperations));
            }
        }
        return globalNodes; 
    }
}
