// Stand-in for the maker's API-visibility marker: an element that is not part of the published API.
package oracle.javatools.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a package, type or member as hidden from the published API.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Concealed
{
}
