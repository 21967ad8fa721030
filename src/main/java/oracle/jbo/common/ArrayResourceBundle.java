package oracle.jbo.common;

import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

/**
 * A resource bundle whose messages sit in an Object[] and are keyed by their
 * index: the key "3" finds the fourth entry. A locale bundle that lacks an
 * entry (a shorter translation, or a null in its place) falls back to its
 * parent through the usual bundle chain.
 */
public abstract class ArrayResourceBundle extends ResourceBundle
{
  /**
   * Returns the messages of this bundle, by index.
   */
  protected abstract Object[] getContents();

  /**
   * Returns the entry at the index, from this bundle or its parents.
   *
   * @throws java.util.MissingResourceException when no bundle has one.
   */
  public Object getObject(int index)
  {
    return getObject(String.valueOf(index));
  }

  /**
   * Returns the entry at the index as a string.
   *
   * @throws java.util.MissingResourceException when no bundle has one.
   */
  public String getString2(int index)
  {
    Object value = getObject(index);
    return (value == null) ? null : value.toString();
  }

  protected Object handleGetObject(String key)
  {
    int index;
    try
    {
      // A key that is not a decimal integer gives null, which sends the lookup on to the parent
      // bundle.
      index = Integer.parseInt(key);
    }
    catch (NumberFormatException e)
    {
      return null;
    }
    Object[] contents = getContents();
    // Negative or too-large indexes and null entries all give null, so the parent's entry is used.
    // For example, with three entries the key "3" goes to the parent.
    return (contents != null && index >= 0 && index < contents.length) ? contents[index] : null;
  }

  public Enumeration getKeys()
  {
    // The LinkedHashSet lists this bundle's keys first, in index order, then the parent's, each
    // key only once.
    Set keys = new LinkedHashSet();
    Object[] contents = getContents();
    for (int i = 0; contents != null && i < contents.length; i++)
    {
      // Null entries are not keys of this bundle, which matches handleGetObject.
      if (contents[i] != null)
      {
        keys.add(String.valueOf(i));
      }
    }
    if (parent != null)
    {
      for (Enumeration e = parent.getKeys(); e.hasMoreElements(); )
      {
        keys.add(e.nextElement());
      }
    }
    return new Vector(keys).elements();
  }
}
