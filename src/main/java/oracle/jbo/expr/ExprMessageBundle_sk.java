/*
 * Supplies a fixed table of expression-parser messages keyed by numeric strings, together with
 * public constants that name those keys. Code that reports an expression error uses one of the
 * constants as the key, and the table row with the same key gives the text. That text's numbered
 * placeholders are filled from the caller's arguments. The table is built once when the class
 * loads, and getContents hands out that same array on every call, so nothing here changes after
 * initialization.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

/*
**
**  Slovak language message bundle for expression messages.
*/

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_sk extends CheckedListResourceBundle
{

  /**
   * Key of the token position message; its row uses placeholders {0} through {4}, so a caller must
   * pass five arguments, matched to the placeholders by their numbers.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";
  /**
   * The Cause and Action annotations attach English explanation text to the key that follows. Each
   * constant's value must equal the first element of exactly one row in sMessageStrings, or a
   * lookup by that constant has no row to match.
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
   * This row has two placeholders, so a caller must pass two arguments: the first fills {0} and
   * the second fills {1}.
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
   * Ten rows, one for each key constant above: 13500, then 36000 through 36008. Each row is a key
   * string followed by its message text, and a new key needs both a constant and a row carrying
   * the same value.
   */
  private static final Object[][] sMessageStrings =
    new Object[][]{
      { "13500",
        "Riadok za\u010diatku tokenu={0} poz\u00edcia={1}, koncov\u00fd riadok={2} poz\u00edcia={3}, re\u0165azec={4}" },
      { "36000", "Na\u0161iel sa neo\u010dak\u00e1van\u00fd token v\u00fdrazu." },
      { "36001", "Na\u0161li sa nezodpovedaj\u00face z\u00e1tvorky." },
      { "36002",
        "\u0160pecifik\u00e1cia volania met\u00f3dy je neplatn\u00e1. O\u010dak\u00e1va sa znak \",\" alebo \")\"." },
      { "36003", "Token v\u00fdrazu sa nena\u0161iel." },
      { "36004",
        "Na\u0161li sa nezodpovedaj\u00face hranat\u00e9 z\u00e1tvorky. Zadan\u00fd index po\u013ea je neplatn\u00fd." },
      { "36005", "Premenn\u00e1 {0} sa nena\u0161la." },
      { "36006", "{0} sa ned\u00e1 skonvertova\u0165 na {1}" },
      { "36007", "Bin\u00e1rna oper\u00e1cia {0} je neplatn\u00e1 pre re\u0165azce." },
      { "36008",
        "Nemo\u017eno n\u00e1js\u0165 odde\u013eova\u010d AND pre oper\u00e1tor BETWEEN. Namiesto toho sa na\u0161iel token {0}." }
    };


  // This is the main initialization routine.
  static
  {
    // Runs once, when the class is first initialized; the line is printed only if
    // Diagnostic.isOn() returns true, so ordinary loading writes nothing.
    if (Diagnostic.isOn()) // only print diagnostics if requested
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
  } // end of static initialization code


  /**
   * Public and without parameters, so the bundle can be created reflectively from its class name;
   * it adds nothing beyond the superclass constructor.
   */
  public ExprMessageBundle_sk()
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
    // Hands back the shared static array itself rather than a copy, so a caller that altered a row
    // would alter it for every later caller.
    return sMessageStrings;
  }

}
