/*
 * Holds the Hungarian texts for the URL and file-system connection provider in one array; the
 * inherited bundle looks them up by position, and the int constants name those positions.
 */
package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_hu extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	/**
	 * Returns the shared static array itself on every call.
	 */
	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Position is the key: ten texts at 0 to 9, the trailing comma adding none, in the same order
	 * as the sibling locale bundles that share these constants.
	 */
	private static final Object[] contents =
			{ "URL kapcsolatok" ,
				"Erőforrás katalógus csatoló az URL kapcsolatokhoz" ,
				"Fájlrendszer-kapcsolat" ,
				"Adja meg annak a könyvtárnak az elérési útvonalát, amelyet a szolgáltatónak gyökérkönyvtárként kell megjelenítenie." ,
				"Elérési útvonal" ,
				"Adja meg annak a könyvtárnak a teljesen meghatározott elérési útvonalát, amelyet ennek a szolgáltatópéldánynak meg kell jelenítenie." ,
				"A gyökérkönyvtár elérési útvonala a kapcsolódáshoz" ,
				"Kivétel történt a keresés folyamán. A rendszer figyelmen kívül hagyta a fájlt. Fájl=[{0}]" ,
				"Észlelt és kezelt kivétel" ,
				"Nem sikerült újra létrehozni a fájlrendszer-kapcsolatot a hivatkozás alapján. Kapcsolat=[{0}]. Hiba=[{1}]", };

	public static final int PROVIDER_NAME = 0;

	public static final int PROVIDER_DESCRIPTION = 1;

	public static final int PANEL_TITLE = 2;

	public static final int PANEL_INSTRUCTIONS = 3;

	public static final int ROOT_PATH_PROMPT = 4;

	public static final int ROOT_PATH_HELP = 5;

	public static final int ROOT_PATH_HINT = 6;

	/**
	 * Index 7; its {0} receives the ignored file.
	 */
	public static final int FILE_SKIPPED_IN_SEARCH = 7;

	public static final int CAUGHT_EXCEPTION = 8;

	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
