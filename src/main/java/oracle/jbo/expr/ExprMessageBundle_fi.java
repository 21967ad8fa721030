/*
 * Supplies the Finnish text for the expression parser's messages. Key constants, identical in
 * value to those in the other locale bundles, carry English @Cause and @Action notes. The private
 * table maps each key to a Finnish pattern, and getContents returns that table for key lookups.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_fi extends CheckedListResourceBundle
{

  public static final String MSG_TOKEN_LOCATION = "13500";

  /**
   * Keys 36000 to 36008 are the parser's error codes. Changing a value here without changing it in
   * the sibling bundles would break the link between code and translation.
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
   * The pattern fills {0} with the variable name.
   */
  @Cause("Variable not found.")
  @Action(" Examine the expression and ensure that the\n" + "   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND = "36005";

  /**
   * The pattern fills {0} with the value being converted and {1} with the target.
   */
  @Cause("Cannot convert data.")
  @Action("Cannot convert data from one class to another.\n" + "   ** Examine the expression and ensure that the data assignment does\n" + "   ** not cause incompatible conversion of data.")
  public static final String EXC_CANNOT_CONVERT_DATA = "36006";

  @Cause("An attempt was made to invoke an invalid binary operation on two strings.")
  @Action("Examine the operation ID and correct the expression\n" + "   ** so that the invalid binary operation is not attempted on strings.\n" + "   ** The expression runtime only recognizes addition as a valid binary\n" + "   ** operation between two strings.")
  public static final String EXC_INVALID_BINARY_OPS_FOR_STRINGS = "36007";

  /**
   * The pattern fills {0} with the token that appeared instead of AND.
   */
  @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
  @Action("Take a look at the expression string.  The correct\n" + " syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n" + " The expression parser could not find the AND keyword.  Correct\n" + " the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN = "36008";

  static
  {
    // Prints a trace line once, at class initialization, and only while diagnostics are on.
    if (Diagnostic.isOn())
    {
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
    }
  }

  /**
   * Ten {key, pattern} rows. Unlike the Greek and Spanish tables, the method-call entry names the
   * comma and the parenthesis without quote characters, so no Java escapes are needed. The
   * trailing comma adds no row.
   */
  private static final Object[][] sMessageStrings = {
    {
      MSG_TOKEN_LOCATION,
      "Merkki alkaa riviltä {0} sijainnissa {1} ja päättyy riville {2} sijaintiin {3}. Merkkijono on {4}"
    },

    {
      EXC_UNEXPECTED_TOKEN_FOUND,
      "Odottamaton lausekemerkki löytyi."
    },
    {
      EXC_MISMATCHING_PARENTHESES,
      "Sulut eivät täsmää."
    },
    {
      EXC_INVALID_METHOD_CALL,
      "Menetelmäkutsun määritys on virheellinen. Odotettiin merkkiä , tai )."
    },
    {
      EXC_NO_TOKEN_FOUND,
      "Lausekemerkkiä ei löydy."
    },
    {
      EXC_MISMATCHING_BRACKETS,
      "Hakasulut eivät täsmää. Virheellinen taulukon indeksi määritettiin."
    },
    {
      EXC_VAR_NOT_FOUND,
      "Muuttujaa {0} ei löydy."
    },
    {
      EXC_CANNOT_CONVERT_DATA,
      "kohdetta {0} ei voi muuntaa muotoon {1}"
    },
    {
      EXC_INVALID_BINARY_OPS_FOR_STRINGS,
      "Binaaritoiminto {0} on virheellinen merkkijonoille."
    },
    {
      EXC_NO_AND_FOR_BETWEEN,
      "BETWEEN-operaattorin AND-erotinta ei löydy. Sen sijaan löydettiin merkki {0}."
    },
  };


  /**
   * Returns the single static table, not a copy. Every caller shares the same rows.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }
}
