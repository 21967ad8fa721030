/*
 * Supplies Korean text and metadata for the URL connection error messages through the standard
 * ListResourceBundle mechanism. The static contents table pairs each key with a string, and
 * getContents hands that table to the ResourceBundle machinery, which builds its key lookup from
 * it. Each message has a base key holding its text, plus six companion keys formed by appending
 * .MSGID, .CAUSE, .ACTION, .CATEGORY, .TYPE and .DOCUMENTED. The public String constants repeat
 * those keys, so callers can look up entries without retyping literals.
 */
package oracle.adf.model.connection.url.resource;

import java.util.ListResourceBundle;

/**
 * Because of the _ko suffix, ResourceBundle.getBundle chooses this class for Korean locales. A key
 * missing here is then looked up in the parent bundle of the same base name, if one exists.
 */
public class URLConnectionResourceBundle_ko extends ListResourceBundle 
{
  /**
   * Returns the static table itself rather than a copy. ListResourceBundle reads it the first time
   * it needs a key, and the static initializer has already built the table by then.
   */
  public Object[][] getContents() {
    return contents;
  }

  /**
   * Holds 64 rows: one flag row, then nine messages of seven rows each. Every row is a two-element
   * array of key then value, and a lookup must match the key exactly, including the dot before
   * each suffix. The .MSGID values run in table order from JBO-80000 for ERR_OPEN to JBO-80008 for
   * ERR_NO_PROXY_SUPPORT. Two base texts, ERR_PROVIDER and ERR_RESOURCE_UNAVAILABLE, carry a {0}
   * placeholder, so formatting either one needs one argument.
   */
  static final Object[][] contents = new Object[][]{

    // START OF MESSAGE TABLE
    // language : "ko"
    {"oracle.core.ojdl.logging" + ".MessageIdSuffixResourceBundle", "true"},
    {"ERR_OPEN", "접속이 이미 열려 있습니다. "},    
    {"ERR_OPEN" + ".MSGID", "JBO-80000"},    
    {"ERR_OPEN" + ".CAUSE", "이미 열려 있으며 활성 상태인 URL 접속에 대해 열기 작업을 시도했습니다. "},    
    {"ERR_OPEN" + ".ACTION", "접속에 대해 열기 작업을 시작하기 전에 닫기 작업이 호출되었는지 확인하십시오. "},    
    {"ERR_OPEN" + ".CATEGORY", "기타"},    
    {"ERR_OPEN" + ".TYPE", "ERROR"},    
    {"ERR_OPEN" + ".DOCUMENTED", "예"},    
    {"ERR_CLOSE", "접속이 열려 있지 않습니다."},    
    {"ERR_CLOSE" + ".MSGID", "JBO-80001"},    
    {"ERR_CLOSE" + ".CAUSE", "접속을 열지 않은 상태에서 URL에 대한 상호 작업을 시도했습니다. "},    
    {"ERR_CLOSE" + ".ACTION", "URL에 대한 상호 작업을 시작하기 전에 접속이 이미 열려 있으며 활성 상태인지 확인하십시오."},    
    {"ERR_CLOSE" + ".CATEGORY", "기타"},    
    {"ERR_CLOSE" + ".TYPE", "ERROR"},    
    {"ERR_CLOSE" + ".DOCUMENTED", "예"},    
    {"ERR_DESC", "접속 설명을 생성할 수 없습니다."},    
    {"ERR_DESC" + ".MSGID", "JBO-80002"},    
    {"ERR_DESC" + ".CAUSE", "URLConnection에 대한 메타데이터 단편을 생성하는 중 내부 오류가 발생했습니다. "},    
    {"ERR_DESC" + ".ACTION", "새 URL 접속 생성에 필요한 세부정보를 제공했는지 확인하십시오. "},    
    {"ERR_DESC" + ".CATEGORY", "기타"},    
    {"ERR_DESC" + ".TYPE", "ERROR"},    
    {"ERR_DESC" + ".DOCUMENTED", "예"},    
    {"ERR_RELEASED", "작업이 부적합합니다. 접속이 이미 풀로 해제되었습니다."},    
    {"ERR_RELEASED" + ".MSGID", "JBO-80003"},    
    {"ERR_RELEASED" + ".CAUSE", "이미 풀로 해제된 접속에 대해 작업을 시도했습니다. "},    
    {"ERR_RELEASED" + ".ACTION", "접속 컨텍스트에서 접속에 대한 새 활성 참조를 가져오십시오. "},    
    {"ERR_RELEASED" + ".CATEGORY", "기타"},    
    {"ERR_RELEASED" + ".TYPE", "ERROR"},    
    {"ERR_RELEASED" + ".DOCUMENTED", "예"},    
    {"ERR_PROVIDER", "인증 제공자 \"{0}\"을(를) 초기화할 수 없습니다."},    
    {"ERR_PROVIDER" + ".MSGID", "JBO-80004"},    
    {"ERR_PROVIDER" + ".CAUSE", "인증 제공자를 설명하는 메타데이터가 손상되었거나 인증을 위해 메타데이터에 등록된 클래스를 로드할 수 없습니다. "},    
    {"ERR_PROVIDER" + ".ACTION", "애플리케이션의 클래스 경로에서 클래스를 사용할 수 있는지 확인하십시오. 손상된 메타데이터를 복구할 수 없으면 오라클 고객지원센터로 문의하십시오. "},    
    {"ERR_PROVIDER" + ".CATEGORY", "기타"},    
    {"ERR_PROVIDER" + ".TYPE", "INCIDENT_ERROR"},    
    {"ERR_PROVIDER" + ".DOCUMENTED", "예"},    
    {"ERR_INV_DESC", "접속을 생성할 수 없습니다. 접속 메타데이터가 부적합합니다."},    
    {"ERR_INV_DESC" + ".MSGID", "JBO-80005"},    
    {"ERR_INV_DESC" + ".CAUSE", "저장소의 접속 메타데이터가 손상되었습니다. 외부 편집 때문일 수 있습니다. "},    
    {"ERR_INV_DESC" + ".ACTION", "손상된 메타데이터를 복구하려면 오라클 고객지원센터로 문의하십시오. "},    
    {"ERR_INV_DESC" + ".CATEGORY", "기타"},    
    {"ERR_INV_DESC" + ".TYPE", "INCIDENT_ERROR"},    
    {"ERR_INV_DESC" + ".DOCUMENTED", "예"},    
    {"ERR_NO_URL", "접속 인스턴스를 생성할 수 없습니다. 리소스 끝점이 제공되지 않았습니다. "},    
    {"ERR_NO_URL" + ".MSGID", "JBO-80006"},    
    {"ERR_NO_URL" + ".CAUSE", "리소스 끝점에 대한 URI/URL이 제공되지 않은 상태로 URLConnection을 생성할 수 없습니다. "},    
    {"ERR_NO_URL" + ".ACTION", "접속을 생성하려면 적합한 URL/URI를 제공하십시오."},    
    {"ERR_NO_URL" + ".CATEGORY", "기타"},    
    {"ERR_NO_URL" + ".TYPE", "ERROR"},    
    {"ERR_NO_URL" + ".DOCUMENTED", "예"},    
    {"ERR_RESOURCE_UNAVAILABLE", "접속 열기를 실패했습니다. 리소스 끝점 \"{0}\"이(가) 존재하지 않습니다."},    
    {"ERR_RESOURCE_UNAVAILABLE" + ".MSGID", "JBO-80007"},    
    {"ERR_RESOURCE_UNAVAILABLE" + ".CAUSE", "접속이 생성된 후 URL 리소스에 액세스할 수 없었습니다. 접속이 방화벽 외부의 HTTP URL 리소스를 가리키는 경우 프록시 설정의 URL 액세스가 잘못 구성된 것일 수 있습니다."},    
    {"ERR_RESOURCE_UNAVAILABLE" + ".ACTION", "URL이 활성 상태이며 URL에 액세스할 수 있는지 확인하십시오. 접속이 방화벽 외부의 HTTP URL을 가리키는 경우 프록시 설정이 제대로 구성되어 있는지 확인하십시오."},    
    {"ERR_RESOURCE_UNAVAILABLE" + ".CATEGORY", "기타"},    
    {"ERR_RESOURCE_UNAVAILABLE" + ".TYPE", "ERROR"},    
    {"ERR_RESOURCE_UNAVAILABLE" + ".DOCUMENTED", "예"},    
    {"ERR_NO_PROXY_SUPPORT", "파일 접속 프로토콜에 대해서는 프록시가 지원되지 않습니다."},    
    {"ERR_NO_PROXY_SUPPORT" + ".MSGID", "JBO-80008"},    
    {"ERR_NO_PROXY_SUPPORT" + ".CAUSE", "파일 접속 프로토콜에 대한 프록시 정보를 구성하려고 시도했습니다."},    
    {"ERR_NO_PROXY_SUPPORT" + ".ACTION", "파일 접속 프로토콜에 대해서는 프록시 구성이 지원되지 않습니다. 이 접속에 수행된 프록시 구성을 제거하십시오."},    
    {"ERR_NO_PROXY_SUPPORT" + ".CATEGORY", "기타"},    
    {"ERR_NO_PROXY_SUPPORT" + ".TYPE", "ERROR"},    
    {"ERR_NO_PROXY_SUPPORT" + ".DOCUMENTED", "예"},    

    // END OF MESSAGE TABLE
  };    

  
  // ADD THE MESSAGE ID SYMBOLIC NAME CONSTANTS THAT CAN BE USED TO
  // BUILD INDEXES INTO THE MESSAGE REFERENCE TABLE ABOVE

