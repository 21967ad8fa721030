/*
 * At the semantic analysis phase, renders the annotated class as Groovy source text and logs it at
 * finest level. When finest logging is off it returns at once and builds no text.
 */
package oracle.jbo.script;

import groovy.inspect.swingui.AstNodeToScriptVisitor;

import java.io.StringWriter;
import java.io.Writer;

import oracle.adf.share.logging.ADFLogger;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * Transformation that prints the AST sourcecode representation of classes that are annotated with @ExprVisualize .
 */
@GroovyASTTransformation(phase = CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTVisualize implements ASTTransformation {

    private static final ADFLogger mLogger = ADFLogger.createADFLogger(ExprASTVisualize.class);

    @Override
    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {
        if (!mLogger.isFinest()) { return; }
        Writer writer = new StringWriter();
        AstNodeToScriptVisitor visualization = new AstNodeToScriptVisitor(writer, true, true);
        // Index 1 holds the annotated class node, because a local transformation receives the
        // annotation node at index 0.
        visualization.call(sourceUnit, null, (ClassNode)nodes[1]);
        mLogger.finest(writer.toString());
    }
}
