/*
 * Supplies Japanese-locale message text for connection errors as a standard Java
 * ListResourceBundle, which ResourceBundle lookups find through the _ja class-name suffix. The
 * static contents table is one flat list of key/value pairs. For each of nine error keys it holds
 * the message text plus six dotted sub-keys: message ID, cause, action, category, type and
 * documented flag. The String constants below repeat those keys so callers can name them without
 * spelling out literals. getContents hands the table to ListResourceBundle, which turns it into
 * its key lookup; nothing here changes after class loading.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Because the class extends ListResourceBundle, only getContents has to be written;
 * handleGetObject and getKeys come from the superclass and work from the pairs that method
 * returns. A key not found here falls through to the parent bundle, if the lookup chain has set
 * one.
 */
public class URLConnectionResourceBundle_ja extends ListResourceBundle
{
  /**
   * Each row is a two-element array with the key first and the value second; ListResourceBundle
   * expects a String key and a non-null value in every row and throws if either is null. Entries
   * are grouped per error in the fixed order base text, MSGID, CAUSE, ACTION, CATEGORY, TYPE,
   * DOCUMENTED. Message IDs run in step with the groups, from JBO-80000 for ERR_OPEN to JBO-80008
   * for ERR_NO_PROXY_SUPPORT. If a key appears twice, the later row replaces the earlier one in
   * the lookup.
   */
  static final Object[][] contents = {{"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle",
                                       "true"},
                                       {"ERR_OPEN",
                                      "接続はすでにオープンしています。 "},
                                      {"ERR_OPEN.MSGID", "JBO-80000"},
                                      {"ERR_OPEN.CAUSE",
                                      "すでにオープンされ、アクティブな状態のURL接続で、オープン操作を実行しようとしました。 "},
                                      {"ERR_OPEN.ACTION",
                                      "接続でオープン操作を起動する前に、クローズ操作がコールされたことを確認してください。 "},
                                      {"ERR_OPEN.CATEGORY", "その他"},
                                      {"ERR_OPEN.TYPE", "ERROR"},
                                      {"ERR_OPEN.DOCUMENTED", "はい"},
                                      {"ERR_CLOSE",
                                      "接続がオープンされていません。"},
                                      {"ERR_CLOSE.MSGID", "JBO-80001"},
                                      {"ERR_CLOSE.CAUSE",
                                      "接続をオープンせずに、URLと対話しようとしました。 "},
                                      {"ERR_CLOSE.ACTION",
                                      "URLとの対話を開始する前に、接続がオープンされてアクティブになっていることを確認してください。"},
                                      {"ERR_CLOSE.CATEGORY", "その他"},
                                      {"ERR_CLOSE.TYPE", "ERROR"},
                                      {"ERR_CLOSE.DOCUMENTED", "はい"},
                                      {"ERR_DESC",
                                      "接続の説明を作成できません。"},
                                      {"ERR_DESC.MSGID", "JBO-80002"},
                                      {"ERR_DESC.CAUSE",
                                      "URLConnectionのためのメタデータ・フラグメントを作成中に、内部エラーが発生しました。 "},
                                      {"ERR_DESC.ACTION",
                                      "新規URL接続の作成に必要な詳細が指定されていることを確認してください。 "},
                                      {"ERR_DESC.CATEGORY", "その他"},
                                      {"ERR_DESC.TYPE", "ERROR"},
                                      {"ERR_DESC.DOCUMENTED", "はい"},
                                      {"ERR_RELEASED",
                                      "操作が無効です。接続はすでにプールに解放されています。"},
                                      {"ERR_RELEASED.MSGID", "JBO-80003"},
                                      {"ERR_RELEASED.CAUSE",
                                      "すでにプールに解放されている接続で操作を実行しようとしました。 "},
                                      {"ERR_RELEASED.ACTION",
                                      "接続へのアクティブな新規参照を接続コンテキストから取得してください。 "},
                                      {"ERR_RELEASED.CATEGORY", "その他"},
                                      {"ERR_RELEASED.TYPE", "ERROR"},
                                      {"ERR_RELEASED.DOCUMENTED", "はい"},
                                      {"ERR_PROVIDER",
                                      "認証プロバイダ\"{0}\"を初期化できません。"},
                                      {"ERR_PROVIDER.MSGID", "JBO-80004"},
                                      {"ERR_PROVIDER.CAUSE",
                                      "認証プロバイダを記述するメタデータが破損したか、認証用にメタデータに登録されたクラスをロードできませんでした。 "},
                                      {"ERR_PROVIDER.ACTION",
                                      "アプリケーションのクラス・パスでクラスを使用できることを確認してください。破損したメタデータを復元できない場合は、Oracleサポート・サービスに連絡してください。 "},
                                      {"ERR_PROVIDER.CATEGORY", "その他"},
                                      {"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
                                      {"ERR_PROVIDER.DOCUMENTED", "はい"},
                                      {"ERR_INV_DESC",
                                      "接続を作成できません。接続メタデータが無効です。"},
                                      {"ERR_INV_DESC.MSGID", "JBO-80005"},
                                      {"ERR_INV_DESC.CAUSE",
                                      "リポジトリ内の接続メタデータが、外部的な編集により破損した可能性があります。 "},
                                      {"ERR_INV_DESC.ACTION",
                                      "破損したメタデータを回復するには、 Oracleサポート・サービスに連絡してください。 "},
                                      {"ERR_INV_DESC.CATEGORY", "その他"},
                                      {"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
                                      {"ERR_INV_DESC.DOCUMENTED", "はい"},
                                      {"ERR_NO_URL",
                                      "接続インスタンスを作成できません。リソース・エンドポイントが指定されていません。 "},
                                      {"ERR_NO_URL.MSGID", "JBO-80006"},
                                      {"ERR_NO_URL.CAUSE",
                                      "リソース・エンドポイントへのURI/URLが指定されなかったため、URLConnectionを作成できませんでした。 "},
                                      {"ERR_NO_URL.ACTION",
                                      "接続を作成するには、有効なURL/URIを指定してください。"},
                                      {"ERR_NO_URL.CATEGORY", "その他"},
                                      {"ERR_NO_URL.TYPE", "ERROR"},
                                      {"ERR_NO_URL.DOCUMENTED", "はい"},
                                      {"ERR_RESOURCE_UNAVAILABLE",
                                      "接続のオープンに失敗しました。リソース・エンドポイント\"{0}\"が存在しません。"},
                                      {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
                                      {"ERR_RESOURCE_UNAVAILABLE.CAUSE",
                                      "接続を作成した後、URLリソースにアクセスできませんでした。接続でファイアウォールの外側のHTTP URLリソースを記述する場合、URLにアクセスするためのプロキシ設定が正しく設定されていない可能性があります。"},
                                      {"ERR_RESOURCE_UNAVAILABLE.ACTION",
                                      "URLがアクティブでアクセス可能であることを確認してください。接続でファイアウォールの外側のHTTP URLを記述する場合、プロキシ設定が正しく設定されていることを確認してください。"},
                                      {"ERR_RESOURCE_UNAVAILABLE.CATEGORY",
                                      "その他"},
                                      {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
                                      {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED",
                                      "はい"},
                                      {"ERR_NO_PROXY_SUPPORT",
                                      "プロキシはファイル接続プロトコルに対してサポートされていません。"},
                                      {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
                                      {"ERR_NO_PROXY_SUPPORT.CAUSE",
                                      "ファイル接続プロトコルのプロキシ情報を設定しようとしました。"},
                                      {"ERR_NO_PROXY_SUPPORT.ACTION",
                                      "ファイル接続プロトコルに対してプロキシ構成はサポートされていません。この接続に対して行われたプロキシ構成を削除してください。"},
                                      {"ERR_NO_PROXY_SUPPORT.CATEGORY", "その他"},
                                      {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
                                      {"ERR_NO_PROXY_SUPPORT.DOCUMENTED",
                                      "はい"}};
  /**
   * Key of the only row not tied to an error group; its value is the string "true", not a Boolean,
   * so readers get it as text through getString or getObject.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
    "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  /**
   * Constant names follow one rule: each dot in the key becomes an underscore, so ERR_OPEN.MSGID
   * becomes ERR_OPEN_MSGID, and each value is exactly the key text used in contents. A key renamed
   * in only one of the two places makes getString throw MissingResourceException for it, unless a
   * parent bundle supplies that key.
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
  public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
  public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
  public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
  public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
  /**
   * Same seven-key pattern, for the error raised when a connection is used without being open,
   * with message ID JBO-80001.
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
  /**
   * Group for operations on a connection already released to the pool, message ID JBO-80003; its
   * action text points the caller back to the connection context for a fresh reference.
   */
  public static final String ERR_RELEASED = "ERR_RELEASED";
  public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
  public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
  public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
  public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
  public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
  public static final String ERR_RELEASED_DOCUMENTED =
    "ERR_RELEASED.DOCUMENTED";
  /**
   * The ERR_PROVIDER text carries a {0} placeholder in MessageFormat style, and the bundle returns
   * it unformatted, so the caller must supply the provider name. Its TYPE value is INCIDENT_ERROR
   * rather than ERROR, which it shares only with ERR_INV_DESC.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
  public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
  public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
  public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
  public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED =
    "ERR_PROVIDER.DOCUMENTED";
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
  public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
  public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
  public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
  public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED =
    "ERR_INV_DESC.DOCUMENTED";
  /**
   * Group for creating a connection with no endpoint URL or URI given, message ID JBO-80006; its
   * text has no placeholder, so it can be shown as returned.
   */
  public static final String ERR_NO_URL = "ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
  public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
  public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
  public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
  public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
  public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
  /**
   * ERR_RESOURCE_UNAVAILABLE is the other message with a {0} placeholder, meant for the endpoint.
   * For example, MessageFormat.format(text, endpoint) with one argument puts that endpoint string
   * between the quote marks in the message.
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
   * Last group, message ID JBO-80008, for proxy settings on the file protocol. The order of the
   * constants has no effect on lookup; only their key strings have to match the rows in contents.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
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
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED =
    "ERR_NO_PROXY_SUPPORT.DOCUMENTED";

  /**
   * ResourceBundle.getBundle creates the bundle by reflection, which requires this public
   * no-argument constructor. Nothing is built here; the superclass defers its lookup table until
   * the first key is read.
   */
  public URLConnectionResourceBundle_ja()
  {
    super();
  }

  /**
   * Returns the contents of this <code>ResourceBundle</code>.
   *
   * <p>
   *
   * @return the contents of this <code>ResourceBundle</code>.
   */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy. ListResourceBundle calls this when it
    // first needs its lookup and builds its map from the rows, so later key reads go through that
    // map rather than through this array.
    return contents;
  }
}
