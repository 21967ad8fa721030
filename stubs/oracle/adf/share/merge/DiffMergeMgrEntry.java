// Stand-in for the maker's merge registration entry: a document type and its merge priority.
package oracle.adf.share.merge;

/**
 * A document type (root element name) handled by a diff-merge manager, with the priority that
 * orders merges of different types (lower first).
 */
public class DiffMergeMgrEntry
{
  private final String mDefTypeName;
  private final int mPriority;

  public DiffMergeMgrEntry(String defTypeName, int priority)
  {
    mDefTypeName = defTypeName;
    mPriority = priority;
  }

  public String getDefTypeName()
  {
    return mDefTypeName;
  }

  public int getPriority()
  {
    return mPriority;
  }
}
