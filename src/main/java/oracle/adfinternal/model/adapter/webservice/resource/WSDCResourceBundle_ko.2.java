package oracle.adfinternal.model.adapter.webservice.resource;

import java.util.ListResourceBundle;

/**
 * Korean messages for the web service data control, found by ResourceBundle when the locale's
 * language is ko. Each key must match a key in the other locale bundles of this family. A key
 * missing here falls back through the parent chain instead of failing.
 */
public class WSDCResourceBundle_ko extends ListResourceBundle
{
    /**
     * ListResourceBundle reads this array once, the first time a key is looked up, and builds its
     * own map from it. Later edits to the array's rows are not picked up by that bundle instance.
     */
    public Object[][] getContents()
    {
        return contents;
    }    
    
    /**
     * Each row is {key, message}; keys must be unique and non-null, because the map built from
     * this array keys on them. {0} and {1} are positional arguments filled by MessageFormat-style
     * formatting, so a translation must keep every placeholder of its English comment. Some texts
     * end in a trailing space that is printed as part of the message. The comma after the last row
     * is legal Java and adds no entry.
     */
    static final Object[][] contents = {
        { "40000", "내부 오류로 인해 웹 서비스 호출을 실패했습니다. " },//40000:"An internal error occurred that caused web service invocation to fail."
        { "40001", "\"{0}\"에서 WSDL 문서 읽기를 실패했습니다. WSDL 문서를 찾을 수 없습니다."},//40001:"Failed to read the WSDL document from \"{0}\".  The WSDL document cannot be found."
        { "40002", "WSDL 문서가 부적합합니다. 원인: {0}."},//40002:"WSDL document is invalid, because: {0}."
        { "40003", "메타데이터 생성을 실패했습니다. 원인: {0}."},//40003:"Failed to create metadata, because: {0}."
        { "40004", "서비스 설명에서 SOAP 바인딩이 있는 포트를 찾을 수 없습니다."},//40004:"No ports with SOAP bindings found in the service description."
        { "40005", "\"{0}\" 매개변수에 대한 값은 널일 수 없습니다. SOAP 요청 메시지를 생성하려면 적합한 값을 제공해야 합니다."},//40005:"The value for the \"{0}\" parameter cannot be null.  To build the SOAP request message, a valid value must be provided."
        { "40006", "웹 서비스 호출을 실패했습니다. \"{0}\" 작업이 대상 웹 서비스에 존재하지 않습니다. "}, //40006:"Web service invocation failed.  The \"{0}\" operation does not exist in the target Web service."
        { "40007", "메시지 전송을 실패했습니다. 서비스 끝점 URL에 도달할 수 없으므로 SOAP 요청을 전달할 수 없습니다." }, //40007:"Message sending failed. The SOAP request cannot be delivered because the URL of the service endpoint is not reachable."
        { "40008", "작업에 대한 SOAP 요청을 생성하는 중 내부 오류가 발생했습니다." }, //40008:"An internal error occurred while creating the SOAP request for the operation."
        { "40009", "SOAP 응답을 처리하는 중 내부 오류가 발생했습니다. "}, //40009:"An internal error occurred while processing the SOAP response."
        { "40010", "웹 서비스 호출을 실패했습니다. 서비스에서 다음 메시지와 함께 SOAP 오류를 반환함: {0}."}, //40010:"Web service invocation failed.  The service returned a SOAP error with the following message: {0}."
        { "40011", "데이터 제어 구조 모델링을 실패했습니다. 스키마에서 복합 유형 \"{0}\"에 대한 순환 참조가 발생했습니다. "}, //40011:"Data control structure modelling failed.  A circular reference to the complex type \"{0}\" was encountered in the schema."
        { "40012", "웹 서비스 호출을 실패했습니다. 대상 웹 서비스에 대한 접속을 생성할 수 없습니다."}, //40012:"Web service invocation failed.  A connection to the target Web service could not be created."
        { "40013", "\"{0}\" 포트는 지원되지 않습니다. 원인: {1}."},//40013:"The \"{0}\" port is not supported, because: {1}."
        { "40014", "\"{0}\" 작업은 지원되지 않습니다. 원인: {1}."},//40014:"The \"{0}\" operation is not supported, because: {1}."
        { "40015", "스키마 요소 \"{0}\"에 대한 구조 생성을 실패했습니다. 요소의 복합 유형 정의는 지원되지 않습니다."},//40015:"Failed to create a structure for the schema element \"{0}\".  The complex type definition of the element is not supported."
        { "40016", "\"{0}\" 포트에 대한 보안 구성을 실패했습니다."}, //40016:"Failed to configure security for the \"{0}\" port."
        { "40017", "\"{0}\" 작업에 대한 보안 구성을 실패했습니다." }, //40017:"Failed to configure security for the \"{0}\" operation."
        { "40018", "서비스에서 데이터 제어를 생성하기 위한 작업을 설명하지 않습니다." }, //40018:"The service describes no operations from which to create the data control."
        { "40019", "WSDL 파일 생성 또는 찾기를 실패했습니다."}, //40019:"Failed to generate or find the WSDL file."
        
    };

    /*
     * Message keys
     */
    public static final String MSGID_40000 = "40000";
    /**
     * These constants repeat the literal keys of the array, so a caller can name a message without
     * a bare string. Renaming a key in the array without its constant here breaks that lookup.
     */
    public static final String MSGID_40001 = "40001";
    public static final String MSGID_40002 = "40002";
    public static final String MSGID_40003 = "40003";
    public static final String MSGID_40004 = "40004";
    /**
     * Message 40005 takes the parameter name as {0}; formatting with no argument leaves the
     * placeholder in the text.
     */
    public static final String MSGID_40005 = "40005";
    public static final String MSGID_40006 = "40006";
    public static final String MSGID_40007 = "40007";
    public static final String MSGID_40008 = "40008";
    public static final String MSGID_40009 = "40009";
    public static final String MSGID_40010 = "40010";
    public static final String MSGID_40011 = "40011";
    public static final String MSGID_40012 = "40012";
    /**
     * Messages 40013 and 40014 are the only ones with two arguments: {0} is the port or operation
     * name and {1} the reason.
     */
    public static final String MSGID_40013 = "40013";
    public static final String MSGID_40014 = "40014";
    public static final String MSGID_40015 = "40015";
    public static final String MSGID_40016 = "40016";
    public static final String MSGID_40017 = "40017";
    public static final String MSGID_40018 = "40018";
    public static final String MSGID_40019 = "40019";
}
