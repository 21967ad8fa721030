package oracle.jbo;

import oracle.javatools.annotations.Concealed;

/**
 * Describes a view accessor by its name and view definition.
 */
@Concealed
public interface ViewAccessor {
    /**
     * Full name of the view definition, as opposed to getName, which returns the accessor's own
     * name.
     */
    public String getViewDefFullName();
    public String getName();
}
