/*
 * Supplies the French versions of the five indexed messages. Entry 1, which has the {0} argument,
 * doubles its apostrophes (\'\' gives two quote characters). MessageFormat reads a doubled quote
 * as one literal quote. Entries that take no argument use a single apostrophe.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_fr extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Each constant is the index of its message, from 0 to 4.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // The shared array is handed back by reference.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Indiquez une URL valide.",
        "Le nom d\'\'attribut {0} n\'\'est pas valide.",
        "Il n'y a aucun attribut présent dans le fichier.",
        "Le fichier fourni dans l'URL n'existe pas. Indiquez un nom de fichier valide.",
        "Erreur lors de la fermeture du fichier.",
    };

}
