package oracle.jbo.script.debug.client.tree;

import java.util.List;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.common.StringManager;

/**
 * This class acts as root node for the Global Class tree.
 * The class name is stored as constant within CLASS_FULLNAME.
 */
public class ClassesTreeRoot implements  ExpressionBrowserTreeRoot {

    private ClassesTreeBrowser treeBrowser;
    /**
     * Must stay equal to the string ClassesSelectItem.equals accepts.
     */
    public static final String CLASS_FULLNAME = "Classes";

    @Override
    public String getDisplayLabel() {
        return StringManager.getString(CSMessageBundle.class.getName(),
                                       "01399", null);
    }
    /**
     * Return the full name of the class definition.
     *
     * @return the full name of the class.
     */
    @Override
    public String getFullName() {
        return CLASS_FULLNAME;
    }
    /**
     * Return a list of top level Global Class entries.
     *
     * @return a list of top level Global Class tree nodes.
     */
    @Override
    public List<ExpressionBrowserTreeNode> generateTreeFromRoot() {

        // The browser is created lazily and then reused, but the tree itself is rebuilt on every
        // call.
        if (treeBrowser == null) {
            treeBrowser = new ClassesTreeBrowser();
        }

        List<ExpressionBrowserTreeNode> treeFromRoot = treeBrowser.generateTree(this);
        return treeFromRoot;
    }

    @Override
    public ExpressionBrowserTreeNode findNodeByExpressionId(String expressionId) {
        // Always null, so lookup by expression id never finds a class node.
        return null;
    }
}
