/*
 * Supplies the Arabic text for the same expression-parser message keys that the English bundle
 * defines. It repeats each key constant, with identical numeric values and with @Cause and @Action
 * annotations still in English. It then maps those keys to Arabic text in sMessageStrings and
 * exposes the table through getContents. Because only the text column is translated, the key
 * values and the {n} placeholders have to match the English bundle row for row. Otherwise a lookup
 * for a code, or an argument passed for a placeholder, would not line up.
 */
package oracle.jbo.expr;

import oracle.adf.share.annotations.Action;
import oracle.adf.share.annotations.Cause;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;

@CodeSharingSafe("StaticInitializer")
public class ExprMessageBundle_ar extends CheckedListResourceBundle
{
  /**
   * The value must stay "13500", the same as the English bundle, because the text is found by this
   * key. The Arabic text keeps all five placeholders, {0} to {4}.
   */
  public static final String MSG_TOKEN_LOCATION = "13500";
  
  /**
   * The remaining keys run from 36000 to 36008, matching the English bundle one to one.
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
   * Its Arabic text still carries {0} for the variable name, although the word order around it
   * differs from English.
   */
  @Cause("Variable not found.")
  @Action(" Examine the expression and ensure that the\n" +
          "   ** variable name is correct.")
  public static final String EXC_VAR_NOT_FOUND = "36005";

  /**
   * {0} and {1} appear in the Arabic text in the same order as in English, so the two arguments
   * keep their meaning.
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
   * The Arabic text keeps {0} for the token found in place of AND, and leaves the keywords AND and
   * BETWEEN untranslated.
   */
  @Cause("A BETWEEN operator was found but no AND for the two comparison expressions.")
  @Action("Take a look at the expression string.  The correct\n" +
          " syntax for BETWEEN is 'testVal BETWEEN value1 AND value2'.\n" +
          " The expression parser could not find the AND keyword.  Correct\n" +
          " the expression.")
  public static final String EXC_NO_AND_FOR_BETWEEN = "36008";

  /**
   * Executed once at class initialization. The trace line is printed only while Diagnostic.isOn()
   * is true. Its text is the same string used by the English bundle.
   */
  static
  {
    if (Diagnostic.isOn())
    {
      Diagnostic.println("ExprMessageBundle (language base) being initialized");
    }
  }

  /**
   * Rows are {key, text}. The Arabic strings may contain right-to-left text, but the placeholders
   * and the keywords AND and BETWEEN are plain ASCII and keep their indices.
   */
  private static final Object[][] sMessageStrings =
  {
      { MSG_TOKEN_LOCATION, 
        "سطر بداية المقطع={0} الموضع={1}، سطر النهاية={2} الموضع={3}، السلسلة={4}"},
      { EXC_UNEXPECTED_TOKEN_FOUND, 
        "تم العثور على مقطع تعبير غير متوقع." },
      { EXC_MISMATCHING_PARENTHESES, 
        "تم العثور على أقواس غير متطابقة."},
      { EXC_INVALID_METHOD_CALL, 
        "مواصفات استدعاء الأسلوب غير صالحة. فالمتوقع هو \",\" أو \")\"." },
      { EXC_NO_TOKEN_FOUND, 
        "لا يوجد مقطع تعبير." },
      { EXC_MISMATCHING_BRACKETS, 
        "تم العثور على أقواس مربعة غير متطابقة. فقد تم تحديد فهرس مصفوفة غير صالح." },
      { EXC_VAR_NOT_FOUND, 
        "المتغير {0} غير موجود." },
      {EXC_CANNOT_CONVERT_DATA, "لا يمكن تحويل {0} إلى {1}"},
      {EXC_INVALID_BINARY_OPS_FOR_STRINGS, "العملية الثنائية {0} غير صالحة للسلاسل."},
      {EXC_NO_AND_FOR_BETWEEN,"الفاصل AND لعامل التشغيل BETWEEN غير موجود. " + 
                              "وقد تم العثور على المقطع {0} بدلاً منه."},
  };

  /**
   * Hands back the shared static table itself, not a copy, so every caller sees the same rows.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }
}
