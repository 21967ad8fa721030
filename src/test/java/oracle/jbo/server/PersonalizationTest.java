package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import oracle.jbo.AttributeDef;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A personalization of a view definition, read from the personalization
 * folder of the definition manager.
 */
class PersonalizationTest {

  @Test
  void personalizationAddsAttributesAfterTheDefinitions(@TempDir Path dir) throws Exception {
    Path doc = dir.resolve("persdef/oracle/jbo/server/defs/DeptView.xml");
    Files.createDirectories(doc.getParent());
    Files.write(doc, ("<PDefViewObject Name=\"DeptView\">"
                      + "<ViewAttribute Name=\"Dname\">"
                      + "<Properties><CustomProperties><Property Name=\"TOOLTIP\" Value=\"Name of the department\"/>"
                      + "</CustomProperties></Properties></ViewAttribute>"
                      + "<ViewAttribute Name=\"LocUpper\" Expression=\"UPPER(Dept.LOC)\" SQLType=\"VARCHAR\""
                      + " Type=\"java.lang.String\" AliasName=\"LOC_UPPER\"/>"
                      + "</PDefViewObject>").getBytes(StandardCharsets.UTF_8));
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    mgr.setBaseDir(dir.toString());
    try {
      ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView");
      PDefViewObject pdef = (PDefViewObject) view.getPersDef();

      assertSame(view, pdef.getStaticDef());
      assertEquals(1, pdef.getAttributeCount());
      RowDefPersonalized rows = new RowDefPersonalized(view);
      assertEquals(view.getAttributeCount() + 1, rows.getAttributeCount());
      AttributeDef added = rows.findAttributeDef("LocUpper");
      assertEquals(view.getAttributeCount(), added.getIndex());
      assertEquals("UPPER(Dept.LOC)", added.getColumnNameForQuery());
      assertEquals("Name of the department", pdef.lookupPersonalizedAttribute("Dname").getProperty("TOOLTIP"));
      assertNull(pdef.lookupPersonalizedAttribute("Deptno"));
    } finally {
      mgr.setBaseDir(oldBase);
    }
  }
}
