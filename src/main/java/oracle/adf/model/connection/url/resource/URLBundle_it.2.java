package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

/**
 * Italian text for the URL connection provider, addressed by the integer constants below.
 */
@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_it extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Position matters: each string sits at the index its constant names. The doubled apostrophe
	 * in index 7 is a MessageFormat escape that renders as one quote.
	 */
	private static final Object[] contents =
			{ "Connessioni URL" ,
				"Adattatore del catalogo delle risorse per le connessioni URL" ,
				"Connessione al file system" ,
				"Specificare il percorso alla directory che questo provider deve esporre come radice" ,
				"Percorso" ,
				"Immettere il percorso completamente qualificato alla directory che questa istanza di provider deve esporre" ,
				"Percorso alla directory radice della connessione" ,
				"Si è verificata un''eccezione durante la ricerca. File ignorato. File=[{0}]" ,
				"Rilevata e gestita eccezione" ,
				"Nuova creazione della connessione al file system dal riferimento non riuscita. Connection=[{0}] Error=[{1}]", };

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
	 * Index 9 is the last, so ten entries are required.
	 */
	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
