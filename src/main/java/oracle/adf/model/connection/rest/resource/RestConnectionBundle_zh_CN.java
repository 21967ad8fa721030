/*
 * Provides the Simplified Chinese initialization error message at index 0, where {0} sits inside
 * the sentence rather than at its end.
 */
package oracle.adf.model.connection.rest.resource;

import oracle.ide.util.ArrayResourceBundle;

public final class RestConnectionBundle_zh_CN extends ArrayResourceBundle
{

	public RestConnectionBundle_zh_CN()
	{
	}

	protected Object[] getContents()
	{
		return contents;
	}

	public static final int REST_CONNECTION_ERROR_INITIALIZATION = 0;

	private static final Object[] contents =
	{
		/* 0 */ "初始化{0}时出错",
	};
}
