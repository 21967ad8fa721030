/*
 * Arabic-locale variant of URLMessageArb, which ResourceBundle finds through its _ar suffix when
 * that locale is requested. It defines the same keys as the base table, and any key missing here
 * would fall back to the parent bundle's text.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_ar extends ListResourceBundle
{
  public URLMessageArb_ar()
  {
  }

  /**
   * ResourceBundle reads this table; its key set mirrors the base bundle.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Placeholders {0} and {1} must stay as in the base templates, since MessageFormat fills them by
   * position. In 50001 each doubled single quote prints as one quote. The AUTH_TYPE texts here are
   * what createURLConnection compares authType against while this bundle is active.
   */
  static final Object[][] contents =
  {
    {
      "50000", "فشل تكوين بنية عنصرالتحكم في بيانات عنوان URL. حيث تعذر تكوين اتصال بمصدر عنوان URL."
    },
    {
      "50001", "فشل فتح المصدر : ''{0}''."
    },
    {
      "50002", "تعذر فتح المصدر قبل انتهاء الوقت."
    },
    {
      "50003", "موقع المصدر ليس عنوان URL صالحًا: {0}."
    },
    {
      "50004", "فشل الوصول إلى عنوان URL [{0}]."
    },
    {
      "50005", "فشل تحميل التعريف المصدر لعنصر التحكم في بيانات عنوان URL."
    },
    {
      "50006", "فشل استدعاء عنصر التحكم في بيانات عنوان URL. حيث تعذر تكوين اتصال بمصدر عنوان URL."
    },
    {
      "50007", "البيانات المدخلة غير صالحة/غير متاحة لأسلوب HTTP PUT"
    },
    {
      "50008", "فشل تكوين تدفق JSON من MAP. "
    },
    {
      "HTTP_METHOD_INVALID_ON_URL",
      "الخادم لا يدعم HTTP {0} على عنوان URL المحدد."
    },
    {"URL_TESTERROR", "الخطأ الذي تم تلقيه:"},
    {"AUTHENTICATION_REQUIRED", "يلزم إجراء التصديق."},
    {"SOURCE_NOT_FOUND", "لم يتم العثور على المصدر."},
    {"URL_TESTSUCCESS", "نجح اتصال عنوان URL."},
    {"REST_TESTSUCCESS", "تم إجراء اتصال REST بنجاح."},
    {"CONNECTION_INVALID_MESSAGE", "فشل الوصول إلى مصدر البيانات."},
    {
      "TEST_URLCONN_INVALID", 
        "فشلت إقامة اتصال بعنوان URL. الرجاء التأكد من إمكانية إقامة " +
        "اتصال صالح بعنوان URL."
    },
    {"AUTH_TYPE_BASIC", "أساسي"},
    {"AUTH_TYPE_DIGEST", "الملخص"},
    {"PARAM_NAME_DUPLICATE", "يشتمل الأسلوب {0} على معلمة مكررة {1}"},
  };
  /**
   * Same key names and values as the constants in URLMessageArb.
   */
  public static final String MSGID_50000 = "50000";
  public static final String MSGID_50001 = "50001";
  public static final String MSGID_50002 = "50002";
  public static final String MSGID_50003 = "50003";
  public static final String MSGID_50004 = "50004";
  public static final String MSGID_50005 = "50005";
  public static final String MSGID_50006 = "50006";
  public static final String MSGID_50007 = "50007";
  public static final String MSGID_50008 = "50008";
  public static final String HTTP_METHOD_INVALID_ON_URL =
    "HTTP_METHOD_INVALID_ON_URL";
  public static final String URL_TESTERROR = "URL_TESTERROR";
  public static final String AUTHENTICATION_REQUIRED =
    "AUTHENTICATION_REQUIRED";
  public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";
  public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";
  public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";
  public static final String CONNECTION_INVALID_MESSAGE =
    "CONNECTION_INVALID_MESSAGE";
  public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";
  public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
  public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
  public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
