package oracle.jbo.common;

import java.sql.Time;
import java.sql.Timestamp;

import java.text.SimpleDateFormat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The base of a set of type map entries: a subclass makes its JboTypeMap
 * entries in its constructor (they register themselves while the map is
 * loading). This base does the conversions between strings in ISO 8601 form
 * and the JDBC date and time types that JboTypeMap asks for by flag.
 */
public abstract class JboTypeMapEntries
{
  /** String to java.sql.Date (ISO 8601 date). */
  public static final int CONV_STRING_TO_DATE = 23;
  /** String to java.sql.Timestamp (ISO 8601 date and time). */
  public static final int CONV_STRING_TO_TIMESTAMP = 24;
  /** java.sql.Timestamp to String (ISO 8601). */
  public static final int CONV_TIMESTAMP_TO_STRING = 25;
  /** String to java.sql.Time (ISO 8601 time). */
  public static final int CONV_STRING_TO_TIME = 26;
  /** java.sql.Time to String (ISO 8601). */
  public static final int CONV_TIME_TO_STRING = 27;

  /** An ISO 8601 form, by its SimpleDateFormat pattern. */
  public static final class ISO8601Format
  {
    /** The SimpleDateFormat pattern. */
    public final String format;

    ISO8601Format(String format)
    {
      this.format = format;
    }

    SimpleDateFormat newFormat()
    {
      // A new format is made on each call, because SimpleDateFormat keeps parse state and cannot
      // be shared between threads.
      SimpleDateFormat f = new SimpleDateFormat(format);
      // Strict parsing rejects out-of-range fields, such as month 13, instead of rolling them
      // over.
      f.setLenient(false);
      return f;
    }

    public String toString()
    {
      return format;
    }
  }

