/*
 * Supplies the zh_TW-localized text for the URL connection error messages through the standard
 * ListResourceBundle mechanism. ResourceBundle.getBundle picks this class by its _zh_TW name
 * suffix. It calls getContents to build its key lookup and then answers getString or getObject by
 * key. Each of the nine errors is stored as a group of seven keys: the base message plus the
 * .MSGID, .CAUSE, .ACTION, .CATEGORY, .TYPE and .DOCUMENTED suffixes. The string constants at the
 * end mirror those keys, so callers can name an entry without typing the key text.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * URL connection message strings for zh_TW locale.
 */
public class URLConnectionResourceBundle_zh_TW extends ListResourceBundle
{
  /**
   * Hands the key/value table to ListResourceBundle, which turns the pairs into its lookup map.
   * Keys that are not in this table fall through to the parent bundle, following the usual
   * ResourceBundle chain.
   */
  public Object[][] getContents()
  {
    // Returns the same static array on every call rather than building a new table each time.
    return contents;
  }

  /**
   * Each row is a two-element {key, value} pair with a String key. The first row sets the standard
   * message-id-suffix flag to "true". The remaining rows come in groups of seven, one group per
   * error. TYPE is ERROR in every group except ERR_PROVIDER and ERR_INV_DESC, which use
   * INCIDENT_ERROR. The ERR_PROVIDER and ERR_RESOURCE_UNAVAILABLE texts each hold a {0}
   * placeholder for one argument, and edits must keep it.
   */
  static final Object[][] contents =
   {
    // BEGIN: Standard Message Strings
    {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle",
     "true"},
    // END: Standard Message Strings

    {"ERR_OPEN", "連線已經開啟."},
    {"ERR_OPEN.MSGID", "JBO-80000"},
    {"ERR_OPEN.CAUSE",
     "嘗試開啟已經開啟且狀態為作用中的 URL 連線. "},
    {"ERR_OPEN.ACTION",
     "確定已經呼叫關閉作業後, 再於連線呼叫開啟作業. "},
    {"ERR_OPEN.CATEGORY", "其他"},
    {"ERR_OPEN.TYPE", "ERROR"},
    {"ERR_OPEN.DOCUMENTED", "是"},

    {"ERR_CLOSE", "連線未開啟."},
    {"ERR_CLOSE.MSGID", "JBO-80001"},
    {"ERR_CLOSE.CAUSE",
     "嘗試與 URL 進行互動, 但未開啟連線. "},
    {"ERR_CLOSE.ACTION",
     "確定連線已經開啟且在作用中, 再開始與 URL 進行互動."},
    {"ERR_CLOSE.CATEGORY", "其他"},
    {"ERR_CLOSE.TYPE", "ERROR"},
    {"ERR_CLOSE.DOCUMENTED", "是"},

    {"ERR_DESC", "無法建立連線描述."},
    {"ERR_DESC.MSGID", "JBO-80002"},
    {"ERR_DESC.CAUSE",
     "建立 URLConnection 的描述資料片段時發生內部錯誤. "},
    {"ERR_DESC.ACTION",
     "檢查是否提供建立新 URL 連線所需要的詳細資訊. "},
    {"ERR_DESC.CATEGORY", "其他"},
    {"ERR_DESC.TYPE", "ERROR"},
    {"ERR_DESC.DOCUMENTED", "是"},

    {"ERR_RELEASED", "作業無效. 連線已釋回集區."},
    {"ERR_RELEASED.MSGID", "JBO-80003"},
    {"ERR_RELEASED.CAUSE",
     "嘗試對已釋回集區的連線進行作業. "},
    {"ERR_RELEASED.ACTION",
     "從連線相關資訊環境取得新連線的作用中參照. "},
    {"ERR_RELEASED.CATEGORY", "其他"},
    {"ERR_RELEASED.TYPE", "ERROR"},
    {"ERR_RELEASED.DOCUMENTED", "是"},

    {"ERR_PROVIDER", "無法起始認證提供者 \"{0}\"."},
    {"ERR_PROVIDER.MSGID", "JBO-80004"},
    {"ERR_PROVIDER.CAUSE",
     "描述認證提供者的描述資料已損毀, 或者無法載入描述資料中註冊的認證類別. "},
    {"ERR_PROVIDER.ACTION",
     "確定應用程式的類別路徑中有該類別. 如果無法復原損毀的描述資料, 請洽詢「Oracle 客戶服務部」. "},
    {"ERR_PROVIDER.CATEGORY", "其他"},
    {"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
    {"ERR_PROVIDER.DOCUMENTED", "是"},

    {"ERR_INV_DESC", "無法建立連線. 連線描述資料無效."},
    {"ERR_INV_DESC.MSGID", "JBO-80005"},
    {"ERR_INV_DESC.CAUSE",
     "儲存區域中的連線描述資料可能已經因為外部編輯而損毀. "},
    {"ERR_INV_DESC.ACTION",
     "洽詢「Oracle 客戶服務部」, 瞭解如何復原損毀的描述資料. "},
    {"ERR_INV_DESC.CATEGORY", "其他"},
    {"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
    {"ERR_INV_DESC.DOCUMENTED", "是"},

    {"ERR_NO_URL",
     "無法建立連線執行處理. 未提供資源端點. "},
    {"ERR_NO_URL.MSGID", "JBO-80006"},
    {"ERR_NO_URL.CAUSE",
     "無法建立 URLConnection, 因為未提供資源端點的 URI / URL. "},
    {"ERR_NO_URL.ACTION", "提供有效的 URL / URI 來建立連線."},
    {"ERR_NO_URL.CATEGORY", "其他"},
    {"ERR_NO_URL.TYPE", "ERROR"},
    {"ERR_NO_URL.DOCUMENTED", "是"},

    {"ERR_RESOURCE_UNAVAILABLE",
     "無法開啟連線. 資源端點 \"{0}\" 不存在."},
    {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
    {"ERR_RESOURCE_UNAVAILABLE.CAUSE",
     "建立連線後無法存取 URL 資源. 如果連線描述防火牆外的 HTTP URL 資源, 那麼有可能是未正確設定存取 URL 的代理主機設定值."},
    {"ERR_RESOURCE_UNAVAILABLE.ACTION",
     "確定 URL 在作用中且可以存取. 如果連線描述防火牆外的 HTTP URL, 請檢查是否正確設定代理主機設定值."},
    {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "其他"},
    {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
    {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "是"},

    {"ERR_NO_PROXY_SUPPORT", "檔案連線協定不支援代理主機."},
    {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
    {"ERR_NO_PROXY_SUPPORT.CAUSE",
     "嘗試設定檔案連線協定的代理主機資訊."},
    {"ERR_NO_PROXY_SUPPORT.ACTION",
     "檔案連線協定不支援代理主機組態. 請移除為此連線設定的代理主機組態."},
    {"ERR_NO_PROXY_SUPPORT.CATEGORY", "其他"},
    {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
    {"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "是"},
  };


  /**
   * Key names as compile-time constants. Each value is the exact key text used in contents, and
   * the field name writes the key's dots as underscores; for example, ERR_OPEN_MSGID holds
   * "ERR_OPEN.MSGID". Static final String literals are inlined into the classes that use them, so
   * changing a value here needs those classes recompiled.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
    "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";

  /**
   * Keys of the first error group, matching the ERR_OPEN rows in contents. If a key is renamed in
   * contents, it must be renamed here too. Otherwise a lookup by this constant finds nothing in
   * this bundle and falls back to the parent.
   */
  public static final String ERR_OPEN =
    "ERR_OPEN";
  public static final String ERR_OPEN_MSGID =
    "ERR_OPEN.MSGID";
  public static final String ERR_OPEN_CAUSE =
    "ERR_OPEN.CAUSE";
  public static final String ERR_OPEN_ACTION =
    "ERR_OPEN.ACTION";
  public static final String ERR_OPEN_CATEGORY =
    "ERR_OPEN.CATEGORY";
  public static final String ERR_OPEN_TYPE =
    "ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED =
    "ERR_OPEN.DOCUMENTED";

  /**
   * Same seven-key pattern for ERR_CLOSE: the base key alone gives the message text, and each
   * suffixed key gives one attribute of that message.
   */
  public static final String ERR_CLOSE =
    "ERR_CLOSE";
  public static final String ERR_CLOSE_MSGID =
    "ERR_CLOSE.MSGID";
  public static final String ERR_CLOSE_CAUSE =
    "ERR_CLOSE.CAUSE";
  public static final String ERR_CLOSE_ACTION =
    "ERR_CLOSE.ACTION";
  public static final String ERR_CLOSE_CATEGORY =
    "ERR_CLOSE.CATEGORY";
  public static final String ERR_CLOSE_TYPE =
    "ERR_CLOSE.TYPE";
  public static final String ERR_CLOSE_DOCUMENTED =
    "ERR_CLOSE.DOCUMENTED";

  /**
   * Keys for the ERR_DESC group, whose seven entries follow the same suffix order as every other
   * group.
   */
  public static final String ERR_DESC =
    "ERR_DESC";
  public static final String ERR_DESC_MSGID =
    "ERR_DESC.MSGID";
  public static final String ERR_DESC_CAUSE =
    "ERR_DESC.CAUSE";
  public static final String ERR_DESC_ACTION =
    "ERR_DESC.ACTION";
  public static final String ERR_DESC_CATEGORY =
    "ERR_DESC.CATEGORY";
  public static final String ERR_DESC_TYPE =
    "ERR_DESC.TYPE";
  public static final String ERR_DESC_DOCUMENTED =
    "ERR_DESC.DOCUMENTED";

  public static final String ERR_RELEASED =
    "ERR_RELEASED";
  public static final String ERR_RELEASED_MSGID =
    "ERR_RELEASED.MSGID";
  public static final String ERR_RELEASED_CAUSE =
    "ERR_RELEASED.CAUSE";
  public static final String ERR_RELEASED_ACTION =
    "ERR_RELEASED.ACTION";
  public static final String ERR_RELEASED_CATEGORY =
    "ERR_RELEASED.CATEGORY";
  public static final String ERR_RELEASED_TYPE =
    "ERR_RELEASED.TYPE";
  public static final String ERR_RELEASED_DOCUMENTED =
    "ERR_RELEASED.DOCUMENTED";

  /**
   * ERR_PROVIDER's base text takes one argument through its {0} placeholder, so whoever formats it
   * must supply that value.
   */
  public static final String ERR_PROVIDER =
    "ERR_PROVIDER";
  public static final String ERR_PROVIDER_MSGID =
    "ERR_PROVIDER.MSGID";
  public static final String ERR_PROVIDER_CAUSE =
    "ERR_PROVIDER.CAUSE";
  public static final String ERR_PROVIDER_ACTION =
    "ERR_PROVIDER.ACTION";
  public static final String ERR_PROVIDER_CATEGORY =
    "ERR_PROVIDER.CATEGORY";
  public static final String ERR_PROVIDER_TYPE =
    "ERR_PROVIDER.TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED =
    "ERR_PROVIDER.DOCUMENTED";

  /**
   * ERR_INV_DESC_TYPE resolves to INCIDENT_ERROR, not ERROR, which sets this group apart from most
   * others.
   */
  public static final String ERR_INV_DESC =
    "ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID =
    "ERR_INV_DESC.MSGID";
  public static final String ERR_INV_DESC_CAUSE =
    "ERR_INV_DESC.CAUSE";
  public static final String ERR_INV_DESC_ACTION =
    "ERR_INV_DESC.ACTION";
  public static final String ERR_INV_DESC_CATEGORY =
    "ERR_INV_DESC.CATEGORY";
  public static final String ERR_INV_DESC_TYPE =
    "ERR_INV_DESC.TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED =
    "ERR_INV_DESC.DOCUMENTED";

  public static final String ERR_NO_URL =
    "ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID =
    "ERR_NO_URL.MSGID";
  public static final String ERR_NO_URL_CAUSE =
    "ERR_NO_URL.CAUSE";
  public static final String ERR_NO_URL_ACTION =
    "ERR_NO_URL.ACTION";
  public static final String ERR_NO_URL_CATEGORY =
    "ERR_NO_URL.CATEGORY";
  public static final String ERR_NO_URL_TYPE =
    "ERR_NO_URL.TYPE";
  public static final String ERR_NO_URL_DOCUMENTED =
    "ERR_NO_URL.DOCUMENTED";

  /**
   * The ERR_RESOURCE_UNAVAILABLE message also carries a {0} placeholder, here for the endpoint.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE =
    "ERR_RESOURCE_UNAVAILABLE";
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID =
    "ERR_RESOURCE_UNAVAILABLE.MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE =
    "ERR_RESOURCE_UNAVAILABLE.CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION =
    "ERR_RESOURCE_UNAVAILABLE.ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY =
    "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE =
    "ERR_RESOURCE_UNAVAILABLE.TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED =
    "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";

  /**
   * Keys for the last group. Its cause and action texts concern proxy settings on a file
   * connection.
   */
  public static final String ERR_NO_PROXY_SUPPORT =
    "ERR_NO_PROXY_SUPPORT";
  public static final String ERR_NO_PROXY_SUPPORT_MSGID =
    "ERR_NO_PROXY_SUPPORT.MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE =
    "ERR_NO_PROXY_SUPPORT.CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION =
    "ERR_NO_PROXY_SUPPORT.ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY =
    "ERR_NO_PROXY_SUPPORT.CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE =
    "ERR_NO_PROXY_SUPPORT.TYPE";
  /**
   * The DOCUMENTED value is the same localized word in every group, not a Java boolean, so readers
   * must compare it as text.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED =
    "ERR_NO_PROXY_SUPPORT.DOCUMENTED";

}
