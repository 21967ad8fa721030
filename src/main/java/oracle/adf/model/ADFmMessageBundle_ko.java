/*
 * Supplies Dutch text for the ADF model message bundle as a list resource bundle, mapping error
 * codes and action names to localized strings in a single key/value table. The resource bundle
 * machinery calls getContents and reads each row's first element as the key and its second as the
 * text, so row order does not matter but every key should occur once. The key constants carry the
 * same values as the other locale variants, which lets a lookup by one key find the matching text
 * in whichever language is chosen. Error texts hold positional placeholders such as {0} that the
 * caller fills in, and getResString goes through StringManager by the base bundle name.
 */
package oracle.adf.model;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.CheckedListResourceBundle;
import oracle.jbo.common.Diagnostic;
import oracle.jbo.common.StringManager;

/**
 * The annotation value names the static initializer at the bottom of the class, whose only effect
 * is an optional diagnostic message.
 */
@CodeSharingSafe("StaticInitializer")
public class ADFmMessageBundle_ko
  extends CheckedListResourceBundle
{
  /**
   * Key for the application-definition label; it sits in the 03000 range, apart from the 350xx and
   * 351xx error codes.
   */
  public static final String STR_DEF_APPLICATION = "03000";
    
   /**
    * 350xx codes cover binding errors; lookups match on this string, so each value has to stay
    * identical across all locale variants of the bundle.
    */
   public static final String EXC_SPEL_ATTRIBUTE_NOT_RESOLVED                                          ="35000";
   public static final String EXC_CONTROLBINDING_NOT_REUSABLE                                          ="35001";
   public static final String EXC_ARG_PARAM_COUNT_MISMATCH                                             = "35002";
   public static final String EXC_FIND_MODE_NOT_IMPLEMENTED                                            ="35003";
   public static final String EXC_CANNOT_CREATE_DOMAIN                                                = "35004";
   public static final String EXC_REGION_LISTENER_VALIDATE                                             ="35005";
   public static final String EXC_TOO_MANY_ROWS_FOR_REMOVE                                             ="35006";
   public static final String EXC_UNEXPECTED_CURRENT_ROW                                              ="35007";
   public static final String EXC_NULL_BEAN_FOR_ROW                                                    ="35008";
   public static final String EXC_VAL_ATTR_SET_FAILED                                                  ="35009";
   public static final String EXC_BINDING_ATTR_NOT_FOUND                                               ="35010";
   public static final String EXC_ATTR_NOT_FOUND_NULL_STRUCTURE                                        ="35011";
   
   /**
    * 351xx codes cover unexpected, adapter, data-control, permission and page-definition errors.
    */
   public static final String EXC_UNEXPECTED                                                           = "35100";
   public static final String EXC_ADAPTER_CLASS_NOT_DEFINED                                            ="35101";
   public static final String EXC_ADAPTER_CLASS_LOAD_FAILED                                            ="35102";
   public static final String EXC_ADAPTER_EXCEPTION                                                    ="35103";
   public static final String EXC_ADAPTER_DEF_LOAD_FAILED                                              ="35104";
   public static final String EXC_ADAPTER_DEF_SYNTAX                                                   ="35105";
   public static final String EXC_ADAPTER_NOT_DEFINED_FOR_TYPE                                         ="35106";
   public static final String EXC_DATACONTROL_BAD_IMPL                                                 ="35107";
   public static final String EXC_ACTION_NO_PERMISSION                                                 ="35108";
   public static final String EXC_PAGEDEF_EXISTS                                                       ="35109";
   public static final String EXC_PAGEDEF_EXISTS_IN_HIER                                                ="35110";
   public static final String EXC_ENTITY_VA_IN_SEARCH                                                ="35111";
   public static final String EXC_BINDING_CONTAINER_ALREADY_RELEASED                                   ="35112";
   
    /**
     * Action keys are the action names themselves rather than numeric codes, so a display label is
     * fetched by the action's name, e.g. key Commit yields the Dutch label.
     */
    public static final String ACTION_COMMIT                                                            = "Commit";
    public static final String ACTION_ROLLBACK                                                          = "Rollback";
    public static final String ACTION_CREATE                                                            = "Create";
    public static final String ACTION_CREATE_INSERT                                                     = "CreateInsert";
    public static final String ACTION_CREATE_WITH_PARAMS                                                = "CreateWithParams";
    public static final String ACTION_CREATE_TEMP_WITH_PARAMS                                           = "CreateTempWithParams";
    public static final String ACTION_FIND                                                              = "Find";
    public static final String ACTION_EXECUTE                                                           = "Execute";
    public static final String ACTION_FIRST                                                             = "First";
    public static final String ACTION_PREVIOUS                                                          = "Previous";
    public static final String ACTION_PREVIOUS_SET                                                      = "PreviousSet";
    public static final String ACTION_NEXT                                                              = "Next";
    public static final String ACTION_NEXT_SET                                                          = "NextSet";
    public static final String ACTION_LAST                                                              = "Last";
    public static final String ACTION_DELETE                                                            = "Delete";
    public static final String ACTION_RESET_STATE                                                       = "ResetState";
    public static final String ACTION_REMOVEROW_WITH_KEY                                                = "removeRowWithKey";
    public static final String ACTION_SETCURRENTROW_WITH_KEY                                            = "setCurrentRowWithKey";
    public static final String ACTION_SETCURRENTROW_WITH_KEYVALUE                                       = "setCurrentRowWithKeyValue";
    public static final String ACTION_EXECUTE_WITH_PARAMS                                               = "ExecuteWithParams";
    /**
     * The key differs from ACTION_EXECUTE ("Execute"), so iterator execution has its own row, even
     * though both rows carry the same Dutch text.
     */
    public static final String ACTION_ITERATOR_BINDING_EXECUTE                                          = "IteratorExecute"; 
    
   /**
    * Lower-case, non-numeric key for the label of the executables section.
    */
   public static final String STR_EXECUTABLE_BINDING                                                   ="executables";    

  /* End Property Constants */
  
  static final String  MSG_BUNDLE = "oracle.adf.model.ADFmMessageBundle";
  
   /**
    * Each row pairs a key constant with its Dutch text and must hold exactly two elements with a
    * String key, since the bundle reads them as key then value. Placeholders are positional: the
    * attribute-set failure message writes {2} before {1}, yet argument 1 still fills {1} and
    * argument 2 fills {2}. Several action rows keep the English name as their value, so the label
    * shown equals the key, and the adapter-exception text has no placeholder and ends in a colon
    * and space.
    */
   private final static Object[][] sMessageStrings =
   {
     
       {STR_DEF_APPLICATION, "애플리케이션 정의"},   
       
       {STR_EXECUTABLE_BINDING,"실행 가능한 바인딩"},    


       /* 350xx Binding Exceptions */
      {EXC_SPEL_ATTRIBUTE_NOT_RESOLVED,"{1}의 {0} 속성에 대한 철자 표현식을 분석할 수 없습니다."},
      {EXC_CONTROLBINDING_NOT_REUSABLE,"다른 뷰 또는 컨트롤에 바인딩을 재사용할 수 없습니다."},
      {EXC_ARG_PARAM_COUNT_MISMATCH,"인수 유형과 매개변수간 크기가 일치하지 않습니다."},
      {EXC_FIND_MODE_NOT_IMPLEMENTED,"이터레이터 바인딩 {0}과(와) 연관된 DataControl에서는 찾기 모드가 지원되지 않습니다."},
      {EXC_CANNOT_CREATE_DOMAIN,"도메인 인스턴스를 생성할 수 없습니다. 상위 행이 부적합하거나 존재하지 않을 수 있습니다."},
      {EXC_REGION_LISTENER_VALIDATE,"영역 리스너 {0}이(가) BindingContainer {2}의 인덱스 {1}에서 검증을 실패했습니다."},
      {EXC_TOO_MANY_ROWS_FOR_REMOVE,"제거를 위한 이터레이터 바인딩 {1}의 키 {0}에서 둘 이상의 행이 발견되었습니다."},
      {EXC_UNEXPECTED_CURRENT_ROW,"사용자 인터페이스가 렌더링되었으므로 현재 행이 변경되었습니다. 예상되는 행 키는 {0}입니다."},
      {EXC_NULL_BEAN_FOR_ROW,"널 Bean 또는 {0} 유형의 맵을 가진 행을 생성하려고 합니다."},
      {EXC_VAL_ATTR_SET_FAILED,"{1} 객체의 {2}에 대한 속성 집합을 실패했습니다."},
      {EXC_PAGEDEF_EXISTS,"제공된 이름 {0}을(를) 사용하는 BindingContainer가 존재합니다. 이 BindingContext에서 고유한 이름을 사용하는 새 BindingContainerReference를 생성하십시오."},
      {EXC_PAGEDEF_EXISTS_IN_HIER,"이 유형 {0}의 중첩된 BindingContainer가 이미 이 상위 BindingContainer {1}에 포함되어 있습니다."},
      {EXC_BINDING_CONTAINER_ALREADY_RELEASED,"바인딩 컨테이너 {0}이(가) 해제된 후 사용되고 있습니다."},
      {EXC_ENTITY_VA_IN_SEARCH,"검색 폼의 LOV에서는 엔티티에 정의된 뷰 액세서를 사용할 수 없습니다. 뷰 객체에 정의된 뷰 액세스를 사용하도록 {0}을(를) 변경하십시오."},
      {EXC_BINDING_ATTR_NOT_FOUND,"iteratorBinding {2}에 연관된 값 바인딩 {1}에 대한 {0} 속성을 찾을 수 없습니다."  },
      {EXC_ATTR_NOT_FOUND_NULL_STRUCTURE,"값 바인딩 {1}에 대한 {0} 속성을 찾을 수 없습니다. {2} 이터레이터가 널 모음에 바인드되어 있거나 모음의 구조를 찾을 수 없습니다."},
      
      /* 351xx */     
      {EXC_UNEXPECTED,"예상치 않은 예외사항이 발생했습니다."},
      {EXC_ADAPTER_CLASS_NOT_DEFINED,"\"ClassName\" 속성이 어댑터 유형 {0}에 대해 정의되지 않았습니다."},
      {EXC_ADAPTER_CLASS_LOAD_FAILED,"어댑터 클래스 {0} 로드를 실패했습니다."},
      {EXC_ADAPTER_EXCEPTION,"어댑터 예외사항: "}, 
      {EXC_ADAPTER_DEF_LOAD_FAILED,"어댑터 정의 파일 로드를 실패했습니다."},
      {EXC_ADAPTER_DEF_SYNTAX,"어댑터 정의 파일에 잘못된 XML 구조가 있습니다."},
      {EXC_ADAPTER_NOT_DEFINED_FOR_TYPE,"어댑터가 {0} 유형에 대해 정의되지 않았습니다."},   
      {EXC_DATACONTROL_BAD_IMPL,"데이터 제어 구현이 필요한 인터페이스를 구현하지 않습니다."},
      {EXC_ACTION_NO_PERMISSION,"작업에 대한 권한이 없음: {0}."},
   
      {ACTION_COMMIT,"커밋"},
      {ACTION_ROLLBACK,"롤백"},            
      {ACTION_CREATE,"생성"},            
      {ACTION_CREATE_INSERT,"CreateInsert"},            
      {ACTION_CREATE_WITH_PARAMS,"매개변수를 사용하여 생성"},            
      {ACTION_CREATE_TEMP_WITH_PARAMS,"매개변수를 사용하여 생성(임시)"},   
      {ACTION_FIND,"찾기"},
      {ACTION_EXECUTE,"실행"},
      {ACTION_FIRST,"첫번째"},
      {ACTION_PREVIOUS,"이전"},
      {ACTION_PREVIOUS_SET,"이전 항목"},
      {ACTION_NEXT,"다음"},
      {ACTION_NEXT_SET,"다음 항목"},
      {ACTION_LAST,"마지막"},
      {ACTION_DELETE,"삭제"},   
      {ACTION_RESET_STATE,"ResetState"},
      {ACTION_REMOVEROW_WITH_KEY,"removeRowWithKey"},
      {ACTION_SETCURRENTROW_WITH_KEY,"setCurrentRowWithKey"},
      {ACTION_SETCURRENTROW_WITH_KEYVALUE,"setCurrentRowWithKeyValue"},
      {ACTION_EXECUTE_WITH_PARAMS,"ExecuteWithParams"}, 
      {ACTION_ITERATOR_BINDING_EXECUTE,"실행"},
     };
     
  /**
   * Returns the shared static table itself, not a copy; the base resource bundle class builds its
   * key lookup from this array, so the rows must remain two-element key/value pairs.
   */
  @Override
  public Object[][] getContents()
  {
    return sMessageStrings;
  }    
  
  
  /**
   * Looks the key up by the base bundle name in MSG_BUNDLE rather than by this Dutch class,
   * leaving the choice of locale variant to StringManager; the empty string and null fill its
   * remaining two arguments.
   */
  public static final String getResString(String resId){
    return StringManager.getString(MSG_BUNDLE,resId,"",null);
  }
  
  static{
    // Runs once when the class is loaded and prints a line only when diagnostics are switched on;
    // otherwise it does nothing.
    if (Diagnostic.isOn())
      Diagnostic.println("ADFMMessageBundle (language base) being initialized");
  }
}
