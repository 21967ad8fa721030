/*
 * Acts as the root of one business object's expression tree. It holds display and full names plus
 * optional view and entity definitions, creates a BusinessObjectTreeBrowser on first use to
 * produce the child nodes, and searches those nodes by expression id.
 */
package oracle.jbo.script.debug.client.tree;

import java.io.Serializable;
import java.util.List;

import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.ViewDefImpl;

public class BusinessObjectTreeRoot implements ExpressionBrowserTreeRoot,
                                               Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Created lazily in generateTreeFromRoot unless set beforehand through setTreeBrowser.
     */
    private BusinessObjectTreeBrowser treeBrowser;
    private String displayName;
    private String fullName;
    /**
     * Optional; when viewDef or entityDef is null, BusinessObjectTreeNodeBuilder resolves it from
     * fullName.
     */
    private ViewDefImpl viewDef;
    private EntityDefImpl entityDef;


    public BusinessObjectTreeRoot(final String displayName, final String fullName) {
        super();
        this.displayName = displayName;
        this.fullName = fullName;
    }
    
    public String getDisplayLabel() {
        return this.displayName;
    }

    public String getFullName() {
        return this.fullName;
    }

    public List<ExpressionBrowserTreeNode> generateTreeFromRoot() {
        if (treeBrowser == null) {
            treeBrowser = new BusinessObjectTreeBrowser();
        }
        return treeBrowser.generateTree(this);
    }

    public void setTreeBrowser(final BusinessObjectTreeBrowser treeBrowser) {
        this.treeBrowser = treeBrowser;
    }

    public BusinessObjectTreeBrowser getTreeBrowser() {
        return treeBrowser;
    }
    public void setViewDef(ViewDefImpl viewDef) {
        this.viewDef = viewDef;
    }

    public ViewDefImpl getViewDef() {
        return viewDef;
    }

    public void setEntityDef(EntityDefImpl entityDef) {
        this.entityDef = entityDef;
    }

    public EntityDefImpl getEntityDef() {
        return entityDef;
    }

    public ExpressionBrowserTreeNode findNodeByExpressionId(String expressionId) {
        // The whole tree is regenerated on every lookup rather than cached.
        List<ExpressionBrowserTreeNode> rootNodes = generateTreeFromRoot();
        return findNodeInNodesByExpressionId(rootNodes, expressionId);
    }

    /*
     * Find the expression in the set of nodes where the expressionId matches
     * the input expressionId.  Uses depth-first traversal.
     * @param nodes Set of nodes to search
     * @param expressionId find the expression with this ID
     * @return The first node where the expressionId matches
     */
    private ExpressionBrowserTreeNode findNodeInNodesByExpressionId(List<ExpressionBrowserTreeNode> nodes,
                                                                    String expressionId) {
        ExpressionBrowserTreeNode match = null;
        for (ExpressionBrowserTreeNode node : nodes) {
            // expressionId must be non-null; nodes whose id is null just fail to match.
            if (expressionId.equals(node.getExpressionId())) {
                match = node;
                break;
            } else {
                if (node.getHasChildren()) {
                    // Depth-first: a node's subtree is searched before its next sibling, so the
                    // first match in that order wins.
                    match = findNodeInNodesByExpressionId(node.getChildren(), expressionId);
                }
            }
            // Stops the sibling loop once the recursive call has found a match.
            if (match != null) break;
        }
        
        return match;
    }

    

}
