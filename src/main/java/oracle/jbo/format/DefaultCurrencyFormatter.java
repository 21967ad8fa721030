package oracle.jbo.format;

import java.math.BigDecimal;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

import java.util.Locale;

import oracle.jbo.LocaleContext;
import oracle.jbo.domain.TypeFactory;

/**
 * Formats and parses amounts with a DecimalFormat pattern in the locale's symbols; with no
 * pattern, the locale's currency format. Parsing gives a BigDecimal.
 */
public class DefaultCurrencyFormatter implements Formatter
{
  /**
   * The formatter keeps the JVM default locale until setLocale is given a context that has a
   * non-null locale.
   */
  private Locale mLocale = Locale.getDefault();

  /**
   * Creates a formatter for the default locale.
   */
  public DefaultCurrencyFormatter()
  {
  }

  public void setLocale(LocaleContext locale)
  {
    // A null context, or a context without a locale, keeps the current locale instead of clearing
    // it.
    if (locale != null && locale.getLocale() != null)
    {
      mLocale = locale.getLocale();
    }
  }

  public String format(String formatString, Object value)
  {
    // When the conversion gives no BigDecimal, format returns null rather than text.
    BigDecimal num = (BigDecimal) TypeFactory.getInstance(BigDecimal.class, value);
    return (num == null) ? null : numberFormat(formatString).format(num);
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
    // Surrounding spaces are dropped first, so the end check below measures the trimmed text.
    String s = text.trim();
    ParsePosition pos = new ParsePosition(0);
    Object num = numberFormat(formatString).parse(s, pos);
    // DecimalFormat stops at the first character it cannot read. Requiring the index to reach the
    // end makes "12.5x" fail instead of returning 12.5.
    if (num == null || pos.getIndex() != s.length())
    {
      // The error offset counts in the trimmed text, while the message holds the text as given.
      throw new ParseException(text, (num == null) ? pos.getErrorIndex() : pos.getIndex());
    }
    return num;
  }

  /**
   * Returns the pattern of the locale's currency format.
   */
  public String getDefaultFormatString()
  {
    return numberFormat(null).toPattern();
  }

  private DecimalFormat numberFormat(String formatString)
  {
    // A new DecimalFormat is made on every call, so no format instance is shared between callers.
    DecimalFormat fmt = (formatString == null)
      ? (DecimalFormat) NumberFormat.getCurrencyInstance(mLocale)
      : new DecimalFormat(formatString, DecimalFormatSymbols.getInstance(mLocale));
    // With this set, parse returns a BigDecimal that keeps every digit instead of going through
    // double.
    fmt.setParseBigDecimal(true);
    return fmt;
  }
}
