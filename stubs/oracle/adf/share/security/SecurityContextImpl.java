// Stand-in for the maker's security context: built from a JAAS subject in its environment;
// the first principal is the user, principals whose class names a role or group are roles.
package oracle.adf.share.security;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;

import oracle.adf.share.jndi.ContextImpl;

/**
 * A security context over a JAAS subject. The environment keys: {@link #SUBJECT} (the subject),
 * {@link #AUTHORIZATION_ENABLED}, {@link #XS_MODE}.
 */
public class SecurityContextImpl extends ContextImpl implements SecurityContext
{
  /** Environment key of the JAAS subject. */
  public static final String SUBJECT = "jaas.subject";
  /** Environment key: "true" turns authorization checks on. */
  public static final String AUTHORIZATION_ENABLED = "authorization.enforce";
  /** Environment key: "true" when database (XS) security is used. */
  public static final String XS_MODE = "xs.mode";

  /** The name of the user when nobody is authenticated. */
  public static final String ANONYMOUS = "anonymous";

  private Subject mAuthorizationSubject;

  public SecurityContextImpl(Hashtable env)
  {
    super(env);
  }

  private Hashtable env()
  {
    try
    {
      return getEnvironment();
    }
    catch (javax.naming.NamingException e)
    {
      return new Hashtable();
    }
  }

  private boolean flag(String key)
  {
    Object v = env().get(key);
    return v != null && Boolean.parseBoolean(v.toString());
  }

  public Subject getSubject()
  {
    Object s = env().get(SUBJECT);
    return s instanceof Subject ? (Subject)s : new Subject();
  }

  public Principal getUserPrincipal()
  {
    Iterator<Principal> it = getSubject().getPrincipals().iterator();
    while (it.hasNext())
    {
      Principal p = it.next();
      if (!isRole(p))
      {
        return p;
      }
    }
    return null;
  }

  private static boolean isRole(Principal p)
  {
    String cls = p.getClass().getSimpleName().toLowerCase();
    return cls.contains("role") || cls.contains("group");
  }

  public String getUserName()
  {
    Principal p = getUserPrincipal();
    return p == null ? ANONYMOUS : p.getName();
  }

  public String[] getUserRoles()
  {
    List<String> roles = new ArrayList<String>();
    for (Principal p : getSubject().getPrincipals())
    {
      if (isRole(p))
      {
        roles.add(p.getName());
      }
    }
    return roles.toArray(new String[roles.size()]);
  }

  public boolean isUserInRole(String role)
  {
    for (String r : getUserRoles())
    {
      if (r.equals(role))
      {
        return true;
      }
    }
    return false;
  }

  public boolean isAuthenticated()
  {
    return getUserPrincipal() != null;
  }

  public boolean isAuthorizationEnabled()
  {
    return flag(AUTHORIZATION_ENABLED);
  }

  public boolean isXSMode()
  {
    return flag(XS_MODE);
  }

  /** Sets the subject checks run under instead of the user's (elevation); null resets it. */
  public void setAuthorizationSubject(Subject subject)
  {
    mAuthorizationSubject = subject;
  }

  /** The subject checks run under: the elevated one if set, else the user's. */
  public Subject getAuthorizationSubject()
  {
    return mAuthorizationSubject != null ? mAuthorizationSubject : getSubject();
  }

  /** The principal checks run under: the first of the elevated subject if set, else the user's. */
  public Principal getAuthorizationPrincipal()
  {
    if (mAuthorizationSubject != null)
    {
      Iterator<Principal> it = mAuthorizationSubject.getPrincipals().iterator();
      return it.hasNext() ? it.next() : null;
    }
    return getUserPrincipal();
  }
}
