/*
 * Source-only marker annotation for types; its presence makes Groovy run ExprASTDebug over the
 * annotated class during compilation.
 */
package oracle.jbo.script.debug.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
@GroovyASTTransformationClass("oracle.jbo.script.debug.server.ExprASTDebug")
public @interface ExprDebug {}
