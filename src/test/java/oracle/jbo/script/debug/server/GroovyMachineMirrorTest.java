package oracle.jbo.script.debug.server;

import static org.junit.jupiter.api.Assertions.assertFalse;

import oracle.adf.share.ADFContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * Script executions that wait on a suspended machine all go on when the debugger resumes it.
 */
public class GroovyMachineMirrorTest {

  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  void resumingTheSuspendedDaemonReleasesEveryWaitingExecution() throws Exception {
    ADFContext.setCurrent(null);
    // flag 1: the machine's daemon thread starts suspended
    Debugger.start(1, -1);
    Debugger debugger = Debugger.getCurrent();
    try {
      final GroovyMachineMirror.ThreadMirror daemon = Debugger.getCurrentMachine().getCurrentThread();
      // two script executions enter at once and wait for the daemon, as methodEntry does
      Thread[] executions = new Thread[2];
      for (int i = 0; i < executions.length; i++) {
        executions[i] = new Thread(daemon::checkSuspended, "script execution " + i);
        executions[i].setDaemon(true);
        executions[i].start();
      }
      for (Thread execution : executions) {
        while (execution.getState() != Thread.State.WAITING) {
          Thread.sleep(10);
        }
      }
      daemon.resume();
      for (Thread execution : executions) {
        execution.join(5000);
        assertFalse(execution.isAlive(), execution.getName() + " still waits");
      }
    } finally {
      debugger.stop();
      ADFContext.setCurrent(null);
    }
  }
}
