/*
 * Provides the Simplified Chinese (zh_CN) message texts for the URL data control as a
 * ListResourceBundle. A lookup for the zh_CN locale resolves to this class by its suffix.
 * getContents feeds the rows to the base class's key map, and callers fetch texts by the String
 * constants declared last. Placeholders {0} and {1} receive caller arguments.
 */
package oracle.adfinternal.model.adapter.url.resource;

import java.util.ListResourceBundle;

public class URLMessageArb_zh_CN extends ListResourceBundle {
  public URLMessageArb_zh_CN() {
  }

  public Object[][] getContents() {
    return contents;
  }

  /**
   * Rows pair a key with its text; in PARAM_NAME_DUPLICATE the method name fills {0} and the
   * parameter name fills {1}, so arguments m and p give 方法m具有重复参数p.
   */
  static final Object[][] contents = {
    //LOCALIZE THIS
    { "50000", "无法创建 URL 数据控件的结构。无法创建到 URL 源的连接。" }, 

    { "50001", "无法打开源: \"{0}\"。" }, 

    { "50002", "无法在超时前打开源。" }, 

    { "50003", "源的位置不是有效的 URL: {0}。" }, 

    { "50004", "无法访问 URL [{0}]。" }, 

    { "50005", "无法加载 URL 数据控件的源定义。" }, 

    { "50006", "未能调用 URL 数据控件。无法创建到 URL 源的连接。" }, 

    { "50007", "输入数据无效/对 HTTP PUT 方法不可用" }, 

    { "50008", "无法从 MAP 创建 JSON 流。" }, 
    { "HTTP_METHOD_INVALID_ON_URL", "服务器不支持指定 URL 中的 HTTP {0}。" },
    { "URL_TESTERROR", "收到错误:" },
    { "AUTHENTICATION_REQUIRED", "要求验证。" },
    { "SOURCE_NOT_FOUND", "找不到源。" },
    { "URL_TESTSUCCESS", "URL 连接成功。" },
    { "REST_TESTSUCCESS", "REST 连接成功。" },
    { "CONNECTION_INVALID_MESSAGE", "无法访问数据源。" },
    { "TEST_URLCONN_INVALID", "无法建立 URL 连接。请确保可以建立有效的 URL 连接。" },
    { "AUTH_TYPE_BASIC", "基本" },
    { "AUTH_TYPE_DIGEST", "摘要" },
    { "PARAM_NAME_DUPLICATE", "方法{0}具有重复参数{1}" }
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
  /**
   * Symbolic keys use the constant's own name as their value, unlike the MSGID_ constants, whose
   * values are the bare numbers.
   */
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
