/*
 * Supplies the Brazilian Portuguese versions of the five indexed messages. Its text differs from
 * the plain Portuguese bundle, while indices 0 to 4 mean the same message in both.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_pt_BR extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * These are positions in contents. The trailing comma leaves exactly five entries.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Returns the same static array each time.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Forneça um URL válido.",
        "O nome do atributo {0} não é válido.",
        "Não há atributos presentes no arquivo.",
        "O arquivo fornecido no url não existe. Forneça um nome de arquivo válido.",
        "Erro ao fechar o arquivo.",
    };

}
