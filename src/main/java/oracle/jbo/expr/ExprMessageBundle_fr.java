/*
 * Supplies the French text for the expression parser's messages, matching the structure of the
 * other locale bundles. Public constants are the message keys, each with English @Cause and
 * @Action notes, and their values equal those in the sibling files. The private table pairs each
 * key with a French pattern, and getContents returns it for lookup by key.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_fr extends CheckedListResourceBundle
{

  public static final String MSG_TOKEN_LOCATION = "13500";

  /**
   * Error codes 36000 to 36008 run in order. Each value must match the same constant in every
   * other locale file for the translations to line up.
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
   * The pattern takes the variable name as {0}.
   */
  @Cause("Variable not found.")
  @Action(" Examine the expression and ensure that the\n" + "   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND = "36005";

  /**
   * The pattern takes the source as {0} and the target type as {1}.
   */
  @Cause("Cannot convert data.")
  @Action("Cannot convert data from one class to another.\n" + "   ** Examine the expression and ensure that the data assignment does\n" + "   ** not cause incompatible conversion of data.")
  public static final String EXC_CANNOT_CONVERT_DATA = "36006";

  @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
  @Action("Examine the operation ID and correct the expression\n" + "   ** so that the invalid binary operation is not attempted on strings.\n" + "   ** The expression runtime only recognizes addition as a valid binary\n" + "   ** operation between two strings.")
  public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";

  /**
   * The pattern takes the token that stood where AND was expected as {0}.
   */
  @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
  @Action("Take a look at the expression string.  The correct\n" + " syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n" + " The expression parser could not find the AND keyword.  Correct\n" + " the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN = "36008";

  static
  {
    // Runs once, during class initialization. The trace line is printed only when diagnostics are
    // on.
    if (Diagnostic.isOn())
    {
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
    }
  }

  /**
   * Holds ten {key, pattern} rows, one per key constant above. In the method-call entry, \" yields
   * a literal double quote. The trailing comma after the last row is legal Java and creates no
   * extra element.
   */
  private static final Object[][] sMessageStrings = {
    {
      MSG_TOKEN_LOCATION,
      "Ligne de début du jeton = {0}, position = {1} ; ligne de fin = {2}, position = {3} ; chaîne = {4}"
    },

    {
      EXC_UNEXPECTED_TOKEN_FOUND,
      "Un jeton d'expression inattendu a été détecté."
    },
    {
      EXC_MISMATCHING_PARENTHESES,
      "Des parenthèses non concordantes ont été détectées."
    },
    {
      EXC_INVALID_METHOD_CALL,
      "La spécification d'appel de méthode n'est pas valide. Spécification attendue : \",\" ou \")\"."
    },
    {
      EXC_NO_TOKEN_FOUND,
      "Aucun jeton d'expression n'a été trouvé."
    },
    {
      EXC_MISMATCHING_BRACKETS,
      "Des crochets non concordants ont été détectés. L'index de tableau indiqué n'est pas valide."
    },
    {
      EXC_VAR_NOT_FOUND,
      "La variable {0} est introuvable."
    },
    {
      EXC_CANNOT_CONVERT_DATA,
      "impossible de convertir {0} en {1}"
    },
    {
      EXC_INVALID_BINARY_OPS_FOR_STRINGS,
      "L''opération binaire {0} n''est pas valide pour les chaînes."
    },
    {
      EXC_NO_AND_FOR_BETWEEN,
      "Le séparateur AND est introuvable pour l''opérateur BETWEEN. Le jeton {0} a été détecté à la place."
    },
  };


  /**
   * Returns the same static array on every call. Callers share the rows, since no copy is made.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }
}
