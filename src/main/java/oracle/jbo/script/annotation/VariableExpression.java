package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a ViewObject or ApplicationModule Variable Expression, in a 
 * DeclarativeScriptContext.
 * <p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface VariableExpression {
    /**
     * The path of the variable.
     * <p/>
     */
    String path() default "";
  
}
