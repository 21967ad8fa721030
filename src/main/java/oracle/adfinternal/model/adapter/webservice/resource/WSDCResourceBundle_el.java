/*
 * Supplies the Greek-language texts for web service data control messages as a Java list resource
 * bundle. Each message is keyed by a five-digit numeric string, and the public MSGID constants
 * repeat those keys so callers can name them without literals. Lookups go through the standard
 * ResourceBundle machinery, which reads the table returned by getContents.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * The _el suffix is what lets ResourceBundle.getBundle select this class for a Greek locale, so
 * renaming it breaks that lookup.
 */
public class WSDCResourceBundle_el extends ListResourceBundle {

    /**
     * Each row is a key/value pair, and the key must match a MSGID constant below. Placeholders
     * such as {0} and {1} are filled by the caller's formatting, so a row's argument count must
     * stay the same in every language's bundle.
     */
    static final Object[][] contents = {
       {"40000", "Απέτυχε η κλήση στην υπηρεσία web λόγω εσωτερικού σφάλματος. "}, 
       {"40001", "Απέτυχε η ανάγνωση του εγγράφου WSDL στο \"{0}\". Το έγγραφο WSDL δεν μπορεί να βρεθεί."}, 
       {"40002", "Το έγγραφο WSDL δεν είναι αποδεκτό λόγω της ακόλουθης αιτίας: {0}."}, 
       {"40003", "Απέτυχε η δημιουργία των μετα-δεδομένων λόγω της ακόλουθης αιτίας: {0}."}, 
       {"40004", "Δεν είναι δυνατός ο εντοπισμός θυρών με δεσμεύσεις SOAP στην περιγραφή της υπηρεσίας."}, 
       {"40005", "Η τιμή για την παράμετρο \"{0}\" δεν μπορεί να είναι null. Πρέπει να δοθεί αποδεκτή τιμή για τη δημιουργία του μηνύματος αίτησης SOAP."}, 
       {"40006", "Απέτυχε η κλήση στην υπηρεσία web. Η λειτουργία \"{0}\" δεν υπάρχει στην υπηρεσία web προορισμού. "}, 
       {"40007", "Απέτυχε η αποστολή του μηνύματος. Η αίτηση SOAP δεν ήταν δυνατό να παραδοθεί επειδή δεν είναι δυνατή η πρόσβαση στη διεύθυνση τοποθεσίας για το τελικό σημείο της υπηρεσίας."}, 
       {"40008", "Παρουσιάστηκε εσωτερικό σφάλμα στη δημιουργία αίτησης SOAP για τη λειτουργία."}, 
       {"40009", "Παρουσιάστηκε εσωτερικό σφάλμα στην επεξεργασία της απόκρισης SOAP. "}, 
       {"40010", "Απέτυχε η κλήση στην υπηρεσία web. Η υπηρεσία επέστρεψε σφάλμα SOAP με το μήνυμα: {0}."}, 
       {"40011", "Απέτυχε η μοντελοποίηση της δομής των στοιχείων ελέγχου δεδομένων. Σημειώθηκε κυκλική αναφορά στον σύνθετο τύπο \"{0}\" στο σχήμα. "}, 
       {"40012", "Απέτυχε η κλήση στην υπηρεσία web. Δεν ήταν δυνατή η δημιουργία σύνδεσης με την υπηρεσία web προορισμού."}, 
       {"40013", "Η θύρα \"{0}\" δεν υποστηρίζεται λόγω της ακόλουθης αιτίας: {1}."}, 
       {"40014", "Η λειτουργία \"{0}\" δεν υποστηρίζεται λόγω της ακόλουθης αιτίας: {1}."}, 
       {"40015", "Απέτυχε η δημιουργία της δομής για το στοιχείο σχήματος \"{0}\". Ο ορισμός σύνθετου τύπου του στοιχείου δεν υποστηρίζεται."}, 
       {"40016", "Απέτυχε η διαμόρφωση ασφάλειας για τη θύρα \"{0}\"."}, 
       {"40017", "Απέτυχε η διαμόρφωση ασφάλειας για τη λειτουργία \"{0}\"."}, 
       {"40018", "Η υπηρεσία δεν περιγράφει τις λειτουργίες για τη δημιουργία του στοιχείου ελέγχου δεδομένων."},
       {"40019", "Απέτυχε η δημιουργία ή ο εντοπισμός του αρχείου wsdl."}
    };
    /**
     * A public no-argument constructor is required because ResourceBundle.getBundle creates the
     * bundle by reflection.
     */
    public WSDCResourceBundle_el() {
    }
    
    /**
    * Get the contents
    */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself, so any change a caller makes to it affects every
        // later lookup.
        return contents;
    }

  // Error messages 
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
  /**
   * For example, key "40013" uses both {0} and {1}, so it needs two format arguments.
   */
  public static final String MSGID_40013 = "40013";
  public static final String MSGID_40014 = "40014";
  public static final String MSGID_40015 = "40015";
  public static final String MSGID_40016 = "40016";
  public static final String MSGID_40017 = "40017";
  public static final String MSGID_40018 = "40018";
  /**
   * Adding a message means adding a row in contents and a constant here with the same key string.
   */
  public static final String MSGID_40019 = "40019";
}
