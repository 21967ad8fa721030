/*
 * Supplies the Norwegian versions of the five indexed error messages through getContents. Entry 1
 * holds the {0} slot for the attribute name.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_no extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Each constant is the index of its message in contents. The trailing comma after the last
     * entry adds no element.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // The static array is returned by reference, not copied.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Angi en gyldig URL-adresse.",
        "Attributtnavnet {0} er ikke gyldig.",
        "Det finnes ingen attributter i filen.",
        "Filen som er angitt i URL-adressen, finnes ikke. Angi et gyldig filnavn.",
        "Feil ved lukking av filen.",
    };

}
