package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes an Attribute's non-Pl/SQL Validator Condition's Expression, in a 
 * DeclarativeScriptContext.
 * <p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface ValidatorConditionExpression {
    /**
     * The name of the condition.
     * <p/>
     */
    String name() default "";
  
    /**
     * The name of the validator (condition/method) method of function.
     * <p/> 
     */
    String attributeName() default "";
}
