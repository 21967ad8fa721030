/*
 * Supplies the Dutch versions of the five indexed messages. In entry 1 the {0} attribute name is
 * wrapped in parentheses within the sentence.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_nl extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * These are positions in contents, with the same numbering as the other locale bundles, so the
     * five entries must stay in this order.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Returns the shared array itself.
        return contents;
    }

    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Geef een geldige URL op.",
        "Attribuutnaam ({0}) is niet geldig.",
        "Er zijn geen attributen aanwezig in het bestand.",
        "Het bestand dat in de URL is opgegeven, bestaat niet. Geef een geldige bestandsnaam op.",
        "Fout bij sluiten van het bestand",
    };

}
