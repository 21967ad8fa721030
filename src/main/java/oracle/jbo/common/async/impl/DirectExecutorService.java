/*
 * Executor that runs each task synchronously on the scheduling thread. It reuses the superclass's
 * FutureTask-backed future and counts in-flight schedule calls. Termination means that count is
 * zero.
 */
package oracle.jbo.common.async.impl;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import oracle.jbo.common.async.SerializableCallable;
import oracle.jbo.common.async.SerializableFuture;

/**
 * Direct executor service implementation.  
 * The callable task succeeds or fails on the calling thread.
 * 
 * @param <V> - result type
 */
public class DirectExecutorService<V extends Serializable> extends FutureTaskExecutorServiceSupport<V> {
  
  /**
   * Number of schedule calls currently running a task.
   */
  private final AtomicInteger mRunners = new AtomicInteger();
  
  private volatile boolean mShutdown = false;
    
  @Override
  public String getName() {    
    return DirectExecutorService.class.getName();
  }

  @Override
  public SerializableFuture<V> schedule(SerializableCallable<V> callable) {
    if (mShutdown) {
      throw new RuntimeException(getName()+" is shutdown");
    }
    
    mRunners.incrementAndGet();
    try {
      final FutureTaskSerializableFuture<V> future = (FutureTaskSerializableFuture)super.schedule(callable);
      // Runs synchronously, so the returned future is already done. A failure is captured by the
      // FutureTask and surfaces from get() as an ExecutionException.
      future.getFutureTask().run();
      
      return future;
    } finally {
      // Decremented in finally so a thrown error cannot leave the count raised.
      mRunners.decrementAndGet();
    }
  }

  @Override
  public boolean isShutdown() {    
    return mShutdown;
  }

  @Override
  public boolean isTerminated() {    
    return mRunners.get() == 0;
  }

  @Override
  public void shutdown() {
    mShutdown = true;    
  }

  @Override
  public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
    // Waits with one sleep of the full timeout, then checks the count once.
    if (!isTerminated()) {
      Thread.currentThread().sleep(unit.toMillis(timeout));
    }
    return isTerminated();
  }   
}
