/*
 * Source-only marker for a type, which makes Groovy run ExprASTScanImports on the annotated class;
 * it has no members.
 */
package oracle.jbo.script.groovy.transform;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import oracle.javatools.annotations.Concealed;

import org.codehaus.groovy.transform.GroovyASTTransformationClass;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.TYPE)
@GroovyASTTransformationClass("oracle.jbo.script.groovy.transform.ExprASTScanImports")
@Concealed
public @interface ExprScanImports 
{
}
