/*
 * Runs GenClausesRuntime.doWork on small view object files written to a JUnit temporary directory,
 * checking the whole output file in one test and the thrown message in the other. The two
 * arguments are the input path and the output path.
 */
package oracle.jbo.server.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GenClausesRuntimeTest
{
  @TempDir
  Path mDir;

  @Test
  void copiesViewObjectWithClauseFlags() throws Exception
  {
    Path in = mDir.resolve("EmpView.xml");
    Path out = mDir.resolve("out.xml");
    // The SelectList value spans two lines and Where holds an escaped &gt;. In the expected
    // output, SelectList, FromList and Where each gain a Flags attribute set to 1 on its own line
    // just before them, and everything else is copied unchanged.
    Files.writeString(in, String.join("\n",
      "<?xml version=\"1.0\"?>",
      "<ViewObject",
      "   Name=\"EmpView\"",
      "   SelectList=\"Emp.EMPNO,",
      "       Emp.ENAME\"",
      "   FromList=\"EMP Emp\"",
      "   Where=\"Emp.SAL &gt; 1000\" >",
      "   <ViewAttribute Name=\"Empno\" />",
      "</ViewObject>", ""));
    new GenClausesRuntime().doWork(new String[] { in.toString(), out.toString() });
    assertEquals(String.join("\n",
      "<?xml version=\"1.0\"?>",
      "<ViewObject",
      "   Name=\"EmpView\"",
      "   SelectListFlags=\"1\"",
      "   SelectList=\"Emp.EMPNO,",
      "       Emp.ENAME\"",
      "   FromListFlags=\"1\"",
      "   FromList=\"EMP Emp\"",
      "   WhereFlags=\"1\"",
      "   Where=\"Emp.SAL &gt; 1000\" >",
      "   <ViewAttribute Name=\"Empno\" />",
      "</ViewObject>", ""), Files.readString(out));
  }

  @Test
  void unmatchedCloseBracketIsReportedWithItsPosition() throws Exception
  {
    Path in = mDir.resolve("bad.xml");
    // A lone > stands on the second line after two spaces, outside any tag, so doWork must throw
    // and its message must carry (2,2).
    Files.writeString(in, "<ViewObject Name=\"x\">\n  > \n</ViewObject>\n");
    Exception e = assertThrows(Exception.class, () ->
      new GenClausesRuntime().doWork(new String[] { in.toString(), mDir.resolve("o.xml").toString() }));
    // The message is passed as the failure text so a wrong position shows up in the report.
    assertTrue(e.getMessage().contains("(2,2)"), e.getMessage());
  }
}
