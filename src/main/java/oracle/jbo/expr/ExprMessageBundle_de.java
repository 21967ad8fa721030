/*
 * Supplies the German text for the expression-parser message keys. It repeats the English bundle's
 * key constants with the same numeric values and the same English @Cause and @Action annotations.
 * sMessageStrings binds each key to a German message, and getContents returns those bindings.
 * Translations may reorder words but have to keep every {n} placeholder of the English text. Each
 * key value also has to stay equal to the English one so the same code finds the German message.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_de extends CheckedListResourceBundle
{
  /**
   * Must keep the English value "13500". The German text still uses {0} to {4} for begin line,
   * begin position, end line, end position and string.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";
  
  /**
   * Keys 36000 through 36008 follow, one constant per error, identical to the English bundle.
   */
  @Cause("Unexpected token found.")
  @Action("Found an unexpected expression token.  Make sure that\n" +
          "   ** the words are spelled correctly and that the expression makes sense.")
  public static final String EXC_UNEXPECTED_TOKEN_FOUND = "36000";
  
  @Cause("Mismatching parentheses.")
  @Action("Examine the expression and ensure that open parentheses\n" +
          "   ** match up with closing parentheses.")
  public static final String EXC_MISMATCHING_PARENTHESES = "36001";
  
  @Cause("Invalid method call.  After a method parameter, ',' or\n" +
          "   ** ')' is expected, but neither was found.")
  @Action("Examine the expression and correct method invocation.")
  public static final String EXC_INVALID_METHOD_CALL = "36002";
  
  @Cause("Expecting a token.  The expression string was terminated\n" +
          "   ** unexpectedly.")
  @Action("Examine the expression and ensure that the expression\n" +
          "   ** does not end unexpectedly.")
  public static final String EXC_NO_TOKEN_FOUND = "36003";

  @Cause("Mismatching square brackets.")
  @Action("Examine the expression and ensure that open square\n" +
          "   ** brackets (for array index) match up with closing brackets.")
  public static final String EXC_MISMATCHING_BRACKETS = "36004";

  /**
   * {0} in the German text is the variable name that could not be found.
   */
  @Cause("Variable not found.")
  @Action(" Examine the expression and ensure that the\n" +
          "   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND = "36005";

  /**
   * The German text moves {0} to the front, "{0} kann nicht in {1} konvertiert werden", but {0} is
   * still the value being converted and {1} the target. Only the word order changes, not the
   * argument order.
   */
  @Cause("Cannot convert data.")  
  @Action("Cannot convert data from one class to another.\n" +
          "   ** Examine the expression and ensure that the data assignment does\n" +
          "   ** not cause incompatible conversion of data.")
  public static final String EXC_CANNOT_CONVERT_DATA = "36006";
  
  @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
  @Action("Examine the operation ID and correct the expression\n" +
          "   ** so that the invalid binary operation is not attempted on strings.\n" +
          "   ** The expression runtime only recognizes addition as a valid binary\n" +
          "   ** operation between two strings.")
  public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";
  
  /**
   * In the German text, {0} is the token that was found instead of the AND separator.
   */
  @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
  @Action("Take a look at the expression string.  The correct\n" +
          " syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n" +
          " The expression parser could not find the AND keyword.  Correct\n" +
          " the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN = "36008";

  /**
   * Executed only once, at class initialization. Nothing is printed unless Diagnostic.isOn()
   * returns true.
   */
  static
  {
    if (Diagnostic.isOn())
    {
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
    }
  }

  /**
   * Each row is {key, text}. The German strings contain non-ASCII letters such as ü, which are
   * stored directly in the Java string literals.
   */
  private static final Object[][] sMessageStrings =
  {
      { MSG_TOKEN_LOCATION, 
        "Tokenzeilenanfang={0} Position={1}, Zeilenende={2} Position={3}, Zeichenfolge={4}"},
      { EXC_UNEXPECTED_TOKEN_FOUND, 
        "Ein unerwartetes Ausdruckstoken wurde gefunden." },
      { EXC_MISMATCHING_PARENTHESES, 
        "Nicht übereinstimmende Klammern wurden gefunden."},
      { EXC_INVALID_METHOD_CALL, 
        "Die Methodenaufrufspezifikation ist ungültig. Erwartet wird \",\" oder \")\"." },
      { EXC_NO_TOKEN_FOUND, 
        "Ausdruckstoken wurde nicht gefunden." },
      { EXC_MISMATCHING_BRACKETS, 
        "Nicht übereinstimmende eckige Klammern wurden gefunden. Ein ungültiger Arrayindex wurde angegeben." },
      { EXC_VAR_NOT_FOUND, 
        "Variable {0} nicht gefunden." },
      {EXC_CANNOT_CONVERT_DATA, "{0} kann nicht in {1} konvertiert werden"},
      {EXC_INVALID_BINARY_OPS_FOR_STRINGS, "Binärvorgang {0} ist für Zeichenfolgen ungültig."},
      {EXC_NO_AND_FOR_BETWEEN,"AND-Trennzeichen für BETWEEN-Operator nicht gefunden. " + 
                              "Es wurde stattdessen Token {0} gefunden."},
  };

  /**
   * Returns this class's static array itself, not a copy. Changing an element of the result would
   * affect every later lookup through this bundle.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }
}
