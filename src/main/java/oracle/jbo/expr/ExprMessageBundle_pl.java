/*
 * Provides the Polish texts for the expression-language error codes; the _pl suffix follows the
 * ResourceBundle locale naming rule. The static block runs once, at class initialization. It logs
 * through Diagnostic when that is enabled, then fills one array of ten rows that pair the key
 * constants with their texts. Non-ASCII letters are written as Unicode escapes. getContents
 * returns that array. The @Cause and @Action annotations on each constant stay in English.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_pl extends CheckedListResourceBundle {
    public static final String MSG_TOKEN_LOCATION = "13500";
    @Cause("Unexpected token found.")
    @Action("Found an unexpected expression token.  Make sure that\n   ** the words are spelled correctly and that the expression makes sense.")
    public static final String EXC_UNEXPECTED_TOKEN_FOUND = "36000";
    @Cause("Mismatching parentheses.")
    @Action("Examine the expression and ensure that open parentheses\n   ** match up with closing parentheses.")
    public static final String EXC_MISMATCHING_PARENTHESES = "36001";
    /**
     * The Polish text for this key quotes the expected comma and parenthesis with escaped double
     * quotes. MessageFormat does not treat double quotes as special, so they appear as written.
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
     * The text for this code reports the missing variable through {0}.
     */
    @Cause("Variable not found.")
    @Action(" Examine the expression and ensure that the\n   ** variable name is correct.")
    public static final String EXC_VAR_NOT_FOUND = "36005";
    /**
     * The text for this code wraps {0} and {1} in double quotes, so the source and target print
     * quoted. A single quote there would act as a MessageFormat quote instead.
     */
    @Cause("Cannot convert data.")
    @Action("Cannot convert data from one class to another.\n   ** Examine the expression and ensure that the data assignment does\n   ** not cause incompatible conversion of data.")
    public static final String EXC_CANNOT_CONVERT_DATA = "36006";
    @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
    @Action("Examine the operation ID and correct the expression\n   ** so that the invalid binary operation is not attempted on strings.\n   ** The expression runtime only recognizes addition as a valid binary\n   ** operation between two strings.")
    public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";
    /**
     * The text for this code names, in {0}, the token found in place of AND.
     */
    @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
    @Action("Take a look at the expression string.  The correct\n syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n The expression parser could not find the AND keyword.  Correct\n the expression.")
    public static final String EXC_NO_AND_FOR_BETWEEN = "36008";
    /**
     * Final, so the static block must assign it exactly once.
     */
    private static final Object[][] sMessageStrings;

    /**
     * Returns the one shared static array; it is not copied per call or per instance.
     */
    @Override
    public Object[][] getContents() {
        return sMessageStrings;
    }

    static {
        // The log line is printed only while diagnostics are on.
        if (Diagnostic.isOn()) {
            Diagnostic.println("ExprMessageBundle (language base) being initialized");
        }

        // With the arguments 2, 1, 2, 6 and "abc", MessageFormat would render the first row as
        // "Token: linia początkowa=2 pozycja=1, linia końcowa=2 pozycja=6, napis=abc". Each key
        // comes from a constant above.
        sMessageStrings =
                new Object[][] {
                                {
                                 MSG_TOKEN_LOCATION, "Token: linia pocz\u0105tkowa={0} pozycja={1}, linia ko\u0144cowa={2} pozycja={3}, napis={4}"},
                                {
                                 EXC_UNEXPECTED_TOKEN_FOUND, "Wykryto nieoczekiwany token wyra\u017cenia."},
                                {
                                 EXC_MISMATCHING_PARENTHESES, "Wykryto niezgodne nawiasy."},
                                {
                                 EXC_INVALID_METHOD_CALL, "Specyfikacja wywo\u0142ania metody jest niepoprawna. Oczekiwano \",\" lub \")\"."},
                                {
                                 EXC_NO_TOKEN_FOUND, "Nie znaleziono tokenu wyra\u017cenia."},
                                {
                                 EXC_MISMATCHING_BRACKETS, "Wykryto niezgodne nawiasy kwadratowe. Podano niepoprawny indeks tablicy."},
                                {
                                 EXC_VAR_NOT_FOUND, "Nie znaleziono zmiennej {0}."},
                                {
                                 EXC_CANNOT_CONVERT_DATA, "nie mo\u017cna przekszta\u0142ci\u0107 \"{0}\" w \"{1}\""},
                                {
                                 EXC_INVALID_BINARY_OPS_FOR_STRINGS, "Operacja dwustronna {0} jest niepoprawna dla napis\u00f3w."},
                                {
                                 EXC_NO_AND_FOR_BETWEEN, "Nie znaleziono separatora AND dla operatora BETWEEN. Zamiast niego wykryto token {0}."}
                };
    }


}
