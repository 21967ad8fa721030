/*
 * Supplies localized text for nine connection error conditions as a ListResourceBundle; the "_hu"
 * suffix is the standard bundle-name convention that lets ResourceBundle.getBundle pick this class
 * for a Hungarian locale. Each condition is stored under seven keys: the bare message plus MSGID,
 * CAUSE, ACTION, CATEGORY, TYPE and DOCUMENTED suffixes. One further entry sits ahead of all of
 * them. The public String constants spell out every key, so callers can look entries up through
 * getString or getObject without typing literal key text.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle calls getContents and builds its key lookup from the returned pairs, so all
 * data in this class reaches callers through that one method.
 */
public class URLConnectionResourceBundle_hu extends ListResourceBundle
{
  /**
   * SuppressWarnings has source retention, so this token only silences a compile-time warning for
   * this method and leaves the returned data unchanged.
   */
  @SuppressWarnings("compatibility:7434932397173832042")
  @Override
  public Object[][] getContents() {
    // Returns the shared static table itself, not a new copy, so every call from the bundle
    // machinery sees the same 64 rows.
    return contents;
  }

  /**
   * Each row is a two-element {key, value} pair, and ListResourceBundle rejects a null key or
   * value with a NullPointerException. There are 64 rows: one leading marker row plus 9 conditions
   * with 7 rows each. MSGID values run from JBO-80000 for ERR_OPEN to JBO-80008 for
   * ERR_NO_PROXY_SUPPORT, in table order. TYPE values are the English words ERROR or
   * INCIDENT_ERROR, and CATEGORY and DOCUMENTED carry the same text in every condition. A key
   * edited here but not in the matching constant makes getString throw MissingResourceException
   * when this bundle has no parent holding that key.
   */
  static final Object[][] contents = 
  {
    {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},
    {"ERR_OPEN", "A kapcsolat m\u00e1r meg van nyitva. "}, 
    {"ERR_OPEN.MSGID", "JBO-80000"}, 
    {"ERR_OPEN.CAUSE", 
      "Megnyit\u00e1si m\u0171velet k\u00eds\u00e9rlete t\u00f6rt\u00e9nt olyan URL-kapcsolaton, " + 
      "amely m\u00e1r nyitott \u00e9s akt\u00edv \u00e1llapotban van. "}, 
    {"ERR_OPEN.ACTION", 
      "\u00dcgyeljen arra, hogy a megnyit\u00e1si m\u0171velet h\u00edv\u00e1s\u00e1t el\u0151zze meg a " + 
      "bez\u00e1r\u00e1si m\u0171velet h\u00edv\u00e1sa. "}, 
    {"ERR_OPEN.CATEGORY", "Egy\u00e9b"}, 
    {"ERR_OPEN.TYPE", "ERROR"}, 
    {"ERR_OPEN.DOCUMENTED", 
      "Igen"}, 
    {"ERR_CLOSE", 
      "A kapcsolat nincs megnyitva."}, 
    {"ERR_CLOSE.MSGID", 
      "JBO-80001"}, 
    {"ERR_CLOSE.CAUSE", 
      "Kommunik\u00e1ci\u00f3 v\u00e9grehajt\u00e1si k\u00eds\u00e9rlete t\u00f6rt\u00e9nt URL-kapcsolattal " + 
      "annak megnyit\u00e1sa n\u00e9lk\u00fcl. "}, 
    {"ERR_CLOSE.ACTION", 
      "Kommunik\u00e1ci\u00f3 ind\u00edt\u00e1sa el\u0151tt \u00fcgyeljen arra, hogy az URL-kapcsolat " + 
      "meg legyen nyitva, \u00e9s akt\u00edv \u00e1llapotban legyen."}, 
    {"ERR_CLOSE.CATEGORY", "Egy\u00e9b"}, 
    {"ERR_CLOSE.TYPE", "ERROR"}, 
    {"ERR_CLOSE.DOCUMENTED", 
      "Igen"}, 
    {"ERR_DESC", 
      "A kapcsolat le\u00edr\u00e1sa nem hozhat\u00f3 l\u00e9tre."}, 
    {"ERR_DESC.MSGID", 
      "JBO-80002"}, 
    {"ERR_DESC.CAUSE", 
      "Bels\u0151 hiba t\u00f6rt\u00e9nt a metaadat-t\u00f6red\u00e9k l\u00e9trehoz\u00e1sakor az URLConnection " + 
      "sz\u00e1m\u00e1ra. "}, 
    {"ERR_DESC.ACTION", 
      "Ellen\u0151rizze, hogy rendelkez\u00e9sre \u00e1llnak-e az \u00faj URL-kapcsolat " + 
      "l\u00e9trehoz\u00e1s\u00e1hoz sz\u00fcks\u00e9ges adatok. "}, 
    {"ERR_DESC.CATEGORY", 
      "Egy\u00e9b"}, 
    {"ERR_DESC.TYPE", "ERROR"}, 
    {"ERR_DESC.DOCUMENTED", 
      "Igen"}, 
    {"ERR_RELEASED", 
      "A m\u0171velet \u00e9rv\u00e9nytelen. A kapcsolat m\u00e1r visszaker\u00fclt a k\u00e9szletbe."}, 
    {"ERR_RELEASED.MSGID", 
      "JBO-80003"}, 
    {"ERR_RELEASED.CAUSE", 
      "M\u0171velet v\u00e9grehajt\u00e1s\u00e1ra t\u00f6rt\u00e9nt k\u00eds\u00e9rlet a k\u00e9szletbe m\u00e1r visszaker\u00fclt " + 
      "kapcsolaton. "}, 
    {"ERR_RELEASED.ACTION", 
      "Szerezzen be \u00faj akt\u00edv hivatkoz\u00e1st a kapcsolathoz a kapcsolatok k\u00f6rnyezet\u00e9b\u0151l. "}, 
    {"ERR_RELEASED.CATEGORY", 
      "Egy\u00e9b"}, 
    {"ERR_RELEASED.TYPE", "ERROR"}, 
    {"ERR_RELEASED.DOCUMENTED", 
      "Igen"}, 
    {"ERR_PROVIDER", 
      "A(z) \"{0}\" hiteles\u00edt\u00e9sszolg\u00e1ltat\u00f3 nem inicializ\u00e1lhat\u00f3."}, 
    {"ERR_PROVIDER.MSGID", 
      "JBO-80004"}, 
    {"ERR_PROVIDER.CAUSE", 
      "Val\u00f3sz\u00edn\u0171leg megs\u00e9r\u00fcltek a hiteles\u00edt\u00e9sszolg\u00e1ltat\u00f3t le\u00edr\u00f3 " + 
      "metaadatok, vagy nem t\u00f6lthet\u0151 be a hiteles\u00edt\u00e9shez a metaadatokban " + 
      "regisztr\u00e1lt oszt\u00e1ly. "}, 
    {"ERR_PROVIDER.ACTION", 
      "\u00dcgyeljen arra, hogy az oszt\u00e1ly szerepeljen az alkalmaz\u00e1s oszt\u00e1lyel\u00e9r\u00e9si " + 
      "\u00fatvonal\u00e1n. Ha a s\u00e9r\u00fclt metaadatok nem \u00e1ll\u00edthat\u00f3k helyre, " + 
      "forduljon az Oracle szaktan\u00e1csad\u00f3 szolg\u00e1lat\u00e1hoz. "}, 
    {"ERR_PROVIDER.CATEGORY", 
      "Egy\u00e9b"}, 
    {"ERR_PROVIDER.TYPE", 
      "INCIDENT_ERROR"}, 
    {"ERR_PROVIDER.DOCUMENTED", 
      "Igen"}, 
    {"ERR_INV_DESC", 
      "A kapcsolat nem hozhat\u00f3 l\u00e9tre. \u00c9rv\u00e9nytelenek a kapcsolat metaadatai."}, 
    {"ERR_INV_DESC.MSGID", 
      "JBO-80005"}, 
    {"ERR_INV_DESC.CAUSE", 
      "A kapcsolat metaadatai, v\u00e9lhet\u0151leg k\u00fcls\u0151 szerkeszt\u00e9s k\u00f6vetkezt\u00e9ben, " + 
      "megs\u00e9r\u00fcltek az adatt\u00e1rban. "}, 
    {"ERR_INV_DESC.ACTION", 
      "A s\u00e9r\u00fclt metaadatok helyre\u00e1ll\u00edt\u00e1s\u00e1hoz forduljon az Oracle szaktan\u00e1csad\u00f3 szolg\u00e1lat\u00e1hoz. "}, 
    {"ERR_INV_DESC.CATEGORY", 
      "Egy\u00e9b"}, 
    {"ERR_INV_DESC.TYPE", 
      "INCIDENT_ERROR"}, 
    {"ERR_INV_DESC.DOCUMENTED", 
      "Igen"}, 
    {"ERR_NO_URL", 
      "Nem hozhat\u00f3 l\u00e9tre a kapcsolatp\u00e9ld\u00e1ny. Az er\u0151forr\u00e1s v\u00e9gpontja nincs megadva. "}, 
    {"ERR_NO_URL.MSGID", 
      "JBO-80006"}, 
    {"ERR_NO_URL.CAUSE", 
      "Nem hozhat\u00f3 l\u00e9tre URLConnection, mivel nem lett megadva az er\u0151forr\u00e1s " + 
      "v\u00e9gpontj\u00e1ra mutat\u00f3 URI/URL. "}, 
    {"ERR_NO_URL.ACTION", 
      "A kapcsolat l\u00e9trehoz\u00e1s\u00e1hoz adjon meg \u00e9rv\u00e9nyes URL/URI-\u00e9rt\u00e9ket."}, 
    {"ERR_NO_URL.CATEGORY", 
      "Egy\u00e9b"}, 
    {"ERR_NO_URL.TYPE", "ERROR"}, 
    {"ERR_NO_URL.DOCUMENTED", 
      "Igen"}, 
    {"ERR_RESOURCE_UNAVAILABLE", 
      "Nem siker\u00fclt megnyitni a kapcsolatot. {0} er\u0151forr\u00e1sv\u00e9gpont nem l\u00e9tezik."}, 
    {"ERR_RESOURCE_UNAVAILABLE.MSGID", 
      "JBO-80007"}, 
    {"ERR_RESOURCE_UNAVAILABLE.CAUSE", 
      "Az URL-er\u0151forr\u00e1s nem \u00e9rhet\u0151 el a kapcsolat l\u00e9trehoz\u00e1sa ut\u00e1n. Ha " + 
      "a kapcsolat t\u0171zfalon k\u00edv\u00fcli HTTP URL-er\u0151forr\u00e1st \u00edr le, " + 
      "akkor v\u00e9lhet\u0151leg a proxy-be\u00e1ll\u00edt\u00e1sok nincsenek megfelel\u0151en " + 
      "megadva az URL el\u00e9r\u00e9s\u00e9hez."}, 
    {"ERR_RESOURCE_UNAVAILABLE.ACTION", 
      "Ellen\u0151rizze, hogy az URL akt\u00edv \u00e9s el\u00e9rhet\u0151. Ha a kapcsolat t\u0171zfalon " + 
      "k\u00edv\u00fcli HTTP URL-er\u0151forr\u00e1st \u00edr le, ellen\u0151rizze a " + 
      "proxy-be\u00e1ll\u00edt\u00e1sok helyess\u00e9g\u00e9t."}, 
    {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", 
      "Egy\u00e9b"}, 
    {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"}, 
    {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", 
      "Igen"}, 
    {"ERR_NO_PROXY_SUPPORT", 
      "F\u00e1jlkapcsolati protokolln\u00e1l nem haszn\u00e1lhat\u00f3 proxy."}, 
    {"ERR_NO_PROXY_SUPPORT.MSGID", 
      "JBO-80008"}, 
    {"ERR_NO_PROXY_SUPPORT.CAUSE", 
      "Proxy-adatok be\u00e1ll\u00edt\u00e1s\u00e1ra t\u00f6rt\u00e9nt k\u00eds\u00e9rlet f\u00e1jlkapcsolati protokolln\u00e1l."}, 
    {"ERR_NO_PROXY_SUPPORT.ACTION", 
      "Proxy-be\u00e1ll\u00edt\u00e1s nem haszn\u00e1lhat\u00f3 f\u00e1jlkapcsolati protokolln\u00e1l. " + 
      "T\u00e1vol\u00edtsa el a kapcsolatn\u00e1l megadott \u00f6sszes proxy-be\u00e1ll\u00edt\u00e1st."}, 
    {"ERR_NO_PROXY_SUPPORT.CATEGORY", 
      "Egy\u00e9b"}, 
    {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"}, 
    {"ERR_NO_PROXY_SUPPORT.DOCUMENTED", 
      "Igen"}
  };

  /**
   * Holds the same text as the key of the table's first row, whose value is the string "true"; the
   * key carries no error suffix.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = 
    "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";

  /**
   * Base key for the first condition; its entry is the plain message text, and the six suffixed
   * keys below hang off it.
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  /**
   * Concatenating two constants gives a compile-time constant ("ERR_OPEN.MSGID"), so javac copies
   * the value into callers' class files, and changing it means recompiling those callers too.
   */
  public static final String ERR_OPEN_MSGID = ERR_OPEN + ".MSGID";
  public static final String ERR_OPEN_CAUSE = ERR_OPEN + ".CAUSE";
  public static final String ERR_OPEN_ACTION = ERR_OPEN + ".ACTION";
  public static final String ERR_OPEN_CATEGORY = ERR_OPEN + ".CATEGORY";
  public static final String ERR_OPEN_TYPE = ERR_OPEN + ".TYPE";
  public static final String ERR_OPEN_DOCUMENTED = ERR_OPEN + ".DOCUMENTED";

  /**
   * Second condition, JBO-80001, with TYPE ERROR; its suffix constants follow the same seven-key
   * pattern as ERR_OPEN.
   */
  public static final String ERR_CLOSE = "ERR_CLOSE";
  public static final String ERR_CLOSE_MSGID = ERR_CLOSE + ".MSGID";
  public static final String ERR_CLOSE_CAUSE = ERR_CLOSE + ".CAUSE";
  public static final String ERR_CLOSE_ACTION = ERR_CLOSE + ".ACTION";
  public static final String ERR_CLOSE_CATEGORY = ERR_CLOSE + ".CATEGORY";
  public static final String ERR_CLOSE_TYPE = ERR_CLOSE + ".TYPE";
  public static final String ERR_CLOSE_DOCUMENTED = ERR_CLOSE + ".DOCUMENTED";

  /**
   * Third condition, JBO-80002, with TYPE ERROR; its CAUSE text names URLConnection directly.
   */
  public static final String ERR_DESC = "ERR_DESC";
  public static final String ERR_DESC_MSGID = ERR_DESC + ".MSGID";
  public static final String ERR_DESC_CAUSE = ERR_DESC + ".CAUSE";
  public static final String ERR_DESC_ACTION = ERR_DESC + ".ACTION";
  public static final String ERR_DESC_CATEGORY = ERR_DESC + ".CATEGORY";
  public static final String ERR_DESC_TYPE = ERR_DESC + ".TYPE";
  public static final String ERR_DESC_DOCUMENTED = ERR_DESC + ".DOCUMENTED";

  /**
   * Fourth condition, JBO-80003, with TYPE ERROR; its message consists of two sentences in one
   * string.
   */
  public static final String ERR_RELEASED = "ERR_RELEASED";
  public static final String ERR_RELEASED_MSGID = ERR_RELEASED + ".MSGID";
  public static final String ERR_RELEASED_CAUSE = ERR_RELEASED + ".CAUSE";
  public static final String ERR_RELEASED_ACTION = ERR_RELEASED + ".ACTION";
  public static final String ERR_RELEASED_CATEGORY = ERR_RELEASED + ".CATEGORY";
  public static final String ERR_RELEASED_TYPE = ERR_RELEASED + ".TYPE";
  public static final String ERR_RELEASED_DOCUMENTED = ERR_RELEASED + ".DOCUMENTED";

  /**
   * Fifth condition, JBO-80004, whose TYPE is INCIDENT_ERROR instead of ERROR. Its message wraps a
   * {0} slot in escaped double quotes, so whatever formats it must supply one argument for that
   * slot.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  public static final String ERR_PROVIDER_MSGID = ERR_PROVIDER + ".MSGID";
  public static final String ERR_PROVIDER_CAUSE = ERR_PROVIDER + ".CAUSE";
  public static final String ERR_PROVIDER_ACTION = ERR_PROVIDER + ".ACTION";
  public static final String ERR_PROVIDER_CATEGORY = ERR_PROVIDER + ".CATEGORY";
  public static final String ERR_PROVIDER_TYPE = ERR_PROVIDER + ".TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED = ERR_PROVIDER + ".DOCUMENTED";

  /**
   * Sixth condition, JBO-80005, the second of the two conditions whose TYPE is INCIDENT_ERROR.
   */
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID = ERR_INV_DESC + ".MSGID";
  public static final String ERR_INV_DESC_CAUSE = ERR_INV_DESC + ".CAUSE";
  public static final String ERR_INV_DESC_ACTION = ERR_INV_DESC + ".ACTION";
  public static final String ERR_INV_DESC_CATEGORY = ERR_INV_DESC + ".CATEGORY";
  public static final String ERR_INV_DESC_TYPE = ERR_INV_DESC + ".TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED = ERR_INV_DESC + ".DOCUMENTED";

  /**
   * Seventh condition, JBO-80006, with TYPE ERROR; each of its six suffixed constants is built
   * from this base exactly as for ERR_OPEN.
   */
  public static final String ERR_NO_URL = "ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID = ERR_NO_URL + ".MSGID";
  public static final String ERR_NO_URL_CAUSE = ERR_NO_URL + ".CAUSE";
  public static final String ERR_NO_URL_ACTION = ERR_NO_URL + ".ACTION";
  public static final String ERR_NO_URL_CATEGORY = ERR_NO_URL + ".CATEGORY";
  public static final String ERR_NO_URL_TYPE = ERR_NO_URL + ".TYPE";
  public static final String ERR_NO_URL_DOCUMENTED = ERR_NO_URL + ".DOCUMENTED";

  /**
   * Eighth condition, JBO-80007, with TYPE ERROR; its message begins its second sentence with a
   * {0} slot, so one formatting argument is expected here as well.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
  /**
   * Wrapped across two lines only for width; the value is still "ERR_RESOURCE_UNAVAILABLE.MSGID"
   * and remains a compile-time constant.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = 
    ERR_RESOURCE_UNAVAILABLE + ".MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = 
    ERR_RESOURCE_UNAVAILABLE + ".CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = 
    ERR_RESOURCE_UNAVAILABLE + ".ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = 
    ERR_RESOURCE_UNAVAILABLE + ".CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = 
    ERR_RESOURCE_UNAVAILABLE + ".TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = 
    ERR_RESOURCE_UNAVAILABLE + ".DOCUMENTED";

  /**
   * Last condition, JBO-80008, the highest message id in the table, with TYPE ERROR.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  public static final String ERR_NO_PROXY_SUPPORT_MSGID = 
    ERR_NO_PROXY_SUPPORT + ".MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE = 
    ERR_NO_PROXY_SUPPORT + ".CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION = 
    ERR_NO_PROXY_SUPPORT + ".ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = 
    ERR_NO_PROXY_SUPPORT + ".CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE = 
    ERR_NO_PROXY_SUPPORT + ".TYPE";
  /**
   * Final key of the final condition; it matches the last row of contents, so both lists end on
   * the same entry.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = 
    ERR_NO_PROXY_SUPPORT + ".DOCUMENTED";
}
