/*
 * Supplies the Italian texts that describe a REST service's headers, query parameters, collection
 * properties and responses, as a ListResourceBundle keyed by string. The static getBundle method
 * resolves a bundle for a requested locale through ResourceBundle's normal lookup and caches the
 * result in one shared field. The static get method looks one key up in that resolved bundle. The
 * key constants and the contents table work together: ResourceBundle reads the table through
 * getContents when this class is chosen for an Italian locale.
 */
package oracle.adf.model.rest;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The Java locale suffix "_it" in the class name is what lets ResourceBundle choose this class for
 * Italian locales under the base name loaded below. Lookups that miss a key here continue in the
 * parent bundle.
 */
public class RestServiceBundle_it extends ListResourceBundle
{
  /**
   * Holds the most recently loaded bundle and is shared by every caller. It is reused only for
   * calls whose locale equals the bundle's own locale.
   */
  private static ResourceBundle instance;

  /**
   * Loads by the base name rather than this class, so the normal fallback chain applies (for
   * example it_IT, then it, then the base bundle). Once instance is set, it is returned only when
   * its locale equals the requested one; otherwise the bundle for the requested locale is loaded.
   */
  public static final ResourceBundle getBundle(Locale locale)
  {
    // Reads the shared field once into a local, so the null check, the locale comparison and the
    // returned value all use the same reference even if another thread replaces instance in
    // between.
    ResourceBundle bundle = instance;
    // Locale.equals compares language, country and variant exactly. Example: if a request for
    // it_IT resolves to this class, the bundle's locale is "it", which never equals it_IT, so
    // every such call reloads; ResourceBundle's own cache then makes the reload cheap. A null
    // locale fails the equals test and goes on to getBundle, which throws NullPointerException.
    if (bundle == null || !bundle.getLocale().equals(locale))
    {
      // For a locale with no matching bundle, ResourceBundle falls back through the default
      // locale's candidates and then the base bundle, so the loaded bundle's class and locale may
      // differ from the requested one. MissingResourceException is thrown only when no bundle at
      // all exists for the base name.
      bundle =
          ResourceBundle.getBundle("oracle.adf.model.rest.RestServiceBundle",
                                   locale);
      // The write is not synchronized, and the last writer wins. Each caller still returns the
      // bundle it loaded itself, so an overwrite by another thread only means a later call may
      // reload.
      instance = bundle;
    }

    return bundle;
  }

  /**
   * Each call goes through getBundle's cache check first. getString searches the resolved bundle
   * and then its parent chain, so a key absent from the Italian table can still be found in the
   * base bundle. It throws MissingResourceException when no bundle in the chain has the key, and
   * ClassCastException when the stored value is not a String.
   */
  public static String get(String key, Locale locale)
  {
    return getBundle(locale).getString(key);
  }

  /**
   * Returns the contents of the Resource Bundle.
   * @return contents of the Resource Bundle
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the shared static array itself. ListResourceBundle reads it when it builds its key
    // lookup, and every row must hold a non-null key and a non-null value, or that build fails
    // with NullPointerException. If a key appears twice, the later row replaces the earlier one in
    // the lookup.
    return contents;
  }
 
  /**
   * Each constant's value is identical to its own name. The table may therefore use the constant
   * or the equivalent literal for the same key: ITEMS_IN_COLLECTION_DESCRIPTION and
   * LINKS_DESCRIPTION appear below as literals, while the header rows use the constants. Renaming
   * a value here without updating the literal rows would split one key into two.
   */
  public static final String RESTFRAMEWORKVERSION_HEADER_DESCRIPTION =
      "RESTFRAMEWORKVERSION_HEADER_DESCRIPTION";
  public static final String UPSERT_MODE_HEADER_DESCRIPTION = "UPSERT_MODE_HEADER_DESCRIPTION";
  public static final String EFFECTIVEOF_HEADER_DESCRIPTION = "EFFECTIVEOF_HEADER_DESCRIPTION";
  public static final String METADATA_CONTEXT_HEADER_DESCRIPTION =
      "METADATA_CONTEXT_HEADER_DESCRIPTION";
  public static final String BODY_REQUEST_PARAMETER_DESCRIPTION = "BODY_REQUEST_PARAMETER_DESCRIPTION";
  public static final String RESPONSE_DESCRIPTION = "RESPONSE_DESCRIPTION";
  public static final String CUSTOM_ACTION_PARAMETERS_DESCRIPTION = "CUSTOM_ACTION_PARAMETERS_DESCRIPTION";
  public static final String NO_CONTENT_RESPONSE_DESCRIPTION = "NO_CONTENT_RESPONSE_DESCRIPTION";
  public static final String ITEMS_IN_COLLECTION_DESCRIPTION = "ITEMS_IN_COLLECTION_DESCRIPTION";
  public static final String LINK_HREF_DESCRIPTION = "LINK_HREF_DESCRIPTION";
  public static final String LINK_REL_DESCRIPTION = "LINK_REL_DESCRIPTION";
  public static final String CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION =
      "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION";
  public static final String LINKS_DESCRIPTION = "LINKS_DESCRIPTION";
  public static final String PATH_PARAMETER_DESCRIPTION = "PATH_PARAMETER_DESCRIPTION";
  public static final String KEY_STRING_DESCRIPTION = "KEY_STRING_DESCRIPTION";
  public static final String TITLE_FOR_VERSION_LEVEL_SWAGGER = "TITLE_FOR_VERSION_LEVEL_SWAGGER";
  public static final String EXC_RES_INVALID_PRECONDITION = "EXC_RES_INVALID_PRECONDITION";

