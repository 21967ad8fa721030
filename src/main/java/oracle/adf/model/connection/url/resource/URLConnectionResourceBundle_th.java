/*
 * Supplies Thai text for the JBO-80000 to JBO-80008 URL connection errors as a
 * java.util.ListResourceBundle, together with string constants that name every key in that table.
 * The resource bundle machinery calls getContents to read the key/value pairs, and callers fetch
 * entries by key, usually through the constants below rather than literal strings. Each error uses
 * seven keys: a base key that holds the message text, plus six entries formed by appending .MSGID,
 * .CAUSE, .ACTION, .CATEGORY, .TYPE and .DOCUMENTED to it. The array and the constants must be
 * kept in step by hand, since nothing in the code links them.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * The _th suffix follows the ResourceBundle naming rule, so ResourceBundle.getBundle picks this
 * class for a Thai locale. Any key missing here is looked up in the parent bundles of the same
 * base name along the locale fallback chain.
 */
public class URLConnectionResourceBundle_th extends ListResourceBundle {
  /**
   * Returns the shared static table itself. ListResourceBundle copies it once into its own lookup
   * map, where a later row with a duplicate key replaces an earlier one and a null key or value
   * makes that load throw NullPointerException.
   */
  public Object[][] getContents() {
    return contents;
  } // end method getContents ()

