/*
 * Runs VerifyXML.runMain with System.out captured and checks the printed text for a recursive
 * folder scan, the usage text and a file missing from the class path.
 */
package oracle.jbo.mom.xml;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.jbo.mom.DefinitionManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VerifyXMLTest
{
  private static String run(String... args)
  {
    // The old stream is restored in finally, so output stays redirected only while runMain runs,
    // even if it throws.
    PrintStream old = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // Autoflush on, so all output is in the buffer when it is read.
    System.setOut(new PrintStream(out, true));
    try
    {
      VerifyXML.runMain(new DefinitionManager(), args);
    }
    finally
    {
      System.setOut(old);
    }
    return out.toString();
  }

  /** Job: VerifyXML -r checks every definition XML file under a folder. */
  @Test
  void recursesAFolderAndReportsEachFile(@TempDir Path dir) throws Exception
  {
    Path sub = Files.createDirectories(dir.resolve("pkg"));
    Path good = sub.resolve("Good.xml");
    Files.writeString(good, "<?xml version='1.0' encoding='UTF-8' ?>\n" +
                            "<!DOCTYPE ViewObject SYSTEM \"jbo_03_01.dtd\">\n" +
                            "<ViewObject Name=\"Good\"><Attr Name=\"A\"/></ViewObject>\n");
    Path bad = dir.resolve("Bad.xml");
    // The unclosed Attr element makes this file fail to parse.
    Files.writeString(bad, "<Entity Name=\"Bad\"><Attr></Entity>");
    // A file that does not end in .xml must not show up in the report.
    Files.writeString(dir.resolve("notes.txt"), "not xml");

    String out = run("-r", dir.toString());

    assertTrue(out.contains("     Valid: " + good), out);
    assertTrue(out.contains("Error While Parsing XML File : " + bad), out);
    assertTrue(!out.contains("notes.txt"), out);
  }

  @Test
  void withoutArgumentsPrintsUsage()
  {
    assertTrue(run().contains("VerifyXML Usage"));
    // An unknown option also prints the usage.
    assertTrue(run("-x").contains("VerifyXML Usage"));
  }

  @Test
  void missingFileIsLookedUpOnTheClassPath()
  {
    // A name that is not a file is looked for on the class path.
    String out = run("no.such.Definition");
    assertTrue(out.contains("Could not locate file : no.such.Definition"), out);
    assertTrue(out.contains("XML File Not found in the CLASSPATH."), out);
  }
}
