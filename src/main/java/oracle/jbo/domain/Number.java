package oracle.jbo.domain;

import java.io.Serializable;

import java.math.BigDecimal;
import java.math.BigInteger;

import oracle.jbo.Transaction;

/**
 * Domain of the NUMBER datatype: an exact decimal number.
 */
public class Number extends java.lang.Number implements DomainInterface, Comparable, Serializable
{
  private static final long serialVersionUID = 1L;

  private final BigDecimal mValue;

  /**
   * Creates the number zero.
   */
  public Number()
  {
    mValue = BigDecimal.ZERO;
  }

  public Number(int value)
  {
    mValue = BigDecimal.valueOf(value);
  }

  public Number(long value)
  {
    mValue = BigDecimal.valueOf(value);
  }

  public Number(double value)
  {
    // valueOf goes through Double.toString, so 0.1 is kept as 0.1 and not as its full binary
    // expansion.
    mValue = BigDecimal.valueOf(value);
  }

  public Number(BigDecimal value)
  {
    mValue = value;
  }

  public Number(BigInteger value)
  {
    mValue = new BigDecimal(value);
  }

  /**
   * Parses a decimal string; surrounding blanks are ignored.
   * @throws NumberFormatException if the text is no number.
   */
  public Number(String value)
  {
    mValue = new BigDecimal(value.trim());
  }

  /**
   * Returns the value as a BigDecimal.
   */
  public BigDecimal bigDecimalValue()
  {
    return mValue;
  }

  public Object getData()
  {
    return mValue;
  }

  public void setContext(DomainOwnerInterface owner, Transaction trans, Object ctx)
  {
  }

  public int intValue()
  {
    // BigDecimal.intValue drops the fraction and keeps only the low 32 bits of a larger integer.
    // longValue narrows in the same way.
    return mValue.intValue();
  }

  public long longValue()
  {
    return mValue.longValue();
  }

  public float floatValue()
  {
    return mValue.floatValue();
  }

  public double doubleValue()
  {
    return mValue.doubleValue();
  }

  /**
   * Compares numerically with another Number domain or java.lang.Number.
   */
  public int compareTo(Object other)
  {
    BigDecimal o = (other instanceof Number) ? ((Number) other).mValue
                   : new BigDecimal(other.toString());
    return mValue.compareTo(o);
  }

  /**
   * Two numbers are equal when they are numerically equal (1.0 equals 1).
   */
  public boolean equals(Object other)
  {
    // Scale is ignored: 1.0 and 1.00 are equal, which BigDecimal.equals would deny.
    return other instanceof Number && mValue.compareTo(((Number) other).mValue) == 0;
  }

  public int hashCode()
  {
    // Stripping trailing zeros gives 1.0 and 1 the same hash (that of 1), matching equals.
    return mValue.stripTrailingZeros().hashCode();
  }

  public String toString()
  {
    // Never writes an exponent: a value held as 1E+3 prints as "1000".
    return mValue.toPlainString();
  }
}
