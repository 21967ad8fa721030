/*
 * Holds the Turkish message texts for the URL data control, served through Java's
 * ListResourceBundle lookup. getBundle picks this class by its _tr suffix, getContents supplies
 * the rows, and the base class indexes them by key. The String constants after the array repeat
 * those keys for callers. Texts with {0} or {1} expect arguments filled in when the message is
 * formatted.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_tr extends ListResourceBundle {
  public URLMessageArb_tr() {
  }

  /**
   * ListResourceBundle calls this lazily, once, when the first key is looked up, and then serves
   * every lookup from its own map.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Apostrophes are written twice, as in URL''ye, because java.text.MessageFormat treats a single
   * apostrophe as a quote mark and prints a doubled one as one apostrophe, giving URL'ye.
   */
  static final Object[][] contents = {
    //LOCALIZE THIS

    { "50000", "URL veri kontrolü için yapı yaratılamadı. URL kaynağına yönelik bir bağlantı yaratılamadı." }, 

    { "50001", "Kaynak açılamadı: \"{0}\"." }, 

    { "50002", "Zaman aşımı öncesinde kaynak açılamadı." }, 

    { "50003", "Kaynağın konumu geçerli bir URL değil: {0}." }, 

    { "50004", "URL''ye [{0}] erişilemedi." }, 

    { "50005", "URL veri kontrolünün kaynak tanımı yüklenemedi." }, 

    { "50006", "URL veri kontrolü çağrısı başarısız oldu. URL kaynağına yönelik bir bağlantı yaratılamadı." }, 

    { "50007", "Girdi verileri geçersiz/HTTP PUT yöntemi için kullanılamıyor" }, 

    { "50008", "MAP'den JSON Akışı yaratılamadı. " }, 
    { "HTTP_METHOD_INVALID_ON_URL", "Sunucu belirtilen URL''de HTTP {0} desteklemiyor." },
    { "URL_TESTERROR", "Alınan Hata:" },
    { "AUTHENTICATION_REQUIRED", "Kimlik doğrulama gerekli." },
    { "SOURCE_NOT_FOUND", "Kaynak bulunamadı." },
    { "URL_TESTSUCCESS", "URL Bağlantısı Sağlandı." },
    { "REST_TESTSUCCESS", "REST Bağlantısı Sağlandı" },
    { "CONNECTION_INVALID_MESSAGE", "Veri kaynağına erişilemedi." },
    { "TEST_URLCONN_INVALID", "URL bağlantısı kurulamadı. Lütfen geçerli bir URL bağlantısı kurulabileceğinden emin olun." },
    { "AUTH_TYPE_BASIC", "Temel" },
    { "AUTH_TYPE_DIGEST", "Özet" },
    { "PARAM_NAME_DUPLICATE", "{0} yönteminin tekrarlayan {1} parametresi var" }
    // END LOCALIZABLE
  };

  /**
   * These constants equal the row keys above; as compile-time constants they are inlined into
   * calling classes, so renaming a key means changing the row, the constant, and recompiling
   * callers.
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
  public static final String HTTP_METHOD_INVALID_ON_URL = "HTTP_METHOD_INVALID_ON_URL";
  public static final String URL_TESTERROR = "URL_TESTERROR";
  public static final String AUTHENTICATION_REQUIRED = "AUTHENTICATION_REQUIRED";
  public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";
  public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";
  public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";
  public static final String CONNECTION_INVALID_MESSAGE = "CONNECTION_INVALID_MESSAGE";
  public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";
  public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
  public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
  public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
