/*
 * Holds the Spanish messages of the URL data control in a ListResourceBundle keyed by string.
 * ResourceBundle.getBundle picks this class for locales that resolve to the _es suffix, and its
 * rows come from getContents. The key constants at the end mirror the keys used in contents, in
 * the same order, so a caller can pass a constant instead of a raw key.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_es extends ListResourceBundle {
    /**
     * Left public and argument-free because ResourceBundle creates class bundles by reflection
     * through such a constructor.
     */
    public URLMessageArb_es() {
        super();
    }

    /**
     * Returns the same static contents array on every call, and ListResourceBundle builds its
     * lookup from it.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row pairs a key with its Spanish text, and 50000 to 50008 are the numeric message ids.
     * Message 50001 wraps its {0} marker in escaped double quotes, while 50004 puts its marker in
     * square brackets.
     */
    static final Object[][] contents = {
        {  "50000",
            "Fallo al crear la estructura para el control de datos de la dirección URL. No se ha podido crear una conexión al origen de la dirección URL."
        },

        {  "50001", "Fallo al abrir el origen: \"{0}\"." },

        {  "50002",
            "No se ha podido abrir el origen antes del timeout." },

        {  "50003",
            "La ubicación para el origen no es una dirección URL válida: {0}." },

        {  "50004", "Fallo al acceder a la dirección URL [{0}]." },

        {  "50005", "Fallo al cargar la definición de origen para el control de datos de la direccuón URL." },

        {  "50006",
            "Fallo de llamada al control de datos de la dirección URL. No se ha podido crear una conexión al origen de la dirección URL."
        },

        {  "50007", "Los datos de entrada no son válidos o no están disponibles para el método HTTP PUT" },

        {  "50008", "Fallo al crear el flujo de JSON desde MAP. " },

        {  "HTTP_METHOD_INVALID_ON_URL",
            "El servidor no soporta HTTP {0} en la URL especificada." },

        {  "URL_TESTERROR", "Error recibido:" },

        {  "AUTHENTICATION_REQUIRED",
            "Autenticación necesaria." },

        { "SOURCE_NOT_FOUND",
            "No se ha encontrado el origen." },

        {  "URL_TESTSUCCESS",
            "Conexión de URL Correcta." },

        {  "REST_TESTSUCCESS", "Conexión de REST Correcta." },

        {  "CONNECTION_INVALID_MESSAGE",
            "Fallo al acceder al origen de datos." },

        {  "TEST_URLCONN_INVALID",
            "Fallo al establecer una conexión de URL. Asegúrese de que puede establecerse una conexión de URL válida." },

        { "AUTH_TYPE_BASIC", "Básico" },

        { "AUTH_TYPE_DIGEST", "Resumen" },

        {  "PARAM_NAME_DUPLICATE",
            "El método {0} tiene un parámetro duplicado {1}" }};
    /**
     * Numeric ids 50000 to 50008 in string form, matching the first nine keys of contents.
     */
    public static final String MSGID_50000 = "50000";
    public static final String MSGID_50001 = "50001";
    public static final String MSGID_50002 = "50002";
    public static final String MSGID_50003 = "50003";
    public static final String MSGID_50004 = "50004";
    public static final String MSGID_50005 = "50005";
    public static final String MSGID_50006 = "50006";
    public static final String MSGID_50007 = "50007";
    public static final String MSGID_50008 = "50008";
    /**
     * Named keys for the status texts, the connection test results, the two authentication type
     * labels and the duplicate parameter message, each equal to its key in contents.
     */
    public static final String HTTP_METHOD_INVALID_ON_URL =
        "HTTP_METHOD_INVALID_ON_URL";
    public static final String URL_TESTERROR = "URL_TESTERROR";
    public static final String AUTHENTICATION_REQUIRED =
        "AUTHENTICATION_REQUIRED";
    public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";
    public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";
    public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";
    public static final String CONNECTION_INVALID_MESSAGE =
        "CONNECTION_INVALID_MESSAGE";
    public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";
    public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
    public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
