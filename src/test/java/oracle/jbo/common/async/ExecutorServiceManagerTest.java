package oracle.jbo.common.async;

import java.util.concurrent.ExecutionException;

import oracle.jbo.JboException;
import oracle.jbo.common.async.impl.DirectExecutorService;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ExecutorServiceManagerTest
{
  static final class ThreadName extends SerializableCallable<String>
  {
    public String call()
    {
      return Thread.currentThread().getName();
    }
  }

  static final class Failing extends SerializableCallable<String>
  {
    public String call()
    {
      throw new IllegalStateException("no");
    }
  }

  @Test
  void withoutConfigurationTasksRunDirectlyOnTheCallingThread() throws Exception
  {
    // no adf-config.xml with an adfm section on the test class path
    assertEquals(DirectExecutorService.class.getName(), ExecutorServiceManager.getServiceName());
    SerializableFuture future = new ThreadName().schedule();
    assertTrue(future.isDone());
    assertEquals(Thread.currentThread().getName(), future.get());
  }

  @Test
  void failuresAreKeptInTheFutureAndUnknownServicesRefused()
  {
    SerializableFuture future = new Failing().schedule(DirectExecutorService.class.getName());
    ExecutionException ex = assertThrows(ExecutionException.class, future::get);
    assertInstanceOf(IllegalStateException.class, ex.getCause());

    JboException unknown = assertThrows(JboException.class, () -> new ThreadName().schedule("no.such.Service"));
    assertTrue(unknown.getMessage().contains("no.such.Service"));
  }
}
