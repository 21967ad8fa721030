/*
 * Holds the list of selectable expression browser roots and the currently selected root, resolving
 * that selection lazily from a view definition full name. Setting the view definition clears the
 * selection, so the next getSelectedItem picks the matching list entry; the explicit selection
 * methods also clear the display name. The select list and the selection are transient, so after
 * deserialization both are null until the list is supplied again and the name resolves. Trees are
 * regenerated from the selected root both for preparing expressions and for searching by
 * expression id.
 */
package oracle.jbo.script.debug.client.model;

import java.io.Serializable;
import java.util.List;

import oracle.jbo.script.debug.client.tree.ExpressionBrowserSelectItem;
import oracle.jbo.script.debug.client.tree.ExpressionBrowserTreeNode;
import oracle.jbo.script.debug.client.tree.ExpressionBrowserTreeRoot;

/**
 * ExpressionBrowserTreeHandler
 * 
 * Model class for managing expression browser tree structure and selected view object definition.
 *
 */

public class ExpressionBrowserTreeHandler implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String TREE_STATE = "TreeState";

    private transient List<ExpressionBrowserSelectItem> selectItems;
    private transient ExpressionBrowserTreeRoot selectedItem;
    private String viewDefFullName;
    private String displayName;

    /**
     * Returns an empty string when no item is selected or none can be resolved; the getter call
     * itself may trigger lazy resolution.
     */
    public String getHeaderText() {
        return getSelectedItem() != null ? getSelectedItem().getDisplayLabel() : "";
    }

    public void setSelectItemList(List<ExpressionBrowserSelectItem> selectItems) {
        this.selectItems = selectItems;
    }

    public List<ExpressionBrowserSelectItem> getSelectItemList() {
        return selectItems;
    }

    /**
     * Clearing selectedItem makes the next getSelectedItem resolve the list entry for this name.
     */
    public void setViewDefFullName(String viewDefFullName) {
        this.viewDefFullName = viewDefFullName;
        // reset selected item so that it is set by default
        selectedItem = null;
    }

    public String getViewDefFullName() {
        return viewDefFullName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setSelectedItemByName(final String objectName) {
        selectItemByName(objectName);
        this.setDisplayName("");
    }

    public void setSelectedItem(ExpressionBrowserTreeRoot selectedItem) {
        this.selectedItem = selectedItem;
        setDisplayName("");
    }

    /**
     * Resolution runs only while nothing is selected; if the list has no matching entry,
     * selectedItem stays null and resolution is tried again on the next call.
     */
    public final ExpressionBrowserTreeRoot getSelectedItem() {
        if (selectedItem == null) {
            String voDefName = getViewDefFullName();
            if (voDefName != null) {
                selectItemByName(voDefName);
            }
        }
        return selectedItem;
    }

    /**
     * Uses the first entry whose equals accepts the name; with no match, or with a null list, the
     * current selection is left untouched.
     */
    private void selectItemByName(final String objectName) {
        List<ExpressionBrowserSelectItem> selectItemList = getSelectItemList();
        if (selectItemList != null) {
            for (ExpressionBrowserSelectItem selectItem : selectItemList) {
                if (selectItem.equals(objectName)) {
                    setSelectedItem((ExpressionBrowserTreeRoot) selectItem.getValue());
                    break;
                }
            }
        }
    }

    /**
     * Expects getSelectedItem to yield a root, then calls prepareExpression on each top-level node
     * of a freshly generated tree.
     */
    public void prepareExpressions() {
        List<ExpressionBrowserTreeNode> rootNode =
            getSelectedItem().generateTreeFromRoot();
        if (rootNode != null) {
            for (ExpressionBrowserTreeNode node : rootNode) {
                node.prepareExpression();
            }
        }

    }

    /**
     * Reads the field directly, so unlike getSelectedItem it does not resolve from the view
     * definition name; it returns null when nothing has been selected yet.
     */
    public ExpressionBrowserTreeNode findNodeByExpressionId(String expressionId) {
        if (selectedItem != null) {
            List<ExpressionBrowserTreeNode> treeModel =
                selectedItem.generateTreeFromRoot();
            return findNodeInNodes(treeModel, expressionId);
        }
        return null;
    }

    /**
     * Searches depth-first in pre-order, checking each node before its children, and the first
     * match in that order wins.
     */
    private ExpressionBrowserTreeNode findNodeInNodes(List<ExpressionBrowserTreeNode> treeModel,
                                                      String expressionId) {
        for (ExpressionBrowserTreeNode node : treeModel) {
            if (expressionId.equals(node.getExpressionId())) {
                return node;
            } else {
                if (node.getHasChildren()) {
                    // keep searching the remaining siblings if the subtree has no match
                    ExpressionBrowserTreeNode found = findNodeInNodes(node.getChildren(), expressionId);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }
}
