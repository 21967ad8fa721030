/*
 * Provides the Dutch texts for the expression-language error codes; the _nl suffix follows the
 * ResourceBundle locale naming rule. The static block runs once during class initialization. It
 * logs through Diagnostic when that is on, then builds one array of ten rows, each a key constant
 * paired with a message text. getContents returns that same array. The @Cause and @Action
 * annotations on the constants hold English explanations.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_nl extends CheckedListResourceBundle {
    public static final String MSG_TOKEN_LOCATION = "13500";
    @Cause("Unexpected token found.")
    @Action("Found an unexpected expression token.  Make sure that\n   ** the words are spelled correctly and that the expression makes sense.")
    public static final String EXC_UNEXPECTED_TOKEN_FOUND = "36000";
    @Cause("Mismatching parentheses.")
    @Action("Examine the expression and ensure that open parentheses\n   ** match up with closing parentheses.")
    public static final String EXC_MISMATCHING_PARENTHESES = "36001";
    /**
     * The Dutch text for this key quotes the expected comma and parenthesis with escaped double
     * quotes. These quotes are not special in MessageFormat, so they appear in the output as is.
     */
    @Cause("Invalid method call.  After a method parameter, ',' or\n   ** ')' is expected, but neither was found.")
    @Action("Examine the expression and correct method invocation.")
    public static final String EXC_INVALID_METHOD_CALL = "36002";
    @Cause("Expecting a token.  The expression string was terminated\n   ** unexpectedly.")
    @Action("Examine the expression and ensure that the expression\n   ** does not end unexpectedly.")
    public static final String EXC_NO_TOKEN_FOUND = "36003";
    @Cause("Mismatching square brackets.")
    @Action("Examine the expression and ensure that open square\n   ** brackets (for array index) match up with closing brackets.")
    public static final String EXC_MISMATCHING_BRACKETS = "36004";
    /**
     * The text for this code names the missing variable through {0}.
     */
    @Cause("Variable not found.")
    @Action(" Examine the expression and ensure that the\n   ** variable name is correct.")
    public static final String EXC_VAR_NOT_FOUND = "36005";
    /**
     * The text for this code is "{0} kan niet worden geconverteerd naar {1}": {0} is the source
     * and {1} the target.
     */
    @Cause("Cannot convert data.")
    @Action("Cannot convert data from one class to another.\n   ** Examine the expression and ensure that the data assignment does\n   ** not cause incompatible conversion of data.")
    public static final String EXC_CANNOT_CONVERT_DATA = "36006";
    @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
    @Action("Examine the operation ID and correct the expression\n   ** so that the invalid binary operation is not attempted on strings.\n   ** The expression runtime only recognizes addition as a valid binary\n   ** operation between two strings.")
    public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";
    /**
     * The text for this code reports, in {0}, the token the parser found instead of AND.
     */
    @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
    @Action("Take a look at the expression string.  The correct\n syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n The expression parser could not find the AND keyword.  Correct\n the expression.")
    public static final String EXC_NO_AND_FOR_BETWEEN = "36008";
    /**
     * Final and set exactly once, by the static block below.
     */
    private static final Object[][] sMessageStrings;

    /**
     * Returns the shared array directly, so all instances read the same rows.
     */
    @Override
    public Object[][] getContents() {
        return sMessageStrings;
    }

    static {
        // The println runs only while Diagnostic reports it is on.
        if (Diagnostic.isOn()) {
            Diagnostic.println("ExprMessageBundle (language base) being initialized");
        }

        // Formatted with MessageFormat and the arguments 3, 7, 3, 12 and "a+b", the first row
        // gives "Beginregel token=3 pos=7, eindregel=3 pos=12, string=a+b". Placeholder numbers
        // must match the argument order used for each key.
        sMessageStrings =
                new Object[][] {
                                {
                                 MSG_TOKEN_LOCATION, "Beginregel token={0} pos={1}, eindregel={2} pos={3}, string={4}"},
                                {
                                 EXC_UNEXPECTED_TOKEN_FOUND, "Er is een onverwacht uitdrukkingstoken aangetroffen."},
                                {
                                 EXC_MISMATCHING_PARENTHESES, "Niet-overeenkomende haakjes gevonden."},
                                {
                                 EXC_INVALID_METHOD_CALL, "De methodeaanroepspecificatie is ongeldig. Verwacht werd \",\" of \")\"."},
                                {
                                 EXC_NO_TOKEN_FOUND, "Een uitdrukkingstoken is niet gevonden."},
                                {
                                 EXC_MISMATCHING_BRACKETS, "Niet-overeenkomende vierkante haakjes gevonden. Er is een ongeldige array-index opgegeven."},
                                {
                                 EXC_VAR_NOT_FOUND, "Variabele {0} is niet gevonden."},
                                {
                                 EXC_CANNOT_CONVERT_DATA, "{0} kan niet worden geconverteerd naar {1}."},
                                {
                                 EXC_INVALID_BINARY_OPS_FOR_STRINGS, "Binaire bewerking {0} is ongeldig voor strings."},
                                {
                                 EXC_NO_AND_FOR_BETWEEN, "Het AND-scheidingsteken voor een BETWEEN-operator kan niet worden gevonden. In plaats daarvan is token {0} gevonden."}
                };
    }


}
