/*
 * Supplies Italian text for nine URL connection errors through the standard ListResourceBundle
 * lookup. Each error has a base key holding the message shown to users. It also has six keys
 * formed by appending .MSGID, .CAUSE, .ACTION, .CATEGORY, .TYPE and .DOCUMENTED, all stored as
 * key/value pairs in one static table. ResourceBundle.getBundle picks this class for an Italian
 * locale because of the _it suffix on the class name, and keys absent here fall through to any
 * parent bundle. The public String constants repeat every key, so callers can look entries up
 * without typing the dotted names by hand.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Italian resource bundle for the URL connection messages.
 */
public class URLConnectionResourceBundle_it extends ListResourceBundle {
    /**
     * ResourceBundle.getBundle creates the bundle reflectively, which needs this public
     * no-argument constructor; it adds no state of its own.
     */
    public URLConnectionResourceBundle_it() {
        // Nothing beyond ListResourceBundle's own setup runs here; the table is only read through
        // getContents.
        super();
    }
    
    /**
     * @return contents
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static table itself rather than a copy, so every instance serves the
        // same pairs. ListResourceBundle expects each row to be a two-element array holding a
        // non-null String key and a non-null value. If a key is in no row here or in a parent
        // bundle, getString throws MissingResourceException.
        return ( contents );
    }
    
    /** Resource bundle contents */
    static final Object[][] contents = {
        {
            "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle",
            "true",
        },

        {
            "ERR_OPEN",
            "La connessione è già aperta. ",
        },
        { "ERR_OPEN.MSGID",
            "JBO-80000" },
        { "ERR_OPEN.CAUSE",
            "È stata tentata un'operazione di apertura su una connessione URL già aperta e in stato attivo. " },
        { "ERR_OPEN.ACTION",
            "Assicurarsi che sia stata richiamata un'operazione di chiusura prima di richiamare l'operazione di apertura sulla connessione. " },
        { "ERR_OPEN.CATEGORY",
            "Altro" },
        { "ERR_OPEN.TYPE",
            "ERROR" },
        { "ERR_OPEN.DOCUMENTED",
            "Sì" },

        {
            "ERR_CLOSE",
            "La connessione non è aperta.",
        },
        { "ERR_CLOSE.MSGID",
            "JBO-80001" },
        { "ERR_CLOSE.CAUSE",
            "È stata tentata un'interazione con l'URL senza aprire la connessione. " },
        { "ERR_CLOSE.ACTION",
            "Assicurarsi che la connessione sia aperta e attiva prima di avviare l'interazione con l'URL." },
        { "ERR_CLOSE.CATEGORY",
            "Altro" },
        { "ERR_CLOSE.TYPE",
            "ERROR" },
        { "ERR_CLOSE.DOCUMENTED",
            "Sì" },

        {
            "ERR_DESC",
            "Impossibile creare la descrizione della connessione.",
        },
        { "ERR_DESC.MSGID",
            "JBO-80002" },
        { "ERR_DESC.CAUSE",
            "Si è verificato un errore interno durante la creazione del frammento di metadati per la connessione URL. " },
        { "ERR_DESC.ACTION",
            "Verificare di aver specificato i dettagli necessari per creare una nuova connessione URL. " },
        { "ERR_DESC.CATEGORY",
            "Altro" },
        { "ERR_DESC.TYPE",
            "ERROR" },
        { "ERR_DESC.DOCUMENTED",
            "Sì" },

        {
            "ERR_RELEASED",
            "Operazione non valida. Connessione già rilasciata al pool.",
        },
        { "ERR_RELEASED.MSGID",
            "JBO-80003" },
        { "ERR_RELEASED.CAUSE",
            "È stata tentata un'operazione su una connessione già rilasciata al pool. " },
        { "ERR_RELEASED.ACTION",
            "Ottenere un nuovo riferimento attivo alla connessione dal contesto delle connessioni. " },
        { "ERR_RELEASED.CATEGORY",
            "Altro" },
        { "ERR_RELEASED.TYPE",
            "ERROR" },
        { "ERR_RELEASED.DOCUMENTED",
            "Sì" },

        {
            "ERR_PROVIDER",
            "Impossibile inizializzare il provider di autenticazione \"{0}\".",
        },
        { "ERR_PROVIDER.MSGID",
            "JBO-80004" },
        { "ERR_PROVIDER.CAUSE",
            "I metadati che descrivono il provider di autenticazione sono danneggiati o non è stato possibile caricare la classe registrata nei metadati per l'autenticazione. " },
        { "ERR_PROVIDER.ACTION",
            "Assicurarsi che la classe sia disponibile nel classpath dell'applicazione. Contattare il Supporto Oracle se non è possibile recuperare i metadati danneggiati. " },
        { "ERR_PROVIDER.CATEGORY",
            "Altro" },
        { "ERR_PROVIDER.TYPE",
            "INCIDENT_ERROR" },
        { "ERR_PROVIDER.DOCUMENTED",
            "Sì" },

        {
            "ERR_INV_DESC",
            "Impossibile creare la connessione. I metadati della connessione non sono validi.",
        },
        { "ERR_INV_DESC.MSGID",
            "JBO-80005" },
        { "ERR_INV_DESC.CAUSE",
            "I metadati di connessione nel repository sono stati danneggiati probabilmente a causa di una modifica esterna. " },
        { "ERR_INV_DESC.ACTION",
            "Contattare il Supporto Oracle per recuperare i metadati danneggiati. " },
        { "ERR_INV_DESC.CATEGORY",
            "Altro" },
        { "ERR_INV_DESC.TYPE",
            "INCIDENT_ERROR" },
        { "ERR_INV_DESC.DOCUMENTED",
            "Sì" },

        {
            "ERR_NO_URL",
            "Impossibile creare l'istanza di connessione. Endpoint risorsa non fornito. ",
        },
        { "ERR_NO_URL.MSGID",
            "JBO-80006" },
        { "ERR_NO_URL.CAUSE",
            "Impossibile creare una connessione URL poiché non è stato fornito l'URI o l'URL dell'endpoint della risorsa. " },
        { "ERR_NO_URL.ACTION",
            "Fornire un URL o un URI valido per creare la connessione." },
        { "ERR_NO_URL.CATEGORY",
            "Altro" },
        { "ERR_NO_URL.TYPE",
            "ERROR" },
        { "ERR_NO_URL.DOCUMENTED",
            "Sì" },

        {
            "ERR_RESOURCE_UNAVAILABLE",
            "Apertura della connessione non riuscita. L''endpoint risorsa \"{0}\" non esiste.",
        },
        { "ERR_RESOURCE_UNAVAILABLE.MSGID",
            "JBO-80007" },
        { "ERR_RESOURCE_UNAVAILABLE.CAUSE",
            "Impossibile accedere alla risorsa URL dopo la creazione della connessione. Se la connessione descrive una risorsa URL HTTP esterna al firewall, è possibile che le impostazioni proxy non siano configurate correttamente per accedere all'URL." },
        { "ERR_RESOURCE_UNAVAILABLE.ACTION",
            "Assicurarsi che l'URL sia attivo e che sia possibile accedervi. Se la connessione descrive una risorsa URL HTTP esterna al firewall, verificare di aver configurato correttamente le impostazioni proxy." },
        { "ERR_RESOURCE_UNAVAILABLE.CATEGORY",
            "Altro" },
        { "ERR_RESOURCE_UNAVAILABLE.TYPE",
            "ERROR" },
        { "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED",
            "Sì" },

        {
            "ERR_NO_PROXY_SUPPORT",
            "Proxy non supportato per il protocollo di connessione file.",
        },
        { "ERR_NO_PROXY_SUPPORT.MSGID",
            "JBO-80008" },
        { "ERR_NO_PROXY_SUPPORT.CAUSE",
            "È stato effettuato un tentativo di configurare le informazioni proxy per il protocollo di connessione file." },
        { "ERR_NO_PROXY_SUPPORT.ACTION",
            "La configurazione del proxy non è supportata per il protocollo di connessione file. Rimuovere tutte le configurazioni proxy effettuate per questa connessione." },
        { "ERR_NO_PROXY_SUPPORT.CATEGORY",
            "Altro" },
        { "ERR_NO_PROXY_SUPPORT.TYPE",
            "ERROR" },
        { "ERR_NO_PROXY_SUPPORT.DOCUMENTED",
            "Sì" },

        
    };

