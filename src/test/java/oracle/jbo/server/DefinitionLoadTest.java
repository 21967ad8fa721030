/*
 * Loads entity, view, configuration, view filter and association definitions by full name, and
 * checks how they refer to each other. A view attribute built on an entity takes whatever its own
 * XML leaves out from the entity attribute. Labels come from the definitions' resource bundle in
 * the locale asked for. One definition is parsed from an XML string instead of being looked up by
 * name.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Locale;

import oracle.jbo.NoDefException;
import oracle.jbo.common.DefLocaleContext;

import org.junit.jupiter.api.Test;

/**
 * Entity and view definitions read from the XML documents under
 * src/test/resources/oracle/jbo/server/defs.
 */
class DefinitionLoadTest {

  @Test
  void loadsViewDefinitionOverItsEntity() {
    ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView");
    EntityDefImpl dept = EntityDefImpl.findDefObject("oracle.jbo.server.defs.Dept");

    // A second lookup by the same name returns the same cached instance.
    assertSame(view, ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView"));
    assertEquals("DEPT", dept.getSource());
    assertEquals(1, dept.getPrimaryKeys().length);
    assertEquals("Deptno", dept.getPrimaryKeys()[0].getName());
    assertEquals(Integer.class, dept.getAttributeDefImpl("Deptno").getJavaType());
    // The Loc attribute carries a declared default value of "DALLAS"; the alternate key DeptUnique
    // is made of Dname.
    assertEquals("DALLAS", dept.getAttributeDefImpl("Loc").getDefaultValue());
    assertEquals("Dname", dept.getAltKeyAttrDefs("DeptUnique")[0].getName());

    ViewAttributeDefImpl dname = (ViewAttributeDefImpl) view.findAttributeDef("Dname");
    assertSame(dept, dname.getEntityDef());
    assertSame(dept.getAttributeDefImpl("Dname"), dname.getEntityAttributeDef());
    // An entity-based attribute is queried as the entity alias followed by its column.
    assertEquals("Dept.DNAME", dname.getColumnNameForQuery());
    // types and key flag the view XML leaves out come from the entity attribute
    AttributeDefImpl deptno = (AttributeDefImpl) view.findAttributeDef("Deptno");
    assertEquals(Integer.class, deptno.getJavaType());
    assertEquals(java.sql.Types.NUMERIC, deptno.getSQLType());
    // The view's primary key is the same object as its Deptno attribute definition.
    assertSame(deptno, view.getPrimaryKeys()[0]);
    ViewAttributeDefImpl loc = (ViewAttributeDefImpl) view.findAttributeDef("LocLower");
    assertEquals("LOWER(Dept.LOC)", loc.getColumnNameForQuery());
    // LocLower is a SQL expression on the entity's column and has no entity reference of its own.
    assertNull(loc.getEntityReference());
    assertEquals(ViewObjectImpl.BINDING_STYLE_ORACLE_NAME, view.getBindingStyle());
  }

  @Test
  void attributeHintsComeFromTheDefinitionsBundleInTheLocale() {
    EntityDefImpl dept = EntityDefImpl.findDefObject("oracle.jbo.server.defs.Dept");
    AttributeDefImpl dname = dept.getAttributeDefImpl("Dname");
    AttributeDefImpl loc = dept.getAttributeDefImpl("Loc");

    assertEquals("Department", dname.getUIHelper().getLabel(new DefLocaleContext(Locale.ENGLISH)));
    assertEquals("D\u00e9partement", dname.getUIHelper().getLabel(new DefLocaleContext(Locale.FRENCH)));
    assertEquals(20, dname.getDisplayWidth(null));
    // Loc has no label in the bundle, so its name is used as the label. Its width of 13 comes from
    // its definition.
    assertEquals("Loc", loc.getLabel(null));
    assertEquals(13, loc.getDisplayWidth(null));

    ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView");
    AttributeDefImpl viewDname = (AttributeDefImpl) view.findAttributeDef("Dname");
    // Row hints built over the view attribute return the entity's bundle values for the same
    // locale.
    RowAttrHintsImpl rowHints = new ViewRowAttrHintsImpl(viewDname, null);
    assertEquals("D\u00e9partement", rowHints.getLabel(new DefLocaleContext(Locale.FRENCH)));
    assertEquals(20, rowHints.getDisplayWidth(null));
  }

  @Test
  void schemaBasedHintWithAResourceIdComesFromTheBundle() throws Exception {
    // A schema-based LABEL with a ResId is looked up in DeptBundle, giving the same English label
    // as Dept.
    String xml = "<Entity xmlns='http://xmlns.oracle.com/bc4j' Name='Dept2' DBObjectType='table' DBObjectName='DEPT'>"
                 + "<Attribute Name='Dname' Type='java.lang.String' ColumnName='DNAME' SQLType='VARCHAR'><Properties>"
                 + "<SchemaBasedProperties><LABEL ResId='Dname_LABEL'/></SchemaBasedProperties></Properties></Attribute>"
                 + "<ResourceBundle><PropertiesBundle PropertiesFile='oracle.jbo.server.defs.DeptBundle'/></ResourceBundle></Entity>";
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    EntityDefImpl dept = (EntityDefImpl) oracle.jbo.mom.PersistableDefObject.createFromXML(
      1, mgr, "oracle.jbo.server.defs.Dept2", "oracle.jbo.server.defs.Dept2",
      new oracle.jbo.mom.xml.DefXMLParser(mgr, null, false).parseString(xml).getRootDefElement(), null);
    assertEquals("Department", dept.getAttributeDefImpl("Dname").getUIHelper().getLabel(new DefLocaleContext(Locale.ENGLISH)));
  }

  @Test
  void configurationTakesTheValuesOfTheOneItOverrides() {
    AppModuleConfigImpl shared = AppModuleConfigImpl.findDefObject("oracle.jbo.server.defs.DeptModuleShared");
    AppModuleConfigImpl local = AppModuleConfigImpl.findDefObject("oracle.jbo.server.defs.DeptModuleLocal");

    // Looking up jbo.project through the shared configuration reports local as its source, so
    // shared takes that value from local.
    assertEquals("pessimistic", shared.getMap().get("jbo.locking.mode"));
    assertEquals("oracle.jbo.server.defs.Defs", shared.getMap().get("jbo.project"));
    assertSame(local, shared.findPropertySource("jbo.project"));
    // An unknown configuration name gives null. An unknown view name instead throws, as the last
    // test shows.
    assertNull(AppModuleConfigImpl.findDefObject("oracle.jbo.server.defs.NoSuchConfig"));
  }

  @Test
  void viewFilterReadsItsRowFinderAndListMappingOverItsView() {
    ViewFilterDefImpl filter = ViewFilterDefImpl.findDefObject("oracle.jbo.server.defs.DeptFilter");
    ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView");

    assertSame(view, filter.getDef());
    RowFinder finder = filter.getRowFinder();
    assertEquals("ByName", finder.getName());
    assertSame(view, finder.getDef());
    assertEquals("DeptByName", finder.getVCUsageName());
    // The finder reads its criteria usage, a fetch limit of 1, and a parameter whose value
    // expression is the text "Dname".
    assertEquals(1, finder.getFetchLimit());
    BoundParameter param = finder.getRowFinderParameterList(false).get(0);
    assertEquals("NameVar", param.getName());
    assertEquals("Dname", param.getTransientExpressionDef().getScriptText());
    // The list mapping takes Deptno as its input key and shows Dname and Loc.
    assertArrayEquals(new String[] { "Deptno" }, filter.getLOVMapping().getInputKeyMappings());
    assertArrayEquals(new String[] { "Dname", "Loc" }, filter.getLOVMapping().getDisplayAttributes());
  }

  @Test
  void associationResolvesItsEndsToTheEntity() {
    EntityAssociation assoc = EntityAssociation.findDefObject("oracle.jbo.server.defs.DeptsAtLocAssoc");
    EntityDefImpl dept = EntityDefImpl.findDefObject("oracle.jbo.server.defs.Dept");

    // Both ends resolve to Dept. The destination end maps to the Loc attribute, and looking it up
    // by the name DeptsAtLoc returns the same end object.
    assertSame(dept, assoc.getSourceEnd().getOwner());
    assertSame(dept.getAttributeDefImpl("Loc"), assoc.getDestinationEnd().getAttributeDefImpls()[0]);
    assertEquals(-1, assoc.getDestinationEnd().getCardinality());
    assertSame(assoc.getDestinationEnd(), assoc.findEndByName("DeptsAtLoc"));
  }

  @Test
  void missingDefinitionRaisesNoDef() {
    // Both a missing definition and a missing attribute on a loaded one raise NoDefException.
    assertThrows(NoDefException.class, () -> ViewDefImpl.findDefObject("oracle.jbo.server.defs.NoSuchView"));
    ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView");
    assertThrows(NoDefException.class, () -> view.findAttributeDef("NoSuchAttr"));
  }
}
