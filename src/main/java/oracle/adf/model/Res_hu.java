/*
 * Supplies the Hungarian versions of the five indexed messages. In entry 1 the {0} slot falls just
 * after the article, in the middle of the sentence.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_hu extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Each constant is the index of its message in contents. The trailing whitespace and comma
     * after the last entry leave five elements.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Hands back the same static array on every call.
        return contents;
    }

    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Adjon meg egy érvényes URL-t.",
        "A(z) {0} érvénytelen attribútumnév.",
        "Nem szerepelnek attribútumok a fájlban.",
        "Az url-ben megadott fájl nem létezik. Adjon meg valós fájlnevet.",
        "Hiba a fájl bezárása közben.",        
    };

}
