/*
 * Tags a field with a REQUEST or SESSION policy, defaulting to REQUEST.
 */
package oracle.jbo.script.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SOURCE retention drops the annotation at compile time, so reflection cannot see it at run time.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Scope {
    public enum Policy {
        REQUEST, SESSION
    }

    public Policy value() default Policy.REQUEST;
}
