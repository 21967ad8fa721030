package oracle.jbo.common;

import java.util.HashSet;
import java.util.ListResourceBundle;
import java.util.Set;

/**
 * Base of the framework's message bundles: a {@link ListResourceBundle} whose
 * contents are checked the first time its key set is read (by keySet,
 * containsKey or getKeys of a child bundle). Each row must be
 * a pair of a non-null String key and a non-null value, and no key may repeat
 * (a repeated key in a list bundle makes one of its texts unreachable).
 * <p>
 * A faulty row is reported through {@link Diagnostic} when diagnostics are on;
 * the bundle itself goes on working as any list bundle.
 */
public abstract class CheckedListResourceBundle extends ListResourceBundle
{
  private volatile boolean mChecked = false;

  public CheckedListResourceBundle()
  {
    super();
  }

  /**
   * Returns the keys of this bundle, checking its rows the first time.
   */
  protected Set handleKeySet()
  {
    if (!mChecked)
    {
      // The flag is set before checking, so each instance checks at most once even if the check
      // throws; two threads may both pass the test, which only repeats the check.
      mChecked = true;
      // With diagnostics off the flag still flips, so this bundle is never checked later.
      if (Diagnostic.isOn())
      {
        String problem = checkContents(getContents());
        if (problem != null)
        {
          Diagnostic.println(getClass().getName() + ": " + problem);
        }
      }
    }
    return super.handleKeySet();
  }

  /**
   * Checks the rows of a bundle's contents.
   *
   * @param contents the key/value rows of a bundle.
   * @return a description of the first faulty row, or null when all rows are
   *         well formed and no key repeats.
   */
  public static String checkContents(Object[][] contents)
  {
    if (contents == null)
    {
      return "no contents";
    }
    // Twice the rows keeps the set under its load factor, so it never rehashes while filling.
    Set keys = new HashSet(contents.length * 2);
    for (int i = 0; i < contents.length; i++)
    {
      Object[] row = contents[i];
      if (row == null || row.length != 2)
      {
        return "row " + i + " is not a key/value pair";
      }
      if (!(row[0] instanceof String))
      {
        return "row " + i + " has no String key";
      }
      // Only a null value is rejected.
      if (row[1] == null)
      {
        return "key " + row[0] + " has no value";
      }
      // add returns false for a key already seen, so the first repeat is reported by its key.
      if (!keys.add(row[0]))
      {
        return "key " + row[0] + " is repeated";
      }
    }
    return null;
  }
}
