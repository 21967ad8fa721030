package oracle.adfinternal.model.adapter.webservice.resource;

import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 *
 * Defines a resource bundle for the messages used within the
 * Web service data control.
 *
 */
public class WSDCResourceBundle
  extends ListResourceBundle
{
  /**
   * Cached bundle resolved once, on first use, for the JVM default locale at that moment; later
   * changes to the default locale do not change which translations get() returns.
   */
  private static ResourceBundle _instance;

  /**
   * Initializes the reusable resource bundle instance, if it is not yet
   * initialized and returns the bundle.
   *
   * @return the resource bundle instance
   */
  public static final ResourceBundle getBundle()
  {
    // The null check is not synchronized, so two threads starting together may each call
    // ResourceBundle.getBundle; both obtain a bundle for the same base name, and the last
    // assignment wins.
    if (_instance == null)
    {
      // The base name must match this class's fully qualified name so the lookup finds this class
      // and its locale suffixed siblings such as _ar, _cs and _da, falling back to this class when
      // no sibling matches.
      _instance =
        ResourceBundle.getBundle("oracle.adfinternal.model.adapter.webservice.resource.WSDCResourceBundle");
    }
    return _instance;
  }

  /**
   * Returns the translated string for a specified message ID.
   * @return the translated string
   * @param key the corresponding message ID
   */
  public static String get(String key)
  {
    // ResourceBundle.getString throws MissingResourceException for an unknown key and
    // NullPointerException for a null key; a key missing from a locale sibling is looked up in
    // this parent bundle.
    return getBundle().getString(key);
  }

  /**
   * Returns the translated string for a specified message ID.
   * @return the translated string
   * @param key the corresponding message ID
   */
  public static String res(String key)
  {
    // Same lookup as get, under a second name, so callers may use either.
    return get(key);
  }

  /**
   * Returns the translated message for a specified message ID,
   * where the text contains one or more insertion string markers {n},
   * where n is the numeric index of the string to insert from the
   * <code>arguments</code> passed.
   * @return the translated string
   * @param key the corresponding message ID
   * @param arguments the values that correspond to the
   *                  string insertion markers
   */
  public static String format(String key, Object... arguments)
  {
    // The translated text is used as a MessageFormat pattern, so a single quote in a message
    // starts quoted text and must be doubled to appear literally. Example: pattern "Port \"{0}\"
    // is not supported due to the following reason: {1}." with arguments "P1" and "timeout" gives
    // Port "P1" is not supported due to the following reason: timeout.
    return MessageFormat.format(get(key), arguments);
  }

  /**
   * ListResourceBundle reads this array and builds its key lookup from it; every row must be a two
   * element pair of a String key and its message.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Contains the translated messages indexed by the corresponding
   * message IDs.
   */
  static final Object[][] contents =
  {
    // BEGIN Message Catalog Strings
    { "40000",
      "The Web Service call failed due to an internal error. " },


    { "40001",
      "Failed to read the WSDL document at \"{0}\". The WSDL document cannot be found." },

    { "40002",
      "The WSDL document is invalid due to the following reason : {0}." },

    { "40003",
      "Failed to create the metadata due to the following reason: {0}." },

    { "40004",
      "Unable to locate any ports with SOAP bindings in the service description." },

    { "40005",
      "The value for parameter \"{0}\" cannot be null. A valid value must be provided to build the SOAP request message." },

    { "40006", "The Web Service call failed. " +
      "Operation \"{0}\" does not exist in the target Web Service. " },

    { "40007",          "Message send failed. The SOAP request could not be delivered " +
                        "as the service endpoint URL is not reachable." },

    { "40008",          "Encountered an internal error creating the SOAP request for the operation." },

    { "40009",
      "Encountered an internal error processing the SOAP response. " },


    { "40010",
      "The Web Service call failed. The service returned a SOAP fault with " +
      "the message: {0}." },

    { "40011",
      "Failed to model the Data Control structure. Encountered a cyclic " +
      "reference to complex type \"{0}\" in the schema. " },

    { "40012",
      "The Web Service call failed. A connection to the target Web Service could not be created." },

    { "40013",          "Port \"{0}\" is not supported due to the following reason: {1}." },

    { "40014",          "Operation \"{0}\" is not supported due to the following reason: {1}." },

    { "40015",
      "Failed to create the structure for schema element \"{0}\". " +
      "The complex type definition of the element is not supported." },

    { "40016",          "Failed to configure security for port \"{0}\"." },

    { "40017",          "Failed to configure security for operation \"{0}\"." },

    { "40018",          "The Service does not describe any operations to create the data control." },

    { "40019",          "Failed to generate or locate the wsdl file." }

    // END Message Catalog Strings
  };

  // BEGIN unique identifiers for messages

  public static final String MSGID_40000="40000";

  /**
   * Each MSGID constant must equal a key in contents, or lookups through it fail with
   * MissingResourceException.
   */
  public static final String MSGID_40001="40001";
  public static final String MSGID_40002="40002";
  public static final String MSGID_40003="40003";
  public static final String MSGID_40004="40004";
  public static final String MSGID_40005="40005";
  public static final String MSGID_40006="40006";
  public static final String MSGID_40007="40007";
  public static final String MSGID_40008="40008";
  public static final String MSGID_40009="40009";
  public static final String MSGID_40010="40010";
  public static final String MSGID_40011="40011";
  public static final String MSGID_40012="40012";
  public static final String MSGID_40013="40013";
  public static final String MSGID_40014="40014";
  public static final String MSGID_40015="40015";
  public static final String MSGID_40016="40016";
  public static final String MSGID_40017="40017";
  public static final String MSGID_40018="40018";
  public static final String MSGID_40019="40019";

  // END unique identifiers for messages
}
