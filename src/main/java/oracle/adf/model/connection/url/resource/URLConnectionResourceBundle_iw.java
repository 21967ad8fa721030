package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
  * Localizable (Hebrew) strings for URL connections.
  * <p>The following is a list of key/value pairs of resource strings, where
  * the key is a <CODE>public static final</CODE> constant string defined
  * in this class.  The value is the string that will be mapped to the
  * key.
  * <br>The mapped value may use {n} notation available the MessageFormat
  * class (e.g., {0}, {1} ...n).
  * 
  */
public class URLConnectionResourceBundle_iw extends ListResourceBundle
{

  /**
    * Get the contents of the ResourceBundle.
    */
  public Object[][] getContents()
  {
    // Returns the shared static array itself, not a copy, so a caller that changes it changes what
    // this class hands out afterwards. ListResourceBundle reads this array when the first key is
    // looked up and builds its table from it, so later changes to the array do not reach lookups
    // already answered. Every key and value must be non-null; ListResourceBundle throws
    // NullPointerException on a null. Each error key, such as ERR_OPEN, sits next to its suffixed
    // companions (.MSGID, .CAUSE, .ACTION, .CATEGORY, .TYPE, .DOCUMENTED), and these strings must
    // match the constants declared below. The {0} placeholders in ERR_PROVIDER and
    // ERR_RESOURCE_UNAVAILABLE take one MessageFormat argument.
    return contents;

  }

