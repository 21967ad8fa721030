/*
 * Supplies Romanian text for the URL connection error messages through the standard
 * ListResourceBundle lookup, keyed by plain strings such as ERR_OPEN. Each error has a base key
 * for its message text plus six sibling keys, formed by appending .MSGID, .CAUSE, .ACTION,
 * .CATEGORY, .TYPE and .DOCUMENTED. The public constants in the lower half spell out exactly those
 * keys, so callers can look entries up without retyping the literals. The first table entry maps
 * the name held in ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE to the string true. No
 * state here changes; the bundle builds its own lookup map from the static table on first use.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * The _ro suffix makes ResourceBundle.getBundle choose this class when the requested locale's
 * language is Romanian. Keys missing here are then sought in any parent bundle the loader chained
 * in, and a key found nowhere raises MissingResourceException.
 */
public class URLConnectionResourceBundle_ro extends ListResourceBundle 
{
  /**
   * Kept public and argument-free because ResourceBundle.getBundle creates bundle classes
   * reflectively through such a constructor; it does no work, since the table is static.
   */
  public URLConnectionResourceBundle_ro()
  {
  }

  /**
   * Returns the shared static table itself rather than a copy. ListResourceBundle calls this once,
   * on the first key lookup, and copies the pairs into its own map, so later changes to the array
   * are not seen by lookups on that instance.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row is a key and its value; ListResourceBundle throws NullPointerException for a null key
   * or value, and if a key appears twice the later row wins. Rows for each error run in a fixed
   * order: text, MSGID (JBO-80000 rising to JBO-80008), CAUSE, ACTION, CATEGORY, TYPE, DOCUMENTED.
   * The ERR_PROVIDER and ERR_RESOURCE_UNAVAILABLE texts hold a {0} slot in java.text.MessageFormat
   * syntax. TYPE is INCIDENT_ERROR for ERR_PROVIDER and ERR_INV_DESC and ERROR for the other
   * seven.
   */
  static final Object[][] contents = 
  {
    {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},
    {"ERR_OPEN", "Conexiunea este deja deschis\u0103. "},
    {"ERR_OPEN.MSGID", "JBO-80000"},
    {"ERR_OPEN.CAUSE", 
      "S-a \u00eencercat o opera\u0163ie de deschidere a unei conexiuni URL care este deschis\u0103 deja \u015fi are starea activ\u0103. "},  
    {"ERR_OPEN.ACTION", "Asigura\u0163i-v\u0103 c\u0103 s-a invocat o opera\u0163ie de \u00eenchidere \u00eenainte invoc\u0103rii opera\u0163iei de deschidere a conexiunii. "},
    {"ERR_OPEN.CATEGORY", "Altele"},
    {"ERR_OPEN.TYPE",      "ERROR"},
    {"ERR_OPEN.DOCUMENTED","Da"},
    {"ERR_CLOSE", "Conexiunea nu este deschis\u0103."},
    {"ERR_CLOSE.MSGID", "JBO-80001"},
    {"ERR_CLOSE.CAUSE", 
      "S-a \u00eencercat o interac\u0163iune cu URL-ul, f\u0103r\u0103 deschiderea conexiunii. "},  
    {"ERR_CLOSE.ACTION", "Asigura\u0163i-v\u0103 c\u0103 s-a deschis conexiunea \u015fi c\u0103 aceasta este activ\u0103 \u00eenainte de a \u00eencepe o interac\u0163iune cu URL-ul "},
    {"ERR_CLOSE.CATEGORY", "Altele"},
    {"ERR_CLOSE.TYPE",      "ERROR"},
    {"ERR_CLOSE.DOCUMENTED","Da"},
    {"ERR_DESC", "Nu poate fi creat\u0103 descrierea conexiunii."},
    {"ERR_DESC.MSGID", "JBO-80002"},
    {"ERR_DESC.CAUSE", 
      "A survenit o eroare intern\u0103 la crearea fragmentului de metadate pentru conexiunea URL. "},  
    {"ERR_DESC.ACTION", "Verifica\u0163i dac\u0103 au fost furnizate detaliile necesare pentru crearea unei noi conexiuni URL. "},
    {"ERR_DESC.CATEGORY", "Altele"},
    {"ERR_DESC.TYPE",      "ERROR"},
    {"ERR_DESC.DOCUMENTED","Da"},
    {"ERR_RELEASED", 
      "Opera\u0163ie nevalid\u0103. Conexiunea a fost deja lansat\u0103 \u00een centralizator."},
    {"ERR_RELEASED.MSGID", "JBO-80003"},
    {"ERR_RELEASED.CAUSE", 
      "S-a \u00eencercat o opera\u0163ie asupra unei conexiuni care a fost deja lansat\u0103 \u00een centralizator. "},  
    {"ERR_RELEASED.ACTION", "Ob\u0163ine\u0163i o referin\u0163\u0103 nou\u0103 activ\u0103 pentru conexiune, din contextul conexiunii. "},
    {"ERR_RELEASED.CATEGORY", "Altele"},
    {"ERR_RELEASED.TYPE",      "ERROR"},
    {"ERR_RELEASED.DOCUMENTED","Da"},
    {"ERR_PROVIDER", 
      "Furnizorul autentific\u0103rii \"{0}\" nu poate fi ini\u0163ializat."},
    {"ERR_PROVIDER.MSGID", "JBO-80004"},
    {"ERR_PROVIDER.CAUSE", 
      "Fie metadatele care descriu furnizorul autentific\u0103rii au fost corupte, fie clasa \u00eenregistrat\u0103 \u00een metadatele pentru autentificare nu a putut fi \u00eenc\u0103rcat\u0103. "},  
    {"ERR_PROVIDER.ACTION", "Asigura\u0163i-v\u0103 c\u0103 aceast\u0103 clas\u0103 este disponibil\u0103 \u00een classpath-ul aplica\u0163iei. Contacta\u0163i serviciile de asisten\u0163\u0103 tehnic\u0103 Oracle, \u00een cazul \u00een care metadatele corupte nu pot fi restaurate. "},
    {"ERR_PROVIDER.CATEGORY", "Altele"},
    {"ERR_PROVIDER.TYPE",      "INCIDENT_ERROR"},
    {"ERR_PROVIDER.DOCUMENTED","Da"},
    {"ERR_INV_DESC", 
      "Conexiunea nu poate fi creat\u0103. Metadatele pentru conexiune sunt nevalide."},
    {"ERR_INV_DESC.MSGID", "JBO-80005"},
    {"ERR_INV_DESC.CAUSE", 
      "Metadatele pentru conexiune din repository au fost corupte, posibil din cauza unei edit\u0103ri externe. "},  
    {"ERR_INV_DESC.ACTION", "Contacta\u0163i serviciile de asisten\u0163\u0103 tehnic\u0103 Oracle pentru a restaura metadatele corupte. "},
    {"ERR_INV_DESC.CATEGORY", "Altele"},
    {"ERR_INV_DESC.TYPE",      "INCIDENT_ERROR"},
    {"ERR_INV_DESC.DOCUMENTED","Da"},
    {"ERR_NO_URL", 
      "Nu se poate crea instan\u0163a conexiunii. Punctul final al resursei nu a fost furnizat. "},
    {"ERR_NO_URL.MSGID", "JBO-80006"},
    {"ERR_NO_URL.CAUSE", 
      "Nu s-a putut crea o conexiune URL, deoarece nu a fost furnizat URI-ul/URL-ul pentru punctul final al resursei. "},  
    {"ERR_NO_URL.ACTION", "Furniza\u0163i un URL/URI valid pentru a crea conexiunea."},
    {"ERR_NO_URL.CATEGORY", "Altele"},
    {"ERR_NO_URL.TYPE",      "ERROR"},
    {"ERR_NO_URL.DOCUMENTED","Da"},
    {"ERR_RESOURCE_UNAVAILABLE", 
      "E\u015fec la deschiderea conexiunii. Punctul final al resursei, \"{0}\", nu exist\u0103."},
    {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
    {"ERR_RESOURCE_UNAVAILABLE.CAUSE", 
      "Resursa URL nu a putut fi accesat\u0103 dup\u0103 crearea conexiunii. \u00cen cazul \u00een care conexiunea descrie o resurs\u0103 URL HTTP din afara unui firewall, este posibil ca set\u0103rile pentru proxy s\u0103 nu fi fost configurate corect pentru accesarea URL-ului."},  
    {"ERR_RESOURCE_UNAVAILABLE.ACTION", "Asigura\u0163i-v\u0103 c\u0103 URL-ul este activ \u015fi poate fi accesat. \u00cen cazul \u00een care conexiunea descrie un URL HTTP din afara unui firewall, verifica\u0163i dac\u0103 sunt configurate set\u0103rile corecte pentru proxy."},
    {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Altele"},
    {"ERR_RESOURCE_UNAVAILABLE.TYPE",      "ERROR"},
    {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED","Da"},
    {"ERR_NO_PROXY_SUPPORT", 
      "Proxy-ul nu este acceptat pentru protocolul de conexiune pt. fi\u015fiere."},
    {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
    {"ERR_NO_PROXY_SUPPORT.CAUSE", 
      "S-a \u00eencercat configurarea informa\u0163iilor proxy-ului pentru un protocol de conexiune pt. fi\u015fiere."},  
    {"ERR_NO_PROXY_SUPPORT.ACTION", "Configurarea prin proxy nu este acceptat\u0103 pentru protocolul de conexiune pt. fi\u015fiere. Elimina\u0163i orice configura\u0163ie de proxy pentru aceast\u0103 conexiune."},
    {"ERR_NO_PROXY_SUPPORT.CATEGORY", "Altele"},
    {"ERR_NO_PROXY_SUPPORT.TYPE",      "ERROR"},
    {"ERR_NO_PROXY_SUPPORT.DOCUMENTED","Da"},
  };  

  /**
   * Holds the same literal as the first table key, so code can refer to that entry by constant.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";

  // Error messages for URL connection

  public static final String  ERR_OPEN                          = "ERR_OPEN";
  /**
   * Every constant below is a compile-time constant, because it only concatenates string literals
   * and other such constants, so javac copies its value into each class that uses it; a changed
   * value reaches those classes only after they are recompiled. Example: ERR_OPEN_MSGID evaluates
   * to "ERR_OPEN.MSGID", which the table maps to JBO-80000.
   */
  public static final String  ERR_OPEN_MSGID                    = ERR_OPEN + ".MSGID";

  /**
   * Each suffix must match the table key character for character; a mismatch makes a lookup
   * through the constant miss this bundle.
   */
  public static final String  ERR_OPEN_CAUSE                    = ERR_OPEN + ".CAUSE";
  public static final String  ERR_OPEN_ACTION                   = ERR_OPEN + ".ACTION";
  public static final String  ERR_OPEN_CATEGORY                 = ERR_OPEN + ".CATEGORY";
  public static final String  ERR_OPEN_TYPE                     = ERR_OPEN + ".TYPE";
  public static final String  ERR_OPEN_DOCUMENTED               = ERR_OPEN + ".DOCUMENTED";
  /**
   * Like every group below, this repeats the ERR_OPEN pattern of a base key and six suffixed keys,
   * here matching the JBO-80001 rows.
   */
  public static final String  ERR_CLOSE                          = "ERR_CLOSE";
  public static final String  ERR_CLOSE_MSGID                    = ERR_CLOSE + ".MSGID";

  public static final String  ERR_CLOSE_CAUSE                    = ERR_CLOSE + ".CAUSE";
  public static final String  ERR_CLOSE_ACTION                   = ERR_CLOSE + ".ACTION";
  public static final String  ERR_CLOSE_CATEGORY                 = ERR_CLOSE + ".CATEGORY";
  public static final String  ERR_CLOSE_TYPE                     = ERR_CLOSE + ".TYPE";
  public static final String  ERR_CLOSE_DOCUMENTED               = ERR_CLOSE + ".DOCUMENTED";
  public static final String  ERR_DESC                          = "ERR_DESC";
  public static final String  ERR_DESC_MSGID                    = ERR_DESC + ".MSGID";

  public static final String  ERR_DESC_CAUSE                    = ERR_DESC + ".CAUSE";
  public static final String  ERR_DESC_ACTION                   = ERR_DESC + ".ACTION";
  public static final String  ERR_DESC_CATEGORY                 =  ERR_DESC + ".CATEGORY";
  public static final String  ERR_DESC_TYPE                     =  ERR_DESC + ".TYPE";
  public static final String  ERR_DESC_DOCUMENTED               =  ERR_DESC + ".DOCUMENTED";
  /**
   * This group matches the JBO-80003 rows.
   */
  public static final String  ERR_RELEASED                      = "ERR_RELEASED";
  public static final String  ERR_RELEASED_MSGID                = ERR_RELEASED + ".MSGID";

  public static final String  ERR_RELEASED_CAUSE                = ERR_RELEASED + ".CAUSE";
  public static final String  ERR_RELEASED_ACTION               = ERR_RELEASED + ".ACTION";
  public static final String  ERR_RELEASED_CATEGORY             = ERR_RELEASED + ".CATEGORY";
  public static final String  ERR_RELEASED_TYPE                 = ERR_RELEASED + ".TYPE";
  public static final String  ERR_RELEASED_DOCUMENTED           = ERR_RELEASED + ".DOCUMENTED";
  /**
   * The text for this key takes one argument at {0}; if it is formatted with MessageFormat and no
   * argument is given, the slot stays in the output as literal text.
   */
  public static final String  ERR_PROVIDER                      = "ERR_PROVIDER";
  public static final String  ERR_PROVIDER_MSGID                = ERR_PROVIDER + ".MSGID";

  public static final String  ERR_PROVIDER_CAUSE                = ERR_PROVIDER + ".CAUSE";
  public static final String  ERR_PROVIDER_ACTION               = ERR_PROVIDER + ".ACTION";
  public static final String  ERR_PROVIDER_CATEGORY             = ERR_PROVIDER + ".CATEGORY";
  public static final String  ERR_PROVIDER_TYPE                 = ERR_PROVIDER + ".TYPE";
  public static final String  ERR_PROVIDER_DOCUMENTED           = ERR_PROVIDER + ".DOCUMENTED";
  /**
   * This group matches the JBO-80005 rows, whose TYPE is INCIDENT_ERROR.
   */
  public static final String  ERR_INV_DESC                      = "ERR_INV_DESC";
  public static final String  ERR_INV_DESC_MSGID                = ERR_INV_DESC + ".MSGID";

  public static final String  ERR_INV_DESC_CAUSE                = ERR_INV_DESC + ".CAUSE";
  public static final String  ERR_INV_DESC_ACTION               = ERR_INV_DESC + ".ACTION";
  public static final String  ERR_INV_DESC_CATEGORY             = ERR_INV_DESC + ".CATEGORY";
  public static final String  ERR_INV_DESC_TYPE                 = ERR_INV_DESC + ".TYPE";
  public static final String  ERR_INV_DESC_DOCUMENTED           = ERR_INV_DESC + ".DOCUMENTED";
  /**
   * This group matches the JBO-80006 rows.
   */
  public static final String  ERR_NO_URL                      = "ERR_NO_URL";
  public static final String  ERR_NO_URL_MSGID                = ERR_NO_URL + ".MSGID";

  public static final String  ERR_NO_URL_CAUSE                = ERR_NO_URL + ".CAUSE";
  public static final String  ERR_NO_URL_ACTION               = ERR_NO_URL + ".ACTION";
  public static final String  ERR_NO_URL_CATEGORY             = ERR_NO_URL + ".CATEGORY";
  public static final String  ERR_NO_URL_TYPE                 = ERR_NO_URL + ".TYPE";
  public static final String  ERR_NO_URL_DOCUMENTED           = ERR_NO_URL + ".DOCUMENTED";
  /**
   * The declarations from here wrap onto a second line only for width, and the value is still the
   * plain key. Its text also takes one argument at {0}, and the MSGID row is JBO-80007.
   */
  public static final String  ERR_RESOURCE_UNAVAILABLE                      
                                                       = "ERR_RESOURCE_UNAVAILABLE";
  public static final String  ERR_RESOURCE_UNAVAILABLE_MSGID                
                                        = ERR_RESOURCE_UNAVAILABLE + ".MSGID";

  public static final String  ERR_RESOURCE_UNAVAILABLE_CAUSE               
                                        = ERR_RESOURCE_UNAVAILABLE + ".CAUSE";
  public static final String  ERR_RESOURCE_UNAVAILABLE_ACTION             
                                        = ERR_RESOURCE_UNAVAILABLE + ".ACTION";
  public static final String  ERR_RESOURCE_UNAVAILABLE_CATEGORY           
                                        = ERR_RESOURCE_UNAVAILABLE + ".CATEGORY";
  public static final String  ERR_RESOURCE_UNAVAILABLE_TYPE               
                                        = ERR_RESOURCE_UNAVAILABLE + ".TYPE";
  public static final String  ERR_RESOURCE_UNAVAILABLE_DOCUMENTED         
                                        = ERR_RESOURCE_UNAVAILABLE + ".DOCUMENTED";
  /**
   * This is the last group, JBO-80008. Adding an error needs both a base key with its six suffixed
   * rows in the table and a matching set of constants here, since nothing derives one from the
   * other.
   */
  public static final String  ERR_NO_PROXY_SUPPORT                      
                                             = "ERR_NO_PROXY_SUPPORT";
  public static final String  ERR_NO_PROXY_SUPPORT_MSGID                
                                        = ERR_NO_PROXY_SUPPORT + ".MSGID";

  public static final String  ERR_NO_PROXY_SUPPORT_CAUSE               
                                        = ERR_NO_PROXY_SUPPORT + ".CAUSE";
  public static final String  ERR_NO_PROXY_SUPPORT_ACTION             
                                        = ERR_NO_PROXY_SUPPORT + ".ACTION";
  public static final String  ERR_NO_PROXY_SUPPORT_CATEGORY           
                                        = ERR_NO_PROXY_SUPPORT + ".CATEGORY";
  public static final String  ERR_NO_PROXY_SUPPORT_TYPE               
                                        = ERR_NO_PROXY_SUPPORT + ".TYPE";
  /**
   * In the table, every CATEGORY row holds the same value, and so does every DOCUMENTED row, so a
   * new error's rows should copy those values.
   */
  public static final String  ERR_NO_PROXY_SUPPORT_DOCUMENTED         
                                        = ERR_NO_PROXY_SUPPORT + ".DOCUMENTED";
}
