package oracle.jbo.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Makes the {@link StringManager} of an application. The factory class is
 * named by the system property {@link #PN_FACTORY_CLASS}; without it the
 * default factory makes a string manager whose custom message bundles (the
 * names of bundles searched before the one a message names) are kept in a
 * list, in the order they were given.
 */
public abstract class StringManagerFactory
{
  /** System property naming a StringManagerFactory subclass. */
  public static final String PN_FACTORY_CLASS = "jbo.stringmanager.factory.class";

  /**
   * Returns a new string manager.
   */
  public abstract StringManager create();

  /**
   * Returns the factory named by the system property, or the default one.
   *
   * @throws oracle.jbo.JboException when the named class cannot be made.
   */
  public static StringManagerFactory getFactory()
  {
    // Read on each call, so each call builds a new factory. A blank or whitespace-only value
    // counts as unset.
    String className = JboEnvUtil.getProperty(PN_FACTORY_CLASS);
    if (className != null && className.trim().length() > 0)
    {
      return (StringManagerFactory)JBOClass.newInstance(
        JBOClass.findCustomClass(className.trim(), StringManagerFactory.class));
    }
    return new DefaultFactory();
  }

  /** The factory of the default string manager. */
  static final class DefaultFactory extends StringManagerFactory
  {
    public StringManager create()
    {
      return new DefaultStringManager();
    }
  }

  /** The default string manager: custom bundle names in a list. */
  static final class DefaultStringManager extends StringManager
  {
    private final List mCustomBundles = new CopyOnWriteArrayList();

    public void appendCustomMessageBundles(ArrayList messageBundles)
    {
      if (messageBundles != null)
      {
        for (Iterator it = messageBundles.iterator(); it.hasNext(); )
        {
          Object name = it.next();
          // Nulls and names already present are skipped, so the list keeps the first-given order
          // without duplicates.
          if (name != null && !mCustomBundles.contains(name))
          {
            mCustomBundles.add(name);
          }
        }
      }
    }

    public void setCustomMessageBundles(ArrayList messageBundles)
    {
      // Replaces rather than merges: the old names are dropped before the new ones are appended.
      mCustomBundles.clear();
      appendCustomMessageBundles(messageBundles);
    }

    public void removeCustomMessageBundle(String resourceName)
    {
      mCustomBundles.remove(resourceName);
    }

    public Iterator getCustomMessageBundlesIter()
    {
      // Returns null, not an empty iterator, when no custom bundle is set, so callers must check
      // for it.
      return mCustomBundles.isEmpty() ? null : mCustomBundles.iterator();
    }
  }
}
