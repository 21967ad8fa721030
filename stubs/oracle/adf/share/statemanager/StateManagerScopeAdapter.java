// Stand-in for the maker's state manager: a map view that keeps passivated state in a scope.
package oracle.adf.share.statemanager;

import java.util.AbstractMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Keeps state entries in a scope map under a prefix of their own, so they do not mix with the
 * scope's other entries.
 */
public class StateManagerScopeAdapter extends AbstractMap
{
  /** Environment key of the sink type. */
  public static final String TYPE_KEY = "adf.statemanager.type";

  private final Map mScope;
  private final String mPrefix;
  private final String mType;

  public StateManagerScopeAdapter(Map scope, String scopeName, Hashtable env)
  {
    mScope = scope;
    mPrefix = "adf.statemanager:";
    Object t = env == null ? null : env.get(TYPE_KEY);
    mType = t != null ? t.toString() : scopeName;
  }

  /** The kind of sink the state goes to (the scope's name unless the environment says). */
  public String getType()
  {
    return mType;
  }

  @Override
  public Object get(Object key)
  {
    return mScope.get(mPrefix + key);
  }

  @Override
  public Object put(Object key, Object value)
  {
    return mScope.put(mPrefix + key, value);
  }

  @Override
  public Object remove(Object key)
  {
    return mScope.remove(mPrefix + key);
  }

  @Override
  public boolean containsKey(Object key)
  {
    return mScope.containsKey(mPrefix + key);
  }

  @Override
  public Set entrySet()
  {
    Map copy = new java.util.HashMap();
    for (Object o : new java.util.ArrayList(mScope.entrySet()))
    {
      Map.Entry e = (Map.Entry)o;
      if (e.getKey() instanceof String && ((String)e.getKey()).startsWith(mPrefix))
      {
        copy.put(((String)e.getKey()).substring(mPrefix.length()), e.getValue());
      }
    }
    return copy.entrySet();
  }
}
