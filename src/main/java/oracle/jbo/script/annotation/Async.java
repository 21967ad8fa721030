/*
 * Marks a method with a commit flag, false unless set; RUNTIME retention lets reflection read it.
 */
package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Async {
    public boolean commit() default false;

}
