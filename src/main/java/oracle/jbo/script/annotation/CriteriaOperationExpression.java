package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a Criteria Operation's Expression, in a 
 * DeclarativeScriptContext.
 * <p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface CriteriaOperationExpression {
    /**
     * The name of the criteria operation expression.
     * <p/>
     */
    String name() default "";
}
