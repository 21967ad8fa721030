package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * The _nl suffix is the Dutch locale variant under the base name URLConnectionResourceBundle.
 * ResourceBundle.getBundle chooses this class by name for a Dutch locale, so renaming the class or
 * moving its package breaks that match without any error. The lookup then silently falls back to
 * the parent bundle. This class only holds data: it has no state apart from the static table, and
 * no behaviour apart from handing that table to the superclass.
 */
public class URLConnectionResourceBundle_nl extends ListResourceBundle
  {

  /**
   * ListResourceBundle calls this method when it builds its lookup, and then serves keys from its
   * own map. Other code should call getString or getObject on the bundle rather than this method.
   */
  public Object[][] getContents()
  {
    // This returns the static table itself rather than a copy, so every call sees the same array.
    return contents;
  }
  
    static final Object[][] contents = {
      { "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", 
        "true" },
      { "ERR_OPEN", 
        "De verbinding is al geopend. " },
      { "ERR_OPEN.MSGID", 
        "JBO-80000" },
      { "ERR_OPEN.CAUSE", 
        "Er is geprobeerd om een openbewerking uit te voeren op een URL-verbinding die al open is en zich in een actieve status bevindt. " },
      { "ERR_OPEN.ACTION", 
        "Zorg ervoor dat er een sluitbewerking is aangeroepen voordat u de openbewerking voor de verbinding oproept. " },
      { "ERR_OPEN.CATEGORY", 
        "Overige" },
      { "ERR_OPEN.TYPE", 
        "ERROR" },
      { "ERR_OPEN.DOCUMENTED", 
        "Ja" },
      { "ERR_CLOSE", 
        "De verbinding is niet geopend." },
      { "ERR_CLOSE.MSGID", 
        "JBO-80001" },
      { "ERR_CLOSE.CAUSE", 
        "Er is een poging gedaan tot een interactie met de URL zonder de verbinding te openen. " },
      { "ERR_CLOSE.ACTION", 
        "Zorg ervoor dat de verbinding is geopend en actief is voordat u een interactie met de URL start." },
      { "ERR_CLOSE.CATEGORY", 
        "Overige" },
      { "ERR_CLOSE.TYPE", 
        "ERROR" },
      { "ERR_CLOSE.DOCUMENTED", 
        "Ja" },
      { "ERR_DESC", 
        "Beschrijving van verbinding kan niet worden aangemaakt." },
      { "ERR_DESC.MSGID", 
        "JBO-80002" },
      { "ERR_DESC.CAUSE", 
        "Er is een interne fout opgetreden bij het aanmaken van het metagegevensfragment voor de URLConnection. " },
      { "ERR_DESC.ACTION", 
        "Controleer of de details zijn opgegeven die nodig zijn voor het aanmaken van een nieuwe URL-verbinding. " },
      { "ERR_DESC.CATEGORY", 
        "Overige" },
      { "ERR_DESC.TYPE", 
        "ERROR" },
      { "ERR_DESC.DOCUMENTED", 
        "Ja" },
      { "ERR_RELEASED", 
        "Bewerking is ongeldig. De verbinding is al vrijgegeven naar de groep." },
      { "ERR_RELEASED.MSGID", 
        "JBO-80003" },
      { "ERR_RELEASED.CAUSE", 
        "Er is geprobeerd om een bewerking uit te voeren op een verbinding die al is vrijgegeven naar de groep. " },
      { "ERR_RELEASED.ACTION", 
        "Haal een nieuwe actieve verwijzing naar de verbinding op uit de verbindingscontext. " },
      { "ERR_RELEASED.CATEGORY", 
        "Overige" },
      { "ERR_RELEASED.TYPE", 
        "ERROR" },
      { "ERR_RELEASED.DOCUMENTED", 
        "Ja" },
      { "ERR_PROVIDER", 
        "Verificatieprovider \"{0}\" kan niet worden geïnitialiseerd." },
      { "ERR_PROVIDER.MSGID", 
        "JBO-80004" },
      { "ERR_PROVIDER.CAUSE", 
        "De metagegevens die de verificatieprovider beschrijven, zijn beschadigd, of de klasse die is geregistreerd in de metagegevens voor de verificatie kan niet worden geladen. " },
      { "ERR_PROVIDER.ACTION", 
        "Zorg ervoor dat de klasse beschikbaar is in het klassenpad van de applicatie. Neem contact op met Customer Support als de beschadigde metagegevens niet kunnen worden hersteld. " },
      { "ERR_PROVIDER.CATEGORY", 
        "Overige" },
      { "ERR_PROVIDER.TYPE", 
        "INCIDENT_ERROR" },
      { "ERR_PROVIDER.DOCUMENTED", 
        "Ja" },
      { "ERR_INV_DESC", 
        "De verbinding kan niet tot stand worden gebracht. De metagegevens van de verbinding zijn ongeldig." },
      { "ERR_INV_DESC.MSGID", 
        "JBO-80005" },
      { "ERR_INV_DESC.CAUSE", 
        "De metagegevens van de verbinding in de repository zijn beschadigd, mogelijk als gevolg van een externe bewerking. " },
      { "ERR_INV_DESC.ACTION", 
        "Neem contact op met Customer Support voor het herstellen van de beschadigde metagegevens. " },
      { "ERR_INV_DESC.CATEGORY", 
        "Overige" },
      { "ERR_INV_DESC.TYPE", 
        "INCIDENT_ERROR" },
      { "ERR_INV_DESC.DOCUMENTED", 
        "Ja" },
      { "ERR_NO_URL", 
        "De verbindingsinstance kan niet worden aangemaakt. Er is geen resource-eindpunt opgegeven. " },
      { "ERR_NO_URL.MSGID", 
        "JBO-80006" },
      { "ERR_NO_URL.CAUSE", 
        "Er kan geen URLConnection worden aangemaakt, omdat de URI/URL naar het resource-eindpunt niet is opgegeven. " },
      { "ERR_NO_URL.ACTION", 
        "Geef een geldige URL/URI op om de verbinding aan te maken." },
      { "ERR_NO_URL.CATEGORY", 
        "Overige" },
      { "ERR_NO_URL.TYPE", 
        "ERROR" },
      { "ERR_NO_URL.DOCUMENTED", 
        "Ja" },
      { "ERR_RESOURCE_UNAVAILABLE", 
        "De verbinding kan niet worden geopend. Het resource-eindpunt \"{0}\" bestaat niet." },
      { "ERR_RESOURCE_UNAVAILABLE.MSGID", 
        "JBO-80007" },
      { "ERR_RESOURCE_UNAVAILABLE.CAUSE", 
        "De URL-resource kan niet worden benaderd nadat de verbinding is aangemaakt. Als de verbinding een HTTP-URL-resource buiten een firewall beschrijft, zijn de proxy-instellingen mogelijk niet juist geconfigureerd voor het benaderen van de URL." },
      { "ERR_RESOURCE_UNAVAILABLE.ACTION", 
        "Zorg ervoor dat de URL actief en toegankelijk is. Als de verbinding een HTTP-URL buiten een firewall beschrijft, moet u controleren of de juiste proxy-instellingen zijn geconfigureerd." },
      { "ERR_RESOURCE_UNAVAILABLE.CATEGORY", 
        "Overige" },
      { "ERR_RESOURCE_UNAVAILABLE.TYPE", 
        "ERROR" },
      { "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", 
        "Ja" },
      { "ERR_NO_PROXY_SUPPORT", 
        "Proxy wordt niet ondersteund voor bestandsverbindingprotocol." },
      { "ERR_NO_PROXY_SUPPORT.MSGID", 
        "JBO-80008" },
      { "ERR_NO_PROXY_SUPPORT.CAUSE", 
        "Er is geprobeerd om proxygegevens te configureren voor een bestandsverbindingprotocol." },
      { "ERR_NO_PROXY_SUPPORT.ACTION", 
        "Proxyconfiguratie wordt niet ondersteund voor een bestandsverbindingprotocol. Verwijder proxyconfiguraties voor deze verbinding." },
      { "ERR_NO_PROXY_SUPPORT.CATEGORY", 
        "Overige" },
      { "ERR_NO_PROXY_SUPPORT.TYPE", 
        "ERROR" },
      { "ERR_NO_PROXY_SUPPORT.DOCUMENTED", 
        "Ja" },
    }
    /**
     * The comma after the last row is legal in a Java array initializer. That means rows can be
     * added or reordered at the end without editing the row before them.
     */
    ;
  
  
  /**
   * This constant and each one after it repeat a key string from the table above, so callers can
   * name a key without spelling the literal. The constants are not read by getContents. Renaming a
   * key in the table without updating the matching constant here, or the other way round, compiles
   * cleanly, but the lookup then fails at run time with MissingResourceException. The javadoc
   * under each constant copies the value from the table, and must be updated by hand whenever that
   * value changes.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
                               "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  
  /**
   * <td>ID</td>
   * <td>ERR_OPEN</td>
   */
  public static final String ERR_OPEN =
                               "ERR_OPEN";
  
  
  /**
   * <td>MESSAGE ID</td>
   * <td>JBO-80000</td>
   */
  public static final String ERR_OPEN_MSGID =
                               "ERR_OPEN.MSGID";
  
  
  /**
   * <td>CAUSE</td>
   * <td>Er is geprobeerd om een openbewerking uit te voeren op een URL-verbinding die al open is en zich in een actieve status bevindt.</td>
   */
  public static final String ERR_OPEN_CAUSE =
                               "ERR_OPEN.CAUSE";
  
  
  /**
   * <td>ACTION</td>
   * <td>Zorg ervoor dat er een sluitbewerking is aangeroepen voordat u de openbewerking voor de verbinding oproept.</td>
   */
  public static final String ERR_OPEN_ACTION =
                               "ERR_OPEN.ACTION";
  
  
  /**
   * <td>CATEGORY</td>
   * <td>Overige</td>
   */
  public static final String ERR_OPEN_CATEGORY =
                               "ERR_OPEN.CATEGORY";
  
  
  /**
   * <td>TYPE</td>
   * <td>ERROR</td>
   */
  public static final String ERR_OPEN_TYPE =
                               "ERR_OPEN.TYPE";
  
  
  /**
   * <td>DOCUMENTED</td>
   * <td>Ja</td>
   */
  public static final String ERR_OPEN_DOCUMENTED =
                               "ERR_OPEN.DOCUMENTED";
  
  
  /**
   * <td>ID</td>
   * <td>ERR_CLOSE</td>
   */
  public static final String ERR_CLOSE =
                               "ERR_CLOSE";
  
  
  /**
   * <td>MESSAGE ID</td>
   * <td>JBO-80001</td>
   */
  public static final String ERR_CLOSE_MSGID =
                               "ERR_CLOSE.MSGID";
  
  
  /**
   * <td>CAUSE</td>
   * <td>Er is een poging gedaan tot een interactie met de URL zonder de verbinding te openen.</td>
   */
  public static final String ERR_CLOSE_CAUSE =
                               "ERR_CLOSE.CAUSE";
  
  
  /**
   * <td>ACTION</td>
   * <td>Zorg ervoor dat de verbinding is geopend en actief is voordat u een interactie met de URL start.</td>
   */
  public static final String ERR_CLOSE_ACTION =
                               "ERR_CLOSE.ACTION";
  
  
  /**
   * <td>CATEGORY</td>
   * <td>Overige</td>
   */
  public static final String ERR_CLOSE_CATEGORY =
                               "ERR_CLOSE.CATEGORY";
  
  
  /**
   * <td>TYPE</td>
   * <td>ERROR</td>
   */
  public static final String ERR_CLOSE_TYPE =
                               "ERR_CLOSE.TYPE";
  
  
  /**
   * <td>DOCUMENTED</td>
   * <td>Ja</td>
   */
  public static final String ERR_CLOSE_DOCUMENTED =
                               "ERR_CLOSE.DOCUMENTED";
  
  
  /**
   * <td>ID</td>
   * <td>ERR_DESC</td>
   */
  public static final String ERR_DESC =
                               "ERR_DESC";
  
  
  /**
   * <td>MESSAGE ID</td>
   * <td>JBO-80002</td>
   */
  public static final String ERR_DESC_MSGID =
                               "ERR_DESC.MSGID";
  
  
  /**
   * <td>CAUSE</td>
   * <td>Er is een interne fout opgetreden bij het aanmaken van het metagegevensfragment voor de URLConnection.</td>
   */
  public static final String ERR_DESC_CAUSE =
                               "ERR_DESC.CAUSE";
  
  
  /**
   * <td>ACTION</td>
   * <td>Controleer of de details zijn opgegeven die nodig zijn voor het aanmaken van een nieuwe URL-verbinding.</td>
   */
  public static final String ERR_DESC_ACTION =
                               "ERR_DESC.ACTION";
  
  
  /**
   * <td>CATEGORY</td>
   * <td>Overige</td>
   */
  public static final String ERR_DESC_CATEGORY =
                               "ERR_DESC.CATEGORY";
  
  
  /**
   * <td>TYPE</td>
   * <td>ERROR</td>
   */
  public static final String ERR_DESC_TYPE =
                               "ERR_DESC.TYPE";
  
  
  /**
   * <td>DOCUMENTED</td>
   * <td>Ja</td>
   */
  public static final String ERR_DESC_DOCUMENTED =
                               "ERR_DESC.DOCUMENTED";
  
  
  /**
   * <td>ID</td>
   * <td>ERR_RELEASED</td>
   */
  public static final String ERR_RELEASED =
                               "ERR_RELEASED";
  
  
  /**
   * <td>MESSAGE ID</td>
   * <td>JBO-80003</td>
   */
  public static final String ERR_RELEASED_MSGID =
                               "ERR_RELEASED.MSGID";
  
  
  /**
   * <td>CAUSE</td>
   * <td>Er is geprobeerd om een bewerking uit te voeren op een verbinding die al is vrijgegeven naar de groep.</td>
   */
  public static final String ERR_RELEASED_CAUSE =
                               "ERR_RELEASED.CAUSE";
  
  
  /**
   * <td>ACTION</td>
   * <td>Haal een nieuwe actieve verwijzing naar de verbinding op uit de verbindingscontext.</td>
   */
  public static final String ERR_RELEASED_ACTION =
                               "ERR_RELEASED.ACTION";
  
  
  /**
   * <td>CATEGORY</td>
   * <td>Overige</td>
   */
  public static final String ERR_RELEASED_CATEGORY =
                               "ERR_RELEASED.CATEGORY";
  
  
  /**
   * <td>TYPE</td>
   * <td>ERROR</td>
   */
  public static final String ERR_RELEASED_TYPE =
                               "ERR_RELEASED.TYPE";
  
  
  /**
   * <td>DOCUMENTED</td>
   * <td>Ja</td>
   */
  public static final String ERR_RELEASED_DOCUMENTED =
                               "ERR_RELEASED.DOCUMENTED";
  
  
  /**
   * <td>ID</td>
   * <td>ERR_PROVIDER</td>
   */
  public static final String ERR_PROVIDER =
                               "ERR_PROVIDER";
  
  
  /**
   * <td>MESSAGE ID</td>
   * <td>JBO-80004</td>
   */
  public static final String ERR_PROVIDER_MSGID =
                               "ERR_PROVIDER.MSGID";
  
  
  /**
   * <td>CAUSE</td>
   * <td>De metagegevens die de verificatieprovider beschrijven, zijn beschadigd, of de klasse die is geregistreerd in de metagegevens voor de verificatie kan niet worden geladen.</td>
   */
  public static final String ERR_PROVIDER_CAUSE =
                               "ERR_PROVIDER.CAUSE";
  
  
  /**
   * <td>ACTION</td>
   * <td>Zorg ervoor dat de klasse beschikbaar is in het klassenpad van de applicatie. Neem contact op met Customer Support als de beschadigde metagegevens niet kunnen worden hersteld.</td>
   */
  public static final String ERR_PROVIDER_ACTION =
                               "ERR_PROVIDER.ACTION";
  
  
  /**
   * <td>CATEGORY</td>
   * <td>Overige</td>
   */
  public static final String ERR_PROVIDER_CATEGORY =
                               "ERR_PROVIDER.CATEGORY";
  
  
  /**
   * <td>TYPE</td>
   * <td>INCIDENT_ERROR</td>
   */
  public static final String ERR_PROVIDER_TYPE =
                               "ERR_PROVIDER.TYPE";
  
  
  /**
   * <td>DOCUMENTED</td>
   * <td>Ja</td>
   */
  public static final String ERR_PROVIDER_DOCUMENTED =
                               "ERR_PROVIDER.DOCUMENTED";
  
  
  /**
   * <td>ID</td>
   * <td>ERR_INV_DESC</td>
   */
  public static final String ERR_INV_DESC =
                               "ERR_INV_DESC";
  
  
  /**
   * <td>MESSAGE ID</td>
   * <td>JBO-80005</td>
   */
  public static final String ERR_INV_DESC_MSGID =
                               "ERR_INV_DESC.MSGID";
  
  
  /**
   * <td>CAUSE</td>
   * <td>De metagegevens van de verbinding in de repository zijn beschadigd, mogelijk als gevolg van een externe bewerking.</td>
   */
  public static final String ERR_INV_DESC_CAUSE =
                               "ERR_INV_DESC.CAUSE";
  
  
  /**
   * <td>ACTION</td>
   * <td>Neem contact op met Customer Support voor het herstellen van de beschadigde metagegevens.</td>
   */
  public static final String ERR_INV_DESC_ACTION =
                               "ERR_INV_DESC.ACTION";
  
  
  /**
   * <td>CATEGORY</td>
   * <td>Overige</td>
   */
  public static final String ERR_INV_DESC_CATEGORY =
                               "ERR_INV_DESC.CATEGORY";
  
  
  /**
   * <td>TYPE</td>
   * <td>INCIDENT_ERROR</td>
   */
  public static final String ERR_INV_DESC_TYPE =
                               "ERR_INV_DESC.TYPE";
  
  
  /**
   * <td>DOCUMENTED</td>
   * <td>Ja</td>
   */
  public static final String ERR_INV_DESC_DOCUMENTED =
                               "ERR_INV_DESC.DOCUMENTED";
  
  
  /**
   * <td>ID</td>
   * <td>ERR_NO_URL</td>
   */
  public static final String ERR_NO_URL =
                               "ERR_NO_URL";
  
  
  /**
   * <td>MESSAGE ID</td>
   * <td>JBO-80006</td>
   */
  public static final String ERR_NO_URL_MSGID =
                               "ERR_NO_URL.MSGID";
  
  
  /**
   * <td>CAUSE</td>
   * <td>Er kan geen URLConnection worden aangemaakt, omdat de URI/URL naar het resource-eindpunt niet is opgegeven.</td>
   */
  public static final String ERR_NO_URL_CAUSE =
                               "ERR_NO_URL.CAUSE";
  
  
  /**
   * <td>ACTION</td>
   * <td>Geef een geldige URL/URI op om de verbinding aan te maken.</td>
   */
  public static final String ERR_NO_URL_ACTION =
                               "ERR_NO_URL.ACTION";
  
  
  /**
   * <td>CATEGORY</td>
   * <td>Overige</td>
   */
  public static final String ERR_NO_URL_CATEGORY =
                               "ERR_NO_URL.CATEGORY";
  
  
  /**
   * <td>TYPE</td>
   * <td>ERROR</td>
   */
  public static final String ERR_NO_URL_TYPE =
                               "ERR_NO_URL.TYPE";
  
  
  /**
   * <td>DOCUMENTED</td>
   * <td>Ja</td>
   */
  public static final String ERR_NO_URL_DOCUMENTED =
                               "ERR_NO_URL.DOCUMENTED";
  
  
  /**
   * <td>ID</td>
   * <td>ERR_RESOURCE_UNAVAILABLE</td>
   */
  public static final String ERR_RESOURCE_UNAVAILABLE =
                               "ERR_RESOURCE_UNAVAILABLE";
  
  
  /**
   * <td>MESSAGE ID</td>
   * <td>JBO-80007</td>
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID =
                               "ERR_RESOURCE_UNAVAILABLE.MSGID";
  
  
  /**
   * <td>CAUSE</td>
   * <td>De URL-resource kan niet worden benaderd nadat de verbinding is aangemaakt. Als de verbinding een HTTP-URL-resource buiten een firewall beschrijft, zijn de proxy-instellingen mogelijk niet juist geconfigureerd voor het benaderen van de URL.</td>
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE =
                               "ERR_RESOURCE_UNAVAILABLE.CAUSE";
  
  
  /**
   * <td>ACTION</td>
   * <td>Zorg ervoor dat de URL actief en toegankelijk is. Als de verbinding een HTTP-URL buiten een firewall beschrijft, moet u controleren of de juiste proxy-instellingen zijn geconfigureerd.</td>
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION =
                               "ERR_RESOURCE_UNAVAILABLE.ACTION";
  
  
  /**
   * <td>CATEGORY</td>
   * <td>Overige</td>
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY =
                               "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  
  
  /**
   * <td>TYPE</td>
   * <td>ERROR</td>
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE =
                               "ERR_RESOURCE_UNAVAILABLE.TYPE";
  
  
  /**
   * <td>DOCUMENTED</td>
   * <td>Ja</td>
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED =
                               "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
  
  
  /**
   * <td>ID</td>
   * <td>ERR_NO_PROXY_SUPPORT</td>
   */
  public static final String ERR_NO_PROXY_SUPPORT =
                               "ERR_NO_PROXY_SUPPORT";
  
  
  /**
   * <td>MESSAGE ID</td>
   * <td>JBO-80008</td>
   */
  public static final String ERR_NO_PROXY_SUPPORT_MSGID =
                               "ERR_NO_PROXY_SUPPORT.MSGID";
  
  
  /**
   * <td>CAUSE</td>
   * <td>Er is geprobeerd om proxygegevens te configureren voor een bestandsverbindingprotocol.</td>
   */
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE =
                               "ERR_NO_PROXY_SUPPORT.CAUSE";
  
  
  /**
   * <td>ACTION</td>
   * <td>Proxyconfiguratie wordt niet ondersteund voor een bestandsverbindingprotocol. Verwijder proxyconfiguraties voor deze verbinding.</td>
   */
  public static final String ERR_NO_PROXY_SUPPORT_ACTION =
                               "ERR_NO_PROXY_SUPPORT.ACTION";
  
  
  /**
   * <td>CATEGORY</td>
   * <td>Overige</td>
   */
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY =
                               "ERR_NO_PROXY_SUPPORT.CATEGORY";
  
  
  /**
   * <td>TYPE</td>
   * <td>ERROR</td>
   */
  public static final String ERR_NO_PROXY_SUPPORT_TYPE =
                               "ERR_NO_PROXY_SUPPORT.TYPE";
  
  
  /**
   * <td>DOCUMENTED</td>
   * <td>Ja</td>
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED =
                               "ERR_NO_PROXY_SUPPORT.DOCUMENTED";

  }
