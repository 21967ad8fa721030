/*
 * Runs real commands through SafeExec.runProc, which needs sh and sleep on the path. It checks
 * that the child's standard output and error both reach the given PrintStream, that the exit
 * status is returned, and that the two error codes come back for an overrun timeout and for a
 * program that cannot start.
 */
package oracle.jbo.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class SafeExecTest
{
  @Test
  void runProcPassesOutputOnAndReturnsExitCode()
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The command writes one line to each stream and exits with 3, so the capture must hold
    // exactly two lines, in either order.
    int status = SafeExec.runProc(new String[] { "sh", "-c", "echo out; echo err 1>&2; exit 3" },
                                  new PrintStream(bytes, true), 10000);
    assertEquals(3, status);
    String out = bytes.toString();
    assertEquals(2, out.split("\n").length, out);
    assertEquals(true, out.contains("out\n") && out.contains("err\n"), out);
  }

  @Test
  void runPastTimeoutIsEndedAndCommandThatCannotStartIsReported()
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    long start = System.currentTimeMillis();
    assertEquals(SafeExec.ERROR_TIMED_OUT,
                 SafeExec.runProc(new String[] { "sleep", "30" }, new PrintStream(bytes, true), 300));
    // Sleeping 30 seconds against a 300 ms limit must return well under 10 seconds, so the process
    // was ended and not waited out.
    assertEquals(true, System.currentTimeMillis() - start < 10000);
    assertEquals(true, bytes.toString().contains("was terminated"));
    assertEquals(SafeExec.ERROR_COULD_NOT_EXEC,
                 SafeExec.runProc("/no/such/program", new PrintStream(bytes, true), 300));
  }
}
