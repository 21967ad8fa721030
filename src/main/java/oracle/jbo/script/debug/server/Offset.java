package oracle.jbo.script.debug.server;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import oracle.javatools.annotations.Concealed;

/**
 * Holds offset information in an encoded string format.  This 
 * annotation is applied to a type -- Class or Script.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Concealed
public @interface Offset {
   /**
    * Applies to a class or script type.
    */
   public String offset();
}
