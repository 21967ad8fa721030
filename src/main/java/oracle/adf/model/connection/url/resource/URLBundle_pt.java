/*
 * Gives the European Portuguese texts for the URL and file-system connection provider as a fixed
 * array that the inherited bundle indexes by position, named by the int constants.
 */
package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_pt extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	/**
	 * Hands back the one static array each time.
	 */
	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Ten texts at positions 0 to 9, since Java ignores the trailing comma; their order must match
	 * the constants.
	 */
	private static final Object[] contents =
			{ "Ligações a URLs" ,
				"Adaptador do Catálogo de Recursos para ligações a URLs" ,
				"Ligação ao Sistema de Ficheiros" ,
				"Especifique o percurso para o diretório que este fornecedor deve expor como raiz" ,
				"Percurso" ,
				"Introduza o percurso totalmente qualificado para o diretório que deve ser exposto por esta instância do fornecedor" ,
				"Percurso para o diretório raiz da ligação" ,
				"Ocorrência de exceção na pesquisa. Ficheiro ignorado. File=[{0}]" ,
				"Exceção detetada e tratada" ,
				"Falha na recriação da ligação ao Sistema de Ficheiros a partir da Referência. Connection=[{0}] Error=[{1}]", };

	public static final int PROVIDER_NAME = 0;

	public static final int PROVIDER_DESCRIPTION = 1;

	public static final int PANEL_TITLE = 2;

	public static final int PANEL_INSTRUCTIONS = 3;

	public static final int ROOT_PATH_PROMPT = 4;

	public static final int ROOT_PATH_HELP = 5;

	public static final int ROOT_PATH_HINT = 6;

	/**
	 * Index 7 selects the eighth text; {0} carries the file skipped during search.
	 */
	public static final int FILE_SKIPPED_IN_SEARCH = 7;

	public static final int CAUGHT_EXCEPTION = 8;

	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
