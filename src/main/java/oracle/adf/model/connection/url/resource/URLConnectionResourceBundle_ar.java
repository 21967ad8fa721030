/*
 * Supplies the Arabic texts for the URL connection error messages as a
 * java.util.ListResourceBundle, which ResourceBundle.getBundle picks for an Arabic locale by the
 * _ar suffix on the class name. getContents hands back one static table of key/value pairs, and
 * the base class turns that table into its lookup map. The string constants at the bottom are the
 * keys of that table. Each of the nine message keys appears seven times: once bare for the message
 * text, and once each with the suffixes .MSGID, .CAUSE, .ACTION, .CATEGORY, .TYPE and .DOCUMENTED.
 * The table also holds one extra pair, keyed by the first constant, whose value is the string
 * "true". There is no instance state; everything lives in static final fields.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden. The inherited handleGetObject and getKeys read the table it
 * returns. A lookup for a key that is absent here falls back to the parent bundle that getBundle
 * links in, and throws MissingResourceException if no bundle in the chain has the key.
 */
public class URLConnectionResourceBundle_ar
  extends ListResourceBundle 
{ 
  /**
   * Must stay public and take no arguments, because ResourceBundle.getBundle creates bundle
   * classes reflectively through such a constructor. Making it non-public or adding parameters
   * would make loading this locale fail.
   */
  public URLConnectionResourceBundle_ar()
  {
  }

  /**
   * Returns rows of two elements, where element 0 is the String key and element 1 is the value.
   * ListResourceBundle builds its HashMap from these rows. It throws NullPointerException if
   * either element of a row is null, and ClassCastException if a key is not a String. With
   * duplicate keys, the later row overwrites the earlier one.
   */
  public Object[][] getContents() 
  {
    // Hands back the same static array on every call, so there is one table per class rather than
    // one per instance.
    return contents;
  }

  // Keys are qualified with the class name because the constants are declared below this initializer.
  static final Object[][] contents = {
    {
      URLConnectionResourceBundle_ar.ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE, "true"
    },
    {
      URLConnectionResourceBundle_ar.ERR_OPEN,
      "الاتصال مفتوح بالفعل. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_OPEN+".MSGID",
      "JBO-80000"
    },
    {
      URLConnectionResourceBundle_ar.ERR_OPEN+".CAUSE",
      "جرت محاولة لفتح اتصال عنوان URL مفتوح بالفعل وفي حالة نشطة. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_OPEN+".ACTION",
      "تأكد من استدعاء عملية غلق قبل استدعاء عملية فتح الاتصال. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_OPEN+".CATEGORY",
      "غير ذلك"
    },
    {
      URLConnectionResourceBundle_ar.ERR_OPEN+".TYPE",
      "ERROR"
    },
    {
      URLConnectionResourceBundle_ar.ERR_OPEN+".DOCUMENTED",
      "نعم"
    },
    {
      URLConnectionResourceBundle_ar.ERR_CLOSE,
      "الاتصال غير مفتوح."
    },
    {
      URLConnectionResourceBundle_ar.ERR_CLOSE+".MSGID",
      "JBO-80001"
    },
    {
      URLConnectionResourceBundle_ar.ERR_CLOSE+".CAUSE",
      "جرت محاولة للتفاعل مع عنوان URL دون فتح الاتصال. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_CLOSE+".ACTION",
      "تأكد من فتح الاتصال ومن نشاطه قبل بدء التفاعل مع عنوان URL."
    },
    {
      URLConnectionResourceBundle_ar.ERR_CLOSE+".CATEGORY",
      "غير ذلك"
    },
    {
      URLConnectionResourceBundle_ar.ERR_CLOSE+".TYPE",
      "ERROR"
    },
    {
      URLConnectionResourceBundle_ar.ERR_CLOSE+".DOCUMENTED",
      "نعم"
    },
    {
      URLConnectionResourceBundle_ar.ERR_DESC,
      "يتعذر تكوين وصف للاتصال."
    },
    {
      URLConnectionResourceBundle_ar.ERR_DESC+".MSGID",
      "JBO-80002"
    },
    {
      URLConnectionResourceBundle_ar.ERR_DESC+".CAUSE",
      "حدث خطأ داخلي عند تكوين الجزء الخاص ببيانات التعريف لـ URLConnection. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_DESC+".ACTION",
      "تحقق من توفير البيانات اللازمة لتكوين اتصال جديد بعنوان URL. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_DESC+".CATEGORY",
      "غير ذلك"
    },
    {
      URLConnectionResourceBundle_ar.ERR_DESC+".TYPE",
      "ERROR"
    },
    {
      URLConnectionResourceBundle_ar.ERR_DESC+".DOCUMENTED",
      "نعم"
    },
    {
      URLConnectionResourceBundle_ar.ERR_RELEASED,
      "العملية غير صالحة. فقد تم إجراء الاتصال بالمجمع بالفعل."
    },
    {
      URLConnectionResourceBundle_ar.ERR_RELEASED+".MSGID",
      "JBO-80003"
    },
    {
      URLConnectionResourceBundle_ar.ERR_RELEASED+".CAUSE",
      "جرت محاولة على الاتصال الذي تم إجراؤه بالمجمع بالفعل. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_RELEASED+".ACTION",
      "احصل على مرجع نشط جديد للاتصال من سياق الاتصالات. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_RELEASED+".CATEGORY",
      "غير ذلك"
    },
    {
      URLConnectionResourceBundle_ar.ERR_RELEASED+".TYPE",
      "ERROR"
    },
    {
      URLConnectionResourceBundle_ar.ERR_RELEASED+".DOCUMENTED",
      "نعم"
    },
    {
      URLConnectionResourceBundle_ar.ERR_PROVIDER,
      "لا يمكن تهيئة موفر التصديق \"{0}\"."
    },
    {
      URLConnectionResourceBundle_ar.ERR_PROVIDER+".MSGID",
      "JBO-80004"
    },
    {
      URLConnectionResourceBundle_ar.ERR_PROVIDER+".CAUSE",
      "إما أن بيانات تعريف التي تصف موفر التصديق تعرضت للتلف أو أنه تعذر تحميل الطبقة المسجلة في بيانات تعريف للتصديق. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_PROVIDER+".ACTION",
      "تأكد من توفر الطبقة بمسار الطبقة الخاص بالتطبيق. واتصل بخدمات دعم أوراكل إذا تعذرت استعادة البيانات تعريف التالفة. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_PROVIDER+".CATEGORY",
      "غير ذلك"
    },
    {
      URLConnectionResourceBundle_ar.ERR_PROVIDER+".TYPE",
      "INCIDENT_ERROR"
    },
    {
      URLConnectionResourceBundle_ar.ERR_PROVIDER+".DOCUMENTED",
      "نعم"
    },
    {
      URLConnectionResourceBundle_ar.ERR_INV_DESC,
      "لا يمكن تكوين الاتصال. حيث إن بيانات تعريف الاتصال غير صالحة."
    },
    {
      URLConnectionResourceBundle_ar.ERR_INV_DESC+".MSGID",
      "JBO-80005"
    },
    {
      URLConnectionResourceBundle_ar.ERR_INV_DESC+".CAUSE",
      "تعرضت بيانات التعريف الخاص بالاتصال في المخزن إلى التلف وقد يكون ذلك بسبب إجراء تحرير خارجي. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_INV_DESC+".ACTION",
      "اتصل بخدمات دعم أوراكل لاستعادة البيانات تعريف التالفة. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_INV_DESC+".CATEGORY",
      "غير ذلك"
    },
    {
      URLConnectionResourceBundle_ar.ERR_INV_DESC+".TYPE",
      "INCIDENT_ERROR"
    },
    {
      URLConnectionResourceBundle_ar.ERR_INV_DESC+".DOCUMENTED",
      "نعم"
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_URL,
      "يتعذر تكوين طبعة الاتصال. حيث لم يتم إدخال نقطة انتهاء المورد. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_URL+".MSGID",
      "JBO-80006"
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_URL+".CAUSE",
      "تعذر تكوين URLConnection حيث لم يتم إدخال معرف URI / عنوان URL الخاص بنقطة انتهاء المورد. "
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_URL+".ACTION",
      "إدخال معرف URI / عنوان URL صالح لتكوين الاتصال."
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_URL+".CATEGORY",
      "غير ذلك"
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_URL+".TYPE",
      "ERROR"
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_URL+".DOCUMENTED",
      "نعم"
    },
    {
      URLConnectionResourceBundle_ar.ERR_RESOURCE_UNAVAILABLE,
      "فشل فتح الاتصال. حيث إن نقطة انتهاء المورد \"{0}\" غير موجودة."
    },
    {
      URLConnectionResourceBundle_ar.ERR_RESOURCE_UNAVAILABLE+".MSGID",
      "JBO-80007"
    },
    {
      URLConnectionResourceBundle_ar.ERR_RESOURCE_UNAVAILABLE+".CAUSE",
      "تعذر الوصول إلى مورد عنوان URL بعد تكوين الاتصال. فإذا كان الاتصال يصف مورد HTTP URL خارج جدار الحماية، فربما لم يتم تكوين إعدادات البروكسي بشكل صحيح للوصول إلى عنوان URL."
    },
    {
      URLConnectionResourceBundle_ar.ERR_RESOURCE_UNAVAILABLE+".ACTION",
      "تأكد من أن عنوان URL نشط ويمكن الوصول إليه. فإذا كان الاتصال يصف HTTP URL خارج جدار الحماية، فتأكد من تكوين إعدادات البروكسي الصحيحة."
    },
    {
      URLConnectionResourceBundle_ar.ERR_RESOURCE_UNAVAILABLE+".CATEGORY",
      "غير ذلك"
    },
    {
      URLConnectionResourceBundle_ar.ERR_RESOURCE_UNAVAILABLE+".TYPE",
      "ERROR"
    },
    {
      URLConnectionResourceBundle_ar.ERR_RESOURCE_UNAVAILABLE+".DOCUMENTED",
      "نعم"
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_PROXY_SUPPORT,
      "البروكسي غير مدعوم لبروتوكول اتصال الملفات."
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_PROXY_SUPPORT+".MSGID",
      "JBO-80008"
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_PROXY_SUPPORT+".CAUSE",
      "جرت محاولة لتكوين معلومات البروكسي لبروتوكول اتصال الملفات."
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_PROXY_SUPPORT+".ACTION",
      "تكوين البروكسي غير مدعوم لبروتوكول اتصال الملفات. قم بإزالة أي تكوين بروكسي تم لهذا الاتصال."
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_PROXY_SUPPORT+".CATEGORY",
      "غير ذلك"
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_PROXY_SUPPORT+".TYPE",
      "ERROR"
    },
    {
      URLConnectionResourceBundle_ar.ERR_NO_PROXY_SUPPORT+".DOCUMENTED",
      "نعم"
    }
  };

  /**
   * These are compile-time constants, because each is a final String set from a literal. Their
   * values are therefore inlined where the table above uses them, so the forward references in
   * that initializer get the text rather than null. Turning any of them into a computed value
   * would leave null keys in the table at class initialization, and ListResourceBundle would throw
   * NullPointerException when it loads them.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  /**
   * A bare message key such as this one maps to the message text itself; the constants that follow
   * it name that message's six detail entries.
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  /**
   * Each suffixed constant equals its base key plus a dot and the suffix, which matches the
   * concatenation used in the table. For example, ERR_OPEN + ".MSGID" gives "ERR_OPEN.MSGID", the
   * same string as this constant, so a lookup by either form finds the row holding the message id.
   * Renaming a base key without renaming its six suffixed constants would break that match.
   */
  public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
  public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
  public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
  public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
  public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
  public static final String ERR_CLOSE = "ERR_CLOSE";
  public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
  public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
  public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
  public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
  public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
  public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
  public static final String ERR_DESC = "ERR_DESC";
  public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
  public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
  public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
  public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
  public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
  public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";
  public static final String ERR_RELEASED = "ERR_RELEASED";
  public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
  public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
  public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
  public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
  public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
  public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED.DOCUMENTED";
  /**
   * Its message text carries a {0} placeholder, so it expects one argument when formatted. Its
   * TYPE entry is INCIDENT_ERROR rather than ERROR; ERR_INV_DESC is the only other key with that
   * type.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
  public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
  public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
  public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
  public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED = "ERR_PROVIDER.DOCUMENTED";
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
  public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
  public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
  public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
  public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED = "ERR_INV_DESC.DOCUMENTED";
  public static final String ERR_NO_URL = "ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
  public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
  public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
  public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
  public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
  public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
  /**
   * Like ERR_PROVIDER, its message text has a {0} placeholder for one argument; the other seven
   * message texts have none.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE.MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE.CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE.ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE.TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
  /**
   * This is the last of the nine message keys. A new message needs a bare row plus all six
   * suffixed rows in the table, along with matching constants here; otherwise a lookup of any
   * missing suffix falls through to the parent bundle.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT.MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT.CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT.ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT.CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT.TYPE";
  /**
   * Among the suffixed entries, MSGID and TYPE hold untranslated tokens, while CAUSE, ACTION,
   * CATEGORY and DOCUMENTED hold Arabic text. Code that compares TYPE values against ERROR or
   * INCIDENT_ERROR therefore sees plain ASCII tokens from this bundle.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
}
