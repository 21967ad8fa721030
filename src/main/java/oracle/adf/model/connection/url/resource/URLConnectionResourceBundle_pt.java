/*
 * Supplies Portuguese text for the URL connection error messages as a standard Java resource
 * bundle: a static table pairs each string key with its localized value, and getContents hands
 * that table to ListResourceBundle, which builds its lookup from it. Every message has a base key
 * plus six companion keys with the suffixes MSGID, CAUSE, ACTION, CATEGORY, TYPE and DOCUMENTED,
 * so one error reads as seven related entries. The public String constants repeat the key texts so
 * callers can name keys without typing literals. Any new message needs both its rows in the table
 * and matching constants.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * The _pt suffix follows the ResourceBundle naming rule, so ResourceBundle.getBundle picks this
 * class as the candidate for the Portuguese language when asked for that locale. getBundle also
 * links it to less specific candidates of the same base name as parents, so a lookup of a key
 * absent from this table falls through to them instead of failing here. Because the class holds no
 * state besides the shared static table, every instance yields the same entries.
 */
public class URLConnectionResourceBundle_pt extends ListResourceBundle {
    /**
     * ResourceBundle.getBundle creates bundle classes by reflection through a public no-argument
     * constructor, so removing this constructor or making it non-public would stop the bundle from
     * loading. It only calls the ListResourceBundle constructor and sets no fields.
     */
    public URLConnectionResourceBundle_pt() {
        super();
    }

    /**
     * ListResourceBundle declares getContents as protected and abstract; this override widens it
     * to public, which Java permits, and the base class calls it on first lookup to fill its key
     * map. Each inner array must be a two-element pair whose first element is a String key and
     * second the value. A null key or value makes the load fail with a NullPointerException, and a
     * key listed twice keeps only its later value.
     */
    @Override
    public Object[][] getContents() {

        // Returns the shared static array itself rather than building a new one, so every call and
        // every instance sees the same rows. ListResourceBundle reads the pairs once per instance
        // and keeps its own map afterwards, so later changes to this array do not reach a bundle
        // that has already been read.
        return contents;
    }

