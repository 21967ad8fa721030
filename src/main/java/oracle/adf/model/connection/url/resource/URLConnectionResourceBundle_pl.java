package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Polish variant of the URL connection message bundle. ResourceBundle.getBundle selects it by the
 * _pl suffix for a Polish locale. A key missing here is looked up in the parent bundle chain, so
 * removing a row falls back to the less specific bundle instead of failing outright. The String
 * constants at the end of the class name the same keys as the rows in contents. A key renamed in
 * one place and not the other will no longer be found by callers that use the constant.
 */
public class URLConnectionResourceBundle_pl extends ListResourceBundle
{


    /**
     * Each row is a {key, value} pair. ListResourceBundle builds its lookup table from these rows
     * on the first lookup and throws NullPointerException if any key or value is null. If a key
     * appears twice, the later row silently replaces the earlier one. Each message is a base key
     * such as ERR_OPEN plus sibling keys formed by appending .MSGID, .CAUSE, .ACTION, .CATEGORY,
     * .TYPE and .DOCUMENTED. A new message should keep that full set of six suffixes so lookups by
     * suffix find every part. The MSGID and TYPE values stay untranslated, for example JBO-80000
     * and ERROR, because they are identifiers rather than text. CAUSE, ACTION, CATEGORY and
     * DOCUMENTED carry Polish text.
     */
    static final Object[][] contents =
        {
            {
                "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle",
                "true"
            },
            {
                "ERR_OPEN", "Po\u0142\u0105czenie ju\u017c jest otwarte. "
            },
            {
                "ERR_OPEN.MSGID", "JBO-80000"
            },
            {
                "ERR_OPEN.CAUSE",
                "Pr\u00f3bowano wykona\u0107 operacj\u0119 otwarcia po\u0142\u0105czenia URL, kt\u00f3re ju\u017c jest otwarte i aktywne. "
            },
            {
                "ERR_OPEN.ACTION",
                "Przed wywo\u0142aniem operacji otwierania prosz\u0119 si\u0119 upewni\u0107, \u017ce zosta\u0142a wywo\u0142ana operacja zamkni\u0119cia. "
            },
            {
                "ERR_OPEN.CATEGORY", "Inne"
            },
            {
                "ERR_OPEN.TYPE", "ERROR"
            },
            {
                "ERR_OPEN.DOCUMENTED", "Tak"
            },
            {
                "ERR_CLOSE", "Po\u0142\u0105czenie nie jest otwarte."
            },
            {
                "ERR_CLOSE.MSGID", "JBO-80001"
            },
            {
                "ERR_CLOSE.CAUSE",
                "Pr\u00f3bowano podj\u0105\u0107 dzia\u0142ania interakcyjne z adresem URL bez otwarcia po\u0142\u0105czenia. "
            },
            {
                "ERR_CLOSE.ACTION",
                "Przed podj\u0119ciem dzia\u0142a\u0144 interakcyjnych z adresem URL prosz\u0119 si\u0119 upewni\u0107, \u017ce po\u0142\u0105czenie zosta\u0142o otwarte i jest aktywne."
            },
            {
                "ERR_CLOSE.CATEGORY", "Inne"
            },
            {
                "ERR_CLOSE.TYPE", "ERROR"
            },
            {
                "ERR_CLOSE.DOCUMENTED", "Tak"
            },
            {
                "ERR_DESC", "Nie mo\u017cna utworzy\u0107 opisu po\u0142\u0105czenia."
            },
            {
                "ERR_DESC.MSGID", "JBO-80002"
            },
            {
                "ERR_DESC.CAUSE",
                "Wyst\u0105pi\u0142 b\u0142\u0105d wewn\u0119trzny podczas tworzenia fragmentu metadanych dla po\u0142\u0105czenia URL. "
            },
            {
                "ERR_DESC.ACTION",
                "Prosz\u0119 sprawdzi\u0107, czy zosta\u0142y podane szczeg\u00f3\u0142owe informacje konieczne do utworzenia nowego po\u0142\u0105czenia URL. "
            },
            {
                "ERR_DESC.CATEGORY", "Inne"
            },
            {
                "ERR_DESC.TYPE", "ERROR"
            },
            {
                "ERR_DESC.DOCUMENTED", "Tak"
            },
            {
                "ERR_RELEASED",
                "Operacja jest niepoprawna. Po\u0142\u0105czenie ju\u017c zosta\u0142o zwolnione do puli."
            },
            {
                "ERR_RELEASED.MSGID", "JBO-80003"
            },
            {
                "ERR_RELEASED.CAUSE",
                "Pr\u00f3bowano wykona\u0107 operacj\u0119 na po\u0142\u0105czeniu, kt\u00f3re ju\u017c zosta\u0142o zwolnione do puli. "
            },
            {
                "ERR_RELEASED.ACTION",
                "Prosz\u0119 uzyska\u0107 nowe aktywne odwo\u0142anie do po\u0142\u0105czenia z kontekstu po\u0142\u0105cze\u0144. "
            },
            {
                "ERR_RELEASED.CATEGORY", "Inne"
            },
            {
                "ERR_RELEASED.TYPE", "ERROR"
            },
            {
                "ERR_RELEASED.DOCUMENTED", "Tak"
            },
            {
                "ERR_PROVIDER",
                "Nie mo\u017cna zainicjalizowa\u0107 dostawcy identyfikacji \"{0}\"."
            },
            {
                "ERR_PROVIDER.MSGID", "JBO-80004"
            },
            {
                "ERR_PROVIDER.CAUSE",
                "Albo uleg\u0142y uszkodzeniu metadane opisuj\u0105ce dostawc\u0119 identyfikacji, albo nie mo\u017cna by\u0142o za\u0142adowa\u0107 klasy zarejestrowanej w metadanych identyfikacji. "
            },
            {
                "ERR_PROVIDER.ACTION",
                "Prosz\u0119 si\u0119 upewni\u0107, \u017ce klasa jest dost\u0119pna na \u015bcie\u017cce klas aplikacji. Je\u015bli nie uda si\u0119 przywr\u00f3ci\u0107 uszkodzonych metadanych, prosz\u0119 si\u0119 skontaktowa\u0107 z dzia\u0142em Asysty Technicznej Oracle. "
            },
            {
                "ERR_PROVIDER.CATEGORY", "Inne"
            },
            {
                "ERR_PROVIDER.TYPE", "INCIDENT_ERROR"
            },
            {
                "ERR_PROVIDER.DOCUMENTED", "Tak"
            },
            {
                "ERR_INV_DESC",
                "Nie mo\u017cna utworzy\u0107 po\u0142\u0105czenia. Metadane po\u0142\u0105czenia s\u0105 niepoprawne."
            },
            {
                "ERR_INV_DESC.MSGID", "JBO-80005"
            },
            {
                "ERR_INV_DESC.CAUSE",
                "Znajduj\u0105ce si\u0119 w repozytorium metadane po\u0142\u0105czenia zosta\u0142y uszkodzone prawdopodobnie w wyniku edycji zewn\u0119trznej. "
            },
            {
                "ERR_INV_DESC.ACTION",
                "Aby przywr\u00f3ci\u0107 uszkodzone metadane, prosz\u0119 si\u0119 skontaktowa\u0107 z dzia\u0142em Asysty Technicznej Oracle. "
            },
            {
                "ERR_INV_DESC.CATEGORY", "Inne"
            },
            {
                "ERR_INV_DESC.TYPE", "INCIDENT_ERROR"
            },
            {
                "ERR_INV_DESC.DOCUMENTED", "Tak"
            },
            {
                "ERR_NO_URL",
                "Nie mo\u017cna utworzy\u0107 instancji po\u0142\u0105czenia. Nie dostarczono ko\u0144cowego punktu zasobu. "
            },
            {
                "ERR_NO_URL.MSGID", "JBO-80006"
            },
            {
                "ERR_NO_URL.CAUSE",
                "Nie mo\u017cna by\u0142o utworzy\u0107 po\u0142\u0105czenia URL (obiektu URLConnection), poniewa\u017c nie podano adresu URI/URL ko\u0144cowego punktu zasob\u00f3w. "
            },
            {
                "ERR_NO_URL.ACTION",
                "Aby utworzy\u0107 po\u0142\u0105czenie, prosz\u0119 poda\u0107 poprawny adres URL/URI."
            },
            {
                "ERR_NO_URL.CATEGORY", "Inne"
            },
            {
                "ERR_NO_URL.TYPE", "ERROR"
            },
            {
                "ERR_NO_URL.DOCUMENTED", "Tak"
            },
            {
                "ERR_RESOURCE_UNAVAILABLE",
                "Nie uda\u0142o si\u0119 otworzy\u0107 po\u0142\u0105czenia. Ko\u0144cowy punkt zasobu \"{0}\" nie istnieje."
            },
            {
                "ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"
            },
            {
                "ERR_RESOURCE_UNAVAILABLE.CAUSE",
                "Po utworzeniu po\u0142\u0105czenia nie mo\u017cna by\u0142o uzyska\u0107 dost\u0119pu do zasobu URL. Je\u015bli po\u0142\u0105czenie opisuje zas\u00f3b URL HTTP znajduj\u0105cy si\u0119 poza zapor\u0105 ogniow\u0105, to by\u0107 mo\u017ce zosta\u0142y niepoprawnie skonfigurowane ustawienia serwera proxy."
            },
            {
                "ERR_RESOURCE_UNAVAILABLE.ACTION",
                "Prosz\u0119 si\u0119 upewni\u0107, \u017ce URL jest aktywny i mo\u017cna uzyska\u0107 do niego dost\u0119p. Je\u015bli po\u0142\u0105czenie opisuje URL HTTP poza zapor\u0105 ogniow\u0105, prosz\u0119 sprawdzi\u0107, czy zosta\u0142y skonfigurowane poprawne ustawienia serwera proxy."
            },
            {
                "ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Inne"
            },
            {
                "ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"
            },
            {
                "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Tak"
            },
            {
                "ERR_NO_PROXY_SUPPORT",
                "Proxy nie jest obs\u0142ugiwane dla protoko\u0142u po\u0142\u0105czenia \"file\"."
            },
            {
                "ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"
            },
            {
                "ERR_NO_PROXY_SUPPORT.CAUSE",
                "Pr\u00f3bowano skonfigurowa\u0107 informacje o proxy dotycz\u0105ce protoko\u0142u po\u0142\u0105czenia \"file\"."
            },
            {
                "ERR_NO_PROXY_SUPPORT.ACTION",
                "Konfiguracja proxy nie jest obs\u0142ugiwana dla protoko\u0142u po\u0142\u0105czenia \"file\". Prosz\u0119 usun\u0105\u0107 wszelk\u0105 konfiguracj\u0119 proxy wykonan\u0105 dla tego po\u0142\u0105czenia."
            },
            {
                "ERR_NO_PROXY_SUPPORT.CATEGORY", "Inne"
            },
            {
                "ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"
            },
            {
                "ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Tak"
            }
        };

