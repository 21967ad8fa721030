/*
 * Supplies the Spanish text for the expression parser's messages in the same layout as the other
 * locale bundles. Public constants hold the keys, shared with those bundles, along with English
 * @Cause and @Action notes. The private table maps each key to a Spanish pattern with positional
 * placeholders, and getContents returns that table.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_es extends CheckedListResourceBundle
{

  public static final String MSG_TOKEN_LOCATION = "13500";

  /**
   * Error codes 36000 to 36008 follow in sequence. Their values must equal those in the other
   * locale files, or a key would resolve in one language and not another.
   */
  @Cause("Unexpected token found.")
  @Action("Found an unexpected expression token.  Make sure that\n" + "   ** the words are spelled correctly and that the expression makes sense.")
  public static final String EXC_UNEXPECTED_TOKEN_FOUND = "36000";

  @Cause("Mismatching parentheses.")
  @Action("Examine the expression and ensure that open parentheses\n" + "   ** match up with closing parentheses.")
  public static final String EXC_MISMATCHING_PARENTHESES = "36001";

  @Cause("Invalid method call.  After a method parameter, ',' or\n" + "   ** ')' is expected, but neither was found.")
  @Action("Examine the expression and correct method invocation.")
  public static final String EXC_INVALID_METHOD_CALL = "36002";

  @Cause("Expecting a token.  The expression string was terminated\n" + "   ** unexpectedly.")
  @Action("Examine the expression and ensure that the expression\n" + "   ** does not end unexpectedly.")
  public static final String EXC_NO_TOKEN_FOUND = "36003";

  @Cause("Mismatching square brackets.")
  @Action("Examine the expression and ensure that open square\n" + "   ** brackets (for array index) match up with closing brackets.")
  public static final String EXC_MISMATCHING_BRACKETS = "36004";

  /**
   * With {0} set to "x", the Spanish pattern gives "No se ha encontrado la variable x.".
   */
  @Cause("Variable not found.")
  @Action(" Examine the expression and ensure that the\n" + "   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND = "36005";

  @Cause("Cannot convert data.")
  @Action("Cannot convert data from one class to another.\n" + "   ** Examine the expression and ensure that the data assignment does\n" + "   ** not cause incompatible conversion of data.")
  public static final String EXC_CANNOT_CONVERT_DATA = "36006";

  /**
   * The matching pattern receives the rejected operation as {0}.
   */
  @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
  @Action("Examine the operation ID and correct the expression\n" + "   ** so that the invalid binary operation is not attempted on strings.\n" + "   ** The expression runtime only recognizes addition as a valid binary\n" + "   ** operation between two strings.")
  public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";

  @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
  @Action("Take a look at the expression string.  The correct\n" + " syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n" + " The expression parser could not find the AND keyword.  Correct\n" + " the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN = "36008";

  static
  {
    // Guarded by Diagnostic.isOn(), so the initialization trace appears only when diagnostics are
    // enabled. It runs once per class load.
    if (Diagnostic.isOn())
    {
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
    }
  }

  /**
   * Rows are {key, pattern} pairs in declaration order. Blank lines and the final trailing comma
   * have no effect on the array's length, which is ten rows.
   */
  private static final Object[][] sMessageStrings = {
    {
      MSG_TOKEN_LOCATION,
      "Línea inicial de token={0} pos={1}, línea final={2} pos={3}, cadena={4}"
    },

    {
      EXC_UNEXPECTED_TOKEN_FOUND,
      "Se ha encontrado un token de expresión inesperado."
    },
    {
      EXC_MISMATCHING_PARENTHESES,
      "Se han encontrado paréntesis no coincidentes."
    },
    {
      EXC_INVALID_METHOD_CALL,
      "La especificación de llamada de método no es válida. Se esperaba \",\" o \")\"."
    },
    {
      EXC_NO_TOKEN_FOUND,
      "No se ha encontrado ningún token de expresión."
    },
    {
      EXC_MISMATCHING_BRACKETS,
      "Se han encontrado corchetes no coincidentes. Se ha especificado un índice de matriz no válido."
    },
    {
      EXC_VAR_NOT_FOUND,
      "No se ha encontrado la variable {0}."
    },
    {
      EXC_CANNOT_CONVERT_DATA,
      "No se puede convertir {0} en {1}."
    },
    {
      EXC_INVALID_BINARY_OPS_FOR_STRINGS,
      "La operación de binario {0} no es válida para las cadenas."
    },
    {
      EXC_NO_AND_FOR_BETWEEN,
      "No se ha encontrado el separador AND para BETWEEN. Se ha encontrado el token {0} en su lugar."
    },
  };

  /**
   * Hands back the shared static table itself. Nothing is copied, so the rows are the same objects
   * on every call.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }
}
