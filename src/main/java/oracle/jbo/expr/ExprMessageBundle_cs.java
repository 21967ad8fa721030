/*
 * Supplies the Czech text for the expression-parser message keys. It declares the same key
 * constants as the English bundle, with the same values and the same English @Cause and @Action
 * annotations, and pairs each key with a Czech message in sMessageStrings. getContents returns
 * that table. Only the text column differs from the other language bundles. Keys and {n}
 * placeholders must match theirs, or text for a code is not found or arguments land in the wrong
 * place.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_cs extends CheckedListResourceBundle
{
  /**
   * The key value must equal the English bundle's "13500". The Czech text uses all five
   * placeholders: begin line {0}, begin position {1}, end line {2}, end position {3} and string
   * {4}.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";
  
  /**
   * The error keys continue from 36000 up to 36008. A key added here without a matching row in
   * sMessageStrings would have no Czech text.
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
   * The Czech text places {0}, the variable name, right after the word for variable, the same
   * position as in English.
   */
  @Cause("Variable not found.")
  @Action(" Examine the expression and ensure that the\n" +
          "   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND = "36005";

  /**
   * Keep {0} before {1} in meaning. The Czech text reads "convert {0} to {1}", matching the
   * English order.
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
   * The Czech text puts {0}, the token found instead of AND, near the end of its second sentence.
   * The AND and BETWEEN keywords stay in English.
   */
  @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
  @Action("Take a look at the expression string.  The correct\n" +
          " syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n" +
          " The expression parser could not find the AND keyword.  Correct\n" +
          " the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN = "36008";

  /**
   * Runs a single time when the class is first initialized. The println happens only while
   * Diagnostic.isOn() returns true.
   */
  static
  {
    if (Diagnostic.isOn())
    {
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
    }
  }

  /**
   * Each row pairs a key constant with its Czech text. The string literals escape the quotes
   * around the comma and the closing parenthesis as \" so they appear literally in the message.
   */
  private static final Object[][] sMessageStrings =
  {
      { MSG_TOKEN_LOCATION, 
        "Začátek lexikální jednotky (tokenu) řádek={0} pozice={1}, konec řádek={2} pozice={3}, řetězec={4}"},
      { EXC_UNEXPECTED_TOKEN_FOUND, 
        "Byla nalezena neočekávaná lexikální jednotka (token) výrazu." },
      { EXC_MISMATCHING_PARENTHESES, 
        "Byly nalezeny sobě neodpovídající závorky."},
      { EXC_INVALID_METHOD_CALL, 
        "Specifikace volání metody je neplatná. Je očekáváno \",\" nebo \")\"." },
      { EXC_NO_TOKEN_FOUND, 
        "Lexikální jednotka (token) výrazu nebyl nalezen." },
      { EXC_MISMATCHING_BRACKETS, 
        "Byly nalezeny sobě si neodpovídající hranaté závorky. Je zadán neplatný index pole." },
      { EXC_VAR_NOT_FOUND, 
        "Proměnná {0} nebyla nalezena." },
      {EXC_CANNOT_CONVERT_DATA, "nelze provést konverzi {0} na {1}"},
      {EXC_INVALID_BINARY_OPS_FOR_STRINGS, "Binární operace {0} není platná pro řetězce."},
      {EXC_NO_AND_FOR_BETWEEN,"Nelze nalézt oddělovač AND pro operátor BETWEEN. " + 
                              "Namísto něj byla nalezena lexikální jednotka (token) {0}."},
  };

  /**
   * Always returns the one static array held by this class; there is no copy. A change made
   * through the returned reference would change the bundle for every caller.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }
}
