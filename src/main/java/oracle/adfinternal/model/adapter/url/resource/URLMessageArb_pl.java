/*
 * Holds the Polish texts of the URL adapter's messages in a java.util.ListResourceBundle. The
 * bundle machinery reads the static contents table through getContents, and the string constants
 * list each of its twenty keys. Several patterns wrap the argument in escaped double quotes, so
 * the quotes appear in the output. Nothing is mutated after class initialisation.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * The _pl suffix lets ResourceBundle.getBundle pick this class for a Polish locale, with lookups
 * for unlisted keys passed to parent bundles.
 */
public class URLMessageArb_pl extends ListResourceBundle {
    /**
     * The loader needs this public no-argument constructor to instantiate the bundle.
     */
    public URLMessageArb_pl() {
    }

    /**
     * Exposes the static table without copying it; ListResourceBundle builds its key map from
     * these rows.
     */
    public Object[][] getContents() {
        return this.contents;
    }

    /**
     * The \" escapes become literal double quotes, which java.text.MessageFormat leaves as they
     * are (only single quotes are special), so PARAM_NAME_DUPLICATE with "get" and "id" renders as
     * Metoda "get" ma zduplikowany parametr "id".
     */
    static final Object[][] contents = new Object[][]{{"50000", "Nie udało się utworzyć struktury dla formantu danych z URL. Nie można utworzyć połączenia ze źródłowym URL."}, {"50001", "Nie udało się otworzyć źródła: \"{0}\"."}, {"50002", "Nie można otworzyć źródła przed upływem limitu czasu."}, {"50003", "Lokalizacja źródła nie jest określona poprawnym adresem URL: {0}."}, {"50004", "Nie udało się uzyskać dostępu do URL [{0}]."}, {"50005", "Nie udało się załadować definicji źródła dla formantu danych spod adresu URL."}, {"50006", "Nie udało się wywołać formantu danych z URL. Nie można było utworzyć połączenia że źródłem URL."}, {"50007", "Dane wejściowe są niepoprawne lub niedostępne dla metody HTTP PUT"}, {"50008", "Nie udało się utworzyć strumienia JSON z MAP. "}, {"HTTP_METHOD_INVALID_ON_URL", "Serwer nie obsługuje HTTP {0} w podanym adresie URL."}, {"URL_TESTERROR", "Otrzymano błąd:"}, {"AUTHENTICATION_REQUIRED", "Identyfikacja jest wymagana."}, {"SOURCE_NOT_FOUND", "Nie znaleziono źródła."}, {"URL_TESTSUCCESS", "Pomyślnie połączono z adresem URL."}, {"REST_TESTSUCCESS", "Pomyślne połączenie REST."}, {"CONNECTION_INVALID_MESSAGE", "Nie udało się uzyskać dostępu do źródła danych."}, {"TEST_URLCONN_INVALID", "Nie udało się ustanowić połączenia z adresem URL. Proszę spowodować, aby było możliwe nawiązanie połączenia z poprawnym adresem URL."}, {"AUTH_TYPE_BASIC", "Podstawowa"}, {"AUTH_TYPE_DIGEST", "Typu \"Digest\""}, {"PARAM_NAME_DUPLICATE", "Metoda \"{0}\" ma zduplikowany parametr \"{1}\""}};
    /**
     * Each constant equals one key of contents; an unknown key reaching getString raises
     * MissingResourceException.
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
     * Last of the twenty keys; a new message needs both a contents row and, if callers use
     * constants, a matching field.
     */
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
