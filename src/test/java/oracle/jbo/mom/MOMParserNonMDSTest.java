/*
 * Writes an entity definition with the same name into two sibling folders, each with a different
 * label, and points the definition manager's base directory at one of them. Parsing through the
 * other folder must return that folder's label, which shows that the folder argument of
 * readAndParseDTRTDef decides where the definition is read from.
 */
package oracle.jbo.mom;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MOMParserNonMDSTest
{
  private static void write(Path dir, String label) throws Exception
  {
    // The dotted name p.Emp used below is expected under this relative path inside whichever
    // folder is read.
    Path doc = dir.resolve("p/Emp.xml");
    Files.createDirectories(doc.getParent());
    Files.write(doc, ("<Entity Name=\"Emp\" Label=\"" + label + "\"/>").getBytes(StandardCharsets.UTF_8));
  }

  /** Job: a definition is read from the base folder the caller names. */
  @Test
  void readsTheDefinitionOfTheGivenBaseFolder(@TempDir Path dir) throws Exception
  {
    write(dir.resolve("base"), "Base");
    write(dir.resolve("other"), "Other");
    DefinitionManager mgr = new DefinitionManager();
    // The base directory names the folder that is not passed to the parser, so reading "Base"
    // would show that the manager's setting won over the argument.
    mgr.setBaseDir(dir.resolve("base").toString());
    MOMParserNonMDS parser = new MOMParserNonMDS(mgr);
    assertEquals("Other", parser.readAndParseDTRTDef(dir.resolve("other").toString(), "p.Emp", false)
                                .getRootDefElement().readString("Label"));
  }
}
