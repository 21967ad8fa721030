/*
 * Maps each numeric expression-error key to a message text held in a static array, and exposes the
 * keys as public constants for the code that raises those errors. A caller picks a constant, and
 * that key selects the row whose text is returned. Placeholders in that text, written as a number
 * in braces, are then replaced by the caller's arguments in numeric order. The array is filled
 * when the class is initialized and never reassigned, and getContents returns the very same array
 * on each call.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

/*
**
**  Thai language message bundle for expression messages.
*/

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_th extends CheckedListResourceBundle
{

  /**
   * Key for the token position text; its row refers to {0}, {1}, {2}, {3} and {4}, so five
   * arguments are required.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";
  /**
   * The Cause and Action annotations supply English notes for the key below. Lookup itself depends
   * only on the constant's value, which must match the first element of a row in sMessageStrings.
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
  /**
   * The matching row has a single placeholder, {0}, so one argument is enough for this key.
   */
  @Cause("Variable not found.")
  @Action(" Examine the expression and ensure that the\n   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND = "36005";
  /**
   * This key's row refers to {0} and {1}, so the caller supplies two values in that order.
   */
  @Cause("Cannot convert data.")
  @Action("Cannot convert data from one class to another.\n   ** Examine the expression and ensure that the data assignment does\n   ** not cause incompatible conversion of data.")
  public static final String EXC_CANNOT_CONVERT_DATA = "36006";
  @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
  @Action("Examine the operation ID and correct the expression\n   ** so that the invalid binary operation is not attempted on strings.\n   ** The expression runtime only recognizes addition as a valid binary\n   ** operation between two strings.")
  public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";
  /**
   * The matching row contains only {0}, so one argument fills it.
   */
  @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
  @Action("Take a look at the expression string.  The correct\n syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n The expression parser could not find the AND keyword.  Correct\n the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN = "36008";
  /**
   * The message texts are written as Unicode escape sequences, each standing for one UTF-16
   * character. This keeps the source file ASCII, while the compiled strings hold the real
   * characters. The plain-text parts inside the escaped strings, such as the placeholders, the
   * quoted punctuation and the AND and BETWEEN words, are read as written. There are ten rows,
   * keyed 13500 and 36000 through 36008, one for each constant above, and a new message needs a
   * constant and a row that agree.
   */
  private static final Object[][] sMessageStrings =
    new Object[][]{
      { "13500",
        "\u0e1a\u0e23\u0e23\u0e17\u0e31\u0e14\u0e40\u0e23\u0e34\u0e48\u0e21\u0e15\u0e49\u0e19\u0e02\u0e2d\u0e07\u0e42\u0e17\u0e40\u0e04\u0e47\u0e19={0} \u0e15\u0e33\u0e41\u0e2b\u0e19\u0e48\u0e07={1}, \u0e1a\u0e23\u0e23\u0e17\u0e31\u0e14\u0e2a\u0e34\u0e49\u0e19\u0e2a\u0e38\u0e14={2} \u0e15\u0e33\u0e41\u0e2b\u0e19\u0e48\u0e07={3}, \u0e2a\u0e15\u0e23\u0e34\u0e07={4}" },
      { "36000",
        "\u0e1e\u0e1a\u0e42\u0e17\u0e40\u0e04\u0e47\u0e19\u0e02\u0e2d\u0e07\u0e40\u0e2d\u0e47\u0e01\u0e0b\u0e4c\u0e40\u0e1e\u0e23\u0e2a\u0e0a\u0e31\u0e19\u0e17\u0e35\u0e48\u0e44\u0e21\u0e48\u0e04\u0e32\u0e14\u0e2b\u0e21\u0e32\u0e22" },
      { "36001",
        "\u0e1e\u0e1a\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e2b\u0e21\u0e32\u0e22\u0e27\u0e07\u0e40\u0e25\u0e47\u0e1a\u0e17\u0e35\u0e48\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07" },
      { "36002",
        "\u0e01\u0e32\u0e23\u0e23\u0e30\u0e1a\u0e38\u0e01\u0e32\u0e23\u0e40\u0e23\u0e35\u0e22\u0e01\u0e40\u0e21\u0e17\u0e18\u0e2d\u0e14\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07 \u0e23\u0e30\u0e1a\u0e1a\u0e15\u0e49\u0e2d\u0e07\u0e01\u0e32\u0e23 \",\" \u0e2b\u0e23\u0e37\u0e2d \")\"" },
      { "36003",
        "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e42\u0e17\u0e40\u0e04\u0e47\u0e19\u0e02\u0e2d\u0e07\u0e40\u0e2d\u0e47\u0e01\u0e0b\u0e4c\u0e40\u0e1e\u0e23\u0e2a\u0e0a\u0e31\u0e19" },
      { "36004",
        "\u0e1e\u0e1a\u0e40\u0e04\u0e23\u0e37\u0e48\u0e2d\u0e07\u0e2b\u0e21\u0e32\u0e22\u0e27\u0e07\u0e40\u0e25\u0e47\u0e1a\u0e41\u0e1a\u0e1a\u0e40\u0e2b\u0e25\u0e35\u0e48\u0e22\u0e21\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07 \u0e21\u0e35\u0e01\u0e32\u0e23\u0e23\u0e30\u0e1a\u0e38\u0e14\u0e31\u0e0a\u0e19\u0e35\u0e2d\u0e32\u0e40\u0e23\u0e22\u0e4c\u0e17\u0e35\u0e48\u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07" },
      { "36005", "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e15\u0e31\u0e27\u0e41\u0e1b\u0e23 {0}" },
      { "36006",
        "\u0e44\u0e21\u0e48\u0e2a\u0e32\u0e21\u0e32\u0e23\u0e16\u0e41\u0e1b\u0e25\u0e07\u0e04\u0e48\u0e32 {0} \u0e40\u0e1b\u0e47\u0e19 {1}" },
      { "36007",
        "\u0e01\u0e32\u0e23\u0e17\u0e33\u0e07\u0e32\u0e19\u0e02\u0e2d\u0e07\u0e44\u0e1a\u0e19\u0e32\u0e23\u0e35 {0} \u0e44\u0e21\u0e48\u0e16\u0e39\u0e01\u0e15\u0e49\u0e2d\u0e07\u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e2a\u0e15\u0e23\u0e34\u0e07" },
      { "36008",
        "\u0e44\u0e21\u0e48\u0e1e\u0e1a\u0e15\u0e31\u0e27\u0e04\u0e31\u0e48\u0e19 AND \u0e2a\u0e33\u0e2b\u0e23\u0e31\u0e1a\u0e42\u0e2d\u0e40\u0e1b\u0e2d\u0e40\u0e23\u0e40\u0e15\u0e2d\u0e23\u0e4c BETWEEN \u0e41\u0e15\u0e48\u0e1e\u0e1a\u0e42\u0e17\u0e40\u0e04\u0e47\u0e19 {0} \u0e41\u0e17\u0e19" }
    };


  // This is the main initialization routine.
  static
  {
    // Executes once per class initialization and prints only while Diagnostic.isOn() returns true,
    // so it costs a single check when diagnostics are off.
    if (Diagnostic.isOn()) // only print diagnostics if requested
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
  } // end of static initialization code


  /**
   * A public constructor without parameters, which creating the bundle from its class name by
   * reflection depends on; it simply runs the superclass constructor.
   */
  public ExprMessageBundle_th()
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
    // The field itself is returned rather than a copy, so every caller shares one array and none
    // should change its rows.
    return sMessageStrings;
  }

}
