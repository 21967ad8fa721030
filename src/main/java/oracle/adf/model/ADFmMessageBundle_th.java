/*
 * Supplies Thai text for the ADF model layer's error messages and action labels as a resource
 * bundle. Public string constants act as lookup keys: five-digit codes for error and label
 * messages, and the action names of built-in operations. The private table pairs each key with its
 * Thai text, and getContents hands that table to the lookup machinery inherited from
 * CheckedListResourceBundle. getResString is a static shortcut that asks StringManager for a key
 * under the base bundle name. A static initializer prints a diagnostic line when the class loads,
 * if diagnostics are on.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

/**
 * The annotation's value refers to the static initializer below, which is the only statement block
 * that runs when the class loads besides building the constant table.
 */
@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_th extends CheckedListResourceBundle {

    /**
     * Keys are strings rather than numbers because the table and lookups treat them as bundle
     * keys, so "03000" keeps its leading zero only as text. Every constant declared here, codes
     * and action names alike, has exactly one row in sMessageStrings. A new constant without a
     * matching row has no text in this bundle.
     */
    public static final String STR_DEF_APPLICATION = "03000";
    /**
     * The texts behind the 35000-range codes contain numbered placeholders such as {0}, {1} and
     * {2}. Callers fill these by argument index, so the order of arguments at a call site must
     * match the numbers used in the text.
     */
    public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED = "35000";
    public static final String EXC_CONTROLBINDING_NOT_REUSABLE = "35001";
    public static final String EXC_ARG_PARAM_COUNT_MISMATCH = "35002";
    public static final String EXC_FIND_MODE_NOT_IMPLEMENTED = "35003";
    public static final String EXC_CANNOT_CREATE_DOMAIN = "35004";
    public static final String EXC_REGION_LISTENER_VALIDATE = "35005";
    public static final String EXC_TOO_MANY_ROWS_FOR_REMOVE = "35006";
    public static final String EXC_UNEXPECTED_CURRENT_ROW = "35007";
    public static final String EXC_NULL_BEAN_FOR_ROW = "35008";
    public static final String EXC_VAL_ATTR_SET_FAILED = "35009";
    public static final String EXC_BINDING_ATTR_NOT_FOUND = "35010";
    public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE = "35011";
    /**
     * The numbering jumps from 35011 to 35100, and the table lists codes in a different order from
     * their values, with 35109 to 35112 before 35010. This works because lookups go by key, not by
     * position, so codes only need to be unique, not contiguous.
     */
    public static final String EXC_UNEXPECTED = "35100";
    public static final String EXC_ADAPTER_CLASS_NOT_DEFINED = "35101";
    public static final String EXC_ADAPTER_CLASS_LOAD_FAILED = "35102";
    public static final String EXC_ADAPTER_EXCEPTION = "35103";
    public static final String EXC_ADAPTER_DEF_LOAD_FAILED = "35104";
    public static final String EXC_ADAPTER_DEF_SYNTAX = "35105";
    public static final String EXC_ADAPTER_NOT_DEFINED_FOR_TYPE = "35106";
    public static final String EXC_DATACONTROL_BAD_IMPL = "35107";
    public static final String EXC_ACTION_NO_PERMISSION = "35108";
    public static final String EXC_PAGEDEF_EXISTS = "35109";
    public static final String EXC_PAGEDEF_EXISTS_IN_HIER = "35110";
    public static final String EXC_ENTITY_VA_IN_SEARCH = "35111";
    public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112";
    /**
     * Action keys are the operation names themselves, so the string that identifies an operation
     * also finds its display label. Several of them, such as CreateInsert, ResetState and
     * removeRowWithKey, map to their own untranslated name.
     */
    public final static String ACTION_COMMIT = "Commit";
    public final static String ACTION_ROLLBACK = "Rollback";
    public final static String ACTION_CREATE = "Create";
    public final static String ACTION_CREATE_INSERT = "CreateInsert";
    public final static String ACTION_CREATE_WITH_PARAMS = "CreateWithParams";
    public final static String ACTION_CREATE_TEMP_WITH_PARAMS = "CreateTempWithParams";
    public final static String ACTION_FIND = "Find";
    public final static String ACTION_EXECUTE = "Execute";
    public final static String ACTION_FIRST = "First";
    public final static String ACTION_PREVIOUS = "Previous";
    public final static String ACTION_PREVIOUS_SET = "PreviousSet";
    public final static String ACTION_NEXT = "Next";
    public final static String ACTION_NEXT_SET = "NextSet";
    public final static String ACTION_LAST = "Last";
    public final static String ACTION_DELETE = "Delete";
    public final static String ACTION_RESET_STATE = "ResetState";
    public final static String ACTION_REMOVEROW_WITH_KEY = "removeRowWithKey";
    public final static String ACTION_SETCURRENTROW_WITH_KEY =
        "setCurrentRowWithKey";
    public final static String ACTION_SETCURRENTROW_WITH_KEYVALUE =
        "setCurrentRowWithKeyValue";
    public final static String ACTION_EXECUTE_WITH_PARAMS =
        "ExecuteWithParams";
    /**
     * IteratorExecute maps to the same Thai text as Execute, so two distinct keys show the same
     * label.
     */
    public final static String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";
    /**
     * "executables" is neither a numeric code nor an action name, yet it sits in the same message
     * table. It must stay distinct from every other key, because duplicate keys in one table would
     * collide.
     */
    public static final String STR_EXECUTABLE_BINDING = "executables";
    
    
    //<START_RTC_LOCALIZATION_SENSTIVE>
    private final static Object[][] sMessageStrings =
    {
        {
         ADFmMessageBundle_th.STR_DEF_APPLICATION,
         "การกำหนดแอปพลิเคชัน"
         },
         {
             ADFmMessageBundle_th.STR_EXECUTABLE_BINDING,
             "การเชื่อมโยงไฟล์ที่รัน"
         },
        {
         ADFmMessageBundle_th.EXC_SPEL_ATTRIBUTE_NOT_RESOLVED,
         "ไม่สามารถแปลค่าเอ็กซ์เพรสชัน spel สำหรับแอททริบิว {0} ใน {1}"
         },
        {
         ADFmMessageBundle_th.EXC_CONTROLBINDING_NOT_REUSABLE,
         "ไม่สามารถใช้การเชื่อมโยงซ้ำกับวิวหรือการควบคุมอื่น"
         },
        {
         ADFmMessageBundle_th.EXC_ARG_PARAM_COUNT_MISMATCH,
         "ขนาดไม่ตรงกันระหว่างประเภทอาร์กิวเมนต์และพารามิเตอร์"
         },
        {
         ADFmMessageBundle_th.EXC_FIND_MODE_NOT_IMPLEMENTED,
         "ตัวควบคุมข้อมูลที่เกี่ยวข้องกับการเชื่อมโยงตัววนซ้ำ:{0} ไม่รองรับโหมดการค้นหา"
         },
        {
         ADFmMessageBundle_th.EXC_CANNOT_CREATE_DOMAIN,
         "ไม่สามารถสร้างอินสแตนซ์ของโดเมน แถวหลักไม่ถูกต้อง หรืออาจไม่มีแถวหลักอยู่"
         },
        {
         ADFmMessageBundle_th.EXC_REGION_LISTENER_VALIDATE,
         "ลิสเทนเนอร์ของพื้นที่:{0} ไม่สามารถตรวจสอบความถูกต้องที่ดัชนี:{1} ใน BindingContainer:{2}"
         },
        {
         ADFmMessageBundle_th.EXC_TOO_MANY_ROWS_FOR_REMOVE,
         "พบแถวมากกว่าหนึ่งแถวที่มีคีย์:{0} ในการเชื่อมโยงตัววนซ้ำ:{1} ที่ต้องการลบ"
         },
        {
         ADFmMessageBundle_th.EXC_UNEXPECTED_CURRENT_ROW,
         "สกุลเงินของแถวเปลี่ยนแปลงไป นับจากมีการแสดงอินเตอร์เฟซผู้ใช้ คีย์ของแถวที่ต้องการคือ {0}"
         },
        {
         ADFmMessageBundle_th.EXC_NULL_BEAN_FOR_ROW,
         "มีการพยายามสร้างแถวที่มีบีนเป็นนัล หรือมีแมปเป็นประเภท {0}"
         },
        {
         ADFmMessageBundle_th.EXC_VAL_ATTR_SET_FAILED,
         "ชุดแอททริบิวสำหรับ {2} ในออบเจกต์: {1} ทำงานล้มเหลว"
         },
        {
         ADFmMessageBundle_th.EXC_PAGEDEF_EXISTS,
         "มี BindingContainer ที่ใช้ชื่อนี้แล้ว: {0} โปรดสร้าง BindingContainerReference ใหม่โดยใช้ชื่อที่ไม่ซ้ำกันใน BindingContext นี้"
         },
        {
         ADFmMessageBundle_th.EXC_PAGEDEF_EXISTS_IN_HIER,
         "มี BindingContainer ที่ซ้อนกันประเภท {0} นี้ใน BindingContainer ระดับบน:{1} นี้แล้ว"
         },
        {
         ADFmMessageBundle_th.EXC_BINDING_CONTAINER_ALREADY_RELEASED,
         "มีการใช้คอนเทนเนอร์การเชื่อมโยง {0} หลังจากที่รีลีสแล้ว"
         },
        {
         ADFmMessageBundle_th.EXC_ENTITY_VA_IN_SEARCH,
         "รายการค่าในฟอร์มการค้นหาไม่สามารถใช้ผู้เข้าใช้วิวที่กำหนดในเอนทิตี เปลี่ยน {0} เพื่อใช้ผู้เข้าใช้วิวที่กำหนดในวิวออบเจกต์"
         },
        {
         ADFmMessageBundle_th.EXC_BINDING_ATTR_NOT_FOUND,
         "ไม่พบแอททริบิว: {0} สำหรับการเชื่อมโยงค่า: {1} ที่เชื่อมโยงกับ iteratorBinding: {2}"
         },
        {
         ADFmMessageBundle_th.EXC_ATTR_NOT_FOUND_NULL_STRUCTURE,
         "ไม่พบแอททริบิว: {0} สำหรับการเชื่อมโยงค่า: {1} ตัววนซ้ำ: {2} มีการเชื่อมโยงกับคอลเล็คชันที่เป็นนัล หรือไม่พบโครงสร้างของคอลเล็คชัน"
         },
        {
         ADFmMessageBundle_th.EXC_UNEXPECTED,
         "เกิดข้อผิดพลาดที่ไม่คาดหมาย"
         },
        {
         ADFmMessageBundle_th.EXC_ADAPTER_CLASS_NOT_DEFINED,
         "ไม่ได้กำหนดแอททริบิว \"ClassName\" สำหรับประเภทอะแดปเตอร์: {0}"
         },
        {
         ADFmMessageBundle_th.EXC_ADAPTER_CLASS_LOAD_FAILED,
         "ไม่สามารถโหลดคลาสอะแดปเตอร์: {0}"
         },
        {
         ADFmMessageBundle_th.EXC_ADAPTER_EXCEPTION,
         "เกิดข้อผิดพลาดกับอะแดปเตอร์: "
         },
        {
         ADFmMessageBundle_th.EXC_ADAPTER_DEF_LOAD_FAILED,
         "ไม่สามารถโหลดไฟล์การกำหนดอะแดปเตอร์"
         },
        {
         ADFmMessageBundle_th.EXC_ADAPTER_DEF_SYNTAX,
         "ไฟล์การกำหนดอะแดปเตอร์มีโครงสร้าง XML ไม่ถูกต้อง"
         },
        {
         ADFmMessageBundle_th.EXC_ADAPTER_NOT_DEFINED_FOR_TYPE,
         "ไม่ได้กำหนดอะแดปเตอร์สำหรับประเภท: {0}"
         },
        {
         ADFmMessageBundle_th.EXC_DATACONTROL_BAD_IMPL,
         "การใช้การควบคุมข้อมูลไม่ได้ใช้อินเตอร์เฟซที่ต้องการ"
         },
        {
         ADFmMessageBundle_th.EXC_ACTION_NO_PERMISSION,
         "ไม่มีสิทธิ์สำหรับดำเนินการ: {0}"
         },
        { ADFmMessageBundle_th.ACTION_COMMIT, "คอมมิต" },
        { ADFmMessageBundle_th.ACTION_ROLLBACK, "โรลแบ็ค" },
        { ADFmMessageBundle_th.ACTION_CREATE, "สร้าง" },
        { ADFmMessageBundle_th.ACTION_CREATE_INSERT, "CreateInsert" },
        { ADFmMessageBundle_th.ACTION_CREATE_WITH_PARAMS,
         "สร้างโดยใช้พารามิเตอร์" },
        { ADFmMessageBundle_th.ACTION_CREATE_TEMP_WITH_PARAMS,
         "สร้างโดยใช้พารามิเตอร์ (ชั่วคราว)" },
        { ADFmMessageBundle_th.ACTION_FIND, "ค้นหา" },
        { ADFmMessageBundle_th.ACTION_EXECUTE, "รัน" },
        { ADFmMessageBundle_th.ACTION_FIRST, "แรกสุด" },
        { ADFmMessageBundle_th.ACTION_PREVIOUS, "ก่อนหน้า" },
        { ADFmMessageBundle_th.ACTION_PREVIOUS_SET, "ชุดก่อนหน้า" },
        { ADFmMessageBundle_th.ACTION_NEXT, "ถัดไป" },
        { ADFmMessageBundle_th.ACTION_NEXT_SET, "ชุดถัดไป" },
        { ADFmMessageBundle_th.ACTION_LAST, "สุดท้าย" },
        { ADFmMessageBundle_th.ACTION_DELETE, "ลบ" },
        { ADFmMessageBundle_th.ACTION_RESET_STATE, "ResetState" },
        { ADFmMessageBundle_th.ACTION_REMOVEROW_WITH_KEY, "removeRowWithKey" },
        { ADFmMessageBundle_th.ACTION_SETCURRENTROW_WITH_KEY,
         "setCurrentRowWithKey" },
        { ADFmMessageBundle_th.ACTION_SETCURRENTROW_WITH_KEYVALUE,
         "setCurrentRowWithKeyValue" },
        { ADFmMessageBundle_th.ACTION_EXECUTE_WITH_PARAMS,
         "ExecuteWithParams" },
         {ADFmMessageBundle_th.ACTION_ITERATOR_BINDING_EXECUTE,
          "รัน"}
    };

    //<END_RTC_LOCALIZATION_SENSTIVE>

    static final String MSG_BUNDLE =
    "oracle.adf.model.ADFmMessageBundle";
    
    static {
        // Runs once, when the JVM initializes the class, and prints only while Diagnostic reports
        // that diagnostics are on, so normal runs pay just the isOn check.
        if (Diagnostic.isOn()) {
            Diagnostic.println("ADFMMessageBundle (language base)" +
                               " being initialized");
        }
    }

    /**
     * gets String for Id in MSG_BUNDLE message bundle.
     * @param id resource id
     * @return string for id
     */
    public static final String getResString(String id) {
        // Looks up id under the base name held in MSG_BUNDLE rather than under this class's own
        // name, so StringManager decides which language's table answers. For example,
        // getResString(ACTION_COMMIT) asks for key "Commit" under
        // "oracle.adf.model.ADFmMessageBundle".
        return StringManager.getString(MSG_BUNDLE, id, "", null);
    }

  /**
   * Returns the static table itself rather than a copy, so every instance shares one array, and
   * any change to it would alter every later lookup. Each row is a two-element pair of key and
   * text.
   */
  @Override
  public Object[][] getContents() {
        return sMessageStrings;
  }
}
