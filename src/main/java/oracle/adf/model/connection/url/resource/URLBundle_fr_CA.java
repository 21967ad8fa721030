/*
 * Supplies Canadian French texts for the URL and file-system connection provider as a fixed array
 * that the inherited bundle reads by position; each int constant names one position.
 */
package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_fr_CA extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Ten entries at positions 0 to 9, since the trailing comma adds none; reordering them breaks
	 * the constants. The doubled apostrophe in entry 7 follows MessageFormat rules, where two
	 * apostrophes stand for one.
	 */
	private static final Object[] contents =
			{ "Connexions d'URL" ,
				"Adaptateur de catalogue de ressources pour les connexions d'URL" ,
				"Connexion de système de fichiers" ,
				"Indiquez le chemin d'accès du répertoire que ce fournisseur doit exposer en tant que racine" ,
				"Chemin" ,
				"Entrez le chemin complet du répertoire qui doit être exposé par cette instance de fournisseur" ,
				"Chemin d'accès au répertoire racine pour la connexion" ,
				"Une exception s''est produite lors de la recherche. Fichier ignoré. Fichier=[{0}]" ,
				"Exception détectée et traitée" ,
				"Échec de la recréation de la connexion du système de fichiers depuis la référence. Connexion=[{0}] Erreur=[{1}]", };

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
	 * Last index; {0} takes the connection, {1} the error.
	 */
	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
