package oracle.jbo.script.groovy.transform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import oracle.javatools.annotations.Concealed;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

/**
 * Replaces Static Fields with a more meaningful implementation
 * that will deal with the complexities of Expression custom
 * classes.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@GroovyASTTransformationClass("oracle.jbo.script.groovy.transform.ExprASTStaticFields")
@Concealed
public @interface ExprStaticFields 
{
}
