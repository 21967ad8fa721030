// Stand-in for the maker's message-documentation annotation: the cause text of a message code.
package oracle.adf.share.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The cause of the message whose code the annotated field holds.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Cause
{
  /** The cause text. */
  String value();
}
