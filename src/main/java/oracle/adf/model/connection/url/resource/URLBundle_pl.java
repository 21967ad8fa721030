/*
 * Provides the Polish texts of the URL and file-system connection provider as an array read by
 * position through the inherited bundle; the int constants below give each text's index.
 */
package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_pl extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Inserting or moving an entry would shift every later index and break the constants; the
	 * trailing comma adds no element, so there are ten.
	 */
	private static final Object[] contents =
			{ "Połączenia z URL" ,
				"Adapter Katalogu zasobów dla połączeń z URL" ,
				"Połączenie z systemem plików" ,
				"Proszę podać ścieżkę do katalogu, który ten dostawca powinien wyeksponować jako swój katalog główny" ,
				"Ścieżka" ,
				"Proszę podać w pełni kwalifikowaną ścieżkę do katalogu, który powinien zostać wyeksponowany przez tę instancję dostawcy" ,
				"Ścieżka do katalogu głównego dla połączenia" ,
				"Wystąpił wyjątek podczas wyszukiwania. Plik pominięto. Plik=[{0}]" ,
				"Wychwycono i obsłużono wyjątek" ,
				"Nie udało się ponownie utworzyć połączenia z systemem plików na podstawie odwołania. Połączenie=[{0}], błąd=[{1}]", };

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
	 * Index 9 is the final entry, formatted with the connection as {0} and the error as {1}.
	 */
	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
