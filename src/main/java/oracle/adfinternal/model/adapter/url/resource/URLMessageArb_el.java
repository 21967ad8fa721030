/*
 * Supplies Greek text for the URL data control messages as a java.util.ListResourceBundle that
 * maps each string key to its message. ResourceBundle.getBundle loads this class when the
 * requested locale resolves to the _el suffix. The bundle then calls getContents to build its key
 * lookup. The public key constants below hold the same strings as the keys in contents, so callers
 * can ask for a message without spelling the key by hand.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_el extends ListResourceBundle {
    /**
     * ResourceBundle.getBundle creates class-based bundles through a public no-argument
     * constructor, so this one must stay public and take no arguments.
     */
    public URLMessageArb_el() {
        super();
    }

    /**
     * Returns the shared static array itself rather than a copy, and ListResourceBundle reads it
     * to fill its own key table.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row pairs a key with a message. The keys are the numeric message ids and the named keys
     * further down. Markers such as {0} and {1} are kept as literal text for the caller to fill
     * in.
     */
    static final Object[][] contents = {
        {  "50000",
            "Αποτυχία δημιουργίας της δομής για το στοιχείο ελέγχου δεδομένων διεύθυνσης τοποθεσίας. Δεν ήταν δυνατή η δημιουργία της προέλευσης της διεύθυνσης τοποθεσίας."
        },

        {  "50001", "Απέτυχε το άνοιγμα της προέλευσης: \"{0}\"." },

        {  "50002", "Δεν είναι δυνατό το άνοιγμα της προέλευσης πριν τη λήξη του διαθέσιμου χρόνου." },

        {  "50003",
            "Η τοποθεσία για την προέλευση δεν είναι έγκυρη διεύθυνση τοποθεσίας: {0}." },

        {  "50004", "Απέτυχε η πρόσβαση στη διεύθυνση τοποθεσίας [{0}]." },

        {  "50005", "Απέτυχε η φόρτωση του ορισμού προέλευσης για το στοιχείο ελέγχου δεδομένων της διεύθυνσης τοποθεσίας." },

        {  "50006",
            "Απέτυχε η κλήση στο στοιχείο ελέγχου δεδομένων της διεύθυνσης τοποθεσίας. Δεν ήταν δυνατή η δημιουργία σύνδεσης με την προέλευση της διεύθυνσης τοποθεσίας."
        },

        {  "50007",
            "Τα δεδομένα εισόδου δεν είναι έγκυρα/διαθέσιμα για τη μέθοδο HTTP PUT"
        },

        {  "50008", "Απέτυχε η δημιουργία ροής JSON από το MAP. " },

        {  "HTTP_METHOD_INVALID_ON_URL",
            "Ο server δεν υποστηρίζει HTTP {0} στη διεύθυνση τοποθεσίας που καθορίστηκε." },

        {  "URL_TESTERROR", "Σφάλμα που λήφθηκε:" },

        {  "AUTHENTICATION_REQUIRED",
            "Απαιτείται έλεγχος ταυτότητας." },

        { "SOURCE_NOT_FOUND", "Δεν βρέθηκε η προέλευση." },

        {  "URL_TESTSUCCESS",
            "Η σύνδεση της διεύθυνσης τοποθεσίας ήταν επιτυχής." },

        {  "REST_TESTSUCCESS", "Η σύνδεση REST ολοκληρώθηκε με επιτυχία." },

        {  "CONNECTION_INVALID_MESSAGE",
            "Απέτυχε η πρόσβαση στην προέλευση δεδομένων." },

        {  "TEST_URLCONN_INVALID",
            "Απέτυχε η αποκατάσταση μιας σύνδεσης στη διεύθυνση τοποθεσίας. Βεβαιωθείτε ότι μπορεί να αποκατασταθεί μια έγκυρη σύνδεση διεύθυνσης τοποθεσίας." },

        { "AUTH_TYPE_BASIC", "Basic" },

        { "AUTH_TYPE_DIGEST", "Digest" },

        {  "PARAM_NAME_DUPLICATE",
            "Η μέθοδος {0} έχει διπλότυπη παράμετρο {1}" }};
    /**
     * Every constant repeats a key from contents exactly. If one is renamed without the other,
     * getString on that key throws MissingResourceException.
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