  /**
   * Each row is a two-element {key, value} pair. The first row is a flag entry whose value is the
   * string "true" rather than message text. Messages that contain {0}, as in ERR_PROVIDER and
   * ERR_RESOURCE_UNAVAILABLE, expect one argument to be substituted by whatever formats them,
   * because the bundle itself returns the raw pattern. Long texts are split with + across lines,
   * and the compiler joins them into one constant string.
   */
  static final Object[][] contents = {
    {"oracle.core.ojdl.logging.MessageIdSuffixResourceBundle", "true"},

    // JBO-80000
    {"ERR_OPEN", "เปิดการเชื่อมต่อแล้ว"},

    {"ERR_OPEN.MSGID", "JBO-80000"},
    {"ERR_OPEN.CAUSE",
      "มีการพยายามเปิดการเชื่อมต่อ URL ที่เปิดอยู่แล้วและอยู่ในสภาวะที่ใช้งาน"},
    {"ERR_OPEN.ACTION",
      "ตรวจสอบว่ามีการเรียกการปิดก่อนที่จะเรียกการเปิดสำหรับการเชื่อมต่อ"},
    {"ERR_OPEN.CATEGORY", "อื่นๆ"},
    {"ERR_OPEN.TYPE", "ERROR"},
    {"ERR_OPEN.DOCUMENTED", "ใช่"},

    // JBO-80001
    {"ERR_CLOSE", "ไม่ได้เปิดการเชื่อมต่อ"},

    {"ERR_CLOSE.MSGID", "JBO-80001"},
    {"ERR_CLOSE.CAUSE",
      "มีการพยายามทำงานกับ URL โดยที่ยังไม่ได้เปิดการเชื่อมต่อ"},
    {"ERR_CLOSE.ACTION",
      "ตรวจสอบว่าการเชื่อมต่อนี้เปิดอยู่และมีสถานะใช้งาน ก่อนเริ่มต้นการทำงานกับ URL "},
    {"ERR_CLOSE.CATEGORY", "อื่นๆ"},
    {"ERR_CLOSE.TYPE", "ERROR"},
    {"ERR_CLOSE.DOCUMENTED", "ใช่"},

    // JBO-80002
    {"ERR_DESC", "ไม่สามารถสร้างคำอธิบายของการเชื่อมต่อ"},

    {"ERR_DESC.MSGID", "JBO-80002"},
    {"ERR_DESC.CAUSE",
      "เกิดข้อผิดพลาดขณะสร้างส่วนเมตะดาต้าสำหรับ URLConnection"},
    {"ERR_DESC.ACTION",
      "ตรวจสอบว่ามีการระบุรายละเอียดที่จำเป็นสำหรับสร้างการเชื่อมต่อ URL ใหม่หรือไม่"},
    {"ERR_DESC.CATEGORY", "อื่นๆ"},
    {"ERR_DESC.TYPE", "ERROR"},
    {"ERR_DESC.DOCUMENTED", "ใช่"},


    // JBO-80003
    {"ERR_RELEASED", "การทำงานไม่ถูกต้อง มีการรีลีสการเชื่อมต่อไปยังพูลแล้ว"},

    {"ERR_RELEASED.MSGID", "JBO-80003"},
    {"ERR_RELEASED.CAUSE",
      "มีการพยายามดำเนินการกับการเชื่อมต่อที่ถูกรีลีสไปยังพูลแล้ว"},
    {"ERR_RELEASED.ACTION",
      "รับข้อมูลอ้างอิงที่ใช้งานอยู่สำหรับการเชื่อมต่อจากคอนเท็กซ์ของการเชื่อมต่อ"},
    {"ERR_RELEASED.CATEGORY", "อื่นๆ"},
    {"ERR_RELEASED.TYPE", "ERROR"},
    {"ERR_RELEASED.DOCUMENTED", "ใช่"},

    // JBO-80004
    {"ERR_PROVIDER", "ไม่สามารถเริ่มต้นผู้ให้บริการตรวจสอบสิทธิ์ \"{0}\""},

    {"ERR_PROVIDER.MSGID", "JBO-80004"},
    {"ERR_PROVIDER.CAUSE",
      "เมตะดาต้าที่อธิบายถึงผู้ให้บริการการตรวจสอบสิทธิ์เสียหาย " +
       "หรือไม่สามารถโหลดคลาสที่รีจิสเตอร์ในเมตะดาต้าสำหรับการตรวจสอบสิทธิ์"},
    {"ERR_PROVIDER.ACTION",
      "ตรวจสอบว่ามีคลาสนี้อยู่ในคลาสพาธของแอปพลิเคชัน " + 
      "โปรดติดต่อฝ่ายบริการด้านเทคนิคของ Oracle " + 
      "หากไม่สามารถเรียกเมตะดาต้าที่เสียหายกลับคืนได้"},
    {"ERR_PROVIDER.CATEGORY", "อื่นๆ"},
    {"ERR_PROVIDER.TYPE", "INCIDENT_ERROR"},
    {"ERR_PROVIDER.DOCUMENTED", "ใช่"},

    // JBO-80005
    {"ERR_INV_DESC", "ไม่สามารถสร้างการเชื่อมต่อ เมตะดาต้าของการเชื่อมต่อไม่ถูกต้อง"},

    {"ERR_INV_DESC.MSGID", "JBO-80005"},
    {"ERR_INV_DESC.CAUSE",
      "เมตะดาต้าของการเชื่อมต่อในพื้นที่เก็บข้อมูลเสียหาย " + 
      "ซึ่งอาจเกิดจากการแก้ไขจากภายนอก"},
    {"ERR_INV_DESC.ACTION",
      "ติดต่อฝ่ายบริการด้านเทคนิคของ Oracle " + 
      "เพื่อเรียกเมตะดาต้าที่เสียหายกลับคืน"},
    {"ERR_INV_DESC.CATEGORY", "อื่นๆ"},
    {"ERR_INV_DESC.TYPE", "INCIDENT_ERROR"},
    {"ERR_INV_DESC.DOCUMENTED", "ใช่"},

    // JBO-80006
    {"ERR_NO_URL", "ไม่สามารถสร้างอินสแตนซ์ของการเชื่อมต่อ " + 
     "ไม่ได้ระบุจุดสิ้นสุดของทรัพยากร"},

    {"ERR_NO_URL.MSGID", "JBO-80006"},
    {"ERR_NO_URL.CAUSE",
      "ไม่สามารถสร้าง URLConnection เนื่องจากไม่ได้ระบุ URI / URL ไปยังจุดสิ้นสุดของทรัพยากร"},
    {"ERR_NO_URL.ACTION",
      "ระบุ URL / URI ที่ถูกต้องเพื่อสร้างการเชื่อมต่อ"},
    {"ERR_NO_URL.CATEGORY", "อื่นๆ"},
    {"ERR_NO_URL.TYPE", "ERROR"},
    {"ERR_NO_URL.DOCUMENTED", "ใช่"},

    // JBO-80007
    {"ERR_RESOURCE_UNAVAILABLE", "ไม่สามารถเปิดการเชื่อมต่อ " +
      "ไม่มีจุดสิ้นสุดของทรัพยากร \"{0}\""},

    {"ERR_RESOURCE_UNAVAILABLE.MSGID", "JBO-80007"},
    {"ERR_RESOURCE_UNAVAILABLE.CAUSE",
  "ไม่สามารถเข้าใช้ทรัพยากรของ URL หลังจากที่สร้างการเชื่อมต่อ " + 
     "ถ้าการเชื่อมต่อมีการระบุถึงทรัพยากร HTTP URL นอกไฟร์วอล " +
     "การตั้งค่าพร็อกซี่อาจไม่ได้รับการคอนฟิเกอร์อย่างถูกต้องเพื่อเข้าถึง URL"},
    {"ERR_RESOURCE_UNAVAILABLE.ACTION",
      "ตรวจสอบว่า URL มีการใช้งานอยู่และสามารถเข้าถึงได้ " +
      "ถ้าการเชื่อมต่อมีการระบุ HTTP URL นอกไฟร์วอล " +
      "โปรดตรวจสอบว่ามีการคอนฟิเกอร์การตั้งค่าพร็อกซี่ไว้ถูกต้อง"},
    {"ERR_RESOURCE_UNAVAILABLE.CATEGORY", "อื่นๆ"},
    {"ERR_RESOURCE_UNAVAILABLE.TYPE", "ERROR"},
    {"ERR_RESOURCE_UNAVAILABLE.DOCUMENTED", "ใช่"},

    // JBO-80008

    {"ERR_NO_PROXY_SUPPORT", "ไม่รองรับพร็อกซี่สำหรับโปรโตคอลการเชื่อมต่อไฟล์"},

    {"ERR_NO_PROXY_SUPPORT.MSGID", "JBO-80008"},
    {"ERR_NO_PROXY_SUPPORT.CAUSE",
      "มีการพยายามคอนฟิเกอร์ข้อมูลพร็อกซี่สำหรับโปรโตคอลการเชื่อมต่อไฟล์"},
    {"ERR_NO_PROXY_SUPPORT.ACTION",
      "ระบบไม่รองรับคอนฟิเกอเรชันของพร็อกซี่สำหรับโปรโตคอลการเชื่อมต่อไฟล์ " +
      "โปรดลบคอนฟิเกอเรชันของพร็อกซี่ที่กำหนดไว้สำหรับการเชื่อมต่อนี้"},
    {"ERR_NO_PROXY_SUPPORT.CATEGORY", "อื่นๆ"},
    {"ERR_NO_PROXY_SUPPORT.TYPE", "ERROR"},
    {"ERR_NO_PROXY_SUPPORT.DOCUMENTED", "ใช่"}

  }; // end array contents

