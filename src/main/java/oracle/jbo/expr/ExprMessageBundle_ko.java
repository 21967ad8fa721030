/*
 * Supplies the Korean texts for the expression-language error codes; under the ResourceBundle
 * suffix convention, the _ko name selects this class for Korean locales. Class initialization runs
 * the static block once. That block optionally writes a Diagnostic line, then builds a single
 * array of ten key-and-text rows keyed by the numeric-string constants declared here. getContents
 * returns that array unchanged on every call. The constants carry @Cause and @Action annotations
 * whose explanations stay in English.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_ko extends CheckedListResourceBundle {
    public static final String MSG_TOKEN_LOCATION = "13500";
    @Cause("Unexpected token found.")
    @Action("Found an unexpected expression token.  Make sure that\n   ** the words are spelled correctly and that the expression makes sense.")
    public static final String EXC_UNEXPECTED_TOKEN_FOUND = "36000";
    @Cause("Mismatching parentheses.")
    @Action("Examine the expression and ensure that open parentheses\n   ** match up with closing parentheses.")
    public static final String EXC_MISMATCHING_PARENTHESES = "36001";
    /**
     * The Korean text for this key puts the expected comma and closing parenthesis inside escaped
     * double quotes. Double quotes have no special role in a MessageFormat pattern, so they pass
     * through as written.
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
     * The text for this code has a single placeholder, {0}, for the missing variable.
     */
    @Cause("Variable not found.")
    @Action(" Examine the expression and ensure that the\n   ** variable name is correct.")
    public static final String EXC_VAR_NOT_FOUND = "36005";
    /**
     * The text for this code takes two arguments, {0} and {1}, for the value and the class it
     * could not be converted to.
     */
    @Cause("Cannot convert data.")
    @Action("Cannot convert data from one class to another.\n   ** Examine the expression and ensure that the data assignment does\n   ** not cause incompatible conversion of data.")
    public static final String EXC_CANNOT_CONVERT_DATA = "36006";
    /**
     * The text for this code has one placeholder, {0}, for the binary operation that strings do
     * not allow.
     */
    @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
    @Action("Examine the operation ID and correct the expression\n   ** so that the invalid binary operation is not attempted on strings.\n   ** The expression runtime only recognizes addition as a valid binary\n   ** operation between two strings.")
    public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";
    /**
     * The text for this code has one placeholder, {0}, for the token found in place of AND.
     */
    @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
    @Action("Take a look at the expression string.  The correct\n syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n The expression parser could not find the AND keyword.  Correct\n the expression.")
    public static final String EXC_NO_AND_FOR_BETWEEN = "36008";
    /**
     * Assigned once in the static block. Because the field is final, a second assignment there
     * would not compile.
     */
    private static final Object[][] sMessageStrings;

    /**
     * Hands out the shared static table, not a copy. Each call on any instance sees the same ten
     * rows.
     */
    @Override
    public Object[][] getContents() {
        return sMessageStrings;
    }

    static {
        // The isOn guard keeps the println from running unless diagnostics are enabled. The
        // message text matches the one in the other locale classes.
        if (Diagnostic.isOn()) {
            Diagnostic.println("ExprMessageBundle (language base) being initialized");
        }

        // Rows pair each key constant with its Korean text. The constants provide the keys, so a
        // key value changed above is picked up here automatically. Each message text has to keep
        // its placeholder numbers aligned with the arguments passed for that key.
        sMessageStrings =
                new Object[][] {
                                {
                                 MSG_TOKEN_LOCATION, "\ud1a0\ud070 \uc2dc\uc791 \ud589={0} \uc704\uce58={1}, \ub9c8\uc9c0\ub9c9 \ud589={2} \uc704\uce58={3}, \ubb38\uc790\uc5f4={4}"},
                                {
                                 EXC_UNEXPECTED_TOKEN_FOUND, "\uc608\uc0c1\uce58 \uc54a\uc740 \ud45c\ud604\uc2dd \ud1a0\ud070\uc774 \ubc1c\uacac\ub418\uc5c8\uc2b5\ub2c8\ub2e4."},
                                {
                                 EXC_MISMATCHING_PARENTHESES, "\uc9dd\uc774 \ub9de\uc9c0 \uc54a\ub294 \uad04\ud638\uac00 \ubc1c\uacac\ub418\uc5c8\uc2b5\ub2c8\ub2e4."},
                                {
                                 EXC_INVALID_METHOD_CALL, "\ubd80\uc801\ud569\ud55c \uba54\uc18c\ub4dc \ud638\ucd9c\uc774 \uc9c0\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \",\" \ub610\ub294 \")\"\uac00 \ud544\uc694\ud569\ub2c8\ub2e4."},
                                {
                                 EXC_NO_TOKEN_FOUND, "\ud45c\ud604\uc2dd \ud1a0\ud070\uc744 \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
                                {
                                 EXC_MISMATCHING_BRACKETS, "\uc9dd\uc774 \ub9de\uc9c0 \uc54a\ub294 \ub300\uad04\ud638\uac00 \ubc1c\uacac\ub418\uc5c8\uc2b5\ub2c8\ub2e4. \ubd80\uc801\ud569\ud55c \ubc30\uc5f4 \uc778\ub371\uc2a4\uac00 \uc9c0\uc815\ub418\uc5c8\uc2b5\ub2c8\ub2e4."},
                                {
                                 EXC_VAR_NOT_FOUND, "{0} \ubcc0\uc218\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
                                {
                                 EXC_CANNOT_CONVERT_DATA, "{0}\uc744(\ub97c) {1}(\uc73c)\ub85c \ubcc0\ud658\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4."},
                                {
                                 EXC_INVALID_BINARY_OPS_FOR_STRINGS, "\ubc14\uc774\ub108\ub9ac \uc791\uc5c5 {0}\uc740(\ub294) \ubb38\uc790\uc5f4\uc5d0 \ubd80\uc801\ud569\ud569\ub2c8\ub2e4."},
                                {
                                 EXC_NO_AND_FOR_BETWEEN, "BETWEEN \uc5f0\uc0b0\uc790\uc5d0 \ub300\ud55c AND \uad6c\ubd84 \uae30\ud638\ub97c \ucc3e\uc744 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4. \ub300\uc2e0 {0} \ud1a0\ud070\uc774 \ubc1c\uacac\ub418\uc5c8\uc2b5\ub2c8\ub2e4."}
                };
    }


}
