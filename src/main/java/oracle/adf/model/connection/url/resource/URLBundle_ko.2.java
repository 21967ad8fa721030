package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * Korean text for the URL connection provider, read by position through the constants below.
 */
@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_ko extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Order must follow the index constants; {0} and {1} are format argument slots. The trailing
	 * comma adds no element.
	 */
	private static final Object[] contents =
			{
				"URL 접속" ,
			    "URL 접속에 대한 리소스 카탈로그 어댑터입니다." ,
			    "파일 시스템 접속" ,
			    "이 제공자가 루트로 표시해야 하는 디렉토리 경로를 지정하십시오." ,
			    "경로" ,
			    "이 제공자 인스턴스로 표시되어야 하는 전체 디렉토리 경로를 입력하십시오." ,
			    "접속을 위한 루트 디렉토리 경로입니다." ,
			    "검색 중 예외사항이 발생했습니다. 파일이 무시되었습니다. 파일=[{0}]" ,
			    "예외사항 발생 및 처리" ,
			    "참조에서 파일 시스템 접속 재생성을 실패했습니다. 접속=[{0}] 오류=[{1}]",};

	public static final int PROVIDER_NAME = 0;

	public static final int PROVIDER_DESCRIPTION = 1;

	public static final int PANEL_TITLE = 2;

	public static final int PANEL_INSTRUCTIONS = 3;

	public static final int ROOT_PATH_PROMPT = 4;

	public static final int ROOT_PATH_HELP = 5;

	public static final int ROOT_PATH_HINT = 6;

	public static final int FILE_SKIPPED_IN_SEARCH = 7;

	public static final int CAUGHT_EXCEPTION = 8;

	/**
	 * Index 9 is the last of ten entries.
	 */
	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
