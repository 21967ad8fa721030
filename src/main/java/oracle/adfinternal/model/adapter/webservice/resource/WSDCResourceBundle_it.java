/*
 * Supplies the Italian texts for the web service adapter's error messages under the ids "40000" to
 * "40019". ResourceBundle.getBundle loads this class for Italian locales, so for Locale.ITALY the
 * lookup falls back from _it_IT to _it. The ListResourceBundle base indexes the {key, text} pairs
 * from getContents, and getString("40004") then returns the Italian text about missing SOAP ports.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * getBundle finds this class through the _it suffix in its name, so the name and public access
 * must stay as they are.
 */
public class WSDCResourceBundle_it extends ListResourceBundle
  {
    /**
     * This public no-argument constructor is the one ResourceBundle invokes when it creates the
     * bundle by reflection.
     */
    public WSDCResourceBundle_it()
      {
      }

    /**
     * The keys are constants declared further down. They are compile-time constant strings, so the
     * forward reference is allowed and yields their literal values, not null. For example, 40006
     * formatted with MessageFormat and "getQuote" reads: ... L'operazione "getQuote" non esiste
     * nel Web Service di destinazione. There, '' collapses to one apostrophe and {0} takes the
     * first argument. The 40013 and 40014 entries also take a reason as {1}.
     */
    static final Object[][] contents=
    {
      { WSDCResourceBundle_it.MSGID_40000, 
      "Chiamata del Web Service non riuscita a causa di un errore interno. " },
      { WSDCResourceBundle_it.MSGID_40001, 
      "Lettura del documento WSDL in \"{0}\" non riuscita. " +
      "Impossibile trovare il documento WSDL." },
      { WSDCResourceBundle_it.MSGID_40002, 
      "Il documento WSDL non è valido. Causa: {0}." },
      { WSDCResourceBundle_it.MSGID_40003, 
      "Creazione dei metadati non riuscita. Causa: {0}." },
      { WSDCResourceBundle_it.MSGID_40004, 
      "Impossibile individuare porte con associazioni SOAP nella descrizione del " +
      "servizio." },
      { WSDCResourceBundle_it.MSGID_40005, 
      "Il valore del parametro \"{0}\" non può essere nullo. Per creare " +
      "il messaggio di richiesta SOAP è necessario fornire un valore valido." },
      { WSDCResourceBundle_it.MSGID_40006, 
      "Chiamata del Web Service non riuscita. L''operazione \"{0}\" " +
      "non esiste nel Web Service di destinazione. " },
      { WSDCResourceBundle_it.MSGID_40007, 
      "Invio del messaggio non riuscito. Impossibile inviare la richiesta SOAP: " +
      "l'URL dell'endpoint del servizio non è raggiungibile." },
      { WSDCResourceBundle_it.MSGID_40008, 
      "Rilevato un errore interno durante la creazione della richiesta SOAP per " +
      "l'operazione." },
      { WSDCResourceBundle_it.MSGID_40009, 
      "Rilevato un errore interno durante l'elaborazione della risposta SOAP. " },
      { WSDCResourceBundle_it.MSGID_40010, 
      "Chiamata del Web Service non riuscita. Il servizio ha restituito " +
      "un errore SOAP con il messaggio: {0}." },
      { WSDCResourceBundle_it.MSGID_40011, 
      "Modellamento della struttura del controllo dati non riuscito. Rilevato " +
      "un riferimento ciclico al tipo complesso \"{0}\" nello schema. " },
      { WSDCResourceBundle_it.MSGID_40012, 
      "Chiamata del Web Service non riuscita. Impossibile creare la connessione al " +
      "Web Service di destinazione." },
      { WSDCResourceBundle_it.MSGID_40013, 
      "Porta \"{0}\" non supportata. Causa: {1}." },
      { WSDCResourceBundle_it.MSGID_40014, 
      "Operazione \"{0}\" non supportata. Causa: {1}." },
      { WSDCResourceBundle_it.MSGID_40015, 
      "Creazione della struttura per l''elemento \"{0}\" dello schema non " +
      "riuscita. La definizione del tipo complesso dell''elemento " +
      "non è supportata." },
      { WSDCResourceBundle_it.MSGID_40016, 
      "Configurazione della sicurezza per la porta \"{0}\" non riuscita." },
      { WSDCResourceBundle_it.MSGID_40017, 
      "Configurazione della sicurezza per l''operazione \"{0}\" non riuscita." },
      { WSDCResourceBundle_it.MSGID_40018, 
      "Il servizio non descrive le operazioni per la creazione del controllo dati." },
      { WSDCResourceBundle_it.MSGID_40019, 
      "Generazione o individuazione del file wsdl non riuscita." }
    };
    /**
     * The base class calls this to build its lookup map, and the keys and values must all be
     * non-null for that to succeed.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array rather than a copy.
        return contents;
    }

    /* ======================================================================
     * STATIC
     * ====================================================================== */
    public static final String MSGID_40000 = "40000";
    /**
     * Callers in other classes compile these constant values into their own code. After a value
     * changes, they must be recompiled to use the new key.
     */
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
