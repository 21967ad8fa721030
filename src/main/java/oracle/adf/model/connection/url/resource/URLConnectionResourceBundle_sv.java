/*
 * Supplies Swedish message texts for URL connection errors as a ListResourceBundle. The static
 * contents table pairs string keys with values, and getContents hands that table to the
 * ListResourceBundle machinery, which indexes it for lookups by key. Each of nine error conditions
 * has a message entry plus MSGID, CAUSE, ACTION, CATEGORY, TYPE and DOCUMENTED entries, keyed as
 * NAME and NAME.SUFFIX. The public String constants repeat every key in contents with dots turned
 * into underscores, so callers can name keys without typing the literals. Nothing here changes
 * after class initialization.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * The _sv suffix follows the ResourceBundle naming rule for the Swedish language, so
 * ResourceBundle.getBundle picks this class for a Swedish locale when given the base name
 * URLConnectionResourceBundle. Keys missing here are then looked up in any parent bundle that
 * getBundle links.
 */
public class URLConnectionResourceBundle_sv extends ListResourceBundle {
  /**
   * ListResourceBundle calls this the first time a key is looked up and copies the rows into its
   * own map, so the array is read once per bundle instance. It throws NullPointerException for a
   * null key or value and ClassCastException for a key that is not a String.
   */
  @Override
  public Object[][] getContents()
  {
    // Returns the static array itself rather than a copy, so every instance of this class reads
    // the same rows.
    return contents;
  }

