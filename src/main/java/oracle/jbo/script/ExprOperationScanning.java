/*
 * Source-only method annotation that makes Groovy run ExprASTOperationScanning on the marked
 * method; privilege elevated adds the privilege push and pop.
 */
package oracle.jbo.script;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

@Retention(value=RetentionPolicy.SOURCE)
@Target(value=ElementType.METHOD)

@GroovyASTTransformationClass("oracle.jbo.script.ExprASTOperationScanning")
public @interface ExprOperationScanning {
    String privilege();
}
