/*
 * Adds timeout checks to each method of the module's second class that carries
 * ExprOperationTimeout. The timeout visitor processes each such method body, and then a check
 * statement is put at the start of that body. The nodes passed in are ignored; the transformation
 * walks the class itself.
 */
package oracle.jbo.script;

import java.util.List;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.AnnotationNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.ast.GroovyCodeVisitor;
import org.codehaus.groovy.ast.MethodNode;
import org.codehaus.groovy.ast.ModuleNode;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 *  AST transformation that adds timeout checks to annotated operation methods.
 */
@GroovyASTTransformation(phase=CompilePhase.SEMANTIC_ANALYSIS)
public class ExprASTOperationTimeout implements ASTTransformation {
	
    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
        ClassNode annoClass = new ClassNode(ExprOperationTimeout.class);
        ModuleNode modules = sourceUnit.getAST();
        List<ClassNode> clazzs = modules.getClasses();
        
        // Index 1 requires the module to hold at least two classes; a module with a single class
        // makes get(1) throw IndexOutOfBoundsException.
        ClassNode clazz = clazzs.get(1);
        List<MethodNode> methods = clazz.getMethods();
        for (MethodNode method : methods) {
            List<AnnotationNode> annoList = method.getAnnotations(annoClass);
            
            // getAnnotations filters by the annotation's class node, so methods without it are
            // left unchanged.
            if (annoList == null || annoList.size() == 0) {
                // Check next method
                continue;
            }
            
            // Method has the ExprOperationTimeout annotation
            Statement mcontent = method.getCode();
            GroovyCodeVisitor visitor = new ExprASTTimeoutVisitor(sourceUnit);
            // Let the timeout visitor process the method contents
            mcontent.visit(visitor);
            // Add checkStatement to the beginning of the method.
            method.setCode(ExprASTTimeoutVisitor.addCheckStatement(method.getCode()));
            
        }
    }
}