    static final Object[][] contents =
    { { "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true" },
        { "ERR_OPEN", "A liga\u00E7\u00E3o j\u00E1 est\u00E1 aberta. " },
        { "ERR_OPEN.MSGID", "JBO-80000" },
        { "ERR_OPEN.CAUSE",
          "Foi efetuada uma tentativa de execu\u00E7\u00E3o de uma opera\u00E7\u00E3o de abertura numa liga\u00E7\u00E3o ao URL que j\u00E1 est\u00E1 aberta e num estado ativo. " },
        { "ERR_OPEN.ACTION",
          "Certifique-se de que foi chamada uma opera\u00E7\u00E3o de fecho antes de invocar a opera\u00E7\u00E3o de abertura na liga\u00E7\u00E3o. " },
        { "ERR_OPEN.CATEGORY", "Outro" }, { "ERR_OPEN.TYPE", "ERROR" },
        { "ERR_OPEN.DOCUMENTED", "Sim" },
        { "ERR_CLOSE", "A liga\u00E7\u00E3o n\u00E3o est\u00E1 aberta." },
        { "ERR_CLOSE.MSGID", "JBO-80001" },
        { "ERR_CLOSE.CAUSE",
          "Foi efetuada uma tentativa de intera\u00E7\u00E3o com o URL sem abrir a liga\u00E7\u00E3o. " },
        { "ERR_CLOSE.ACTION",
          "Certifique-se de que a liga\u00E7\u00E3o foi aberta e est\u00E1 ativa antes de iniciar a intera\u00E7\u00E3o com o URL." },
        { "ERR_CLOSE.CATEGORY", "Outro" }, { "ERR_CLOSE.TYPE", "ERROR" },
        { "ERR_CLOSE.DOCUMENTED", "Sim" },
        { "ERR_DESC",
          "N\u00E3o \u00E9 poss\u00EDvel criar a descri\u00E7\u00E3o da liga\u00E7\u00E3o." },
        { "ERR_DESC.MSGID", "JBO-80002" },
        { "ERR_DESC.CAUSE",
          "Ocorr\u00EAncia de erro interno na cria\u00E7\u00E3o do fragmento dos metadados da Liga\u00E7\u00E3o ao URL. " },
        { "ERR_DESC.ACTION",
          "Verifique se os detalhes necess\u00E1rios para criar a nova liga\u00E7\u00E3o ao URL foram fornecidos. " },
        { "ERR_DESC.CATEGORY", "Outro" }, { "ERR_DESC.TYPE", "ERROR" },
        { "ERR_DESC.DOCUMENTED", "Sim" },
        { "ERR_RELEASED",
          "A opera\u00E7\u00E3o \u00E9 inv\u00E1lida. A liga\u00E7\u00E3o j\u00E1 foi libertada para o pool." },
        { "ERR_RELEASED.MSGID", "JBO-80003" },
        { "ERR_RELEASED.CAUSE",
          "Foi efetuada uma tentativa de execu\u00E7\u00E3o de uma opera\u00E7\u00E3o numa liga\u00E7\u00E3o que j\u00E1 foi libertada para o pool. " },
        { "ERR_RELEASED.ACTION",
          "Obtenha uma nova refer\u00EAncia ativa \u00E0 liga\u00E7\u00E3o a partir do contexto das liga\u00E7\u00F5es. " },
        { "ERR_RELEASED.CATEGORY", "Outro" },
        { "ERR_RELEASED.TYPE", "ERROR" },
        { "ERR_RELEASED.DOCUMENTED", "Sim" },
        { "ERR_PROVIDER",
          "N\u00E3o \u00E9 poss\u00EDvel inicializar o fornecedor de autentica\u00E7\u00E3o \"{0}\"." },
        { "ERR_PROVIDER.MSGID", "JBO-80004" },
        { "ERR_PROVIDER.CAUSE",
          "\u00C9 poss\u00EDvel que os metadados que descrevem o fornecedor de autentica\u00E7\u00E3o estejam corrompidos ou n\u00E3o foi poss\u00EDvel carregar a classe registada nos metadados para a autentica\u00E7\u00E3o. " },
        { "ERR_PROVIDER.ACTION",
          "Certifique-se de que a classe est\u00E1 dispon\u00EDvel no percurso da classe da aplica\u00E7\u00E3o. Contacte os Servi\u00E7os de Apoio T\u00E9cnico da Oracle se n\u00E3o for poss\u00EDvel recuperar os metadados corrompidos. " },
        { "ERR_PROVIDER.CATEGORY", "Outro" },
        { "ERR_PROVIDER.TYPE", "INCIDENT_ERROR" },
        { "ERR_PROVIDER.DOCUMENTED", "Sim" },
        { "ERR_INV_DESC",
          "N\u00E3o \u00E9 poss\u00EDvel criar a liga\u00E7\u00E3o. Os metadados da liga\u00E7\u00E3o s\u00E3o inv\u00E1lidos." },
        { "ERR_INV_DESC.MSGID", "JBO-80005" },
        { "ERR_INV_DESC.CAUSE",
          "Os metadados da liga\u00E7\u00E3o no reposit\u00F3rio foram corrompidos, possivelmente devido a edi\u00E7\u00E3o externa. " },
        { "ERR_INV_DESC.ACTION",
          "Contacte os Servi\u00E7os de Apoio T\u00E9cnico da Oracle para recuperar os metadados corrompidos. " },
        { "ERR_INV_DESC.CATEGORY", "Outro" },
        { "ERR_INV_DESC.TYPE", "INCIDENT_ERROR" },
        { "ERR_INV_DESC.DOCUMENTED", "Sim" },
        { "ERR_NO_URL",
          "N\u00E3o \u00E9 poss\u00EDvel criar a inst\u00E2ncia da liga\u00E7\u00E3o. O ponto final do recurso n\u00E3o foi fornecido. " },
        { "ERR_NO_URL.MSGID", "JBO-80006" },
        { "ERR_NO_URL.CAUSE",
          "N\u00E3o foi poss\u00EDvel criar a Liga\u00E7\u00E3o ao URL, porque o URI/URL para o ponto final do recurso n\u00E3o foi fornecido. " },
        { "ERR_NO_URL.ACTION",
          "Forne\u00E7a um URL/URI v\u00E1lido para criar a liga\u00E7\u00E3o." },
        { "ERR_NO_URL.CATEGORY", "Outro" }, { "ERR_NO_URL.TYPE", "ERROR" },
        { "ERR_NO_URL.DOCUMENTED", "Sim" },
        { "ERR_RESOURCE_UNAVAILABLE",
          "Falha na abertura da liga\u00E7\u00E3o. O ponto final do recurso \"{0}\" n\u00E3o existe." },
        { "ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007" },
        { "ERR_RESOURCE_UNAVAILABLE.CAUSE",
          "N\u00E3o foi poss\u00EDvel ter acesso ao recurso do URL depois de a liga\u00E7\u00E3o ter sido criada. Se a liga\u00E7\u00E3o descrever um recurso de URL de HTTP fora de um firewall, \u00E9 poss\u00EDvel que as defini\u00E7\u00F5es do proxy n\u00E3o tenham sido configuradas corretamente para ter acesso ao URL." },
        { "ERR_RESOURCE_UNAVAILABLE.ACTION",
          "Certifique-se de que o URL est\u00E1 ativo e que \u00E9 poss\u00EDvel ter acesso ao mesmo. Se a liga\u00E7\u00E3o descrever um URL de HTTP fora de um firewall, verifique se est\u00E3o configuradas as defini\u00E7\u00F5es corretas do proxy." },
        { "ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Outro" },
        { "ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR" },
        { "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Sim" },
        { "ERR_NO_PROXY_SUPPORT",
          "O proxy n\u00E3o \u00E9 suportado para o protocolo de liga\u00E7\u00E3o file." },
        { "ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008" },
        { "ERR_NO_PROXY_SUPPORT.CAUSE",
          "Foi efetuada uma tentativa de configura\u00E7\u00E3o das informa\u00E7\u00F5es do proxy para o protocolo de liga\u00E7\u00E3o file." },
        { "ERR_NO_PROXY_SUPPORT.ACTION",
          "A configura\u00E7\u00E3o do proxy n\u00E3o \u00E9 suportada para o protocolo de liga\u00E7\u00E3o file. Retire qualquer configura\u00E7\u00E3o do proxy efetuada para esta liga\u00E7\u00E3o." },
        { "ERR_NO_PROXY_SUPPORT.CATEGORY", "Outro" },
        { "ERR_NO_PROXY_SUPPORT.TYPE", "ERROR" },
        { "ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Sim" } };

