/*
 * Supplies Spanish text for URL connection errors as a ListResourceBundle: each error has a base
 * key whose value is the message, plus six derived keys, each made by appending a suffix, holding
 * its message ID, cause, action, category, type and a documented flag. The key constants let
 * callers and the table below use identical strings. getContents hands the two-column table to the
 * ResourceBundle machinery, which turns it into a map on first use. A first row pairs a
 * logging-related key with the value "true" as a flag for message-ID suffix handling.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Spanish resource bundle of the URL connection messages.
 */
public class URLConnectionResourceBundle_es extends ListResourceBundle {

  /**
   * Called by ListResourceBundle when the bundle is first searched; it copies each pair into an
   * internal map, so a repeated key keeps the last value, and a null key or value makes that load
   * fail with NullPointerException.
   */
  @Override
  public Object[][] getContents() {
    // The same static array is returned on every call, not a copy.
    return contents;
  }

  /**
   * Key of the first table row; its value is the string "true", not a Boolean, so whoever reads
   * this entry gets text to compare or parse.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";
  /**
   * Base key of an error: looked up alone it yields the user-facing message, and every derived key
   * below is this string plus a dot and an uppercase suffix. For example, ERR_OPEN plus ".MSGID"
   * gives "ERR_OPEN.MSGID", which the table maps to "JBO-80000".
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  /**
   * Each derived key is a concatenation of constant strings, so it is a compile-time constant that
   * the compiler inlines into callers; after a base key's text changes, callers must be recompiled
   * or they keep looking up the old string.
   */
  public static final String ERR_OPEN_MSGID = ERR_OPEN + ".MSGID";
  public static final String ERR_OPEN_CAUSE = ERR_OPEN + ".CAUSE";
  public static final String ERR_OPEN_ACTION = ERR_OPEN + ".ACTION";
  public static final String ERR_OPEN_CATEGORY = ERR_OPEN + ".CATEGORY";
  /**
   * TYPE values are ERROR for most errors; only ERR_PROVIDER and ERR_INV_DESC map to
   * INCIDENT_ERROR.
   */
  public static final String ERR_OPEN_TYPE = ERR_OPEN + ".TYPE";
  public static final String ERR_OPEN_DOCUMENTED = ERR_OPEN + ".DOCUMENTED";
  /**
   * Message IDs follow declaration order: ERR_OPEN is JBO-80000, each following error adds one,
   * and ERR_NO_PROXY_SUPPORT ends at JBO-80008. The IDs are literals in the table, not computed
   * from position.
   */
  public static final String ERR_CLOSE = "ERR_CLOSE";
  public static final String ERR_CLOSE_MSGID = ERR_CLOSE + ".MSGID";
  public static final String ERR_CLOSE_CAUSE = ERR_CLOSE + ".CAUSE";
  public static final String ERR_CLOSE_ACTION = ERR_CLOSE + ".ACTION";
  public static final String ERR_CLOSE_CATEGORY = ERR_CLOSE + ".CATEGORY";
  public static final String ERR_CLOSE_TYPE = ERR_CLOSE + ".TYPE";
  public static final String ERR_CLOSE_DOCUMENTED = ERR_CLOSE + ".DOCUMENTED";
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
   * The ERR_PROVIDER message contains the placeholder {0}, which a caller formatting it with
   * MessageFormat-style substitution replaces with its first argument.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  public static final String ERR_PROVIDER_MSGID = ERR_PROVIDER + ".MSGID";
  public static final String ERR_PROVIDER_CAUSE = ERR_PROVIDER + ".CAUSE";
  public static final String ERR_PROVIDER_ACTION = ERR_PROVIDER + ".ACTION";
  public static final String ERR_PROVIDER_CATEGORY = ERR_PROVIDER + ".CATEGORY";
  public static final String ERR_PROVIDER_TYPE = ERR_PROVIDER + ".TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED = ERR_PROVIDER + ".DOCUMENTED";
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID = ERR_INV_DESC + ".MSGID";
  public static final String ERR_INV_DESC_CAUSE = ERR_INV_DESC + ".CAUSE";
  public static final String ERR_INV_DESC_ACTION = ERR_INV_DESC + ".ACTION";
  public static final String ERR_INV_DESC_CATEGORY = ERR_INV_DESC + ".CATEGORY";
  public static final String ERR_INV_DESC_TYPE = ERR_INV_DESC + ".TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED = ERR_INV_DESC + ".DOCUMENTED";
  /**
   * The message, cause and action of this error carry no placeholders, so a lookup can use the
   * text as is without formatting arguments.
   */
  public static final String ERR_NO_URL = "ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID = ERR_NO_URL + ".MSGID";
  public static final String ERR_NO_URL_CAUSE = ERR_NO_URL + ".CAUSE";
  public static final String ERR_NO_URL_ACTION = ERR_NO_URL + ".ACTION";
  public static final String ERR_NO_URL_CATEGORY = ERR_NO_URL + ".CATEGORY";
  public static final String ERR_NO_URL_TYPE = ERR_NO_URL + ".TYPE";
  public static final String ERR_NO_URL_DOCUMENTED = ERR_NO_URL + ".DOCUMENTED";
  /**
   * Its message also holds {0}, the only other placeholder in the table; the CAUSE and ACTION
   * texts of every error have none.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = ERR_RESOURCE_UNAVAILABLE + ".MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = ERR_RESOURCE_UNAVAILABLE + ".CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = ERR_RESOURCE_UNAVAILABLE + ".ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = ERR_RESOURCE_UNAVAILABLE + ".CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = ERR_RESOURCE_UNAVAILABLE + ".TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = ERR_RESOURCE_UNAVAILABLE + ".DOCUMENTED";
  /**
   * If any text of this error is passed through java.text.MessageFormat, the single quotes around
   * file act as quoting characters and do not appear in the output.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  public static final String ERR_NO_PROXY_SUPPORT_MSGID = ERR_NO_PROXY_SUPPORT + ".MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE = ERR_NO_PROXY_SUPPORT + ".CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION = ERR_NO_PROXY_SUPPORT + ".ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = ERR_NO_PROXY_SUPPORT + ".CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE = ERR_NO_PROXY_SUPPORT + ".TYPE";
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = ERR_NO_PROXY_SUPPORT + ".DOCUMENTED";

  /**
   * Two-column rows of key and Spanish value, package-private so classes in this package can read
   * it directly. Every value is a String, including the flag and the "Sí" documented markers, and
   * CATEGORY is "Otro" for every error. Keys absent here are resolved through the parent bundle
   * chosen by ResourceBundle's locale fallback.
   */
  static final Object[][] contents = 
  {   
    {ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE, "true"}, // flag for MessageIdSuffixResourceBundle

    {ERR_OPEN, "La conexión ya está abierta. "},
    {ERR_OPEN_MSGID, "JBO-80000"},
    {ERR_OPEN_CAUSE, "Se ha intentado realizar una operación de apertura en una conexión de URL que ya está abierta y en estado activo. "},
    {ERR_OPEN_ACTION, "Asegúrese de que se ha llamado a una operación de cierre antes de llamar a la operación de apertura en la conexión. "},
    {ERR_OPEN_CATEGORY, "Otro"},
    {ERR_OPEN_TYPE, "ERROR"},
    {ERR_OPEN_DOCUMENTED, "Sí"},
    {ERR_CLOSE, "La conexión no está abierta."},
    {ERR_CLOSE_MSGID, "JBO-80001"},
    {ERR_CLOSE_CAUSE, "Se ha intentado realizar una interacción con la dirección URL sin abrir la conexión. "},
    {ERR_CLOSE_ACTION, "Asegúrese de que se ha abierto la conexión y que está activa antes de iniciar una interacción con la dirección URL."},
    {ERR_CLOSE_CATEGORY, "Otro"},
    {ERR_CLOSE_TYPE, "ERROR"},
    {ERR_CLOSE_DOCUMENTED, "Sí"},
    {ERR_DESC, "No se puede crear la descripción de la conexión."},
    {ERR_DESC_MSGID, "JBO-80002"},
    {ERR_DESC_CAUSE, "Se ha producido un error interno al crear el fragmento de metadatos para la conexión de URL. "},
    {ERR_DESC_ACTION, "Compruebe si se han proporcionado los detalles necesarios para crear una conexión de URL nueva. "},
    {ERR_DESC_CATEGORY, "Otro"},
    {ERR_DESC_TYPE, "ERROR"},
    {ERR_DESC_DOCUMENTED, "Sí"},
    {ERR_RELEASED, "La operación no es válida. La conexión ya se ha liberado en el pool."},
    {ERR_RELEASED_MSGID, "JBO-80003"},
    {ERR_RELEASED_CAUSE, "Se ha intentado realizar una operación en una conexión que ya se había liberado en el pool. "},
    {ERR_RELEASED_ACTION, "Obtenga una nueva referencia activa a la conexión del contexto de conexiones. "},
    {ERR_RELEASED_CATEGORY, "Otro"},
    {ERR_RELEASED_TYPE, "ERROR"},
    {ERR_RELEASED_DOCUMENTED, "Sí"},
    {ERR_PROVIDER, "No se puede inicializar el proveedor de autenticación \"{0}\"."},
    {ERR_PROVIDER_MSGID, "JBO-80004"},
    {ERR_PROVIDER_CAUSE, "Los metadatos que describen al proveedor de autenticación están corruptos o no se ha podido cargar la clase registrada en los metadatos para la autenticación. "},
    {ERR_PROVIDER_ACTION, "Asegúrese de que la clase está disponible en la ruta de acceso de clase de la aplicación. Si no se pueden recuperar los metadatos corruptos, póngase en contacto con los Servicios de Soporte Oracle. "},
    {ERR_PROVIDER_CATEGORY, "Otro"},
    {ERR_PROVIDER_TYPE, "INCIDENT_ERROR"},
    {ERR_PROVIDER_DOCUMENTED, "Sí"},
    {ERR_INV_DESC, "No se ha podido crear la conexión. Los metadatos de conexión no son válidos."},
    {ERR_INV_DESC_MSGID, "JBO-80005"},
    {ERR_INV_DESC_CAUSE, "Puede que los metadatos de conexión del repositorio estén corruptos debido a una edición externa. "},
    {ERR_INV_DESC_ACTION, "Póngase en contacto con los Servicios de Soporte Oracle para recuperar los metadatos corruptos. "},
    {ERR_INV_DESC_CATEGORY, "Otro"},
    {ERR_INV_DESC_TYPE, "INCIDENT_ERROR"},
    {ERR_INV_DESC_DOCUMENTED, "Sí"},
    {ERR_NO_URL, "No se ha podido crear la instancia de conexión. No se ha proporcionado el punto final del recurso. "},
    {ERR_NO_URL_MSGID, "JBO-80006"},
    {ERR_NO_URL_CAUSE, "No se ha podido crear una conexión de URL porque no se ha proporcionado el URI o la dirección URL al punto final del recurso. "},
    {ERR_NO_URL_ACTION, "Proporcione un URI o una dirección URL válidos para crear la conexión."},
    {ERR_NO_URL_CATEGORY, "Otro"},
    {ERR_NO_URL_TYPE, "ERROR"},
    {ERR_NO_URL_DOCUMENTED, "Sí"},
    {ERR_RESOURCE_UNAVAILABLE, "Fallo al abrir la conexión. No existe el punto final del recurso \"{0}\"."}, 
    {ERR_RESOURCE_UNAVAILABLE_MSGID, "JBO-80007"},
    {ERR_RESOURCE_UNAVAILABLE_CAUSE, "No se ha podido acceder al recurso de URL después de crear la conexión. Si la conexión describe un recurso de URL HTTP fuera de un firewall, puede que los valores de proxy no se hayan configurado correctamente para acceder a la dirección URL."}, 
    {ERR_RESOURCE_UNAVAILABLE_ACTION, "Asegúrese de que la dirección URL está activa y que se puede acceder a ella. Si la conexión describe una dirección URL HTTP fuera de un firewall, verifique que se hayan configurado los valores de proxy correctos."}, 
    {ERR_RESOURCE_UNAVAILABLE_CATEGORY, "Otro"}, 
    {ERR_RESOURCE_UNAVAILABLE_TYPE, "ERROR"}, 
    {ERR_RESOURCE_UNAVAILABLE_DOCUMENTED, "Sí"},
    {ERR_NO_PROXY_SUPPORT, "El proxy no está soportado para el protocolo de conexión."},
    {ERR_NO_PROXY_SUPPORT_MSGID, "JBO-80008"},
    {ERR_NO_PROXY_SUPPORT_CAUSE, "Se ha intentado configurar la información de proxy para un protocolo de conexión 'file'."},
    {ERR_NO_PROXY_SUPPORT_ACTION, "La configuración de proxy no está soportada para un protocolo de conexión 'file'. Elimine la configuración de proxy realizada para esta conexión."},
    {ERR_NO_PROXY_SUPPORT_CATEGORY, "Otro"},
    {ERR_NO_PROXY_SUPPORT_TYPE, "ERROR"},
    {ERR_NO_PROXY_SUPPORT_DOCUMENTED, "Sí"}
  };
}
