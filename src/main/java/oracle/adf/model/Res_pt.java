/*
 * Supplies the Portuguese versions of the five indexed messages. Entry 1 carries the {0} argument
 * for the attribute name.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_pt extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Each constant equals the index of its message, so the array order must not change
     * independently of the other bundles.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Hands back the shared array without copying it.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Forneça um URL válido.",
        "O nome do atributo {0} não é válido.",
        "Não existem atributos no ficheiro.",
        "O ficheiro fornecido no URL não existe. Forneça um nome de ficheiro válido.",
        "Erro no fecho do ficheiro.",
    };

}