  public static final String ORACLE_CORE_OJDL_LOGGING_MESSAGEIDSUFFIXRESOURCEBUNDLE = "oracle.core.ojdl.logging" + ".MessageIdSuffixResourceBundle";
  /**
   * Each constant's value equals its key in contents and is built by the same concatenation, so
   * both are compile-time constants. For example, getString(ERR_OPEN_MSGID) looks up
   * "ERR_OPEN.MSGID" and returns "JBO-80000". If a key in the table is renamed but its constant is
   * not, lookups through that constant fall through to a parent bundle or throw
   * MissingResourceException.
   */
  public static final String ERR_OPEN = "ERR_OPEN";
  
  public static final String ERR_OPEN_MSGID = "ERR_OPEN" + ".MSGID";
  
  public static final String ERR_OPEN_CAUSE = "ERR_OPEN" + ".CAUSE";
  
  public static final String ERR_OPEN_ACTION = "ERR_OPEN" + ".ACTION";
  
  public static final String ERR_OPEN_CATEGORY = "ERR_OPEN" + ".CATEGORY";
  
  public static final String ERR_OPEN_TYPE = "ERR_OPEN" + ".TYPE";
  
  public static final String ERR_OPEN_DOCUMENTED = "ERR_OPEN" + ".DOCUMENTED";
  