    /**
     * ResourceBundle.getBundle creates the bundle through this public no-argument constructor, so
     * it must stay public and take no parameters.
     */
    public URLConnectionResourceBundle_pl()
    {
        super();
    }

    /**
     * Supplies the key/value rows that ListResourceBundle turns into its lookup table. Values
     * containing "{0}", as under ERR_PROVIDER and ERR_RESOURCE_UNAVAILABLE, take one argument at
     * that position when formatted with java.text.MessageFormat. Under that formatting a literal
     * single quote in a value would need to be doubled.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
   *  The resource identifier constant marking this bundle as using
   *  message id suffixes.
   */
    public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
        "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle"; // NOI18N

    /**
   *  The resource identifier constant indicating the resource
   *  identifier for the following message:
   *
   *  <UL>
   *    <LI>Message:  Connection is already open.</LI>
   *    <LI>Cause:  An attempt was made to perform a URL connection open operation on a 
   *      URL connection that is already open and active.</LI>
   *    <LI>Action:  Before initiating an open operation, please ensure that a close has 
   *      been performed on the connection.</LI>
   *  </UL>
   */
    public static final String ERR_OPEN =
        "ERR_OPEN"; // NOI18N

    /**
   *  The message id resource identifier constant indicating the
   *  <i>message id</i> suffix for resource key ERR_OPEN.
   */
    public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID"; // NOI18N

