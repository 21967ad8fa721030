/*
 * Supplies the Japanese versions of the five indexed messages. The literals hold Japanese text
 * directly, so the file must be compiled with a matching encoding.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_ja extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * These are positions in contents, shared with the other locale bundles. Entry 1 keeps the {0}
     * slot.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Returns the static array without copying.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "有効なURLを指定してください。",
        "属性名{0}は有効ではありません。",
        "ファイル内に属性が存在しません。",
        "URLで指定されたファイルが存在しません。有効なファイル名を指定してください。",
        "ファイルを閉じる際にエラーが発生しました。",
    };

}
