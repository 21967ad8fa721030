/*
 * Source-only method annotation that makes Groovy apply ExprASTOperationTimeout, which adds
 * timeout checks to annotated methods of the module's second class.
 */
package oracle.jbo.script;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

@Retention(value=RetentionPolicy.SOURCE)
@Target(value=ElementType.METHOD)

@GroovyASTTransformationClass("oracle.jbo.script.ExprASTOperationTimeout")
public @interface ExprOperationTimeout {
}
