package oracle.jbo.format;

import java.text.ParseException;

import oracle.jbo.LocaleContext;

/**
 * Formats attribute values for display and parses user input back, with a format pattern and
 * the user's locale.
 */
public interface Formatter
{
  /**
   * Sets the locale that formatting and parsing follow.
   */
  void setLocale(LocaleContext locale);

  /**
   * Returns value formatted with the pattern (the default pattern when null).
   */
  String format(String formatString, Object value);

  /**
   * Returns the value the text stands for, read with the pattern (the default pattern when null).
   * @throws ParseException when the text does not match.
   */
  Object parse(String formatString, String text) throws ParseException;

  /**
   * Returns the pattern used when none is given.
   */
  String getDefaultFormatString();
}