  /** Date and time with milliseconds and zone, the form written. */
  public static final ISO8601Format ISO8601_TIMESTAMP_FORMAT = new ISO8601Format("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
  /** Date and time with zone. */
  public static final ISO8601Format ISO8601_TIMESTAMP_SEC_FORMAT = new ISO8601Format("yyyy-MM-dd'T'HH:mm:ssXXX");
  /** Date and time in the local zone. */
  public static final ISO8601Format ISO8601_TIMESTAMP_LOCAL_FORMAT = new ISO8601Format("yyyy-MM-dd'T'HH:mm:ss");
  /** Date only. */
  public static final ISO8601Format ISO8601_DATE_FORMAT = new ISO8601Format("yyyy-MM-dd");
  /** Time with zone, the form written. */
  public static final ISO8601Format ISO8601_TIME_FORMAT = new ISO8601Format("HH:mm:ssXXX");
  /** Time in the local zone. */
  public static final ISO8601Format ISO8601_TIME_LOCAL_FORMAT = new ISO8601Format("HH:mm:ss");

  private static final ISO8601Format[] TIMESTAMP_READ = { ISO8601_TIMESTAMP_FORMAT,
    ISO8601_TIMESTAMP_SEC_FORMAT, ISO8601_TIMESTAMP_LOCAL_FORMAT, ISO8601_DATE_FORMAT };
  private static final ISO8601Format[] TIME_READ = { ISO8601_TIME_FORMAT, ISO8601_TIME_LOCAL_FORMAT };

  protected JboTypeMapEntries()
  {
  }

  /**
   * Puts the conversions this set supports into the map: the key is
   * "toClass&lt;-fromClass", the value the conversion flag.
   */
  public void populateConversion(HashMap cf)
  {
    cf.put(key(java.sql.Date.class, String.class), Integer.valueOf(CONV_STRING_TO_DATE));
    cf.put(key(Timestamp.class, String.class), Integer.valueOf(CONV_STRING_TO_TIMESTAMP));
    cf.put(key(String.class, Timestamp.class), Integer.valueOf(CONV_TIMESTAMP_TO_STRING));
    cf.put(key(Time.class, String.class), Integer.valueOf(CONV_STRING_TO_TIME));
    cf.put(key(String.class, Time.class), Integer.valueOf(CONV_TIME_TO_STRING));
  }

  private static String key(Class to, Class from)
  {
    // For example, Timestamp from String gives "java.sql.Timestamp<-java.lang.String".
    return to.getName() + "<-" + from.getName();
  }

  /**
   * Converts valArr[0] (of class valClass) to toClass as the flag says,
   * leaving the result in valArr[0].
   *
   * @return false when the value cannot be converted (it does not parse, or
   *         the flag is unknown); valArr[0] is then unchanged.
   */
  public boolean convertValue(Class toClass, Class valClass, Object[] valArr, int convFlag)
  {
    Object val = valArr[0];
    if (val == null)
    {
      // A null value needs no conversion and counts as converted.
      return true;
    }
    switch (convFlag)
    {
      case CONV_STRING_TO_DATE:
      {
        // Only the date form is accepted; a trailing time part makes the parse fail.
        java.util.Date d = parse(val.toString(), new ISO8601Format[] { ISO8601_DATE_FORMAT });
        if (d == null)
        {
          return false;
        }
        valArr[0] = new java.sql.Date(d.getTime());
        return true;
      }
      case CONV_STRING_TO_TIMESTAMP:
      {
        Timestamp ts = parseTimestamp(val.toString());
        if (ts == null)
        {
          return false;
        }
        valArr[0] = ts;
        return true;
      }
      case CONV_TIMESTAMP_TO_STRING:
        // The cast expects a java.util.Date. The pattern keeps milliseconds only, so nanoseconds
        // past them are not written.
        valArr[0] = ISO8601_TIMESTAMP_FORMAT.newFormat().format((java.util.Date)val);
        return true;
      case CONV_STRING_TO_TIME:
      {
        java.util.Date d = parse(val.toString(), TIME_READ);
        if (d == null)
        {
          return false;
        }
        valArr[0] = new Time(d.getTime());
        return true;
      }
      case CONV_TIME_TO_STRING:
        // The offset written is that of the default time zone.
        valArr[0] = ISO8601_TIME_FORMAT.newFormat().format((java.util.Date)val);
        return true;
      default:
        return false;
    }
  }

  /**
   * Parses a timestamp in one of the ISO 8601 forms; a "Z" zone is UTC and
   * fractions of a second of any length are kept to the nanosecond.
   */
  private static Timestamp parseTimestamp(String s)
  {
    String text = s.trim();
    int nanos = 0;
    // The search starts at index 10, past the "yyyy-MM-dd" part, so only a dot in the time part
    // counts.
    int dot = text.indexOf('.', 10);
    if (dot > 0)
    {
      int end = dot + 1;
      while (end < text.length() && Character.isDigit(text.charAt(end)))
      {
        end++;
      }
      String frac = text.substring(dot + 1, end);
      // A dot with no digits after it, or with more than nine digits, makes the text unparseable.
      if (frac.length() == 0 || frac.length() > 9)
      {
        return null;
      }
      // The fraction is padded on the right to nine digits: ".5" gives 500000000 ns and ".123"
      // gives 123000000 ns.
      nanos = Integer.parseInt((frac + "000000000").substring(0, 9));
      // The fraction is cut out so that the forms without fractions can read the rest, zone
      // included.
      text = text.substring(0, dot) + text.substring(end);
    }
    // The zone form is tried first. The local form cannot take a trailing zone, because the whole
    // text must be read.
    java.util.Date d = parse(text, new ISO8601Format[] { ISO8601_TIMESTAMP_SEC_FORMAT,
                                                         ISO8601_TIMESTAMP_LOCAL_FORMAT,
                                                         ISO8601_DATE_FORMAT });
    if (d == null)
    {
      return null;
    }
    Timestamp ts = new Timestamp(d.getTime());
    // This replaces the whole sub-second part. The parsed text had no fraction, so no milliseconds
    // are lost.
    ts.setNanos(nanos);
    return ts;
  }

  private static java.util.Date parse(String text, ISO8601Format[] formats)
  {
    for (int i = 0; i < formats.length; i++)
    {
      try
      {
        java.text.ParsePosition pos = new java.text.ParsePosition(0);
        java.util.Date d = formats[i].newFormat().parse(text, pos);
        // A form matches only when it reads the whole text, so a shorter pattern cannot match a
        // prefix of a longer value.
        if (d != null && pos.getIndex() == text.length())
        {
          return d;
        }
      }
      catch (RuntimeException e)
      {
        // try the next form
      }
    }
    return null;
  }

  /**
   * Returns the native converter for the Java type and SQL type; none by
   * default.
   */
  public TypeSQLNative getTypeSQLNative(Class theJavaType, int sqlTypeWanted)
  {
    return null;
  }

  /**
   * Returns the names of the domain classes of this set that have no XML
   * factory (they are written as plain text); none by default.
   */
  public ArrayList getDomainsWithNoXMLFactory()
  {
    // A new list is made on each call, so a caller may add to it.
    return new ArrayList(0);
  }
}
