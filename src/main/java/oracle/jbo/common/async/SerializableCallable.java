package oracle.jbo.common.async;

import java.io.Serializable;
import java.util.concurrent.Callable;

/**
 * Task submitted to be executed asynchronously by an {@link ExecutorService}.
 *
 * @param <V> - result type
 */
public abstract class SerializableCallable<V extends Serializable> implements Callable<V>, Serializable {

  /**
   * Stays at 1 so that tasks serialized by another process still deserialize.
   */
  static final long  serialVersionUID = 1L;
  
  /**
   * Schedules the current task using {@link ExecutorServiceManager#schedule(SerializableCallable)}.
   * @return The scheduled task future.
   */
  public final SerializableFuture schedule() {
    // Passes this task, not a copy, to the manager's default service.
    return ExecutorServiceManager.schedule(this);
  }
  
  /**
   * Schedules the current task using {@link ExecutorServiceManager#schedule(SerializableCallable, String)}.
   * @param serviceName - name of the executor service to schedule with.
   * @return The scheduled task future.
   */
  public final SerializableFuture schedule(String serviceName) {
    // Same as the no-argument form, but the caller names the executor service to use.
    return ExecutorServiceManager.schedule(this, serviceName);
  }

}
