package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes an Attribute or Method Validator Message parameter's Expression, in a 
 * DeclarativeScriptContext.
 * <p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MessageParameterExpression {
    /**
     * The name of the parameter.
     * <p/>
     */
    String name() default "";
  
    /**
     * The name of the view or entity attribute.
     * <p/>
     */
    String attributeName() default "";
  
    /**
     * The name of the validator method or function.
     * <p/>
     */
    String validatorName() default "";
}
