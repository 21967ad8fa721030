/*
 * Checks the upgrade of a customized DataBindings.cpx stored in a temporary MDS store. The test
 * writes a customization with page map and page definition usage inserts for "kept" and "gone",
 * and a page definition file only for the kept one. It opens an MDS instance and session on that
 * directory, installs an ADFContext that hands them out, runs the handler twice, and restores the
 * previous context. Finally it reads the customization file back from disk to see what remains.
 */
package oracle.adf.model.upgrade;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.adf.share.ADFContext;
import oracle.mds.config.MDSConfig;
import oracle.mds.core.MDSInstance;
import oracle.mds.core.MDSSession;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The upgrade of customized DataBindings.cpx documents: page map and page definition usage
 * entries whose page definition is gone from the store are removed.
 */
public class CpxUpgradeHandlerTest {
  /**
   * JUnit injects a fresh temporary directory here for each test and removes it afterwards; it
   * serves as the MDS store root.
   */
  @TempDir
  Path mStore;

  /**
   * The name starts with '/', which substring(1) drops, so the file resolves inside the root;
   * parent directories are created first.
   */
  private static void write(Path root, String name, String text) throws Exception {
    Path p = root.resolve(name.substring(1));
    Files.createDirectories(p.getParent());
    Files.write(p, text.getBytes(StandardCharsets.UTF_8));
  }

  @Test
  void removesEntriesOfMissingPageDefinitions() throws Exception {
    String cpx = "/oracle/app/mdssys/cust/site/site/DataBindings.cpx.xml";
    write(mStore, cpx,
          "<customization xmlns='http://xmlns.oracle.com/mds'>" +
          "<insert parent='pageMap'><page usageId='kept' path='/kept.jsf'/></insert>" +
          "<insert parent='pageDefinitionUsages'><page id='kept' path='view.KeptPageDef'/></insert>" +
          "<insert parent='pageMap'><page usageId='gone' path='/gone.jsf'/></insert>" +
          "<insert parent='pageDefinitionUsages'><page id='gone' path='view.GonePageDef'/></insert>" +
          "</customization>");
    // No file is written for view.GonePageDef, so only the "gone" entries refer to a page
    // definition missing from the store.
    write(mStore, "/oracle/app/view/KeptPageDef.xml", "<pageDefinition/>");

    // A name made unique with nanoTime keeps getOrCreateInstance from returning an instance
    // created under the same name earlier in this JVM.
    MDSInstance instance = MDSInstance.getOrCreateInstance("cpxUpgrade" + System.nanoTime(),
      new MDSConfig(mStore.toFile(), false, false, null));
    final MDSSession session = instance.createSession(null, null);
    ADFContext ctx = new ADFContext(null) {
      public Object getMDSSessionAsObject() {
        return session;
      }

      public Object getMDSInstanceAsObject() {
        return instance;
      }
    };
    // setCurrent returns the context it replaces, so the finally block can put it back even when
    // an assertion fails.
    ADFContext old = ADFContext.setCurrent(ctx);
    try {
      assertEquals(1, new CpxUpgradeHandler().upgradeMetadata(null));
      // nothing left to remove
      assertEquals(0, new CpxUpgradeHandler().upgradeMetadata(null));
    } finally {
      ADFContext.setCurrent(old);
    }
    String text = new String(Files.readAllBytes(new File(mStore.toFile(), cpx.substring(1)).toPath()),
                             StandardCharsets.UTF_8);
    assertTrue(text.contains("view.KeptPageDef"), text);
    // The absence of "gone" covers the usageId, the page id and the /gone.jsf path, so both the
    // page map and the usage inserts must be removed.
    assertFalse(text.contains("gone"), text);
  }
}
