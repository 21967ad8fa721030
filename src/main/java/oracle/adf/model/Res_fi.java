/*
 * Supplies the Finnish versions of the five indexed messages. Letters with diacritics appear
 * directly in the literals rather than as escapes.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_fi extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * These are positions in contents, shared with every other locale bundle, so a new message
     * must go at index 5 in each bundle.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Returns the static array itself.
        return contents;
    }

    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Määritä sallittu URL.",
        "Määritteen nimi {0} ei kelpaa.",
        "Tiedostossa ei ole määritteitä.",
        "URL-osoitteessa mainittua tiedostoa ei ole. Määritä sallittu tiedostonimi.",
        "Virhe suljettaessa tiedostoa.",
    };

}
