// Stand-in for the maker's script-access annotation: what untrusted (Groovy) scripts may call on a class.
package oracle.adf.share.security;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lists the constructor, methods and properties of a type that untrusted scripts may use; read at run time by the script security policy.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface AllowUntrustedScriptAccess
{
  /** Whether scripts may construct the type. */
  boolean allowConstructor() default false;

  /** The methods scripts may call. */
  String[] methodNames() default {};

  /** The properties scripts may read. */
  String[] propertyNames() default {};
}
