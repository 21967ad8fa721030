/*
 * Runs the merge of an Entity document in a child JVM, through main, and checks the one line it
 * prints. runJob starts java with this JVM's class path and this class, passing a temp folder, and
 * keeps all the output. main builds the init, main and sandbox stores, merges the sandbox into the
 * mainline, loads the merged definition and prints its class name, Color, TOOLTIP and Key name.
 * Each test cuts the line down to the part it checks.
 */
package oracle.jbo.mom.mdsmerge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.mom.PersistableDefObject;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.SessionOptions;
import oracle.mds.internal.merge.InternalMergeContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * An Entity document of the metadata store merged from a sandbox into the mainline by the
 * auto-merge plugin, in a JVM of its own (no definition manager made before the merge).
 */
class EntityAutoMergeTest
{
  private static final String DOC = "/merge/Dept.xml";

  /**
   * Output of the child JVM, set once in runJob and read by every test.
   */
  private static String sOut;

  /**
   * The tip, key attribute and extra properties vary; props go before SchemaBasedProperties inside
   * Properties.
   */
  private static String entity(String tip, String keyAttr, String props)
  {
    return "<Entity xmlns='http://xmlns.oracle.com/bc4j' Name='Dept' DBObjectType='table' DBObjectName='DEPT'>"
           + "<Attribute Name='Deptno' Type='java.lang.Integer' ColumnName='DEPTNO' SQLType='NUMERIC'/>"
           + "<Properties>" + props + "<SchemaBasedProperties><TOOLTIP Value='" + tip + "'/><Key><KeyAttr Name='" + keyAttr + "'/></Key>"
           + "</SchemaBasedProperties></Properties></Entity>";
  }

  private static MDSSession store(String dir, String name, String xml) throws Exception
  {
    MDSInstance inst = MDSInstance.getOrCreateInstance(dir + "/" + name,
                                                       new MDSConfig(new File(dir, name), false, false, null));
    MDSSession sess = inst.createSession(new SessionOptions(null, null, null), null);
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                         .parse(new InputSource(new StringReader(xml)));
    sess.createMetadataObject(DOC, doc);
    sess.flushChanges();
    return inst.createSession(new SessionOptions(null, null, null), null);
  }

  /** The job: merges the sandbox into the mainline and prints the merged definition's properties. */
  public static void main(String[] args) throws Exception
  {
    // Base: "base tip" and Deptno; main only adds Color=blue; the sandbox only changes the tip and
    // the key attribute to Dname.
    MDSSession init = store(args[0], "init", entity("base tip", "Deptno", ""));
    MDSSession main = store(args[0], "main", entity("base tip", "Deptno", "<Property Name='Color' Value='blue'/>"));
    MDSSession sandbox = store(args[0], "sandbox", entity("sandbox tip", "Dname", ""));
    MOReference ref = main.getMOReference(DOC);
    InternalMergeContext ctx =
      new InternalMergeContext(ref, init.getMetadataObject(DOC), main.getMutableMO(ref),
                               sandbox.getMetadataObject(DOC), init, main, sandbox);
    ((DefAutoMergePlugin)DefAutoMergePluginFactory.getSingleton().createDocumentAutoMergePlugin(null, null))
      .mergeDocument(ctx);

    MDSSession reader = main.getMDSInstance().createSession(new SessionOptions(null, null, null), null);
    MetadataObject merged = reader.getMetadataObject(DOC);
    // The merged document is loaded as a definition named "merge.Dept".
    PersistableDefObject def = MergeHelper.loadDefObject(merged, "merge.Dept", "merge.Dept");
    // For the stores above the expected line is "EntityDefImpl Color=blue TOOLTIP=sandbox tip
    // Key=Dname".
    System.out.println(def.getClass().getSimpleName() + " Color=" + def.getProperty("Color") + " TOOLTIP="
                       + def.getProperty("TOOLTIP") + " Key=" + ((Map)def.getProperty("Key")).get("Name"));
  }

  @BeforeAll
  static void runJob(@TempDir Path dir) throws Exception
  {
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    // The child takes this JVM's class path; redirectErrorStream puts its errors into sOut, which
    // every assertion shows on failure.
    Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                                   EntityAutoMergeTest.class.getName(), dir.toString())
      .redirectErrorStream(true).start();
    // The output is read to its end before waitFor, so the child does not block on a full pipe.
    sOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    p.waitFor();
  }

  /** The first definition manager knows the Entity definitions. */
  @Test
  void mergesAnEntityDocumentInAFreshJvm()
  {
    // Cutting from " TOOLTIP=" to the end leaves the class name and Color.
    assertEquals("EntityDefImpl Color=blue", sOut.trim().replaceAll(" TOOLTIP=.*", ""), sOut);
  }

  /** The sandbox's change of a schema based property survives the merge. */
  @Test
  void keepsTheSandboxChangeOfASchemaBasedProperty()
  {
    // Cutting from " Key=" leaves the tooltip, which must be the sandbox's.
    assertEquals("EntityDefImpl Color=blue TOOLTIP=sandbox tip", sOut.trim().replaceAll(" Key=.*", ""), sOut);
  }

  /** The sandbox's change of a property group is written back into the document. */
  @Test
  void keepsTheSandboxChangeOfAPropertyGroup()
  {
    // The Key group must hold the sandbox's key attribute name.
    assertTrue(sOut.trim().endsWith(" Key=Dname"), sOut);
  }
}
