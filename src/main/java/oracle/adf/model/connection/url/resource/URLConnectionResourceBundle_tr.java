package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Turkish locale bundle for URL connection messages. ResourceBundle picks it by the "_tr" suffix,
 * and keys not found here resolve from the parent bundle for the base name.
 */
public class URLConnectionResourceBundle_tr extends ListResourceBundle {
  /**
    * <p>No-args constructor.
    */
  public URLConnectionResourceBundle_tr() {
  }

  /**
    * <p>Returns the contents of this <code>ListResourceBundle</code>.
    * <p>
    * @return the contents of this <code>ListResourceBundle</code>.
    */
  @Override
  public Object[][] getContents() {
    // This returns the shared static array itself, not a copy. ListResourceBundle reads it once to
    // build its key table, so changes made to the array after that are not seen through getObject.
    return contents;
  }

  /**
   * This key is the same literal as the first row of contents, which holds the localized value for
   * it. The constant and that row are separate strings, so editing one without the other leaves
   * them out of step.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  /**
   * Each error has seven keys: the bare name holds the message text, and the dotted suffixes
   * MSGID, CAUSE, ACTION, CATEGORY, TYPE and DOCUMENTED hold its metadata. Adding an error means
   * adding all seven constants here and all seven rows in contents.
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  /**
   * The MSGID values run from JBO-80000 to JBO-80008, one per error, in the order the errors are
   * listed. A new error needs an ID not already used.
   */
  public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
  public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
  public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
  public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
  /**
   * TYPE values are the untranslated tokens ERROR or INCIDENT_ERROR. ERR_PROVIDER and ERR_INV_DESC
   * use INCIDENT_ERROR. These tokens are kept in English even in this bundle, unlike CATEGORY and
   * DOCUMENTED, which are translated.
   */
  public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
  /**
   * Despite its name, ERR_CLOSE is the message for a connection that is not open. It is not a
   * failure while closing.
   */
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
   * The ERR_PROVIDER message holds the placeholder {0}, so callers must supply one argument when
   * formatting it. ERR_RESOURCE_UNAVAILABLE also takes one argument. The other messages have no
   * placeholder.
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
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE.MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE.CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE.ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE.TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT.MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT.CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT.ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT.CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT.TYPE";
  /**
   * This is the last of the nine error groups. Its key strings are used as the first element of
   * the rows in contents below.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT.DOCUMENTED";

  /**
   * Each row is a {key, value} pair looked up by ListResourceBundle. Every key must appear only
   * once, because ListResourceBundle rejects a duplicate key when it builds its lookup table. The
   * keys must match the constants above exactly, so renaming a constant is safe only while its
   * string value stays the same.
   */
  static final Object[][] contents = {
    {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},
    /**
     * ERROR: Connection is already open.
     * CAUSE: Open operation was attempted on an already opened and active URL connection.
     * ACTION: Ensure that a close operation was invoked on the connection before an open operation was invoked on it.
     */
    {ERR_OPEN,"Ba\u011flant\u0131 zaten a\u00e7\u0131k. "},
    {ERR_OPEN_MSGID,"JBO-80000"},
    {ERR_OPEN_CAUSE,"Zaten a\u00e7\u0131k ve etkin durumda olan bir URL ba\u011flant\u0131s\u0131 \u00fczerinde bir a\u00e7ma i\u015flemi yap\u0131lmaya \u00e7al\u0131\u015f\u0131ld\u0131. "},
    {ERR_OPEN_ACTION,"Ba\u011flant\u0131 \u00fczerinde a\u00e7ma i\u015flemi \u00e7a\u011fr\u0131lmadan \u00f6nce bir kapatma i\u015fleminin \u00e7a\u011fr\u0131ld\u0131\u011f\u0131ndan emin olun. "},
    {ERR_OPEN_CATEGORY,"Di\u011fer"},
    {ERR_OPEN_TYPE,"ERROR"},
    {ERR_OPEN_DOCUMENTED,"Evet"},
    /**
     * ERROR: Connection is not open.
     * CAUSE: Attempted to interact with the URL, without opening the connection.
     * ACTION: Ensure that the connection is opened and active before initiating an interaction with the URL.
     */
    {ERR_CLOSE,"Ba\u011flant\u0131 a\u00e7\u0131k de\u011fil."},
    {ERR_CLOSE_MSGID,"JBO-80001"},
    {ERR_CLOSE_CAUSE,"Ba\u011flant\u0131 a\u00e7\u0131lmadan URL ile etkile\u015fim giri\u015fiminde bulunuldu. "},
    {ERR_CLOSE_ACTION,"URL ile bir etkile\u015fim ba\u015flatmadan \u00f6nce ba\u011flant\u0131n\u0131n a\u00e7\u0131k ve etkin oldu\u011fundan emin olun."},
    {ERR_CLOSE_CATEGORY,"Di\u011fer"},
    {ERR_CLOSE_TYPE,"ERROR"},
    {ERR_CLOSE_DOCUMENTED,"Evet"},
    /**
     * ERROR: Unable to create connection descriptor.
     * CAUSE: Internal error while constructing the metadata fragment for the URLConnection.
     * ACTION: Verify whether the details required to create a new URL connection has been provided.
     */
    {ERR_DESC,"Ba\u011flant\u0131 tan\u0131mlamas\u0131 yarat\u0131lam\u0131yor."},
    {ERR_DESC_MSGID,"JBO-80002"},
    {ERR_DESC_CAUSE,"URLConnection i\u00e7in meta veri par\u00e7as\u0131 yarat\u0131l\u0131rken dahili hata olu\u015ftu. "},
    {ERR_DESC_ACTION,"Yeni bir URL ba\u011flant\u0131s\u0131 yaratmak i\u00e7in gerekli detaylar\u0131n sa\u011flan\u0131p sa\u011flanmad\u0131\u011f\u0131n\u0131 do\u011frulay\u0131n. "},
    {ERR_DESC_CATEGORY,"Di\u011fer"},
    {ERR_DESC_TYPE,"ERROR"},
    {ERR_DESC_DOCUMENTED,"Evet"},
    /**
     * ERROR: The operation is invalid. The connection is already released to the pool.
     * CAUSE: Attempt to perform an operation on a connection which has been released to the pool.
     * ACTION: Acquire a new active reference to the connection from within the connection content.
     */
    {ERR_RELEASED,"\u0130\u015flem ge\u00e7ersiz. Ba\u011flant\u0131 zaten havuza yay\u0131nland\u0131."},
    {ERR_RELEASED_MSGID,"JBO-80003"},
    {ERR_RELEASED_CAUSE,"Havuza yay\u0131nlanm\u0131\u015f bir ba\u011flant\u0131 \u00fczerinde i\u015flem ger\u00e7ekle\u015ftirilmeye \u00e7al\u0131\u015f\u0131ld\u0131. "},
    {ERR_RELEASED_ACTION,"Ba\u011flant\u0131 i\u00e7eri\u011finden ba\u011flant\u0131ya y\u00f6nelik yeni bir etkin ba\u015fvuru edinin. "},
    {ERR_RELEASED_CATEGORY,"Di\u011fer"},
    {ERR_RELEASED_TYPE,"ERROR"},
    {ERR_RELEASED_DOCUMENTED,"Evet"},
    /**
     * ERROR: Failed to initialize the authentication provider "{0}".
     * CAUSE: The metadata describing the authentication provider was incorrect or the class registered in the metadata for authentication cannot be loaded.
     * ACTION: Ensure that the class is available on the application class path. If the incorrect metadata cannot be recovered, please contact Oracle Support Services.
     */
    {ERR_PROVIDER,"\"{0}\" kimlik do\u011frulama sa\u011flay\u0131c\u0131s\u0131 ba\u015flat\u0131lam\u0131yor."},
    {ERR_PROVIDER_MSGID,"JBO-80004"},
    {ERR_PROVIDER_CAUSE,"Kimlik do\u011frulama sa\u011flay\u0131c\u0131s\u0131n\u0131 a\u00e7\u0131klayan meta veriler hatal\u0131yd\u0131 veya kimlik do\u011frulama i\u00e7in meta veriye kaydedilen s\u0131n\u0131f y\u00fcklenemedi. "},
    {ERR_PROVIDER_ACTION,"S\u0131n\u0131f\u0131n, uygulamaya ait s\u0131n\u0131f dizin yolunda mevcut oldu\u011fundan emin olun. Hatal\u0131 meta veriler kurtar\u0131lam\u0131yorsa, Oracle Destek Hizmetleri'ne ba\u015fvurun. "},
    {ERR_PROVIDER_CATEGORY,"Di\u011fer"},
    {ERR_PROVIDER_TYPE,"INCIDENT_ERROR"},
    {ERR_PROVIDER_DOCUMENTED,"Evet"},
    /**
     * ERROR: Unable to create connection. Connection metadata is invalid.
     * CAUSE: Connection metadata in the datastore is perhaps corrupted by an external modification.
     * ACTION: Contact Oracle Support Services to recover the incorrect metadata.
     */
    {ERR_INV_DESC,"Ba\u011flant\u0131 yarat\u0131lam\u0131yor. Ba\u011flant\u0131 meta verileri ge\u00e7ersiz."},
    {ERR_INV_DESC_MSGID,"JBO-80005"},
    {ERR_INV_DESC_CAUSE,"Veri havuzundaki ba\u011flant\u0131 meta verileri b\u00fcy\u00fck ihtimalle harici bir d\u00fczenleme nedeniyle bozulmu\u015f. "},
    {ERR_INV_DESC_ACTION,"Hatal\u0131 meta verileri kurtarmak i\u00e7in Oracle Destek Hizmetleri'ne ba\u015fvurun. "},
    {ERR_INV_DESC_CATEGORY,"Di\u011fer"},
    {ERR_INV_DESC_TYPE,"INCIDENT_ERROR"},
    {ERR_INV_DESC_DOCUMENTED,"Evet"},
    /**
     * ERROR: Unable to create connection. The source endpoint is not provided.
     * CAUSE: A URL Connection could not be created, because the URI/URL to the source endpoint was not specified.
     * ACTION: Provide a valid URL/URI to create the connection.
     */
    {ERR_NO_URL,"Ba\u011flant\u0131 an\u0131 yarat\u0131lam\u0131yor. Kaynak biti\u015f noktas\u0131 sa\u011flanmad\u0131. "},
    {ERR_NO_URL_MSGID,"JBO-80006"},
    {ERR_NO_URL_CAUSE,"Kaynak u\u00e7 noktas\u0131na y\u00f6nelik URI / URL belirtilmedi\u011finden, bir URL Ba\u011flant\u0131s\u0131 yarat\u0131lamad\u0131. "},
    {ERR_NO_URL_ACTION,"Ba\u011flant\u0131y\u0131 yaratmak i\u00e7in ge\u00e7erli bir URL / URI sa\u011flay\u0131n."},
    {ERR_NO_URL_CATEGORY,"Di\u011fer"},
    {ERR_NO_URL_TYPE,"ERROR"},
    {ERR_NO_URL_DOCUMENTED,"Evet"},
    /**
     * ERROR: Failed to open the connection. The resource endpoint "{0}" is not available.
     * CAUSE: URL resource could not be accessed after creating the connection. If the connection contains an HTTP URL description outside a firewall, the proxy settings might not be correctly configured to access the URL.
     * ACTION: Ensure that the URL is active and accessible. If the connection contains an HTTP URL description outside a firewall, ensure that proxy settings are correctly configured.
     */
    {ERR_RESOURCE_UNAVAILABLE,"Ba\u011flant\u0131 a\u00e7\u0131lamad\u0131. \"{0}\" kaynak biti\u015f noktas\u0131 yok."},
    {ERR_RESOURCE_UNAVAILABLE_MSGID,"JBO-80007"},
    {ERR_RESOURCE_UNAVAILABLE_CAUSE,"Ba\u011flant\u0131 yarat\u0131ld\u0131ktan sonra URL kayna\u011f\u0131na eri\u015filemedi. Ba\u011flant\u0131, g\u00fcvenlik duvar\u0131 d\u0131\u015f\u0131ndaki bir HTTP URL'si a\u00e7\u0131klamas\u0131 i\u00e7eriyorsa, proxy ayarlar\u0131 URL'ye eri\u015fmek i\u00e7in d\u00fczg\u00fcn \u015fekilde yap\u0131lmam\u0131\u015f olabilir."},
    {ERR_RESOURCE_UNAVAILABLE_ACTION,"URL'nin etkin ve eri\u015filebilir oldu\u011fundan emin olun. Ba\u011flant\u0131, g\u00fcvenlik duvar\u0131 d\u0131\u015f\u0131ndaki bir HTTP URL'si a\u00e7\u0131klamas\u0131 i\u00e7eriyorsa, proxy ayarlar\u0131n\u0131n d\u00fczg\u00fcn \u015fekilde yap\u0131ld\u0131\u011f\u0131ndan emin olun."},
    {ERR_RESOURCE_UNAVAILABLE_CATEGORY,"Di\u011fer"},
    {ERR_RESOURCE_UNAVAILABLE_TYPE,"ERROR"},
    {ERR_RESOURCE_UNAVAILABLE_DOCUMENTED,"Evet"},
    /**
     * ERROR: Proxy not supported for the file connection protocol.
     * CAUSE: Attempted to configure the proxy information for the file connection protocol.
     * ACTION: The proxy configuration is not supported for file connection protocol. Remove the entire proxy configuration made for this connection.
     */
    {ERR_NO_PROXY_SUPPORT,"Dosya ba\u011flant\u0131s\u0131 protokol\u00fc i\u00e7in proxy desteklenmiyor."},
    {ERR_NO_PROXY_SUPPORT_MSGID,"JBO-80008"},
    {ERR_NO_PROXY_SUPPORT_CAUSE,"Dosya ba\u011flant\u0131s\u0131 protokol\u00fc i\u00e7in proxy bilgileri konfig\u00fcre edilmeye \u00e7al\u0131\u015f\u0131ld\u0131."},
    {ERR_NO_PROXY_SUPPORT_ACTION,"Dosya ba\u011flant\u0131s\u0131 protokol\u00fc i\u00e7in proxy konfig\u00fcrasyonu desteklenmiyor. Bu ba\u011flant\u0131 i\u00e7in yap\u0131lan t\u00fcm proxy konfig\u00fcrasyonunu kald\u0131r\u0131n."},
    {ERR_NO_PROXY_SUPPORT_CATEGORY,"Di\u011fer"},
    {ERR_NO_PROXY_SUPPORT_TYPE,"ERROR"},
    {ERR_NO_PROXY_SUPPORT_DOCUMENTED,"Evet"}
  };

}
