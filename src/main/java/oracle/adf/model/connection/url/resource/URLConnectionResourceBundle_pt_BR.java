/*
 * Supplies Brazilian Portuguese text for nine URL connection errors as a ListResourceBundle, a
 * table that pairs string keys with string values. Each error has a base key for its message and
 * six more keys made by appending a dot and a suffix: MSGID, CAUSE, ACTION, CATEGORY, TYPE and
 * DOCUMENTED. The public String constants repeat those keys, so callers can pass them to
 * ResourceBundle lookups instead of typing literals. The ResourceBundle machinery reads the table
 * through getContents and builds its key lookup from it.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle matches the _pt_BR suffix against a Brazilian Portuguese locale, so
 * renaming the class or moving its package stops this table from being found for that locale. A
 * key missing here is looked up in the bundle's parent chain, if one is set, before the lookup
 * fails.
 */
public class URLConnectionResourceBundle_pt_BR extends ListResourceBundle {
        /**
         * Returns the static table itself rather than a copy, so every call yields the same array
         * object. ListResourceBundle takes each row's index 0 as the key and index 1 as the value,
         * and a null key or value makes loading throw NullPointerException.
         */
        public Object[][] getContents() {
                return contents;
        }

        static final Object[][] contents = {
        { "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true" },
        { "ERR_OPEN", "A conex\u00E3o j\u00E1 est\u00E1 aberta. " }, 
                { "ERR_OPEN.MSGID", "JBO-80000" }, 
                { "ERR_OPEN.CAUSE", "Foi tentada uma opera\u00E7\u00E3o de abertura em uma conex\u00E3o URL que j\u00E1 est\u00E1 aberta e em estado ativo. " }, 
                { "ERR_OPEN.ACTION", "Certifique-se de que uma opera\u00E7\u00E3o de fechamento foi chamada antes de chamar a opera\u00E7\u00E3o de abertura na conex\u00E3o. " }, 
                { "ERR_OPEN.CATEGORY", "Outros" }, 
                { "ERR_OPEN.TYPE", "ERROR" }, 
                { "ERR_OPEN.DOCUMENTED", "Sim" },
        { "ERR_CLOSE", "Conex\u00E3o fechada." }, 
                { "ERR_CLOSE.MSGID", "JBO-80001" }, 
                { "ERR_CLOSE.CAUSE", "Foi tentada uma intera\u00E7\u00E3o com o URL sem abrir a conex\u00E3o. " }, 
                { "ERR_CLOSE.ACTION", "Certifique-se de que a conex\u00E3o foi aberta e est\u00E1 ativa antes de iniciar uma intera\u00E7\u00E3o com o URL." }, 
                { "ERR_CLOSE.CATEGORY", "Outros" }, 
                { "ERR_CLOSE.TYPE", "ERROR" }, 
                { "ERR_CLOSE.DOCUMENTED", "Sim" },
        { "ERR_DESC", "A descri\u00E7\u00E3o da conex\u00E3o n\u00E3o pode ser criada." }, 
                { "ERR_DESC.MSGID", "JBO-80002" }, 
                { "ERR_DESC.CAUSE", "Houve um erro interno ao criar o fragmento dos metadados para a Conex\u00E3o URL. " }, 
                { "ERR_DESC.ACTION", "Verifique se foram fornecidos os detalhes necess\u00E1rios para criar uma nova conex\u00E3o URL. " }, 
                { "ERR_DESC.CATEGORY", "Outros" }, 
                { "ERR_DESC.TYPE", "ERROR" }, 
                { "ERR_DESC.DOCUMENTED", "Sim" },
        { "ERR_RELEASED", "Opera\u00E7\u00E3o inv\u00E1lida. A conex\u00E3o j\u00E1 foi liberada para o pool." }, 
                { "ERR_RELEASED.MSGID", "JBO-80003" }, 
                { "ERR_RELEASED.CAUSE", "Foi tentada uma opera\u00E7\u00E3o em uma conex\u00E3o que j\u00E1 foi liberada para o pool. " }, 
                { "ERR_RELEASED.ACTION", "Obtenha uma refer\u00EAncia ativa nova para a conex\u00E3o do contexto de conex\u00F5es. " }, 
                { "ERR_RELEASED.CATEGORY", "Outros" }, 
                { "ERR_RELEASED.TYPE", "ERROR" }, 
                { "ERR_RELEASED.DOCUMENTED", "Sim" },
        { "ERR_PROVIDER", "O provedor de autentica\u00E7\u00E3o \"{0}\" n\u00E3o pode ser inicializado." }, 
                { "ERR_PROVIDER.MSGID", "JBO-80004" }, 
                { "ERR_PROVIDER.CAUSE", "Ou os metadados que descrevem o provedor de autentica\u00E7\u00E3o podem ter se corrompido ou n\u00E3o foi poss\u00EDvel carregar a classe registrada nos metadados para a autentica\u00E7\u00E3o. " }, 
                { "ERR_PROVIDER.ACTION", "Certifique-se de que a classe est\u00E1 dispon\u00EDvel no caminho da classe do seu aplicativo. Entre em contato com o Suporte T\u00E9cnico da Oracle caso n\u00E3o seja poss\u00EDvel recuperar os metadados corrompidos. " }, 
                { "ERR_PROVIDER.CATEGORY", "Outros" }, 
                { "ERR_PROVIDER.TYPE", "INCIDENT_ERROR" }, 
                { "ERR_PROVIDER.DOCUMENTED", "Sim" },
        { "ERR_INV_DESC", "A conex\u00E3o n\u00E3o pode ser criada. Os metadados da conex\u00E3o s\u00E3o inv\u00E1lidos." }, 
                { "ERR_INV_DESC.MSGID", "JBO-80005" }, 
                { "ERR_INV_DESC.CAUSE", "Os metadados de conex\u00E3o no reposit\u00F3rio foram corrompidos, possivelmente devido a uma edi\u00E7\u00E3o externa. " }, 
                { "ERR_INV_DESC.ACTION", "Entre em contato com o Suporte T\u00E9cnico da Oracle para recuperar os metadados corrompidos. " }, 
                { "ERR_INV_DESC.CATEGORY", "Outros" }, 
                { "ERR_INV_DESC.TYPE", "INCIDENT_ERROR" }, 
                { "ERR_INV_DESC.DOCUMENTED", "Sim" },
        { "ERR_NO_URL", "A inst\u00E2ncia da conex\u00E3o n\u00E3o pode ser criada. O ponto final do recurso n\u00E3o foi fornecido. " }, 
                { "ERR_NO_URL.MSGID", "JBO-80006" }, 
                { "ERR_NO_URL.CAUSE", "N\u00E3o foi poss\u00EDvel criar uma Conex\u00E3o URL, pois o URI / URL para o ponto final do recurso n\u00E3o foi fornecido. " }, 
                { "ERR_NO_URL.ACTION", "Forne\u00E7a um URL / URI v\u00E1lido para criar a conex\u00E3o." }, 
                { "ERR_NO_URL.CATEGORY", "Outros" }, 
                { "ERR_NO_URL.TYPE", "ERROR" }, 
                { "ERR_NO_URL.DOCUMENTED", "Sim" },
        { "ERR_RESOURCE_UNAVAILABLE", "Falha ao abrir conex\u00E3o. O ponto final do recurso \"{0}\" n\u00E3o existe." }, 
                { "ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007" }, 
                { "ERR_RESOURCE_UNAVAILABLE.CAUSE", "N\u00E3o foi poss\u00EDvel acessar o recurso de URL ap\u00F3s a cria\u00E7\u00E3o da conex\u00E3o. Se a conex\u00E3o descrever um recurso HTTP URL fora de um firewall, as defini\u00E7\u00F5es do proxy talvez n\u00E3o estejam configuradas corretamente para acessar o URL." }, 
                { "ERR_RESOURCE_UNAVAILABLE.ACTION", "Certifique-se de que o URL est\u00E1 ativo e pode ser acessado. Se a conex\u00E3o descreve um HTTP URL fora de um firewall, verifique se as defini\u00E7\u00F5es do proxy foram configuradas." }, 
                { "ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Outros" }, 
                { "ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR" }, 
                { "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Sim" },
        { "ERR_NO_PROXY_SUPPORT", "O proxy n\u00E3o \u00E9 suportado pelo protocolo de conex\u00E3o do arquivo." }, 
                { "ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008" }, 
                { "ERR_NO_PROXY_SUPPORT.CAUSE", "Foi feita uma tentativa de configurar informa\u00E7\u00F5es do proxy para o protocolo de conex\u00E3o do arquivo." }, 
                { "ERR_NO_PROXY_SUPPORT.ACTION", "Configura\u00E7\u00E3o de proxy n\u00E3o suportada para um protocolo de conex\u00E3o do arquivo. Remova qualquer configura\u00E7\u00E3o de proxy feita para esta conex\u00E3o." }, 
                { "ERR_NO_PROXY_SUPPORT.CATEGORY", "Outros" }, 
                { "ERR_NO_PROXY_SUPPORT.TYPE", "ERROR" }, 
                { "ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Sim" }
        }; 

// Constant declarations for message bundle keys
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  /**
   * Each constant's value matches a table key exactly, and the naming rule turns the dot into an
   * underscore, so "ERR_OPEN.MSGID" becomes ERR_OPEN_MSGID. If a value stops matching, getString
   * throws MissingResourceException unless a parent bundle has that key. Looking up ERR_OPEN_MSGID
   * here gives JBO-80000.
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
  public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
  public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
  public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
  public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
  /**
   * For ERR_CLOSE the table gives JBO-80001 as the MSGID and ERROR as the TYPE, the same TYPE as
   * ERR_OPEN.
   */
  public static final String ERR_CLOSE = "ERR_CLOSE";
  public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
  public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
  public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
  public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
  public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
  public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
  /**
   * ERR_DESC maps to JBO-80002, and its base text takes no arguments, so it can be shown as it is
   * looked up.
   */
  public static final String ERR_DESC = "ERR_DESC";
  public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
  public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
  public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
  public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
  public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
  public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";
  /**
   * ERR_RELEASED maps to JBO-80003. Its text, cause and action all refer to a connection that was
   * already returned to a pool.
   */
  public static final String ERR_RELEASED = "ERR_RELEASED";
  public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
  public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
  public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
  public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
  public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
  public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED.DOCUMENTED";
  /**
   * ERR_PROVIDER maps to JBO-80004, and its TYPE is INCIDENT_ERROR rather than ERROR. Its base
   * text has a {0} slot inside escaped quotes, so a caller must format it with one argument, or
   * the braces appear in the output as written.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
  public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
  public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
  public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
  public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED = "ERR_PROVIDER.DOCUMENTED";
  /**
   * ERR_INV_DESC maps to JBO-80005. It is the second of the two errors whose TYPE row is
   * INCIDENT_ERROR; all the other TYPE rows are ERROR.
   */
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
  public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
  public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
  public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
  public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED = "ERR_INV_DESC.DOCUMENTED";
  /**
   * ERR_NO_URL maps to JBO-80006. Its text takes no arguments, even though its cause names a
   * missing URL or URI.
   */
  public static final String ERR_NO_URL = "ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
  public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
  public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
  public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
  public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
  public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
  /**
   * ERR_RESOURCE_UNAVAILABLE maps to JBO-80007. Like ERR_PROVIDER, its base text holds a {0} slot
   * in escaped quotes, here where the unreachable endpoint is shown, so it needs one argument when
   * formatted.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE.MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE.CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE.ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE.TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
  /**
   * ERR_NO_PROXY_SUPPORT maps to JBO-80008, the last MSGID in the table. Its text, cause and
   * action all concern proxy settings on a file protocol connection.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT.MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT.CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT.ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT.CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT.TYPE";
  /**
   * Every error's DOCUMENTED row holds the same value, and every CATEGORY row does too, so a new
   * error copied from these rows keeps that pattern.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
}
