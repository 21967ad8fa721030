// Stand-in for the maker's IDE array resource bundle: a ResourceBundle whose messages sit in an
// Object[] and are looked up by index; a locale bundle that lacks an entry falls back to its parent.
package oracle.ide.util;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Base of index-keyed message bundles. Subclasses return their messages from
 * {@link #getContents()}; the string key of an entry is its index.
 */
public abstract class ArrayResourceBundle extends ResourceBundle
{
  /** The messages, by index. */
  protected abstract Object[] getContents();

  /**
   * Returns the entry at index, from this bundle or, where it has none (a shorter or empty
   * translation), from the parent bundle.
   */
  public Object getObjectImpl(int index)
  {
    Object[] contents = getContents();
    Object value = (contents != null && index >= 0 && index < contents.length) ? contents[index] : null;
    if (value == null && parent instanceof ArrayResourceBundle)
    {
      return ((ArrayResourceBundle)parent).getObjectImpl(index);
    }
    return value;
  }

  /** Returns the string at index. */
  public String getStringImpl(int index)
  {
    Object value = getObjectImpl(index);
    return value == null ? null : value.toString();
  }

  /** Returns the first character of the string at index, or 0 if there is none. */
  public char getCharImpl(int index)
  {
    Object value = getObjectImpl(index);
    if (value instanceof Character)
    {
      return ((Character)value).charValue();
    }
    String s = value == null ? null : value.toString();
    return (s == null || s.length() == 0) ? (char)0 : s.charAt(0);
  }

  /** Returns the entry at index as an Integer (parsed when it is a string), or null. */
  public Integer getIntegerImpl(int index)
  {
    Object value = getObjectImpl(index);
    if (value == null || value instanceof Integer)
    {
      return (Integer)value;
    }
    try
    {
      return Integer.valueOf(value.toString().trim());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  /** Fills the MessageFormat placeholders of the string at index with values. */
  public String formatImpl(int index, Object... values)
  {
    String pattern = getStringImpl(index);
    if (pattern == null)
    {
      return null;
    }
    MessageFormat mf = new MessageFormat(pattern, getLocale() == null ? java.util.Locale.getDefault() : getLocale());
    return mf.format(values == null ? new Object[0] : values);
  }

  @Override
  protected Object handleGetObject(String key)
  {
    int index;
    try
    {
      index = Integer.parseInt(key);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
    Object[] contents = getContents();
    return (contents != null && index >= 0 && index < contents.length) ? contents[index] : null;
  }

  @Override
  public Enumeration<String> getKeys()
  {
    Vector<String> keys = new Vector<String>();
    Object[] contents = getContents();
    int n = contents == null ? 0 : contents.length;
    for (int i = 0; i < n; i++)
    {
      if (contents[i] != null)
      {
        keys.add(String.valueOf(i));
      }
    }
    if (parent != null)
    {
      for (String k : Collections.list(parent.getKeys()))
      {
        if (!keys.contains(k))
        {
          keys.add(k);
        }
      }
    }
    return keys.elements();
  }
}
