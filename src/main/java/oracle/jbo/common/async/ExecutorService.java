package oracle.jbo.common.async;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

  /**
   * A simple generic <tt>ExecutorService</tt> service.
   *
   * @exclude
   */
  public interface ExecutorService<V extends Serializable> {
    /**
     * Return the available name of this service.
     * <p>
     * Can be used when looking up an <tt>ExecutorService</tt> via the
     * <tt>ExecutorServiceManager</tt>.
     * @return This service's name.
     */
    public String getName();
    /**
     * Submit the specified callable for asynchronous execution.
     * <p>
     * An executor service is free to use different algorithms for scheduling
     * tasks. Your execution timing cannot be guaranteed.
     * @param callable Serializable task.
     * @return A SerializableFuture.
     */
    public SerializableFuture<V> schedule(SerializableCallable<V> callable);
    /**
     * @see java.util.concurrent.ExecutorService#isShutdown()
     */
    public boolean isShutdown();
    /**
     * @see java.util.concurrent.ExecutorService#isTerminated()
     */
    public boolean isTerminated();
    /**
     * @see java.util.concurrent.ExecutorService#shutdown()
     */
    public void shutdown();
    /**
     * @see java.util.concurrent.ExecutorService#awaitTermination(long, java.util.concurrent.TimeUnit)
     */
    public boolean awaitTermination(long timeout,
                                    TimeUnit unit) throws InterruptedException;
  }