    /**
     * Get the value of oracle.core.ojdl.logging.MessageIdSuffixResourceBundle.<br>
     * value: true
     */
    public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
        "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
    /**
     * ERR_OPEN
     */
    public static final String ERR_OPEN = "ERR_OPEN";
    /**
     * ERR_OPEN.MSGID
     */
    public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
    /**
     * ERR_OPEN.CAUSE
     */
    public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
    /**
     * ERR_OPEN.ACTION
     */
    public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
    /**
     * ERR_OPEN.CATEGORY
     */
    public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
    /**
     * ERR_OPEN.TYPE
     */
    public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
    /**
     * ERR_OPEN.DOCUMENTED
     */
    public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
    /**
     * ERR_CLOSE
     */
    public static final String ERR_CLOSE = "ERR_CLOSE";
    /**
     * ERR_CLOSE.MSGID
     */
    public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
    /**
     * ERR_CLOSE.CAUSE
     */
    public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
    /**
     * ERR_CLOSE.ACTION
     */
    public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
    /**
     * ERR_CLOSE.CATEGORY
     */
    public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
    /**
     * ERR_CLOSE.TYPE
     */
    public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
    /**
     * ERR_CLOSE.DOCUMENTED
     */
    public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
    /**
     * ERR_DESC
     */
    public static final String ERR_DESC = "ERR_DESC";
    /**
     * ERR_DESC.MSGID
     */
    public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
    /**
     * ERR_DESC.CAUSE
     */
    public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
    /**
     * ERR_DESC.ACTION
     */
    public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
    /**
     * ERR_DESC.CATEGORY
     */
    public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
    /**
     * ERR_DESC.TYPE
     */
    public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
    /**
     * ERR_DESC.DOCUMENTED
     */
    public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";
    /**
     * ERR_RELEASED
     */
    public static final String ERR_RELEASED = "ERR_RELEASED";
    /**
     * ERR_RELEASED.MSGID
     */
    public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
    /**
     * ERR_RELEASED.CAUSE
     */
    public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
    /**
     * ERR_RELEASED.ACTION
     */
    public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
    /**
     * ERR_RELEASED.CATEGORY
     */
    public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
    /**
     * ERR_RELEASED.TYPE
     */
    public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
    /**
     * ERR_RELEASED.DOCUMENTED
     */
    public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED.DOCUMENTED";
    /**
     * ERR_PROVIDER
     */
    public static final String ERR_PROVIDER = "ERR_PROVIDER";
    /**
     * ERR_PROVIDER.MSGID
     */
    public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
    /**
     * ERR_PROVIDER.CAUSE
     */
    public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
    /**
     * ERR_PROVIDER.ACTION
     */
    public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
    /**
     * ERR_PROVIDER.CATEGORY
     */
    public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
    /**
     * ERR_PROVIDER.TYPE
     */
    public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
    /**
     * ERR_PROVIDER.DOCUMENTED
     */
    public static final String ERR_PROVIDER_DOCUMENTED =
        "ERR_PROVIDER.DOCUMENTED";
    /**
     * ERR_INV_DESC
     */
    public static final String ERR_INV_DESC = "ERR_INV_DESC";
    /**
     * ERR_INV_DESC.MSGID
     */
    public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
    /**
     * ERR_INV_DESC.CAUSE
     */
    public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
    /**
     * ERR_INV_DESC.ACTION
     */
    public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
    /**
     * ERR_INV_DESC.CATEGORY
     */
    public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
    /**
     * ERR_INV_DESC.TYPE
     */
    public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
    /**
     * ERR_INV_DESC.DOCUMENTED
     */
    public static final String ERR_INV_DESC_DOCUMENTED =
        "ERR_INV_DESC.DOCUMENTED";
    /**
     * ERR_NO_URL
     */
    public static final String ERR_NO_URL = "ERR_NO_URL";
    /**
     * ERR_NO_URL.MSGID
     */
    public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
    /**
     * ERR_NO_URL.CAUSE
     */
    public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
    /**
     * ERR_NO_URL.ACTION
     */
    public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
    /**
     * ERR_NO_URL.CATEGORY
     */
    public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
    /**
     * ERR_NO_URL.TYPE
     */
    public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
    /**
     * ERR_NO_URL.DOCUMENTED
     */
    public static final String ERR_NO_URL_DOCUMENTED =
        "ERR_NO_URL.DOCUMENTED";
    /**
     * ERR_RESOURCE_UNAVAILABLE
     */
    public static final String ERR_RESOURCE_UNAVAILABLE =
        "ERR_RESOURCE_UNAVAILABLE";
    /**
     * ERR_RESOURCE_UNAVAILABLE.MSGID
     */
    public static final String ERR_RESOURCE_UNAVAILABLE_MSGID =
        "ERR_RESOURCE_UNAVAILABLE.MSGID";
    /**
     * ERR_RESOURCE_UNAVAILABLE.CAUSE
     */
    public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE =
        "ERR_RESOURCE_UNAVAILABLE.CAUSE";
    /**
     * ERR_RESOURCE_UNAVAILABLE.ACTION
     */
    public static final String ERR_RESOURCE_UNAVAILABLE_ACTION =
        "ERR_RESOURCE_UNAVAILABLE.ACTION";
    /**
     * ERR_RESOURCE_UNAVAILABLE.CATEGORY
     */
    public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY =
        "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
    /**
     * ERR_RESOURCE_UNAVAILABLE.TYPE
     */
    public static final String ERR_RESOURCE_UNAVAILABLE_TYPE =
        "ERR_RESOURCE_UNAVAILABLE.TYPE";
    /**
     * ERR_RESOURCE_UNAVAILABLE.DOCUMENTED
     */
    public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED =
        "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
    /**
     * ERR_NO_PROXY_SUPPORT
     */
    public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
    /**
     * ERR_NO_PROXY_SUPPORT.MSGID
     */
    public static final String ERR_NO_PROXY_SUPPORT_MSGID =
        "ERR_NO_PROXY_SUPPORT.MSGID";
    /**
     * ERR_NO_PROXY_SUPPORT.CAUSE
     */
    public static final String ERR_NO_PROXY_SUPPORT_CAUSE =
        "ERR_NO_PROXY_SUPPORT.CAUSE";
    /**
     * ERR_NO_PROXY_SUPPORT.ACTION
     */
    public static final String ERR_NO_PROXY_SUPPORT_ACTION =
        "ERR_NO_PROXY_SUPPORT.ACTION";
    /**
     * ERR_NO_PROXY_SUPPORT.CATEGORY
     */
    public static final String ERR_NO_PROXY_SUPPORT_CATEGORY =
        "ERR_NO_PROXY_SUPPORT.CATEGORY";
    /**
     * ERR_NO_PROXY_SUPPORT.TYPE
     */
    public static final String ERR_NO_PROXY_SUPPORT_TYPE =
        "ERR_NO_PROXY_SUPPORT.TYPE";
    /**
     * ERR_NO_PROXY_SUPPORT.DOCUMENTED
     */
    public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED =
        "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
}
