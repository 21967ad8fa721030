/*
 * Holds the Brazilian Portuguese texts for the expression parser's messages, pairing each public
 * string key with one translated line. The keys carry English @Cause and @Action notes for the
 * failure they name. The translated wording and its numbered placeholders live in the
 * sMessageStrings rows. getContents exposes that one table, and the static block only logs class
 * initialization when diagnostics are enabled.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

/**
 * Brazilian Portuguese (pt_BR) messages for the expression parser.
 */
@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_pt_BR extends CheckedListResourceBundle
{
  /**
   * Five placeholders fill its row: {0} and {1} give where the token starts, {2} and {3} where it
   * ends, and {4} the token text.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";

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
  public static final String EXC_INVALID_METHOD_CALL     = "36002";

    @Cause("Expecting a token.  The expression string was terminated\n" +
"   ** unexpectedly.")
    @Action("Examine the expression and ensure that the expression\n" +
"   ** does not end unexpectedly.")
  public static final String EXC_NO_TOKEN_FOUND          = "36003";

    /**
     * The row for this key joins two sentences, so one message reports both the unmatched brackets
     * and the invalid array index.
     */
    @Cause("Mismatching square brackets.")
    @Action("Examine the expression and ensure that open square\n" +
"   ** brackets (for array index) match up with closing brackets.")
  public static final String EXC_MISMATCHING_BRACKETS    = "36004";

    @Cause("Variable not found.")
    @Action(" Examine the expression and ensure that the\n" +
"   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND           = "36005";

    @Cause("Cannot convert data.")
    @Action("Cannot convert data from one class to another.\n" +
"   ** Examine the expression and ensure that the data assignment does\n" +
"   ** not cause incompatible conversion of data.")
  public static final String EXC_CANNOT_CONVERT_DATA     = "36006";

    @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
    @Action("Examine the operation ID and correct the expression\n" +
"   ** so that the invalid binary operation is not attempted on strings.\n" +
"   ** The expression runtime only recognizes addition as a valid binary\n" +
"   ** operation between two strings.")
  public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS     = "36007";

    /**
     * Its row takes {0}, the token that turned up where AND was expected after BETWEEN.
     */
    @Cause("A BETWEEN operator was found but no AND for the two " +
    "comparison expressions.")
    @Action("Take a look at the expression string.  The correct\n" +
    " syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n" +
    " The expression parser could not find the AND keyword.  Correct\n" +
    " the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN      = "36008";

  @Override
  public Object[][] getContents()
  {
    // No copy is made, so a caller that alters the returned rows alters them for every other
    // caller of getContents.
    return sMessageStrings;
  }

  static
  {
    // Diagnostic.isOn is checked first, so the println runs only when diagnostics are switched on;
    // the printed text is the same in each locale bundle shown.
    if (Diagnostic.isOn())
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
  }

  /**
   * The method-call row escapes its inner double quotes with backslashes so they stay part of the
   * text; the last row ends with a comma, which Java allows in array initializers.
   */
  private static final Object[][] sMessageStrings = new Object[][]
  {
    {MSG_TOKEN_LOCATION, "Linha inicial do token={0} pos={1}, linha final={2} pos={3}, string={4}"},
    {EXC_UNEXPECTED_TOKEN_FOUND, "Foi encontrado um token de expressão inesperado."},
    {EXC_MISMATCHING_PARENTHESES, "Parênteses incompatíveis não encontrados."},
    {EXC_INVALID_METHOD_CALL, "A especificação de chamada do método é inválida. \",\" ou \")\" inesperada."},
    {EXC_NO_TOKEN_FOUND, "Token de expressão não encontrado."},
    {EXC_MISMATCHING_BRACKETS, "Colchetes incompatíveis encontrados. Foi especificado um índice de array inválida."},
    {EXC_VAR_NOT_FOUND, "Variável {0} não encontrada."},
    {EXC_CANNOT_CONVERT_DATA, "não é possível converter {0} em {1}"},
    {EXC_INVALID_BINARY_OPS_FOR_STRINGS, "A operação binária {0} é inválida para strings."},
    {EXC_NO_AND_FOR_BETWEEN, "O operador AND para um operador BETWEEN não pode ser encontrado. O token {0} foi encontrado."},
  };
}
