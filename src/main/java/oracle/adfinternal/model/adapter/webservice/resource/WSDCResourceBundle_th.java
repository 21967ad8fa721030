/*
 * Supplies the Thai text of the web service data control messages, keyed by the strings "40000"
 * through "40019". ResourceBundle lookup picks this class by its _th suffix for a Thai locale and
 * reads the pairs through getContents. The MSGID constants repeat those keys so callers can name a
 * message without typing the literal.
 */
package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Resource bundle for web service data control thai messages.
 */
public class WSDCResourceBundle_th extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this the first time it needs a value and builds its key-to-value
     * map from the rows. Each row must therefore hold a non-null String key and a non-null value,
     * or loading fails with a NullPointerException.
     */
    public Object[][] getContents() 
    {
        return (contents);
    }

    /**
     * Each row pairs a key with its Thai text, and {0} and {1} are slots the caller fills. For
     * example, 40013 takes a port name as {0} and a reason as {1}. If a key appeared twice, the
     * later row would replace the earlier one in the lookup map.
     */
    static final Object[][] contents = 
    {
        {"40000", "การเรียกเว็บเซอร์วิสล้มเหลว เนื่องจากเกิดข้อผิดพลาดภายใน"},
        {"40001", "ไม่สามารถอ่านเอกสาร WSDL ที่ \"{0}\" ไม่พบเอกสาร WSDL"},
        {"40002", "เอกสาร WSDL ไม่ถูกต้อง เนื่องจากสาเหตุต่อไปนี้: {0}"},
        {"40003", "ไม่สามารถสร้างเมตะดาต้า เนื่องจากสาเหตุต่อไปนี้: {0}"},
        {"40004", "ไม่พบพอร์ตที่มีการเชื่อมโยงของ SOAP ในคำอธิบายเซอร์วิส"},
        {"40005", "ค่าของพารามิเตอร์ \"{0}\" ต้องไม่เป็นนัล ต้องระบุค่าที่ถูกต้องเพื่อสร้างข้อความของคำขอของ SOAP"},
        {"40006", "การเรียกเว็บเซอร์วิสล้มเหลว ไม่มีการทำงาน \"{0}\" ในเว็บเซอร์วิสเป้าหมาย"},
        {"40007", "การส่งข้อความล้มเหลว ไม่สามารถส่งคำขอของ SOAP เนื่องจาก URL ของจุดสิ้นสุดเซอร์วิสไม่สามารถเข้าถึงได้"},
        {"40008", "พบข้อผิดพลาดภายในขณะสร้างคำขอของ SOAP สำหรับการทำงาน"},
        {"40009", "พบข้อผิดพลาดภายในขณะประมวลผลการตอบกลับของ SOAP"},
        {"40010", "การเรียกเว็บเซอร์วิสล้มเหลว เซอร์วิสแสดงข้อผิดพลาดของ SOAP โดยมีข้อความ: {0}"},
        {"40011", "ไม่สามารถกำหนดโครงสร้างของตัวควบคุมข้อมูล พบการอ้างอิงแบบวนซ้ำไปยังประเภทแบบซับซ้อน \"{0}\" ในสคีมา"},
        {"40012", "การเรียกเว็บเซอร์วิสล้มเหลว ไม่สามารถสร้างการเชื่อมต่อไปยังเว็บเซอร์วิสเป้าหมาย"},
        {"40013", "ไม่รองรับพอร์ต \"{0}\" เนื่องจากสาเหตุต่อไปนี้: {1}"},
        {"40014", "ไม่รองรับการทำงาน \"{0}\" เนื่องจากสาเหตุต่อไปนี้: {1}"},
        {"40015", "ไม่สามารถสร้างโครงสร้างสำหรับอีลิเมนต์ของสคีมา \"{0}\" เนื่องจากไม่รองรับการกำหนดประเภทแบบซับซ้อนของอีลิเมนต์"},
        {"40016", "ไม่สามารถคอนฟิเกอร์การรักษาความปลอดภัยสำหรับพอร์ต \"{0}\""},
        {"40017", "ไม่สามารถคอนฟิเกอร์การรักษาความปลอดภัยสำหรับการทำงาน \"{0}\""},
        {"40018", "เซอร์วิสไม่มีคำอธิบายสำหรับสร้างตัวควบคุมข้อมูล"},
        {"40019", "ไม่สามารถสร้าง หรือไม่พบไฟล์ wsdl"},

    };

    /**
     * Each constant equals the key of the row with the same number, so renaming a key in contents
     * means renaming the matching constant. Otherwise lookups by that constant throw
     * MissingResourceException unless a parent bundle has the key.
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
