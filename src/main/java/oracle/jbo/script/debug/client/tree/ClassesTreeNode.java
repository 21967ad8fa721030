package oracle.jbo.script.debug.client.tree;

import oracle.jbo.common.OwnerType;
import oracle.jbo.script.debug.client.util.DebugClientUtils;
import oracle.jbo.server.CodeSourceImpl;

/**
 * ExpressionBrowserTreeNode implementation that represents an
 * entry in the Global Class tree.
 * Properties specific to the ClassesTreeNode will be set inside the constructor.
 */
public class ClassesTreeNode extends ExpressionBrowserTreeNode {

    /**
     * Create an new instance of ClassesTreeNode.
     *
     * @param className the full name of the AdfCodeSourceDef instance.
     */
    public ClassesTreeNode(String className) {
        super(className);
        // getCodeSource returns null for a null or empty name or a missing definition, and the
        // next line would then throw NullPointerException.
        CodeSourceImpl codeSource  = DebugClientUtils.getCodeSource(className);
        setExpression(codeSource.getScriptText());
        setExpressionId(codeSource.getClassName());
        // The model is the class name itself, while global functions use a shared package-style
        // model.
        setModel(className);
        setOwnerType(OwnerType.Class);
        setDisplayName(className);
    }
}
