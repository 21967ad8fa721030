/*
 * Serves the default message table and static lookups over one bundle that
 * ResourceBundle.getBundle loads once at class initialization under this class name, using a
 * translation control from the javatools library, so locale-suffixed classes such as
 * RestConnectionBundle_de can supply the text. Index constants name positions in the contents
 * array, and the format overloads fill {0}-style placeholders from their arguments.
 */
package oracle.adf.model.connection.rest.resource;

import java.util.ResourceBundle;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.TranslationControl;

public final class RestConnectionBundle extends ArrayResourceBundle
{
	private static final ArrayResourceBundle resources =
	  (ArrayResourceBundle) ResourceBundle.getBundle(
	    RestConnectionBundle.class.getName(),
	      TranslationControl.getClassFormatTranslationControl() );

	public RestConnectionBundle()
	{
	}

	public static final ArrayResourceBundle getInstance()
	{
		return resources;
	}

	protected Object[] getContents()
	{
		return contents;
	}

	public static String getString(int index)
	{
		return resources.getStringImpl(index);
	}

	public static char getChar(int index)
	{
		return resources.getCharImpl(index);
	}

	public static Integer getInteger(int index)
	{
		return resources.getIntegerImpl(index);
	}

	/**
	 * Must equal the position of its message in contents and in each localized table.
	 */
	public static final int REST_CONNECTION_ERROR_INITIALIZATION = 0;

	private static final Object[] contents =
	{
		/* 0 */ "Error initialize : {0}",
	};

	public static String format (final int index, final Object[] values)
	{
		return resources.formatImpl(index, values);
	}

	public static String format (final int index, final Object value1)
	{
		return resources.formatImpl(index, value1);
	}

	public static String format (final int index, final Object value1, final Object value2)
	{
		return resources.formatImpl(index, value1, value2);
	}

	public static String format (final int index, final Object value1, final Object value2, final Object value3)
	{
		return resources.formatImpl(index, value1, value2, value3);
	}
}
