// Stand-in for the maker's binding permission: a JAAS permission on a binding target, checked
// against the installed java.security.Policy for the current user's principals.
package oracle.adf.share.security.binding;

import java.security.BasicPermission;
import java.security.CodeSource;
import java.security.Permission;
import java.security.Policy;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.ADFContext;

/**
 * A permission of name target and actions (privileges). An instance made from a definition
 * checks whether the current user holds the privilege of an operation.
 */
public class BindingPermission extends BasicPermission
{
  private static final long serialVersionUID = 1L;

  private final Set<String> mActions;
  private final transient BindingPermissionDef mDef;
  private final Map<String, Object> mProperties = new HashMap<String, Object>();

  /** A permission on target for the comma separated actions. */
  public BindingPermission(String target, String actions)
  {
    super(target);
    mActions = new HashSet<String>();
    if (actions != null)
    {
      for (String a : actions.split(","))
      {
        if (a.trim().length() > 0)
        {
          mActions.add(a.trim().toLowerCase());
        }
      }
    }
    mDef = null;
  }

  /** The checker of the definition's target. */
  public BindingPermission(BindingPermissionDef def)
  {
    super(def.getTarget() == null ? "*" : def.getTarget());
    mActions = new HashSet<String>();
    mDef = def;
  }

  public Object getBindingPermissionDef()
  {
    return mDef;
  }

  /** Sets a property of the check (e.g. the data ACL ids). */
  public void setProperty(String name, Object value)
  {
    mProperties.put(name, value);
  }

  public Object getProperty(String name)
  {
    return mProperties.get(name);
  }

  /**
   * True if the policy grants the current user (its principals) the privilege the definition
   * gives operation.
   */
  public boolean hasPermission(String operation)
  {
    Object privilege = mDef == null ? operation : mDef.getPrivileges().get(operation);
    if (privilege == null)
    {
      return true;
    }
    Permission wanted = new BindingPermission(getName(), privilege.toString());
    Principal[] principals =
      ADFContext.getCurrent().getSecurityContext().getSubject().getPrincipals().toArray(new Principal[0]);
    ProtectionDomain pd = new ProtectionDomain(new CodeSource(null, (java.security.cert.Certificate[])null), null, null, principals);
    return Policy.getPolicy().implies(pd, wanted);
  }

  @Override
  public boolean implies(Permission p)
  {
    if (!(p instanceof BindingPermission) || !super.implies(p))
    {
      return false;
    }
    return mActions.contains("*") || mActions.containsAll(((BindingPermission)p).mActions);
  }

  @Override
  public String getActions()
  {
    String[] a = mActions.toArray(new String[0]);
    Arrays.sort(a);
    return String.join(",", a);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof BindingPermission && getName().equals(((BindingPermission)o).getName())
      && mActions.equals(((BindingPermission)o).mActions);
  }

  @Override
  public int hashCode()
  {
    return getName().hashCode() * 31 + mActions.hashCode();
  }
}
