/*
 * Supplies a fixed table of localized message entries for URL connection errors, tied to the "sk"
 * locale by the _sk suffix of the ResourceBundle naming convention. ListResourceBundle calls
 * getContents to read the key/value pairs from the static contents array, then answers getString
 * and getObject lookups from its own map. Each of nine error codes contributes seven entries: the
 * message text itself plus keys suffixed MSGID, CAUSE, ACTION, CATEGORY, TYPE and DOCUMENTED. The
 * public String constants at the end spell those same keys, so callers can name an entry without
 * repeating the literal.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by its package and class name, so both must keep
 * matching the base name callers request plus the locale suffix; otherwise these entries are never
 * loaded and lookups fall to other bundles in the chain. It declares no constructor, so getBundle
 * instantiates it through the implicit public no-argument one, and adding only a constructor with
 * parameters would stop it from loading.
 */
public class URLConnectionResourceBundle_sk extends ListResourceBundle
{
  /**
   * Hands back the same static array on every call instead of building a new one;
   * ListResourceBundle reads it once when it first builds its lookup map, so later changes to
   * array elements are not seen by a bundle instance already loaded.
   */
  @Override
  public Object[][] getContents()
  {
      // The field is assigned during class initialization, which finishes before any instance
      // exists, so it is never null here.
      return contents;
  }

