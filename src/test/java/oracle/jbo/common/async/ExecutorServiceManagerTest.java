/*
 * Checks how SerializableCallable tasks are scheduled. With no adfm configuration a task runs on
 * the calling thread and its future is already done. A failing task keeps its exception in the
 * future, and an unknown service name is refused. An adf-config.xml reached through the context
 * class loader both selects the executor and supplies the module setting read by AdfmConfig.
 */
package oracle.jbo.common.async;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.ExecutionException;

import oracle.adf.model.config.AdfmConfig;
import oracle.jbo.JboException;
import oracle.jbo.common.async.impl.DirectExecutorService;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
    // schedule() with no argument uses the service reported by getServiceName; with the direct
    // executor, call() has finished before schedule returns.
    SerializableFuture future = new ThreadName().schedule();
    assertTrue(future.isDone());
    assertEquals(Thread.currentThread().getName(), future.get());
  }

  @Test
  void failuresAreKeptInTheFutureAndUnknownServicesRefused()
  {
    SerializableFuture future = new Failing().schedule(DirectExecutorService.class.getName());
    // The exception thrown by call() does not escape schedule; get() rethrows it wrapped, with the
    // original IllegalStateException as cause.
    ExecutionException ex = assertThrows(ExecutionException.class, future::get);
    assertInstanceOf(IllegalStateException.class, ex.getCause());

    JboException unknown = assertThrows(JboException.class, () -> new ThreadName().schedule("no.such.Service"));
    assertTrue(unknown.getMessage().contains("no.such.Service"));
  }

  @Test
  void adfConfigChoosesTheExecutorAndTheModuleOfAsyncCalls(@TempDir Path dir) throws Exception
  {
    Files.createDirectories(dir.resolve("META-INF"));
    Files.writeString(dir.resolve("META-INF/adf-config.xml"),
                      "<adf-config xmlns='http://xmlns.oracle.com/adf/config'>" +
                      "<adfm-config xmlns='http://xmlns.oracle.com/adfm/config'>" +
                      "<startup jbo.async.executorService='no.such.Service'" +
                      " jbo.async.applicationModuleDef='oracle.jbo.server.shop.ShopAM'/></adfm-config></adf-config>");
    Thread thread = Thread.currentThread();
    ClassLoader loader = thread.getContextClassLoader();
    // The URLClassLoader over the temp directory, with the previous loader as parent, makes
    // META-INF/adf-config.xml a resource visible through the context class loader.
    thread.setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, loader));
    try
    {
      JboException e = assertThrows(JboException.class, () -> new ThreadName().schedule());
      assertTrue(e.getMessage().contains("no.such.Service"), e.getMessage());
      assertEquals("oracle.jbo.server.shop.ShopAM", AdfmConfig.getAdfmConfigMap().get("jbo.async.applicationModuleDef"));
    }
    finally
    {
      // Restoring the loader in finally keeps the written configuration out of later work on this
      // thread, even when an assertion fails.
      thread.setContextClassLoader(loader);
    }
  }
}