  /**
   * ERR_CLOSE is the counterpart of ERR_OPEN and covers use of a connection that was never opened.
   * Its .MSGID is JBO-80001.
   */
  public static final String ERR_CLOSE = "ERR_CLOSE";
  
  public static final String ERR_CLOSE_MSGID = "ERR_CLOSE" + ".MSGID";
  
  public static final String ERR_CLOSE_CAUSE = "ERR_CLOSE" + ".CAUSE";
  
  public static final String ERR_CLOSE_ACTION = "ERR_CLOSE" + ".ACTION";
  
  public static final String ERR_CLOSE_CATEGORY = "ERR_CLOSE" + ".CATEGORY";
  
  public static final String ERR_CLOSE_TYPE = "ERR_CLOSE" + ".TYPE";
  
  public static final String ERR_CLOSE_DOCUMENTED = "ERR_CLOSE" + ".DOCUMENTED";
  
  /**
   * ERR_DESC, JBO-80002, covers failure to create the connection description.
   */
  public static final String ERR_DESC = "ERR_DESC";
  
  public static final String ERR_DESC_MSGID = "ERR_DESC" + ".MSGID";
  
  public static final String ERR_DESC_CAUSE = "ERR_DESC" + ".CAUSE";
  
  public static final String ERR_DESC_ACTION = "ERR_DESC" + ".ACTION";
  
  public static final String ERR_DESC_CATEGORY = "ERR_DESC" + ".CATEGORY";
  
  public static final String ERR_DESC_TYPE = "ERR_DESC" + ".TYPE";
  
  public static final String ERR_DESC_DOCUMENTED = "ERR_DESC" + ".DOCUMENTED";
  
  /**
   * ERR_RELEASED, JBO-80003, covers an operation on a connection that was already released to a
   * pool.
   */
  public static final String ERR_RELEASED = "ERR_RELEASED";
  
  public static final String ERR_RELEASED_MSGID = "ERR_RELEASED" + ".MSGID";
  
  public static final String ERR_RELEASED_CAUSE = "ERR_RELEASED" + ".CAUSE";
  
  public static final String ERR_RELEASED_ACTION = "ERR_RELEASED" + ".ACTION";
  
  public static final String ERR_RELEASED_CATEGORY = "ERR_RELEASED" + ".CATEGORY";
  
  public static final String ERR_RELEASED_TYPE = "ERR_RELEASED" + ".TYPE";
  
  public static final String ERR_RELEASED_DOCUMENTED = "ERR_RELEASED" + ".DOCUMENTED";
  
  /**
   * ERR_PROVIDER is one of the two messages whose .TYPE is INCIDENT_ERROR rather than ERROR. Its
   * text takes the authentication provider name as argument {0}.
   */
  public static final String ERR_PROVIDER = "ERR_PROVIDER";
  
  public static final String ERR_PROVIDER_MSGID = "ERR_PROVIDER" + ".MSGID";
  
  public static final String ERR_PROVIDER_CAUSE = "ERR_PROVIDER" + ".CAUSE";
  
  public static final String ERR_PROVIDER_ACTION = "ERR_PROVIDER" + ".ACTION";
  
