/*
 * Adds timeout checks to the run() method of a script module during semantic analysis. It first
 * rejects a module that declares any module-level methods, or more than one class, by throwing
 * ExprSecurityException with the matching message number. It then runs the timeout visitor over
 * run()'s body and prefixes that body with a check statement.
 */
package oracle.jbo.script;

import java.util.List;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.script.ExprSecurityException;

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

/**
 *  AST transformation that adds timeout checks to a script's run() method.
 */
@GroovyASTTransformation(phase=CompilePhase.SEMANTIC_ANALYSIS)
public class ExprASTScriptTimeout implements ASTTransformation {
	
    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
        new ClassNode(ExprOperationTimeout.class);

        ModuleNode modules = sourceUnit.getAST();
        
        // Same structure checks as in ExprASTScriptScanning
        List<MethodNode> methods = modules.getMethods();
        
        final int allowedMethods = 0;
        // Any method declared at module level, even a single one, fails with message 25155 before
        // the AST is changed.
        if (methods.size() != allowedMethods) {
            throw new ExprSecurityException(CSMessageBundle.class, "25155");
        }
        List<ClassNode> clazzs = modules.getClasses();
        if (clazzs.size() > 1) {
            // Only one class is allowed.
            throw new ExprSecurityException(CSMessageBundle.class, "25156");
        }
        
        // Find the run() method of the script class.
        ClassNode clazz = clazzs.get(0);
        Parameter[] params = new Parameter[0];
        // An empty parameter array selects the no-argument run(); if the class has none, getMethod
        // returns null and the getCode() call below throws NullPointerException.
        MethodNode methodNode = clazz.getMethod("run", params);

        // Only the run() method gets timeout checks.
        GroovyCodeVisitor visitor = new ExprASTTimeoutVisitor(sourceUnit);
        Statement mcontent = methodNode.getCode();
        mcontent.visit(visitor);
        methodNode.setCode(ExprASTTimeoutVisitor.addCheckStatement(methodNode.getCode()));

    }
}
