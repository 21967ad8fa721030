/*
 * Supplies localized (Czech, per the _cs bundle suffix) text and metadata for the URL connection
 * error codes through the standard ResourceBundle lookup. The static contents table holds
 * key/value rows, and getContents hands that table to ListResourceBundle, which turns it into a
 * map on the first lookup. The public String constants repeat each key so callers can ask for an
 * entry without retyping the literal. Apart from that first lookup, the class holds no state that
 * changes.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Java's ResourceBundle.getBundle picks this class for the Czech locale by its base name plus the
 * _cs suffix, so renaming the class or moving the package breaks that lookup and falls back to a
 * less specific bundle.
 */
public class URLConnectionResourceBundle_cs extends ListResourceBundle {
  /**
   * getBundle creates bundles by reflection through a public no-argument constructor, so this
   * constructor must stay public and take no arguments.
   */
  public URLConnectionResourceBundle_cs() {
  }

  /**
   * Get the resources in the bundle
   * @return the resources in the bundle
   */
  public Object[][] getContents() {
    // Each call returns the same static array, not a copy. ListResourceBundle reads it once to
    // build its lookup map, so later changes to the array would not reach lookups already served.
    return contents; 
  }
  
  /**
   * Each error code takes seven consecutive rows: the message, then MSGID, CAUSE, ACTION,
   * CATEGORY, TYPE and DOCUMENTED suffixes on the same key. Nine codes times seven rows, plus the
   * leading flag row, gives 64 rows. Keys must be unique and no key or value may be null, because
   * ListResourceBundle throws NullPointerException on a null while loading. Messages holding {0}
   * are MessageFormat patterns: formatting ERR_PROVIDER with the argument X puts X inside the
   * quotes.
   */
  static final Object[][] contents = {
{"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},
{"ERR_OPEN", "Připojení je již otevřeno. "},
{"ERR_OPEN.MSGID", "JBO-80000"},
{"ERR_OPEN.CAUSE", "Byl proveden pokus o provedení operace otevření u připojení URL, které je již otevřeno a aktivní. "},
{"ERR_OPEN.ACTION", "Před vyvoláním operace pro otevření připojení volejte operaci zavření. "},
{"ERR_OPEN.CATEGORY", "Jiné"},
{"ERR_OPEN.TYPE", "ERROR"},
{"ERR_OPEN.DOCUMENTED", "Ano"},
{"ERR_CLOSE", "Připojení není otevřeno."},
{"ERR_CLOSE.MSGID", "JBO-80001"},
{"ERR_CLOSE.CAUSE", "Byl proveden pokus o interakci s adresou URL bez otevření připojení. "},
{"ERR_CLOSE.ACTION", "Před zahájením interakce s adresou URL se přesvědčte, zda je připojení otevřeno a aktivní."},
{"ERR_CLOSE.CATEGORY", "Jiné"},
{"ERR_CLOSE.TYPE", "ERROR"},
{"ERR_CLOSE.DOCUMENTED", "Ano"},
{"ERR_DESC", "Popis připojení nelze vytvořit."},
{"ERR_DESC.MSGID", "JBO-80002"},
{"ERR_DESC.CAUSE", "Při vytváření fragmentu metadat pro URLConnection došlo k interní chybě. "},
{"ERR_DESC.ACTION", "Ověří, zda jsou zadány podrobnosti nezbytné k vytvoření nového připojení URL. "},
{"ERR_DESC.CATEGORY", "Jiné"},
{"ERR_DESC.TYPE", "ERROR"},
{"ERR_DESC.DOCUMENTED", "Ano"},
{"ERR_RELEASED", "Operace je neplatná. Připojení již bylo uvolněno do fondu."},
{"ERR_RELEASED.MSGID", "JBO-80003"},
{"ERR_RELEASED.CAUSE", "Byl proveden pokus o provedení operace u připojení, které bylo již uvolněno do fondu. "},
{"ERR_RELEASED.ACTION", "Získejte nový aktivní odkaz na připojení z kontextu připojení. "},
{"ERR_RELEASED.CATEGORY", "Jiné"},
{"ERR_RELEASED.TYPE", "ERROR"},
{"ERR_RELEASED.DOCUMENTED", "Ano"},
{"ERR_PROVIDER", "Nelze provést inicializaci poskytovatele ověření \"{0}\"."},
{"ERR_PROVIDER.MSGID", "JBO-80004"},
{"ERR_PROVIDER.CAUSE", "Je možné, že jsou poškozena metadata popisující poskytovatele ověření nebo nebylo možné načíst třídu registrovanou v metadatech pro ověření. "},
{"ERR_PROVIDER.ACTION", "Zajistěte, aby byla třída k dispozici v cestě třídy aplikace. Pokud nelze poškozená metadata obnovit, obraťte se na pracovníky technické podpory společnosti Oracle. "},
{"ERR_PROVIDER.CATEGORY", "Jiné"},
{"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
{"ERR_PROVIDER.DOCUMENTED", "Ano"},
{"ERR_INV_DESC", "Připojení nelze vytvořit. Metadata připojení jsou neplatná."},
{"ERR_INV_DESC.MSGID", "JBO-80005"},
{"ERR_INV_DESC.CAUSE", "Metadata připojení v úložišti byla poškozena. Možnou příčinou je to, že byla externě upravována. "},
{"ERR_INV_DESC.ACTION", "Obraťte se na pracovníky technické podpory společnosti Oracle s žádostí o obnovení poškozených metadat. "},
{"ERR_INV_DESC.CATEGORY", "Jiné"},
{"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
{"ERR_INV_DESC.DOCUMENTED", "Ano"},
{"ERR_NO_URL", "Instanci připojení nelze vytvořit. Nebyl zadán koncový bod zdroje. "},
{"ERR_NO_URL.MSGID", "JBO-80006"},
{"ERR_NO_URL.CAUSE", "Připojení URLConnection nebylo možné vytvořit, protože nebyl zadán indikátor URI/adresa URL koncového bodu prostředku. "},
{"ERR_NO_URL.ACTION", "Zadejte platnou adresu URL/identifikátor URI k vytvoření připojení."},
{"ERR_NO_URL.CATEGORY", "Jiné"},
{"ERR_NO_URL.TYPE", "ERROR"},
{"ERR_NO_URL.DOCUMENTED", "Ano"},
{"ERR_RESOURCE_UNAVAILABLE", "Otevření připojení selhalo. Koncový bod zdroje \"{0}\" neexistuje."},
{"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
{"ERR_RESOURCE_UNAVAILABLE.CAUSE", "Nebylo možné získat přístup k prostředku URL po vytvoření připojení. Pokud připojení popisuje prostředek HTTP URL vně brány firewall, je možné, že nastavení serveru proxy není správně konfigurováno na přístup k adrese URL."},
{"ERR_RESOURCE_UNAVAILABLE.ACTION", "Přesvědčte se, zda je adresa URL aktivní a lze k ní získat přístup. Pokud připojení popisuje adresu HTTP URL vně brány firewall, ověřte, zda je konfigurováno správné nastavení serveru proxy."},
{"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Jiné"},
{"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
{"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Ano"},
{"ERR_NO_PROXY_SUPPORT", "Server proxy není podporován pro protokol připojení."},
{"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
{"ERR_NO_PROXY_SUPPORT.CAUSE", "Byl proveden pokus o konfiguraci informací o serveru proxy pro protokol připojení."},
{"ERR_NO_PROXY_SUPPORT.ACTION", "Konfigurace serveru proxy není pro protokol připojení podporována. Odeberte jakoukoli konfiguraci serveru proxy nastavenou pro toto připojení."},
{"ERR_NO_PROXY_SUPPORT.CATEGORY", "Jiné"},
{"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
{"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Ano"}

};
  /**
   * The first table row is keyed by this string and carries the value "true". It is looked up like
   * any other key.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  /**
   * Each constant's name is its key with every dot replaced by an underscore, so ERR_OPEN.MSGID
   * becomes ERR_OPEN_MSGID. A constant whose value does not match a table key exactly makes
   * getString throw MissingResourceException.
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
  public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
  public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
  public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
  public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
  /**
   * ERR_CLOSE uses the next message id after ERR_OPEN. The ids run from JBO-80000 to JBO-80008 in
   * table order, one per code.
   */
  public static final String ERR_CLOSE = "ERR_CLOSE";
  public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
  public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
  public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
  public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
  public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
  public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
  /**
   * ERR_DESC is the message used when the metadata describing a connection cannot be built. Its
   * TYPE row is ERROR, like most codes here.
   */
  public static final String ERR_DESC = "ERR_DESC";
  public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
  public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
  public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
  public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
  public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
  public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";
  /**
   * ERR_RELEASED covers operations on a connection already returned to the pool. Its message takes
   * no arguments.
   */
  public static final String ERR_RELEASED = "ERR_RELEASED";
  public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
  public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
  public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
  public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
  public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
  public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED.DOCUMENTED";
  /**
   * ERR_PROVIDER and ERR_INV_DESC are the only two codes whose TYPE row is INCIDENT_ERROR rather
   * than ERROR. ERR_PROVIDER's message needs one argument for the {0} placeholder.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
  public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
  public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
  public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
  public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED = "ERR_PROVIDER.DOCUMENTED";
  /**
   * ERR_INV_DESC reports connection metadata that is invalid in the repository, separate from
   * ERR_DESC, which reports a failure to build that metadata.
   */
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
  public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
  public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
  public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
  public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED = "ERR_INV_DESC.DOCUMENTED";
  /**
   * ERR_NO_URL covers creating a connection with no endpoint URL or URI given. Its message, like
   * ERR_OPEN's, ends with a trailing space inside the string.
   */
  public static final String ERR_NO_URL = "ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
  public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
  public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
  public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
  public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
  public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
  /**
   * ERR_RESOURCE_UNAVAILABLE's message has a {0} placeholder for the endpoint. Without an
   * argument, MessageFormat leaves the literal {0} in the output.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE.MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE.CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE.ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE.TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
  /**
   * ERR_NO_PROXY_SUPPORT is the last code, with message id JBO-80008. A new code needs seven table
   * rows and seven matching constants, with the same dot-to-underscore naming.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT.MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT.CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT.ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT.CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT.TYPE";
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
}