    /**
     * Equals the key of the first table row, whose value is the string "true"; unlike the error
     * keys it has no suffixed companions.
     */
    public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
    
    /**
     * Keys for the error raised when an already open connection is opened again. Every group of
     * seven constants follows this pattern, with the dot before the suffix written as an
     * underscore in the constant name, while the string value keeps the dot so it matches the
     * table row.
     */
    public static final String ERR_OPEN = "ERR_OPEN";
    /**
     * Looking up this key returns the message identifier, for example getString(ERR_OPEN_MSGID)
     * gives "JBO-80000"; the ids run from JBO-80000 to JBO-80008 in table order.
     */
    public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
    /**
     * In every group the cause and action entries are plain sentences with no placeholders.
     */
    public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
    public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
    public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
    /**
     * TYPE is "ERROR" for most groups; only ERR_PROVIDER and ERR_INV_DESC use "INCIDENT_ERROR".
     */
    public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
    /**
     * DOCUMENTED holds the same Italian word for yes in every group.
     */
    public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
    
    /**
     * Keys for the error about interacting with a URL before the connection is opened, message id
     * JBO-80001.
     */
    public static final String ERR_CLOSE = "ERR_CLOSE";
    public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
    public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
    public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
    public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
    public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
    public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
    
    /**
     * Keys for the failure to build the metadata description of a URL connection, message id
     * JBO-80002.
     */
    public static final String ERR_DESC = "ERR_DESC";
    public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
    public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
    public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
    public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
    public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
    public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";
    
