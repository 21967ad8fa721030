/*
 * During semantic analysis, renders the annotated class back into Groovy source text and writes it
 * to the log at finest level, so the AST can be inspected after earlier transformations ran.
 * Nothing is rendered unless finest logging is enabled.
 */
package oracle.jbo.script.groovy.transform;

import groovy.inspect.swingui.AstNodeToScriptVisitor;

import java.io.StringWriter;
import java.io.Writer;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;

import org.codehaus.groovy.ast.ASTNode;
import org.codehaus.groovy.ast.ClassNode;
import org.codehaus.groovy.control.CompilePhase;
import org.codehaus.groovy.control.SourceUnit;
import org.codehaus.groovy.transform.ASTTransformation;
import org.codehaus.groovy.transform.GroovyASTTransformation;

/**
 * AST Visualizer for developers to analyse the Groovy AST representation.
 */
@GroovyASTTransformation(phase= CompilePhase.SEMANTIC_ANALYSIS)
class ExprASTVisualize implements ASTTransformation {

    private static final ADFLogger mLogger = ADFLogger.createADFLogger(ExprASTVisualize.class);

    @Override
    @Concealed
    public void visit(final ASTNode[] nodes, final SourceUnit sourceUnit) {
        // Rendering a whole class is costly, so it is skipped unless its output would be logged.
        if (!mLogger.isFinest()) {
            return;
        }
        final Writer writer = new StringWriter();
        final AstNodeToScriptVisitor visualization = new AstNodeToScriptVisitor(writer, true, true);
        // For an annotation-triggered transformation, Groovy passes the annotation node at index 0
        // and the annotated class at index 1.
        visualization.call(sourceUnit, null, (ClassNode) nodes[1]);
        mLogger.finest(writer.toString());
    }

}
