package oracle.jbo.common.async;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;

import oracle.adf.model.config.AdfmConfig;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.JboException;
import oracle.jbo.common.async.impl.DirectExecutorService;

/**
* A manager for pluggable <tt>ExecutorService</tt>.
*
* @exclude
*/
public class ExecutorServiceManager {
  private Set<ExecutorService> mExecutorServices;
  /**
  * Logger.
  */
  @Concealed public static final ADFLogger mLogger = ADFLogger.createADFLogger(ExecutorServiceManager.class.getName());
  
  /**
   * A single instance, built when the class loads, finds its providers once through the context
   * class loader of the loading thread.
   */
  private static final ExecutorServiceManager mExecutorServiceManager = new ExecutorServiceManager();

  public static String getServiceName() {
    Map map = AdfmConfig.getAdfmConfigMap();
    // With no jbo.async.executorService setting (or no adfm section in adf-config.xml at all), the
    // direct executor's class name is used as the service name.
    String serviceName = (map == null) ? null : (String) map.get("jbo.async.executorService");
      
    if (serviceName == null) {
      serviceName = DirectExecutorService.class.getName();
    }
    
    return serviceName;
  }
  
  /**
   * Submit the specified callable for asynchronous execution.
 * <p>
 * An executor service is free to use different algorithms for scheduling
 * tasks. Your execution timing cannot be guaranteed.
 * @param callable Serializable task.
 * @return A SerializableFuture.
   */
  
  static SerializableFuture schedule(SerializableCallable callable) {
    return schedule(callable,getServiceName());
  }
  
  
  /**
   * Submit the specified callable for asynchronous execution.
 * <p>
 * An executor service is free to use different algorithms for scheduling
 * tasks. Your execution timing cannot be guaranteed.
 * @param callable Serializable task.
 * @param serviceName String name of the service by which to find it.
 * @return the SerializableFuture
   */
  
  static SerializableFuture schedule(SerializableCallable callable, String serviceName) {
    // This local shadows the static field and is not used afterwards.
    ExecutorServiceManager mExecutorServiceManager = ExecutorServiceManager.mExecutorServiceManager;
    ExecutorService service = getExecutor(serviceName);
    SerializableFuture future = service.schedule(callable);
    if (mLogger.isInfo()) {
      StringBuilder sb = new StringBuilder();
      sb.append("ExecutorService ").append(serviceName).append(" of type ").append(service.getClass().getName()).append(" scheduled task ").append(future.getJobId());
      mLogger.info(sb.toString());
    }
    return future;
 
  }
  
  private ExecutorServiceManager() {
    mExecutorServices = new HashSet<ExecutorService>();
    ClassLoader ctxtLoader = Thread.currentThread().getContextClassLoader();
    init(ctxtLoader);
  }
  
  private ExecutorServiceManager(final ClassLoader loader) {
    mExecutorServices = new HashSet<ExecutorService>();
    init(loader);
  }

  /**
   * Return the ExecutorService with the specified name.
   * @param name The name of the ExecutorService to return.
   * @return The named ExecutorService.
   * @throws JboException if no matching service is available.
   */
  public static ExecutorService getExecutor(String name) {
    return mExecutorServiceManager.findExecutor(name);
  }
  
  /**
   * Lookup is by exact name; a name with no matching provider raises JboException rather than
   * returning null.
   */
  private ExecutorService findExecutor(String name) {
    for (ExecutorService service : mExecutorServices) {
      if (name.equals(service.getName())) {
        return service;
      }
    }
    throw new JboException("ExecutorService not found: " + " " + name);
  }
  
  private void init(final ClassLoader loader) {
    initExecutors(loader);
  }
  
  @SuppressWarnings("unchecked")
  private void initExecutors(final ClassLoader loader) {
    Iterator<ExecutorService> itr = null;
    try {
      // The service loader is created under doPrivileged, so permission checks here do not depend
      // on the calling code.
      ServiceLoader<ExecutorService> sl = AccessController.doPrivileged(new PrivilegedAction<ServiceLoader<ExecutorService>>() {
          public ServiceLoader<ExecutorService> run() {
            return getServiceLoader(loader);
          }
      });
      itr = sl.iterator();
    } catch (ServiceConfigurationError err) {
      mLogger.severe("Can't find ExecutorService providers: " + err.getMessage());
      if (mLogger.isFinest()) {
        mLogger.finest(err);
      }
      return;
    }

    try {
      while (itr.hasNext()) {
        try {
          @SuppressWarnings("unchecked")
          ExecutorService exec = itr.next();
          mExecutorServices.add(exec);
        } catch (ServiceConfigurationError err) {
          mLogger.severe("ExecutorServiceManager providers.next(): " + err.getMessage());
          if (mLogger.isFinest()) {
            mLogger.finest(err);
          }
        }
      }
    } catch (ServiceConfigurationError err) {
      mLogger.severe("ExecutorServiceManager providers.hasNext(): " + err.getMessage());
      if (mLogger.isFinest()) {
        mLogger.finest(err);
      }
    }
  }

  private ServiceLoader<ExecutorService> getServiceLoader(final ClassLoader loader) {
    // A null loader falls back to providers installed with the runtime.
    if (loader != null) {
      return ServiceLoader.load(ExecutorService.class, loader);
    } else {
      return ServiceLoader.loadInstalled(ExecutorService.class);
    }
  }
}
