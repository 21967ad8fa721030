package oracle.jbo.script.debug.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import oracle.javatools.annotations.Concealed;

/**
 * Marker annotation to identify classes, fields, methods or constructors to be
 * instrumented for debugging.
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.CONSTRUCTOR})
@Concealed
public @interface Debuggable {

}
