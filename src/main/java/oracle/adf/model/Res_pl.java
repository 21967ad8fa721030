/*
 * Supplies the Polish versions of the five indexed messages. Polish letters appear directly in the
 * literals rather than as escapes.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_pl extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * These are positions in contents, from 0 to 4, shared with every other locale bundle.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Returns the static array itself on every call.
        return contents;
    }

    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Proszę podać poprawny URL.",
        "Nazwa atrybutu {0} jest niepoprawna.",
        "W pliku nie ma żadnych atrybutów.",
        "Plik podany w adresie URL nie istnieje. Proszę podać poprawną nazwę pliku.",
        "Błąd podczas zamykania pliku.",
    };

}
