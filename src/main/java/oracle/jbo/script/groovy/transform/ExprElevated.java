package oracle.jbo.script.groovy.transform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import oracle.javatools.annotations.Concealed;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

/**
 * Marks a script class for the ExprASTElevated transformation.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@GroovyASTTransformationClass("oracle.jbo.script.groovy.transform.ExprASTElevated")
@Concealed
public @interface ExprElevated 
{
  /**
   * Specifies if the work done for the annotated class will
   * automatically be committed or not.
   * <p>
   * Defaults to false.
   */
  boolean commit() default false;
}
