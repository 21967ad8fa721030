/*
 * Supplies the English versions of the five indexed error messages through getContents. Entry 1
 * contains a {0} placeholder that receives the attribute name.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_en extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * Index 4 is the last valid position, since the array holds exactly five strings despite its
     * trailing comma.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // The same static array is returned on every call, not a copy.
        return contents;
    }

    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Please provide a valid URL.",
        "The attribute name {0} is not valid.",
        "There are no attributes present in the file.",
        "The file provided in url does not exist. Please provide a valid file name.",
        "Error while closing the file.",
    };

}
