/*
 * Supplies the English text for the expression parser's error and location messages as a table of
 * key/value rows. Each public String constant is a numeric message key. The @Cause and @Action
 * annotations on a constant describe the problem and the remedy, while sMessageStrings pairs the
 * same key with the text shown to the user. getContents returns that table. The localized sibling
 * classes repeat the same key values and the same placeholder indices, so a key change here has to
 * be made in all of them.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle extends CheckedListResourceBundle
{
  /**
   * The text for this key takes five arguments, {0} through {4}: the begin line, the begin
   * position, the end line, the end position and the token string.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";
  
  /**
   * The error keys in this class run from 36000 to 36008 with no gaps. A new key needs a constant,
   * its annotations and a row in sMessageStrings.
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
   * The text for this key takes one argument, {0}, which is the variable name printed inside the
   * message.
   */
  @Cause("Variable not found.")
  @Action(" Examine the expression and ensure that the\n" +
          "   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND = "36005";

  /**
   * The text takes two arguments. {0} is what could not be converted and {1} is what it should
   * have become, in that order in "cannot convert {0} into {1}".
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
   * {0} in the text is the token that was found where AND was expected.
   */
  @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
  @Action("Take a look at the expression string.  The correct\n" +
          " syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n" +
          " The expression parser could not find the AND keyword.  Correct\n" +
          " the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN = "36008";

  /**
   * Runs once, when the class is initialized. It writes its trace line only while
   * Diagnostic.isOn() returns true, so with diagnostics off it has no effect.
   */
  static
  {
    if (Diagnostic.isOn())
    {
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
    }
  }

  /**
   * Each row is {key, text}, with the key taken from the constants above. A constant that has no
   * row here has no text in this bundle. The comma after the last row is allowed by Java
   * array-initializer syntax.
   */
  private static final Object[][] sMessageStrings =
  {
      { MSG_TOKEN_LOCATION, 
        "Token begin line={0} pos={1}, end line={2} pos={3}, string={4}"},
      { EXC_UNEXPECTED_TOKEN_FOUND, 
        "An unexpected expression token is found." },
      { EXC_MISMATCHING_PARENTHESES, 
        "Mismatching parentheses are found."},
      { EXC_INVALID_METHOD_CALL, 
        "The method call specification is invalid. \",\" or \")\" is expected." },
      { EXC_NO_TOKEN_FOUND, 
        "An expression token is not found." },
      { EXC_MISMATCHING_BRACKETS, 
        "Mismatching square brackets are found. An invalid array index is specified." },
      { EXC_VAR_NOT_FOUND, 
        "Variable {0} is not found." },
      {EXC_CANNOT_CONVERT_DATA, "cannot convert {0} into {1}"},
      {EXC_INVALID_BINARY_OPS_FOR_STRINGS, "Binary operation {0} is invalid for strings."},
      {EXC_NO_AND_FOR_BETWEEN,"The AND separator for a BETWEEN operator cannot be found. " + 
                              "Token {0} is found instead."},
  };

  /**
   * Returns the same static array on every call rather than a copy. Any change to its rows would
   * therefore be seen by every user of this class.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }
}
