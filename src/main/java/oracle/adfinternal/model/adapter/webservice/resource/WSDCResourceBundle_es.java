/*
 * Supplies the Spanish texts for twenty numbered web-service messages, keys 40000 to 40019, as a
 * ListResourceBundle that ResourceBundle.getBundle can choose for the es language by the suffix on
 * the class name. The contents table pairs each key with its text, getContents hands that table to
 * the base class for lookup, and the MSGID constants give callers the same key strings to pass to
 * getString.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_es extends ListResourceBundle
{
  /**
   * ResourceBundle.getBundle creates the bundle by reflection through this public no-argument
   * constructor, and it does no work because all texts live in the static table.
   */
  public WSDCResourceBundle_es()
  {
  }

  /**
   * Returns the same static table on every call; ListResourceBundle reads it to build its key
   * lookup, and a null key or text there makes that step throw NullPointerException.
   */
  public Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row holds exactly two elements, the String key and its text; the trailing comma in some
   * rows is allowed by Java array initializers and adds no third element. Slots {0} and {1} are
   * filled by argument index, so formatting 40013 with P and X gives: El puerto "P" no está
   * soportado debido al siguiente motivo: X.
   */
  static final Object[][] contents =
  {
    {    "40000", "Fallo de llamada de servicio Web debido a un error interno. " },
    {    "40001", "Fallo al leer el documento WSDL en \"{0}\". No se ha encontrado el documento WSDL." },
    {    "40002", "El documento WSDL no es válido debido al siguiente motivo: {0}." },
    {    "40003", "Fallo al crear los metadatos debido al siguiente motivo: {0}."},
    {    "40004", "No se ha encontrado ningún puerto con enlaces SOAP en la descripción del servicio."},
    {    "40005", "El valor del parámetro \"{0}\" no puede ser nulo. Se debe proporcionar un valor válido para crear el mensaje de solicitud SOAP."},
    {    "40006", "Fallo de llamada de servicio Web. La operación \"{0}\" no existe en el servicio Web de destino. "},
    {    "40007", "Fallo al enviar el mensaje. No se ha podido entregar la solicitud SOAP porque no se puede acceder a la dirección URL de punto final del servicio."},
    {    "40008", "Se ha encontrado un error interno al crear la solicitud SOAP para la operación."},
    {    "40009", "Se ha encontrado un error interno al procesar la respuesta SOAP. "},
    {    "40010", "Fallo de llamada de servicio Web. El servicio ha devuelto un fallo de SOAP con el mensaje: {0}." },
    {    "40011", "Fallo al modelar la estructura de control de datos. Se ha encontrado una referencia cíclica al tipo complejo \"{0}\" en el esquema. " },
    {    "40012", "Fallo de llamada de servicio Web. No se ha podido crear una conexión al servicio Web de destino."},
    {    "40013", "El puerto \"{0}\" no está soportado debido al siguiente motivo: {1}.", },
    {    "40014", "La operación \"{0}\" no está soportada debido al siguiente motivo: {1}.", },
    {    "40015", "Fallo al crear la estructura para el elemento de esquema \"{0}\". La definición de tipo complejo del elemento no está soportada.", },
    {    "40016", "Fallo al configurar la seguridad para el puerto \"{0}\"." },
    {    "40017", "Fallo al configurar la seguridad para la operación \"{0}\"." },
    {    "40018", "El servicio no describe ninguna operación para crear el control de datos." },
    {    "40019", "Fallo al generar o ubicar el archivo wsdl." }
  };

  /**
   * Each constant equals the key of the row with the same number, so getString(MSGID_40005)
   * returns the 40005 text.
   */
  public static final String MSGID_40000 = "40000";
  public static final String MSGID_40001 = "40001";
  public static final String MSGID_40002 = "40002";
  public static final String MSGID_40003 = "40003";
  public static final String MSGID_40004 = "40004";
  public static final String MSGID_40005 = "40005";
  public static final String MSGID_40006 = "40006";
  public static final String MSGID_40007 = "40007";
  public static final String MSGID_40008 = "40008";
  public static final String MSGID_40009 = "40009";
  public static final String MSGID_40010 = "40010";
  public static final String MSGID_40011 = "40011";
  public static final String MSGID_40012 = "40012";
  public static final String MSGID_40013 = "40013";
  public static final String MSGID_40014 = "40014";
  public static final String MSGID_40015 = "40015";
  public static final String MSGID_40016 = "40016";
  public static final String MSGID_40017 = "40017";
  public static final String MSGID_40018 = "40018";
  public static final String MSGID_40019 = "40019";
}
