/*
 * Gives the Russian texts for the expression parser's messages as a static table that maps each
 * key constant to one line. Every key has English @Cause and @Action annotations describing its
 * failure. Its row in sMessageStrings supplies the Russian wording, with numbered placeholders for
 * values supplied with the message. getContents returns this table, and the static block prints a
 * diagnostic line only when diagnostics are on.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

/**
 * Russian (ru) messages for the expression parser.
 */
@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_ru extends CheckedListResourceBundle
{
  /**
   * Its row takes five arguments: start line and position, end line and position, then the string,
   * so the token's start pair comes before its end pair.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";

    /**
     * Keys here keep the same values as in the other locale bundles shown, and keeping them
     * identical is what ties this row set to the others.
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

    /**
     * {0} in the matching row is the missing variable's name.
     */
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
     * The matching row reports, as {0}, the token found in place of AND.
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
    // The static array is returned directly, so callers share one set of rows.
    return sMessageStrings;
  }

  static
  {
    // This runs before sMessageStrings is assigned, since static initializers execute in source
    // order.
    if (Diagnostic.isOn())
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
  }

  /**
   * Cyrillic text is written directly, so the compiler must read the file in a matching encoding;
   * the trailing comma after the last row is legal Java.
   */
  private static final Object[][] sMessageStrings = new Object[][]
  {
    {MSG_TOKEN_LOCATION, "Начальная строка токена={0} позиция={1}, конечная строка={2} позиция={3}, полная строка={4}"},
    {EXC_UNEXPECTED_TOKEN_FOUND, "Обнаружен непредвиденный токен выражения."},
    {EXC_MISMATCHING_PARENTHESES, "Обнаружены непарные круглые скобки."},
    {EXC_INVALID_METHOD_CALL, "Задание вызова метода является недопустимым. Ожидается \",\" или \")\"."},
    {EXC_NO_TOKEN_FOUND, "Токен выражения не найден."},
    {EXC_MISMATCHING_BRACKETS, "Обнаружены непарные квадратные скобки. Задан недопустимый индекс массива."},
    {EXC_VAR_NOT_FOUND, "Переменная {0} не найдена."},
    {EXC_CANNOT_CONVERT_DATA, "невозможно преобразовать {0} в {1}"},
    {EXC_INVALID_BINARY_OPS_FOR_STRINGS, "Бинарная операция {0} для строк является недопустимой."},
    {EXC_NO_AND_FOR_BETWEEN, "Не найден разделитель AND для оператора BETWEEN. Вместо него найден токен {0}."},
  };
}