    /**
   *  The cause resource identifier constant indicating the
   *  <i>cause</i> suffix for resource key ERR_OPEN.
   */
    public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE"; // NOI18N

    /**
   *  The action resource identifier constant indicating the
   *  <i>action</i> suffix for resource key ERR_OPEN.
   */
    public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION"; // NOI18N

    /**
   *  The category resource identifier constant indicating the
   *  <i>category</i> suffix for resource key ERR_OPEN.
   */
    public static final String ERR_OPEN_CATEGORY =
        "ERR_OPEN.CATEGORY"; // NOI18N

    /**
   *  The type resource identifier constant indicating the
   *  <i>type</i> suffix for resource key ERR_OPEN.
   */
    public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE"; // NOI18N

    /**
   *  The documented resource identifier constant indicating the
   *  <i>documented</i> suffix for resource key ERR_OPEN.
   */
    public static final String ERR_OPEN_DOCUMENTED =
        "ERR_OPEN.DOCUMENTED"; // NOI18N

    /**
   *  The resource identifier constant indicating the resource
   *  identifier for the following message:
   *
   *  <UL>
   *    <LI>Message:  The connection is not open.</LI>
   *    <LI>Cause:  An attempt was made to perform an interactive action on a URL without 
   *      having opened the connection.</LI>
   *    <LI>Action:  Before performing an interactive action on a URL, please ensure that 
   *      the connection you made has been opened and is active.</LI>
   *  </UL>
   */
    public static final String ERR_CLOSE =
        "ERR_CLOSE"; // NOI18N

