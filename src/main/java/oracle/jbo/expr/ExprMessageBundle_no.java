/*
 * Provides the Norwegian texts for the expression-language error codes; the _no suffix follows the
 * ResourceBundle locale naming rule. The static block runs once, when the class is initialized. It
 * writes an optional Diagnostic line, then builds one array of ten rows, each pairing a
 * numeric-string key constant with its text. getContents returns that array. The @Cause and
 * @Action annotations on the constants keep English explanations.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_no extends CheckedListResourceBundle {
    public static final String MSG_TOKEN_LOCATION = "13500";
    @Cause("Unexpected token found.")
    @Action("Found an unexpected expression token.  Make sure that\n   ** the words are spelled correctly and that the expression makes sense.")
    public static final String EXC_UNEXPECTED_TOKEN_FOUND = "36000";
    @Cause("Mismatching parentheses.")
    @Action("Examine the expression and ensure that open parentheses\n   ** match up with closing parentheses.")
    public static final String EXC_MISMATCHING_PARENTHESES = "36001";
    /**
     * Here the Norwegian text writes the expected comma and parenthesis bare, with no quotes. In a
     * MessageFormat pattern neither character is special, so both print as written.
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
     * The text for this code puts the missing variable's name in {0}.
     */
    @Cause("Variable not found.")
    @Action(" Examine the expression and ensure that the\n   ** variable name is correct.")
    public static final String EXC_VAR_NOT_FOUND = "36005";
    /**
     * The text for this code converts {0} to {1}, source first and target second.
     */
    @Cause("Cannot convert data.")
    @Action("Cannot convert data from one class to another.\n   ** Examine the expression and ensure that the data assignment does\n   ** not cause incompatible conversion of data.")
    public static final String EXC_CANNOT_CONVERT_DATA = "36006";
    @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
    @Action("Examine the operation ID and correct the expression\n   ** so that the invalid binary operation is not attempted on strings.\n   ** The expression runtime only recognizes addition as a valid binary\n   ** operation between two strings.")
    public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";
    /**
     * The text for this code shows, through {0}, the symbol found where AND was expected.
     */
    @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
    @Action("Take a look at the expression string.  The correct\n syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n The expression parser could not find the AND keyword.  Correct\n the expression.")
    public static final String EXC_NO_AND_FOR_BETWEEN = "36008";
    /**
     * Final, so the static block must assign it exactly once.
     */
    private static final Object[][] sMessageStrings;

    /**
     * Returns the shared static array itself. Changes made by any caller would be seen by every
     * instance.
     */
    @Override
    public Object[][] getContents() {
        return sMessageStrings;
    }

    static {
        // The guard means the log line is written only while diagnostics are on.
        if (Diagnostic.isOn()) {
            Diagnostic.println("ExprMessageBundle (language base) being initialized");
        }

        // With the arguments 1, 4, 1, 9 and "x y", MessageFormat would render the first row as
        // "Symbol - startlinje=1 pos=4, sluttlinje=1 pos=9, streng=x y". Keys come from the
        // constants above.
        sMessageStrings =
                new Object[][] {
                                {
                                 MSG_TOKEN_LOCATION, "Symbol - startlinje={0} pos={1}, sluttlinje={2} pos={3}, streng={4}"},
                                {
                                 EXC_UNEXPECTED_TOKEN_FOUND, "Fant et uventet uttrykkssymbol."},
                                {
                                 EXC_MISMATCHING_PARENTHESES, "Fant parenteser med manglende samsvar."},
                                {
                                 EXC_INVALID_METHOD_CALL, "Metodekallspesifikasjonen er ugyldig. , eller ) forventes."},
                                {
                                 EXC_NO_TOKEN_FOUND, "Finner ikke et uttrykkssymbol."},
                                {
                                 EXC_MISMATCHING_BRACKETS, "Fant hakeparenteser med manglende samsvar. Det er angitt en ugyldig matriseindeks."},
                                {
                                 EXC_VAR_NOT_FOUND, "Finner ikke variabelen {0}."},
                                {
                                 EXC_CANNOT_CONVERT_DATA, "kan ikke konvertere {0} til {1}"},
                                {
                                 EXC_INVALID_BINARY_OPS_FOR_STRINGS, "Binæroperasjonen {0} er ugyldig for strenger."},
                                {
                                 EXC_NO_AND_FOR_BETWEEN, "Finner ikke AND-skilletegnet for en BETWEEN-operator. Finner symbolet {0} i stedet."}
                };
    }


}
