package oracle.jbo.script;

import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;

/**
 * SyntheticWrappingMethodCallExpression is an implementation used for internal modifications of method calls.
 */
public class SyntheticWrappingMethodCallExpression extends MethodCallExpression {

    /**
     * Same constructor as the parent; the subtype alone marks a call as created by a
     * transformation rather than written in the source.
     */
    SyntheticWrappingMethodCallExpression(Expression e, String methodName, Expression args) {
        super(e, methodName, args);
    }

    SyntheticWrappingMethodCallExpression(Expression e, Expression method, Expression args) {
        super(e, method, args);
    }
}
