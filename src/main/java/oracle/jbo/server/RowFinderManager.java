package oracle.jbo.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Holds the row finders of a view definition by name, in the order they were added.
 */
public class RowFinderManager
{
  /**
   * LinkedHashMap keeps the order names were first added. Replacing a finder under an existing
   * name keeps that name's old position.
   */
  private final LinkedHashMap<String, RowFinder> mRowFinders = new LinkedHashMap<String, RowFinder>();

  /**
   * Adds a row finder, replacing any finder of the same name.
   * @param rf the row finder
   */
  public void addRowFinder(RowFinder rf)
  {
    mRowFinders.put(rf.getName(), rf);
  }

  /**
   * Returns the row finder of the given name, or null when there is none.
   * @param name the finder's name
   */
  public RowFinder lookupRowFinder(String name)
  {
    return mRowFinders.get(name);
  }

  /**
   * Removes the row finder of the given name and returns it, or null when there was none.
   * @param name the finder's name
   */
  public RowFinder removeRowFinder(String name)
  {
    return mRowFinders.remove(name);
  }

  /**
   * Returns the row finders in the order they were added.
   */
  public List<RowFinder> getRowFinders()
  {
    // A copy, so callers may change the list without touching the manager.
    return new ArrayList<RowFinder>(mRowFinders.values());
  }
}