    /**
     * Keys for an operation attempted on a connection already released to the pool, message id
     * JBO-80003.
     */
    public static final String ERR_RELEASED = "ERR_RELEASED";
    public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
    public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
    public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
    public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
    public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
    public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED.DOCUMENTED";
    
    /**
     * Keys for an authentication provider that cannot be initialized, message id JBO-80004. The
     * message contains the placeholder {0}, which java.text.MessageFormat replaces with the first
     * argument passed when formatting.
     */
    public static final String ERR_PROVIDER = "ERR_PROVIDER";
    public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
    public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
    public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
    public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
    public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
    public static final String ERR_PROVIDER_DOCUMENTED = "ERR_PROVIDER.DOCUMENTED";
    
    /**
     * Keys for connection metadata that is not valid, message id JBO-80005, typed INCIDENT_ERROR
     * like ERR_PROVIDER.
     */
    public static final String ERR_INV_DESC = "ERR_INV_DESC";
    public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
    public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
    public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
    public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
    public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
    public static final String ERR_INV_DESC_DOCUMENTED = "ERR_INV_DESC.DOCUMENTED";
    
    /**
     * Keys for a connection created without a resource endpoint URL or URI, message id JBO-80006.
     */
    public static final String ERR_NO_URL = "ERR_NO_URL";
    public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
    public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
    public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
    public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
    public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
    public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
    
    /**
     * Keys for a resource endpoint that cannot be reached, message id JBO-80007. Its message has
     * {0} for the endpoint and writes the apostrophe doubled. MessageFormat reads a lone
     * apostrophe as the start of quoted text, so the placeholder after it would not be replaced;
     * the doubled form prints a single apostrophe.
     */
    public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
    public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE.MSGID";
    public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE.CAUSE";
    public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE.ACTION";
    public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
    public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE.TYPE";
    public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
    
    /**
     * Keys for proxy settings given for the file connection protocol, which does not support them,
     * message id JBO-80008; this is the last group and matches the last rows of the table.
     */
    public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
    public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT.MSGID";
    public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT.CAUSE";
    public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT.ACTION";
    public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT.CATEGORY";
    public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT.TYPE";
    /**
     * Adding an error means adding its seven rows to the table and seven matching constants here.
     * A constant whose string matches no row makes lookups throw MissingResourceException unless a
     * parent bundle has that key.
     */
    public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
    
}
