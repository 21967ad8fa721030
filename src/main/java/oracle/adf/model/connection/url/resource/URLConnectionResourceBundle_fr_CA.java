/*
 * Supplies the French (Canada) text for URL connection error messages as a ListResourceBundle, so
 * a ResourceBundle lookup for the fr_CA locale finds this class by its name suffix. Each error has
 * a base key holding the message, plus dotted keys for its message id, cause, action, category,
 * type and documented flag. The static contents array holds every key/value pair, getContents
 * hands it to the ResourceBundle machinery, and the public string constants name the same keys so
 * callers can look them up without typing literals.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Keys absent here fall back to parent bundles through the usual ResourceBundle chain, so a
 * partial translation still resolves; every key this class defines must appear in contents with
 * exactly the spelling used by its matching constant.
 */
public class URLConnectionResourceBundle_fr_CA extends ListResourceBundle {
  
  /**
   * ListResourceBundle calls this on the first lookup and builds its own key map from the pairs,
   * so a duplicate key in contents makes one value hide the other.
   */
  @Override
  public Object[][] getContents() {
    // Returns the shared static array itself rather than a copy, so anything that writes into the
    // returned rows changes the data for every user of this class.
    return contents;
  }

    /**
     * Rows are two-element {key, value} pairs. Values with a placeholder, such as ERR_PROVIDER
     * with {0}, write each apostrophe as two, because MessageFormat reads a lone apostrophe as the
     * start of quoted text. With the name "http" as the argument, "d''initialiser le fournisseur
     * ... \"{0}\"" formats to "d'initialiser le fournisseur ... "http"". The message id, the TYPE
     * value and the flag entry's "true" stay untranslated, while CATEGORY and DOCUMENTED carry
     * French words.
     */
    static final Object[][] contents = {
    
        { "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true" },
    
        {"ERR_OPEN", "La connexion est déjà ouverte. "}, 
        {"ERR_OPEN.MSGID", "JBO-80000"},
        {"ERR_OPEN.CAUSE", "Une opération d\'ouverture a été tentée sur une connexion d\'URL déjà ouverte et dans un état actif. "},
        {"ERR_OPEN.ACTION", "Assurez-vous qu\'une opération de fermeture est appelée avant l\'opération d\'ouverture de la connexion. "},
        {"ERR_OPEN.CATEGORY", "Autre"},
        {"ERR_OPEN.TYPE", "ERROR"},
        {"ERR_OPEN.DOCUMENTED", "Oui"},
        {"ERR_CLOSE", "La connexion n\'est pas ouverte."},
        {"ERR_CLOSE.MSGID", "JBO-80001"},
        {"ERR_CLOSE.CAUSE", "Tentative d\'interaction avec l\'URL sans ouverture de la connexion. "},
        {"ERR_CLOSE.ACTION", "Assurez-vous que la connexion est ouverte et active avant toute tentative d\'interaction avec l\'URL."},
        {"ERR_CLOSE.CATEGORY", "Autre"},
        {"ERR_CLOSE.TYPE", "ERROR"},
        {"ERR_CLOSE.DOCUMENTED", "Oui"},
        {"ERR_DESC", "Impossible de créer la description de la connexion."}, 
        {"ERR_DESC.MSGID", "JBO-80002"},
        {"ERR_DESC.CAUSE", "Erreur interne lors de la création du fragment de métadonnées pour URLConnection. "},
        {"ERR_DESC.ACTION", "Vérifiez si vous avez fourni les détails nécessaires pour créer une connexion d\'URL. "},
        {"ERR_DESC.CATEGORY", "Autre"},
        {"ERR_DESC.TYPE", "ERROR"},
        {"ERR_DESC.DOCUMENTED", "Oui"},
        {"ERR_RELEASED", "Cette opération n\'est pas valide. La connexion a déjà été libérée dans le groupe."},
        {"ERR_RELEASED.MSGID", "JBO-80003"},
        {"ERR_RELEASED.CAUSE", "Tentative d\'exécution d\'une opération sur une connexion qui a déjà été libérée dans le groupe. "},
        {"ERR_RELEASED.ACTION", "Obtenez une nouvelle référence active à cette connexion à partir du contexte de connexions. "},
        {"ERR_RELEASED.CATEGORY", "Autre"},
        {"ERR_RELEASED.TYPE", "ERROR"},
        {"ERR_RELEASED.DOCUMENTED", "Oui"},
        {"ERR_PROVIDER", "Impossible d\'\'initialiser le fournisseur d\'\'authentification \"{0}\"."},
        {"ERR_PROVIDER.MSGID", "JBO-80004"},
        {"ERR_PROVIDER.CAUSE", "Les métadonnées décrivant le fournisseur d\'authentification ont été endommagées ou la classe inscrite dans ces métadonnées pour l\'authentification n\'a pas pu être chargée. "},
        {"ERR_PROVIDER.ACTION", "Vérifiez que la classe est disponible dans la variable classpath de l\'application. Communiquez avec le soutien technique d\'Oracle si vous ne parvenez pas à récupérer les métadonnées endommagées. "},
        {"ERR_PROVIDER.CATEGORY", "Autre"},
        {"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
        {"ERR_PROVIDER.DOCUMENTED", "Oui"},
        {"ERR_INV_DESC", "Impossible de créer la connexion. Les métadonnées de connexion ne sont pas valides."}, 
        {"ERR_INV_DESC.MSGID", "JBO-80005"},
        {"ERR_INV_DESC.CAUSE", "Les métadonnées de connexion du référentiel ont été endommagées, peut-être à cause d\'une modification externe. "},
        {"ERR_INV_DESC.ACTION", "Communiquez avec le soutien technique d\'Oracle pour récupérer les métadonnées endommagées. "},
        {"ERR_INV_DESC.CATEGORY", "Autre"},
        {"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
        {"ERR_INV_DESC.DOCUMENTED", "Oui"},
        {"ERR_NO_URL", "Impossible de créer l\'instance de connexion. Aucun point d\'extrémité de ressource n\'a été fourni. "},
        {"ERR_NO_URL.MSGID", "JBO-80006"},
        {"ERR_NO_URL.CAUSE", "Impossible de créer la connexion d\'URL car l\'URI/URL du point d\'extrémité de ressource n\'a pas été fournie. "},
        {"ERR_NO_URL.ACTION", "Entrez une URL/URI valide pour créer la connexion."},
        {"ERR_NO_URL.CATEGORY", "Autre"},
        {"ERR_NO_URL.TYPE", "ERROR"},
        {"ERR_NO_URL.DOCUMENTED", "Oui"},
        {"ERR_RESOURCE_UNAVAILABLE", "Échec de l\'\'ouverture de la connexion. Le point d\'\'extrémité de ressource \"{0}\" n\'\'existe pas."},
        {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
        {"ERR_RESOURCE_UNAVAILABLE.CAUSE", "Impossible d\'accéder à la ressource d\'URL après la création de la connexion. Si la connexion décrit une ressource d\'URL HTTP située au-delà d\'un pare-feu, les paramètres du mandataire ne sont peut-être pas configurés correctement pour l\'accès à cette URL."},
        {"ERR_RESOURCE_UNAVAILABLE.ACTION", "Vérifiez si l\'URL est active et accessible. Si la connexion décrit une URL HTTP située au-delà d\'un pare-feu, vérifiez que les paramètres du mandataire sont configurés correctement."},
        {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Autre"},
        {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
        {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Oui"},
        {"ERR_NO_PROXY_SUPPORT", "Mandataire non pris en charge pour le protocole de connexion au fichier."},
        {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
        {"ERR_NO_PROXY_SUPPORT.CAUSE", "Tentative de configuration d\'informations de mandataire pour un protocole de connexion au fichier."},
        {"ERR_NO_PROXY_SUPPORT.ACTION", "La configuration du mandataire n\'est pas prise en charge pour un protocole de connexion au fichier. Supprimez la configuration définie pour cette connexion."},
        {"ERR_NO_PROXY_SUPPORT.CATEGORY", "Autre"},
        {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
        {"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Oui"}
      };

    /**
     * Names the flag entry in contents whose key is a class name and whose value is the string
     * "true"; the constant and the row must keep the same text for a lookup through this name to
     * find it.
     */
    public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
    /**
     * Each error's constants follow one pattern: the base name for the message text, then a name
     * ending in _MSGID, _CAUSE, _ACTION, _CATEGORY, _TYPE or _DOCUMENTED whose value is the base
     * key joined to that suffix with a dot. Adding an error means adding all seven rows to
     * contents and all seven constants here.
     */
    public static final String ERR_OPEN="ERR_OPEN";
    /**
     * A lookup through this constant returns "JBO-80000". The ids run in steps of one, from
     * JBO-80000 for ERR_OPEN to JBO-80008 for ERR_NO_PROXY_SUPPORT, in the same order as the rows
     * in contents.
     */
    public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
    public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
    public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
    public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
    public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
    public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
    public static final String ERR_CLOSE="ERR_CLOSE";
    public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
    public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
    public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
    public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
    public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
    public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
    public static final String ERR_DESC="ERR_DESC";
    public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
    public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
    public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
    public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
    public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
    public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";
    public static final String ERR_RELEASED="ERR_RELEASED";
    public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
    public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
    public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
    public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
    public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
    public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED.DOCUMENTED";
    /**
     * ERR_PROVIDER and ERR_INV_DESC are the only errors whose TYPE is INCIDENT_ERROR; the other
     * seven use ERROR.
     */
    public static final String ERR_PROVIDER="ERR_PROVIDER";
    /**
     * A lookup through this constant returns "JBO-80004".
     */
    public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
    public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
    public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
    public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
    public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
    public static final String ERR_PROVIDER_DOCUMENTED = "ERR_PROVIDER.DOCUMENTED";
    public static final String ERR_INV_DESC="ERR_INV_DESC";
    public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
    public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
    public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
    public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
    public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
    public static final String ERR_INV_DESC_DOCUMENTED = "ERR_INV_DESC.DOCUMENTED";
    /**
     * This message has no placeholder, so its apostrophes appear once each in contents.
     */
    public static final String ERR_NO_URL="ERR_NO_URL";
    public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
    public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
    public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
    public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
    public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
    public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
    /**
     * The message under this key takes one argument, {0}, for the endpoint, and doubles its
     * apostrophes like ERR_PROVIDER.
     */
    public static final String ERR_RESOURCE_UNAVAILABLE="ERR_RESOURCE_UNAVAILABLE";
    public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE.MSGID";
    public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE.CAUSE";
    public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE.ACTION";
    public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
    public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE.TYPE";
    public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
    /**
     * This is the last error in contents. Its row has no trailing comma, so any row added after it
     * needs a comma placed between the two.
     */
    public static final String ERR_NO_PROXY_SUPPORT="ERR_NO_PROXY_SUPPORT";
    public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT.MSGID";
    public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT.CAUSE";
    public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT.ACTION";
    public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT.CATEGORY";
    public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT.TYPE";
    /**
     * This is the last constant; one error group holds seven constants, and with the flag constant
     * there are 64 in all.
     */
    public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
    

}
