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
 *  AST transformation that performs scanning on a script's run() method.
 */
@GroovyASTTransformation(phase=CompilePhase.SEMANTIC_ANALYSIS)
public class ExprASTScriptScanning implements ASTTransformation {
	
    /**
     * Rejects any module that does not have the exact expected shape before scanning, so
     * unexpected methods or classes are never compiled unscanned.
     */
    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {

        ModuleNode modules = sourceUnit.getAST();
        
        // Perform basic checking on structure.
        List<MethodNode> methods = modules.getMethods();
        
        // Any other count of module-level methods raises ExprSecurityException 25155.
        final int allowedMethods = 0;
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
        // An empty parameter array selects the no-argument run() method only.
        MethodNode methodNode = clazz.getMethod("run", params);

        // Only scan the run() method.
        GroovyCodeVisitor visitor = new ExprASTScanningVisitor(sourceUnit);
        Statement mcontent = methodNode.getCode();
        // The returned text is discarded.
        mcontent.getText();
        // Allow the method to scan the method contents:
        mcontent.visit(visitor);

    }
}
