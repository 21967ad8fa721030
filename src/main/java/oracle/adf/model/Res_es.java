/*
 * Supplies the Spanish versions of the five indexed error messages. The array is returned
 * unchanged by getContents.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_es extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Each constant equals the index of its message in contents below.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        return contents;
    }

    /**
     * The order here is fixed by the constants above: index 1 is the only entry that has a {0}
     * argument. The trailing comma leaves the length at five.
     */
    private static final Object[] contents =
    {
        "Proporcione una dirección URL válida.",
        "El nombre del atributo {0} no es válido.",
        "No hay ningún atributo presente en el archivo.",
        "El archivo proporcionado en la URL no existe. Especifique un nombre de archivo válido.",
        "Error al cerrar el archivo.",
    };

}
