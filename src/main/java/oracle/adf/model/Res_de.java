package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_de extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * These are the same index values as in the other locale bundles. Entry 1 keeps the {0} slot
     * for the attribute name.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;

    @Override
    protected Object[] getContents()
    {
        // The trailing comma after the last entry adds no element, so contents still has exactly
        // five entries.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Geben Sie eine g" + '\u00FC' + "ltige URL an.",
        "Der Attributname {0} ist nicht g" + '\u00FC' + "ltig.",
        "Es sind keine Attribute in der Datei vorhanden.",
        "Die in der URL angegebene Datei ist nicht vorhanden. Geben Sie einen g" + '\u00FC' + "ltigen Dateinamen an.",
        "Fehler beim Schlie" + '\u00DF' + "en der Datei.",
    };
}
