/*
 * Checks Groovy code that runs in untrusted mode while expression scanning is enabled, and wraps
 * untrusted operation methods so they run at an untrusted trust level. For a single expression it
 * rejects scripts that declare script-level methods or more than one class, then walks the body of
 * run() with ExprASTScanningVisitor. For operation definitions it walks each untrusted Groovy
 * method with a fresh visitor and then wraps its body in try/finally blocks that push and pop
 * trust, plus privilege for elevated access. This untrusted push complements
 * ExprASTPrecompile.addTrust, which pushes untrusted mode only when scanning is off.
 */
package oracle.jbo.script;

import java.util.List;

import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.script.ExprSecurityException;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassHelper;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.GroovyCodeVisitor;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.CastExpression;
import org.codehaus.groovy.ast.expr.ClassExpression;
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

@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTScan implements ASTTransformation {
    public ExprASTScan() {
        super();
    }

    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
        // With scanning disabled nothing is checked or wrapped here; ExprASTPrecompile then does
        // the untrusted trust push instead.
        if(!AdfmConfig.isExprScanningEnabled()) return;
        ClassNode node = (ClassNode)nodes[1];
        Object compileDef = ExprEval.getCompileDef();
        if(compileDef instanceof ExpressionDef) {
            ExpressionDef exprDef = (ExpressionDef)compileDef;
            if(!ExprEval.TrustMode.untrusted.equals(exprDef.getTrustMode())) return; // Only needed for untrusted
            ModuleNode module = sourceUnit.getAST();
            List<MethodNode> methods = module.getMethods();
            // Any script-level method, that is any count other than zero, fails with message
            // 25155; more than one class fails with 25156.
            int allowedMethods = 0;
            if(methods.size() != allowedMethods)
                    throw new ExprSecurityException(CSMessageBundle.class, "25155");
            List<ClassNode> classes = module.getClasses();
            if(classes.size() > 1)
                throw new ExprSecurityException(CSMessageBundle.class, "25156");
            Parameter[] params = new Parameter[0];
            // The scanned code is the body of the class's no-argument run() method, where Groovy
            // puts a script's top-level statements.
            MethodNode methodNode = node.getMethod("run", params);
            GroovyCodeVisitor visitor = new ExprASTScanningVisitor(sourceUnit);
            Statement content = methodNode.getCode();
            content.getText();
            content.visit(visitor);
        }
        else if(compileDef instanceof OperationDefinitionsImpl) {
            OperationDefinitionsImpl operDefs = (OperationDefinitionsImpl)compileDef;
            // Each operation gets its own visitor, and scanning happens before wrapping, so the
            // push and pop calls added afterwards are not scanned.
            for(OperationDefinitionImpl operDef:operDefs.getOperations().values()) {
                if(!operDef.isGroovy() || !operDef.getTrustMode().equals(ExprEval.TrustMode.untrusted)) 
                    continue; // Nothing to do by us in this case
                MethodNode method = ScriptHelper.getMethodNodeForOperation(node, operDef);
                GroovyCodeVisitor visitor = new ExprASTScanningVisitor(sourceUnit);
                Statement content = method.getCode();
                content.visit(visitor);
                // Wrap the statement in try/finally
                if(operDef.getAccess().equals(ExprEval.Privilege.elevated)) {
                    method.setCode(wrapTrustPushStatement(wrapPrivStatement(content)));
                }
                else {
                    method.setCode(wrapTrustPushStatement(content));
                }
            }
        }
    }
    /* This does not do the scanning part, rather it does the untrusted push of groovy binding */
    private Statement wrapTrustPushStatement(Statement code) {
        MethodCallExpression pushBindingCall = 
            new SyntheticWrappingMethodCallExpression(VariableExpression.SUPER_EXPRESSION,  "getBinding", 
                                                      ArgumentListExpression.EMPTY_ARGUMENTS);
        MethodCallExpression popBindingCall = 
            new SyntheticWrappingMethodCallExpression(VariableExpression.SUPER_EXPRESSION,  "getBinding", 
                                                      ArgumentListExpression.EMPTY_ARGUMENTS);
        MethodCallExpression pushcall = 
            new SyntheticWrappingMethodCallExpression(new CastExpression(ClassHelper.make(oracle.jbo.script.groovy.GlobalGroovyBinding.class), pushBindingCall), "pushUntrusted", 
                                                      ArgumentListExpression.EMPTY_ARGUMENTS);
        Statement pushStatement = new ExpressionStatement(pushcall);
        MethodCallExpression popcall = 
            new SyntheticWrappingMethodCallExpression(new CastExpression(ClassHelper.make(oracle.jbo.script.groovy.GlobalGroovyBinding.class), popBindingCall), "popTrust", 
                                                      ArgumentListExpression.EMPTY_ARGUMENTS);
        Statement finallyStatement = new ExpressionStatement(popcall);
        BlockStatement tryblock = new BlockStatement();
        tryblock.addStatement(pushStatement);
        tryblock.addStatement(code);
        Statement ret = new TryCatchStatement(tryblock, finallyStatement);
        return ret;
    }

    /**
     * Builds try { OperationDefinitionImpl.pushPriv(adf.__customGroovy__, binding); code } finally
     * { popPriv(adf.__customGroovy__, binding) }, the same shape ExprASTPrecompile.addPrivelege
     * builds for trusted operations, with a separate node instance for every class, argument and
     * call.
     */
    private Statement wrapPrivStatement(Statement code) {
        ClassExpression pushOperImplClass=new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class));
        ClassExpression popOperImplClass=new ClassExpression(ClassHelper.make(OperationDefinitionImpl.class));
        PropertyExpression pushArg = new PropertyExpression(new VariableExpression("adf"), "__customGroovy__");
        PropertyExpression popArg = new PropertyExpression(new VariableExpression("adf"), "__customGroovy__");
        ArgumentListExpression pushArgList = new ArgumentListExpression(pushArg, getSuperBindingMethod());
        ArgumentListExpression popArgList = new ArgumentListExpression(popArg, getSuperBindingMethod());
        MethodCallExpression pushcall = new SyntheticWrappingMethodCallExpression(pushOperImplClass, "pushPriv", pushArgList);
        Statement pushStatement = new ExpressionStatement(pushcall);
        MethodCallExpression popcall = new SyntheticWrappingMethodCallExpression(popOperImplClass, "popPriv", popArgList);
        Statement finallyStatement = new ExpressionStatement(popcall);
        BlockStatement tryblock = new BlockStatement();
        tryblock.addStatement(pushStatement);
        tryblock.addStatement(code);
        Statement ret = new TryCatchStatement(tryblock, finallyStatement);
        return ret;
    }

    /**
     * Returns a new super.getBinding() call on each use so the push and pop argument lists never
     * share a node.
     */
    private MethodCallExpression getSuperBindingMethod() {
        MethodCallExpression call = new SyntheticWrappingMethodCallExpression(new VariableExpression("super"),
                                                                              "getBinding", 
                                                                              ArgumentListExpression.EMPTY_ARGUMENTS);
        return call; 
    }
}
