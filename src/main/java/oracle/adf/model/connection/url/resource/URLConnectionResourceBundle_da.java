/*
 * Supplies Danish texts for the error messages raised around URL connections, as a
 * java.util.ListResourceBundle that ResourceBundle.getBundle picks for a Danish locale. Each error
 * is a group of seven keys that share one base name: the message itself, plus keys ending in
 * MSGID, CAUSE, ACTION, CATEGORY, TYPE and DOCUMENTED. The static contents table holds all the
 * data, and getContents hands it to the ListResourceBundle machinery, which builds its key lookup
 * from it. The string constants at the end spell out the same keys, so callers can name a key
 * without writing its literal.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * The _da suffix is the locale part of the bundle name. A key missing from this table is looked up
 * in the parent bundle that ResourceBundle.getBundle links in for the same base name.
 */
public class URLConnectionResourceBundle_da
  extends ListResourceBundle
{
  /**
   * Get the resource contents
   */
  public Object[][] getContents()
  {
    // Returns the static table itself, not a copy. ListResourceBundle reads it once to fill its
    // lookup map, and every key and value in it must be non-null or that load fails with a
    // NullPointerException.
    return contents;
  }

  /**
   * Each row pairs a key with its value. The first row is keyed by a class name, has the value
   * "true" and belongs to no error group. The rest come in blocks of seven per error. The MSGID
   * values run from JBO-80000 to JBO-80008 in table order. TYPE is INCIDENT_ERROR for ERR_PROVIDER
   * and ERR_INV_DESC and ERROR for all other errors. The ERR_PROVIDER and ERR_RESOURCE_UNAVAILABLE
   * messages hold a {0} slot in java.text.MessageFormat style, so they need one argument when
   * formatted.
   */
  static final Object[][] contents = 
  {
    {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},
	
	// Error for opening an already opened connection
	{"ERR_OPEN", "Forbindelse er allerede \u00e5ben."},
	{"ERR_OPEN.MSGID", "JBO-80000"},
	{"ERR_OPEN.CAUSE","Der blev gjort fors\u00f8g p\u00e5 at udf\u00f8re en \u00e5bneoperation p\u00e5 en URL-forbindelse, der allerede er \u00e5ben og i en aktiv tilstand. "},
	{"ERR_OPEN.ACTION","Kontroll\u00e9r, at der er kaldt en lukkeoperation, f\u00f8r du kalder \u00e5bneoperationen for forbindelsen. "},
	{"ERR_OPEN.CATEGORY", "Andet"},
	{"ERR_OPEN.TYPE", "ERROR"},
	{"ERR_OPEN.DOCUMENTED", "Ja"},
	
	// Error when attempting an operation without opening a connection.
	{"ERR_CLOSE", "Forbindelse er ikke \u00e5ben."},
	{"ERR_CLOSE.MSGID", "JBO-80001"},
	{"ERR_CLOSE.CAUSE", "Der blev gjort fors\u00f8g p\u00e5 at udf\u00f8re en handling med URL'en, uden at forbindelsen var \u00e5bnet. "},
	{"ERR_CLOSE.ACTION", "Kontroll\u00e9r, at forbindelsen er \u00e5ben og aktiv, f\u00f8r du begynder at udf\u00f8re en handling p\u00e5 URL'en."},
	{"ERR_CLOSE.CATEGORY", "Andet"},
	{"ERR_CLOSE.TYPE", "ERROR"},
	{"ERR_CLOSE.DOCUMENTED", "Ja"},

	// Error indicating that the generation of the metadata fragment of the connection
	// failed.
	{"ERR_DESC", "Forbindelsesbeskrivelsen kan ikke oprettes."},
	{"ERR_DESC.MSGID", "JBO-80002"},
	{"ERR_DESC.CAUSE", "Der opstod en intern fejl under oprettelse af metadata-fragmentet for URL-forbindelsen. "},
	{"ERR_DESC.ACTION", "Verific\u00e9r, om de detaljer, der er n\u00f8dvendige for at oprette en ny URL-forbindelse, er angivet. "},
	{"ERR_DESC.CATEGORY", "Andet"},
	{"ERR_DESC.TYPE", "ERROR"},
	{"ERR_DESC.DOCUMENTED", "Ja"},
	
	// Error when attempting operations on a connection already released to the pool.
	{"ERR_RELEASED", "Operationen er ugyldig. Forbindelsen er allerede frigivet til puljen."},
	{"ERR_RELEASED.MSGID", "JBO-80003"},
	{"ERR_RELEASED.CAUSE", "Der blev gjort fors\u00f8g p\u00e5 at udf\u00f8re en operation p\u00e5 en forbindelse, der allerede var frigivet til puljen. "},
	{"ERR_RELEASED.ACTION", "Hent en ny aktiv reference til forbindelsen fra forbindelseskonteksten."},
	{"ERR_RELEASED.CATEGORY", "Andet"},
	{"ERR_RELEASED.TYPE", "ERROR"},
	{"ERR_RELEASED.DOCUMENTED", "Ja"},

	// Error used to signal that the provider class could not be initialized for some 
	// reason.
	{"ERR_PROVIDER", "Autentificeringsudbyderen \"{0}\" kan ikke initialiseres."},
	{"ERR_PROVIDER.MSGID", "JBO-80004"},
	{"ERR_PROVIDER.CAUSE", "Enten er de metadata, der beskriver autentificeringsudbyderen, beskadiget, eller ogs\u00e5 kunne den klasse, der er registreret i metadataene for autentificeringen, ikke indl\u00e6ses. "},
	{"ERR_PROVIDER.ACTION", "Kontroll\u00e9r, at klassen er tilg\u00e6ngelig i applikationens klassesti. Kontakt Oracle Support Services, hvis de beskadigede metada ikke kan retableres. "},
	{"ERR_PROVIDER.CATEGORY", "Andet"},
	{"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
	{"ERR_PROVIDER.DOCUMENTED", "Ja"},

	// Error indicating that the metadata of the connection is invalid.
	{"ERR_INV_DESC", "Forbindelsen kan ikke oprettes. Forbindelsesmetadataene er ugyldige."},
	{"ERR_INV_DESC.MSGID", "JBO-80005"},
	{"ERR_INV_DESC.CAUSE", "Forbindelsesmetadataene i informationsbasen er beskadiget, muligvis p\u00e5 grund af en ekstern redigering. "},
	{"ERR_INV_DESC.ACTION", "Kontakt Oracle Support Services for at retablere de beskadigede metadata. "},
	{"ERR_INV_DESC.CATEGORY", "Andet"},
	{"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
	{"ERR_INV_DESC.DOCUMENTED", "Ja"},
	
   // The URL compulsorily must be set before using the connection
	{"ERR_NO_URL", "Kan ikke oprette forbindelsesinstansen. Ressourceslutpunkt blev ikke angivet. "},
	{"ERR_NO_URL.MSGID", "JBO-80006"},
	{"ERR_NO_URL.CAUSE", "Der kunne ikke oprettes en URL-forbindelse, da URI'et/URL'en til ressourceslutpunktet ikke var angivet. "},
	{"ERR_NO_URL.ACTION", "Angiv en gyldig URL/URI for at oprette forbindelsen."},
	{"ERR_NO_URL.CATEGORY", "Andet"},
	{"ERR_NO_URL.TYPE", "ERROR"},
	{"ERR_NO_URL.DOCUMENTED", "Ja"},

	// Error used to indicate that the destination URL is not available which could be
	// due to issues such as incorrect values of proxy settings.
	{"ERR_RESOURCE_UNAVAILABLE", "Kunne ikke \u00e5bne forbindelsen. Ressourceslutpunktet \"{0}\" findes ikke."},
	{"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
	{"ERR_RESOURCE_UNAVAILABLE.CAUSE", "Der kunne ikke oprettes adgang til URL-ressourcen, efter at forbindelsen var oprettet. Hvis forbindelsen beskriver en HTTP-URL-ressource uden for en firewall, er proxy-indstillingerne muligvis ikke korrekt konfigureret til at oprette adgang til URL'en."},
	{"ERR_RESOURCE_UNAVAILABLE.ACTION", "Kontroll\u00e9r, at URL'en er aktiv, og at der kan oprettes adgang til den. Hvis forbindelsen beskriver en HTTP URL uden for en firewall, skal du verificere, om de korrekte proxy-indstillinger er konfigureret."},
	{"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Andet"},
	{"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
	{"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Ja"},

	// Error message displayed when explicit proxy settings are attempted while using 
	// with a file based protocol.
	{"ERR_NO_PROXY_SUPPORT", "Proxy underst\u00f8ttes ikke for filforbindelsesprotokollen."},
	{"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
	{"ERR_NO_PROXY_SUPPORT.CAUSE", "Der blev gjort fors\u00f8g p\u00e5 at konfigurere proxy-oplysninger for en filforbindelsesprotokol."},
	{"ERR_NO_PROXY_SUPPORT.ACTION", "Proxy-konfiguration underst\u00f8ttes ikke for en filforbindelsesprotokol. Fjern en eventuel proxy-konfiguration, der er udf\u00f8rt for denne forbindelse."},
	{"ERR_NO_PROXY_SUPPORT.CATEGORY", "Andet"},
	{"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
	{"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Ja"},
};


  // BEGIN_HAND_EDIT
    public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
    "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";

  /**
   * Each constant below holds exactly the key it is named after, with the dots of the key turned
   * into underscores in the Java name, so ERR_OPEN_MSGID is "ERR_OPEN.MSGID". Renaming a key in
   * contents without also changing its constant leaves the constant pointing at a key this table
   * no longer has, and getString would then throw MissingResourceException unless a parent bundle
   * supplies it.
   */
  public static final String ERR_OPEN =                
    "ERR_OPEN";

  /**
   * The MSGID key of each group maps to a message number; for ERR_OPEN it is JBO-80000, the first
   * in the sequence.
   */
  public static final String ERR_OPEN_MSGID =                
    "ERR_OPEN.MSGID";

  public static final String ERR_OPEN_CAUSE =                
    "ERR_OPEN.CAUSE";

  public static final String ERR_OPEN_ACTION =                
    "ERR_OPEN.ACTION";

  public static final String ERR_OPEN_CATEGORY =                
    "ERR_OPEN.CATEGORY";

  public static final String ERR_OPEN_TYPE =                
    "ERR_OPEN.TYPE";

  public static final String ERR_OPEN_DOCUMENTED =                
    "ERR_OPEN.DOCUMENTED";

  /**
   * Keys for the error used when an action is tried on a connection that was never opened; its
   * number is JBO-80001.
   */
  public static final String ERR_CLOSE =                
    "ERR_CLOSE";

  public static final String ERR_CLOSE_MSGID =                
    "ERR_CLOSE.MSGID";

  public static final String ERR_CLOSE_CAUSE =                
    "ERR_CLOSE.CAUSE";

  public static final String ERR_CLOSE_ACTION =                
    "ERR_CLOSE.ACTION";

  public static final String ERR_CLOSE_CATEGORY =                
    "ERR_CLOSE.CATEGORY";

  public static final String ERR_CLOSE_TYPE =                
    "ERR_CLOSE.TYPE";

  public static final String ERR_CLOSE_DOCUMENTED =                
    "ERR_CLOSE.DOCUMENTED";

  /**
   * Keys for the failure to build the connection's metadata fragment; its number is JBO-80002.
   */
  public static final String ERR_DESC =                
    "ERR_DESC";

  public static final String ERR_DESC_MSGID =                
    "ERR_DESC.MSGID";

  public static final String ERR_DESC_CAUSE =                
    "ERR_DESC.CAUSE";

  public static final String ERR_DESC_ACTION =                
    "ERR_DESC.ACTION";

  public static final String ERR_DESC_CATEGORY =                
    "ERR_DESC.CATEGORY";

  public static final String ERR_DESC_TYPE =                
    "ERR_DESC.TYPE";

  public static final String ERR_DESC_DOCUMENTED =                
    "ERR_DESC.DOCUMENTED";

  /**
   * Keys for an operation on a connection already released to the pool; its number is JBO-80003.
   */
  public static final String ERR_RELEASED =                
    "ERR_RELEASED";

  public static final String ERR_RELEASED_MSGID =                
    "ERR_RELEASED.MSGID";

  public static final String ERR_RELEASED_CAUSE =                
    "ERR_RELEASED.CAUSE";

  public static final String ERR_RELEASED_ACTION =                
    "ERR_RELEASED.ACTION";

  public static final String ERR_RELEASED_CATEGORY =                
    "ERR_RELEASED.CATEGORY";

  public static final String ERR_RELEASED_TYPE =                
    "ERR_RELEASED.TYPE";

  public static final String ERR_RELEASED_DOCUMENTED =                    
    "ERR_RELEASED.DOCUMENTED";

  /**
   * The message behind this key carries the {0} slot, so the text read through it has to be
   * formatted with one argument, the provider name, before it is shown.
   */
  public static final String ERR_PROVIDER =                
    "ERR_PROVIDER";

  public static final String ERR_PROVIDER_MSGID =                
    "ERR_PROVIDER.MSGID";

  public static final String ERR_PROVIDER_CAUSE =                
    "ERR_PROVIDER.CAUSE";

  public static final String ERR_PROVIDER_ACTION =                
    "ERR_PROVIDER.ACTION";

  public static final String ERR_PROVIDER_CATEGORY =                
    "ERR_PROVIDER.CATEGORY";

  /**
   * Unlike most groups, this TYPE key resolves to INCIDENT_ERROR in the table above, not ERROR.
   */
  public static final String ERR_PROVIDER_TYPE =                
    "ERR_PROVIDER.TYPE";

  public static final String ERR_PROVIDER_DOCUMENTED =                    
    "ERR_PROVIDER.DOCUMENTED";

  /**
   * Keys for connection metadata found to be invalid; its number is JBO-80005 and its TYPE is
   * INCIDENT_ERROR, like ERR_PROVIDER.
   */
  public static final String ERR_INV_DESC =                
    "ERR_INV_DESC";

  public static final String ERR_INV_DESC_MSGID =                
    "ERR_INV_DESC.MSGID";

  public static final String ERR_INV_DESC_CAUSE =                
    "ERR_INV_DESC.CAUSE";

  public static final String ERR_INV_DESC_ACTION =                
    "ERR_INV_DESC.ACTION";

  public static final String ERR_INV_DESC_CATEGORY =                
    "ERR_INV_DESC.CATEGORY";

  public static final String ERR_INV_DESC_TYPE =                
    "ERR_INV_DESC.TYPE";

  public static final String ERR_INV_DESC_DOCUMENTED =                    
    "ERR_INV_DESC.DOCUMENTED";

  /**
   * Keys for a connection created without a resource endpoint URL or URI; its number is JBO-80006.
   */
  public static final String ERR_NO_URL =                
    "ERR_NO_URL";

  public static final String ERR_NO_URL_MSGID =                
    "ERR_NO_URL.MSGID";

  public static final String ERR_NO_URL_CAUSE =                
    "ERR_NO_URL.CAUSE";

  public static final String ERR_NO_URL_ACTION =                
    "ERR_NO_URL.ACTION";

  public static final String ERR_NO_URL_CATEGORY =                
    "ERR_NO_URL.CATEGORY";

  public static final String ERR_NO_URL_TYPE =                
    "ERR_NO_URL.TYPE";

  public static final String ERR_NO_URL_DOCUMENTED =                    
    "ERR_NO_URL.DOCUMENTED";

  /**
   * This message also holds a {0} slot for the endpoint that could not be reached, so it too needs
   * one format argument. Its number is JBO-80007.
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
   * Keys for proxy settings supplied for a file connection protocol; its number, JBO-80008, is the
   * last in the table.
   */
  public static final String ERR_NO_PROXY_SUPPORT =                
    "ERR_NO_PROXY_SUPPORT";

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

  /**
   * The final constant; any new error group added to contents needs its own seven constants here
   * to keep the two lists matched.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED =                    
    "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
  // END_HAND_EDIT
}
