/*
 * Source-only method annotation that triggers ExprASTScriptScanning, which checks the script's
 * structure and scans its run() method.
 */
package oracle.jbo.script;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

@Retention(value=RetentionPolicy.SOURCE)
@Target(value=ElementType.METHOD)
@GroovyASTTransformationClass("oracle.jbo.script.ExprASTScriptScanning")
public @interface ExprScriptScanning {
}
