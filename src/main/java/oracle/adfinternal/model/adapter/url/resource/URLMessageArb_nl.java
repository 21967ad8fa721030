/*
 * Supplies Dutch texts for the URL adapter's messages as a java.util.ListResourceBundle.
 * getContents hands the bundle machinery one fixed table of twenty key and text pairs. The public
 * string constants repeat those same twenty keys. The table is static, so every instance shares it
 * and nothing changes after class loading.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * The _nl suffix follows the ResourceBundle naming rule, so asking for this base name with a Dutch
 * locale resolves here, and a key absent from this table is looked up in the parent bundle chain.
 */
public class URLMessageArb_nl extends ListResourceBundle {
    /**
     * ResourceBundle.getBundle instantiates bundle classes through a public no-argument
     * constructor, so this one has to remain.
     */
    public URLMessageArb_nl() {
    }

    /**
     * Returns the shared static array itself, not a copy; ListResourceBundle reads it once to
     * build its lookup map.
     */
    public Object[][] getContents() {
        return this.contents;
    }

    /**
     * Each row is a key and a pattern, and keys must stay unique because the lookup map keeps one
     * value per key; if formatted with java.text.MessageFormat, key 50001 with argument "a.xml"
     * gives "De bron kan niet worden geopend: a.xml.".
     */
    static final Object[][] contents = new Object[][]{{"50000", "Het aanmaken van de structuur voor het URL-gegevensbesturingselement is mislukt. Er kan geen verbinding met de URL-bron worden aangemaakt."}, {"50001", "De bron kan niet worden geopend: {0}."}, {"50002", "De bron kon niet worden geopend voordat er een time-out optrad."}, {"50003", "De locatie van de bron is geen geldige URL: {0}."}, {"50004", "Geen toegang tot de URL [{0}]"}, {"50005", "De brondefinitie voor het URL-gegevensbesturingselement kan niet worden geladen."}, {"50006", "Het URL-gegevensbesturingselement kan niet worden aangeroepen. Er kan geen verbinding met de URL-bron worden aangemaakt."}, {"50007", "De invoergegevens zijn ongeldig/niet beschikbaar voor HTTP PUT-methode."}, {"50008", "Het aanmaken van de JSON-stream vanuit MAP is mislukt. "}, {"HTTP_METHOD_INVALID_ON_URL", "HTTP {0} in de opgegeven URL wordt niet door de server ondersteund."}, {"URL_TESTERROR", "Ontvangen fout:"}, {"AUTHENTICATION_REQUIRED", "Verificatie is verplicht."}, {"SOURCE_NOT_FOUND", "De bron is niet gevonden."}, {"URL_TESTSUCCESS", "URL-verbinding is tot stand gebracht."}, {"REST_TESTSUCCESS", "REST-verbinding is tot stand gebracht."}, {"CONNECTION_INVALID_MESSAGE", "Kan gegevensbron niet openen."}, {"TEST_URLCONN_INVALID", "Het tot stand brengen van een URL-verbinding is mislukt. Zorg dat er een geldige URL-verbinding tot stand kan worden gebracht."}, {"AUTH_TYPE_BASIC", "Eenvoudig"}, {"AUTH_TYPE_DIGEST", "Overzicht"}, {"PARAM_NAME_DUPLICATE", "Methode {0} heeft dubbele parameter {1}."}};
    /**
     * Every constant from here on holds the key of exactly one contents row, and getString throws
     * MissingResourceException for a key that no bundle in the chain has.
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
    public static final String HTTP_METHOD_INVALID_ON_URL = "HTTP_METHOD_INVALID_ON_URL";
    public static final String URL_TESTERROR = "URL_TESTERROR";
    public static final String AUTHENTICATION_REQUIRED = "AUTHENTICATION_REQUIRED";
    public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";
    public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";
    public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";
    public static final String CONNECTION_INVALID_MESSAGE = "CONNECTION_INVALID_MESSAGE";
    public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";
    public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
    public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
    /**
     * Its text takes two arguments: {0} is the method and {1} the repeated parameter.
     */
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
