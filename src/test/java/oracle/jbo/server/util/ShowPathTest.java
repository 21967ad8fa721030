/*
 * Runs ShowPath in a separate java process and checks its exit code and merged output for the
 * -show, -check and -remove modes on semicolon-separated path lists.
 */
package oracle.jbo.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ShowPathTest
{
  @TempDir
  Path mDir;

  /** Runs ShowPath in its own JVM, since main ends with System.exit; returns exit code and output. */
  static Object[] run(String... args) throws Exception
  {
    // Four fixed slots come before the arguments: the java launcher of the running JVM, -cp, this
    // JVM's class path and the main class.
    String[] cmd = new String[args.length + 4];
    cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    cmd[1] = "-cp";
    cmd[2] = System.getProperty("java.class.path");
    cmd[3] = "oracle.jbo.server.util.ShowPath";
    System.arraycopy(args, 0, cmd, 4, args.length);
    // Standard error is merged into standard output, and the whole output is read before waitFor
    // so the child cannot block on a full pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    return new Object[] { p.waitFor(), out };
  }

  @Test
  void showMarksMissingAndRepeatedEntriesAndCheckFails() throws Exception
  {
    String dir = mDir.toString();
    // The list holds the temp directory, a missing child of it and the same directory in upper
    // case. -show exits 0 and marks the directory with -> and the missing entry with *. -check
    // exits 1 for this list and 0 for the directory alone.
    String path = dir + ";" + dir + "/missing;" + dir.toUpperCase();
    Object[] show = run("-show", path);
    assertEquals(0, show[0]);
    String out = (String) show[1];
    assertTrue(out.contains(" -> " + dir + "\n"), out);
    assertTrue(out.contains("*   " + dir + "/missing\n"), out);

    Object[] check = run("-check", path);
    assertEquals(1, check[0]);
    assertEquals(0, run("-check", dir)[0]);
  }

  @Test
  void removeDropsEntriesHoldingTheTextAndNeedsIt() throws Exception
  {
    // Entries containing x are dropped, leaving /b/y, which is printed as a SET line for the
    // variable named CP. Without the text argument -remove exits 1, and -f reads the list from a
    // file and prints the bare result.
    Object[] removed = run("-remove", "/a/x;/b/y;/c/x", "x", "CP");
    assertEquals(0, removed[0]);
    assertEquals("SET CP=/b/y\n", removed[1]);
    assertEquals(1, run("-remove", "/a/x;/b/y")[0]);

    Path list = mDir.resolve("path.lis");
    java.nio.file.Files.write(list, "/a/x;/b/y;/c/x".getBytes(StandardCharsets.UTF_8));
    assertEquals("/b/y\n", run("-remove", "-f", list.toString(), "x")[1]);
  }
}
