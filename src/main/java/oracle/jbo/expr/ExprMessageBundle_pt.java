/*
 * Supplies the Portuguese texts for the expression parser's error and location messages as a fixed
 * key-to-text table. Each public constant is a message key, and its @Cause and @Action annotations
 * carry an English explanation. The row with the same key in sMessageStrings holds the translated
 * text, whose numbered placeholders take the details passed with the message. getContents returns
 * that single static table, and the static block only prints a diagnostic line while the class
 * initializes.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

/**
 * Portuguese (pt) messages for the expression parser.
 */
@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_pt extends CheckedListResourceBundle
{
  public static final String MSG_TOKEN_LOCATION = "13500";

    /**
     * Each key value here equals the value under the same name in the other locale bundles shown,
     * so one key pairs with its counterpart in whichever locale is picked; a value changed in only
     * one bundle would no longer match.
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
  public static final String EXC_INVALID_METHOD_CALL     = "36002";

    @Cause("Expecting a token.  The expression string was terminated\n" +
"   ** unexpectedly.")
    @Action("Examine the expression and ensure that the expression\n" +
"   ** does not end unexpectedly.")
  public static final String EXC_NO_TOKEN_FOUND          = "36003";

    @Cause("Mismatching square brackets.")
    @Action("Examine the expression and ensure that open square\n" +
"   ** brackets (for array index) match up with closing brackets.")
  public static final String EXC_MISMATCHING_BRACKETS    = "36004";

    @Cause("Variable not found.")
    @Action(" Examine the expression and ensure that the\n" +
"   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND           = "36005";

    /**
     * The matching row takes two arguments: {0} is what was being converted and {1} is what it
     * could not be turned into.
     */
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
    // Hands back the static array itself, not a copy, so every caller shares the same rows.
    return sMessageStrings;
  }

  /**
   * Static initializers run in source order, so this block runs before sMessageStrings below is
   * assigned, while that field is still null.
   */
  static
  {
    if (Diagnostic.isOn())
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
  }

  /**
   * Rows are key and text pairs, and the accented letters are typed directly, so the source must
   * be compiled with a matching file encoding.
   */
  private static final Object[][] sMessageStrings = new Object[][]
  {
    {MSG_TOKEN_LOCATION, "Linha de início do símbolo={0} pos={1}, linha de fim={2} pos={3}, cadeia de caracteres={4}"},
    {EXC_UNEXPECTED_TOKEN_FOUND, "Foi encontrado um símbolo de expressão inesperado."},
    {EXC_MISMATCHING_PARENTHESES, "Foram encontrados parênteses não correspondentes."},
    {EXC_INVALID_METHOD_CALL, "A especificação da chamada do método é inválida. É esperado \",\" ou \")\"."},
    {EXC_NO_TOKEN_FOUND, "Não foi encontrado nenhum símbolo de expressão."},
    {EXC_MISMATCHING_BRACKETS, "Foram encontrados parênteses retos não correspondentes. Foi especificado um índice de matriz inválido."},
    {EXC_VAR_NOT_FOUND, "A variável {0} não foi encontrada."},
    {EXC_CANNOT_CONVERT_DATA, "não é possível converter {0} em {1}"},
    {EXC_INVALID_BINARY_OPS_FOR_STRINGS, "A operação binária {0} é inválida para cadeias de caracteres."},
    {EXC_NO_AND_FOR_BETWEEN, "Não é possível encontrar o separador AND para o operador BETWEEN. Em vez disso, foi encontrado o símbolo {0}."},
  };
}
