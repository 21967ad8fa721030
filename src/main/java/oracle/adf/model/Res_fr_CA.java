/*
 * Supplies the Canadian French versions of the five indexed messages. Entry 1, which has the {0}
 * argument, writes its apostrophes doubled so that a MessageFormat-style pattern yields one
 * literal quote. The other entries use a single apostrophe.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_fr_CA extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Positions in contents, from 0 to 4. The blank line after the last entry adds no element.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Returns the static array without copying it.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Indiquez une URL valide.",
        "Le nom d\'\'attribut {0} n\'\'est pas valide.",
        "Il n'y a aucun attribut dans le fichier.",
        "Le fichier fourni dans l'URL n'existe pas. Indiquez un nom de fichier valide.",
        "Erreur lors de la fermeture du fichier.",

    };

}
