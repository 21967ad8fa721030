package oracle.jbo.domain;

import java.io.Serializable;

import java.time.LocalDateTime;
import java.time.LocalTime;

import oracle.jbo.Transaction;

/**
 * Domain of the DATE datatype: a date with a time of day to the second.
 */
public class Date implements DomainInterface, Comparable, Serializable
{
  private static final long serialVersionUID = 1L;

  /** The value, with its fraction of a second cut off. */
  private final java.sql.Timestamp mValue;

  /**
   * Creates today's date, at midnight.
   */
  public Date()
  {
    // Midnight of today's date in the JVM's default time zone, which hasTime then reports as
    // having no time of day.
    this(java.sql.Timestamp.valueOf(LocalDateTime.now().toLocalDate().atStartOfDay()));
  }

  public Date(java.sql.Timestamp value)
  {
    // Every constructor truncates the value, so mValue never holds a fraction of a second.
    mValue = truncate(value.getTime());
  }

  public Date(java.sql.Date value)
  {
    mValue = truncate(value.getTime());
  }

  public Date(java.util.Date value)
  {
    mValue = truncate(value.getTime());
  }

  /**
   * Parses "yyyy-mm-dd" or "yyyy-mm-dd hh:mm:ss[.f...]".
   * @throws DataCreationException if the text is neither.
   */
  public Date(String value)
  {
    // Date-only text gives midnight. Parse errors name this Date class, not Timestamp.
    mValue = truncate(Timestamp.parse(value, Date.class).getTime());
  }

  private static java.sql.Timestamp truncate(long millis)
  {
    // floorDiv rounds down for times before 1970 as well. For example, -1500 ms becomes -2000,
    // where plain division would give -1000.
    return new java.sql.Timestamp(Math.floorDiv(millis, 1000L) * 1000L);
  }

  /**
   * Returns the value as a java.sql.Date (its time of day kept in the millis).
   */
  public java.sql.Date dateValue()
  {
    return new java.sql.Date(mValue.getTime());
  }

  /**
   * Returns the value as a java.sql.Timestamp.
   */
  public java.sql.Timestamp timestampValue()
  {
    return new java.sql.Timestamp(mValue.getTime());
  }

  /**
   * Returns the value as a java.sql.Date when it has no time of day, else as a
   * java.sql.Timestamp.
   */
  public Object getValue()
  {
    return hasTime() ? timestampValue() : dateValue();
  }

  public Object getData()
  {
    return getValue();
  }

  public void setContext(DomainOwnerInterface owner, Transaction trans, Object ctx)
  {
  }

  private boolean hasTime()
  {
    // The time of day is read in the JVM's default time zone; local midnight counts as a date
    // only.
    return !mValue.toLocalDateTime().toLocalTime().equals(LocalTime.MIDNIGHT);
  }

  public int compareTo(Object other)
  {
    // Accepts a Date domain or any java.util.Date, including java.sql.Timestamp. Other types throw
    // ClassCastException; null throws NullPointerException.
    long o = (other instanceof Date) ? ((Date) other).mValue.getTime()
             : ((java.util.Date) other).getTime();
    return Long.compare(mValue.getTime(), o);
  }

  public boolean equals(Object other)
  {
    // Comparing milliseconds is enough, because truncation leaves every value with zero
    // nanoseconds.
    return other instanceof Date && ((Date) other).mValue.getTime() == mValue.getTime();
  }

  public int hashCode()
  {
    return mValue.hashCode();
  }

  /**
   * Returns "yyyy-mm-dd", with " hh:mm:ss" added when the value has a time of day.
   */
  public String toString()
  {
    if (!hasTime())
    {
      return dateValue().toString();
    }
    String s = mValue.toString();
    // After truncation, java.sql.Timestamp always writes the fraction ".0", so the text is cut at
    // the dot: "hh:mm:ss.0" becomes "hh:mm:ss".
    return s.substring(0, s.indexOf('.'));
  }
}
