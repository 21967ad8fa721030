/*
 * German-language message table for URL connection errors, served through the standard
 * ListResourceBundle lookup by string key. Each error has a base key holding the message text plus
 * six suffixed keys (.MSGID, .CAUSE, .ACTION, .CATEGORY, .TYPE, .DOCUMENTED) holding its id,
 * explanation, remedy and classification. The public String constants at the end repeat every key
 * exactly, so callers can name entries without typing literals. The table opens with one extra
 * entry whose key names a logging class and whose value is the string true.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle for URL Connection to store messages.
 */
public class URLConnectionResourceBundle_de extends ListResourceBundle {
    /**
     * ResourceBundle.getBundle creates locale variants reflectively through a public no-argument
     * constructor, so this constructor must stay public and parameterless.
     */
    public URLConnectionResourceBundle_de() {
    }

    /**
     * ListResourceBundle calls this once, on the first lookup, to build its internal key map.
     * Later changes to the array therefore do not reach lookups already served by this bundle
     * instance.
     */
    public Object[][] getContents() {
        // Hands out the shared static array itself on every call, not a copy.
        return contents;
    }
    /**
     * Each row is a {key, value} pair, grouped seven rows per error in the same order as the
     * suffix constants below. When the map is built, a null key or value throws
     * NullPointerException, and a repeated key silently replaces the earlier row. A key absent
     * here is resolved through the bundle's parent chain, if getBundle found a parent.
     * ERR_PROVIDER and ERR_RESOURCE_UNAVAILABLE carry a {0} positional placeholder that a caller
     * fills with the provider name or endpoint. The MSGID values run from JBO-80000 to JBO-80008
     * in table order.
     */
    static final Object[][] contents =
    { 
        {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},

        {"ERR_OPEN", "Verbindung ist bereits geöffnet."},
        {"ERR_OPEN.MSGID", "JBO-80000"},
        {"ERR_OPEN.CAUSE", "Es wurde versucht, einen open-Vorgang bei einer URL-Verbindung auszuführen, die bereits geöffnet ist und einen aktiven Status hat. "},
        {"ERR_OPEN.ACTION", "Stellen Sie sicher, dass ein Vorgang zum Öffnen aufgerufen wurde, bevor der Schließen-Vorgang bei der Verbindung aufgerufen wird. "},
        {"ERR_OPEN.CATEGORY", "Andere"},
        {"ERR_OPEN.TYPE", "ERROR"},
        {"ERR_OPEN.DOCUMENTED", "Ja"},

        {"ERR_CLOSE", "Verbindung ist nicht offen."},
        {"ERR_CLOSE.MSGID", "JBO-80001"},
        {"ERR_CLOSE.CAUSE", "Versuch einer Interaktion mit der URL, ohne die Verbindung zu öffnen."},
        {"ERR_CLOSE.ACTION", "Stellen Sie sicher, dass die Verbindung geöffnet wurde und aktiv ist, bevor Sie eine Interaktion mit der URL starten."},
        {"ERR_CLOSE.CATEGORY", "Andere"},
        {"ERR_CLOSE.TYPE", "ERROR"},
        {"ERR_CLOSE.DOCUMENTED", "Ja"},

        {"ERR_DESC", "Beschreibung der Verbindung kann nicht erstellt werden."},
        {"ERR_DESC.MSGID", "JBO-80002"},
        {"ERR_DESC.CAUSE", "Beim Erstellen des Metadaten-Fragments für die URLConnection ist ein interner Fehler aufgetreten. "},
        {"ERR_DESC.ACTION", "Stellen Sie sicher, dass die Details zum Erstellen einer neuen URL-Verbindung angegeben wurden."},
        {"ERR_DESC.CATEGORY", "Andere"},
        {"ERR_DESC.TYPE", "ERROR"},
        {"ERR_DESC.DOCUMENTED", "Ja"},

        {"ERR_RELEASED", "Ungültiger Vorgang. Verbindung ist bereits für den Pool freigegeben."},
        {"ERR_RELEASED.MSGID", "JBO-80003"},
        {"ERR_RELEASED.CAUSE", "Es wurde versucht, einen Vorgang bei einer Verbindung auszuführen, die für den Pool freigegeben wurde."},
        {"ERR_RELEASED.ACTION", "Rufen Sie eine neue aktive Referenz auf die Verbindung aus dem Verbindungskontext ab."},
        {"ERR_RELEASED.CATEGORY", "Andere"},
        {"ERR_RELEASED.TYPE", "ERROR"},
        {"ERR_RELEASED.DOCUMENTED", "Ja"},

        {"ERR_PROVIDER", "Authentifizierungsprovider \"{0}\" kann nicht initialisiert werden."},
        {"ERR_PROVIDER.MSGID", "JBO-80004"},
        {"ERR_PROVIDER.CAUSE", "Entweder wurden die Metadaten beschädigt, die den Authentifizierungsprovider beschreiben, oder die in den Metadaten für die Authentifizierung registrierte Klasse konnte nicht geladen werden."},
        {"ERR_PROVIDER.ACTION", "Stellen Sie sicher, dass die Klasse im Classpath der Anwendung verfügbar ist. Wenden Sie sich an Oracle Support, falls die beschädigten Metadaten nicht wiederhergestellt werden können."},
        {"ERR_PROVIDER.CATEGORY", "Andere"},
        {"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
        {"ERR_PROVIDER.DOCUMENTED", "Ja"},

        {"ERR_INV_DESC", "Verbindung kann nicht erstellt werden. Die Verbindungsmetadaten sind ungültig."},
        {"ERR_INV_DESC.MSGID", "JBO-80005"},
        {"ERR_INV_DESC.CAUSE", "Die Verbindungsmetadaten im Repository wurden möglicherweise aufgrund eines externen Bearbeitungsvorgangs beschädigt. "},
        {"ERR_INV_DESC.ACTION", "Wenden Sie sich an Oracle Support, um die beschädigten Metadaten wiederherzustellen."},
        {"ERR_INV_DESC.CATEGORY", "Andere"},
        {"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
        {"ERR_INV_DESC.DOCUMENTED", "Ja"},

        {"ERR_NO_URL", "Verbindungsinstanz kann nicht erstellt werden. Ressourcenendpunkt wurde nicht angegeben."},
        {"ERR_NO_URL.MSGID", "JBO-80006"},
        {"ERR_NO_URL.CAUSE", "URLConnection konnte nicht erstellt werden, da der URI/die URL zum Ressourcenendpunkt nicht angegeben wurde."},
        {"ERR_NO_URL.ACTION", "Geben Sie eine gültige URL/einen gültigen URI an, um die Verbindung zu erstellen."},
        {"ERR_NO_URL.CATEGORY", "Andere"},
        {"ERR_NO_URL.TYPE", "ERROR"},
        {"ERR_NO_URL.DOCUMENTED", "Ja"},

        {"ERR_RESOURCE_UNAVAILABLE", "Öffnen der Verbindung nicht möglich. Ressourcenendpunkt \"{0}\" ist nicht vorhanden."},
        {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
        {"ERR_RESOURCE_UNAVAILABLE.CAUSE", "Auf die URL-Ressource konnte nicht zugegriffen werden, nachdem die Verbindung erstellt wurde. Wenn die Verbindung eine HTTP-URL-Ressource außerhalb einer Firewall beschreibt, wurden die Proxyeinstellungen möglicherweise für den Zugriff auf die URL nicht korrekt konfiguriert."},
        {"ERR_RESOURCE_UNAVAILABLE.ACTION", "Stellen Sie sicher, dass die URL aktiv ist und dass darauf zugegriffen werden kann. Wenn die Verbindung eine HTTP-URL außerhalb einer Firewall beschreibt, stellen Sie sicher, dass die richtigen Proxyeinstellungen konfiguriert wurden."},
        {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Andere"},
        {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
        {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Ja"},

        {"ERR_NO_PROXY_SUPPORT", "Proxy wird nicht unterstützt für Dateiverbindungsprotokoll."},
        {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
        {"ERR_NO_PROXY_SUPPORT.CAUSE", "Es wurde versucht, die Proxyinformationen für ein Dateiverbindungsprotokoll zu konfigurieren."},
        {"ERR_NO_PROXY_SUPPORT.ACTION", "Die Proxykonfiguration wird für das Dateiverbindungsprotokoll nicht unterstützt. Entfernen Sie alle bisher erstellten Proxykonfigurationen für diese Verbindung."},
        {"ERR_NO_PROXY_SUPPORT.CATEGORY", "Andere"},
        {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
        {"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Ja"}

    };

  /**
   * Constant for the key of the table's first row, whose value is "true".
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  /**
   * Every ERR_X constant equals its own name, and each suffix constant is that name plus a dot and
   * the suffix. For example, ERR_OPEN_MSGID is "ERR_OPEN.MSGID", which the table maps to
   * JBO-80000. These literals are independent of the table rows, so renaming a key means editing
   * both places.
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
  public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
  public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
  public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
  public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";
  /**
   * ERR_CLOSE group, whose MSGID row maps to JBO-80001. Its message says the connection is not
   * open, the opposite of what the key name suggests.
   */
  public static final String ERR_CLOSE = "ERR_CLOSE";
  public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
  public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
  public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
  public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
  public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
  public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";
  /**
   * ERR_DESC group (JBO-80002), for failing to build a connection description.
   */
  public static final String ERR_DESC = "ERR_DESC";
  public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
  public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
  public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
  public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
  public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
  public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED";

  /**
   * ERR_RELEASED group (JBO-80003), for operations on a connection already returned to the pool.
   * As static final Strings initialised with literals, these are compile-time constants copied
   * into calling classes, so changing a value requires recompiling those callers.
   */
  public static final String ERR_RELEASED = "ERR_RELEASED";
  public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
  public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
  public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
  public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED.CATEGORY";
  public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
  public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED.DOCUMENTED";
  /**
   * ERR_PROVIDER group (JBO-80004), one of two errors whose TYPE row is INCIDENT_ERROR rather than
   * ERROR. Its message expects the provider name as argument {0}.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
  public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
  public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
  public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER.CATEGORY";
  public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED = "ERR_PROVIDER.DOCUMENTED";
  /**
   * ERR_INV_DESC group (JBO-80005), the other INCIDENT_ERROR entry, for connection metadata the
   * code cannot use.
   */
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
  public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
  public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC.ACTION";
  public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC.CATEGORY";
  public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED = "ERR_INV_DESC.DOCUMENTED";
  /**
   * ERR_NO_URL group (JBO-80006), for creating a connection without a resource endpoint.
   */
  public static final String ERR_NO_URL = "ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
  public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
  public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
  public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL.CATEGORY";
  public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
  public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL.DOCUMENTED";
  /**
   * ERR_RESOURCE_UNAVAILABLE group (JBO-80007). Its message expects the unreachable endpoint as
   * argument {0}.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE.MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE.CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE.ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE.TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";
  /**
   * ERR_NO_PROXY_SUPPORT group (JBO-80008), the last table entry, for proxy settings given to a
   * file protocol connection.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT.MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT.CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT.ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT.CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT.TYPE";
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT.DOCUMENTED";
}
