package oracle.jbo.script.groovy.transform;

import oracle.javatools.annotations.Concealed;

import org.codehaus.groovy.ast.expr.Expression;
import org.codehaus.groovy.ast.expr.MethodCallExpression;

/**
 * Method call expression marking a synthetic wrapping call.
 */
@Concealed
public class SyntheticWrappingMethodCallExpression extends MethodCallExpression {
    
    /**
     * Constructor
     * 
     * @param e the object expression
     * @param methodName the name of the called method
     * @param args the arguments expression
     */
    @Concealed
    public SyntheticWrappingMethodCallExpression(final Expression e, final String methodName, final Expression args) {
        // Adds no state; the subclass type alone marks the call as synthetic so other transforms
        // can tell it from user-written calls.
        super(e, methodName, args);
    }

    /**
     * Constructor
     * 
     * @param e the object expression
     * @param method the expression for the called method
     * @param args the arguments expression
     */
    @Concealed
    public SyntheticWrappingMethodCallExpression(final Expression e, final Expression method, final Expression args) {
        // Same marking as the other constructor, for calls whose method is given as an expression
        // rather than a plain name.
        super(e, method, args);
    }

}
