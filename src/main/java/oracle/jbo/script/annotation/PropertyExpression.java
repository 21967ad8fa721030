package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a Business Objects generic Property Expression, in a 
 * DeclarativeScriptContext.
 * <p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface PropertyExpression {
    /**
     * The name of the property.
     * <p/>
     */
    String name() default "";
    
    /**
     * The name of the view or entity attribute.
     * <p/>
     */
    String attributeName() default "";
}
