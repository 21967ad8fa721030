package oracle.jbo.format;

import oracle.jbo.JboException;
import oracle.jbo.LocaleContext;

/**
 * Makes formatters by class name.
 */
public final class FormatterFactory
{
  private FormatterFactory()
  {
  }

  /**
   * Returns a new formatter of the named class, set to the locale.
   * @throws JboException when the class cannot be loaded or made.
   */
  public static Formatter getFormatter(String className, LocaleContext locale)
  {
    Formatter formatter;
    try
    {
      // The class needs an accessible no-argument constructor. A missing class, a missing
      // constructor, or a class that is not a Formatter all end as JboException.
      formatter = (Formatter) Class.forName(className).getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException | ClassCastException e)
    {
      throw new JboException(e);
    }
    // A null locale leaves the formatter with its own default locale.
    if (locale != null)
    {
      formatter.setLocale(locale);
    }
    return formatter;
  }
}
