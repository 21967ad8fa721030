/*
 * Supplies the Italian versions of the five indexed messages. Entry 1 has a {0} argument and
 * doubles its apostrophe. Entry 3 has no argument and uses \', which in a Java string literal is
 * just one quote character.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_it extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * These are positions in contents, matching the numbering of every other locale bundle.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Returns the static array itself, not a copy.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Fornire un URL valido",
        "Il nome dell\'\'attributo {0} non è valido.",
        "Non sono presenti attributi nel file.",
        "Il file specificato nell\'URL non esiste. Fornire un nome file valido.",
        "Errore durante la chiusura del file.",
    };

}
