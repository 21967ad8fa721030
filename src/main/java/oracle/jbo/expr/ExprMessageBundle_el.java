/*
 * Supplies the Greek text for the expression parser's error and token-location messages as a list
 * resource bundle. Each public constant is a message key, and its @Cause and @Action annotations
 * carry an English explanation. The private table pairs each key with its Greek pattern.
 * getContents exposes that table as key/value rows. The key strings are identical in the sibling
 * locale files, so one key finds its text in every language.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_el extends CheckedListResourceBundle {
    
    public static final String MSG_TOKEN_LOCATION = "13500";

    
    @Cause("Unexpected token found.")
    @Action("Found an unexpected expression token.  Make sure that\n" + "   ** the words are spelled correctly and that the expression makes sense.")
    public static final String EXC_UNEXPECTED_TOKEN_FOUND = "36000";
    
    @Cause("Mismatching parentheses.")
    @Action("Examine the expression and ensure that open parentheses\n" + "   ** match up with closing parentheses.")
    public static final String EXC_MISMATCHING_PARENTHESES = "36001";

    @Cause("Invalid method call.  After a method parameter, ',' or\n" + "   ** ')' is expected, but neither was found.")
    @Action("Examine the expression and correct method invocation.")
    public static final String EXC_INVALID_METHOD_CALL = "36002";

    @Cause("Expecting a token.  The expression string was terminated\n" +"   ** unexpectedly.")
    @Action("Examine the expression and ensure that the expression\n" + "   ** does not end unexpectedly.")
    public static final String EXC_NO_TOKEN_FOUND = "36003";

    @Cause("Mismatching square brackets.")
    @Action("Examine the expression and ensure that open square\n" + "   ** brackets (for array index) match up with closing brackets.")
    public static final String EXC_MISMATCHING_BRACKETS = "36004";

    /**
     * The matching pattern puts the missing variable's name into {0}.
     */
    @Cause("Variable not found.")
    @Action(" Examine the expression and ensure that the\n" + "   ** variable name is correct.")
    public static final String EXC_VAR_NOT_FOUND = "36005";

    /**
     * The matching pattern takes the source value as {0} and the target as {1}.
     */
    @Cause("Cannot convert data.")
    @Action("Cannot convert data from one class to another.\n" + "   ** Examine the expression and ensure that the data assignment does\n" + "   ** not cause incompatible conversion of data.")
    public static final String EXC_CANNOT_CONVERT_DATA = "36006";
    
    @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
    @Action("Examine the operation ID and correct the expression\n" + "   ** so that the invalid binary operation is not attempted on strings.\n" + "   ** The expression runtime only recognizes addition as a valid binary\n" + "   ** operation between two strings.")
    public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";
    
    /**
     * The matching pattern puts the token found where AND was expected into {0}.
     */
    @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
    @Action("Take a look at the expression string.  The correct\n" + " syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n" + " The expression parser could not find the AND keyword.  Correct\n" +
           " the expression.")
    public static final String EXC_NO_AND_FOR_BETWEEN = "36008";

    static {
        // Runs once, when the class is initialized. The line is printed only while diagnostics are
        // on, so a normal load prints nothing.
        if (Diagnostic.isOn()) {
            Diagnostic.println("ExprMessageBundle (language base) being initialized");
        }
    }

    /**
     * Each row is a two-element {key, pattern} pair. The trailing comma after the last row is
     * legal in a Java array initializer and adds no empty row. In the method-call entry, \" is a
     * Java escape that yields a literal double quote around the comma and the parenthesis.
     */
    private static final Object[][] sMessageStrings = {
        
        {
          MSG_TOKEN_LOCATION,
          "Γραμμή έναρξης={0} θέση={1}, γραμμή τέλους={2} θέση={3}, συμβολοσειρά={4} για το σύμβολο"
        },
        
        {

          EXC_UNEXPECTED_TOKEN_FOUND,
          "Βρέθηκε ένα μη αναμενόμενο σύμβολο έκφρασης."
        },
        {
          EXC_MISMATCHING_PARENTHESES,
          "Βρέθηκε ασυμφωνία παρενθέσεων."
        },
        {
          EXC_INVALID_METHOD_CALL,
          "Ο προσδιορισμός κλήσης μεθόδου δεν είναι έγκυρος. Αναμένεται \",\" ή \")\"."
        },
        {
          EXC_NO_TOKEN_FOUND,
          "Δεν βρέθηκε σύμβολο έκφρασης."
        },
        {
          EXC_MISMATCHING_BRACKETS,
          "Βρέθηκε ασυμφωνία αγκυλών. Καθορίστηκε μη αποδεκτό ευρετήριο πίνακα."
        },
        {
          EXC_VAR_NOT_FOUND,
          "Η μεταβλητή {0} δεν βρέθηκε."
        },
        {
          EXC_CANNOT_CONVERT_DATA,
          "δεν είναι δυνατή η μετατροπή του {0} σε {1}"
        },
        {
          EXC_INVALID_BINARY_OPS_FOR_STRINGS,
          "Η λειτουργία δυαδικής μορφής {0} δεν είναι έγκυρη για συμβολοσειρές."
        },
        {
          EXC_NO_AND_FOR_BETWEEN,
          "Δεν είναι δυνατή η εύρεση του διαχωριστικού AND για τον τελεστή BETWEEN. Αντί αυτού, βρέθηκε το σύμβολο {0}."
        },
    };

    /**
     * Returns the same static array on every call rather than a copy, so a change made through the
     * returned reference would be seen by every later lookup.
     */
    @Override
    public Object[][] getContents()
    {
        return sMessageStrings;
    }
}
