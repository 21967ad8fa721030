// Stand-in for the maker's web-service policy manager: the resource pattern that names a policy
// subject (a connection, module and path) by its terms.
package oracle.wsm.policy.util;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

public class ResourcePattern
{
  /** The key under which a client configuration carries the pattern. */
  public static final String CLASSNAME = ResourcePattern.class.getName();

  /** The terms of a pattern. */
  public enum Term
  {
    DOMAIN("domain"), APPLICATION("app"), MODULE("module"), SUBJECT_TYPE("subject-type"),
    SERVICE("service"), PORT("port"), PATH("path");

    private final String mName;

    Term(String name)
    {
      mName = name;
    }

    @Override
    public String toString()
    {
      return mName;
    }
  }

  /** The kinds of policy subject. */
  public enum SubjectType
  {
    WS_CONNECTION("ws-connection"), REST_CONNECTION("rest-connection");

    private final String mName;

    SubjectType(String name)
    {
      mName = name;
    }

    @Override
    public String toString()
    {
      return mName;
    }
  }

  private final Map<String, String> mTerms;

  public ResourcePattern(Map<String, String> terms)
  {
    mTerms = Collections.unmodifiableMap(new TreeMap<String, String>(terms));
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof ResourcePattern && ((ResourcePattern) o).mTerms.equals(mTerms);
  }

  @Override
  public int hashCode()
  {
    return mTerms.hashCode();
  }

  /** The terms as <code>name=value</code> pairs joined by <code>;</code>. */
  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> e : mTerms.entrySet())
    {
      sb.append(sb.length() == 0 ? "" : ";").append(e.getKey()).append('=').append(e.getValue());
    }
    return sb.toString();
  }
}
