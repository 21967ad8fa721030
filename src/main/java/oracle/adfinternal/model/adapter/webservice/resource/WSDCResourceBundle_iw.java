/*
 * Supplies Hebrew-language text for twenty web service error messages, keyed by the numeric
 * strings 40000 to 40019, through the standard ListResourceBundle mechanism. ResourceBundle lookup
 * reads the key-message pairs from getContents, and the MSGID constants name the same keys for
 * callers. Message text may hold numbered placeholders such as {0} and {1}, which the bundle
 * returns unfilled.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

public class WSDCResourceBundle_iw extends ListResourceBundle
{
    /**
     * Returns the shared contents array itself, not a copy; ListResourceBundle builds its key
     * lookup from these pairs, and a null key or value makes that loading fail.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Each row is a key followed by its message; key 40013 takes two arguments, so a caller
     * supplies the port name for {0} and the reason for {1}. The trailing comma after the last row
     * is legal in a Java array initializer.
     */
    static final Object[][] contents =
    {
      { "40000", "הקריאה ל-Web Service נכשלה בגלל שגיאה פנימית. " },
      { "40001", "נכשלה קריאת מסמך WSDL ב-\"{0}\". מסמך ה-WSDL לא נמצא." },
      { "40002", "מסמך ה-WSDL אינו תקף מהסיבה הבאה : {0}." },
      { "40003", "יצירת ה-metadata נכשלה מהסיבה הבאה: {0}." },
      { "40004", "אי אפשר לאתר יציאות עם כריכות SOAP בתיאור השירות." },
      { "40005", "הערך של פרמטר \"{0}\" אינו יכול להיות null. יש לספק ערך תקף כדי לבנות את הודעת בקשת SOAP." },
      { "40006", "הקריאה ל-Web Service נכשלה. הפעולה \"{0}\" אינה קיימת ב-Web Service היעד. " },
      { "40007", "שליחת ההודעה נכשלה. אי אפשר למסור את בקשת SOAP כי ה-URL של נקודת הקצה של השירות אינו נגיש." },
      { "40008", "אירעה שגיאה פנימית ביצירת בקשת SOAP לפעולה." },
      { "40009", "אירעה שגיאה פנימית בעיבוד תשובת SOAP. " },
      { "40010", "הקריאה ל-Web Service נכשלה. השירות החזיר תקלת SOAP עם ההודעה: {0}." },
      { "40011", "מידול מבנה פקד הנתונים נכשל. נמצאה הפניה מעגלית בסכמה לסוג המורכב \"{0}\". " },
      { "40012", "הקריאה ל-Web Service נכשלה. אי אפשר ליצור חיבור ל-Web Service היעד." },
      { "40013", "היציאה \"{0}\" אינה נתמכת מהסיבה הבאה: {1}." },
      { "40014", "הפעולה \"{0}\" אינה נתמכת מהסיבה הבאה: {1}." },
      { "40015", "נכשל ביצירת המבנה לאלמנט הסכמה \"{0}\". הגדרה מסוג מורכב של האלמנט אינה נתמכת." },
      { "40016", "נכשל בהגדרת האבטחה ליציאה \"{0}\"." },
      { "40017", "נכשל בהגדרת האבטחה לפעולה \"{0}\"." },
      { "40018", "השירות אינו מתאר פעולות כלשהן ליצירת פקד הנתונים." },
      { "40019", "היצירה או האיתור של קובץ wsdl נכשלו." },
    };

    /**
     * Each constant equals the key of the same number in contents, so renumbering a row means
     * changing both; as compile-time constants their values are copied into calling classes when
     * those are compiled.
     */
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
    public static final String MSGID_40013 = "40013";
    public static final String MSGID_40014 = "40014";
    public static final String MSGID_40015 = "40015";
    public static final String MSGID_40016 = "40016";
    public static final String MSGID_40017 = "40017";
    public static final String MSGID_40018 = "40018";
    public static final String MSGID_40019 = "40019";

}
