package oracle.jbo.mom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The property definition factories, by the namespace of the properties they read. The factory
 * of the framework's own properties is registered for its namespace.
 */
public class PropertyDefFactoryManager
{
  /** The namespace of the framework's own definitions and properties. */
  public static final String BC4J_NAMESPACE = "http://xmlns.oracle.com/bc4j";

  /**
   * The single instance is created when the class loads, so getInstance never returns null.
   */
  private static final PropertyDefFactoryManager sInstance = new PropertyDefFactoryManager();

  private final Map<String, PropertyDefFactory> mFactories =
    new ConcurrentHashMap<String, PropertyDefFactory>();

  /**
   * The factory of the framework's namespace is made by name: it reads REST and other property
   * kinds whose classes this manager (and every definition that reads properties through it) is
   * not to depend on.
   */
  private static final String DEFAULT_FACTORY_CLASS =
    PropertyDefFactory.class.getName() + "Impl";

  private PropertyDefFactoryManager()
  {
  }

  public static PropertyDefFactoryManager getInstance()
  {
    return sInstance;
  }

  /**
   * @return the factory for the namespace, or null.
   */
  public PropertyDefFactory getPropertyDefFactory(String nameSpace)
  {
    if (nameSpace == null)
      return null;
    // Only the framework's namespace gets a factory made on first use. Any other namespace with
    // nothing registered yields null.
    PropertyDefFactory factory = mFactories.get(nameSpace);
    if (factory == null && BC4J_NAMESPACE.equals(nameSpace))
    {
      try
      {
        java.lang.reflect.Constructor c =
          Class.forName(DEFAULT_FACTORY_CLASS).getDeclaredConstructor();
        // The constructor need not be public; setAccessible lets it be called anyway.
        c.setAccessible(true);
        factory = (PropertyDefFactory)c.newInstance();
        // Two threads may each build a factory here. putIfAbsent keeps the first, and the re-read
        // returns it, so every caller gets the same instance.
        mFactories.putIfAbsent(nameSpace, factory);
        factory = mFactories.get(nameSpace);
      }
      catch (ReflectiveOperationException e)
      {
        // A default factory that cannot be found or built is a setup error, not a null result.
        throw new IllegalStateException("Cannot make " + DEFAULT_FACTORY_CLASS, e);
      }
    }
    return factory;
  }

  /**
   * Registers the factory of a namespace (replacing any other).
   */
  public void registerPropertyDefFactory(String nameSpace, PropertyDefFactory factory)
  {
    // The map is a ConcurrentHashMap, so a null namespace or factory throws NullPointerException.
    mFactories.put(nameSpace, factory);
  }
}
