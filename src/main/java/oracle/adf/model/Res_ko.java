/*
 * Supplies the Korean versions of the five indexed messages. The literals hold Hangul directly,
 * which needs a matching source encoding when compiling.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_ko extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Each constant is the index of its message in contents, from 0 to 4.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // The same static array is handed back on every call.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "적합한 URL을 제공하십시오.",
        "속성 이름 {0}이(가) 부적합합니다.",
        "파일에 제공된 속성이 없습니다.",
        "URL에 제공된 파일이 존재하지 않습니다. 적합한 파일 이름을 제공하십시오.",
        "파일을 닫는 중 오류가 발생했습니다.",
    };

}