  static final Object[][] contents =
  {
    {
      "TOTALRESULTS_COLLECTION_PROPERTY_DESCRIPTION",
      "Il conteggio righe stimate se l'impostazione \u00E8 \"?totalResults=true\"; in caso contrario, il conteggio non viene incluso."
    },
    {
      "COUNT_COLLECTION_PROPERTY_DESCRIPTION",
      "Il numero di istanze di risorsa restituito nell'intervallo corrente."
    },  
    {
      "HASMORE_COLLECTION_PROPERTY_DESCRIPTION",
    "Indica se nel server sono disponibili pi\u00f9 risorse di quelle che costituiscono il subset restituito nella risposta. Se il valore \u00E8 true, esistono altre risorse da recuperare dal server. Il valore predefinito \u00E8 false." 
    },   
    {
      "LIMIT_COLLECTION_PROPERTY_DESCRIPTION",
      "La dimensione di paging effettiva utilizzata dal server."
    },
    {
      "OFFSET_COLLECTION_PROPERTY_DESCRIPTION",
      "Il valore di offset utilizzato nella pagina corrente."  
    },    
    {
      "ITEMS_IN_COLLECTION_DESCRIPTION",
      "Gli elementi presenti nella raccolta."     
    },
    {
      "LINKS_DESCRIPTION",
      "Le relazioni di collegamento associate all'istanza della risorsa."        
    },
    {
      "LINK_HREF_DESCRIPTION",
      "L'URI per la risorsa correlata."       
    },    
    {
      "LINK_REL_DESCRIPTION",
      "Il nome della relazione con l'istanza della risorsa. Esempio: ricorsiva."              
    },
    {
      "CHANGE_INDICATOR_ITEM_PROPERTY_DESCRIPTION",
      "Indicatore di modifica o valore ETag dell'istanza della risorsa."                     
    },    
    {
      "EXPAND_PARAMETER_DESCRIPTION",
      "Quando questo parametro viene fornito, gli elementi figlio specificati vengono inclusi nel payload della risorsa (invece di includere solo un collegamento). Il valore di questo parametro di query \u00E8 \"all\" oppure \"\". \u00C8 possibile specificare pi\u00f9 elementi figlio utilizzando la virgola come separatore. Esempio: ?expand=Employees,Localizations. \u00C8 inoltre possibile fornire elementi figlio nidificati adottando il formato \"Child.NestedChild\" (esempio: ?expand=Employees.Managers). Se viene fornito un elemento figlio nidificato (esempio: Employees.Managers), gli elementi figlio mancanti verranno elaborati in modo implicito. Ad esempio, \"?expand=Employees.Managers\" corrisponde a \"?expand=Employees,Employees.Managers\" (che espander\u00E0 Employees e Managers)."                          
    },    
    {
      "FIELDS_PARAMETER_DESCRIPTION",
      "Questo parametro filtra i campi della risorsa. Vengono restituiti solo i campi specificati. Ci\u00f2 significa che, se non vengono specificati campi, non verr\u00e0 restituito alcun campo (utile per ottenere solo i collegamenti). Se viene fornita una risorsa figlio indiretta (esempio: Employees.Managers), gli elementi figlio mancanti verranno elaborati in modo implicito. Ad esempio, \"?fields=Employees.Managers:Empname\" corrisponde a \"?fields=;Employees:;Employees.Managers:Empname\" (che restituir\u00e0 esclusivamente il campo \"Empname\" per Manager). Il valore di questo parametro di query \u00E8 una lista di campi della risorsa. L'attributo pu\u00f2 essere un elemento figlio diretto (esempio: Employees) o indiretto (esempio: Employees.Managers). Non pu\u00f2 essere combinato con il parametro di query expand. Se vengono specificati entrambi, verranno presi in considerazione solo i campi.<br><br>Formato: ?fields=Attribute1,Attribute2<br><br>Formato dei campi nella risorsa figlio: ?fields=Accessor1:Attribute1,Attribute2"
    },    
    {
      "ONLYDATA_PARAMETER_DESCRIPTION",
      "Il payload dell'elemento risorsa verr\u00E0 filtrato in modo da contenere solo dati (nessuna sezione relativa ai collegamenti, ad esempio)."
    },
    { 
      "DEPENDENCY_PARAMETER_DESCRIPTION",
      "Questo parametro specifica le dipendenze, ovvero i campi impostati in precedenza e di cui \u00E8 stato eseguito il rollback dopo la generazione della risposta. In genere, vengono utilizzati per visualizzare in anteprima gli effetti di una modifica all'attributo. I campi specificati in questo parametro vengono sempre impostati nell'istanza della risorsa in questione. Quando viene richiesta una raccolta di risorse figlio e il parametro \u00E8 impostato, i campi verranno impostati nell'istanza della risorsa padre prima di generare il payload della raccolta di risorse. Il valore di questo parametro di query \u00E8 un set di campi delle dipendenze. Esempio: dependency=ProductId=2<br><br>Formato: &lt;attr1&gt;=&lt;val1&gt;,&lt;attr2&gt;=&lt;value2&gt;"
    },
    {
      "LINKS_PARAMETER_DESCRIPTION",
      "Questo parametro pu\u00f2 essere utilizzato per visualizzare solo determinati collegamenti durante l'accesso a una risorsa singola o a un insieme di risorse. Il formato del valore del parametro \u00E8 una lista separata da virgole di: &lt;link_relation&gt;<br><br>Esempio:<br>self,canonical<br>"
    },
    {
      "LIMIT_PARAMETER_DESCRIPTION",
      "Questo parametro limita il numero di risorse restituite all'interno della raccolta di risorse. Se il limite supera il conteggio di risorse, il framework restituir\u00e0 solo le risorse disponibili."
    },
    {
      "TOTALRESULTS_PARAMETER_DESCRIPTION",
      "La rappresentazione della raccolta di risorse includer\u00E0 il \"conteggio righe stimate\" quando \"?totalResults=true\". In caso contrario, il conteggio non viene incluso.  Il valore predefinito \u00E8 \"false\".",
    },
    {
      "OFFSET_PARAMETER_DESCRIPTION",
      "Consente di definire la posizione iniziale della raccolta di risorse. Se l'offset supera il conteggio di risorse, non viene restituita alcuna risorsa. Il valore predefinito \u00E8 0."
    },    
    {
      "Q_PARAMETER_DESCRIPTION",
      "Questo parametro di query definisce la clausola WHERE. La raccolta di risorse verr\u00E0 sottoposta a query utilizzando le espressioni fornite. Il valore di questo parametro di query equivale a una o pi\u00f9 espressioni. Esempio: ?q=Deptno&gt;=10 and &lt;= 30;Loc!=NY <br><br>Formato: ?q=expression1;expression2"    
    },   
    {
      "ORDERBY_PARAMETER_DESCRIPTION",
      "Questo parametro ordina una raccolta di risorse in base ai campi specificati. Il valore del parametro \u00E8 una stringa separata da virgole di nomi attributo, ciascuno dei quali \u00E8 facoltativamente seguito da due punti e la dicitura \"asc\" o \"desc\". Specificare \"asc\" per indicare un ordine crescente e \"desc\" per l'ordine decrescente. Il valore predefinito \u00E8 \"asc\". Ad esempio, ?orderBy=field1:asc,field2:desc"   
    },   
    {
      "FINDER_PARAMETER_DESCRIPTION",
      "Viene utilizzato come strumento di ricerca predefinito per effettuare ricerche nella raccolta.<br><br>Formato: ?finder=&lt;finderName&gt;;&lt;variableName&gt;=&lt;variableValue&gt;,&lt;variableName2&gt;=&lt;variableValue2&gt;<br><br>Di seguito sono riportati i nomi disponibili per lo strumento di ricerca e le relative variabili corrispondenti:<br><br>"
    },
    {
      "EFFECTIVEDATE_PARAMETER_DESCRIPTION",
      "Questo parametro di query viene utilizzato per recuperare le risorse con data di validit\u00E0 corrispondente alla data di inizio specificata. Il valore del parametro \u00E8 una stringa che contiene una data nel formato aaaa-MM-gg."
    },
    {
      "CUSTOM_ACTION_NAME_DESCRIPTION",
      "Nome azione"
    },
    {
      "CUSTOM_ACTION_PARAMETERS_DESCRIPTION",
      "Parametri azione"
    },        
    {
      "NO_CONTENT_RESPONSE_DESCRIPTION",
      "Nessun contenuto. Questo task non restituisce elementi nel corpo della risposta."
    },        
    {
      "RESPONSE_DESCRIPTION",
      "La tabella riportata di seguito descrive la risposta predefinita per questo task."
    },
    {
      "BODY_REQUEST_PARAMETER_DESCRIPTION",
     "La tabella riportata di seguito descrive i parametri del corpo nella richiesta per questo task."   
    },    
    {
      RESTFRAMEWORKVERSION_HEADER_DESCRIPTION,
     "La versione del protocollo tra un client e un servizio REST. Se il client non specifica questa intestazione nella richiesta, il server selezioner\u00E0 una versione predefinita per l'interfaccia API."   
    },        
    {
      UPSERT_MODE_HEADER_DESCRIPTION,
     "Quando l'impostazione \u00E8 true, il server esegue un'operazione Upsert anzich\u00E9 un'operazione di creazione. Durante un'operazione Upsert, il server tenta di trovare una risorsa esistente che corrisponda al payload. Se la trova, il server aggiorna la risorsa esistente invece di crearne una nuova. Se invece non la trova, oppure l'impostazione \u00E8 false (predefinita), eseguir\u00E0 l'operazione di creazione.", 
    },
    { 
      EFFECTIVEOF_HEADER_DESCRIPTION,
     "Questa intestazione accetta un valore stringa. La stringa \u00E8 costituita da una lista separata da punti e virgola di elementi <nome-parametro>=<valore-parametro>. Viene utilizzata per eseguire operazioni sugli intervalli di date di validit\u00E0. I parametri accettati sono RangeMode, RangeSpan, RangeStartDate, RangeEndDate, RangeStartSequence e RangeEndSequence. I valori di questi parametri sono sempre stringhe. I valori possibili per i parametro RangeMode sono SET_LOGICAL_START, SET_LOGICAL_END, END_DATE, SET_EFFECTIVE_START, SET_EFFECTIVE_END, REPLACE_CORRECTION, REPLACE_UPDATE, RECONCILE_CORRECTION, CORRECTION, RECONCILE_UPDATE, UPDATE, ZAP e DELETE_CHANGES. I valori possibili per i parametro RangeSpan sono PHYSICAL_ROW_END_DATE e LOGICAL_ROW_END_DATE. I valori per i parametri RangeStartDate e RangeEndDate devono essere rappresentazioni stringa di date nel formato aaaa-MM-gg. I valori per i parametri RangeStartSequence e RangeEndSequence devono essere stringhe che, quando analizzate, forniscano numeri interi positivi."   
    },
    { 
      METADATA_CONTEXT_HEADER_DESCRIPTION,
     "Se l'interfaccia API REST supporta le personalizzazioni in runtime, la forma del servizio potrebbe essere modificata in runtime. Il client REST pu\u00F2 isolare se stesso rispetto a tali modifiche oppure interagire con la versione pi\u00F9 recente dell'interfaccia API specificando questa intestazione. Ad esempio: Metadata-Context:sandbox=\"TrackEmployeeFeature\"."
    },
    {
      PATH_PARAMETER_DESCRIPTION,
      "Il valore di questo parametro pu\u00f2 essere un hash della chiave che consente di identificare in modo univoco l'elemento risorsa. Il client non deve generare il valore della chiave hash, bens\u00ec eseguire una query sulla risorsa di raccolta con un filtro per accedere a un elemento risorsa specifico. Ad esempio: products?q=InventoryItemId=<valore1>"
    },  
    {
      KEY_STRING_DESCRIPTION,
    "La rappresentazione stringa dell'identificativo univoco per un elemento risorsa. Pu\u00F2 essere un hash della chiave usato per identificare in modo univoco l'elemento risorsa."    
    },    
    {
      TITLE_FOR_VERSION_LEVEL_SWAGGER,
      "Interfacce API REST Oracle per le risorse nella versione "
    },
    {
      EXC_RES_INVALID_PRECONDITION, 
      "Impossibile specificare l'intestazione If-None-Match quando il contesto dei metadati della richiesta non \u00E8 configurato per la lettura dell'etichetta MDS pi\u00F9 recente. Specificare label=latest nell'intestazione Metadata-Context."
            
    }    
  };
}
