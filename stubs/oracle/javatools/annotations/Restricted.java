// Stand-in for the maker's API-visibility marker: a public member meant for internal callers only.
package oracle.javatools.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a public member whose use is restricted to the framework itself.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Restricted
{
}
