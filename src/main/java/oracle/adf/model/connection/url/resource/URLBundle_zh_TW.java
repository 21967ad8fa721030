/*
 * Holds the Traditional Chinese texts for the URL and file-system connection provider in a fixed
 * array indexed by the int constants through the inherited bundle.
 */
package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_zh_TW extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Ten entries, positions 0 to 9; the trailing comma adds none, and moving one would misalign
	 * the constants.
	 */
	private static final Object[] contents =
			{ "URL 連線" ,
				"URL 連線的「資源目錄」轉接器" ,
				"檔案系統連線" ,
				"指定此提供者的根目錄路徑" ,
				"路徑" ,
				"輸入此提供者執行處理之目錄的完整路徑" ,
				"連線的根目錄路徑" ,
				"執行搜尋時發生異常狀況. 已忽略檔案. 檔案=[{0}]" ,
				"發現並處理的異常狀況" ,
				"無法從「參照」重新建立「檔案系統」連線. 連線=[{0}] 錯誤=[{1}]", };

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
	 * Index 9 formats {0} as the connection and {1} as the error.
	 */
	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
