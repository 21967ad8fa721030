/*
 * Rewrites a method annotated with ExprOperationScanning during semantic analysis. The scanning
 * visitor first walks the original body. The body is then replaced by a try/finally that pushes an
 * untrusted state on the script's GlobalGroovyBinding and pops it afterwards. When the
 * annotation's privilege member is the constant "elevated", the body is wrapped once more, inside
 * the untrusted scope, by a try/finally that pushes and pops a privilege through
 * OperationDefinitionImpl.
 */
package oracle.jbo.script;

import oracle.jbo.ExprEval;
import oracle.jbo.server.OperationDefinitionImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.GroovyCodeVisitor;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.CastExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
import org.codehaus.groovy.ast.expr.ConstantExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.ast.stmt.TryCatchStatement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 *  AST transformation that performs scanning on an operation.
 */
@GroovyASTTransformation(phase=CompilePhase.SEMANTIC_ANALYSIS)
public class ExprASTOperationScanning implements ASTTransformation {
    
    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {

        GroovyCodeVisitor visitor = new ExprASTScanningVisitor(sourceUnit);
        // Groovy hands a local transformation the annotation node at index 0 and the annotated
        // node at index 1, so this cast relies on the annotation sitting on a method, which
        // ExprOperationScanning's METHOD target ensures.
        MethodNode method = (MethodNode) nodes[1];
        
        // The body is captured before any wrapping, so the scan sees only the script's own
        // statements and not the generated push and pop calls.
        Statement mcontent = method.getCode();
        
        // Allow the scanning visitor to scan the method contents:
        mcontent.visit(visitor);
        
        // Check whether we need to wrap the method to allow the script to access more data
        // The privilege of the metod is stored in the annotation node.
        AnnotationNode annoNode = (AnnotationNode) nodes[0];
        Expression exp = annoNode.getMember("privilege");
        // If the privilege member is absent (getMember returns null) or not a constant, the method
        // gets the plain untrusted wrap; only the exact string elevated adds the privilege wrap.
        if (exp instanceof ConstantExpression) {
            ConstantExpression cexp = (ConstantExpression)exp;
            String val = (String)cexp.getValue();
            if ("elevated".equals(val)) {
                // Nesting gives the run order pushUntrusted, pushPriv, body, then popPriv and
                // popTrust as the two finally blocks unwind, so the privilege is dropped before
                // trust is restored.
                method.setCode(wrapTrustPushStatement(wrapPrivStatement(mcontent)));
            } else {
                method.setCode(wrapTrustPushStatement(mcontent));
            }
        } else {
            method.setCode(wrapTrustPushStatement(mcontent));
        }
    }

    private Statement wrapTrustPushStatement(Statement code) {
        
        // Creates a try catch statement in the form:
        // try {
        //     ((GlobalGroovyBinding) super.getBinding()).pushUntrusted();
        //     <Original method contents>
        // } finally {
        //     ((GlobalGroovyBinding) super.getBinding()).popTrust();
        // }
        
        // Create the casting expression to the GlobalGroovyBinding
        MethodCallExpression getBindingCall = new SyntheticWrappingMethodCallExpression(
                              VariableExpression.SUPER_EXPRESSION, "getBinding", ArgumentListExpression.EMPTY_ARGUMENTS);
        // Push and pop each get their own getBinding call and cast rather than sharing one
        // expression object between two places in the tree.
        MethodCallExpression getBindingCall2 = new SyntheticWrappingMethodCallExpression(
                                      VariableExpression.SUPER_EXPRESSION, "getBinding", ArgumentListExpression.EMPTY_ARGUMENTS);
        
        
        MethodCallExpression pushcall =
            new SyntheticWrappingMethodCallExpression(new CastExpression(ClassHelper.make(oracle.jbo.script.groovy.GlobalGroovyBinding.class), getBindingCall), "pushUntrusted",
                ArgumentListExpression.EMPTY_ARGUMENTS);
        Statement pushStatement = new ExpressionStatement(pushcall);
        
        MethodCallExpression popcall =
            new SyntheticWrappingMethodCallExpression(new CastExpression(ClassHelper.make(oracle.jbo.script.groovy.GlobalGroovyBinding.class), getBindingCall2), "popTrust",
                                                      ArgumentListExpression.EMPTY_ARGUMENTS);
        
        Statement finallyStatement = new ExpressionStatement(popcall);
        
        BlockStatement tryblock = new BlockStatement();
        tryblock.addStatement(pushStatement);
        tryblock.addStatement(code);
        
        // A TryCatchStatement with no catch clauses is a plain try/finally, so an exception from
        // the body still propagates, but only after popTrust runs; because the push sits inside
        // the try, popTrust also runs if pushUntrusted itself throws.
        Statement ret = new TryCatchStatement(tryblock, finallyStatement);
        return ret;
    }
    
    private Statement wrapPrivStatement(Statement code) {

        // Creates a try catch statement in the form:
        // try {
        //     OperationDefinitionImpl.pushPriv(adf.__customGroovy__, super.getBinding());
        //     <Original method contents>
        // } finally {
        //     OperationDefinitionImpl.popPriv(adf.__customGroovy__, super.getBinding());
        // }
        
        ClassExpression operImplClass = new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class));
        ClassExpression operImplClass2 = new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class));
        // The first argument reads property __customGroovy__ of the variable adf when the method
        // runs, and a separate node is built for each of the two calls.
        PropertyExpression arg = new PropertyExpression(new VariableExpression("adf"), "__customGroovy__");
        PropertyExpression arg2 = new PropertyExpression(new VariableExpression("adf"), "__customGroovy__");
        ArgumentListExpression argList1 = new ArgumentListExpression(arg, getSuperBindingMethod());
        ArgumentListExpression argList2 = new ArgumentListExpression(arg2, getSuperBindingMethod());
        MethodCallExpression pushcall =
            new SyntheticWrappingMethodCallExpression(operImplClass, "pushPriv", argList1);

        Statement pushStatement = new ExpressionStatement(pushcall);
        
        MethodCallExpression popcall =
            new SyntheticWrappingMethodCallExpression(operImplClass2, "popPriv", argList2);
        
        Statement finallyStatement = new ExpressionStatement(popcall);
        
        BlockStatement tryblock = new BlockStatement();
        tryblock.addStatement(pushStatement);
        tryblock.addStatement(code);
        
        Statement ret = new TryCatchStatement(tryblock, finallyStatement);
        return ret;
    }

    /**
     * Returns a new super.getBinding() call on each invocation, so each argument list above gets
     * its own node.
     */
    private MethodCallExpression getSuperBindingMethod() {
        MethodCallExpression call = new SyntheticWrappingMethodCallExpression(new VariableExpression("super"), 
                                                                              "getBinding", ArgumentListExpression.EMPTY_ARGUMENTS);
        return call;
    }
}
