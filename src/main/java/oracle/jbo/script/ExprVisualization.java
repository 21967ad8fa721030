/*
 * Source-only type annotation that triggers ExprASTVisualization, which logs the marked class as
 * source text when finest logging is on.
 */
package oracle.jbo.script;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

@Retention(value=RetentionPolicy.SOURCE)
@Target(value=ElementType.TYPE)
@GroovyASTTransformationClass("oracle.jbo.script.ExprASTVisualization")
public @interface ExprVisualization {
}
