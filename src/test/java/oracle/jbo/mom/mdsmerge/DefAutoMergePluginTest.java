/*
 * Tests DefAutoMergePlugin on three file-based metadata stores, init as the common base, main as
 * the mainline and sandbox as the changed copy, each holding the same document path. store creates
 * a store, writes the document into it, flushes and returns a new session on it. After the merge,
 * a new session on the mainline reads the stored result. The first test changes the label only in
 * main and the size plus a new item only in the sandbox, and expects both changes; the second
 * changes a custom property only in the sandbox.
 */
package oracle.jbo.mom.mdsmerge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.StringReader;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.SampleDef;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataObject;
import oracle.mds.core.SessionOptions;
import oracle.mds.internal.merge.InternalMergeContext;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

class DefAutoMergePluginTest
{
  private static final String DOC = "/test/Sample.xml";

  private static MDSSession store(Path dir, String name, String xml) throws Exception
  {
    // The instance name joins the folder and the store name, so the three stores under one temp
    // folder are distinct.
    MDSInstance inst = MDSInstance.getOrCreateInstance(dir + "/" + name,
                                                       new MDSConfig(dir.resolve(name).toFile(), false, false, null));
    MDSSession sess = inst.createSession(new SessionOptions(null, null, null), null);
    Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                                         .parse(new InputSource(new StringReader(xml)));
    sess.createMetadataObject(DOC, doc);
    // flushChanges stores the document, and the returned session is a new one that reads it from
    // the store.
    sess.flushChanges();
    return inst.createSession(new SessionOptions(null, null, null), null);
  }

  private static String sample(String label, String size, String items)
  {
    return "<SampleDef xmlns='http://xmlns.oracle.com/bc4j' Name='Sample' Label='" + label +
           "' Size='" + size + "'>" + items + "</SampleDef>";
  }

  /** Job: a sandbox document is merged into the mainline by the auto-merge plugin. */
  @Test
  void mergesTheSandboxChangesIntoTheMainline(@TempDir Path dir) throws Exception
  {
    // Registers SampleDef for its tag on the first definition manager, so SampleDef elements load
    // as SampleDef.
    DefinitionManager.getFirstDefMgr().registerDefClass(SampleDef.TAG, SampleDef.class);
    String a = "<Item Name='A' Value='1'/>";
    MDSSession init = store(dir, "init", sample("base", "1", a));
    MDSSession main = store(dir, "main", sample("mainline", "1", a));
    MDSSession sandbox = store(dir, "sandbox", sample("base", "5", a + "<Item Name='B' Value='2'/>"));

    MOReference ref = main.getMOReference(DOC);
    // The mutable copy of the mainline object is the merge target.
    MetadataObject targetMO = main.getMutableMO(ref);
    // Arguments in order: reference, base object, target, sandbox object, then the init, main and
    // sandbox sessions.
    InternalMergeContext ctx =
      new InternalMergeContext(ref, init.getMetadataObject(DOC), targetMO,
                               sandbox.getMetadataObject(DOC), init, main, sandbox);

    DefAutoMergePlugin plugin = (DefAutoMergePlugin)DefAutoMergePluginFactory.getSingleton()
                                                      .createDocumentAutoMergePlugin(null, null);
    plugin.mergeDocument(ctx);

    // A new session reads what the merge saved rather than the mutable copy.
    MDSSession reader = main.getMDSInstance().createSession(new SessionOptions(null, null, null), null);
    Element root = reader.getMetadataObject(DOC).getDocument().getDocumentElement();
    // Label changed only in main stays "mainline"; Size changed only in the sandbox becomes "5";
    // item B follows A.
    assertEquals("mainline", root.getAttribute("Label"));
    assertEquals("5", root.getAttribute("Size"));
    NodeList items = root.getElementsByTagNameNS("*", "Item");
    assertEquals(2, items.getLength());
    assertEquals("B", ((Element)items.item(1)).getAttribute("Name"));
    // After the merge the definition manager no longer reports a merge context session.
    assertFalse(DefinitionManager.getFirstDefMgr().isMergeContextMDSSession());
  }

  /** The sandbox's change of a custom property replaces the old value in CustomProperties. */
  @Test
  void mergesTheSandboxChangeOfACustomProperty(@TempDir Path dir) throws Exception
  {
    DefinitionManager.getFirstDefMgr().registerDefClass(SampleDef.TAG, SampleDef.class);
    String props = "<Properties><CustomProperties><Property Name='Hint' Value='%s'/></CustomProperties></Properties>";
    MDSSession init = store(dir, "init", sample("base", "1", String.format(props, "old")));
    MDSSession main = store(dir, "main", sample("mainline", "1", String.format(props, "old")));
    MDSSession sandbox = store(dir, "sandbox", sample("base", "1", String.format(props, "new")));
    MOReference ref = main.getMOReference(DOC);
    ((DefAutoMergePlugin)DefAutoMergePluginFactory.getSingleton().createDocumentAutoMergePlugin(null, null))
      .mergeDocument(new InternalMergeContext(ref, init.getMetadataObject(DOC), main.getMutableMO(ref),
                                              sandbox.getMetadataObject(DOC), init, main, sandbox));

    MDSSession reader = main.getMDSInstance().createSession(new SessionOptions(null, null, null), null);
    // The merged document is loaded as a definition and the Hint property is read from it.
    assertEquals("new", MergeHelper.loadDefObject(reader.getMetadataObject(DOC), "test.Sample", "test.Sample")
                                   .getProperty("Hint"));
  }
}
