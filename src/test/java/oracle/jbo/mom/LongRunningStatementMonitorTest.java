/*
 * Checks LongRunningStatementMonitor against in-memory H2 databases, each test with its own
 * database name. A statement still running past its handle's expiry is cancelled, a statement
 * marked completed is left alone, and the monitor thread stops on stopGracefully. The last test
 * checks that separate threads get one shared JboStaticValueProvider.
 */
package oracle.jbo.mom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class LongRunningStatementMonitorTest
{
  /** Job: a statement still executing past its expiry is cancelled by the monitor. */
  @Test
  void cancelsAStatementPastItsExpiry() throws Exception
  {
    LongRunningStatementMonitor monitor = new LongRunningStatementMonitor();
    monitor.start();
    try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:lrsm");
         Statement stmt = conn.createStatement())
    {
      LongRunningStatementHandle handle = new LongRunningStatementHandle(stmt, 200);
      // The handle is registered before the query starts, so the monitor can cancel it while
      // executeQuery blocks.
      monitor.monitor(handle);
      long start = System.currentTimeMillis();
      SQLException ex = null;
      try
      {
        // A cross join of two million-row ranges keeps H2 busy far past the expiry, so only
        // cancellation ends it.
        stmt.executeQuery("SELECT COUNT(*) FROM SYSTEM_RANGE(1, 1000000) A, SYSTEM_RANGE(1, 1000000) B WHERE A.X + B.X = 3");
      }
      catch (SQLException e)
      {
        ex = e;
      }
      assertTrue(ex != null, "the query was not cancelled");
      assertEquals(LongRunningStatementHandle.STATE_CANCELLED, handle.getState());
      assertTrue(System.currentTimeMillis() - start < 10000);
    }
    finally
    {
      // Stopping in finally ends the monitor thread even when an assertion fails; join then waits
      // up to 5 seconds for it to exit.
      monitor.stopGracefully();
      monitor.join(5000);
    }
    assertTrue(!monitor.isAlive());
  }

  @Test
  void completedStatementIsDroppedWithoutCancel() throws Exception
  {
    LongRunningStatementMonitor monitor = new LongRunningStatementMonitor();
    monitor.start();
    try (Connection conn = DriverManager.getConnection("jdbc:h2:mem:lrsm2");
         Statement stmt = conn.createStatement())
    {
      LongRunningStatementHandle handle = new LongRunningStatementHandle(stmt, 100);
      monitor.monitor(handle);
      stmt.executeQuery("SELECT 1").close();
      handle.completed();
      // The handle was marked completed well before its 100 expiry; after 1300 of sleep its state
      // is still completed.
      Thread.sleep(1300);
      assertEquals(LongRunningStatementHandle.STATE_COMPLETED, handle.getState());
      // A further query on the same statement runs, so the statement was not cancelled.
      stmt.executeQuery("SELECT 2").close();
    }
    finally
    {
      monitor.stopGracefully();
    }
  }

  /** JboStaticValueProvider: one set of counters per tenant, shared by its threads. */
  @Test
  void staticValuesAreSharedWithinATenant() throws Exception
  {
    // both looked up on fresh threads, which carry no context of another test's tenant
    final JboStaticValueProvider[] found = new JboStaticValueProvider[2];
    for (int i = 0; i < 2; i++)
    {
      final int j = i;
      Thread t = new Thread(() -> found[j] = JboStaticValueProvider.getStaticValueProvider());
      t.start();
      // Each thread is joined before the next starts, so both lookups are done before found is
      // read.
      t.join(5000);
    }
    JboStaticValueProvider p = found[0];
    long before = p.getNextSequence().get();
    JboStaticValueProvider other = found[1];
    assertSame(p, other);
    other.getNextSequence().incrementAndGet();
    // The increment made through one reference shows through the other, since both are the same
    // provider.
    assertEquals(before + 1, p.getNextSequence().get());
  }
}