    /**
   *  The message id resource identifier constant indicating the
   *  <i>message id</i> suffix for resource key ERR_CLOSE.
   */
    public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID"; // NOI18N

    /**
   *  The cause resource identifier constant indicating the
   *  <i>cause</i> suffix for resource key ERR_CLOSE.
   */
    public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE"; // NOI18N

    /**
   *  The action resource identifier constant indicating the
   *  <i>action</i> suffix for resource key ERR_CLOSE.
   */
    public static final String ERR_CLOSE_ACTION =
        "ERR_CLOSE.ACTION"; // NOI18N

    /**
   *  The category resource identifier constant indicating the
   *  <i>category</i> suffix for resource key ERR_CLOSE.
   */
    public static final String ERR_CLOSE_CATEGORY =
        "ERR_CLOSE.CATEGORY"; // NOI18N

    /**
   *  The type resource identifier constant indicating the
   *  <i>type</i> suffix for resource key ERR_CLOSE.
   */
    public static final String ERR_CLOSE_TYPE =
        "ERR_CLOSE.TYPE"; // NOI18N

    /**
   *  The documented resource identifier constant indicating the
   *  <i>documented</i> suffix for resource key ERR_CLOSE.
   */
    public static final String ERR_CLOSE_DOCUMENTED =
        "ERR_CLOSE.DOCUMENTED"; // NOI18N

    /**
   *  The resource identifier constant indicating the resource
   *  identifier for the following message:
   *
   *  <UL>
   *    <LI>Message:  Unable to generate the connection descriptor.</LI>
   *    <LI>Cause:  An internal error was encountered while building the metadata segment 
   *      for the URL connection.</LI>
   *    <LI>Action:  Please take care that all the details required to create a new URL 
   *      connection are provided.</LI>
   *  </UL>
   */
    public static final String ERR_DESC =
        "ERR_DESC"; // NOI18N

    /**
   *  The message id resource identifier constant indicating the
   *  <i>message id</i> suffix for resource key ERR_DESC.
   */
    public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID"; // NOI18N

    /**
   *  The cause resource identifier constant indicating the
   *  <i>cause</i> suffix for resource key ERR_DESC.
   */
    public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE"; // NOI18N

    /**
   *  The action resource identifier constant indicating the
   *  <i>action</i> suffix for resource key ERR_DESC.
   */
    public static final String ERR_DESC_ACTION =
        "ERR_DESC.ACTION"; // NOI18N

    /**
   *  The category resource identifier constant indicating the
   *  <i>category</i> suffix for resource key ERR_DESC.
   */
    public static final String ERR_DESC_CATEGORY =
        "ERR_DESC.CATEGORY"; // NOI18N

    /**
   *  The type resource identifier constant indicating the
   *  <i>type</i> suffix for resource key ERR_DESC.
   */
    public static final String ERR_DESC_TYPE =
        "ERR_DESC.TYPE"; // NOI18N

    /**
   *  The documented resource identifier constant indicating the
   *  <i>documented</i> suffix for resource key ERR_DESC.
   */
    public static final String ERR_DESC_DOCUMENTED =
        "ERR_DESC.DOCUMENTED"; // NOI18N

    /**
   *  The resource identifier constant indicating the resource
   *  identifier for the following message:
   *
   *  <UL>
   *    <LI>Message:  The operation is invalid. The connection has already been released 
   *      to the pool.</LI>
   *    <LI>Cause:  An attempt was made to perform an operation on a connection that has 
   *      already been released to the pool.</LI>
   *    <LI>Action:  Please obtain a new active reference to the connection from the connection 
   *      context.</LI>
   *  </UL>
   */
    public static final String ERR_RELEASED =
        "ERR_RELEASED"; // NOI18N

