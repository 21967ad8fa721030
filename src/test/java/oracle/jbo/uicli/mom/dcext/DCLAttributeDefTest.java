/*
 * Writes personalization files for an Emp entity and an EmpView view into a temporary base
 * directory, points the singleton MetaObjectManager at it, and configures a DCLAttributeDef on the
 * DeptLookup field. The test checks the list of values, view accessor, association and view link
 * file that configure produced, then saves both definitions. It purges the cache and rereads the
 * entity with a DCExtDefObjectListener registered. The base directory, cache, listener and event
 * switch are global, so finally blocks restore each one.
 */
package oracle.jbo.uicli.mom.dcext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAttributeDefImpl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A custom dynamic-choice-list field added by personalization: configuring it makes the
 * association and view link to the lookup view, and gives the personalizations the accessors
 * and a list of values over the lookup view, which saving writes; read back, the definition
 * listener rebuilds the field from the saved entity.
 */
public class DCLAttributeDefTest {
  /**
   * Package prefix for the full names of the definitions written and looked up.
   */
  private static final String PKG = "oracle.jbo.uicli.mom.dcext";

  @Test
  void lookupFieldGetsAssociationViewLinkAndListOfValues(@TempDir Path dir) throws Exception {
    DCExtHelperImpl helper = new DCExtHelperImpl();
    // The accessor name is fixed before the files are written, so the __LookupAccessor__ property
    // and the later accessor lookups use the same name.
    String accessor = helper.generateAccessorName(null, "DeptLookup");
    // Personalization files sit under persdef plus the package path, while the view link that
    // configure creates appears under the package path of the base directory itself.
    Path pdefs = dir.resolve("persdef/oracle/jbo/uicli/mom/dcext");
    Files.createDirectories(pdefs);
    // the field as the field editor leaves it: its type, view object, lookup view and accessor
    Files.write(pdefs.resolve("Emp.xml"),
                ("<PDefEntityObject Name=\"Emp\"><Attribute Name=\"DeptLookup\" ColumnName=\"DEPTNO\""
                 + " SQLType=\"NUMERIC\" Type=\"java.lang.Integer\" ColumnType=\"NUMBER\"><Properties>"
                 + prop("AttributeType", "Lookup") + prop("ExprValueSupplier", PKG + ".EmpView")
                 + prop("LookupType", PKG + ".DeptView") + prop("__LookupAccessor__", accessor)
                 + "</Properties></Attribute></PDefEntityObject>").getBytes(StandardCharsets.UTF_8));
    Files.write(pdefs.resolve("EmpView.xml"),
                ("<PDefViewObject Name=\"EmpView\"><ViewAttribute Name=\"DeptLookup\" EntityAttrName=\"DeptLookup\""
                 + " EntityUsage=\"Emp\" AliasName=\"DEPT_LOOKUP\"/></PDefViewObject>").getBytes(StandardCharsets.UTF_8));
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    // The base directory is set before any findDefObject, so the definitions are read from the
    // temporary files.
    mgr.setBaseDir(dir.toString());
    try {
      PDefEntityObject pEO = PDefEntityObject.findDefObject(PKG + ".Emp");
      PDefViewObject pVO = PDefViewObject.findDefObject(PKG + ".EmpView");
      ViewAttributeDefImpl voAttr = (ViewAttributeDefImpl)pVO.findAttributeDef("DeptLookup");
      AttributeDefImpl eoAttr = (AttributeDefImpl)pEO.findAttributeDef("DeptLookup");
      // The field on EmpView uses DeptView as the lookup view and Dname as the display attribute.
      // configure names the list of values LOV_For_ plus the field name and stores Dname as the
      // entity attribute's ListDisplayAttribute.
      DCLAttributeDef dcl = new DCLAttributeDef(PKG + ".EmpView", "DeptLookup", PKG + ".DeptView", "Dname", null, null);
      DCExtContextImpl ctx = new DCExtContextImpl(voAttr, eoAttr, PKG, PKG);
      dcl.configure(ctx);
      assertEquals("LOV_For_DeptLookup", voAttr.getLOVName());
      String viewAccessor = pVO.lookupListBindingDef("LOV_For_DeptLookup").getListVOName();
      assertEquals(PKG + ".DeptView", pVO.lookupViewAccessorDef(viewAccessor).getViewDefFullName());
      assertEquals("Dname", eoAttr.getProperty("ListDisplayAttribute"));

      // The association is named field_lookupViewToView, here DeptLookup_DeptViewToEmpView, and
      // the entity's accessor attribute points to it.
      assertEquals(PKG + ".DeptLookup_DeptViewToEmpView",
                   ((AssociationDefImpl)pEO.findAttributeDef(accessor)).getEntityAssociationName());
      assertTrue(Files.exists(dir.resolve("oracle/jbo/uicli/mom/dcext/DeptLookup_DeptViewToEmpView_Link.xml")));

      helper.saveDefs(ctx, new Object[] { pEO, pVO });
      String savedVO = new String(Files.readAllBytes(pdefs.resolve("EmpView.xml")), StandardCharsets.UTF_8);
      assertTrue(savedVO.contains("LOVName=\"LOV_For_DeptLookup\"") && savedVO.contains("Name=\"" + accessor + "\""),
                 savedVO);

      // read back, the lookup field is rebuilt from the saved entity by the definition listener
      mgr.purgeCache();
      DCExtDefObjectListener listener = new DCExtDefObjectListener(helper);
      mgr.addDefObjectListener(listener);
      DefinitionManager.setDefObjEventEnabled(true);
      try {
        List<PersistableDefObject> hlDefs = PDefEntityObject.findDefObject(PKG + ".Emp").getHLDefs();
        assertEquals(1, hlDefs.size());
        DCLAttributeDef rebuilt = (DCLAttributeDef)hlDefs.get(0);
        assertEquals(PKG + ".DeptView", rebuilt.getLookupVOFullName());
        assertEquals("Dname", rebuilt.getListDisplayAttrName());
        assertFalse(rebuilt.isNeedConfigure());
      } finally {
        DefinitionManager.setDefObjEventEnabled(false);
        mgr.removeDefObjectListener(listener);
      }
    } finally {
      // Restoring the old base directory and purging again keeps definitions loaded from the
      // temporary directory out of later tests.
      mgr.setBaseDir(oldBase);
      mgr.purgeCache();
    }
  }

  /**
   * Builds one Property element for the entity's Properties block, with values inserted without
   * XML escaping.
   */
  private static String prop(String name, String value) {
    return "<Property Name=\"" + name + "\" Value=\"" + value + "\"/>";
  }
}
