package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Italian messages for the web service data control, keyed by numeric message id.
 * ListResourceBundle picks this class for locale "it" by its name suffix, and falls back to the
 * base bundle for any key missing here.
 */
public class WSDCResourceBundle_it extends ListResourceBundle
{
    /**
     * Returns the shared static table itself, not a copy. The keys must match the MSGID constants
     * below, since lookups go by those strings.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Values are MessageFormat patterns. A doubled apostrophe, as in L''operazione, prints one
     * apostrophe, while a single one starts quoted text that suppresses later {0} placeholders. So
     * 40007 renders "l'URL" literally only because it has no placeholder. {0} and {1} take
     * arguments in call order, and the trailing spaces on some values are kept as given.
     */
    static final Object[][] contents =
    {
      { "40000", "Chiamata del Web Service non riuscita a causa di un errore interno. " },
      { "40001", "Lettura del documento WSDL in \"{0}\" non riuscita. Impossibile trovare il documento WSDL." },
      { "40002", "Il documento WSDL non è valido. Causa: {0}." },
      { "40003", "Creazione dei metadati non riuscita. Causa: {0}." },
      { "40004", "Impossibile individuare porte con associazioni SOAP nella descrizione del servizio." },
      { "40005", "Il valore del parametro \"{0}\" non può essere nullo. Per creare il messaggio di richiesta SOAP è necessario fornire un valore valido." },
      { "40006", "Chiamata del Web Service non riuscita. L''operazione \"{0}\" non esiste nel Web Service di destinazione. " },
      { "40007", "Invio del messaggio non riuscito. Impossibile inviare la richiesta SOAP: l'URL dell'endpoint del servizio non è raggiungibile." },
      { "40008", "Rilevato un errore interno durante la creazione della richiesta SOAP per l'operazione." },
      { "40009", "Rilevato un errore interno durante l'elaborazione della risposta SOAP. " },
      { "40010", "Chiamata del Web Service non riuscita. Il servizio ha restituito un errore SOAP con il messaggio: {0}." },
      { "40011", "Modellamento della struttura del controllo dati non riuscito. Rilevato un riferimento ciclico al tipo complesso \"{0}\" nello schema. " },
      { "40012", "Chiamata del Web Service non riuscita. Impossibile creare la connessione al Web Service di destinazione." },
      { "40013", "Porta \"{0}\" non supportata. Causa: {1}." },
      { "40014", "Operazione \"{0}\" non supportata. Causa: {1}." },
      { "40015", "Creazione della struttura per l''elemento \"{0}\" dello schema non riuscita. La definizione del tipo complesso dell''elemento non è supportata." },
      { "40016", "Configurazione della sicurezza per la porta \"{0}\" non riuscita." },
      { "40017", "Configurazione della sicurezza per l''operazione \"{0}\" non riuscita." },
      { "40018", "Il servizio non descrive le operazioni per la creazione del controllo dati." },
      { "40019", "Generazione o individuazione del file wsdl non riuscita." },
    };

    /**
     * Ids shared by every locale of this bundle, so callers can name a message without literal
     * strings. Renumbering one breaks lookups in every locale file.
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
