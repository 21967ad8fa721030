// Stand-in for the maker's application role of the identity store.
package oracle.adf.share.security.identitymanagement;

/**
 * A role by name.
 */
public class ADFRole
{
  private final String mName;

  public ADFRole(String name)
  {
    mName = name;
  }

  public String getName()
  {
    return mName;
  }

  @Override
  public String toString()
  {
    return mName;
  }
}