  /**
   * Names the flag key in the first row of contents. Its text must match that row character for
   * character, or lookups through this constant throw MissingResourceException unless a parent
   * bundle defines the key.
   */
  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE =
    "oracle.core.ojdl.logging.MessageIdSuffixResourceBundle";

  // JBO-80000
  public static final String ERR_OPEN = "ERR_OPEN";
  /**
   * Suffix keys are the base key plus a dot and a suffix, while the Java names use an underscore.
   * For example, ERR_OPEN_MSGID is "ERR_OPEN" + ".MSGID", which the table maps to JBO-80000.
   */
  public static final String ERR_OPEN_MSGID = "ERR_OPEN.MSGID";
  public static final String ERR_OPEN_CAUSE = "ERR_OPEN.CAUSE";
  public static final String ERR_OPEN_ACTION = "ERR_OPEN.ACTION";
  public static final String ERR_OPEN_CATEGORY = "ERR_OPEN.CATEGORY";
  /**
   * The TYPE entries hold untranslated severity words: ERROR for most messages, and INCIDENT_ERROR
   * for ERR_PROVIDER and ERR_INV_DESC. The CATEGORY and DOCUMENTED values are translated text
   * instead.
   */
  public static final String ERR_OPEN_TYPE = "ERR_OPEN.TYPE";
  public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN.DOCUMENTED";

  // JBO-80001
  public static final String ERR_CLOSE = "ERR_CLOSE";
  /**
   * Same seven-key layout as ERR_OPEN. The MSGID values rise by one per block in table order, so
   * this block maps to JBO-80001.
   */
  public static final String ERR_CLOSE_MSGID = "ERR_CLOSE.MSGID";
  public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE.CAUSE";
  public static final String ERR_CLOSE_ACTION = "ERR_CLOSE.ACTION";
  public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE.CATEGORY";
  public static final String ERR_CLOSE_TYPE = "ERR_CLOSE.TYPE";
  public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE.DOCUMENTED";

  // JBO-80002
  public static final String ERR_DESC = "ERR_DESC";
  public static final String ERR_DESC_MSGID = "ERR_DESC.MSGID";
  public static final String ERR_DESC_CAUSE = "ERR_DESC.CAUSE";
  public static final String ERR_DESC_ACTION = "ERR_DESC.ACTION";
  public static final String ERR_DESC_CATEGORY = "ERR_DESC.CATEGORY";
  public static final String ERR_DESC_TYPE = "ERR_DESC.TYPE";
  public static final String ERR_DESC_DOCUMENTED = "ERR_DESC.DOCUMENTED"; 

