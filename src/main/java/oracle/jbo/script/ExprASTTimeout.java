/*
 * Adds run-time timeout checks to untrusted Groovy scripts during semantic analysis, and does
 * nothing when expression scanning is off. The definition being compiled, read from ExprEval,
 * picks the path. For an ExpressionDef, the script may declare no methods and at most one class;
 * its run body is then passed through ExprASTTimeoutVisitor and given a leading check. For
 * OperationDefinitionsImpl, each untrusted Groovy operation's method gets the same treatment.
 */
package oracle.jbo.script;

import java.util.Collection;
import java.util.List;

import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.ExprEval;
import oracle.jbo.script.ExprSecurityException;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.server.OperationDefinitionImpl;
import oracle.jbo.server.OperationDefinitionsImpl;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.GroovyCodeVisitor;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.ast.Parameter;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTTimeout implements ASTTransformation {

    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {

        // With scanning off, no check is added anywhere, whichever kind of definition is compiled.
        if (!AdfmConfig.isExprScanningEnabled()) {
            return;
        }
        
        // nodes[1] must be a ClassNode; any other node type fails here with a ClassCastException.
        ClassNode node = (ClassNode)nodes[1];

        // A definition that is neither an ExpressionDef nor an OperationDefinitionsImpl, null
        // included, leaves the AST unchanged.
        Object compileDef = ExprEval.getCompileDef();
        if (compileDef instanceof ExpressionDef) {
            ExpressionDef exprDef = (ExpressionDef)compileDef;
            // only untrusted scripts get timeout checks
            if (!ExprEval.TrustMode.untrusted.equals(exprDef.getTrustMode())) {
                // The constant is the receiver of equals, so a null trust mode counts as not
                // untrusted and the script is left unchanged.
                return;
            }

            ModuleNode modules = sourceUnit.getAST();
            List<MethodNode> methods = modules.getMethods();
            int allowedMethods = 0;
            // allowedMethods is zero, so a script declaring even one method, such as def f() {},
            // fails compilation.
            if (methods.size() != allowedMethods) {
                throw new ExprSecurityException(CSMessageBundle.class, "25155");
            }
            List<ClassNode> clazzs = modules.getClasses();
            // A script that also declares a class of its own has two class nodes and is rejected.
            if (clazzs.size() > 1) {
                throw new ExprSecurityException(CSMessageBundle.class, "25156");
            }
            Parameter[] params = new Parameter[0];
            // The zero-argument run method holds the script body and must exist, or getCode below
            // has no target.
            MethodNode methodNode = node.getMethod("run", params);

            GroovyCodeVisitor visitor = new ExprASTTimeoutVisitor(sourceUnit);
            // only visit the actual Script contents of this method
            Statement mcontent = methodNode.getCode();
            // Loops inside the body get their checks first; the body itself is wrapped afterwards.
            mcontent.visit(visitor);

            // The leading check runs once even when the script has no loops.
            methodNode.setCode(ExprASTTimeoutVisitor.addCheckStatement(methodNode.getCode()));
        }
        else if (compileDef instanceof OperationDefinitionsImpl) {
            OperationDefinitionsImpl operDefs = (OperationDefinitionsImpl)compileDef;
            
            // iterate across operations in search of groovy scripts
            Collection<OperationDefinitionImpl> operations = operDefs.getOperations().values();
            for(OperationDefinitionImpl operDef : operations) {
                if (!operDef.isGroovy()) {
                    continue;
                }
                else if (!operDef.getTrustMode().equals(ExprEval.TrustMode.untrusted)) {
                    continue;
                }
                MethodNode method = ScriptHelper.getMethodNodeForOperation(node, operDef);
                // only visit the actual Script contents of this method
                Statement mcontent = method.getCode();
                GroovyCodeVisitor visitor = new ExprASTTimeoutVisitor(sourceUnit);
                mcontent.visit(visitor);

                // As for a single expression, the operation body gets one check ahead of
                // everything else.
                method.setCode(ExprASTTimeoutVisitor.addCheckStatement(method.getCode()));
            }
        }
    }
}
