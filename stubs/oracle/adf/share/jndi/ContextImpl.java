// Stand-in for the maker's JNDI context over its connection store: an in-memory naming context
// whose bound References are turned into objects by their factories on lookup.
package oracle.adf.share.jndi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.spi.NamingManager;

/**
 * A flat, thread-safe naming context held in memory. Names are taken as plain strings.
 */
public class ContextImpl implements Context
{
  private final Map<String, Object> mBindings;
  private final Hashtable mEnv;

  public ContextImpl(Hashtable env)
  {
    this(env, Collections.synchronizedMap(new LinkedHashMap<String, Object>()));
  }

  /** A context over the given bindings (shared by contexts of the same store). */
  protected ContextImpl(Hashtable env, Map<String, Object> bindings)
  {
    mEnv = env == null ? new Hashtable() : (Hashtable)env.clone();
    mBindings = bindings;
  }

  public Object lookup(Name name) throws NamingException
  {
    return lookup(name.toString());
  }

  public Object lookup(String name) throws NamingException
  {
    if (name == null || name.length() == 0)
    {
      return this;
    }
    Object value = mBindings.get(name);
    if (value == null && !mBindings.containsKey(name))
    {
      throw new NameNotFoundException(name);
    }
    return resolve(name, value);
  }

  /** Turns a bound reference into its object through its factory. */
  protected Object resolve(String name, Object value) throws NamingException
  {
    if (value instanceof Reference || value instanceof Referenceable)
    {
      try
      {
        // factories get a copy: some write what they read from the reference into it
        return NamingManager.getObjectInstance(value, new CompositeName(name), this, (Hashtable)mEnv.clone());
      }
      catch (NamingException e)
      {
        throw e;
      }
      catch (Exception e)
      {
        NamingException ne = new NamingException("Cannot create object for " + name);
        ne.setRootCause(e);
        throw ne;
      }
    }
    return value;
  }

  public void bind(Name name, Object obj) throws NamingException
  {
    bind(name.toString(), obj);
  }

  public void bind(String name, Object obj) throws NamingException
  {
    synchronized (mBindings)
    {
      if (mBindings.containsKey(name))
      {
        throw new NameAlreadyBoundException(name);
      }
      mBindings.put(name, obj);
    }
  }

  public void rebind(Name name, Object obj) throws NamingException
  {
    rebind(name.toString(), obj);
  }

  public void rebind(String name, Object obj) throws NamingException
  {
    mBindings.put(name, obj);
  }

  public void unbind(Name name) throws NamingException
  {
    unbind(name.toString());
  }

  public void unbind(String name) throws NamingException
  {
    mBindings.remove(name);
  }

  public void rename(Name oldName, Name newName) throws NamingException
  {
    rename(oldName.toString(), newName.toString());
  }

  public void rename(String oldName, String newName) throws NamingException
  {
    synchronized (mBindings)
    {
      if (!mBindings.containsKey(oldName))
      {
        throw new NameNotFoundException(oldName);
      }
      if (mBindings.containsKey(newName))
      {
        throw new NameAlreadyBoundException(newName);
      }
      mBindings.put(newName, mBindings.remove(oldName));
    }
  }

  public NamingEnumeration<NameClassPair> list(Name name) throws NamingException
  {
    return list(name.toString());
  }

  public NamingEnumeration<NameClassPair> list(String name) throws NamingException
  {
    List<NameClassPair> res = new ArrayList<NameClassPair>();
    synchronized (mBindings)
    {
      for (Map.Entry<String, Object> e : mBindings.entrySet())
      {
        Object v = e.getValue();
        String cls = v instanceof Reference ? ((Reference)v).getClassName() : (v == null ? null : v.getClass().getName());
        res.add(new NameClassPair(e.getKey(), cls));
      }
    }
    return new Enum<NameClassPair>(res);
  }

  public NamingEnumeration<Binding> listBindings(Name name) throws NamingException
  {
    return listBindings(name.toString());
  }

  public NamingEnumeration<Binding> listBindings(String name) throws NamingException
  {
    List<Map.Entry<String, Object>> entries;
    synchronized (mBindings)
    {
      entries = new ArrayList<Map.Entry<String, Object>>(mBindings.entrySet());
    }
    List<Binding> res = new ArrayList<Binding>();
    for (Map.Entry<String, Object> e : entries)
    {
      res.add(new Binding(e.getKey(), resolve(e.getKey(), e.getValue())));
    }
    return new Enum<Binding>(res);
  }

  public void destroySubcontext(Name name) throws NamingException
  {
    unbind(name);
  }

  public void destroySubcontext(String name) throws NamingException
  {
    unbind(name);
  }

  public Context createSubcontext(Name name) throws NamingException
  {
    return createSubcontext(name.toString());
  }

  public Context createSubcontext(String name) throws NamingException
  {
    Context sub = new ContextImpl(mEnv);
    bind(name, sub);
    return sub;
  }

  public Object lookupLink(Name name) throws NamingException
  {
    return lookup(name);
  }

  public Object lookupLink(String name) throws NamingException
  {
    return lookup(name);
  }

  public NameParser getNameParser(Name name) throws NamingException
  {
    return getNameParser(name.toString());
  }

  public NameParser getNameParser(String name) throws NamingException
  {
    return new NameParser()
    {
      public Name parse(String n) throws NamingException
      {
        return new CompositeName(n);
      }
    };
  }

  public Name composeName(Name name, Name prefix) throws NamingException
  {
    return ((Name)prefix.clone()).addAll(name);
  }

  public String composeName(String name, String prefix) throws NamingException
  {
    return (prefix == null || prefix.length() == 0) ? name : prefix + "/" + name;
  }

  public Object addToEnvironment(String propName, Object propVal) throws NamingException
  {
    return mEnv.put(propName, propVal);
  }

  public Object removeFromEnvironment(String propName) throws NamingException
  {
    return mEnv.remove(propName);
  }

  public Hashtable<?, ?> getEnvironment() throws NamingException
  {
    return mEnv;
  }

  public void close() throws NamingException
  {
  }

  public String getNameInNamespace() throws NamingException
  {
    return "";
  }

  private static final class Enum<T> implements NamingEnumeration<T>
  {
    private final java.util.Iterator<T> mIt;

    Enum(List<T> items)
    {
      mIt = items.iterator();
    }

    public T next()
    {
      return mIt.next();
    }

    public boolean hasMore()
    {
      return mIt.hasNext();
    }

    public void close()
    {
    }

    public boolean hasMoreElements()
    {
      return mIt.hasNext();
    }

    public T nextElement()
    {
      return mIt.next();
    }
  }
}
