/*
 * Provides Norwegian message texts for the URL adapter through java.util.ListResourceBundle. The
 * standard bundle code calls getContents and reads a static table of twenty rows. The public
 * constants after it spell out the same twenty keys. No field is written after the class is
 * initialised.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

/**
 * Chosen by ResourceBundle.getBundle for a Norwegian locale because of the _no suffix; keys not
 * found here fall back to parent bundles.
 */
public class URLMessageArb_no extends ListResourceBundle {
    /**
     * Kept public and argument-free so the bundle loader can create the class reflectively.
     */
    public URLMessageArb_no() {
    }

    /**
     * Hands back the static array directly; callers that modify it would change the texts for all
     * lookups.
     */
    public Object[][] getContents() {
        return this.contents;
    }

    /**
     * Rows pair a key with a pattern; with java.text.MessageFormat, key 50003 and argument "x"
     * yields "Plasseringen for kilden er ikke en gyldig URL-adresse: x.".
     */
    static final Object[][] contents = new Object[][]{{"50000", "Kan ikke opprette en struktur for URL-datakontrollen. Kan ikke opprette en tilkobling til URL-kilden."}, {"50001", "Kan ikke åpne kilden: {0}."}, {"50002", "Kan ikke åpne kilden før tidsavbrudd."}, {"50003", "Plasseringen for kilden er ikke en gyldig URL-adresse: {0}."}, {"50004", "Får ikke tilgang til URL-adressen [{0}]."}, {"50005", "Kan ikke laste kildedefinisjonen for URL-datakontrollen."}, {"50006", "Kallet til URL-datakontrollen mislyktes. Kan ikke opprette en tilkobling til URL-kilden."}, {"50007", "Inndataene er ugyldige / ikke tilgjengelige for metoden HTTP PUT"}, {"50008", "Kan ikke opprette JSON-strømmen fra MAP. "}, {"HTTP_METHOD_INVALID_ON_URL", "Tjeneren støtter ikke HTTP {0} på den angitte URL-adressen."}, {"URL_TESTERROR", "Mottatt feil:"}, {"AUTHENTICATION_REQUIRED", "Autentisering er nødvendig."}, {"SOURCE_NOT_FOUND", "Finner ikke kilden."}, {"URL_TESTSUCCESS", "URL-tilkoblingen var vellykket."}, {"REST_TESTSUCCESS", "REST-tilkoblingen var vellykket."}, {"CONNECTION_INVALID_MESSAGE", "Får ikke tilgang til datakilden."}, {"TEST_URLCONN_INVALID", "Kan ikke opprette en URL-tilkobling. Kontroller at en gyldig URL-tilkobling kan opprettes."}, {"AUTH_TYPE_BASIC", "Grunnleggende"}, {"AUTH_TYPE_DIGEST", "Sammendrag"}, {"PARAM_NAME_DUPLICATE", "Metoden {0} har en duplisert parameter: {1}"}};
    /**
     * The nine numeric keys come first; each constant's value equals one key in contents, so
     * renaming either side alone breaks the lookup.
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
     * The remaining eleven constants name the text keys, completing the twenty rows of contents.
     */
    public static final String HTTP_METHOD_INVALID_ON_URL = "HTTP_METHOD_INVALID_ON_URL";
    public static final String URL_TESTERROR = "URL_TESTERROR";
    public static final String AUTHENTICATION_REQUIRED = "AUTHENTICATION_REQUIRED";
    public static final String SOURCE_NOT_FOUND = "SOURCE_NOT_FOUND";
    public static final String URL_TESTSUCCESS = "URL_TESTSUCCESS";
    public static final String REST_TESTSUCCESS = "REST_TESTSUCCESS";
    public static final String CONNECTION_INVALID_MESSAGE = "CONNECTION_INVALID_MESSAGE";
    public static final String TEST_URLCONN_INVALID = "TEST_URLCONN_INVALID";
    /**
     * The two AUTH_TYPE entries hold plain labels with no placeholders.
     */
    public static final String AUTH_TYPE_BASIC = "AUTH_TYPE_BASIC";
    public static final String AUTH_TYPE_DIGEST = "AUTH_TYPE_DIGEST";
    public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
}
