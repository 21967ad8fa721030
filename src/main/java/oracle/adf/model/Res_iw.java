package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_iw extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Each constant is an index into contents, from 0 to 4. Editing an escaped entry in place
     * keeps the index the same, as long as the number of strings and their order do not change.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // The shared array is returned by reference, so mutating an element would alter the
        // message for every caller.
        return contents;
    }
    
    // LOCALIZE THIS
    private static final Object[] contents =
    {
      "\u05e1\u05e4\u05e7 \u05db\u05ea\u05d5\u05d1\u05ea URL \u05ea\u05e7\u05e4\u05d4.",
      "\u05e9\u05dd \u05d4\u05ea\u05db\u05d5\u05e0\u05d4 {0} \u05dc\u05d0 \u05ea\u05e7\u05e3.",
      "\u05dc\u05d0 \u05e7\u05d9\u05d9\u05de\u05d5\u05ea \u05ea\u05db\u05d5\u05e0\u05d5\u05ea \u05d1\u05e7\u05d5\u05d1\u05e5.",
      "\u05d4\u05e7\u05d5\u05d1\u05e5 \u05e9\u05e6\u05d5\u05d9\u05df \u05d1\u05db\u05ea\u05d5\u05d1\u05ea \u05d4-url \u05dc\u05d0 \u05e7\u05d9\u05d9\u05dd. \u05e6\u05d9\u05d9\u05df \u05e9\u05dd \u05e7\u05d5\u05d1\u05e5 \u05ea\u05e7\u05e3.",
      "\u05e9\u05d2\u05d9\u05d0\u05d4 \u05d1\u05e2\u05ea \u05e1\u05d2\u05d9\u05e8\u05ea \u05d4\u05e7\u05d5\u05d1\u05e5.",
    };

}
