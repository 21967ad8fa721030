// Stand-in for the maker's identity assertion service. No identity store is here: asserting a
// user gives a JAAS subject holding a principal of that name.
package oracle.adfinternal.share.security.authentication;

import java.io.Serializable;
import java.security.Principal;

import javax.security.auth.Subject;

/**
 * Makes the subject of a named user without a password (trusted code only).
 */
public class UserAssertionService
{
  public UserAssertionService()
  {
  }

  /** The subject of the user. */
  public Subject assertUser(String userName)
  {
    Subject s = new Subject();
    s.getPrincipals().add(new AssertedUser(userName));
    return s;
  }

  private static final class AssertedUser implements Principal, Serializable
  {
    private static final long serialVersionUID = 1L;
    private final String mName;

    AssertedUser(String name)
    {
      mName = name;
    }

    public String getName()
    {
      return mName;
    }

    @Override
    public boolean equals(Object o)
    {
      return o instanceof AssertedUser && mName.equals(((AssertedUser)o).mName);
    }

    @Override
    public int hashCode()
    {
      return mName.hashCode();
    }

    @Override
    public String toString()
    {
      return "AssertedUser[" + mName + "]";
    }
  }
}
