/*
 * Rebuilds the DC_DEPT table, loads MetaTest.cpx into a new BindingContext and describes its
 * DeptAMDataControl as structure metadata. The module structure and a view object structure built
 * directly are compared with the one reached through the module's accessor. names flattens a
 * definition container into its names in iteration order.
 */
package oracle.adf.model.bc4j.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.bc4j.DeptDB;
import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.StructureDefinition;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.Test;

/**
 * The data control of an application module described as structure metadata: the module's
 * view object instances are accessors, a view object's attributes are attribute definitions.
 */
public class StructureDefinitionImplTest {
  /**
   * Collects names in iteration order, so the list comparisons check order as well as content.
   */
  private static List<String> names(DefinitionContainer c) {
    List<String> names = new ArrayList<String>();
    for (Iterator it = c.iterator(); it.hasNext(); ) {
      names.add(((NamedDefinition)it.next()).getName());
    }
    return names;
  }

  @Test
  void moduleAndViewObjectStructures() throws Exception {
    // The table is rebuilt before the cpx is loaded, so the data control finds DC_DEPT with its
    // three departments.
    DeptDB.reset();
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/adf/model/bc4j/meta/MetaTest.cpx", params);
    try {
      DataControlDefinitionImpl dcDef =
        new DataControlDefinitionImpl((DCJboDataControl)ctx.findDataControl("DeptAMDataControl"));

      StructureDefinition am = dcDef.getStructure();
      // The module's structure has only accessors: one for the Depts view object instance and no
      // attributes.
      assertEquals("DeptAM", am.getName());
      assertEquals(List.of("Depts"), names(am.getAccessorDefinitions()));
      assertTrue(am.getAttributeDefinitions().isEmpty());

      StructureDefinition depts =
        new StructureDefinitionImpl(dcDef, "Depts", null);
      assertEquals("oracle.adf.model.bc4j.dc.DeptView", depts.getFullName());
      assertEquals(List.of("Deptno", "Dname", "Loc"), names(depts.getAttributeDefinitions()));
      AttributeDefinition dname = (AttributeDefinition)depts.getAttributeDefinitions().find("Dname");
      assertEquals("java.lang.String", dname.getJavaTypeString());

      AccessorDefinition acc = (AccessorDefinition)am.getAccessorDefinitions().find("Depts");
      // The structure reached through the module's Depts accessor must list the same attributes,
      // in the same order, as the one built directly.
      assertEquals(names(depts.getAttributeDefinitions()),
                   names(acc.getStructure().getAttributeDefinitions()));
    } finally {
      // Released in finally, so the context's data controls are freed whether or not an assertion
      // failed.
      ctx.release();
    }
  }
}
