/*
 * Provides Romanian wording for the expression parser's messages through a static table of key and
 * text pairs. The public constants are the keys, each annotated with an English cause and action.
 * The row under the same key in sMessageStrings holds the Romanian text, with numbered
 * placeholders for the caller's details. getContents returns the table unchanged, and the static
 * block's only effect is an optional diagnostic print during class initialization.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

/**
 * Romanian (ro) messages for the expression parser.
 */
@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_ro extends CheckedListResourceBundle
{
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

    @Cause("Mismatching square brackets.")
    @Action("Examine the expression and ensure that open square\n" +
"   ** brackets (for array index) match up with closing brackets.")
  public static final String EXC_MISMATCHING_BRACKETS    = "36004";

    @Cause("Variable not found.")
    @Action(" Examine the expression and ensure that the\n" +
"   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND           = "36005";

    /**
     * Two placeholders in its row: {0} is the source and {1} the target of the failed conversion.
     */
    @Cause("Cannot convert data.")
    @Action("Cannot convert data from one class to another.\n" +
"   ** Examine the expression and ensure that the data assignment does\n" +
"   ** not cause incompatible conversion of data.")
  public static final String EXC_CANNOT_CONVERT_DATA     = "36006";

    /**
     * The matching row takes the offending operation as {0}.
     */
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

  /**
   * The returned array is the static field itself, shared by all callers.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }

  /**
   * Because static initializers run top to bottom, this block executes before the table below is
   * built.
   */
  static
  {
    if (Diagnostic.isOn())
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
  }

  /**
   * Non-ASCII letters in these rows are written as Java Unicode escapes, which the compiler turns
   * into the characters, so this source stays plain ASCII; keeping that form for new or edited
   * rows keeps the file independent of the compiler's encoding setting.
   */
  private static final Object[][] sMessageStrings = new Object[][]
  {
    {MSG_TOKEN_LOCATION, "Linie ini\u0163ial\u0103 token = {0} pozi\u0163ie = {1}, linie final\u0103 = {2} pozi\u0163ie ={3}, \u015fir = {4}"},
    {EXC_UNEXPECTED_TOKEN_FOUND, "S-a g\u0103sit un token nea\u015fteptat pentru expresie."},
    {EXC_MISMATCHING_PARENTHESES, "S-au g\u0103sit paranteze ne\u00eemperecheate."},
    {EXC_INVALID_METHOD_CALL, "Specifica\u0163ie nevalid\u0103 de apelare a metodei. Se a\u015fteapt\u0103 \",\" sau \")\"."},
    {EXC_NO_TOKEN_FOUND, "Nu se g\u0103se\u015fte un token pentru expresie."},
    {EXC_MISMATCHING_BRACKETS, "S-au g\u0103sit paranteze drepte ne\u00eemperecheate. Este specificat un index de matrice nevalid."},
    {EXC_VAR_NOT_FOUND, "Variabila {0} nu a fost g\u0103sit\u0103"},
    {EXC_CANNOT_CONVERT_DATA, "{0} nu poate fi convertit la {1}."},
    {EXC_INVALID_BINARY_OPS_FOR_STRINGS, "Opera\u0163ia binar\u0103 {0} este nevalid\u0103 pentru \u015firuri."},
    {EXC_NO_AND_FOR_BETWEEN, "Separatorul AND pentru un operator BETWEEN nu poate fi g\u0103sit. \u00cen schimb a fost g\u0103sit tokenul {0}."},
  };
}
