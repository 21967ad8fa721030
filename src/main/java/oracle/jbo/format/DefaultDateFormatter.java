package oracle.jbo.format;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

import java.util.Locale;

import oracle.jbo.LocaleContext;
import oracle.jbo.domain.TypeFactory;

/**
 * Formats and parses dates with a SimpleDateFormat pattern. Any date value (java.util.Date, the
 * date and timestamp domains) formats; parsing gives a java.sql.Timestamp.
 */
public class DefaultDateFormatter implements Formatter
{
  static final String DEFAULT_FORMAT = "yyyy-MM-dd";

  private Locale mLocale = Locale.getDefault();

  /**
   * Creates a formatter for the default locale.
   */
  public DefaultDateFormatter()
  {
  }

  public void setLocale(LocaleContext locale)
  {
    if (locale != null && locale.getLocale() != null)
    {
      mLocale = locale.getLocale();
    }
  }

  public String format(String formatString, Object value)
  {
    // When the value does not convert to a Date, format returns null rather than text.
    java.util.Date date = (java.util.Date) TypeFactory.getInstance(java.util.Date.class, value);
    return (date == null) ? null : dateFormat(formatString).format(date);
  }

  /**
   * Reads the whole text with the pattern; trailing characters fail.
   */
  public Object parse(String formatString, String text) throws ParseException
  {
    if (text == null)
    {
      return null;
    }
    SimpleDateFormat fmt = dateFormat(formatString);
    ParsePosition pos = new ParsePosition(0);
    // Trailing text after a complete date fails, with the index where it starts as the error
    // offset. Offsets count in the trimmed text.
    java.util.Date date = fmt.parse(text.trim(), pos);
    if (date == null || pos.getIndex() != text.trim().length())
    {
      throw new ParseException(text, (date == null) ? pos.getErrorIndex() : pos.getIndex());
    }
    // The result is always a java.sql.Timestamp, whatever the pattern. A pattern without time
    // fields gives midnight in the JVM default time zone.
    return new java.sql.Timestamp(date.getTime());
  }

  public String getDefaultFormatString()
  {
    return DEFAULT_FORMAT;
  }

  private SimpleDateFormat dateFormat(String formatString)
  {
    // A null pattern means DEFAULT_FORMAT. A new SimpleDateFormat is made per call, so no instance
    // is shared between callers.
    SimpleDateFormat fmt =
      new SimpleDateFormat((formatString == null) ? DEFAULT_FORMAT : formatString, mLocale);
    // Out-of-range fields, such as month 13, fail instead of rolling over into the next year.
    fmt.setLenient(false);
    return fmt;
  }
}
