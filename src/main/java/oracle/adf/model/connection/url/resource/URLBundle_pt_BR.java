/*
 * Carries the Brazilian Portuguese texts for the URL and file-system connection provider in a
 * fixed array that the inherited bundle reads by index, with the int constants as those indexes.
 */
package oracle.adf.model.connection.url.resource;

import oracle.jbo.common.ArrayResourceBundle;

@SuppressWarnings("oracle.jdeveloper.java.unused-static-field")
public class URLBundle_pt_BR extends ArrayResourceBundle {
	private static final String nullString = "(null)";

	protected Object[] getContents() {
		return contents;
	}

	/**
	 * Ten entries, 0 to 9, the trailing comma adding none; the two messages with {n} placeholders
	 * sit at 7 and 9.
	 */
	private static final Object[] contents =
			{ "Conexões do URL" ,
				"Adaptador de Catálogo de Recursos para conexões URL" ,
				"Conexão do Sistema de Arquivos" ,
				"Especifique o caminho ao diretório que este provedor deve expor como sua raiz" ,
				"Caminho" ,
				"Informe o caminho totalmente qualificado ao diretório que deve ser exposta por esta instância do provedor" ,
				"Caminho ao diretório-raiz para conexão" ,
				"Ocorreu uma exceção durante a pesquisa. Arquivo ignorado. Arquivo=[{0}]" ,
				"Exceção detectada e tratada" ,
				"Falha ao recriar uma conexão do Sistema de Arquivo da Referência. Conexão=[{0}] Erro=[{1}]", };

	public static final int PROVIDER_NAME = 0;

	public static final int PROVIDER_DESCRIPTION = 1;

	public static final int PANEL_TITLE = 2;

	public static final int PANEL_INSTRUCTIONS = 3;

	public static final int ROOT_PATH_PROMPT = 4;

	public static final int ROOT_PATH_HELP = 5;

	public static final int ROOT_PATH_HINT = 6;

	public static final int FILE_SKIPPED_IN_SEARCH = 7;

	/**
	 * Index 8, the caught-exception text, has no placeholders.
	 */
	public static final int CAUGHT_EXCEPTION = 8;

	/**
	 * Index 9; {0} is the connection, {1} the error.
	 */
	public static final int INVALID_FILE_PROVIDER_REFERENCE = 9;
}