  // JBO-80003
  public static final String ERR_RELEASED = "ERR_RELEASED";
  /**
   * These fields are compile-time constant strings, so javac copies their values into calling
   * classes. Renaming a key here without recompiling those callers leaves them asking for the old
   * key.
   */
  public static final String ERR_RELEASED_MSGID = "ERR_RELEASED.MSGID";
  public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED.CAUSE";
  public static final String ERR_RELEASED_ACTION = "ERR_RELEASED.ACTION";
  public static final String ERR_RELEASED_CATEGORY =
    "ERR_RELEASED.CATEGORY";
  public static final String ERR_RELEASED_TYPE = "ERR_RELEASED.TYPE";
  public static final String ERR_RELEASED_DOCUMENTED =
    "ERR_RELEASED.DOCUMENTED";

  // JBO-80004
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  /**
   * The ERR_PROVIDER base message has a {0} slot for one argument, so callers that format it must
   * pass that value. The CAUSE and ACTION rows for this block carry no placeholder.
   */
  public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER.MSGID";
  public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER.CAUSE";
  public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER.ACTION";
  public static final String ERR_PROVIDER_CATEGORY =
    "ERR_PROVIDER.CATEGORY";
  public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER.TYPE";
  public static final String ERR_PROVIDER_DOCUMENTED =
    "ERR_PROVIDER.DOCUMENTED";

  // JBO-80005
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC.MSGID";
  public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC.CAUSE";
  public static final String ERR_INV_DESC_ACTION =
    "ERR_INV_DESC.ACTION";
  public static final String ERR_INV_DESC_CATEGORY =
    "ERR_INV_DESC.CATEGORY";
  public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC.TYPE";
  public static final String ERR_INV_DESC_DOCUMENTED =
    "ERR_INV_DESC.DOCUMENTED";

  // JBO-80006
  public static final String ERR_NO_URL = "ERR_NO_URL";
  public static final String ERR_NO_URL_MSGID = "ERR_NO_URL.MSGID";
  public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL.CAUSE";
  public static final String ERR_NO_URL_ACTION = "ERR_NO_URL.ACTION";
  public static final String ERR_NO_URL_CATEGORY =
    "ERR_NO_URL.CATEGORY";
  public static final String ERR_NO_URL_TYPE = "ERR_NO_URL.TYPE";
  public static final String ERR_NO_URL_DOCUMENTED =
    "ERR_NO_URL.DOCUMENTED";

  // JBO-80007
  public static final String ERR_RESOURCE_UNAVAILABLE =
    "ERR_RESOURCE_UNAVAILABLE";
  /**
   * ERR_RESOURCE_UNAVAILABLE likewise has one {0} slot in its base message. Its CAUSE and ACTION
   * texts are each three literals joined by +, which must keep their trailing spaces to stay
   * word-separated.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID =
    "ERR_RESOURCE_UNAVAILABLE.MSGID";
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE =
    "ERR_RESOURCE_UNAVAILABLE.CAUSE";
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION =
    "ERR_RESOURCE_UNAVAILABLE.ACTION";
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY =
    "ERR_RESOURCE_UNAVAILABLE.CATEGORY";
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE =
    "ERR_RESOURCE_UNAVAILABLE.TYPE";
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED =
    "ERR_RESOURCE_UNAVAILABLE.DOCUMENTED";

  // JBO-80008
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  /**
   * JBO-80008 is the last block, and its final row in contents ends the initializer. Adding a new
   * block after it needs a comma before the new rows, plus seven matching constants here.
   */
  public static final String ERR_NO_PROXY_SUPPORT_MSGID =
    "ERR_NO_PROXY_SUPPORT.MSGID";
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE =
    "ERR_NO_PROXY_SUPPORT.CAUSE";
  public static final String ERR_NO_PROXY_SUPPORT_ACTION =
    "ERR_NO_PROXY_SUPPORT.ACTION";
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY =
    "ERR_NO_PROXY_SUPPORT.CATEGORY";
  public static final String ERR_NO_PROXY_SUPPORT_TYPE =
    "ERR_NO_PROXY_SUPPORT.TYPE";
  /**
   * Every constant here has a matching row in contents. With nine blocks of seven keys plus the
   * flag, the table holds 64 rows and this class declares 64 key constants, a count worth
   * rechecking after any edit.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED =
    "ERR_NO_PROXY_SUPPORT.DOCUMENTED";

} // end class URLConnectionResourceBundle_th
