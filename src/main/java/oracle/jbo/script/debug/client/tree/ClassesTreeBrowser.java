package oracle.jbo.script.debug.client.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import oracle.jbo.server.CodeSourceImpl;

/**
 * TreeBrowser implementation for Classes.
 * 
 */
public class ClassesTreeBrowser implements TreeBrowser {

    @Override
    public List<ExpressionBrowserTreeNode> generateTree(ExpressionBrowserTreeRoot treeRoot) {

        List<ExpressionBrowserTreeNode> classesNodes = new ArrayList<ExpressionBrowserTreeNode>();

        //get all class from MDS
        Set<String> codeSources =
            CodeSourceImpl.getAllClassNamesFromMDS(4);

        // One node per class name; an empty set yields an empty list, never null.
        for (String codeSource : codeSources) {
            //add a new ClassesTreeNode for each AdfCodeSourceDef instance
            classesNodes.add(new ClassesTreeNode(codeSource));
        }

        return classesNodes;
    }
}
