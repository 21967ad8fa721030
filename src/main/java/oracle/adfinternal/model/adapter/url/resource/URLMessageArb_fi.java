/*
 * Gives Finnish wording for the URL data control messages through a ListResourceBundle whose
 * getContents returns pairs of key and text. ResourceBundle.getBundle chooses this class for
 * locales that resolve to the _fi suffix. Keys are looked up by exact string, and the constants
 * below carry those same strings so code can refer to them by name.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_fi extends ListResourceBundle {
    /**
     * Must stay a public no-argument constructor so that ResourceBundle can create the bundle by
     * reflection.
     */
    public URLMessageArb_fi() {
        super();
    }

    /**
     * Exposes the static contents array directly, without making a copy.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row pairs a key with its Finnish text, and {0} and {1} stay literal for the caller to
     * substitute. Unlike the Greek and Spanish bundles, message 50001 here has no quotes around
     * its marker.
     */
    static final Object[][] contents = {
        {  "50000",
            "URL-tieto-ohjaimen rakenteen luonti epäonnistui. URL-lähteeseen ei voitu luoda yhteyttä."
        },

        {  "50001", "Lähteen avaus epäonnistui: {0}." },

        {  "50002", "Lähdettä ei voitu avata ennen aikakatkaisua." },

        {  "50003",
            "Lähteen sijainti ei ole sallittu URL-osoite: {0}." },

        {  "50004", "URL-osoitteen [{0}] käyttö epäonnistui." },

        {  "50005", "URL-tieto-ohjaimen lähdemäärityksen lataus epäonnistui." },

        {  "50006",
            "URL-tieto-ohjaimen kutsu epäonnistui. URL-lähteeseen ei voitu luoda yhteyttä."
        },

        {  "50007", "Syötedata on virheellinen tai sitä ei ole saatavilla HTTP PUT -menetelmälle" },

        {  "50008", "JSON-virran luonti kohteesta MAP epäonnistui. " },

        {  "HTTP_METHOD_INVALID_ON_URL",
            "Palvelin ei tue määritetyn URL-osoitteen kohtaa HTTP {0}." },

        {  "URL_TESTERROR", "Vastaanotettu virhe:" },

        {  "AUTHENTICATION_REQUIRED",
            "Todentaminen vaaditaan." },

        { "SOURCE_NOT_FOUND",
            "Lähdettä ei löydy." },

        {  "URL_TESTSUCCESS",
            "URL-yhteys onnistui." },

        {  "REST_TESTSUCCESS", "REST-yhteyden muodostus onnistui." },

        {  "CONNECTION_INVALID_MESSAGE",
            "Tietolähteen käyttö epäonnistui." },

        {  "TEST_URLCONN_INVALID",
            "URL-yhteyttä ei voitu muodostaa. Varmista, että sallittu URL-yhteys voidaan muodostaa." },

        { "AUTH_TYPE_BASIC", "Perus" },

        { "AUTH_TYPE_DIGEST", "Valikoima" },

        {  "PARAM_NAME_DUPLICATE",
            "Menetelmällä {0} on toistuva parametri {1}" }};
    /**
     * String forms of the numeric ids 50000 to 50008, each equal to a key in contents. A mismatch
     * makes getString on that key throw MissingResourceException.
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
     * Named keys, one for each remaining row of contents. They end with the key for the duplicate
     * parameter message, which takes a method name and a parameter name.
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
