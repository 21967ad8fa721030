/*
 * Supplies the German initialization error message for index 0, matching the base table's position
 * so the same constant finds it.
 */
package oracle.adf.model.connection.rest.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class RestConnectionBundle_de extends ArrayResourceBundle
{

	public RestConnectionBundle_de()
	{
	}

	protected Object[] getContents()
	{
		return contents;
	}

	public static final int REST_CONNECTION_ERROR_INITIALIZATION = 0;

	private static final Object[] contents =
	{
		/* 0 */ "Fehler beim Initialisieren: {0}",
	};
}
