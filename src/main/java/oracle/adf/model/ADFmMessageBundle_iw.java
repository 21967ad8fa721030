/*
 * Supplies a resource bundle table of Hebrew texts for the model layer's message numbers,
 * operation names and one label. The public String constants serve as the lookup keys, and the
 * static table pairs each key with its display text. getContents hands that table to the
 * CheckedListResourceBundle base class. getResString resolves a key by the base bundle name rather
 * than by this class. The static initializer runs before the table is built and only writes a
 * diagnostic line.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

@CodeSharingSafe( "StaticInitializer" )
public class ADFmMessageBundle_iw
  extends CheckedListResourceBundle
{
  /**
   * Message number: 03000
   * Application Root Path
   */
  public static final String STR_DEF_APPLICATION = "03000";

 /**
  * The 35000-series keys are five-digit numeric strings, so the row for
  * EXC_SPEL_ATTRIBUTE_NOT_RESOLVED is found under the key "35000" and not under the constant's
  * name. Callers must pass these exact values for getResString or the bundle to find a row.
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
  * A second numbered group starts at 35100 and is kept apart from the 35000 range. Each value must
  * stay unique across both groups, because a repeated value would make two constants resolve to
  * the same table row.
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
 /**
  * Written without a space before the equals sign, but this works the same as the other constants;
  * its text, like that of the next constant, takes {0} (and {1}) placeholders.
  */
 public static final String EXC_PAGEDEF_EXISTS= "35109";
 public static final String EXC_PAGEDEF_EXISTS_IN_HIER= "35110";
 public static final String EXC_ENTITY_VA_IN_SEARCH = "35111";
 public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED = "35112";
 
  /**
   * Action: Commit
   */
  public static final String ACTION_COMMIT = "Commit";

  /**
   * Action: Rollback
   */
  public static final String ACTION_ROLLBACK = "Rollback";

  /**
   * Action: Create
   */
  public static final String ACTION_CREATE = "Create";

  /**
   * Action: CreateInsert
   */
  public static final String ACTION_CREATE_INSERT = "CreateInsert";

  /**
   * Action: CreateWithParams
   */
  public static final String ACTION_CREATE_WITH_PARAMS = "CreateWithParams";

  /**
   * Action: CreateTempWithParams
   */
  public static final String ACTION_CREATE_TEMP_WITH_PARAMS = "CreateTempWithParams";

  /**
   * Action: Find
   */
  public static final String ACTION_FIND = "Find";

  /**
   * Action: Execute
   */
  public static final String ACTION_EXECUTE = "Execute";

  /**
   * Action: First
   */
  public static final String ACTION_FIRST = "First";

  /**
   * Action: Previous
   */
  public static final String ACTION_PREVIOUS = "Previous";

  /**
   * Action: PreviousSet
   */
  public static final String ACTION_PREVIOUS_SET = "PreviousSet";

  /**
   * Action: Next
   */
  public static final String ACTION_NEXT = "Next";

  /**
   * Action: NextSet
   */
  public static final String ACTION_NEXT_SET = "NextSet";

  /**
   * Action: Last
   */
  public static final String ACTION_LAST = "Last";

  /**
   * Action: Delete
   */
  public static final String ACTION_DELETE = "Delete";

  /**
   * Action: ResetState
   */
  public static final String ACTION_RESET_STATE = "ResetState";

  /**
   * Action: removeRowWithKey
   */
  public static final String ACTION_REMOVEROW_WITH_KEY = "removeRowWithKey";

  /**
   * Action: setCurrentRowWithKey
   */
  public static final String ACTION_SETCURRENTROW_WITH_KEY = "setCurrentRowWithKey";

  /**
   * Action: setCurrentRowWithKeyValue
   */
  public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE = "setCurrentRowWithKeyValue";

  /**
   * Action: ExecuteWithParams
   */
  public static final String ACTION_EXECUTE_WITH_PARAMS = "ExecuteWithParams";

  /**
   * Action: IteratorExecute
   */
  public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";

  //jboRss
  public static final String STR_EXECUTABLE_BINDING = "executables";
  //End jboRss

  // Runs before the message table below is built
  static
  {
    // Logging is guarded by Diagnostic.isOn(), so when diagnostics are off, loading the class
    // prints nothing.
    if (Diagnostic.isOn())
    {
      // The message is a fixed literal and carries no locale, so the same line appears for
      // whichever localized bundle triggers it.
      Diagnostic.println("ADFMMessageBundle (language base) being initialized");
    }
  }

  /**
   * Built after the static block above, since Java runs static initializers in textual order. Each
   * row is a {key, text} pair. Operation keys such as "Execute" and "IteratorExecute" are distinct
   * keys that map to the same display text. Some operation rows, for example ACTION_COMMIT, keep
   * their English key as the text. The rows do not follow constant order:
   * EXC_BINDING_ATTR_NOT_FOUND (35010) comes after 35112, and a lookup matches by key, not by
   * position.
   */
  private static final Object[][] sMessageStrings = 
    new Object[][] {
    // --------------------------------------------- //
    // Root Path
    // --------------------------------------------- //
    {STR_DEF_APPLICATION, "הגדרת היישום"},
    {STR_EXECUTABLE_BINDING,"כריכת קובץ הפעלה"}, //jboRss
 
 
 {EXC_SPEL_ATTRIBUTE_NOT_RESOLVED,"אין אפשרות לפתור את ביטוי SPEL עבור התכונה {0} ב-{1}."},
 {EXC_CONTROLBINDING_NOT_REUSABLE,"אין אפשרות להשתמש מחדש בכריכה עם View או עם בקרה אחרים."},
 {EXC_ARG_PARAM_COUNT_MISMATCH,"אין התאמת גודל בין סוגי ארגומנט ופרמטרים."},
 {EXC_FIND_MODE_NOT_IMPLEMENTED,"מצב חיפוש אינו נתמך ב-DataControl המקושרת עם כריכת איטרטור: {0}."},
 {EXC_CANNOT_CREATE_DOMAIN,"אין אפשרות ליצור את מופע הדומיין. שורת האב אינה תקפה או שהיא אינה קיימת."},
 {EXC_REGION_LISTENER_VALIDATE,"Listener של אזור: {0} נכשל באימות באינדקס: {1} ב-BindingContainer:{2}"},
 {EXC_TOO_MANY_ROWS_FOR_REMOVE,"נמצאו מספר שורות עם המפתח: {0} בכריכת האיטרטור: {1} שנועדו להסרה."},
 {EXC_UNEXPECTED_CURRENT_ROW,"מטבע השורה השתנה מאז שהוצג ממשק המשתמש. מפתח השורה הצפוי היה {0}."},
 {EXC_NULL_BEAN_FOR_ROW,"מתבצע ניסיון ליצור שורה עם bean ריק או עם מפה מסוג {0}"},
 {EXC_VAL_ATTR_SET_FAILED,"הגדרת קבוצת התכונות עבור {2} באובייקט: {1} נכשלה"},
 {EXC_PAGEDEF_EXISTS,"כבר קיים BindingContainer עם השם הנתון:{0}. צור BindingContainerReference חדש עם שם ייחודי ב-BindingContext זה."},
 {EXC_PAGEDEF_EXISTS_IN_HIER,"BindingContainer מקונן מסוג זה {0} כבר כלול ב-BindingContainer אב זה: {1}"},
 {EXC_BINDING_CONTAINER_ALREADY_RELEASED, "נעשה שימוש ב-Binding Container {0} לאחר שהוא שוחרר"},
 {EXC_ENTITY_VA_IN_SEARCH,"רשימת ערכים בטופס חיפוש אינה יכולה להשתמש ב-view accessor המוגדר ביישות. שנה את {0} כך שישתמש ב-view accessor המוגדר באובייקט ה-view"},
 {EXC_BINDING_ATTR_NOT_FOUND,"התכונה: {0} לא נמצאה לכריכת ערך: {1} המשויכת ל-iteratorBinding:{2}."},
 {EXC_ATTR_NOT_FOUND_NULL_STRUCTURE,"התכונה:{0} לא נמצאה לכריכת ערך:{1}. איטרטור:{2} נכרך לאוסף null או שהמבנה של האוסף לא נמצא."},
 {EXC_UNEXPECTED,"חריג בלתי צפוי."},
 {EXC_ADAPTER_CLASS_NOT_DEFINED,"התכונה \"ClassName\" לא הוגדרה לסוג המתאם: {0}."},
 {EXC_ADAPTER_CLASS_LOAD_FAILED,"טעינת מחלקת המתאם: {0} נכשלה."},
 {EXC_ADAPTER_EXCEPTION,"חריג מתאם: "},
 {EXC_ADAPTER_DEF_LOAD_FAILED,"נכשלה טעינת קובץ הגדרת מתאם."},
 {EXC_ADAPTER_DEF_SYNTAX,"קובץ הגדרת מתאם הוא בעל מבנה XML פגום."},
 {EXC_ADAPTER_NOT_DEFINED_FOR_TYPE,"לא הוגדר מתאם עבור הסוג: {0}."},
 {EXC_DATACONTROL_BAD_IMPL,"השמת פקד נתונים לא מיישמת את הממשקים הנדרשים."},
 {EXC_ACTION_NO_PERMISSION,"אין הרשאה לפעולה: {0}."},
 
 
    // --------------------------------------------- //
    // Operations
    // --------------------------------------------- //
    {ACTION_COMMIT, "Commit"},
    {ACTION_ROLLBACK, "Rollback"},
 {ACTION_CREATE,"צור"},
    {ACTION_CREATE_INSERT, "CreateInsert"},
    {ACTION_CREATE_WITH_PARAMS, "צור עם פרמטרים"},
    {ACTION_CREATE_TEMP_WITH_PARAMS, "צור עם פרמטרים זמניים"},
 {ACTION_FIND,"חפש"},
 {ACTION_EXECUTE,"ביצוע"},
    {ACTION_FIRST, "ראשון"},
 {ACTION_PREVIOUS,"הקודם"},
 {ACTION_PREVIOUS_SET,"קבוצה קודמת"},
 {ACTION_NEXT,"הבא"},
 {ACTION_NEXT_SET,"הקבוצה הבאה"},
    {ACTION_LAST, "אחרון"},
 {ACTION_DELETE,"מחק"},
    {ACTION_RESET_STATE, "ResetState"},
    {ACTION_REMOVEROW_WITH_KEY, "removeRowWithKey"},
    {ACTION_SETCURRENTROW_WITH_KEY, "setCurrentRowWithKey"},
    {ACTION_SETCURRENTROW_WITH_KEYVALUE, "setCurrentRowWithKeyValue"},
    {ACTION_EXECUTE_WITH_PARAMS, "ExecuteWithParams"},
 {ACTION_ITERATOR_BINDING_EXECUTE,"ביצוע"},
  };


  /**
   * Provides access to the Messages contained in this resource.
   *
   * @return     Contents of the Resource Bundle.
   */
  public Object[][] getContents(){
    // Returns the single static array itself rather than a copy, so every instance of this bundle
    // serves the same rows and the table is built only once, when the class loads.
    return sMessageStrings;
  }

  /**
   * Package-private base name used by getResString. It names the base bundle, not this subclass,
   * so lookups through it are not tied to this table.
   */
  static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";

  /**
   * Returns the requested String.
   **/
  public static final String getResString( String msgId )
  {
    // Passes the base bundle name, the caller's msgId, an empty string as the default text and a
    // null argument array cast to Object[]. The null arguments mean placeholders such as {0} in a
    // row's text receive no values from this method.
    return (StringManager.getString(MSG_BUNDLE, msgId,
                                    "", (Object [])null) );
  }

}
