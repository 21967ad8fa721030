package oracle.adf.model.rest;

import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adfinternal.model.release.ReleaseAdapter;
import oracle.jbo.JboException;

/**
 * Loads service implementations through {@link
 * java.util.ServiceLoader}, with optional proxy fallback and
 * single-implementation enforcement.
 */
public final class ServiceProviderLoader
{
  private static final Logger LOGGER = Logger.getLogger(ServiceProviderLoader.class.getName());
  
  /**
   * Not instantiable
   */
  private ServiceProviderLoader()
  {
  }
  
  /**
   * <p>Loads an implementation of {@code serviceType} on the {@code
   * cl} classpath. If there are more than one possible
   * implementation then the first one found will be used and a
   * warning will be emitted.<br/>
   * If there is no appropriate implementation found and {@code proxy}
   * is {@code true}, a proxy implementing the {@code serviceType}
   * will be created.
   * </p>
   *
   *@param serviceType The interface class for which we want to load an implementation
   *@param cl The classloader which will be used to load an implementation.
   *@param proxy If {@code true} the proxy fallback on this method will be enabled.
   *@return A non {@code null} object implementing {@code serviceType} interface.
   *@throws ClassNotFoundException If {@code proxy} is {@code false} and 
   * there is no appropriate implementation of {@code serviceType} found.
   */
  static <S> S load(final Class<S> serviceType, final ClassLoader cl, boolean proxy) throws ClassNotFoundException {
    return load(serviceType, cl, proxy, false);
  }

  /**
   * <p>Loads an implementation of {@code serviceType} on the {@code
   * cl} classpath. If there are more than one possible
   * implementation then the first one found will be used and a
   * warning will be emitted.<br/>
   * If there is no appropriate implementation found and {@code proxy}
   * is {@code true}, a proxy implementing the {@code serviceType}
   * will be created.
   * </p>
   *
   *@param serviceType The interface class for which we want to load an implementation
   *@param cl The classloader which will be used to load an implementation.
   *@param proxy If {@code true} the proxy fallback on this method will be enabled.
   *@param forceSingleImplementation If {@code true} a JboException is thrown if
   * more than one implementation is found.
   *@return A non {@code null} object implementing {@code serviceType} interface.
   *@throws ClassNotFoundException If {@code proxy} is {@code false} and
   * there is no appropriate implementation of {@code serviceType} found.
   */
  static <S> S load(final Class<S> serviceType, final ClassLoader cl, boolean proxy, boolean forceSingleImplementation) throws ClassNotFoundException {
    // The lookup is lazy: providers are located and instantiated only as the iterator advances, so
    // nothing is loaded until the first hasNext call.
    final ServiceLoader<S> loader = ServiceLoader.load(serviceType, cl);
    final Iterator<S> iter = loader.iterator();
    if (iter.hasNext()) {
      final S service = iter.next();
      // A second hasNext is the only check for duplicates; it instantiates at most one more
      // provider and never counts them all.
      if (iter.hasNext()) {
        // In strict mode two or more providers fail the call with JboException, before any warning
        // is logged.
        if (forceSingleImplementation) {
          String errorMessage = "Found more than 1 (one) suitable implementation for interface {0}";
          throw new JboException(errorMessage, "", new Object[]{serviceType.getName()});
        }
        // The level check keeps the protection domain and code source lookups off the path when
        // warnings are disabled.
        if (LOGGER.isLoggable(Level.WARNING)) {
          Class type = service.getClass();
          LOGGER.log(Level.WARNING, "Found more than 1 (one) suitable implementation"
                     + " for interface {0} and will use the first one found: {1} loaded from {2}", 
                     new Object[] {serviceType.getName(), 
                                   type.getName(),
                                   type.getProtectionDomain().getCodeSource().getLocation()});
        }
      }
      // With several providers and no strict mode, the first in ServiceLoader iteration order
      // wins, so classpath order decides which one is used.
      return service;
    } else {
      // The proxy fallback is used only when no provider exists at all, never to settle a conflict
      // between several.
      if (proxy) { 
        return (S)ReleaseAdapter.getInstance().newProxyInstance(serviceType);
      } else {
        throw new ClassNotFoundException("Unable to find a suitable implementation for interface "
                                         + serviceType.getName());
      }
    }
  }
  
  /**
   * Loads an implementation of {@code serviceType} on the current
   * thread classpath. If there are more than one possible
   * implementation then the first one found will be used and a
   * warning will be emitted.<br/>
   * If there is no appropriate implementation found a
   * {@link ClassNotFoundException} is thrown.
   * @see #load(Class, ClassLoader, boolean)
   */
  static <S> S load(Class<S> serviceType) throws ClassNotFoundException
  {
    // This overload never falls back to a proxy and only warns on duplicates, so a missing
    // provider always surfaces as ClassNotFoundException.
    return load(serviceType, Thread.currentThread().getContextClassLoader(), false);
  }

  /**
   * Loads an implementation of {@code serviceType} on the current
   * thread classpath. If there are more than one possible
   * implementation then the first one found will be used and a
   * warning will be emitted, unless {@code forceSingleImplementation}
   * is {@code true}.<br/>
   * If there is no appropriate implementation found and {@code proxy}
   * is {@code true}, a proxy implementing the {@code serviceType}
   * will be created.
   * @see #load(Class, ClassLoader, boolean, boolean)
   */
  public static <S> S load(Class<S> serviceType, boolean proxy, boolean forceSingleImplementation) throws ClassNotFoundException {
    // Uses the thread context class loader, so the result depends on which thread calls this, not
    // on this class's own loader.
    return load(serviceType, Thread.currentThread().getContextClassLoader(), proxy, forceSingleImplementation);
  }

}
