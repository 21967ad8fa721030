package oracle.jbo.script.groovy.transform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import oracle.javatools.annotations.Concealed;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

/**
 * Annotation that applies the ExprASTPrecompile transformation to the
 * annotated type.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@GroovyASTTransformationClass("oracle.jbo.script.groovy.transform.ExprASTPrecompile")
@Concealed
public @interface ExprPrecompile {}
