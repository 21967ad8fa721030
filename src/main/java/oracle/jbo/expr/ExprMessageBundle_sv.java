/*
 * Holds one language's texts for the expression-parser error keys, stored as key and message pairs
 * in a static two-dimensional array. The public String constants give callers named access to
 * those keys, and the messages carry numbered placeholders that are filled with caller arguments
 * when a message is formatted. The array is created during class loading, and every call to
 * getContents returns it unchanged.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

/*
**
**  Swedish language message bundle for expression messages.
*/

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_sv extends CheckedListResourceBundle
{

  /**
   * Names the key whose text reports where a token begins and ends; the matching row expects five
   * arguments, for {0} to {4}.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";
  /**
   * The annotations only describe the cause and remedy in English; the runtime text for this key
   * comes from the row in sMessageStrings whose first element is the same string.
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
   * Two arguments are needed for this key, the first going into {0} and the second into {1} of the
   * row text.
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
   * Every one of the ten constants has a row here with an equal key, and no key appears twice. The
   * trailing blank line inside the initializer has no effect on the array's contents.
   */
  private static final Object[][] sMessageStrings =
    new Object[][]{
      { "13500",
        "Igenk\u00e4nningstecknets startrad={0} pos={1}, slutrad={2} pos={3}, str\u00e4ng={4}" },
      { "36000", "Ett ov\u00e4ntat uttryckstecken har hittats." },
      { "36001", "Inkompatibla parenteser har hittats." },
      { "36002", "Specificeringen av metodanrop \u00e4r ogiltig. \",\" eller \")\" f\u00f6rv\u00e4ntades." },
      { "36003", "Ett uttryckstecken kan inte hittas." },
      { "36004",
        "Inkompatibla hakparenteser har hittats. Ett ogiltigt uppst\u00e4llningindex har angetts." },
      { "36005", "Variabeln {0} kan inte hittas." },
      { "36006", "kan inte konvertera {0} till {1}" },
      { "36007", "Den bin\u00e4ra ber\u00e4kningen {0} \u00e4r ogiltig f\u00f6r str\u00e4ngar." },
      { "36008",
        "AND-avgr\u00e4nsaren f\u00f6r en BETWEEN-operator kan inte hittas. Ist\u00e4llet hittades igenk\u00e4nningstecknet {0}." }

    };


  // This is the main initialization routine.
  static
  {
    // Executed a single time during class initialization; output appears only when
    // Diagnostic.isOn() is true.
    if (Diagnostic.isOn()) // only print diagnostics if requested
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
  } // end of static initialization code


  /**
   * The public no-argument form allows instantiation by reflection, and the body only delegates to
   * the superclass.
   */
  public ExprMessageBundle_sv()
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
    // The same array object is returned each time, without copying, so its rows must not be
    // modified by callers.
    return sMessageStrings;
  }

}