  /**
   * Each row is {key, value}. Keys must be unique: ListResourceBundle keeps only one value per
   * key. Values holding "{0}" are MessageFormat patterns, so a literal apostrophe or brace in a
   * translation would need escaping. The .MSGID, .TYPE and .DOCUMENTED values are kept as shown,
   * while message, cause and action texts are translated. The first row maps the logging suffix
   * key to the untranslated flag "true", so it reads the same in every locale.
   */
  static final Object[][] contents ={ {
    "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle","true"},
    {"ERR_OPEN", "Anslutningen är redan öppen. "},
    {"ERR_OPEN.MSGID", "JBO-80000"},
    {"ERR_OPEN.CAUSE", "Ett försök gjordes att öppna en URL-anslutning som redan är öppen och aktiv. "},
    {"ERR_OPEN.ACTION", "Kontrollera att en stäng-åtgärd har anropats innan du anropar öppna-åtgärden för anslutningen. "},
    {"ERR_OPEN.CATEGORY", "Övrigt"},
    {"ERR_OPEN.TYPE", "ERROR"},
    {"ERR_OPEN.DOCUMENTED", "Ja"},
    {"ERR_CLOSE", "Anslutningen är inte öppen."},
    {"ERR_CLOSE.MSGID", "JBO-80001"},
    {"ERR_CLOSE.CAUSE", "Ett försök till interaktion med URL:en gjordes utan att anslutningen öppnades. "},
    {"ERR_CLOSE.ACTION", "Kontrollera att anslutningen har öppnats och är aktiv innan interaktion med URL:en påbörjas."},
    {"ERR_CLOSE.CATEGORY", "Övrigt"},
    {"ERR_CLOSE.TYPE", "ERROR"},
    {"ERR_CLOSE.DOCUMENTED", "Ja"},
    {"ERR_DESC", "Anslutningsbeskrivning kan inte skapas."},
    {"ERR_DESC.MSGID", "JBO-80002"},
    {"ERR_DESC.CAUSE", "Ett internt fel inträffade när metadatafragmentet för URLConnection skulle skapas. "},
    {"ERR_DESC.ACTION", "Verifiera att de obligatoriska detaljerna för att skapa en ny URL-anslutning har angetts. "},
    {"ERR_DESC.CATEGORY", "Övrigt"},
    {"ERR_DESC.TYPE", "ERROR"},
    {"ERR_DESC.DOCUMENTED", "Ja"},
    {"ERR_RELEASED", "Åtgärden är ogiltig. Anslutningen har redan släppts till poolen."},
    {"ERR_RELEASED.MSGID", "JBO-80003"},
    {"ERR_RELEASED.CAUSE", "En åtgärd försökte utföras för en anslutning som redan har släppts till poolen. "},
    {"ERR_RELEASED.ACTION", "Hämta en ny aktiv referens till anslutningen från anslutningskontexten. "},
    {"ERR_RELEASED.CATEGORY", "Övrigt"},
    {"ERR_RELEASED.TYPE", "ERROR"},
    {"ERR_RELEASED.DOCUMENTED", "Ja"},
    {"ERR_PROVIDER", "Autentiseringsleverantören \"{0}\" kan inte initieras."},
    {"ERR_PROVIDER.MSGID", "JBO-80004"},
    {"ERR_PROVIDER.CAUSE", "Antingen var metadata som beskriver autentiseringsleverantören skadade eller så kunde inte klassen registrerad i metadata för autentiseringen laddas. "},
    {"ERR_PROVIDER.ACTION", "Kontrollera att klassen är tillgänglig i klassökvägen för applikationen. Kontakta Oracle Support Services om skadade metadata inte kan återskapas. "},
    {"ERR_PROVIDER.CATEGORY", "Övrigt"},
    {"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
    {"ERR_PROVIDER.DOCUMENTED", "Ja"},
    {"ERR_INV_DESC", "Anslutningen kan inte skapas. Anslutningens metadata är ogiltiga."},
    {"ERR_INV_DESC.MSGID", "JBO-80005"},
    {"ERR_INV_DESC.CAUSE", "Anslutningsmetadata i datalagret har skadats, eventuellt på grund av en extern ändring. "},
    {"ERR_INV_DESC.ACTION", "Kontakta Oracle Support Services för att återskapa skadade metadata. "},
    {"ERR_INV_DESC.CATEGORY", "Övrigt"},
    {"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
    {"ERR_INV_DESC.DOCUMENTED", "Ja"},
    {"ERR_NO_URL", "Anslutningsinstansen kan inte skapas. Resursslutpunkt har inte angetts. "},
    {"ERR_NO_URL.MSGID", "JBO-80006"},
    {"ERR_NO_URL.CAUSE", "URLConnection kunde inte skapas eftersom URI/URL för resursslutpunkten inte angavs. "},
    {"ERR_NO_URL.ACTION", "Skapa anslutningen genom att ange giltig URL/URI."},
    {"ERR_NO_URL.CATEGORY", "Övrigt"},
    {"ERR_NO_URL.TYPE", "ERROR"},
    {"ERR_NO_URL.DOCUMENTED", "Ja"},
    {"ERR_RESOURCE_UNAVAILABLE", "Anslutningen öppnas inte. Resursslutpunkten \"{0}\" finns inte."},
    {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
    {"ERR_RESOURCE_UNAVAILABLE.CAUSE", "Kunde inte få åtkomst till URL-resursen efter att anslutningen hade skapats. Om anslutningen beskriver en HTTP URL-resurs utanför en brandvägg kan proxyinställningarna eventuellt inte ha konfigurerats rätt för åtkomst till URL:en."},
    {"ERR_RESOURCE_UNAVAILABLE.ACTION", "Kontrollera att URL:en är aktiv och kan nås. Om anslutningen beskriver en HTTP URL utanför en brandvägg kontrollerar du att korrekt proxyinställningar har konfigurerats."},
    {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Övrigt"},
    {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
    {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Ja"},
    {"ERR_NO_PROXY_SUPPORT", "Proxy stöds inte för filanslutningsprotokoll."},
    {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
    {"ERR_NO_PROXY_SUPPORT.CAUSE", "Ett försök gjordes att konfigurera proxyinformation för ett filanslutningsprotokoll."},
    {"ERR_NO_PROXY_SUPPORT.ACTION", "Proxykonfiguration stöds inte för ett filanslutningsprotokoll. Ta bort eventuell proxykonfiguration som gjorts för anslutningen."},
    {"ERR_NO_PROXY_SUPPORT.CATEGORY", "Övrigt"},
    {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
    {"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Ja"},
          };
  /**
   * Names the first key in contents; its value "true" is fetched like any other entry, through
   * getString or getObject with this constant.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE="oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  /**
   * From here the constants come in groups of seven per error, in the same order as contents: the
   * bare name for the message text, then MSGID, CAUSE, ACTION, CATEGORY, TYPE and DOCUMENTED. Each
   * value must match its contents key exactly; if a key is renamed in only one of the two places,
   * lookups with the constant throw MissingResourceException unless a parent bundle has the key.
   */
  public static final String ERR_OPEN="ERR_OPEN";
  public static final String ERR_OPEN_MSGID="ERR_OPEN.MSGID";
  public static final String ERR_OPEN_CAUSE="ERR_OPEN.CAUSE";
  public static final String ERR_OPEN_ACTION="ERR_OPEN.ACTION";
  public static final String ERR_OPEN_CATEGORY="ERR_OPEN.CATEGORY";
  public static final String ERR_OPEN_TYPE="ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED="ERR_OPEN.DOCUMENTED";
  /**
   * ERR_OPEN's message text ends with a space and ERR_CLOSE's does not; getString returns values
   * unchanged, so such trailing spaces carry into any text a caller builds from them.
   */
  public static final String ERR_CLOSE="ERR_CLOSE";
  public static final String ERR_CLOSE_MSGID="ERR_CLOSE.MSGID";
  public static final String ERR_CLOSE_CAUSE="ERR_CLOSE.CAUSE";
  public static final String ERR_CLOSE_ACTION="ERR_CLOSE.ACTION";
  public static final String ERR_CLOSE_CATEGORY="ERR_CLOSE.CATEGORY";
  public static final String ERR_CLOSE_TYPE="ERR_CLOSE.TYPE";
  public static final String ERR_CLOSE_DOCUMENTED="ERR_CLOSE.DOCUMENTED";
  public static final String ERR_DESC="ERR_DESC";
  public static final String ERR_DESC_MSGID="ERR_DESC.MSGID";
  public static final String ERR_DESC_CAUSE="ERR_DESC.CAUSE";
  public static final String ERR_DESC_ACTION="ERR_DESC.ACTION";
  public static final String ERR_DESC_CATEGORY="ERR_DESC.CATEGORY";
  public static final String ERR_DESC_TYPE="ERR_DESC.TYPE";
  public static final String ERR_DESC_DOCUMENTED="ERR_DESC.DOCUMENTED";
  public static final String ERR_RELEASED="ERR_RELEASED";
  public static final String ERR_RELEASED_MSGID="ERR_RELEASED.MSGID";
  public static final String ERR_RELEASED_CAUSE="ERR_RELEASED.CAUSE";
  public static final String ERR_RELEASED_ACTION="ERR_RELEASED.ACTION";
  public static final String ERR_RELEASED_CATEGORY="ERR_RELEASED.CATEGORY";
  public static final String ERR_RELEASED_TYPE="ERR_RELEASED.TYPE";
  public static final String ERR_RELEASED_DOCUMENTED="ERR_RELEASED.DOCUMENTED";
  /**
   * ERR_PROVIDER's message has one placeholder: formatting it through MessageFormat with the
   * argument MyProvider gives Autentiseringsleverantören "MyProvider" kan inte initieras. Its TYPE
   * value is INCIDENT_ERROR, as is ERR_INV_DESC's, while the other seven groups use ERROR.
   */
  public static final String ERR_PROVIDER="ERR_PROVIDER";
  public static final String ERR_PROVIDER_MSGID="ERR_PROVIDER.MSGID";
  public static final String ERR_PROVIDER_CAUSE="ERR_PROVIDER.CAUSE";
  public static final String ERR_PROVIDER_ACTION="ERR_PROVIDER.ACTION";
  public static final String ERR_PROVIDER_CATEGORY="ERR_PROVIDER.CATEGORY";
  public static final String ERR_PROVIDER_TYPE="ERR_PROVIDER.TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED="ERR_PROVIDER.DOCUMENTED";
  public static final String ERR_INV_DESC="ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID="ERR_INV_DESC.MSGID";
  public static final String ERR_INV_DESC_CAUSE="ERR_INV_DESC.CAUSE";
  public static final String ERR_INV_DESC_ACTION="ERR_INV_DESC.ACTION";
  public static final String ERR_INV_DESC_CATEGORY="ERR_INV_DESC.CATEGORY";
  public static final String ERR_INV_DESC_TYPE="ERR_INV_DESC.TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED="ERR_INV_DESC.DOCUMENTED";
  public static final String ERR_NO_URL="ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID="ERR_NO_URL.MSGID";
  public static final String ERR_NO_URL_CAUSE="ERR_NO_URL.CAUSE";
  public static final String ERR_NO_URL_ACTION="ERR_NO_URL.ACTION";
  public static final String ERR_NO_URL_CATEGORY="ERR_NO_URL.CATEGORY";
  public static final String ERR_NO_URL_TYPE="ERR_NO_URL.TYPE";
  public static final String ERR_NO_URL_DOCUMENTED="ERR_NO_URL.DOCUMENTED";
  /**
   * ERR_RESOURCE_UNAVAILABLE is the other message with a {0} placeholder; formatting it with no
   * arguments leaves {0} in the output, because MessageFormat writes a placeholder back unchanged
   * when it has no matching argument.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE="ERR_RESOURCE_UNAVAILABLE";
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID="ERR_RESOURCE_UNAVAILABLE.MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE="ERR_RESOURCE_UNAVAILABLE.CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION="ERR_RESOURCE_UNAVAILABLE.ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY="ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE="ERR_RESOURCE_UNAVAILABLE.TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED="ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
  /**
   * Each of the nine groups has its own MSGID value in contents, running from JBO-80000 for
   * ERR_OPEN to JBO-80008 for this group, so a message can be told apart by its MSGID alone.
   */
  public static final String ERR_NO_PROXY_SUPPORT="ERR_NO_PROXY_SUPPORT";
  public static final String ERR_NO_PROXY_SUPPORT_MSGID="ERR_NO_PROXY_SUPPORT.MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE="ERR_NO_PROXY_SUPPORT.CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION="ERR_NO_PROXY_SUPPORT.ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY="ERR_NO_PROXY_SUPPORT.CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE="ERR_NO_PROXY_SUPPORT.TYPE";
  /**
   * Last of 64 constants, one for each of the 64 rows of contents.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED="ERR_NO_PROXY_SUPPORT.DOCUMENTED";
}
