package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_ro extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Each constant is the index of its message in contents, from 0 to 4, matching the other
     * locale bundles.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // The static array is returned by reference, so changes to an element would be seen by
        // every caller.
        return contents;
    }

    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Indica\u0163i un URL valid.",
        "Numele atributului, {0}, nu este valid.",
        "Nu exist\u0103 atribute \u00een fi\u015fier.",
        "Fi\u015fierul din URL nu exist\u0103. Introduce\u0163i un nume de fi\u015fier valid.",
        "Eroare la \u00eenchiderea fi\u015fierului."
    };

}
