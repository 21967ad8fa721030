/*
 * Provides localized texts for expression-parser errors as an array of key and message rows, with
 * public constants that spell out each key for callers. An error is reported by choosing a
 * constant, finding the row with the same key, and substituting the caller's arguments into the
 * row's placeholders {0}, {1} and so on. The table is set up once at class load, and getContents
 * always returns that one shared array.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

/*
**
**  Turkish language message bundle for expression messages.
*/

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_tr extends CheckedListResourceBundle
{

  /**
   * Key of the token position message, whose row has five placeholders, {0} through {4}; the
   * arguments are consumed in that numeric order.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";
  /**
   * The English text in Cause and Action describes the error and its remedy. The value of the
   * constant below is the key, and it must equal the first element of one row in sMessageStrings.
   */
  @Cause("Unexpected token found.")
  @Action("Found an unexpected expression token.  Make sure that\n   ** the words are spelled correctly and that the expression makes sense.")
  public static final String EXC_UNEXPECTED_TOKEN_FOUND = "36000";
  @Cause("Mismatching parentheses.")
  @Action("Examine the expression and ensure that open parentheses\n   ** match up with closing parentheses.")
  public static final String EXC_MISMATCHING_PARENTHESES = "36001";
  @Cause("Invalid method call.  After a method parameter, ',' or\n   ** ')' is expected, but neither was found.")
  @Action("Examine the expression and correct method invocation.")
  public static final String EXC_INVALID_METHOD_CALL = "36002";
  @Cause("Expecting a token.  The expression string was terminated\n   ** unexpectedly.")
  @Action("Examine the expression and ensure that the expression\n   ** does not end unexpectedly.")
  public static final String EXC_NO_TOKEN_FOUND = "36003";
  @Cause("Mismatching square brackets.")
  @Action("Examine the expression and ensure that open square\n   ** brackets (for array index) match up with closing brackets.")
  public static final String EXC_MISMATCHING_BRACKETS = "36004";
  @Cause("Variable not found.")
  @Action(" Examine the expression and ensure that the\n   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND = "36005";
  /**
   * Its row uses {0} and {1}, so callers pass exactly two arguments for this key.
   */
  @Cause("Cannot convert data.")
  @Action("Cannot convert data from one class to another.\n   ** Examine the expression and ensure that the data assignment does\n   ** not cause incompatible conversion of data.")
  public static final String EXC_CANNOT_CONVERT_DATA = "36006";
  @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
  @Action("Examine the operation ID and correct the expression\n   ** so that the invalid binary operation is not attempted on strings.\n   ** The expression runtime only recognizes addition as a valid binary\n   ** operation between two strings.")
  public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";
  @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
  @Action("Take a look at the expression string.  The correct\n syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n The expression parser could not find the AND keyword.  Correct\n the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN = "36008";
  /**
   * Ten rows pair the keys 13500 and 36000 through 36008 with their texts, so every constant above
   * has one row. Adding a key means adding both a constant and a row with an identical key string.
   */
  private static final Object[][] sMessageStrings =
    new Object[][]{
      { "13500", "Token begin line={0} pos={1}, end line={2} pos={3}, string={4}" },
      { "36000", "Beklenmeyen bir ifade belirteci bulundu." },
      { "36001", "E\u015fle\u015fmeyen parantezler bulundu." },
      { "36002", "Y\u00f6ntem \u00e7a\u011f\u0131rma belirtimi ge\u00e7ersiz. \",\" veya \")\" bekleniyor." },
      { "36003", "\u0130fade belirteci bulunamad\u0131." },
      { "36004",
        "E\u015fle\u015fmeyen k\u00f6\u015feli parantezler bulundu. Ge\u00e7ersiz bir dizi dizini belirlendi." },
      { "36005", "{0} de\u011fi\u015fkeni bulunamad\u0131." },
      { "36006", "{0} de\u011feri {1} de\u011ferine d\u00f6n\u00fc\u015ft\u00fcr\u00fclemiyor" },
      { "36007", "{0} ikili i\u015flemi dizeler i\u00e7in ge\u00e7ersiz." },
      { "36008",
        "Bir BETWEEN i\u015fleci i\u00e7in AND ay\u0131r\u0131c\u0131 bulunam\u0131yor. Onun yerine {0} belirteci bulundu." }
    };


  // This is the main initialization routine.
  static
  {
    // Runs only once, during class initialization, and writes its line only when Diagnostic.isOn()
    // answers true.
    if (Diagnostic.isOn()) // only print diagnostics if requested
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
  } // end of static initialization code


  /**
   * No-argument and public, so the class can be instantiated by name through reflection; the body
   * only calls the superclass constructor.
   */
  public ExprMessageBundle_tr()
  {
    // Call the constructor of super class
    super();
  } // end of constructor

  /**
   * Returns the object array of message strings.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the static array directly; because it is not copied, any change a caller made to a
    // row would be seen by all later calls.
    return sMessageStrings;
  }

}
