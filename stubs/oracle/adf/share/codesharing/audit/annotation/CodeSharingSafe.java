// Stand-in for the maker's code-sharing audit marker: states why a static is safe to share between applications.
package oracle.adf.share.codesharing.audit.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a static element as reviewed for sharing between applications; the value names the audit rule.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface CodeSharingSafe
{
  /** The audit rule the element was reviewed for (e.g. MutableStaticField). */
  String value();
}
