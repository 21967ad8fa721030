/*
 * Holds the Japanese texts for the expression-language error codes; under the standard
 * ResourceBundle naming rule, the _ja suffix selects this class for Japanese locales. A static
 * block runs once, when the class is initialized. It may log through Diagnostic, then fills one
 * shared array whose ten rows each pair a key constant declared above with its text. getContents
 * hands back that array, so every key constant needs a matching row to have text here. The @Cause
 * and @Action annotations keep English explanations beside each error code.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_ja extends CheckedListResourceBundle {
    public static final String MSG_TOKEN_LOCATION = "13500";
    @Cause("Unexpected token found.")
    @Action("Found an unexpected expression token.  Make sure that\n   ** the words are spelled correctly and that the expression makes sense.")
    public static final String EXC_UNEXPECTED_TOKEN_FOUND = "36000";
    @Cause("Mismatching parentheses.")
    @Action("Examine the expression and ensure that open parentheses\n   ** match up with closing parentheses.")
    public static final String EXC_MISMATCHING_PARENTHESES = "36001";
    /**
     * The text for this code shows the two expected characters inside escaped double quotes. In a
     * java.text.MessageFormat pattern only single quotes are special, so these quotes print as
     * they stand if the text is formatted that way.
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
     * The text for this code has one placeholder, {0}, which takes the variable name.
     */
    @Cause("Variable not found.")
    @Action(" Examine the expression and ensure that the\n   ** variable name is correct.")
    public static final String EXC_VAR_NOT_FOUND = "36005";
    /**
     * The text for this code has two placeholders: {0} for what is converted and {1} for the class
     * it cannot become.
     */
    @Cause("Cannot convert data.")
    @Action("Cannot convert data from one class to another.\n   ** Examine the expression and ensure that the data assignment does\n   ** not cause incompatible conversion of data.")
    public static final String EXC_CANNOT_CONVERT_DATA = "36006";
    @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
    @Action("Examine the operation ID and correct the expression\n   ** so that the invalid binary operation is not attempted on strings.\n   ** The expression runtime only recognizes addition as a valid binary\n   ** operation between two strings.")
    public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";
    /**
     * The text for this code has one placeholder, {0}, for the token the parser met where AND
     * should have been.
     */
    @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
    @Action("Take a look at the expression string.  The correct\n syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n The expression parser could not find the AND keyword.  Correct\n the expression.")
    public static final String EXC_NO_AND_FOR_BETWEEN = "36008";
    /**
     * Declared final without a value, so the static block below must assign it exactly once. The
     * class is fully initialized before getContents can run.
     */
    private static final Object[][] sMessageStrings;

    /**
     * Returns the one static array itself, not a copy, so every instance of this bundle shares the
     * same rows.
     */
    @Override
    public Object[][] getContents() {
        return sMessageStrings;
    }

    static {
        // Testing isOn first skips the println when diagnostics are off. The logged wording is
        // fixed and does not name the locale.
        if (Diagnostic.isOn()) {
            Diagnostic.println("ExprMessageBundle (language base) being initialized");
        }

        // Each inner array is a key-and-text pair whose key is one of the constants above. If a
        // constant's value changes, its text moves to the new key with no edit here. The keys used
        // for messages with arguments must keep the same placeholder numbers as the other locale
        // tables.
        sMessageStrings =
                new Object[][] {
                                {
                                 MSG_TOKEN_LOCATION, "\u30C8\u30FC\u30AF\u30F3\u958B\u59CB\u884C={0} \u4F4D\u7F6E={1}\u3001\u7D42\u4E86\u884C={2} \u4F4D\u7F6E={3}\u3001\u6587\u5B57\u5217={4}"},
                                {
                                 EXC_UNEXPECTED_TOKEN_FOUND, "\u4e88\u671f\u3057\u306a\u3044\u5f0f\u30c8\u30fc\u30af\u30f3\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f\u3002"},
                                {
                                 EXC_MISMATCHING_PARENTHESES, "\u30ab\u30c3\u30b3\u306e\u4e0d\u4e00\u81f4\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f\u3002"},
                                {
                                 EXC_INVALID_METHOD_CALL, "\u30e1\u30bd\u30c3\u30c9\u30fb\u30b3\u30fc\u30eb\u6307\u5b9a\u304c\u7121\u52b9\u3067\u3059\u3002\",\"\u307e\u305f\u306f\")\"\u304c\u5fc5\u8981\u3067\u3059\u3002"},
                                {
                                 EXC_NO_TOKEN_FOUND, "\u5f0f\u30c8\u30fc\u30af\u30f3\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002"},
                                {
                                 EXC_MISMATCHING_BRACKETS, "\u89d2\u30ab\u30c3\u30b3\u306e\u4e0d\u4e00\u81f4\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f\u3002\u7121\u52b9\u306a\u914d\u5217\u7d22\u5f15\u304c\u6307\u5b9a\u3055\u308c\u3066\u3044\u307e\u3059\u3002"},
                                {
                                 EXC_VAR_NOT_FOUND, "\u5909\u6570{0}\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002"},
                                {
                                 EXC_CANNOT_CONVERT_DATA, "{0}\u3092{1}\u306b\u5909\u63db\u3067\u304d\u307e\u305b\u3093"},
                                {
                                 EXC_INVALID_BINARY_OPS_FOR_STRINGS, "\u30d0\u30a4\u30ca\u30ea\u64cd\u4f5c{0}\u306f\u6587\u5b57\u5217\u306b\u306f\u7121\u52b9\u3067\u3059\u3002"},
                                {
                                 EXC_NO_AND_FOR_BETWEEN, "BETWEEN\u6f14\u7b97\u5b50\u306eAND\u30bb\u30d1\u30ec\u30fc\u30bf\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002\u304b\u308f\u308a\u306b\u30c8\u30fc\u30af\u30f3{0}\u304c\u898b\u3064\u304b\u308a\u307e\u3057\u305f\u3002"}
                };
    }


}
