/*
 * Supplies the Slovak texts for the URL and file-system connection provider as one array that the
 * inherited bundle reads by position; the int constants name each position.
 */
package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_sk extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	/**
	 * Returns the static array directly, so every caller sees the same entries.
	 */
	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Ten entries at 0 to 9, since the trailing comma adds none; keep this order aligned with the
	 * constants and with the sibling locale bundles that use them.
	 */
	private static final Object[] contents =
			{ "Pripojenia URL" ,
				"Adaptér katalógu prostriedkov pre pripojenia URL" ,
				"Pripojenie systému súborov" ,
				"Zadajte cestu k adresáru, ktorý by mal poskytovateľ sprístupniť ako svoj hlavný adresár" ,
				"Cesta" ,
				"Zadajte plne kvalifikovanú cestu k adresáru, ktorý by mala sprístupniť táto inštancia poskytovateľa" ,
				"Cesta k hlavnému adresáru pre pripojenie" ,
				"Počas vyhľadávania sa vyskytla výnimka. Súbor sa ignoruje. Súbor=[{0}]" ,
				"Zachytená a spracovaná výnimka" ,
				"Nepodarilo sa opätovne vytvoriť pripojenie systému súborov z referencie. Pripojenie=[{0}] Chyba=[{1}]", };

	public static final int PROVIDER_NAME = 0;

	public static final int PROVIDER_DESCRIPTION = 1;

	public static final int PANEL_TITLE = 2;

	public static final int PANEL_INSTRUCTIONS = 3;

	public static final int ROOT_PATH_PROMPT = 4;

	public static final int ROOT_PATH_HELP = 5;

	public static final int ROOT_PATH_HINT = 6;

	public static final int FILE_SKIPPED_IN_SEARCH = 7;

	public static final int CAUGHT_EXCEPTION = 8;

	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
