/*
 * Supplies the message texts for URL connection errors as a ListResourceBundle whose table pairs
 * each base error key with its message text and with suffixed entries (.MSGID, .CAUSE, .ACTION,
 * .CATEGORY, .TYPE, .DOCUMENTED). The static accessors load the bundle once through
 * ResourceBundle.getBundle, using this class's own fully qualified name, and cache it in a static
 * field. get and res then return raw strings, while format substitutes arguments into placeholders
 * such as {0} through MessageFormat. The String constants at the end repeat the table's keys, so
 * each constant must stay equal to its key in the table.
 */
package oracle.adf.model.connection.url.resource;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class URLConnectionResourceBundle extends ListResourceBundle {
    /**
     * Null until the first getBundle call, after which every accessor reuses it; because
     * ResourceBundle.getBundle(String) resolves against the default locale at that moment, later
     * changes to the default Locale do not change which bundle is cached.
     */
    private static ResourceBundle instance; 
    
    /**
     * ResourceBundle.getBundle creates this class reflectively, so a public no-argument
     * constructor must remain.
     */
    public URLConnectionResourceBundle() {
        super();
    }
    
    /**
     *  Obtain an instance to resource bundle. This method initializes the 
     *  bundle instance on the first request
     *  @return resource bundle instance
     */
    public static final ResourceBundle getBundle() {         
        // The null check means the ResourceBundle lookup runs only on the first call; every later
        // call returns the same cached object.
        if (instance == null) {
          // The base name must match this class's fully qualified name for getBundle to find this
          // ListResourceBundle (or a locale-suffixed subclass); moving or renaming the class
          // without updating the string makes the lookup throw MissingResourceException.
          instance = ResourceBundle.getBundle(
              "oracle.adf.model.connection.url.resource.URLConnectionResourceBundle");
        }
        return instance;
    }
    
    /**
     * Typed convenience accessor for getting strings
     * @param key The message key
     * @return The retrieved message
     */
    public static String get(String key) {
      // getString throws MissingResourceException for a key absent from the table and
      // NullPointerException for a null key; every value in the table is a String, so the cast
      // inside getString succeeds for every listed key.
      return getBundle().getString(key);
    }


    /**
     * Util function to get the message string for a message.
     * @param key Resource lookup key.
     * @return the message string.
     */
    public static String res(String key) {
        // Delegates straight to get, so both return identical text, including any unsubstituted
        // placeholders such as {0}.
        return get(key);
    }
    
    
    /**
     * Util function to format the message string for an error message.
     * @param key Resource lookup key.
     * @param arguments Optional arguments substituted into the message
     * @return the formatted string after substitutions.
     */
    public static String format(String key, Object... arguments) {
      // For example, format(ERR_PROVIDER, "MyAuth") fetches Authentication provider "{0}" cannot
      // be initialized. and yields Authentication provider "MyAuth" cannot be initialized.; extra
      // arguments are ignored, a missing argument leaves {0} in the output, and because
      // MessageFormat treats a single quote as the start of quoted text, any apostrophe added to a
      // message passed through format must be doubled.
      return MessageFormat.format(get(key),arguments);
    }

    //To add a new resource simply add it to the array below along with a constant
    //that describes the key
    final static Object[][] contents = {
    { "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", 
      "true" }, 
    { "ERR_OPEN", "Connection is already open. " },
    { "ERR_OPEN.MSGID", "JBO-80000" },
    { "ERR_OPEN.CAUSE", 
     "An open operation was attempted on a URL connection that " +
     "is already open and in a active state. " },
    { "ERR_OPEN.ACTION", 
     "Ensure that a close operation has been called before invoking the " +		  
     "open operation on the connection. " },
    { "ERR_OPEN.CATEGORY", "Other" },
    { "ERR_OPEN.TYPE", "ERROR" },
    { "ERR_OPEN.DOCUMENTED", "Yes" },
    
    { "ERR_CLOSE", "Connection is not open." },
    { "ERR_CLOSE.MSGID", "JBO-80001" },
    { "ERR_CLOSE.CAUSE", 
    "An interaction with the URL was attempted without opening the connection. " },
    { "ERR_CLOSE.ACTION", 
    "Ensure that the connection has been opened and is active before " +
    "starting an interaction with the URL."},
    { "ERR_CLOSE.CATEGORY", "Other" },
    { "ERR_CLOSE.TYPE", "ERROR" },
    { "ERR_CLOSE.DOCUMENTED", "Yes" },
                        
    { "ERR_DESC", "Connection description cannot be created."},
    { "ERR_DESC.MSGID", "JBO-80002" },
    { "ERR_DESC.CAUSE", 
    "There was an internal error creating the metadata fragment " +
    "for the URLConnection. "},
    { "ERR_DESC.ACTION", 
    "Verify if the details necessary to create a new URL connection " +
    "are provided. "},
    { "ERR_DESC.CATEGORY", "Other" },
    { "ERR_DESC.TYPE", "ERROR" },
    { "ERR_DESC.DOCUMENTED", "Yes" },

    { "ERR_RELEASED", "Operation is invalid. Connection is already released to the pool." },
    { "ERR_RELEASED.MSGID", "JBO-80003" },
    { "ERR_RELEASED.CAUSE", 
    "An operation was attempted on a connection that had already been released to the pool. " },
    { "ERR_RELEASED.ACTION", 
    "Obtain a new active reference to the connection from the connections context. "},
    { "ERR_RELEASED.CATEGORY", "Other" },
    { "ERR_RELEASED.TYPE", "ERROR" },
    { "ERR_RELEASED.DOCUMENTED", "Yes" },
    
    { "ERR_PROVIDER", "Authentication provider \"{0}\" cannot be initialized." },
    { "ERR_PROVIDER.MSGID", "JBO-80004" },
    { "ERR_PROVIDER.CAUSE",
    "Either the metadata describing the authentication provider was corrupted " +
    "or the class registered in the metadata for the authentication could not be loaded. "  },
    { "ERR_PROVIDER.ACTION",
    "Ensure that the class is available in the class path of the " + 
    "application. Contact Oracle Support Services if the corrupt metadata cannot be recovered. "},
    { "ERR_PROVIDER.CATEGORY", "Other" },
    { "ERR_PROVIDER.TYPE", "INCIDENT_ERROR" },
    { "ERR_PROVIDER.DOCUMENTED", "Yes" },

    { "ERR_INV_DESC", "The connection cannot be created. Connection metadata is invalid." },
    { "ERR_INV_DESC.MSGID", "JBO-80005" },
    { "ERR_INV_DESC.CAUSE", 
    "The connection metadata in the repository has been corrupted possibly due " +
    "to an external edit. " },
    { "ERR_INV_DESC.ACTION", 
    "Contact Oracle Support Services to recover the corrupted metadata. "},
    { "ERR_INV_DESC.CATEGORY", "Other" },
    { "ERR_INV_DESC.TYPE", "INCIDENT_ERROR" },
    { "ERR_INV_DESC.DOCUMENTED", "Yes" },

    { "ERR_NO_URL", "The connection instance cannot be created. Resource endpoint is not provided. " },
    { "ERR_NO_URL.MSGID", "JBO-80006" },
    { "ERR_NO_URL.CAUSE", 
    "A URLConnection could not be created as the URI / URL to the resource endpoint was " +
    "not supplied. " },
    { "ERR_NO_URL.ACTION", "Provide a valid URL / URI to create the connection."},
    { "ERR_NO_URL.CATEGORY", "Other" },
    { "ERR_NO_URL.TYPE", "ERROR" },
    { "ERR_NO_URL.DOCUMENTED", "Yes" },

  
    { "ERR_RESOURCE_UNAVAILABLE", "The connection fails to open. Resource endpoint \"{0}\" does not exist." },
    { "ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007" },
    { "ERR_RESOURCE_UNAVAILABLE.CAUSE", 
    "The URL resource could not be accessed after the connection was created. " +
    "If the connection describes an HTTP URL resource outside a firewall, the proxy settings  " +
    "might not have been correctly configured to access the URL."},
    { "ERR_RESOURCE_UNAVAILABLE.ACTION", 
    "Ensure that the URL is active and can be accessed. If the connection describes an HTTP " +
    "URL outside a firewall, verify that the correct proxy settings are configured."},
    { "ERR_RESOURCE_UNAVAILABLE.CATEGORY", "Other" },
    { "ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR" },
    { "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "Yes" },

    { "ERR_NO_PROXY_SUPPORT", "Proxy is not supported for file connection protocol." },
    { "ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008" },
    { "ERR_NO_PROXY_SUPPORT.CAUSE", 
    "An attempt was made to configure proxy information for a file connection protocol."},
    { "ERR_NO_PROXY_SUPPORT.ACTION",  
    "Proxy configuration is not supported for a file connection protocol. " +
    "Remove any proxy configuration done for this connection."},
    { "ERR_NO_PROXY_SUPPORT.CATEGORY", "Other" },
    { "ERR_NO_PROXY_SUPPORT.TYPE", "ERROR" },
    { "ERR_NO_PROXY_SUPPORT.DOCUMENTED", "Yes" },
};

    /**
     * ListResourceBundle calls this when the bundle is loaded and builds its key lookup from the
     * rows, each a two-element key/value pair; the same static array is returned on every call
     * rather than a copy. Besides the error entries, the table holds a row keyed by another class
     * name with the value "true", which the first constant below mirrors.
     */
    @Override
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Lookup keys for reading from the resource bundle.
     */

    public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
            "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";


    /**
     * Each group pairs a base key, whose value is the message text, with suffixed keys built by
     * concatenation; all are compile-time constant expressions, so callers inline their values and
     * must be recompiled if a key changes.
     */
    public static final String ERR_OPEN = "ERR_OPEN";
    /**
     * ERR_OPEN_MSGID evaluates to "ERR_OPEN.MSGID", which the table maps to "JBO-80000"; the IDs
     * rise by one per group through the table, ending at JBO-80008 for ERR_NO_PROXY_SUPPORT.
     */
    public static final String ERR_OPEN_MSGID = ERR_OPEN + ".MSGID";
    public static final String ERR_OPEN_CAUSE = ERR_OPEN + ".CAUSE";
    public static final String ERR_OPEN_ACTION = ERR_OPEN + ".ACTION";
    public static final String ERR_OPEN_CATEGORY = ERR_OPEN + ".CATEGORY";
    /**
     * The table's TYPE values are either ERROR or INCIDENT_ERROR; only the ERR_PROVIDER and
     * ERR_INV_DESC groups use INCIDENT_ERROR.
     */
    public static final String ERR_OPEN_TYPE = ERR_OPEN + ".TYPE";
    public static final String ERR_OPEN_DOCUMENTED = ERR_OPEN + ".DOCUMENTED";

    /**
     * Same layout as the group above; the message text carries no placeholder, so get and format
     * return the same string.
     */
    public static final String ERR_CLOSE = "ERR_CLOSE";
    public static final String ERR_CLOSE_MSGID = ERR_CLOSE + ".MSGID";
    public static final String ERR_CLOSE_CAUSE = ERR_CLOSE + ".CAUSE";
    public static final String ERR_CLOSE_ACTION = ERR_CLOSE + ".ACTION";
    public static final String ERR_CLOSE_CATEGORY = ERR_CLOSE + ".CATEGORY";
    public static final String ERR_CLOSE_TYPE = ERR_CLOSE + ".TYPE";
    public static final String ERR_CLOSE_DOCUMENTED = ERR_CLOSE + ".DOCUMENTED";


    /**
     * ERR_DESC and ERR_INV_DESC are separate keys with separate texts and IDs (JBO-80002 and
     * JBO-80005); neither constant is derived from the other.
     */
    public static final String ERR_DESC = "ERR_DESC";
    public static final String ERR_DESC_MSGID = ERR_DESC + ".MSGID";
    public static final String ERR_DESC_CAUSE = ERR_DESC + ".CAUSE";
    public static final String ERR_DESC_ACTION = ERR_DESC + ".ACTION";
    public static final String ERR_DESC_CATEGORY = ERR_DESC + ".CATEGORY";
    public static final String ERR_DESC_TYPE = ERR_DESC + ".TYPE";
    public static final String ERR_DESC_DOCUMENTED = ERR_DESC + ".DOCUMENTED";

    public static final String ERR_RELEASED = "ERR_RELEASED";
    public static final String ERR_RELEASED_MSGID = ERR_RELEASED + ".MSGID";
    public static final String ERR_RELEASED_CAUSE = ERR_RELEASED + ".CAUSE";
    public static final String ERR_RELEASED_ACTION = ERR_RELEASED + ".ACTION";
    public static final String ERR_RELEASED_CATEGORY = ERR_RELEASED + ".CATEGORY";
    public static final String ERR_RELEASED_TYPE = ERR_RELEASED + ".TYPE";
    public static final String ERR_RELEASED_DOCUMENTED = ERR_RELEASED + ".DOCUMENTED";
    
    /**
     * The ERR_PROVIDER message contains a {0} placeholder, so it needs format with the provider
     * name as its argument; reading it through get or res returns the literal {0}.
     */
    public static final String ERR_PROVIDER = "ERR_PROVIDER";
    public static final String ERR_PROVIDER_MSGID = ERR_PROVIDER + ".MSGID";
    public static final String ERR_PROVIDER_CAUSE = ERR_PROVIDER + ".CAUSE";
    public static final String ERR_PROVIDER_ACTION = ERR_PROVIDER + ".ACTION";
    public static final String ERR_PROVIDER_CATEGORY = ERR_PROVIDER + ".CATEGORY";
    public static final String ERR_PROVIDER_TYPE = ERR_PROVIDER + ".TYPE";
    public static final String ERR_PROVIDER_DOCUMENTED = ERR_PROVIDER + ".DOCUMENTED";


    /**
     * Its TYPE row is INCIDENT_ERROR, unlike most groups, which use ERROR.
     */
    public static final String ERR_INV_DESC = "ERR_INV_DESC";
    public static final String ERR_INV_DESC_MSGID = ERR_INV_DESC + ".MSGID";
    public static final String ERR_INV_DESC_CAUSE = ERR_INV_DESC + ".CAUSE";
    public static final String ERR_INV_DESC_ACTION = ERR_INV_DESC + ".ACTION";
    public static final String ERR_INV_DESC_CATEGORY = ERR_INV_DESC + ".CATEGORY";
    public static final String ERR_INV_DESC_TYPE = ERR_INV_DESC + ".TYPE";
    public static final String ERR_INV_DESC_DOCUMENTED = ERR_INV_DESC + ".DOCUMENTED";

    /**
     * The message has no placeholder, so format returns the text unchanged whatever arguments are
     * passed.
     */
    public static final String ERR_NO_URL = "ERR_NO_URL";
    public static final String ERR_NO_URL_MSGID = ERR_NO_URL + ".MSGID";
    public static final String ERR_NO_URL_CAUSE = ERR_NO_URL + ".CAUSE";
    public static final String ERR_NO_URL_ACTION = ERR_NO_URL + ".ACTION";
    public static final String ERR_NO_URL_CATEGORY = ERR_NO_URL + ".CATEGORY";
    public static final String ERR_NO_URL_TYPE = ERR_NO_URL + ".TYPE";
    public static final String ERR_NO_URL_DOCUMENTED = ERR_NO_URL + ".DOCUMENTED";

    /**
     * Like ERR_PROVIDER, this message has a {0} placeholder, which format fills with the endpoint
     * passed as the first argument.
     */
    public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
    public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = ERR_RESOURCE_UNAVAILABLE + ".MSGID";
    public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = ERR_RESOURCE_UNAVAILABLE + ".CAUSE";
    public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = ERR_RESOURCE_UNAVAILABLE + ".ACTION";
    public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = ERR_RESOURCE_UNAVAILABLE + ".CATEGORY";
    public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = ERR_RESOURCE_UNAVAILABLE + ".TYPE";
    public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = ERR_RESOURCE_UNAVAILABLE + ".DOCUMENTED";

    /**
     * Adding an error means adding its rows to the contents table and a matching group of
     * constants here, keeping the base key plus ".SUFFIX" naming so the derived constants resolve
     * to keys that exist in the table.
     */
    public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
    public static final String ERR_NO_PROXY_SUPPORT_MSGID = ERR_NO_PROXY_SUPPORT + ".MSGID";
    public static final String ERR_NO_PROXY_SUPPORT_CAUSE = ERR_NO_PROXY_SUPPORT + ".CAUSE";
    public static final String ERR_NO_PROXY_SUPPORT_ACTION = ERR_NO_PROXY_SUPPORT + ".ACTION";
    public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = ERR_NO_PROXY_SUPPORT + ".CATEGORY";
    public static final String ERR_NO_PROXY_SUPPORT_TYPE = ERR_NO_PROXY_SUPPORT + ".TYPE";
    public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = ERR_NO_PROXY_SUPPORT + ".DOCUMENTED";

}