    /**
   *  The message id resource identifier constant indicating the
   *  <i>message id</i> suffix for resource key ERR_RELEASED.
   */
    public static final String ERR_RELEASED_MSGID =
        "ERR_RELEASED.MSGID"; // NOI18N

    /**
   *  The cause resource identifier constant indicating the
   *  <i>cause</i> suffix for resource key ERR_RELEASED.
   */
    public static final String ERR_RELEASED_CAUSE =
        "ERR_RELEASED.CAUSE"; // NOI18N

    /**
   *  The action resource identifier constant indicating the
   *  <i>action</i> suffix for resource key ERR_RELEASED.
   */
    public static final String ERR_RELEASED_ACTION =
        "ERR_RELEASED.ACTION"; // NOI18N

    /**
   *  The category resource identifier constant indicating the
   *  <i>category</i> suffix for resource key ERR_RELEASED.
   */
    public static final String ERR_RELEASED_CATEGORY =
        "ERR_RELEASED.CATEGORY"; // NOI18N

    /**
   *  The type resource identifier constant indicating the
   *  <i>type</i> suffix for resource key ERR_RELEASED.
   */
    public static final String ERR_RELEASED_TYPE =
        "ERR_RELEASED.TYPE"; // NOI18N

    /**
   *  The documented resource identifier constant indicating the
   *  <i>documented</i> suffix for resource key ERR_RELEASED.
   */
    public static final String ERR_RELEASED_DOCUMENTED =
        "ERR_RELEASED.DOCUMENTED"; // NOI18N

    /**
   *  The resource identifier constant indicating the resource
   *  identifier for the following message:
   *
   *  <UL>
   *    <LI>Message:  Unable to initialize the identification provider \"{0}\".</LI>
   *    <LI>Cause:  Either the metadata describing the identification provider was corrupted 
   *      or the class registered in the identification metadata could not be loaded.</LI>
   *    <LI>Action:  Please ensure that the class is available in the application classpath. 
   *      If you fail to repair the corrupted metadata, please contact Oracle Support.</LI>
   *  </UL>
   */
    public static final String ERR_PROVIDER =
        "ERR_PROVIDER"; // NOI18N

    /**
   *  The message id resource identifier constant indicating the
   *  <i>message id</i> suffix for resource key ERR_PROVIDER.
   */
    public static final String ERR_PROVIDER_MSGID =
        "ERR_PROVIDER.MSGID"; // NOI18N

    /**
   *  The cause resource identifier constant indicating the
   *  <i>cause</i> suffix for resource key ERR_PROVIDER.
   */
    public static final String ERR_PROVIDER_CAUSE =
        "ERR_PROVIDER.CAUSE"; // NOI18N

    /**
   *  The action resource identifier constant indicating the
   *  <i>action</i> suffix for resource key ERR_PROVIDER.
   */
    public static final String ERR_PROVIDER_ACTION =
        "ERR_PROVIDER.ACTION"; // NOI18N

    /**
   *  The category resource identifier constant indicating the
   *  <i>category</i> suffix for resource key ERR_PROVIDER.
   */
    public static final String ERR_PROVIDER_CATEGORY =
        "ERR_PROVIDER.CATEGORY"; // NOI18N

    /**
   *  The type resource identifier constant indicating the
   *  <i>type</i> suffix for resource key ERR_PROVIDER.
   */
    public static final String ERR_PROVIDER_TYPE =
        "ERR_PROVIDER.TYPE"; // NOI18N

    /**
   *  The documented resource identifier constant indicating the
   *  <i>documented</i> suffix for resource key ERR_PROVIDER.
   */
    public static final String ERR_PROVIDER_DOCUMENTED =
        "ERR_PROVIDER.DOCUMENTED"; // NOI18N

    /**
   *  The resource identifier constant indicating the resource
   *  identifier for the following message:
   *
   *  <UL>
   *    <LI>Message:  Unable to create the connection. The connection metadata is invalid.</LI>
   *    <LI>Cause:  The connection metadata in the repository was corrupted, probably due 
   *      to external editing.</LI>
   *    <LI>Action:  Please contact Oracle Support to repair the corrupted metadata.</LI>
   *  </UL>
   */
    public static final String ERR_INV_DESC =
        "ERR_INV_DESC"; // NOI18N

