package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes an Attribute Trigger Expression, in a DeclarativeScriptContext.
 * <p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface TriggerExpression {
    /**
     * The name of the trigger parameter.
     * <p/>
     */
    String name() default "";
  
    /**
     * The type of the trigger.
     * <p/>
     */
    String triggerType() default "";

    /**
     * The name of the view or entity attribute.
     * <p/>
     */
    String attributeName() default "";
  
}