  /**
    * The contents of this ResourceBundle.
    */
  static final Object[][] contents =
  {
    { "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle","true" },
    { "ERR_OPEN", "החיבור כבר פתוח. " },
    { "ERR_OPEN.MSGID", "JBO-80000" },
    { "ERR_OPEN.CAUSE", "נעשה ניסיון לבצע פעולת פתיחה לחיבור URL שכבר פתוח ונמצא במצב פעיל. " },
    { "ERR_OPEN.ACTION", "וודא שבוצעה קריאה לפעולת סגירה לפני הפעלת פעולת הפתיחה של החיבור. " },
    { "ERR_OPEN.CATEGORY", "אחר" },
    { "ERR_OPEN.TYPE", "ERROR" },
    { "ERR_OPEN.DOCUMENTED", "כן" },
    { "ERR_CLOSE", "החיבור לא פתוח." },
    { "ERR_CLOSE.MSGID", "JBO-80001" },
    { "ERR_CLOSE.CAUSE", "נעשה ניסיון לאינטרקציה עם ה-URL מבלי לפתוח את החיבור. " },
    { "ERR_CLOSE.ACTION", "לפני התחלת אינטרקציה עם ה-URL, וודא שהחיבור נפתח ושהוא פעיל." },
    { "ERR_CLOSE.CATEGORY", "אחר" },
    { "ERR_CLOSE.TYPE", "ERROR" },
    { "ERR_CLOSE.DOCUMENTED", "כן" },
    { "ERR_DESC", "אי אפשר ליצור תיאור חיבור." },
    { "ERR_DESC.MSGID", "JBO-80002" },
    { "ERR_DESC.CAUSE", "אירעה שגיאה פנימית ביצירת מקטע המטא דטה ל-URLConnection. " },
    { "ERR_DESC.ACTION", "ודא שנמסרו הפרטים הדרושים ליצירת חיבור כתובת URL חדש. " },
    { "ERR_DESC.CATEGORY", "אחר" },
    { "ERR_DESC.TYPE", "ERROR" },
    { "ERR_DESC.DOCUMENTED", "כן" },
    { "ERR_RELEASED", "פעולה בלתי תקפה. החיבור כבר שוחרר למאגר (pool) ." },
    { "ERR_RELEASED.MSGID", "JBO-80003" },
    { "ERR_RELEASED.CAUSE", "נעשה ניסיון לבצע פעולה על חיבור שכבר שוחרר למאגר (pool) . " },
    { "ERR_RELEASED.ACTION", "השג הפניה פעילה חדשה לחיבור מהקשר החיבורים. " },
    { "ERR_RELEASED.CATEGORY", "אחר" },
    { "ERR_RELEASED.TYPE", "ERROR" },
    { "ERR_RELEASED.DOCUMENTED", "כן" },
    { "ERR_PROVIDER", "אי אפשר לאתחל את ספק אימות \"{0}\"." },
    { "ERR_PROVIDER.MSGID", "JBO-80004" },
    { "ERR_PROVIDER.CAUSE", "ייתכן שהמטאדטה המתארים את ספק האימות נפגמו, או שאי אפשר לטעון את המחלקה הרשומה במטאדטה לאימות. " },
    { "ERR_PROVIDER.ACTION", "וודא שהמחלקה זמינה בנתיב המחלקה של היישום. אם אי אפשר לשחזר את המטאדטה הפגומים, פנה אל שירותי התמיכה של Oracle. " },
    { "ERR_PROVIDER.CATEGORY", "אחר" },
    { "ERR_PROVIDER.TYPE", "INCIDENT_ERROR" },
    { "ERR_PROVIDER.DOCUMENTED", "כן" },
    { "ERR_INV_DESC", "אי אפשר ליצור את החיבור. המטאדטה של החיבור בלתי תקפים." },
    { "ERR_INV_DESC.MSGID", "JBO-80005" },
    { "ERR_INV_DESC.CAUSE", "נתוני המטא דטה של החיבור ב-repository נפגמו, כנראה בגלל עריכה חיצונית. " },
    { "ERR_INV_DESC.ACTION", "פנה לשירותי התמיכה של Oracle כדי לשחזר את המטאדטה הפגומים. " },
    { "ERR_INV_DESC.CATEGORY", "אחר" },
    { "ERR_INV_DESC.TYPE", "INCIDENT_ERROR" },
    { "ERR_INV_DESC.DOCUMENTED", "כן" },
    { "ERR_NO_URL", "אי אפשר ליצור את מופע החיבור. לא צוינה נקודת הקצה של המשאב. " },
    { "ERR_NO_URL.MSGID", "JBO-80006" },
    { "ERR_NO_URL.CAUSE", "אי אפשר ליצור URLConnection כיוון שלא הוזן ה-URI / URL אל נקודת הקצה של המשאב. " },
    { "ERR_NO_URL.ACTION", "הזן URL / URI תקף כדי ליצור את החיבור." },
    { "ERR_NO_URL.CATEGORY", "אחר" },
    { "ERR_NO_URL.TYPE", "ERROR" },
    { "ERR_NO_URL.DOCUMENTED", "כן" },
    { "ERR_RESOURCE_UNAVAILABLE", "החיבור לא נפתח. נקודת הקצה של המשאב \"{0}\" לא קיימת.." },
    { "ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007" },
    { "ERR_RESOURCE_UNAVAILABLE.CAUSE", "אי אפשר לגשת למשאב ה-URL אחרי שהחיבור נוצר. אם החיבור מתאר משאב HTTP URL מחוץ ל-firewall, ייתכן שהגדרות ה-proxy לא הוגדרו כראוי לצורך גישה אל ה-URL." },
    { "ERR_RESOURCE_UNAVAILABLE.ACTION", "וודא שה-URL פעיל וניתן לגשת אליו. אם החיבור מתאר HTTP URL מחוץ ל-firewall, וודא שהוגדרו הגדרות ה-proxy הנכונות." },
    { "ERR_RESOURCE_UNAVAILABLE.CATEGORY", "אחר" },
    { "ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR" },
    { "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "כן" },
    { "ERR_NO_PROXY_SUPPORT", "Proxy לא נתמך לפרוטוקול חיבור קבצים." },
    { "ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008" },
    { "ERR_NO_PROXY_SUPPORT.CAUSE", "נעשה ניסיון להגדיר פרטי proxy לפרוטוקול חיבור קבצים." },
    { "ERR_NO_PROXY_SUPPORT.ACTION", "הגדרת Proxy אינה נתמכת לפרוטוקול חיבור קבצים. הסר את כל הגדרות ה-proxy שנעשו לחיבור זה." },
    { "ERR_NO_PROXY_SUPPORT.CATEGORY", "אחר" },
    { "ERR_NO_PROXY_SUPPORT.TYPE", "ERROR" },
    { "ERR_NO_PROXY_SUPPORT.DOCUMENTED", "כן" },
  };
  
    /**
    * Marks this bundle as using message ID suffix keys.
    */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";

    /**
    * Connection already open.
    */
  public static final String ERR_OPEN = "ERR_OPEN";

  /**
    * Logging message ID property.
    */
  public static final String ERR_OPEN_MSGID    		= ERR_OPEN + ".MSGID";
  /**
    * Logging message cause.
    */
	public static final String ERR_OPEN_CAUSE   			= ERR_OPEN+".CAUSE";
  /**
    * Logging message action.
    */
	public static final String ERR_OPEN_ACTION   			= ERR_OPEN+".ACTION";
	/**
    * Logging message category.
    */
	public static final String ERR_OPEN_CATEGORY   			= ERR_OPEN+".CATEGORY";
  /**
    * Logging message type.
    */
	public static final String ERR_OPEN_TYPE   			= ERR_OPEN+".TYPE";
  /**
    * Logging message documentation property.
    */
	public static final String ERR_OPEN_DOCUMENTED   	= ERR_OPEN+".DOCUMENTED";

    /**
    * Connection not open.
    */
  public static final String ERR_CLOSE = "ERR_CLOSE";

  /**
    * Logging message ID.
    */
	public static final String ERR_CLOSE_MSGID    		= ERR_CLOSE+".MSGID";
  /**
    * Logging message cause.
    */
	public static final String ERR_CLOSE_CAUSE				= ERR_CLOSE+".CAUSE";
  /**
    * Logging message action.
    */
  public static final String ERR_CLOSE_ACTION       = ERR_CLOSE+".ACTION";
  /**
    * Logging message category.
    */
  public static final String ERR_CLOSE_CATEGORY       = ERR_CLOSE+".CATEGORY";
  /**
    * Logging message type.
    */
	public static final String ERR_CLOSE_TYPE   		= ERR_CLOSE+".TYPE";
  /**
    * Logging message documentation property.
    */
	public static final String ERR_CLOSE_DOCUMENTED   	= ERR_CLOSE+".DOCUMENTED";


    /**
    * Unable to create connection description.
    */
  public static final String ERR_DESC = "ERR_DESC";

   /**
    * Logging message ID.
    */
	public static final String ERR_DESC_MSGID   		= ERR_DESC+".MSGID";
  /**
    * Logging message cause.
    */
	public static final String ERR_DESC_CAUSE    			= ERR_DESC+".CAUSE";
  /**
    * Logging message action.
    */
	public static final String ERR_DESC_ACTION   			= ERR_DESC+".ACTION";
  /**
    * Logging message category.
    */
	public static final String ERR_DESC_CATEGORY  		= ERR_DESC+".CATEGORY";
  /**
    * Logging message type.
    */
	public static final String ERR_DESC_TYPE   			= ERR_DESC+".TYPE";
  /**
    * Logging message documentation property.
    */
	public static final String ERR_DESC_DOCUMENTED     	= ERR_DESC+".DOCUMENTED";

    /**
    * Invalid operation. Connection previously released to pool.
    */
  public static final String ERR_RELEASED = "ERR_RELEASED";

  /**
    * Logging message ID.
    */
	public static final String ERR_RELEASED_MSGID       = ERR_RELEASED+".MSGID";
  /**
    * Logging message cause.
    */
	public static final String ERR_RELEASED_CAUSE    	= ERR_RELEASED+".CAUSE";
  /**
    * Logging message action.
    */
	public static final String ERR_RELEASED_ACTION   	= ERR_RELEASED+".ACTION";
  /**
    * Logging message category.
    */
	public static final String ERR_RELEASED_CATEGORY	= ERR_RELEASED+".CATEGORY";
  /**
    * Logging message type.
    */
	public static final String ERR_RELEASED_TYPE   		= ERR_RELEASED+".TYPE";
  /**
    * Logging message documentation property.
    */
	public static final String ERR_RELEASED_DOCUMENTED		= ERR_RELEASED+".DOCUMENTED";

    /**
    * Could not instantiate authentication provider {0}.
    */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";

  /**
    * Logging message ID.
    */
	public static final String ERR_PROVIDER_MSGID   = ERR_PROVIDER+".MSGID";
  /**
    * Logging message cause.
    */
	public static final String ERR_PROVIDER_CAUSE  	= ERR_PROVIDER+".CAUSE";
  /**
    * Logging message action.
    */
	public static final String ERR_PROVIDER_ACTION  = ERR_PROVIDER+".ACTION";
  /**
    * Logging message category.
    */
	public static final String ERR_PROVIDER_CATEGORY = ERR_PROVIDER+".CATEGORY";
  /**
    * Logging message type.
    */
	public static final String ERR_PROVIDER_TYPE   	= ERR_PROVIDER+".TYPE";
  /**
    * Logging message documentation property.
    */
	public static final String ERR_PROVIDER_DOCUMENTED	= ERR_PROVIDER+".DOCUMENTED";

   /**
    * Unable to create connection. Invalid connection description.
    */
  public static final String ERR_INV_DESC = "ERR_INV_DESC";

  /**
    * Logging message ID.
    */
	public static final String ERR_INV_DESC_MSGID   	= ERR_INV_DESC+".MSGID";
  /**
    * Logging message cause.
    */
	public static final String ERR_INV_DESC_CAUSE   	= ERR_INV_DESC+".CAUSE";
  /**
    * Logging message action.
    */
	public static final String ERR_INV_DESC_ACTION  	= ERR_INV_DESC+".ACTION";
  /**
    * Logging message category.
    */
	public static final String ERR_INV_DESC_CATEGORY  	= ERR_INV_DESC+".CATEGORY";
  /**
    * Logging message type.
    */
	public static final String ERR_INV_DESC_TYPE   		= ERR_INV_DESC+".TYPE";
  /**
    * Logging message documentation property.
    */
	public static final String ERR_INV_DESC_DOCUMENTED 	= ERR_INV_DESC+".DOCUMENTED";
  
   /**
    * Unable to create connection. Resource endpoint not specified.
    */
  public static final String ERR_NO_URL = "ERR_NO_URL";
   /**
    * Logging message ID.
    */
	public static final String ERR_NO_URL_MSGID     = ERR_NO_URL+".MSGID";
  /**
    * Logging message cause.
    */
	public static final String ERR_NO_URL_CAUSE    	= ERR_NO_URL+".CAUSE";
  /**
    * Logging message action.
    */
	public static final String ERR_NO_URL_ACTION   	= ERR_NO_URL+".ACTION";
  /**
    * Logging message category.
    */
	public static final String ERR_NO_URL_CATEGORY	= ERR_NO_URL+".CATEGORY";
  /**
    * Logging message type.
    */
	public static final String ERR_NO_URL_TYPE    	= ERR_NO_URL+".TYPE";
  /**
    * Logging message documentation property.
    */
	public static final String ERR_NO_URL_DOCUMENTED	= ERR_NO_URL+".DOCUMENTED";

    /**
    * Connection not open. Resource endpoint {0} not available.
    */
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";

  /**
    * Logging message ID.
    */
	public static final String ERR_RESOURCE_UNAVAILABLE_MSGID  	= ERR_RESOURCE_UNAVAILABLE+".MSGID";
  /**
    * Logging message cause.
    */
	public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE	= ERR_RESOURCE_UNAVAILABLE+".CAUSE";
  /**
    * Logging message action.
    */
	public static final String ERR_RESOURCE_UNAVAILABLE_ACTION	= ERR_RESOURCE_UNAVAILABLE+".ACTION";
  /**
    * Logging message category.
    */
	public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY	= ERR_RESOURCE_UNAVAILABLE+".CATEGORY";
  /**
    * Logging message type.
    */
	public static final String ERR_RESOURCE_UNAVAILABLE_TYPE  	= ERR_RESOURCE_UNAVAILABLE+".TYPE";
  /**
    * Logging message documentation property.
    */
	public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED 	= ERR_RESOURCE_UNAVAILABLE+".DOCUMENTED";

   /**
    * Proxy not supported for the file connection protocol.
    */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";

  /**
    * Logging message ID.
    */
	public static final String ERR_NO_PROXY_SUPPORT_MSGID   = ERR_NO_PROXY_SUPPORT+".MSGID";
  /**
    * Logging message cause.
    */
	public static final String ERR_NO_PROXY_SUPPORT_CAUSE  	= ERR_NO_PROXY_SUPPORT+".CAUSE";
  /**
    * Logging message action.
    */
	public static final String ERR_NO_PROXY_SUPPORT_ACTION  = ERR_NO_PROXY_SUPPORT+".ACTION";
  /**
    * Logging message category.
    */
	public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = ERR_NO_PROXY_SUPPORT+".CATEGORY";
  /**
    * Logging message type.
    */
	public static final String ERR_NO_PROXY_SUPPORT_TYPE   	= ERR_NO_PROXY_SUPPORT+".TYPE";
  /**
    * Logging message documentation property.
    */
	public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED	= ERR_NO_PROXY_SUPPORT+".DOCUMENTED";

}