    /**
   *  The message id resource identifier constant indicating the
   *  <i>message id</i> suffix for resource key ERR_INV_DESC.
   */
    public static final String ERR_INV_DESC_MSGID =
        "ERR_INV_DESC.MSGID"; // NOI18N

    /**
   *  The cause resource identifier constant indicating the
   *  <i>cause</i> suffix for resource key ERR_INV_DESC.
   */
    public static final String ERR_INV_DESC_CAUSE =
        "ERR_INV_DESC.CAUSE"; // NOI18N

    /**
   *  The action resource identifier constant indicating the
   *  <i>action</i> suffix for resource key ERR_INV_DESC.
   */
    public static final String ERR_INV_DESC_ACTION =
        "ERR_INV_DESC.ACTION"; // NOI18N

    /**
   *  The category resource identifier constant indicating the
   *  <i>category</i> suffix for resource key ERR_INV_DESC.
   */
    public static final String ERR_INV_DESC_CATEGORY =
        "ERR_INV_DESC.CATEGORY"; // NOI18N

    /**
   *  The type resource identifier constant indicating the
   *  <i>type</i> suffix for resource key ERR_INV_DESC.
   */
    public static final String ERR_INV_DESC_TYPE =
        "ERR_INV_DESC.TYPE"; // NOI18N

    /**
   *  The documented resource identifier constant indicating the
   *  <i>documented</i> suffix for resource key ERR_INV_DESC.
   */
    public static final String ERR_INV_DESC_DOCUMENTED =
        "ERR_INV_DESC.DOCUMENTED"; // NOI18N

    /**
   *  The resource identifier constant indicating the resource
   *  identifier for the following message:
   *
   *  <UL>
   *    <LI>Message:  Unable to instantiate the connection. No resource endpoint was supplied.</LI>
   *    <LI>Cause:  A URL connection (URLConnection object) could not be created because 
   *      the URI/URL of the resource endpoint was not provided.</LI>
   *    <LI>Action:  Please provide a valid URI/URL so that connection can be created.</LI>
   *  </UL>
   */
    public static final String ERR_NO_URL =
        "ERR_NO_URL"; // NOI18N

    /**
   *  The message id resource identifier constant indicating the
   *  <i>message id</i> suffix for resource key ERR_NO_URL.
   */
    public static final String ERR_NO_URL_MSGID =
        "ERR_NO_URL.MSGID"; // NOI18N

    /**
   *  The cause resource identifier constant indicating the
   *  <i>cause</i> suffix for resource key ERR_NO_URL.
   */
    public static final String ERR_NO_URL_CAUSE =
        "ERR_NO_URL.CAUSE"; // NOI18N

    /**
   *  The action resource identifier constant indicating the
   *  <i>action</i> suffix for resource key ERR_NO_URL.
   */
    public static final String ERR_NO_URL_ACTION =
        "ERR_NO_URL.ACTION"; // NOI18N

    /**
   *  The category resource identifier constant indicating the
   *  <i>category</i> suffix for resource key ERR_NO_URL.
   */
    public static final String ERR_NO_URL_CATEGORY =
        "ERR_NO_URL.CATEGORY"; // NOI18N

    /**
   *  The type resource identifier constant indicating the
   *  <i>type</i> suffix for resource key ERR_NO_URL.
   */
    public static final String ERR_NO_URL_TYPE =
        "ERR_NO_URL.TYPE"; // NOI18N

    /**
   *  The documented resource identifier constant indicating the
   *  <i>documented</i> suffix for resource key ERR_NO_URL.
   */
    public static final String ERR_NO_URL_DOCUMENTED =
        "ERR_NO_URL.DOCUMENTED"; // NOI18N

    /**
   *  The resource identifier constant indicating the resource
   *  identifier for the following message:
   *
   *  <UL>
   *    <LI>Message:  Unable to open the connection. The resource endpoint \"{0}\" does 
   *      not exist.</LI>
   *    <LI>Cause:  After creating the connection, the URL resource could not be accessed. 
   *      If the connection describes an HTTP URL outside the firewall, the proxy server 
   *      might be incorrectly configured.</LI>
   *    <LI>Action:  Please ensure that the URL is alive and can be accessed. If the connection 
   *      describes an HTTP URL outside the firewall, ensure the proxy server has been 
   *      configured correctly.</LI>
   *  </UL>
   */
    public static final String ERR_RESOURCE_UNAVAILABLE =
        "ERR_RESOURCE_UNAVAILABLE"; // NOI18N