  /**
   * Each inner array is one pair, with the key at index 0 and the value at index 1.
   * ListResourceBundle copies the pairs into a hash map in array order, so a repeated key keeps
   * its last value, and a null key or value throws NullPointerException on first load. After the
   * leading flag pair come nine groups of seven pairs, with MSGID values running from JBO-80000 to
   * JBO-80008 in group order. Non-ASCII letters are written as Unicode escape sequences, which
   * javac expands before parsing, so the file compiles the same under any source encoding.
   */
  static final Object[][] contents = {
    {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"}, //$NON-NLS-1$ //$NON-NLS-2$

    // Format Summary:
    //
    // <ERROR_KEY>.MSGID
    // <ERROR_KEY>.CAUSE
    // <ERROR_KEY>.ACTION
    // <ERROR_KEY>.CATEGORY
    // <ERROR_KEY>.TYPE
    // <ERROR_KEY>.DOCUMENTED
    //

    {"ERR_OPEN", "Pripojenie je u\u017e otvoren\u00e9. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_OPEN.MSGID", "JBO-80000"}, // $NON-NLS-1$ //$NON-NLS-2$
    {"ERR_OPEN.CAUSE", "Vykonal sa pokus o oper\u00e1ciu otvorenia pripojenia URL, ktor\u00e9 u\u017e je otvoren\u00e9 a akt\u00edvne. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_OPEN.ACTION", "Zabezpe\u010dte, aby bola pred vyvolan\u00edm oper\u00e1cie otvorenia pre pripojenie volan\u00e1 oper\u00e1cia zatvorenia. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_OPEN.CATEGORY", "In\u00e9"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_OPEN.TYPE", "ERROR"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_OPEN.DOCUMENTED", "\u00c1no"}, //$NON-NLS-1$ //$NON-NLS-2$

    {"ERR_CLOSE", "Pripojenie nie je otvoren\u00e9."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_CLOSE.MSGID", "JBO-80001"}, // $NON-NLS-1$ //$NON-NLS-2$
    {"ERR_CLOSE.CAUSE", "Vykonal sa pokus o interakciu s URL bez otvorenia pripojenia. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_CLOSE.ACTION", "Zabezpe\u010dte, aby pred spusten\u00edm interakcie s URL bolo pripojenie otvoren\u00e9 a akt\u00edvne."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_CLOSE.CATEGORY", "In\u00e9"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_CLOSE.TYPE", "ERROR"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_CLOSE.DOCUMENTED", "\u00c1no"}, //$NON-NLS-1$ //$NON-NLS-2$

    {"ERR_DESC", "Popis pripojenia nemo\u017eno vytvori\u0165."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_DESC.MSGID", "JBO-80002"}, // $NON-NLS-1$ //$NON-NLS-2$
    {"ERR_DESC.CAUSE", "Vyskytla sa intern\u00e1 chyba pri vytv\u00e1ran\u00ed fragmentu metad\u00e1t pre URLConnection. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_DESC.ACTION", "Overte, \u010di boli zadan\u00e9 detaily potrebn\u00e9 na vytvorenie nov\u00e9ho pripojenia URL. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_DESC.CATEGORY", "In\u00e9"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_DESC.TYPE", "ERROR"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_DESC.DOCUMENTED", "\u00c1no"}, //$NON-NLS-1$ //$NON-NLS-2$

    {"ERR_RELEASED", "Oper\u00e1cia je neplatn\u00e1. Pripojenie u\u017e bolo uvo\u013enen\u00e9 do spolo\u010dnej oblasti."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RELEASED.MSGID", "JBO-80003"}, // $NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RELEASED.CAUSE", "Vykonal sa pokus o oper\u00e1ciu s pripojen\u00edm, ktor\u00e9 u\u017e bolo uvo\u013enen\u00e9 do spolo\u010dnej oblasti. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RELEASED.ACTION", "Z\u00edskajte nov\u00fa akt\u00edvnu referenciu na pripojenie z kontextu pripojen\u00ed. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RELEASED.CATEGORY", "In\u00e9"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RELEASED.TYPE", "ERROR"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RELEASED.DOCUMENTED", "\u00c1no"}, //$NON-NLS-1$ //$NON-NLS-2$

    {"ERR_PROVIDER", "Poskytovate\u013ea autentifik\u00e1cie {0} nemo\u017eno inicializova\u0165."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_PROVIDER.MSGID", "JBO-80004"}, // $NON-NLS-1$ //$NON-NLS-2$
    {"ERR_PROVIDER.CAUSE", "Metad\u00e1ta popisuj\u00face poskytovate\u013ea autentifik\u00e1cie boli po\u0161koden\u00e9 alebo sa nepodarilo zavies\u0165 triedu registrovan\u00fa v metad\u00e1tach pre autentifik\u00e1ciu. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_PROVIDER.ACTION", "Skontrolujte, \u010di je trieda dostupn\u00e1 v ceste triedy v aplik\u00e1cii. Ak nemo\u017eno regenerova\u0165 po\u0161koden\u00e9 metad\u00e1ta, obr\u00e1\u0165te sa na technick\u00fa podporu Oracle. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_PROVIDER.CATEGORY", "In\u00e9"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"}, 
    {"ERR_PROVIDER.DOCUMENTED", "\u00c1no"}, // $NON-NLS-1$ //$NON-NLS-2$

    {"ERR_INV_DESC", "Pripojenie nemo\u017eno vytvori\u0165. Metad\u00e1ta pripojenia s\u00fa neplatn\u00e9."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_INV_DESC.MSGID", "JBO-80005"}, // $NON-NLS-1$ //$NON-NLS-2$
    {"ERR_INV_DESC.CAUSE", "Metad\u00e1ta pripojenia v depozit\u00e1ri boli po\u0161koden\u00e9 pravdepodobne v d\u00f4sledku extern\u00fdch \u00faprav. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_INV_DESC.ACTION", "Pri regener\u00e1cii po\u0161koden\u00fdch metad\u00e1t sa obr\u00e1\u0165te na technick\u00fa podporu Oracle. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_INV_DESC.CATEGORY", "In\u00e9"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"}, 
    {"ERR_INV_DESC.DOCUMENTED", "\u00c1no"}, // $NON-NLS-1$ //$NON-NLS-2$

    {"ERR_NO_URL", "Nemo\u017eno vytvori\u0165 in\u0161tanciu pripojenia. Koncov\u00fd bod prostriedku nebol zadan\u00fd. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_URL.MSGID", "JBO-80006"}, // $NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_URL.CAUSE", "URLConnection sa nepodarilo vytvori\u0165, preto\u017ee nebolo zadan\u00e9 URI / URL pre koncov\u00fd bod prostriedku. "}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_URL.ACTION", "Zadajte platn\u00e9 URL / URI na vytvorenie pripojenia."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_URL.CATEGORY", "In\u00e9"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_URL.TYPE", "ERROR"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_URL.DOCUMENTED", "\u00c1no"}, //$NON-NLS-1$ //$NON-NLS-2$

    {"ERR_RESOURCE_UNAVAILABLE", "Pripojenie zlyhalo pri otvoren\u00ed. Koncov\u00fd bod prostriedku {0} neexistuje."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"}, // $NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RESOURCE_UNAVAILABLE.CAUSE", "Po vytvoren\u00ed pripojenia sa nepodarilo z\u00edska\u0165 pr\u00edstup k prostriedku URL. Ak pripojenie popisuje prostriedok URL protokolu HTTP mimo br\u00e1ny firewall, nastavenia proxy pravdepodobne neboli spr\u00e1vne nakonfigurovan\u00e9 na pr\u00edstup k URL."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RESOURCE_UNAVAILABLE.ACTION", "Zabezpe\u010dte, aby bola adresa URL akt\u00edvna a pr\u00edstupn\u00e1. Ak pripojenie popisuje URL protokolu HTTP mimo br\u00e1ny firewall, overte, \u010di s\u00fa nakonfigurovan\u00e9 spr\u00e1vne nastavenia proxy."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "In\u00e9"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "\u00c1no"}, //$NON-NLS-1$ //$NON-NLS-2$

    {"ERR_NO_PROXY_SUPPORT", "Proxy nie je podporovan\u00e9 pre protokol pripojenia s\u00faboru."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"}, // $NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_PROXY_SUPPORT.CAUSE", "Vykonal sa pokus o konfigurovanie inform\u00e1ci\u00ed proxy pre protokol pripojenia s\u00faboru."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_PROXY_SUPPORT.ACTION", "Konfigur\u00e1cia proxy nie je podporovan\u00e1 pre protokol pripojenia s\u00faboru. Odstr\u00e1\u0148te konfigur\u00e1ciu proxy nastaven\u00fa pre toto pripojenie."}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_PROXY_SUPPORT.CATEGORY", "In\u00e9"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"}, //$NON-NLS-1$ //$NON-NLS-2$
    {"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "\u00c1no"}, //$NON-NLS-1$ //$NON-NLS-2$
  };

  /**
   * Holds the key of the first table entry, the one whose value is "true"; the table writes its
   * own literal rather than using this constant, so the two strings must be kept identical by
   * hand.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
    "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle"; //$NON-NLS-1$
  /**
   * Every constant below is a compile-time constant, since each is static final and built only
   * from literals and other such constants. javac copies the value into every class that uses it,
   * so changing a key here needs those callers recompiled, and the matching literal in contents
   * must change too.
   */
  public static final String ERR_OPEN = "ERR_OPEN"; //$NON-NLS-1$
  /**
   * Each derived key is the base key plus a suffix: ERR_OPEN + ".MSGID" gives "ERR_OPEN.MSGID",
   * whose table value is JBO-80000. The ERR_OPEN group has TYPE ERROR and a message with no
   * argument slot.
   */
  public static final String ERR_OPEN_MSGID = ERR_OPEN + ".MSGID"; //$NON-NLS-1$
  public static final String ERR_OPEN_CAUSE = ERR_OPEN + ".CAUSE"; //$NON-NLS-1$
  public static final String ERR_OPEN_ACTION = ERR_OPEN + ".ACTION"; //$NON-NLS-1$
  public static final String ERR_OPEN_CATEGORY = ERR_OPEN + ".CATEGORY"; //$NON-NLS-1$
  public static final String ERR_OPEN_TYPE = ERR_OPEN + ".TYPE"; //$NON-NLS-1$
  public static final String ERR_OPEN_DOCUMENTED = ERR_OPEN + ".DOCUMENTED"; //$NON-NLS-1$

  /**
   * ERR_CLOSE group keys; its table entries carry code JBO-80001, TYPE ERROR and a message with no
   * argument slot.
   */
  public static final String ERR_CLOSE = "ERR_CLOSE"; //$NON-NLS-1$
  public static final String ERR_CLOSE_MSGID = ERR_CLOSE + ".MSGID"; //$NON-NLS-1$
  public static final String ERR_CLOSE_CAUSE = ERR_CLOSE + ".CAUSE"; //$NON-NLS-1$
  public static final String ERR_CLOSE_ACTION = ERR_CLOSE + ".ACTION"; //$NON-NLS-1$
  public static final String ERR_CLOSE_CATEGORY = ERR_CLOSE + ".CATEGORY"; //$NON-NLS-1$
  public static final String ERR_CLOSE_TYPE = ERR_CLOSE + ".TYPE"; //$NON-NLS-1$
  public static final String ERR_CLOSE_DOCUMENTED = ERR_CLOSE + ".DOCUMENTED"; //$NON-NLS-1$

  /**
   * ERR_DESC group keys; its table entries carry code JBO-80002, TYPE ERROR and a message with no
   * argument slot.
   */
  public static final String ERR_DESC = "ERR_DESC"; //$NON-NLS-1$
  public static final String ERR_DESC_MSGID = ERR_DESC + ".MSGID"; //$NON-NLS-1$
  public static final String ERR_DESC_CAUSE = ERR_DESC + ".CAUSE"; //$NON-NLS-1$
  public static final String ERR_DESC_ACTION = ERR_DESC + ".ACTION"; //$NON-NLS-1$
  public static final String ERR_DESC_CATEGORY = ERR_DESC + ".CATEGORY"; //$NON-NLS-1$
  public static final String ERR_DESC_TYPE = ERR_DESC + ".TYPE"; //$NON-NLS-1$
  public static final String ERR_DESC_DOCUMENTED = ERR_DESC + ".DOCUMENTED"; //$NON-NLS-1$

  /**
   * ERR_RELEASED group keys; its table entries carry code JBO-80003, TYPE ERROR and a message with
   * no argument slot.
   */
  public static final String ERR_RELEASED = "ERR_RELEASED"; //$NON-NLS-1$
  public static final String ERR_RELEASED_MSGID = ERR_RELEASED + ".MSGID"; //$NON-NLS-1$
  public static final String ERR_RELEASED_CAUSE = ERR_RELEASED + ".CAUSE"; //$NON-NLS-1$
  public static final String ERR_RELEASED_ACTION = ERR_RELEASED + ".ACTION"; //$NON-NLS-1$
  public static final String ERR_RELEASED_CATEGORY = ERR_RELEASED + ".CATEGORY"; //$NON-NLS-1$
  public static final String ERR_RELEASED_TYPE = ERR_RELEASED + ".TYPE"; //$NON-NLS-1$
  public static final String ERR_RELEASED_DOCUMENTED = ERR_RELEASED + ".DOCUMENTED"; //$NON-NLS-1$

  /**
   * ERR_PROVIDER group keys; its entries carry code JBO-80004 and TYPE INCIDENT_ERROR rather than
   * ERROR. The message has a {0} slot, so a caller formatting it with MessageFormat should pass
   * one argument, or the slot is left as literal text.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER"; //$NON-NLS-1$
  public static final String ERR_PROVIDER_MSGID = ERR_PROVIDER + ".MSGID"; //$NON-NLS-1$
  public static final String ERR_PROVIDER_CAUSE = ERR_PROVIDER + ".CAUSE"; //$NON-NLS-1$
  public static final String ERR_PROVIDER_ACTION = ERR_PROVIDER + ".ACTION"; //$NON-NLS-1$
  public static final String ERR_PROVIDER_CATEGORY = ERR_PROVIDER + ".CATEGORY"; //$NON-NLS-1$
  public static final String ERR_PROVIDER_TYPE = ERR_PROVIDER + ".TYPE"; //$NON-NLS-1$
  public static final String ERR_PROVIDER_DOCUMENTED = ERR_PROVIDER + ".DOCUMENTED"; //$NON-NLS-1$

  /**
   * ERR_INV_DESC group keys; its entries carry code JBO-80005 and TYPE INCIDENT_ERROR, the only
   * group besides ERR_PROVIDER with that type, and a message with no argument slot.
   */
  public static final String ERR_INV_DESC = "ERR_INV_DESC"; //$NON-NLS-1$
  public static final String ERR_INV_DESC_MSGID = ERR_INV_DESC + ".MSGID"; //$NON-NLS-1$
  public static final String ERR_INV_DESC_CAUSE = ERR_INV_DESC + ".CAUSE"; //$NON-NLS-1$
  public static final String ERR_INV_DESC_ACTION = ERR_INV_DESC + ".ACTION"; //$NON-NLS-1$
  public static final String ERR_INV_DESC_CATEGORY = ERR_INV_DESC + ".CATEGORY"; //$NON-NLS-1$
  public static final String ERR_INV_DESC_TYPE = ERR_INV_DESC + ".TYPE"; //$NON-NLS-1$
  public static final String ERR_INV_DESC_DOCUMENTED = ERR_INV_DESC + ".DOCUMENTED"; //$NON-NLS-1$

  /**
   * ERR_NO_URL group keys; its entries carry code JBO-80006, TYPE ERROR and a message with no
   * argument slot.
   */
  public static final String ERR_NO_URL = "ERR_NO_URL"; //$NON-NLS-1$
  public static final String ERR_NO_URL_MSGID = ERR_NO_URL + ".MSGID"; //$NON-NLS-1$
  public static final String ERR_NO_URL_CAUSE = ERR_NO_URL + ".CAUSE"; //$NON-NLS-1$
  public static final String ERR_NO_URL_ACTION = ERR_NO_URL + ".ACTION"; //$NON-NLS-1$
  public static final String ERR_NO_URL_CATEGORY = ERR_NO_URL + ".CATEGORY"; //$NON-NLS-1$
  public static final String ERR_NO_URL_TYPE = ERR_NO_URL + ".TYPE"; //$NON-NLS-1$
  public static final String ERR_NO_URL_DOCUMENTED = ERR_NO_URL + ".DOCUMENTED"; //$NON-NLS-1$

  /**
   * ERR_RESOURCE_UNAVAILABLE group keys; its entries carry code JBO-80007 and TYPE ERROR. Its
   * message has one {0} slot, which MessageFormat fills from the first argument passed.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE"; //$NON-NLS-1$
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID =
    ERR_RESOURCE_UNAVAILABLE + ".MSGID"; //$NON-NLS-1$
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE =
    ERR_RESOURCE_UNAVAILABLE + ".CAUSE"; //$NON-NLS-1$
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION =
    ERR_RESOURCE_UNAVAILABLE + ".ACTION"; //$NON-NLS-1$
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY =
    ERR_RESOURCE_UNAVAILABLE + ".CATEGORY"; //$NON-NLS-1$
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE =
    ERR_RESOURCE_UNAVAILABLE + ".TYPE"; //$NON-NLS-1$
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED =
    ERR_RESOURCE_UNAVAILABLE + ".DOCUMENTED"; //$NON-NLS-1$

  /**
   * ERR_NO_PROXY_SUPPORT group keys; its entries carry code JBO-80008, TYPE ERROR and a message
   * with no argument slot. As the last group, it is followed by any new error, which needs seven
   * pairs in contents and seven matching constants here.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT"; //$NON-NLS-1$
  public static final String ERR_NO_PROXY_SUPPORT_MSGID =
    ERR_NO_PROXY_SUPPORT + ".MSGID"; //$NON-NLS-1$
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE =
    ERR_NO_PROXY_SUPPORT + ".CAUSE"; //$NON-NLS-1$
  public static final String ERR_NO_PROXY_SUPPORT_ACTION =
    ERR_NO_PROXY_SUPPORT + ".ACTION"; //$NON-NLS-1$
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY =
    ERR_NO_PROXY_SUPPORT + ".CATEGORY"; //$NON-NLS-1$
  public static final String ERR_NO_PROXY_SUPPORT_TYPE =
    ERR_NO_PROXY_SUPPORT + ".TYPE"; //$NON-NLS-1$
  /**
   * The DOCUMENTED value is the same string in all nine groups of the table, as is the CATEGORY
   * value, so a new group should reuse those strings to stay consistent with the others.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED =
    ERR_NO_PROXY_SUPPORT + ".DOCUMENTED"; //$NON-NLS-1$
}
