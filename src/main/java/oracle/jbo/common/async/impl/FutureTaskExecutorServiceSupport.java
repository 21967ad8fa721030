/*
 * Base executor that wraps each task in a FutureTask inside a future that cannot be serialized.
 * schedule() builds the future and assigns its job id, but it does not start the task. Subclasses
 * such as DirectExecutorService must run getFutureTask() themselves.
 */
package oracle.jbo.common.async.impl;

import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import oracle.jbo.common.async.ExecutorService;
import oracle.jbo.common.async.ExecutorServiceManager;
import oracle.jbo.common.async.SerializableCallable;
import oracle.jbo.common.async.SerializableFuture;

/**
 * {@link FutureTask} based implementation for {@link ExecutorService}. 
 * 
 * @param <V> - callable task result
 */
public abstract class FutureTaskExecutorServiceSupport<V extends Serializable> implements ExecutorService<V> {
  
  @Override
  abstract public String getName();

  @Override
  public SerializableFuture<V> schedule(SerializableCallable<V> callable) {
    // The id is generated before the task exists so that done() can log it.
    final String jobId = UUID.randomUUID().toString();
    
    // done() runs on any completion, including an exception or a cancellation.
    final SerializableFuture<V> future = new FutureTaskSerializableFuture(new FutureTask<V>(callable) { 
    
      @Override
      protected void done() {
        if (ExecutorServiceManager.mLogger.isInfo()) {
          StringBuilder sb = new StringBuilder("ExecutorService ");
          sb.
            append(FutureTaskExecutorServiceSupport.this.getClass().getName()).
            append(" completed task ").append(jobId).
            append(" with ").append(isCancelled() ? "cancelled" : "completed").append(" status");
          ExecutorServiceManager.mLogger.info(sb.toString());
        }
      }   
    });

    // The new future has no id yet, so setJobId cannot throw here.
    future.setJobId(jobId);
    return future;      
  }


  /**
   * Delegates every Future method to the wrapped FutureTask.
   */
  static class FutureTaskSerializableFuture<U extends Serializable> extends SerializableFuture<U> {

    /**
     * Transient, because the FutureTask itself is not serializable.
     */
    private final transient FutureTask<U> mFutureTask;

    private FutureTaskSerializableFuture(FutureTask<U> futureTask) {
      this.mFutureTask = futureTask;
    }

    FutureTask<U> getFutureTask() {
      return this.mFutureTask;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
      return mFutureTask.cancel(mayInterruptIfRunning);
    }

    @Override
    public U get() throws InterruptedException, ExecutionException {
      return mFutureTask.get();
    }

    @Override
    public U get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
      return mFutureTask.get(timeout, unit);
    }

    @Override
    public boolean isCancelled() {
      return mFutureTask.isCancelled();
    }

    @Override
    public boolean isDone() {
      return mFutureTask.isDone();
    }

    private void writeObject(ObjectOutputStream os) throws IOException {
      // Every serialization attempt fails, so these futures stay local to the JVM that created
      // them.
      throw new NotSerializableException();
    }
  }
}
