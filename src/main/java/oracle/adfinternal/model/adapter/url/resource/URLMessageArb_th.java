/*
 * Supplies the Thai texts for the URL data control's messages as a ListResourceBundle.
 * ResourceBundle.getBundle creates the class by reflection, the base class calls getContents to
 * read the key/text rows, and callers look texts up by key using the public String constants
 * below. Keys are either numeric message ids or symbolic names, and some texts carry {0} or {1}
 * argument slots.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_th extends ListResourceBundle {
  /**
   * ResourceBundle.getBundle instantiates bundle classes reflectively, so this public no-argument
   * constructor must stay.
   */
  public URLMessageArb_th() {
  }

  /**
   * Hands back the shared static array itself, not a copy; ListResourceBundle copies the rows into
   * its own lookup map on first use, so later changes to the array are not seen by that bundle
   * instance.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Each row is {key, text}; a null key or text makes the bundle throw NullPointerException when
   * it loads its map, and a repeated key keeps only the later row's text.
   */
  static final Object[][] contents = {
    //LOCALIZE THIS
   
    { "50000", "ไม่สามารถสร้างโครงสร้างสำหรับตัวควบคุมข้อมูล URL ไม่สามารถสร้างการเชื่อมต่อไปยังที่มา URL" }, 

    { "50001", "ไม่สามารถเปิดที่มา : \"{0}\"" }, 

    { "50002", "ไม่สามารถเปิดที่มาก่อนหมดเวลา" }, 

    { "50003", "ตำแหน่งของที่มาไม่ใช่ URL ที่ถูกต้อง: {0}" }, 

    { "50004", "ไม่สามารถเข้าใช้ URL [{0}]" }, 

    { "50005", "ไม่สามารถโหลดการกำหนดที่มาสำหรับตัวควบคุมข้อมูล URL" }, 

    { "50006", "การเรียกตัวควบคุมข้อมูล URL ล้มเหลว ไม่สามารถสร้างการเชื่อมต่อไปยังที่มา URL" }, 

    { "50007", "ข้อมูลอินพุตไม่ถูกต้อง/ไม่สามารถใช้ได้สำหรับเมธอด HTTP PUT" }, 

    { "50008", "ไม่สามารถสร้างสตรีม JSON จาก MAP " }, 
    { "HTTP_METHOD_INVALID_ON_URL", "เซิร์ฟเวอร์ไม่รองรับ HTTP {0} ใน URL ที่ระบุ" },
    { "URL_TESTERROR", "ข้อผิดพลาดที่ได้รับ:" },
    { "AUTHENTICATION_REQUIRED", "ต้องมีการตรวจสอบสิทธิ์" },
    { "SOURCE_NOT_FOUND", "ไม่พบที่มา" },
    { "URL_TESTSUCCESS", "การเชื่อมต่อ URL เสร็จสมบูรณ์" },
    { "REST_TESTSUCCESS", "การเชื่อมต่อ REST เสร็จสมบูรณ์" },
    { "CONNECTION_INVALID_MESSAGE", "ไม่สามารถเข้าใช้ที่มาข้อมูล" },
    { "TEST_URLCONN_INVALID", "ไม่สามารถสร้างการเชื่อมต่อ URL โปรดตรวจสอบว่าสามารถสร้างการเชื่อมต่อ URL ที่ถูกต้อง" },
    { "AUTH_TYPE_BASIC", "พื้นฐาน" },
    { "AUTH_TYPE_DIGEST", "สรุป" },
    { "PARAM_NAME_DUPLICATE", "เมธอด {0} มีพารามิเตอร์ที่ซ้ำกัน {1}" }
    // END LOCALIZABLE
  };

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
  public static final String PARAM_NAME_DUPLICATE = "PARAM_NAME_DUPLICATE";
  

}
