package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * French messages for URL connections, JBO-80000 to JBO-80008.
 */
public class URLConnectionResourceBundle_fr extends ListResourceBundle {
  @Override
  public Object[][] getContents() {
    // The same static array is returned on every call. ListResourceBundle reads it once to build
    // its own key lookup, so changing it after the first lookup has no effect on that bundle
    // instance.
    return contents;
  }

  /**
   * Each row is a key and its localized value. Every message name has seven sibling keys: the bare
   * name, then .MSGID, .CAUSE, .ACTION, .CATEGORY, .TYPE and .DOCUMENTED. ListResourceBundle
   * throws NullPointerException for a null key or value. If a key appears twice, the later row
   * replaces the earlier one, so a repeated name silently hides a message. Only values containing
   * a {0} placeholder double their apostrophes, as in "d''initialiser". MessageFormat treats a
   * single quote as the start of quoted text, so doubling it is what makes one apostrophe appear
   * and keeps the placeholder substituted. Rows without placeholders keep single apostrophes. If a
   * placeholder is added to one of those rows, every apostrophe in that value must be doubled too.
   */
  static final Object[][] contents =
    {
     {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},
     // English: The connection is already open.
     {"ERR_OPEN", "La connexion est déjà ouverte. "},
     {"ERR_OPEN.MSGID", "JBO-80000"},
     // English: An open operation is attempted on a URL connection that is already open and active. 
     {"ERR_OPEN.CAUSE",
      "Une opération d\'ouverture (open) a été tentée sur une connexion d\'URL déjà ouverte et dans un état actif. "},
     // English: Make sure that a close operation is invoked before calling open operation on the connection. 
     {"ERR_OPEN.ACTION",
      "Vérifiez qu\'une opération de fermeture (close) est appelée avant d\'appeler l\'opération open sur la connexion. "},
     {"ERR_OPEN.CATEGORY", "Autre"},
     {"ERR_OPEN.TYPE", "ERROR"},
     {"ERR_OPEN.DOCUMENTED", "Oui"},
     // English: The connection is not open.
     {"ERR_CLOSE", "La connexion n\'est pas ouverte."},
     {"ERR_CLOSE.MSGID", "JBO-80001"},
     // English: An attempt to interact with the URL without opening the connection.
     {"ERR_CLOSE.CAUSE",
      "Tentative d\'interaction avec l\'URL sans ouverture de la connexion. "},
     // English: Make sure the connection is open and active before attempting to interact with the URL.
     {"ERR_CLOSE.ACTION",
      "Vérifiez que la connexion est ouverte et active avant toute tentative d\'interaction avec l\'URL."},
     {"ERR_CLOSE.CATEGORY", "Autre"},
     {"ERR_CLOSE.TYPE", "ERROR"},
     {"ERR_CLOSE.DOCUMENTED", "Oui"},
     // English: Failed in creating the connection description.
     {"ERR_DESC", "Impossible de créer la description de la connexion."},
     {"ERR_DESC.MSGID", "JBO-80002"},
     // English: The internal error occurred in creating the metadata fragment  for the URLConnection.
     {"ERR_DESC.CAUSE",
      "Erreur interne lors de la création du fragment de métadonnées pour URLConnection. "},
     // English: Make sure you have provided all the relevant details to create the URL connection. 
     {"ERR_DESC.ACTION",
      "Vérifiez que vous avez fourni les détails nécessaires pour créer une connexion URL. "},
     {"ERR_DESC.CATEGORY", "Autre"},
     {"ERR_DESC.TYPE", "ERROR"},
     {"ERR_DESC.DOCUMENTED", "Oui"},
     // English: This is an invalid operation. The connection has already been returned to the pool.
     {"ERR_RELEASED",
      "Cette opération n\'est pas valide. La connexion a déjà été libérée dans le pool."},
     {"ERR_RELEASED.MSGID", "JBO-80003"},
     // English: An operation is attempted on the connection, which has already been returned to the pool.
     {"ERR_RELEASED.CAUSE",
      "Tentative d\'exécution d\'une opération sur une connexion qui a déjà été libérée dans le pool. "},
     // English: Get a fresh active reference to this connection from the connections context.
     {"ERR_RELEASED.ACTION",
      "Obtenez une nouvelle référence active à cette connexion à partir du contexte de connexions. "},
     {"ERR_RELEASED.CATEGORY", "Autre"},
     {"ERR_RELEASED.TYPE", "ERROR"},
     {"ERR_RELEASED.DOCUMENTED", "Oui"},
     // English: Unable to initialize the authentication provider{0}.
     {"ERR_PROVIDER",
      "Impossible d\'\'initialiser le fournisseur d\'\'authentification \"{0}\"."},
     {"ERR_PROVIDER.MSGID", "JBO-80004"},
     // English: The metadata describing the authentication provider has been corrupted or the class registered in these metadata for performing the authentication could not be loaded.
     {"ERR_PROVIDER.CAUSE",
      "Les métadonnées décrivant le fournisseur d\'authentification ont été endommagées ou la classe inscrite dans ces métadonnées pour l\'authentification n\'a pas pu être chargée. "},
     // English: Make sure that the class is available in the application's CLASSPATH. Contact Oracle Support Services for recovering the corrupted metadata. 
     {"ERR_PROVIDER.ACTION",
      "Vérifiez que la classe est disponible dans la variable d\'environnement CLASSPATH de l\'application. Contactez Oracle Support Services si vous ne parvenez pas à récupérer les métadonnées endommagées. "},
     {"ERR_PROVIDER.CATEGORY", "Autre"},
     {"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
     {"ERR_PROVIDER.DOCUMENTED", "Oui"},
     // English: Unable to create the connection. The connection metadata is invalid.
     {"ERR_INV_DESC",
      "Impossible de créer la connexion. Les métadonnées de connexion ne sont pas valides."},
     {"ERR_INV_DESC.MSGID", "JBO-80005"},
     // English: The connection metadata in the repository has been corrupted, possibly due to external modification.
     {"ERR_INV_DESC.CAUSE",
      "Les métadonnées de connexion dans le référentiel ont été endommagées, peut-être à cause d\'une modification externe. "},
     // English: Contact Oracle Support Services for recovering the corrupted metadata. 
     {"ERR_INV_DESC.ACTION",
      "Contactez Oracle Support Services pour récupérer les métadonnées endommagées. "},
     {"ERR_INV_DESC.CATEGORY", "Autre"},
     {"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
     {"ERR_INV_DESC.DOCUMENTED", "Oui"},
     // English: Unable to create the connection instance. No resource address was provided.
     {"ERR_NO_URL",
      "Impossible de créer l\'instance de connexion. Aucune adresse de ressource n\'a été fournie. "},
     {"ERR_NO_URL.MSGID", "JBO-80006"},
     // English: The URL connection cannot be created because the URI / URL for the resource address was not provided. 
     {"ERR_NO_URL.CAUSE",
      "Impossible de créer la connexion URL car l\'URI/l\'URL de l\'adresse de ressource n\'a pas été fourni(e). "},
     // English: Enter a valid URL  / URI to create the connection.
     {"ERR_NO_URL.ACTION",
      "Entrez une URL/un URI valide pour créer la connexion."},
     {"ERR_NO_URL.CATEGORY", "Autre"},
     {"ERR_NO_URL.TYPE", "ERROR"},
     {"ERR_NO_URL.DOCUMENTED", "Oui"},
     // English: Failed to open the connection. The resource address {0} does not exist.
     {"ERR_RESOURCE_UNAVAILABLE",
      "Echec de l\'\'ouverture de la connexion. L\'\'adresse de ressource \"{0}\" n\'\'existe pas."},
     {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
     // English: The URL resource cannot be accessed after the connection has been created. 
     // If the connection describes an HTTP URL resource outside a firewall, the proxy settings might not be  configured for accessing this URL. 
     {"ERR_RESOURCE_UNAVAILABLE.CAUSE",
      "Impossible d\'accéder à la ressource d\'URL après la création de la connexion. Si la connexion décrit une ressource d\'URL HTTP située au-delà d\'un pare-feu, les paramètres de proxy ne sont peut-être pas configurés correctement pour l\'accès à cette URL."},
     // English: Verify that the URL is active and can be accessed. 
     // Check that the correct proxy settings are configured  if the connection describes an HTTP URL  resource outside a firewall.
     {"ERR_RESOURCE_UNAVAILABLE.ACTION",
      "Vérifiez que l\'URL est active et accessible. Si la connexion décrit une URL HTTP située au-delà d\'un pare-feu, vérifiez que les paramètres de proxy corrects sont configurés."},
     {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Autre"},
     {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
     {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Oui"},
     // English: No proxy support for file connection protocol.
     {"ERR_NO_PROXY_SUPPORT",
      "Proxy non pris en charge pour le protocole de connexion au fichier."},
     {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
     // English: An attempt is made to configure proxy information for a file connection protocol.
     {"ERR_NO_PROXY_SUPPORT.CAUSE",
      "Tentative de configuration d\'informations de proxy pour un protocole de connexion au fichier."},
     // English: Configuring a proxy is not supported for a file connection protocol. Remove the proxy configuration defined for this connection.
     {"ERR_NO_PROXY_SUPPORT.ACTION",
      "La configuration d\'un proxy n\'est pas prise en charge pour un protocole de connexion au fichier. Supprimez la configuration de proxy définie pour cette connexion."},
     {"ERR_NO_PROXY_SUPPORT.CATEGORY", "Autre"},
     {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
     {"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Oui"}};

  /**
   * This must equal the first key in the table character for character. Its value there is the
   * localized word for true, not a Java boolean.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
    "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  /**
   * English: The connection is already open.
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  /**
   * This holds the key under which the JBO code is stored, not the code itself. Codes run from
   * JBO-80000 to JBO-80008, one per message, and none may repeat.
   */
  public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
  /**
   * English: An open operation is attempted on a URL connection that is already open and active. 
   */
  public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
  /**
   * English: Make sure that a close operation is invoked before calling open operation on the connection. 
   */
  public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
  /**
   * The value stored under this key is localized ("Autre"), whereas the .TYPE values stay
   * untranslated.
   */
  public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
  /**
   * The stored value is ERROR for most messages. ERR_PROVIDER and ERR_INV_DESC use INCIDENT_ERROR
   * instead, so code that compares TYPE values should expect both strings.
   */
  public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
  /**
   * English: The connection is not open.
   */
  public static final String ERR_CLOSE = "ERR_CLOSE";
  /**
   * This key holds JBO-80001, used when the connection has not been opened, despite the CLOSE in
   * the name.
   */
  public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
  /**
   * English: An attempt to interact with the URL without opening the connection.
   */
  public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
  /**
   * English: Make sure the connection is open and active before attempting to interact with the URL.
   */
  public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
  public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
  public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
  public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
  /**
   * English: Failed in creating the connection description.
   */
  public static final String ERR_DESC = "ERR_DESC";
  /**
   * This key holds JBO-80002.
   */
  public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
  /**
   * English: The internal error occurred in creating the metadata fragment  for the URLConnection.
   */
  public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
  /**
   * English: Make sure you have provided all the relevant details to create the URL connection. 
   */
  public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
  public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
  public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
  public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";
  /**
   * English: This is an invalid operation. The connection has already been returned to the pool.
   */
  public static final String ERR_RELEASED = "ERR_RELEASED";
  /**
   * This key holds JBO-80003, for use of a connection already returned to the pool.
   */
  public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
  /**
   * English: An operation is attempted on the connection, which has already been returned to the pool.
   */
  public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
  /**
   * English: Get a fresh active reference to this connection from the connections context.
   */
  public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
  public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
  public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
  public static final String ERR_RELEASED_DOCUMENTED =
    "ERR_RELEASED.DOCUMENTED";
  /**
   * English: Unable to initialize the authentication provider{0}.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  /**
   * This message takes one argument, the provider name, which fills {0} inside escaped double
   * quotes.
   */
  public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
  /**
   * English: The metadata describing the authentication provider has been corrupted or the class registered in these metadata for performing the authentication could not be loaded.
   */
  public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
  /**
   * English: Make sure that the class is available in the application's CLASSPATH. Contact Oracle Support Services for recovering the corrupted metadata. 
   */
  public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
  /**
   * Each constant's string must match the table key exactly. A lookup with a key missing from the
   * table throws MissingResourceException, unless a parent bundle supplies that key.
   */
  public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
  /**
   * This key holds INCIDENT_ERROR rather than ERROR for this message.
   */
  public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED =
    "ERR_PROVIDER.DOCUMENTED";
  /**
   * English: Unable to create the connection. The connection metadata is invalid.
   */
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  /**
   * This key holds JBO-80005.
   */
  public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
  /**
   * English: The connection metadata in the repository has been corrupted, possibly due to external modification.
   */
  public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
  /**
   * English: Contact Oracle Support Services for recovering the corrupted metadata. 
   */
  public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
  public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
  /**
   * This key holds INCIDENT_ERROR, like ERR_PROVIDER_TYPE.
   */
  public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED =
    "ERR_INV_DESC.DOCUMENTED";
  /**
   * English: Unable to create the connection instance. No resource address was provided.
   */
  public static final String ERR_NO_URL = "ERR_NO_URL";
  /**
   * This key holds JBO-80006, for a missing resource address when the connection instance is
   * created.
   */
  public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
  /**
   * English: The URL connection cannot be created because the URI / URL for the resource address was not provided. 
   */
  public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
  /**
   * English: Enter a valid URL  / URI to create the connection.
   */
  public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
  public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
  public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
  public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
  /**
   * English: Failed to open the connection. The resource address {0} does not exist.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE =
    "ERR_RESOURCE_UNAVAILABLE";
  /**
   * This message takes one argument, the resource address, placed in {0}. Its value therefore
   * doubles apostrophes for MessageFormat.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID =
    "ERR_RESOURCE_UNAVAILABLE.MSGID";
  /**
   * English: The URL resource cannot be accessed after the connection has been created. 
   * If the connection describes an HTTP URL resource outside a firewall, the proxy settings might not be  configured for accessing this URL. 
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE =
    "ERR_RESOURCE_UNAVAILABLE.CAUSE";
  /**
   * English: Verify that the URL is active and can be accessed. 
   * Check that the correct proxy settings are configured  if the connection describes an HTTP URL  resource outside a firewall.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION =
    "ERR_RESOURCE_UNAVAILABLE.ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY =
    "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE =
    "ERR_RESOURCE_UNAVAILABLE.TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED =
    "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
  /**
   * English: No proxy support for file connection protocol.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  /**
   * This key holds JBO-80008, the last code in this bundle.
   */
  public static final String ERR_NO_PROXY_SUPPORT_MSGID =
    "ERR_NO_PROXY_SUPPORT.MSGID";
  /**
   * English: An attempt is made to configure proxy information for a file connection protocol.
   */
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE =
    "ERR_NO_PROXY_SUPPORT.CAUSE";
  /**
   * English: Configuring a proxy is not supported for a file connection protocol. Remove the proxy configuration defined for this connection.
   */
  public static final String ERR_NO_PROXY_SUPPORT_ACTION =
    "ERR_NO_PROXY_SUPPORT.ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY =
    "ERR_NO_PROXY_SUPPORT.CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE =
    "ERR_NO_PROXY_SUPPORT.TYPE";
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED =
    "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
}
