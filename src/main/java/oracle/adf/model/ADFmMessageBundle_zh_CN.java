/*
 * Supplies Simplified Chinese (zh_CN) text for the same message and action keys as the other
 * locale bundles, through a static two-column key/text table. getContents exposes that table to
 * the inherited bundle code. getResString resolves a key through StringManager under the shared
 * base name rather than through this class. A static block writes one trace line at class
 * initialization when Diagnostic is on.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_zh_CN extends CheckedListResourceBundle
{
  public static final String STR_DEF_APPLICATION = "03000";    // Used when app name not found

  //
  // Exception messages
  //
  public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED = "35000";
  /**
   * Key values here must stay identical to those in every other locale class of this bundle. A key
   * that differs in one locale has no matching row there.
   */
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
   * The 351xx keys cover adapter errors (35100–35108) and binding-container errors (35109–35112),
   * while 350xx covers the model implementation.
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
 
  
  //
  // Action messages.
  //
  public static final String ACTION_COMMIT = "Commit";
  /**
   * Action constants hold the action names themselves, and each one doubles as the lookup key for
   * its label row at the end of sMessageStrings.
   */
  public static final String ACTION_ROLLBACK = "Rollback";
  public static final String ACTION_CREATE = "Create";
  public static final String ACTION_CREATE_INSERT = "CreateInsert";
  public static final String ACTION_CREATE_WITH_PARAMS = "CreateWithParams";
  public static final String ACTION_CREATE_TEMP_WITH_PARAMS = "CreateTempWithParams";
  public static final String ACTION_FIND = "Find";
  public static final String ACTION_EXECUTE = "Execute";
  public static final String ACTION_FIRST = "First";
  public static final String ACTION_PREVIOUS = "Previous";
  public static final String ACTION_PREVIOUS_SET = "PreviousSet";
  public static final String ACTION_NEXT = "Next";
  public static final String ACTION_NEXT_SET = "NextSet";
  public static final String ACTION_LAST = "Last";
  public static final String ACTION_DELETE = "Delete";
  public static final String ACTION_RESET_STATE = "ResetState";
  public static final String ACTION_REMOVEROW_WITH_KEY = "removeRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEY = "setCurrentRowWithKey";
  public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE = "setCurrentRowWithKeyValue";
  public static final String ACTION_EXECUTE_WITH_PARAMS = "ExecuteWithParams";
  // This is set as the bindingName of an execute action on the iterator itself.
  public static final String ACTION_ITERATOR_BINDING_EXECUTE = "IteratorExecute";

  //
  // Used to track bindings that affect the validity of ADF faces components
  // because the binding mechanism dictates the structure of those components
  // (like an invoke action binding).
  //
  public static final String STR_EXECUTABLE_BINDING = "executables";
  
  /**
   * Rows are {key, text} pairs matched by key, so a row's position does not affect which text is
   * found. For instance, 35111 and 35010 come after 35112. Placeholders {0} to {2} keep their
   * numbers even when the Chinese word order moves them. In 35005, {0}, {2} and {1} appear in that
   * order, and formatting still puts each argument in its numbered slot.
   */
  private static final Object [][] sMessageStrings = {
    // Interface label for the application configuration
    { "03000", "应用程序定义" },
    { "executables", "可执行文件绑定" },
    //
    // The following message keys and strings are for exceptions in the model impl
    //
    { "35000", "无法解析 {1} 中属性 {0} 的 spel 表达式" },
    { "35001", "不能通过其他视图或控件重用绑定。" },
    { "35002", "变元类型和参数之间的大小不匹配" },
    { "35003", "与迭代程序绑定 {0} 关联的 DataControl 不支持查找模式。"},
    { "35004", "无法创建域实例。父行无效或可能不存在。" },
    { "35005", "区域监听程序 {0} 无法在 BindingContainer {2} 的索引 {1} 处进行验证" },
    { "35006", "在迭代程序绑定 {1} 中找到了多个具有关键字 {0} 的要删除的行。" },
    { "35007", "自呈现用户界面以来当前行状态已更改。要求的行关键字为 {0}" },
    { "35008", "正在尝试创建具有空 bean 或映射类型为 {0} 的行" },
    { "35009", "对象 {1} 中 {2} 的属性集失败" },
    { "35109", "已存在具有指定名称 {0} 的 BindingContainer。请创建一个在此 BindingContext 中具有唯一名称的新 BindingContainerReference。" },
    { "35110", "此 {0} 类型的嵌套 BindingContainer 已经包含在该父 BindingContainer {1} 中" },
    { "35112", "在释放了绑定容器 {0} 之后, 又使用该绑定容器" },
    { "35111", "搜索表单中的 LOV 无法使用在实体上定义的视图存取方法。更改 {0} 以使用在视图对象中定义的视图存取方法" },
    { "35010", "找不到与 iteratorBinding:{2}关联的值绑定{1}的属性{0}。" },
    { "35011", "找不到值绑定{1}的属性{0}。迭代程序{2}绑定到空值集合, 或者找不到集合结构。" },
    //
    // Messages for exceptions in the adapter implementation
    //
    { "35100", "意外的异常错误。" },
    { "35101", "没有为适配器类型 {0} 定义属性 \"ClassName\"。" },
    { "35102", "无法加载适配器类 {0}。" },
    { "35103", "适配器异常错误: " },
    { "35104", "无法加载适配器定义文件。" },
    { "35105", "适配器定义文件具有错误的 XML 结构。" },
    { "35106", "没有为类型 {0} 定义适配器。" },
    { "35107", "数据控件实施并不实施要求的接口。" },
    { "35108", "没有执行 {0} 操作的权限。" },

    //
    // The following are action labels.
    //
    { "Commit", "Commit" },
    { "Rollback", "Rollback" },
    { "Create", "Create" },
    { "CreateInsert", "CreateInsert" },
    { "CreateWithParams", "Create with parameters" },
    { "CreateTempWithParams", "Create with parameters (temporary)" },
    { "Find", "Find" },
    { "Execute", "Execute" },
    { "First", "First" },
    { "Previous", "Previous" },
    { "PreviousSet", "Previous Set" },
    { "Next", "Next" },
    { "NextSet", "Next Set" },
    { "Last", "Last" },
    { "Delete", "Delete" },
    { "ResetState",  "ResetState" },
    { "removeRowWithKey",  "removeRowWithKey" },
    { "setCurrentRowWithKey",  "setCurrentRowWithKey" },
    { "setCurrentRowWithKeyValue",  "setCurrentRowWithKeyValue" },
    { "ExecuteWithParams",  "ExecuteWithParams" },
    { "IteratorExecute",  "Execute" }
  };

  /**
   * Hands back the single static array without copying it, so all instances share it.
   */
  @Override
  public Object[][] getContents() {
     return sMessageStrings;
 }


  /**
   * Same base name as in the other locale classes. getResString resolves through it, so the class
   * it is called on does not fix the locale of the result.
   */
  static final String MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";

  // Get the message corresponding to msgid as its string key
  public final static String getResString( String msgid)
  {
    // For example, getResString(EXC_UNEXPECTED) requests key "35100" under the base name. This
    // table's row for that key reads "意外的异常错误。" StringManager's answer is returned as is.
    String s = StringManager.getString(MSG_BUNDLE, msgid, "", null);
    return s;
  }

  static
  {
   // Runs once, during class initialization, and prints only when diagnostics are enabled, so the
   // trace costs nothing otherwise.
   if (Diagnostic.isOn())
    {
      Diagnostic.println("ADFMMessageBundle (language base) being initialized");
    }
  }

}
