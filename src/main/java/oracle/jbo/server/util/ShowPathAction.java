package oracle.jbo.server.util;

/**
 * The actions of ShowPath: print the usage, show the path list, check it, or remove entries
 * from it. Actions are compared by their <code>ord</code>.
 */
public final class ShowPathAction
{
  public static final ShowPathAction USAGE  = new ShowPathAction(0, "usage");
  public static final ShowPathAction SHOW   = new ShowPathAction(1, "show");
  public static final ShowPathAction CHECK  = new ShowPathAction(2, "check");
  public static final ShowPathAction REMOVE = new ShowPathAction(3, "remove");

  /** The number that identifies the action. */
  public final int ord;

  private final String mName;

  /**
   * The constructor is private, so these four constants are the only instances and == compares
   * actions. Their ord values are 0 to 3.
   */
  private ShowPathAction(int ord, String name)
  {
    this.ord = ord;
    mName = name;
  }

  @Override
  public String toString()
  {
    return mName;
  }
}
