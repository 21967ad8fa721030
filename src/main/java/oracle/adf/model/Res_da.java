/*
 * Supplies five Danish error messages that are read by position. getContents hands the contents
 * array to the ArrayResourceBundle base, and the int constants name the positions.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_da extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Each constant is its message's index in contents, from 0 to 4, so reordering the array would
     * change which text each constant selects.
     */
    public static final int     URL_ERROR        = 0;
    public static final int     ATTR_NAME_ERROR  = 1;
    public static final int     ATTR_EMPTY_ERROR = 2;
    public static final int     FILE_NOT_FOUND   = 3;
    public static final int     FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Returns the shared static array itself rather than a copy.
        return contents;
    }

    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Angiv en gyldig URL.",
        "Attributnavnet {0} er ikke gyldigt.",
        "Der findes ingen attributter i filen.",
        "Den fil, der er angivet i URL'en, findes ikke. Angiv et gyldigt filnavn.",
        "Fejl under lukning af filen."
    };

}
