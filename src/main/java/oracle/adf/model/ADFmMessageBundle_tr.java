/*
 * Supplies Turkish-locale text for ADF model messages and action labels. Each public constant is a
 * key string, and the private two-column table pairs each key with the text shown to users.
 * getContents returns that table to the inherited bundle code. getResString does not read this
 * class's table directly: it asks StringManager for a key under the base bundle name. The static
 * block runs once, when the class is initialized, and writes a trace line only while Diagnostic is
 * on.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_tr extends CheckedListResourceBundle
{
  public static final String STR_DEF_APPLICATION = "03000";    // Used when app name not found

  //
  // Exception messages
  //
  public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED = "35000";
  /**
   * Exception keys are five-digit strings in two ranges, 35000–35011 and 35100–35112. Each value
   * must equal the first column of its row in sMessageStrings exactly, because rows are matched by
   * this string and not by the constant's name.
   */
  public static final String EXC_CONTROLBINDING_NOT_REUSABLE = "35001";
  public static final String EXC_ARG_PARAM_COUNT_MISMATCH = "35002";
  public static final String EXC_FIND_MODE_NOT_IMPLEMENTED = "35003";
  public static final String EXC_CANNOT_CREATE_DOMAIN = "35004";
  public static final String EXC_REGION_LISTENER_VALIDATE = "35005";
  public static final String EXC_TOO_MANY_ROWS_FOR_REMOVE = "35006";
  public static final String EXC_UNEXPECTED_CURRENT_ROW = "35007";
  public static final String EXC_NULL_BEAN_FOR_ROW = "35008";
  public static final String EXC_VAL_ATTR_SET_FAILED = "35009";
  public static final String EXC_BINDING_ATTR_NOT_FOUND = "35010";
  public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE = "35011";
  /**
   * EXC_UNEXPECTED opens the 351xx range. Its text, like that of 35104 and 35105, has no
   * placeholder, and 35103's text ends in a colon and a space with nothing after it.
   */
  public static final String EXC_UNEXPECTED = "35100";
  public static final String EXC_ADAPTER_CLASS_NOT_DEFINED = "35101";
  public static final String EXC_ADAPTER_CLASS_LOAD_FAILED = "35102";
  public static final String EXC_ADAPTER_EXCEPTION = "35103";
  public static final String EXC_ADAPTER_DEF_LOAD_FAILED = "35104";
  public static final String EXC_ADAPTER_DEF_SYNTAX = "35105";
  public static final String EXC_ADAPTER_NOT_DEFINED_FOR_TYPE = "35106";
  public static final String EXC_DATACONTROL_BAD_IMPL = "35107";
  public static final String EXC_ACTION_NO_PERMISSION = "35108";
  public static final String EXC_PAGEDEF_EXISTS = "35109";
  public static final String EXC_PAGEDEF_EXISTS_IN_HIER = "35110";
  public static final String EXC_ENTITY_VA_IN_SEARCH = "35111";
  public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED="35112";  
  //
  // Action messages.
  //
  public static final String ACTION_COMMIT = "Commit";
  /**
   * Action keys are plain names rather than numeric codes. The table maps each one to its
   * displayed label, so ACTION_COMMIT "Commit" shows as "Kaydet". Several keys, such as
   * CreateInsert, ResetState and removeRowWithKey, map to themselves unchanged.
   */
  public static final String ACTION_ROLLBACK = "Rollback";
  public static final String ACTION_CREATE = "Create";
  public static final String ACTION_CREATE_INSERT = "CreateInsert";
  public static final String ACTION_CREATE_WITH_PARAMS = "CreateWithParams";
  public static final String ACTION_CREATE_TEMP_WITH_PARAMS = "CreateTempWithParams";
  public static final String ACTION_FIND = "Find";
  public static final String ACTION_EXECUTE = "Execute";
  public static final String ACTION_FIRST = "First";
  public static final String ACTION_PREVIOUS = "Previous";
  public static final String ACTION_PREVIOUS_SET = "PreviousSet";
  public static final String ACTION_NEXT = "Next";
  public static final String ACTION_NEXT_SET = "NextSet";
  public static final String ACTION_LAST = "Last";
  public static final String ACTION_DELETE = "Delete";
  public static final String ACTION_RESET_STATE = "ResetState";
  public static final String ACTION_REMOVEROW_WITH_KEY = "removeRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEY = "setCurrentRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE = "setCurrentRowWithKeyValue";
  public static final String ACTION_EXECUTE_WITH_PARAMS = "ExecuteWithParams";
  // This is set as the bindingName of an execute action on the iterator itself.
  public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";

  //
  // Used to track bindings that affect the validity of ADF faces components
  // because the binding mechanism dictates the structure of those components
  // (like an invoke action binding).
  //
  public static final String STR_EXECUTABLE_BINDING = "executables";
  
  /**
   * Rows are {key, text} pairs looked up by key, so a new message needs both a constant above and
   * a row with the same key string. Texts are pattern strings: {0}, {1} and {2} mark arguments
   * filled in when the message is formatted. The doubled apostrophe in bean''e and
   * BindingContainer''a stands for one literal apostrophe under MessageFormat-style quoting. A
   * single apostrophe there would open a quoted section and hide any placeholder after it.
   */
  private static final Object [][] sMessageStrings = {
    // Interface label for the application configuration
    { "03000", "Uygulama Tanımı" },
    { "executables", "Yürütülebilir Program Bağlaması" },
    //
    // The following message keys and strings are for exceptions in the model impl
    //
    { "35000", "{1} içindeki {0} özelliği için spel ifadesi çözülemiyor" },
    { "35001", "Bağlama, farklı bir Görünüm veya Kontrol ile birlikte yeniden kullanılamaz." },
    { "35002", "Bağımsız değişken türleri ile parametreler arasında boyut eşleşmezliği" },
    { "35003", "Bul modu tekrarlayıcı bağlama ile ilişkilendirilen DataControl tarafından desteklenmiyor:{0}."},
    { "35004", "Etki alanı anı yaratılamıyor. Üst satır geçersiz veya mevcut değil." },
    { "35005", "Bölge Dinleyici {0} BindingContainer {2} içindeki {1} dizinini doğrulayamadı" },
    { "35006", "Kaldırma işlemi için {1} tekrarlayıcı bağlamasında {0} anahtarına sahip birden çok satır bulundu." },
    { "35007", "Satır para birimi kullanıcı arayüzü dönüştürüldükten sonra değiştirildi. Beklenen satır anahtarı {0}" },
    { "35008", "Boş bean''e veya {0} türünde eşlemeye sahip bir Satır yaratılmaya çalışılıyor" },
    { "35009", "{1} nesnesindeki {2} için özellik kümesi başarısız oldu" },
    { "35109", "Belirtilen adda BindingContainer zaten var:{0}. Bu BindingContext içinde benzersiz bir ada sahip, yeni bir BindingContainerReference yaratın." },
    { "35110", "{0} türündeki iç içe BindingContainer zaten bu üst BindingContainer''a ({1}) dahil edilmiş" },
    { "35112", "{0} Bağlama Kapsayıcısı yayınlandıktan sonra kullanılıyor" },

    { "35111", "Arama ekranındaki Değerler Listesi, bir Varlık üzerinde tanımlanmış bir görüntü erişim yöntemini kullanamaz. {0} öğesini, nesne ekranında tanımlı bir görüntü erişim yöntemi kullanacak şekilde değiştirin" },
    { "35010", "{2} iteratorBinding ile ilişkili {1} değer bağlaması için {0} özelliği bulunamadı." },
    { "35011", "{1} değer bağlaması için {0} özelliği bulunamadı. {2} tekrarlayıcısı boş bir koleksiyona bağlandı veya koleksiyon yapısı bulunamadı." },
    //
    // Messages for exceptions in the adapter implementation
    //
    { "35100", "Beklenmeyen İstisna." },
    { "35101", "\"ClassName\" özelliği {0} adaptör türü için tanımlanmamış." },
    { "35102", "Adaptör sınıfı yüklenemedi: {0}." },
    { "35103", "Adaptör İstisnası: " },
    { "35104", "Adaptör tanımlama dosyası yüklenemedi." },
    { "35105", "Adaptör tanımlama dosyasının XML yapısı bozuk." },
    { "35106", "{0} türü için adaptör tanımlanmamış." },
    { "35107", "Veri kontrol uygulaması, gerekli arayüzleri uygulamıyor." },
    { "35108", "Eylem için izin yok: {0}." },

    //
    // The following are action labels.
    //
    { "Commit", "Kaydet" },
    { "Rollback", "Geri Al" },
    { "Create", "Yarat" },
    { "CreateInsert", "CreateInsert" },
    { "CreateWithParams", "Parametrelerle yarat" },
    { "CreateTempWithParams", "Parametrelerle yarat (geçici)" },
    { "Find", "Bul" },
    { "Execute", "Yürüt" },
    { "First", "İlk" },
    { "Previous", "Önceki" },
    { "PreviousSet", "Önceki Küme" },
    { "Next", "Sonraki" },
    { "NextSet", "Sonraki Küme" },
    { "Last", "Son" },
    { "Delete", "Sil" },
    { "ResetState",  "ResetState" },
    { "removeRowWithKey",  "removeRowWithKey" },
    { "setCurrentRowWithKey",  "setCurrentRowWithKey" },
    { "setCurrentRowWithKeyValue",  "setCurrentRowWithKeyValue" },
    { "ExecuteWithParams",  "ExecuteWithParams" },
    { "IteratorExecute", "Yürüt" },
  };

  /**
   * Returns the static table itself rather than a copy, so every instance and every call sees the
   * same array of rows.
   */
  @Override
  public Object[][] getContents() {
     return sMessageStrings;
 }

  /**
   * Base bundle name with no locale suffix. getResString looks keys up under this name, so which
   * locale's table answers is decided by that lookup, not by the class getResString is called
   * through.
   */
  static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";

  // Get the message corresponding to msgid as its string key
  public final static String getResString( String msgid)
  {
    // For example, getResString(EXC_ACTION_NO_PERMISSION) asks for key "35108" under the base
    // name. In this table that key holds "Eylem için izin yok: {0}." The result comes back exactly
    // as StringManager returns it.
    String s = StringManager.getString(MSG_BUNDLE, msgid, "", null);
    return s;
  }

  static
  {
   // The check keeps the println out of normal runs. Because it sits in a static block, it fires
   // at most once per class load, on the first static method call or instance creation.
   if (Diagnostic.isOn())
    {
      Diagnostic.println("ADFMMessageBundle (language base) being initialized");
    }
  }

 }
