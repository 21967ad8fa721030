/*
 * Supplies the Arabic texts for the Web service data control messages, keyed by the same numeric
 * message IDs as the base WSDCResourceBundle. The class name is the base bundle name plus the _ar
 * suffix, so ResourceBundle.getBundle in the base class can pick it for an Arabic default locale,
 * and the base format method then fills the {n} markers in the text it returns.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Lookups read only the table below; an absent key would fall back to the base bundle as parent,
 * but all twenty IDs, 40000 through 40019, are present.
 */
public class WSDCResourceBundle_ar
  extends ListResourceBundle
{
  /**
   * Hands back the static array itself, not a copy; ListResourceBundle loads it into its lookup
   * map on first use, so later edits to the array do not reach that instance.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Contains the translated messages indexed by the corresponding
   * message IDs.
   */
  static final Object[][] contents =
  {
    // BEGIN Message Catalog Strings
    { "40000",
      "فشل استدعاء خدمة ويب نتيجة لحدوث خطأ داخلي. " },


    { "40001",
      "فشلت قراءة مستند WSDL في \"{0}\". يتعذر العثور على مستند WSDL." },

    { "40002",
      "مستند WSDL غير صالح للسبب التالي: {0}." },

    { "40003",
      "فشل تكوين البيانات التعريفية للسبب التالي: {0}." },

    { "40004",
      "تعذر تحديد موقع أي منافذ ذات روابط SOAP في وصف الخدمة." },

    { "40005",
      "لا يمكن أن تكون قيمة المعلمة \"{0}\" خالية. حيث يتعين إدخال قيمة صالحة لإنشاء رسالة طلب SOAP." },

    { "40006", "فشل استدعاء خدمة الويب. " +
      "العملية \"{0}\" غير موجودة في خدمة ويب المستهدفة. " },

    { "40007",          "فشل إرسال الرسالة. تعذر توصيل طلب SOAP حيث لا يمكن الوصول إلى عنوان URL لنقطة انتهاء الخدمة." },

    { "40008",          "ظهر خطأ داخلي أثناء تكوين طلب SOAP للعملية." },

    { "40009",
      "ظهر خطأ داخلي أثناء معالجة استجابة SOAP. " },

    { "40010",
      "فشل استدعاء خدمة الويب. حيث أرجعت الخدمة خطأ SOAP في الرسالة: {0}." },

    { "40011",
      "فشل صياغة نموذج لبنية عنصر التحكم في البيانات. حيث ظهر مرجع داخلي للنوع المركب \"{0}\" في مخطط قاعدة البيانات. " },

    { "40012",
      "فشل استدعاء خدمة الويب. حيث تعذر تكوين اتصال بخدمة الويب المستهدفة." },

    { "40013",          "المنفذ \"{0}\" غير مدعوم للسبب التالي: {1}." },

    { "40014",          "العملية \"{0}\" غير مدعومة للسبب التالي: {1}." },

    { "40015",          "فشل تكوين بنية عنصر مخطط قاعدة البيانات \"{0}\". " +
      "حيث إن تعريف النوع المركب للعنصر غير مدعوم." },

    { "40016",          "فشل تكوين إعدادات التأمين للمنفذ \"{0}\"." },

    { "40017",          "فشل تكوين إعدادات التأمين للعملية \"{0}\"." },

    { "40018",          "لا تقدم الخدمة وصفًا لأية عمليات لتكوين عنصر التحكم في البيانات." },

    { "40019",          "فشل إنشاء أو تحديد موقع ملف wsdl." }

    // END Message Catalog Strings
  };

  // BEGIN unique identifiers for messages

  public static final String MSGID_40000="40000";

  /**
   * Each value must match a table key exactly; for example, MSGID_40013 is "40013", whose text
   * takes the port name as {0} and the reason as {1}, so the Arabic text must keep both markers
   * for format to fill.
   */
  public static final String MSGID_40001="40001";
  public static final String MSGID_40002="40002";
  public static final String MSGID_40003="40003";
  public static final String MSGID_40004="40004";
  public static final String MSGID_40005="40005";
  public static final String MSGID_40006="40006";
  public static final String MSGID_40007="40007";
  public static final String MSGID_40008="40008";
  public static final String MSGID_40009="40009";
  public static final String MSGID_40010="40010";
  public static final String MSGID_40011="40011";
  public static final String MSGID_40012="40012";
  public static final String MSGID_40013="40013";
  public static final String MSGID_40014="40014";
  public static final String MSGID_40015="40015";
  public static final String MSGID_40016="40016";
  public static final String MSGID_40017="40017";
  public static final String MSGID_40018="40018";
  public static final String MSGID_40019="40019";

  // END unique identifiers for messages

}
