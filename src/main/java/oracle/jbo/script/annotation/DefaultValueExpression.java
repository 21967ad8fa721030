package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes an Attribute's Default Value Expression, in a 
 * DeclarativeScriptContext.
 * <p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface DefaultValueExpression {
    /**
     * The name of the view or entity attribute.
     * <p/>
     */
    String attributeName() default "";
}
