/*
 * Turns one global operation definition into a tree node: the method name becomes the name and
 * display name, the code source supplies the script text and expression id, and a new ExprEval
 * over the definition is attached. Example: method foo gets the function name adf.util.foo().
 */
package oracle.jbo.script.debug.client.tree;

import oracle.jbo.ExprEval;
import oracle.jbo.common.OwnerType;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

public class GlobalFunctionTreeNode extends ExpressionBrowserTreeNode {
    public GlobalFunctionTreeNode(OperationDefinitionImpl globalFunction, OperationDefinitionsImpl parent) {
        super(globalFunction.getMethodName());
        setExpression(globalFunction.getCodeSource().getScriptText());
        setModel("adf.util");
        setOwnerType(OwnerType.GlobalFunction);
        setFunctionName("adf.util."+globalFunction.getMethodName()+"()");
        setDisplayName(globalFunction.getMethodName());
        ExprEval evaluator=new ExprEval(globalFunction);
        setEvaluator(evaluator);
        setExpressionId(globalFunction.getCodeSource().getClassName());
    }
}
