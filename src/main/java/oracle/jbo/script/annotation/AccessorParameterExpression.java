package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a <code>ViewObject</code> accessor parameter's Expression, in a 
 * DeclarativeScriptContext.
 * <p/>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})

public @interface AccessorParameterExpression {
  /**
   * The name of the parameter.
   */
  String name() default "";
  
  /**
   * The name of the accessor.
   */
  String accessorName() default "";
}