    /**
   *  The message id resource identifier constant indicating the
   *  <i>message id</i> suffix for resource key ERR_RESOURCE_UNAVAILABLE.
   */
    public static final String ERR_RESOURCE_UNAVAILABLE_MSGID =
        "ERR_RESOURCE_UNAVAILABLE.MSGID"; // NOI18N

    /**
   *  The cause resource identifier constant indicating the
   *  <i>cause</i> suffix for resource key ERR_RESOURCE_UNAVAILABLE.
   */
    public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE =
        "ERR_RESOURCE_UNAVAILABLE.CAUSE"; // NOI18N

    /**
   *  The action resource identifier constant indicating the
   *  <i>action</i> suffix for resource key ERR_RESOURCE_UNAVAILABLE.
   */
    public static final String ERR_RESOURCE_UNAVAILABLE_ACTION =
        "ERR_RESOURCE_UNAVAILABLE.ACTION"; // NOI18N

    /**
   *  The category resource identifier constant indicating the
   *  <i>category</i> suffix for resource key ERR_RESOURCE_UNAVAILABLE.
   */
    public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY =
        "ERR_RESOURCE_UNAVAILABLE.CATEGORY"; // NOI18N

    /**
   *  The type resource identifier constant indicating the
   *  <i>type</i> suffix for resource key ERR_RESOURCE_UNAVAILABLE.
   */
    public static final String ERR_RESOURCE_UNAVAILABLE_TYPE =
        "ERR_RESOURCE_UNAVAILABLE.TYPE"; // NOI18N

    /**
   *  The documented resource identifier constant indicating the
   *  <i>documented</i> suffix for resource key ERR_RESOURCE_UNAVAILABLE.
   */
    public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED =
        "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED"; // NOI18N

    /**
   *  The resource identifier constant indicating the resource
   *  identifier for the following message:
   *
   *  <UL>
   *    <LI>Message:  Proxy support is not provided for the \"file\" connection protocol.</LI>
   *    <LI>Cause:  An attempt was made to configure proxy information for the \"file\" 
   *      connection protocol..</LI>
   *    <LI>Action:  Proxy configuration is not supported for the \"file\" protocol. Please 
   *      remove any proxy configuration for this connection.</LI>
   *  </UL>
   */
    public static final String ERR_NO_PROXY_SUPPORT =
        "ERR_NO_PROXY_SUPPORT"; // NOI18N

    /**
   *  The message id resource identifier constant indicating the
   *  <i>message id</i> suffix for resource key ERR_NO_PROXY_SUPPORT.
   */
    public static final String ERR_NO_PROXY_SUPPORT_MSGID =
        "ERR_NO_PROXY_SUPPORT.MSGID"; // NOI18N

    /**
   *  The cause resource identifier constant indicating the
   *  <i>cause</i> suffix for resource key ERR_NO_PROXY_SUPPORT.
   */
    public static final String ERR_NO_PROXY_SUPPORT_CAUSE =
        "ERR_NO_PROXY_SUPPORT.CAUSE"; // NOI18N

    /**
   *  The action resource identifier constant indicating the
   *  <i>action</i> suffix for resource key ERR_NO_PROXY_SUPPORT.
   */
    public static final String ERR_NO_PROXY_SUPPORT_ACTION =
        "ERR_NO_PROXY_SUPPORT.ACTION"; // NOI18N

    /**
   *  The category resource identifier constant indicating the
   *  <i>category</i> suffix for resource key ERR_NO_PROXY_SUPPORT.
   */
    public static final String ERR_NO_PROXY_SUPPORT_CATEGORY =
        "ERR_NO_PROXY_SUPPORT.CATEGORY"; // NOI18N

    /**
   *  The type resource identifier constant indicating the
   *  <i>type</i> suffix for resource key ERR_NO_PROXY_SUPPORT.
   */
    public static final String ERR_NO_PROXY_SUPPORT_TYPE =
        "ERR_NO_PROXY_SUPPORT.TYPE"; // NOI18N

    /**
   *  The documented resource identifier constant indicating the
   *  <i>documented</i> suffix for resource key ERR_NO_PROXY_SUPPORT.
   */
    public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED =
        "ERR_NO_PROXY_SUPPORT.DOCUMENTED"; // NOI18N


}
