package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * Hebrew text for the URL connection provider; entries are fetched by position through the
 * constants below.
 */
@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_iw extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Keep order aligned with the constants; the {0} and {1} placeholders must stay as written so
	 * format arguments land correctly even inside right-to-left text.
	 */
	private static final Object[] contents =
			{
				"חיבורי URL",
				"מתאם קטלוג משאבים לחיבורי URL",
				"חיבור למערכת קבצים",
				"ציין את הנתיב לספרייה שעל ספק זה לחשוף כשורש שלו",
				"נתיב",
				"הזן את הנתיב המלא לספרייה שתוצג על ידי מופע ספק זה",
				"נתיב לספריית השורש עבור ההתחברות",
				"אירע חריג בעת חיפוש. המערכת תתעלם מהקובץ. File=[{0}]",
				"חריג נתפס וטופל",
				"נכשלה היצירה מחדש של חיבור למערכת קבצים מהפניה. Connection=[{0}] Error=[{1}]"
			};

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
	 * Ten entries, indices 0 through 9.
	 */
	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
