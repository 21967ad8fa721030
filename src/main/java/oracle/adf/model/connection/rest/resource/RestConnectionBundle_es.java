/*
 * Supplies the Spanish initialization error message at index 0, keeping {0} in the same slot as
 * the base table.
 */
package oracle.adf.model.connection.rest.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class RestConnectionBundle_es extends ArrayResourceBundle
{

	public RestConnectionBundle_es()
	{
	}

	protected Object[] getContents()
	{
		return contents;
	}

	public static final int REST_CONNECTION_ERROR_INITIALIZATION = 0;

	private static final Object[] contents =
	{
		/* 0 */ "Error de inicialización: {0}",
	};
}
