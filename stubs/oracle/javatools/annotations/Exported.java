// Stand-in for the maker's API-visibility marker: a package or type published for outside use.
package oracle.javatools.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a package, type or member as part of the published API.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Exported
{
}
