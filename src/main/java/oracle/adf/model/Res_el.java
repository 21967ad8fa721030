/*
 * Supplies the Greek versions of the five indexed messages. The Greek text is written directly in
 * the literals, so the source must be compiled with a matching file encoding.
 */
package oracle.adf.model;

import oracle.jbo.common.ArrayResourceBundle;

public class Res_el extends ArrayResourceBundle
{
    private static final String nullString = "(null)"; // define the string to use for nulls
    /**
     * The constant values 0 to 4 are positions in contents, and the order is shared by every
     * locale bundle.
     */
    public static final int URL_ERROR        = 0;
    public static final int ATTR_NAME_ERROR  = 1;
    public static final int ATTR_EMPTY_ERROR = 2;
    public static final int FILE_NOT_FOUND   = 3;
    public static final int FILE_CLOSE_ERROR = 4;


    @Override
    protected Object[] getContents()
    {
        // Hands back the static array by reference, so changing an element would change the
        // message for every caller.
        return contents;
    }

    // LOCALIZE THIS
    private static final Object[] contents =
    {
        "Καταχωρίστε μια έγκυρη διεύθυνση τοποθεσίας",
        "Το όνομα χαρακτηριστικού {0} δεν είναι έγκυρο.",
        "Δεν υπάρχουν χαρακτηριστικά στο αρχείο.",
        "Το αρχείο που παρέχεται στη διεύθυνση τοποθεσίας δεν υπάρχει. Καταχωρίστε ένα έγκυρο όνομα αρχείου.",
        "Σφάλμα κατά το κλείσιμο του αρχείου.",
    };

}
