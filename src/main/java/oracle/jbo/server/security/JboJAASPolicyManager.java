package oracle.jbo.server.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The policy store of entity permissions: the permission each role is
 * granted on an entity (permission class of entities) or on an entity
 * attribute ("Entity.Attribute", permission class of attributes), and the
 * roles of each user.  An entity that a role has no grant on gives 0; an
 * attribute with no grant gives 4, which means "as on the entity".
 */
public class JboJAASPolicyManager {
  /** Permission of an attribute with no grant of its own: that of its entity. */
  public static final byte INHERIT = 4;

  private final Map<String, Byte> mGrants = new HashMap<String, Byte>();
  private final JAASContext mContext = new JAASContext();

  /**
   * Grants the role a permission on the named entity or attribute.
   * @param role the role
   * @param name the entity's full name, or "entity.attribute"
   * @param permClass the permission class
   * @param permission the permission
   */
  public void grant(String role, String name, String permClass, byte permission) {
    // A grant for the same role, name and class replaces the earlier one. The key matches only
    // when all three newline-joined parts match.
    mGrants.put(role + '\n' + name + '\n' + permClass, Byte.valueOf(permission));
  }

  /**
   * Returns the permission granted to the role on the named entity or attribute.
   */
  public byte getPermission(String role, String name, String permClass) {
    Byte p = mGrants.get(role + '\n' + name + '\n' + permClass);
    if (p != null) {
      return p.byteValue();
    }
    // With no grant, 4 (INHERIT) is returned only for a dotted name under the attribute class; any
    // other name gives 0. For example, "Emp.Sal" gives 4 and "Emp" gives 0.
    return name.indexOf('.') >= 0 && permClass.equals(JboPolicyManager.ENTITYATTRIBUTE_PERMISSION_CLASS) ? INHERIT : 0;
  }

  /**
   * Returns the security context of the store: its users and their roles.
   */
  public JAASContext getJAASContext() {
    return mContext;
  }

  /**
   * The security context of the policy store.
   */
  public static class JAASContext {
    private final JAASUserManager mUserManager = new JAASUserManager();

    /**
     * Returns the users of the context.
     */
    public JAASUserManager getJAASUserManager() {
      return mUserManager;
    }
  }

  /**
   * The users of a security context and their roles.
   */
  public static class JAASUserManager {
    private final Map<String, List<String>> mRoles = new HashMap<String, List<String>>();

    /**
     * Gives the user a role.
     */
    public void addRole(String principal, String role) {
      List<String> roles = mRoles.get(principal);
      if (roles == null) {
        roles = new ArrayList<String>();
        mRoles.put(principal, roles);
      }
      // A role is kept once per user, in the order it was first given.
      if (!roles.contains(role)) {
        roles.add(role);
      }
    }

    /**
     * Returns the roles of the user (none for an unknown user).
     */
    public String[] getRoles(String principal) {
      List<String> roles = mRoles.get(principal);
      // A new array is built on each call. An unknown user gives an empty array, never null.
      return roles == null ? new String[0] : roles.toArray(new String[roles.size()]);
    }
  }
}
