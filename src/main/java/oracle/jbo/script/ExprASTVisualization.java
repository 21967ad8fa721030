/*
 * At class generation time, renders the annotated class back to Groovy-like source text and writes
 * it to the finest log, doing nothing unless finest logging is enabled.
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
     *  Helper AST transformation that visualizes the AST tree.
     */
    @GroovyASTTransformation(phase=CompilePhase.CLASS_GENERATION)
    public class ExprASTVisualization implements ASTTransformation {
        
        private static final ADFLogger mLogger = ADFLogger.createADFLogger(ExprASTVisualization.class);
    
    public void visit(ASTNode[] nodes, SourceUnit sourceUnit) {

        // Checking the level first means the rendering work is done only when its output would be
        // logged.
        if (!mLogger.isFinest()) {
            return;
        }
        
        Writer writer = new StringWriter();
        AstNodeToScriptVisitor visualization = new AstNodeToScriptVisitor(writer, true, true);
        // nodes[1] is the class carrying ExprVisualization.
        visualization.call(sourceUnit, null, (ClassNode)nodes[1]);
        mLogger.finest(writer.toString());
    }

}
