/*
 * Keeps definition objects in one flat map keyed by dotted name, so "a.b" is a single key, not a
 * path through subcontexts. Lookups, binds and renames work on the whole key. Listing a name
 * filters the map for keys one level below it. Every Name overload turns its argument into a
 * string and calls the String form. The environment is a private copy of the table the factory
 * passes in.
 */
package oracle.jbo.mom.xml;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;

/**
 * Naming context of definitions: objects bound under dotted names (e.g. from a project file);
 * listing a name gives the bindings directly under it.
 */
public class XMLContextImpl implements Context
{
  private final Hashtable mEnv;
  /**
   * ConcurrentHashMap refuses null keys and values, so binding a null object throws
   * NullPointerException. A null from get therefore always means the name is unbound.
   */
  private final Map<String, Object> mBindings = new ConcurrentHashMap<String, Object>();

  public XMLContextImpl(Hashtable env)
  {
    // Cloned so later changes to the caller's table do not reach this context.
    mEnv = (env != null) ? (Hashtable)env.clone() : new Hashtable();
  }

  public Object lookup(String name) throws NamingException
  {
    Object obj = mBindings.get(name);
    if (obj == null)
      throw new NameNotFoundException(name);
    return obj;
  }

  public Object lookup(Name name) throws NamingException
  {
    // The Name is flattened by its own toString; for a CompositeName the components are joined
    // with "/", not with dots.
    return lookup(name.toString());
  }

  public void bind(String name, Object obj) throws NamingException
  {
    // Overwrites any earlier binding of the name, exactly as rebind does.
    mBindings.put(name, obj);
  }

  public void bind(Name name, Object obj) throws NamingException
  {
    bind(name.toString(), obj);
  }

  public void rebind(String name, Object obj) throws NamingException
  {
    mBindings.put(name, obj);
  }

  public void rebind(Name name, Object obj) throws NamingException
  {
    rebind(name.toString(), obj);
  }

  public void unbind(String name) throws NamingException
  {
    mBindings.remove(name);
  }

  public void unbind(Name name) throws NamingException
  {
    unbind(name.toString());
  }

  public void rename(String oldName, String newName) throws NamingException
  {
    // Looking up first makes an unbound oldName throw NameNotFoundException before anything is
    // removed. A binding already under newName is replaced.
    Object obj = lookup(oldName);
    mBindings.remove(oldName);
    mBindings.put(newName, obj);
  }

  public void rename(Name oldName, Name newName) throws NamingException
  {
    rename(oldName.toString(), newName.toString());
  }

  private List<Binding> bindingsUnder(String name)
  {
    // Example: with keys "a.b", "a.b.c" and "a.d", the name "a" gives prefix "a." and yields "b"
    // and "d". "b.c" still has a dot after the prefix, so it is skipped. An empty or null name
    // lists the keys that have no dot.
    String prefix = (name == null || name.length() == 0) ? "" : name + ".";
    List<Binding> list = new ArrayList<Binding>();
    // Results follow the map's iteration order, which is not sorted.
    for (Map.Entry<String, Object> e : mBindings.entrySet())
    {
      String key = e.getKey();
      if (key.startsWith(prefix) && key.indexOf('.', prefix.length()) < 0)
        list.add(new Binding(key.substring(prefix.length()), e.getValue()));
    }
    return list;
  }

  public NamingEnumeration list(String name) throws NamingException
  {
    List pairs = new ArrayList();
    // getClassName gives the class of each bound object.
    for (Binding b : bindingsUnder(name))
      pairs.add(new NameClassPair(b.getName(), b.getClassName()));
    return new ListEnumeration(pairs);
  }

  public NamingEnumeration list(Name name) throws NamingException
  {
    return list(name.toString());
  }

  public NamingEnumeration listBindings(String name) throws NamingException
  {
    return new ListEnumeration(bindingsUnder(name));
  }

  public NamingEnumeration listBindings(Name name) throws NamingException
  {
    return listBindings(name.toString());
  }

  public void destroySubcontext(String name) throws NamingException
  {
    throw new OperationNotSupportedException("destroySubcontext");
  }

  public void destroySubcontext(Name name) throws NamingException
  {
    destroySubcontext(name.toString());
  }

  public Context createSubcontext(String name) throws NamingException
  {
    throw new OperationNotSupportedException("createSubcontext");
  }

  public Context createSubcontext(Name name) throws NamingException
  {
    return createSubcontext(name.toString());
  }

  public Object lookupLink(String name) throws NamingException
  {
    return lookup(name);
  }

  public Object lookupLink(Name name) throws NamingException
  {
    return lookup(name);
  }

  public NameParser getNameParser(String name) throws NamingException
  {
    // CompositeName splits on "/", while composeName(String, String) joins with ".".
    return new NameParser()
    {
      public Name parse(String n) throws NamingException
      {
        return new CompositeName(n);
      }
    };
  }

  public NameParser getNameParser(Name name) throws NamingException
  {
    return getNameParser(name.toString());
  }

  public Name composeName(Name name, Name prefix) throws NamingException
  {
    // Cloning keeps the caller's prefix unchanged, since addAll modifies the Name it is called on.
    return ((Name)prefix.clone()).addAll(name);
  }

  public String composeName(String name, String prefix) throws NamingException
  {
    return (prefix == null || prefix.length() == 0) ? name : prefix + "." + name;
  }

  public Object addToEnvironment(String propName, Object propVal) throws NamingException
  {
    // Hashtable rejects null names and values with NullPointerException.
    return mEnv.put(propName, propVal);
  }

  public Object removeFromEnvironment(String propName) throws NamingException
  {
    return mEnv.remove(propName);
  }

  public Hashtable getEnvironment() throws NamingException
  {
    // A copy, so callers cannot change the environment through it.
    return (Hashtable)mEnv.clone();
  }

  public void close() throws NamingException
  {
  }

  public String getNameInNamespace() throws NamingException
  {
    return "";
  }

  /**
   * Enumeration over a list.
   */
  static class ListEnumeration implements NamingEnumeration
  {
    /**
     * Walks a list that bindingsUnder built up front, so later binds do not change an enumeration
     * already handed out.
     */
    private final Iterator mIter;

    ListEnumeration(List list)
    {
      mIter = list.iterator();
    }

    public Object next() throws NamingException
    {
      return nextElement();
    }

    public boolean hasMore() throws NamingException
    {
      return mIter.hasNext();
    }

    public void close() throws NamingException
    {
    }

    public boolean hasMoreElements()
    {
      return mIter.hasNext();
    }

    public Object nextElement()
    {
      // Past the end this throws NoSuchElementException, which next passes on unchanged.
      if (!mIter.hasNext())
        throw new NoSuchElementException();
      return mIter.next();
    }
  }
}