  public static final String ERR_PROVIDER_CATEGORY = "ERR_PROVIDER" + ".CATEGORY";
  
  public static final String ERR_PROVIDER_TYPE = "ERR_PROVIDER" + ".TYPE";
  
  public static final String ERR_PROVIDER_DOCUMENTED = "ERR_PROVIDER" + ".DOCUMENTED";
  
  /**
   * ERR_INV_DESC, JBO-80005, is the other INCIDENT_ERROR message and covers invalid connection
   * metadata.
   */
  public static final String ERR_INV_DESC = "ERR_INV_DESC";
  
  public static final String ERR_INV_DESC_MSGID = "ERR_INV_DESC" + ".MSGID";
  
  public static final String ERR_INV_DESC_CAUSE = "ERR_INV_DESC" + ".CAUSE";
  
  public static final String ERR_INV_DESC_ACTION = "ERR_INV_DESC" + ".ACTION";
  
  public static final String ERR_INV_DESC_CATEGORY = "ERR_INV_DESC" + ".CATEGORY";
  
  public static final String ERR_INV_DESC_TYPE = "ERR_INV_DESC" + ".TYPE";
  
  public static final String ERR_INV_DESC_DOCUMENTED = "ERR_INV_DESC" + ".DOCUMENTED";
  
  /**
   * ERR_NO_URL, JBO-80006, covers creating a connection without a resource endpoint.
   */
  public static final String ERR_NO_URL = "ERR_NO_URL";
  
  public static final String ERR_NO_URL_MSGID = "ERR_NO_URL" + ".MSGID";
  
  public static final String ERR_NO_URL_CAUSE = "ERR_NO_URL" + ".CAUSE";
  
  public static final String ERR_NO_URL_ACTION = "ERR_NO_URL" + ".ACTION";
  
  public static final String ERR_NO_URL_CATEGORY = "ERR_NO_URL" + ".CATEGORY";
  
  public static final String ERR_NO_URL_TYPE = "ERR_NO_URL" + ".TYPE";
  
  public static final String ERR_NO_URL_DOCUMENTED = "ERR_NO_URL" + ".DOCUMENTED";
  
  /**
   * ERR_RESOURCE_UNAVAILABLE, JBO-80007, takes the unreachable endpoint as argument {0}.
   */
  public static final String ERR_RESOURCE_UNAVAILABLE = "ERR_RESOURCE_UNAVAILABLE";
  
  public static final String ERR_RESOURCE_UNAVAILABLE_MSGID = "ERR_RESOURCE_UNAVAILABLE" + ".MSGID";
  
  public static final String ERR_RESOURCE_UNAVAILABLE_CAUSE = "ERR_RESOURCE_UNAVAILABLE" + ".CAUSE";
  
  public static final String ERR_RESOURCE_UNAVAILABLE_ACTION = "ERR_RESOURCE_UNAVAILABLE" + ".ACTION";
  
  public static final String ERR_RESOURCE_UNAVAILABLE_CATEGORY = "ERR_RESOURCE_UNAVAILABLE" + ".CATEGORY";
  
  public static final String ERR_RESOURCE_UNAVAILABLE_TYPE = "ERR_RESOURCE_UNAVAILABLE" + ".TYPE";
  
  public static final String ERR_RESOURCE_UNAVAILABLE_DOCUMENTED = "ERR_RESOURCE_UNAVAILABLE" + ".DOCUMENTED";
  
  /**
   * ERR_NO_PROXY_SUPPORT, JBO-80008, covers proxy settings given for the file protocol.
   */
  public static final String ERR_NO_PROXY_SUPPORT = "ERR_NO_PROXY_SUPPORT";
  
  public static final String ERR_NO_PROXY_SUPPORT_MSGID = "ERR_NO_PROXY_SUPPORT" + ".MSGID";
  
  public static final String ERR_NO_PROXY_SUPPORT_CAUSE = "ERR_NO_PROXY_SUPPORT" + ".CAUSE";
  
  public static final String ERR_NO_PROXY_SUPPORT_ACTION = "ERR_NO_PROXY_SUPPORT" + ".ACTION";
  
  public static final String ERR_NO_PROXY_SUPPORT_CATEGORY = "ERR_NO_PROXY_SUPPORT" + ".CATEGORY";
  
  public static final String ERR_NO_PROXY_SUPPORT_TYPE = "ERR_NO_PROXY_SUPPORT" + ".TYPE";
  
  /**
   * The .CATEGORY and .DOCUMENTED values are the same for all nine messages. Only the text, cause,
   * action, .MSGID and .TYPE tell the messages apart.
   */
  public static final String ERR_NO_PROXY_SUPPORT_DOCUMENTED = "ERR_NO_PROXY_SUPPORT" + ".DOCUMENTED";
  
}
