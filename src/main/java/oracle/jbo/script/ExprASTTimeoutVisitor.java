/*
 * Rewrites a Groovy AST so that every for, while and do-while body begins with a call to
 * super.getBinding().checkTimeout(). Each loop visit first walks the loop's children, so nested
 * loops get their own checks. It then swaps the loop block for a new block holding the check
 * followed by the original body. addCheckStatement is static, and ExprASTTimeout also uses it to
 * prefix whole method bodies.
 */
package oracle.jbo.script;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.groovy.ast.ClassCodeVisitorSupport;
import org.codehaus.groovy.ast.expr.ArgumentListExpression;
import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;
import org.codehaus.groovy.ast.expr.PropertyExpression;
import org.codehaus.groovy.ast.expr.VariableExpression;
import org.codehaus.groovy.ast.stmt.BlockStatement;
import org.codehaus.groovy.ast.stmt.DoWhileStatement;
import org.codehaus.groovy.ast.stmt.ExpressionStatement;
import org.codehaus.groovy.ast.stmt.ForStatement;
import org.codehaus.groovy.ast.stmt.Statement;
import org.codehaus.groovy.ast.stmt.WhileStatement;
import org.codehaus.groovy.control.SourceUnit;

// Inserts a timeout check at the start of every loop body
class ExprASTTimeoutVisitor extends ClassCodeVisitorSupport {
    static final String clockVarname = "__internalClockVar__";
    
    private SourceUnit source;

    private List<MethodCallExpression> wrappedMethods = new ArrayList<MethodCallExpression>();

    private List<PropertyExpression> wrappedProperties = new ArrayList<PropertyExpression>();

    public ExprASTTimeoutVisitor(SourceUnit source) {
        this.source = source;
    }

    protected SourceUnit getSourceUnit() {
        return source;
    }

    @Override
    public void visitForLoop(ForStatement statement) {
        // Walking the body before replacing it means nested loops get their own check, and the
        // inserted call is never walked.
        super.visitForLoop(statement);
        statement.setLoopBlock(addCheckStatement(statement.getLoopBlock()));
    }

    @Override
    public void visitWhileLoop(WhileStatement statement) {
        super.visitWhileLoop(statement);
        statement.setLoopBlock(addCheckStatement(statement.getLoopBlock()));
    }

    @Override
    public void visitDoWhileLoop(DoWhileStatement statement) {
        super.visitDoWhileLoop(statement);
        statement.setLoopBlock(addCheckStatement(statement.getLoopBlock()));
    }

    // returns a block running the timeout check followed by the given statement
    static Statement addCheckStatement(Statement start) {
        // Each call builds a new block and new check nodes, so no node is shared between loops. A
        // body that is already a block ends up nested one level down.
        BlockStatement ret = new BlockStatement();
        ret.addStatement(checkClock());
        ret.addStatement(start);
        return ret;
    }

    // builds super.getBinding().checkTimeout()
    private static Statement checkClock() {
        // These calls use SyntheticWrappingMethodCallExpression, which ExprASTScanningVisitor
        // skips when wrapping, so they are never routed through checkAndInvokeMethod.
        Expression bind = new SyntheticWrappingMethodCallExpression(
                              new VariableExpression("super"), "getBinding",
                              ArgumentListExpression.EMPTY_ARGUMENTS);
        Expression check = new SyntheticWrappingMethodCallExpression(
                               bind, "checkTimeout",
                               ArgumentListExpression.EMPTY_ARGUMENTS);
        Statement ret = new ExpressionStatement(check);
        return ret;
    }
}
