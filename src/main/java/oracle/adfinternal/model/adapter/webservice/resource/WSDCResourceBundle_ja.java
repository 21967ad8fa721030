/*
 * Supplies Japanese-language text for the same twenty message keys, 40000 through 40019, as a
 * ListResourceBundle whose pairs come from getContents. ResourceBundle.getBundle can select this
 * class when the requested locale's language code matches the class name suffix, and the MSGID
 * constants name the keys for callers.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_ja extends ListResourceBundle
{
    /**
     * Returns the shared array directly; its keys match those of the Hebrew bundle, so one key
     * resolves to a message in either locale.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Placeholders stay unformatted here: key 40001 expects the WSDL location at {0}, and key
     * 40005 expects the name of the parameter whose value was null.
     */
    static final Object[][] contents =
    {
      { "40000", "Webサービスのコールは、内部エラーのため失敗しました。 " },
      { "40001", "\"{0}\"のWSDLドキュメントの読込みに失敗しました。WSDLドキュメントが見つかりません。" },
      { "40002", "WSDLドキュメントは、次の理由により無効です: {0}。" },
      { "40003", "次の理由により、メタデータの作成に失敗しました: {0}。" },
      { "40004", "サービス説明でSOAPバインディングのあるポートを検出できません。" },
      { "40005", "パラメータ\"{0}\"の値はnullにできません。有効な値を指定してSOAPリクエスト・メッセージを作成する必要があります。" },
      { "40006", "Webサービスのコールに失敗しました。操作\"{0}\"がターゲットのWebサービスに存在しません。 " },
      { "40007", "メッセージの送信に失敗しました。SOAPリクエストは、サービスのエンドポイントURLにアクセスできないため配信できませんでした。" },
      { "40008", "操作のためのSOAPリクエストを作成中に内部エラーが発生しました。" },
      { "40009", "SOAPレスポンスの処理中に内部エラーが発生しました。 " },
      { "40010", "Webサービスのコールに失敗しました。サービスにSOAPフォルトとメッセージが戻されました: {0}。" },
      { "40011", "データ・コントロール構造のモデル化に失敗しました。複合タイプ\"{0}\"への循環参照がスキーマ内で発生しました。 " },
      { "40012", "Webサービスのコールが失敗しました。ターゲットWebサービスへの接続を作成できませんでした。" },
      { "40013", "ポート\"{0}\"は、次の理由によりサポートされません: {1}。" },
      { "40014", "操作\"{0}\"は、次の理由によりサポートされません: {1}。" },
      { "40015", "スキーマ要素\"{0}\"の構造の作成に失敗しました。この要素の複合タイプ定義はサポートされません。" },
      { "40016", "ポート\"{0}\"のセキュリティの構成に失敗しました。" },
      { "40017", "操作\"{0}\"のセキュリティの構成に失敗しました。" },
      { "40018", "サービスは、データ・コントロールを作成する操作を記述しません。" },
      { "40019", "wsdlファイルの生成または検索に失敗しました。" },
    };

    /**
     * These repeat the Hebrew bundle's constants value for value, so either class can be used to
     * name a key.
     */
    public static final String MSGID_40000 = "40000";
    public static final String MSGID_40001 = "40001";
    public static final String MSGID_40002 = "40002";
    public static final String MSGID_40003 = "40003";
    public static final String MSGID_40004 = "40004";
    public static final String MSGID_40005 = "40005";
    public static final String MSGID_40006 = "40006";
    public static final String MSGID_40007 = "40007";
    public static final String MSGID_40008 = "40008";
    public static final String MSGID_40009 = "40009";
    public static final String MSGID_40010 = "40010";
    public static final String MSGID_40011 = "40011";
    public static final String MSGID_40012 = "40012";
    public static final String MSGID_40013 = "40013";
    public static final String MSGID_40014 = "40014";
    public static final String MSGID_40015 = "40015";
    public static final String MSGID_40016 = "40016";
    public static final String MSGID_40017 = "40017";
    public static final String MSGID_40018 = "40018";
    public static final String MSGID_40019 = "40019";

}
