package oracle.jbo;

import java.io.Serializable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The key of a row: the values of its key attributes, in order.
 * <p>
 * Two keys are equal when their values are equal; keys are ordered value by
 * value (a null value first). A key made by a row set may also carry the
 * handle of its row and the signature of the row's structure; these take no
 * part in equality.
 * <p>
 * {@link #toStringFormat(boolean)} gives the key as text, and
 * {@link #Key(String, AttributeDef[])} reads that text back with the key
 * attribute definitions giving the types of the values.
 */
public class Key implements Serializable, Comparable
{
  static final long serialVersionUID = 4138218431327812318L;

  private static final char SEPARATOR = ',';
  /**
   * Backslash escapes a comma or a backslash inside a value, so values containing either survive
   * the round trip through text.
   */
  private static final char ESCAPE = '\\';
  /**
   * A backslash followed by zero marks a null value when it opens a value.
   */
  private static final String NULL_MARK = "\\0";

  private final Object[] mValues;
  private final long mSignature;
  private final int mRowHandle;

  /**
   * Creates a key from the values of the key attributes.
   * @param values the key values; may be null for a null key.
   */
  public Key(Object[] values)
  {
    // Handle -1 and signature 0 mean not known.
    this(values, 0L, -1);
  }

  /**
   * Creates a key for a row of a row set.
   * @param values the key values.
   * @param signature the signature of the row's structure.
   * @param rowHandle the handle of the row in its row set.
   */
  public Key(Object[] values, long signature, int rowHandle)
  {
    // The array is kept as passed, not copied, so later changes to it change this key.
    mValues = values;
    mSignature = signature;
    mRowHandle = rowHandle;
  }

  /**
   * Creates a key from its text (see {@link #toStringFormat(boolean)}).
   * @param keyText the key as text.
   * @param keyAttrDefs the key attribute definitions, whose Java types the
   *        values are converted to.
   * @throws InvalidParamException when the text does not have one value for
   *         each key attribute or a value cannot be converted.
   */
  public Key(String keyText, AttributeDef[] keyAttrDefs)
  {
    this(parse(keyText, keyAttrDefs), 0L, -1);
  }

  /**
   * Returns the key values.
   * @return the values, or null for a null key.
   */
  public Object[] getKeyValues()
  {
    return mValues;
  }

  /**
   * Returns the key values.
   * @return the values, or null for a null key.
   */
  public Object[] getAttributeValues()
  {
    return mValues;
  }

  /**
   * Returns the number of key values.
   */
  public int getAttributeCount()
  {
    return (mValues == null) ? 0 : mValues.length;
  }

  /**
   * Returns the key value at an index.
   */
  public Object getAttribute(int index)
  {
    return mValues[index];
  }

  /**
   * Returns the handle of the row in its row set, or -1 when not known.
   */
  public int getRowHandle()
  {
    return mRowHandle;
  }

  /**
   * Returns the signature of the row's structure, or 0 when not known.
   */
  public long getSignature()
  {
    return mSignature;
  }

  /**
   * Tells whether the key has no value: no values or only null values.
   */
  public boolean isNull()
  {
    if (mValues == null)
    {
      return true;
    }
    for (int i = 0; i < mValues.length; i++)
    {
      if (mValues[i] != null)
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Tells whether any key value is null (a key without values counts as
   * null).
   */
  public boolean isAnyNull()
  {
    if (mValues == null)
    {
      return true;
    }
    for (int i = 0; i < mValues.length; i++)
    {
      if (mValues[i] == null)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the key as text: the values as strings, separated by commas, with
   * commas and backslashes in a value escaped by a backslash.
   * @param encodeNulls true to write a null value as <code>\0</code> so that
   *        it reads back as null; false to write it as an empty string.
   * @return the key as text.
   */
  public String toStringFormat(boolean encodeNulls)
  {
    StringBuilder buf = new StringBuilder();
    if (mValues == null)
    {
      // A null key is written as one null mark, which reads back as one null value and so fits
      // only a single key attribute.
      return encodeNulls ? NULL_MARK : "";
    }
    for (int i = 0; i < mValues.length; i++)
    {
      if (i > 0)
      {
        buf.append(SEPARATOR);
      }
      Object v = mValues[i];
      if (v == null)
      {
        // Without encoding, a null reads back as an empty string for String or Object attributes
        // and as null for other types.
        if (encodeNulls)
        {
          buf.append(NULL_MARK);
        }
        continue;
      }
      String s = v.toString();
      for (int j = 0; j < s.length(); j++)
      {
        char c = s.charAt(j);
        // For example, the value "a,b" is written as "a\,b".
        if (c == SEPARATOR || c == ESCAPE)
        {
          buf.append(ESCAPE);
        }
        buf.append(c);
      }
    }
    return buf.toString();
  }

  private static Object[] parse(String keyText, AttributeDef[] defs)
  {
    if (keyText == null)
    {
      return null;
    }
    ArrayList parts = new ArrayList();
    StringBuilder cur = new StringBuilder();
    boolean isNull = false;
    for (int i = 0; i < keyText.length(); i++)
    {
      char c = keyText.charAt(i);
      // A backslash as the last character has nothing to escape and is kept as a literal.
      if (c == ESCAPE && i + 1 < keyText.length())
      {
        char n = keyText.charAt(++i);
        // An escaped zero means null only at the start of a value. In "ab\0" it is the digit,
        // giving "ab0". Text after a leading null mark is dropped.
        if (n == '0' && cur.length() == 0)
        {
          isNull = true;
        }
        else
        {
          cur.append(n);
        }
      }
      else if (c == SEPARATOR)
      {
        parts.add(isNull ? null : cur.toString());
        cur.setLength(0);
        isNull = false;
      }
      else
      {
        cur.append(c);
      }
    }
    // The last value has no comma after it, so it is added here. Empty text therefore gives one
    // empty value.
    parts.add(isNull ? null : cur.toString());
    // Without definitions any number of values is accepted, and the values stay strings.
    int count = (defs == null) ? parts.size() : defs.length;
    if (parts.size() != count)
    {
      throw new InvalidParamException("Key", "keyText", keyText);
    }
    Object[] values = new Object[count];
    for (int i = 0; i < count; i++)
    {
      String s = (String) parts.get(i);
      Class type = (defs == null || defs[i] == null) ? null : defs[i].getJavaType();
      values[i] = convert(s, type, keyText);
    }
    return values;
  }

  private static Object convert(String s, Class type, String keyText)
  {
    // Strings, Object-typed values and values without a definition are kept as text, including
    // empty text.
    if (s == null || type == null || type == String.class || type == Object.class)
    {
      return s;
    }
    // Empty text means null for every other type.
    if (s.length() == 0)
    {
      return null;
    }
    if (type == Character.class)
    {
      // Only the first character is used: "ab" gives 'a'.
      return Character.valueOf(s.charAt(0));
    }
    try
    {
      // A static valueOf(String) is tried first, for example Integer.valueOf("10"). It is used
      // only when its return type is the attribute type or a subtype of it.
      Method m = type.getMethod("valueOf", String.class);
      if (Modifier.isStatic(m.getModifiers()) && type.isAssignableFrom(m.getReturnType()))
      {
        return m.invoke(null, s);
      }
    }
    catch (NoSuchMethodException ex)
    {
      // no valueOf: try a constructor taking the text
    }
    catch (Exception ex)
    {
      // A valueOf that fails, for example on "x" for Integer, reports invalid key text without
      // trying the constructor.
      throw new InvalidParamException("Key", "keyText", keyText);
    }
    try
    {
      // Used when there is no suitable valueOf; the type needs a public constructor taking a
      // String.
      Constructor c = type.getConstructor(String.class);
      return c.newInstance(s);
    }
    catch (Exception ex)
    {
      throw new InvalidParamException("Key", "keyText", keyText);
    }
  }

  /**
   * Keys are equal when their values are equal.
   */
  public boolean equals(Object other)
  {
    if (other == this)
    {
      return true;
    }
    if (!(other instanceof Key))
    {
      return false;
    }
    Key k = (Key) other;
    // A null value array and an array of only nulls are equal, which matches hashCode returning 0
    // for both.
    if (isNull() && k.isNull())
    {
      return true;
    }
    return Arrays.equals(mValues, k.mValues);
  }

  /**
   * The hash code of the values.
   */
  public int hashCode()
  {
    return isNull() ? 0 : Arrays.hashCode(mValues);
  }

  /**
   * Orders keys value by value: a null value before any other, comparable
   * values by their order, others by their text; a key with fewer values
   * before a longer key that starts with the same values.
   * @param other a Key.
   */
  public int compareTo(Object other)
  {
    Key k = (Key) other;
    // A null key compares as a key with no values.
    Object[] a = (mValues == null) ? new Object[0] : mValues;
    Object[] b = (k.mValues == null) ? new Object[0] : k.mValues;
    int n = Math.min(a.length, b.length);
    for (int i = 0; i < n; i++)
    {
      int c = compareValues(a[i], b[i]);
      if (c != 0)
      {
        return c;
      }
    }
    // With equal leading values the shorter key comes first: Key[1] before Key[1 2].
    return Integer.compare(a.length, b.length);
  }

  private static int compareValues(Object a, Object b)
  {
    if (a == b)
    {
      return 0;
    }
    if (a == null)
    {
      return -1;
    }
    if (b == null)
    {
      return 1;
    }
    // The natural order is used only when b is an instance of a's class. This keeps compareTo from
    // being called with a foreign type.
    if (a instanceof Comparable && a.getClass().isInstance(b))
    {
      return ((Comparable) a).compareTo(b);
    }
    if (a instanceof Number && b instanceof Number)
    {
      // Mixed number types compare by decimal value: Integer 10 and Long 10 give 0, and 2.5
      // against 3 gives -1.
      return new java.math.BigDecimal(a.toString()).compareTo(new java.math.BigDecimal(b.toString()));
    }
    // The last resort is text order, so "10" sorts before "9".
    return a.toString().compareTo(b.toString());
  }

  /**
   * Returns the key values as text, as in <code>Key[10 20 ]</code>.
   */
  public String toString()
  {
    StringBuilder buf = new StringBuilder("Key[");
    if (mValues != null)
    {
      for (int i = 0; i < mValues.length; i++)
      {
        buf.append(mValues[i]).append(' ');
      }
    }
    return buf.append(']').toString();
  }
}
