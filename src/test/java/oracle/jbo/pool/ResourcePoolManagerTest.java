/*
 * Tests ResourcePool and ResourcePoolManager. pool builds a pool with the given maximum size, a
 * maximum inactive age of 0 and a maximum wait of 20; it hands out "res1", "res2" and so on, and
 * records each finalized resource. The first test registers the pool with a manager whose monitor
 * wakes every 20 and waits for idle resources to be aged out. The second checks the error codes of
 * a full pool, a foreign resource and a double release.
 */
package oracle.jbo.pool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;

class ResourcePoolManagerTest
{
  private static ResourcePool pool(int maxSize, List<Object> finalized)
  {
    Hashtable env = new Hashtable();
    env.put(ResourcePool.MAX_POOL_SIZE, String.valueOf(maxSize));
    env.put(ResourcePool.MAX_INACTIVE_AGE, "0");
    env.put(ResourcePool.MAX_WAIT, "20");
    return new ResourcePool("test", env)
    {
      // Counter kept per pool, so names start at res1 in each test.
      int mCount;

      protected Object instantiateResource()
      {
        return "res" + (++mCount);
      }

      protected void finalizeResource(Object res)
      {
        finalized.add(res);
      }
    };
  }

  @Test
  void resourcesAreHandedOutReturnedAndAgedOutByTheMonitor() throws Exception
  {
    ResourcePoolManager mgr = new ResourcePoolManager()
    {
      protected int getMonitorSleepInterval()
      {
        return 20;
      }
    };
    List<Object> finalized = new ArrayList<Object>();
    ResourcePool pool = pool(2, finalized);
    mgr.addResourcePool("test", pool);
    Object r1 = pool.useResource();
    Object r2 = pool.useResource();
    pool.releaseResource(r1);
    // A released resource is handed out again rather than a new one being made.
    assertSame(r1, pool.useResource());
    pool.releaseResource(r1);
    pool.releaseResource(r2);
    // Polls for up to 100 × 20 ms, about two seconds, for the monitor to age out both idle
    // resources.
    for (int i = 0; i < 100 && pool.getResourceCount() > 0; i++)
      Thread.sleep(20);
    assertEquals(0, pool.getResourceCount());
    assertEquals(2, finalized.size());
    // Removed so the manager holds no pool after the test.
    mgr.removeResourcePool("test");
  }

  @Test
  void aFullPoolAndAForeignResourceFail()
  {
    ResourcePool pool = pool(1, new ArrayList<Object>());
    Object r = pool.useResource();
    // With a maximum of one, a second use fails with 28102; releasing a resource the pool did not
    // hand out fails with 28103.
    assertEquals("28102", assertThrows(JboException.class, pool::useResource).getErrorCode());
    assertEquals("28103", assertThrows(JboException.class, () -> pool.releaseResource("other")).getErrorCode());
    pool.releaseResource(r);
    // Releasing the same resource twice fails with 28101.
    assertEquals("28101", assertThrows(JboException.class, () -> pool.releaseResource(r)).getErrorCode());
  }
}
