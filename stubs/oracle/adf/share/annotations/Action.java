// Stand-in for the maker's message-documentation annotation: the action text of a message code.
package oracle.adf.share.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The action to take for the message whose code the annotated field holds.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Action
{
  /** The action text. */
  String value();
}
