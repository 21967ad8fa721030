package oracle.jbo.domain;

import java.io.Serializable;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;

import java.util.Calendar;

import oracle.jbo.Transaction;
import oracle.sql.Datum;

/**
 * Domain of the TIMESTAMP datatype: a date and time to the nanosecond. It is a SQL datum, so the
 * factories of its subclasses can hand it out as one.
 * <p>
 * The constructors that take a Calendar read the wall-clock value in that calendar's time zone.
 * Those with bConvertToUserTZ convert to the user's time zone, which is the time zone of this
 * JVM: the value stays as it is.
 */
public class Timestamp extends Datum implements DomainInterface, Comparable, Serializable
{
  private static final long serialVersionUID = 1L;

  private java.sql.Timestamp mValue;

  /**
   * Creates the timestamp of the current moment.
   */
  public Timestamp()
  {
    mValue = new java.sql.Timestamp(System.currentTimeMillis());
  }

  public Timestamp(java.sql.Timestamp value)
  {
    // java.sql.Timestamp is mutable, so a copy is kept. Later changes to the caller's object do
    // not reach this value.
    mValue = copy(value);
  }

  public Timestamp(java.sql.Timestamp value, boolean bConvertToUserTZ)
  {
    // The user's time zone is the JVM's, so the flag changes nothing.
    this(value);
  }

  public Timestamp(java.sql.Timestamp value, Calendar cal)
  {
    // The wall clock is read in the JVM zone, then taken as a time in the calendar's zone. The
    // instant changes by the difference between the two zones.
    mValue = inZone(value.toLocalDateTime(), cal);
  }

  public Timestamp(Timestamp value)
  {
    mValue = copy(value.mValue);
  }

  /**
   * Parses "yyyy-mm-dd hh:mm:ss[.f...]" or "yyyy-mm-dd" (midnight).
   * @throws DataCreationException if the text is neither.
   */
  public Timestamp(String value)
  {
    // getClass() makes a parse error name the subclass being created.
    mValue = parse(value, getClass());
  }

  public Timestamp(String value, boolean bConvertToUserTZ)
  {
    this(value);
  }

  public Timestamp(String value, Calendar cal)
  {
    mValue = inZone(parse(value, getClass()).toLocalDateTime(), cal);
  }

  public Timestamp(java.util.Date value)
  {
    // Only a java.sql.Timestamp has nanoseconds to keep. Other dates carry millisecond precision.
    mValue = (value instanceof java.sql.Timestamp) ? copy((java.sql.Timestamp) value)
             : new java.sql.Timestamp(value.getTime());
  }

  public Timestamp(java.util.Date value, boolean bConvertToUserTZ)
  {
    this(value);
  }

  public Timestamp(java.util.Date value, Calendar cal)
  {
    this(value);
    // Built first in the JVM zone, then its wall clock is moved into the calendar's zone, as the
    // Timestamp-and-Calendar constructor does.
    mValue = inZone(mValue.toLocalDateTime(), cal);
  }

  private static java.sql.Timestamp copy(java.sql.Timestamp value)
  {
    // new Timestamp(millis) keeps only whole milliseconds of the fraction; setNanos restores the
    // full nanosecond part.
    java.sql.Timestamp ts = new java.sql.Timestamp(value.getTime());
    ts.setNanos(value.getNanos());
    return ts;
  }

  private static java.sql.Timestamp inZone(LocalDateTime wallClock, Calendar cal)
  {
    if (cal == null)
    {
      // Without a calendar, the wall clock stays in the JVM zone.
      return java.sql.Timestamp.valueOf(wallClock);
    }
    java.sql.Timestamp ts = java.sql.Timestamp.from(
      wallClock.atZone(cal.getTimeZone().toZoneId()).toInstant());
    ts.setNanos(wallClock.getNano());
    return ts;
  }

  /**
   * Parses the JDBC escape forms of a timestamp or a date.
   * @param value the text; surrounding blanks are ignored.
   * @param type the domain class reported on failure.
   */
  static java.sql.Timestamp parse(String value, Class type)
  {
    // Null is parsed as "", which fails; the error still reports the original null.
    String s = (value == null) ? "" : value.trim();
    try
    {
      // "yyyy-mm-dd" is exactly 10 characters. Any text that short is tried as a date at midnight,
      // and shorter text fails in LocalDate.parse.
      if (s.length() <= 10)
      {
        return java.sql.Timestamp.valueOf(LocalDate.parse(s).atStartOfDay());
      }
      // Replacing 'T' also accepts the ISO form "yyyy-mm-ddThh:mm:ss".
      return java.sql.Timestamp.valueOf(s.replace('T', ' '));
    }
    catch (IllegalArgumentException | DateTimeParseException e)
    {
      throw new DataCreationException(type.getName(), value, e);
    }
  }

  /**
   * Returns the value as a java.sql.Timestamp.
   */
  public java.sql.Timestamp timestampValue()
  {
    // Returns a copy, so callers cannot change the held value.
    return copy(mValue);
  }

  /**
   * Returns the value as a java.sql.Date.
   */
  public java.sql.Date dateValue()
  {
    // The milliseconds, time of day included, pass into the java.sql.Date unchanged.
    return new java.sql.Date(mValue.getTime());
  }

  /**
   * Returns the value as a java.sql.Timestamp.
   */
  public Object getValue()
  {
    return timestampValue();
  }

  public Object getData()
  {
    return timestampValue();
  }

  /**
   * Returns the value as the JDBC object it stands for, a java.sql.Timestamp.
   */
  public Object toJdbc()
  {
    return timestampValue();
  }

  public void setContext(DomainOwnerInterface owner, Transaction trans, Object ctx)
  {
  }

  public int compareTo(Object other)
  {
    java.sql.Timestamp o = (other instanceof Timestamp) ? ((Timestamp) other).mValue
                           : new Timestamp((java.util.Date) other).mValue;
    return mValue.compareTo(o);
  }

  public boolean equals(Object other)
  {
    // java.sql.Timestamp.equals also compares nanoseconds, so values differing below a millisecond
    // are unequal.
    return other instanceof Timestamp && mValue.equals(((Timestamp) other).mValue);
  }

  public int hashCode()
  {
    return mValue.hashCode();
  }

  /**
   * Returns "yyyy-mm-dd hh:mm:ss.fffffffff" as java.sql.Timestamp writes it.
   */
  public String toString()
  {
    return mValue.toString();
  }
}
