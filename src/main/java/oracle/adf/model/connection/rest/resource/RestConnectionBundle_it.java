/*
 * Holds the Italian initialization error message for index 0, positioned to match the shared
 * constant and the base table's ordering.
 */
package oracle.adf.model.connection.rest.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class RestConnectionBundle_it extends ArrayResourceBundle
{

	public RestConnectionBundle_it()
	{
	}

	protected Object[] getContents()
	{
		return contents;
	}

	public static final int REST_CONNECTION_ERROR_INITIALIZATION = 0;

	private static final Object[] contents =
	{
		/* 0 */ "Errore durante l''inizializzazione: {0}",
	};
}
