/*
 * Tests how personalization documents change view and application module definitions. Several
 * tests point the singleton MetaObjectManager's base directory at a JUnit temporary folder, write
 * a document under persdef plus the definition's package path, and put the old base directory back
 * in a finally block, because every later lookup goes through that shared manager. Other tests
 * build a PDefViewObject in memory, save it and load it back through saveAndReadBack or readPers,
 * then compare the result. Two tests run against a named in-memory H2 database in Oracle mode,
 * which stays open until its tables are dropped.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
    // The path mirrors the definition's full name: oracle.jbo.server.defs.DeptView is looked up as
    // persdef/oracle/jbo/server/defs/DeptView.xml under the base directory.
    Path doc = dir.resolve("persdef/oracle/jbo/server/defs/DeptView.xml");
    Files.createDirectories(doc.getParent());
    // The document gives the existing attribute Dname a TOOLTIP custom property and adds a new
    // attribute LocUpper, calculated from an expression.
    Files.write(doc, ("<PDefViewObject Name=\"DeptView\">"
                      + "<ViewAttribute Name=\"Dname\">"
                      + "<Properties><CustomProperties><Property Name=\"TOOLTIP\" Value=\"Name of the department\"/>"
                      + "</CustomProperties></Properties></ViewAttribute>"
                      + "<ViewAttribute Name=\"LocUpper\" Expression=\"UPPER(Dept.LOC)\" SQLType=\"VARCHAR\""
                      + " Type=\"java.lang.String\" AliasName=\"LOC_UPPER\"/>"
                      + "</PDefViewObject>").getBytes(StandardCharsets.UTF_8));
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    // The setting is shared by every caller of the singleton, so the old value is kept in oldBase
    // and restored in the finally block.
    mgr.setBaseDir(dir.toString());
    try {
      // The personalization is found through the base directory set above, and getPersDef exposes
      // it on the static definition.
      ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView");
      PDefViewObject pdef = (PDefViewObject) view.getPersDef();

      assertSame(view, pdef.getStaticDef());
      // Only LocUpper counts; Dname is a personalization of an attribute the view already has, so
      // the count is 1 and not 2.
      assertEquals(1, pdef.getAttributeCount());
      RowDefPersonalized rows = new RowDefPersonalized(view);
      // Added attributes follow the static ones. If the view has n attributes, the personalized
      // row definition has n + 1.
      assertEquals(view.getAttributeCount() + 1, rows.getAttributeCount());
      AttributeDef added = rows.findAttributeDef("LocUpper");
      // The added attribute takes the first free index, n, so the indexes of the static attributes
      // do not move.
      assertEquals(view.getAttributeCount(), added.getIndex());
      // For an expression attribute, the expression itself is the column used in the query.
      assertEquals("UPPER(Dept.LOC)", added.getColumnNameForQuery());
      assertEquals("Name of the department", pdef.lookupPersonalizedAttribute("Dname").getProperty("TOOLTIP"));
      // Deptno is not named in the document, so no personalized attribute exists for it.
      assertNull(pdef.lookupPersonalizedAttribute("Deptno"));
    } finally {
      mgr.setBaseDir(oldBase);
    }
  }

  @Test
  void aSavedPersonalizationReadsBackItsAttributes(@TempDir Path dir) throws Exception {
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    mgr.setBaseDir(dir.toString());
    try {
      ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView");
      // An empty personalization of the static view, built in memory and not read from a file.
      PDefViewObject pdef = new PDefViewObject(view);
      // Personalizes an attribute the view already has; this stays out of the attribute count
      // asserted below.
      pdef.personalizeAttribute("Dname").setDefaultValue("SALES");
      pdef.addViewAttribute("LocUpper", "UPPER(Dept.LOC)", String.class);
      pdef.addViewLinkAccessor("Staff", "oracle.jbo.server.defs.DeptStaffLink", oracle.jbo.RowIterator.class);
      PDefViewObject back = saveAndReadBack(pdef, view);
      // Only the two attributes added above are counted, and they come back in the order they were
      // added: LocUpper at 0 and the Staff accessor at 1.
      assertEquals(2, back.getAttributeCount());
      assertEquals("UPPER(Dept.LOC)", ((ViewAttributeDefImpl) back.getAttributeDefs().get(0)).getExpression());
      assertEquals("oracle.jbo.server.defs.DeptStaffLink",
                   ((ViewAttributeDefImpl) back.getAttributeDefs().get(1)).getViewLinkName());
      assertEquals("SALES", back.lookupPersonalizedAttribute("Dname").getDefaultValue());
    } finally {
      mgr.setBaseDir(oldBase);
    }
  }

  @Test
  void criteriaAppliedThroughTheManagerAreSavedAndReadBack(@TempDir Path dir) throws Exception {
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    mgr.setBaseDir(dir.toString());
    try {
      ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptView");
      PDefViewObject pdef = new PDefViewObject(view);
      oracle.jbo.ViewCriteria vc = pdef.createViewCriteria();
      vc.setName("Sales");
      oracle.jbo.ViewCriteriaRow vcr = vc.createViewCriteriaRow();
      vcr.setAttribute("Dname", "SALES");
      vc.addRow(vcr);
      // putViewCriteria stores the criteria under its name, and applyViewCriteria also records it
      // as applied; both must come back after the save.
      pdef.getViewCriteriaManager().putViewCriteria("Sales", vc);
      pdef.getViewCriteriaManager().applyViewCriteria(vc);
      PDefViewObject back = saveAndReadBack(pdef, view);
      oracle.jbo.ViewCriteria read = back.getViewCriteriaManager().getViewCriteria("Sales");
      assertEquals(1, read.size());
      assertEquals("SALES", ((oracle.jbo.ViewCriteriaRow) read.get(0)).getAttribute("Dname"));
      // getApplyViewCriteriaNames returns an array, so it is wrapped in a List to compare contents
      // rather than identity.
      assertEquals(java.util.List.of("Sales"), java.util.List.of(back.getApplyViewCriteriaNames()));
    } finally {
      mgr.setBaseDir(oldBase);
    }
  }

  /**
   * Saves a personalization to the manager's folder and reads the saved
   * document into a new personalization of the view.
   */
  private static PDefViewObject saveAndReadBack(PDefViewObject pdef, ViewDefImpl view) throws Exception {
    // writeXMLContents has to come first so that saveXMLContents has content to write; the written
    // file's name is then read from getSavedDocNames.
    pdef.writeXMLContents();
    pdef.saveXMLContents();
    oracle.jbo.mom.xml.DefXMLParser parser = new oracle.jbo.mom.xml.DefXMLParser(MetaObjectManager.getSingleton(), null, false);
    try (java.io.InputStream in = Files.newInputStream(Path.of(pdef.getSavedDocNames().get(0)))) {
      parser.parse(in);
    }
    PDefViewObject back = new PDefViewObject(view);
    // The loaded personalization is built on the same static view, so its added attributes follow
    // that view's attributes.
    back.loadXMLContents(parser.getDefDocument().getRootDefElement(), pdef.getFullName());
    return back;
  }

  /**
   * Builds a personalization of DeptView from an XML string without touching disk: Dname gets the
   * TOOLTIP value tip, and more is added inside the root element.
   */
  private static PDefViewObject readPers(String tip, String more) throws Exception {
    oracle.jbo.mom.xml.DefXMLParser parser = new oracle.jbo.mom.xml.DefXMLParser(MetaObjectManager.getSingleton(), null, false);
    return (PDefViewObject) oracle.jbo.mom.PersistableDefObject.createFromXML(
      2, MetaObjectManager.getSingleton(), "oracle.jbo.server.defs.DeptView", "oracle.jbo.server.defs.DeptView",
      parser.parseString("<PDefViewObject Name=\"DeptView\"><ViewAttribute Name=\"Dname\"><Properties><CustomProperties>"
                         + "<Property Name=\"TOOLTIP\" Value=\"" + tip + "\"/></CustomProperties></Properties></ViewAttribute>"
                         + more + "</PDefViewObject>").getRootDefElement(), null);
  }

  @Test
  void mergeOfPersonalizationsTakesTheAttributesPersonalizedAndAddedOnTheOtherSide() throws Exception {
    PDefViewObject target = readPers("old", "");
    // The target and the third argument both hold the tooltip old with no added attributes, while
    // the second holds new plus LocUpper. The merge must return true and bring both changes from
    // the second into the target.
    assertTrue(oracle.jbo.mom.PersistableDefObject.mergeChanges(target, readPers("new",
      "<ViewAttribute Name=\"LocUpper\" Expression=\"UPPER(Dept.LOC)\" SQLType=\"VARCHAR\" Type=\"java.lang.String\"/>"),
      readPers("old", ""), null, null, null));
    assertEquals("new", target.lookupPersonalizedAttribute("Dname").getProperty("TOOLTIP"));
    assertEquals("UPPER(Dept.LOC)", ((ViewAttributeDefImpl) target.findAttributeDef("LocUpper")).getExpression());
  }

  @Test
  void criteriaPutThroughThePersonalizationApplyToTheViewObject() throws Exception {
    // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so the
    // module's own connection to the same URL sees the table.
    String url = "jdbc:h2:mem:pdefvc;MODE=Oracle;DB_CLOSE_DELAY=-1";
    try (java.sql.Connection conn = java.sql.DriverManager.getConnection(url)) {
      conn.createStatement().execute("CREATE TABLE RT_EMP(EMPNO NUMBER(4) PRIMARY KEY, ENAME VARCHAR2(10) NOT NULL,"
                                     + " SAL NUMBER(7,2))");
      // Of the two rows, only WARD matches the criteria built below, so the expected count is 1.
      conn.createStatement().execute("INSERT INTO RT_EMP VALUES (7369, 'SMITH', 800), (7521, 'WARD', 1250)");
      ApplicationModuleImpl am = ApplicationModuleImpl.createRootApplicationModule(
        ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.rt.RtAM"), null);
      try {
        am.getDBTransaction().connect(url, null, null);
        ViewObjectImpl vo = (ViewObjectImpl) am.findViewObject("Emps");
        PDefViewObject pdef = new PDefViewObject(vo.getViewDef());
        oracle.jbo.ViewCriteria vc = vo.createViewCriteria();
        vc.setName("Ward");
        oracle.jbo.ViewCriteriaRow vcr = vc.createViewCriteriaRow();
        vcr.setAttribute("Ename", "WARD");
        vc.addRow(vcr);
        pdef.getViewCriteriaManager().putViewCriteria("Ward", vc);
        // Marks Ward as a criteria to apply. The personalization only stores it; it reaches the
        // view object through applyPersonalization.
        pdef.setApplyViewCriteriaName("Ward", false);

        // Copies the stored criteria onto the running view object, so the next query is filtered
        // by Ename = WARD.
        pdef.applyPersonalization(vo, true);
        vo.executeQuery();
        assertEquals(1, vo.getRowCount());
        assertEquals("WARD", vo.first().getAttribute("Ename"));
      } finally {
        am.remove();
        // The table is dropped because the named in-memory database outlives this test.
        conn.createStatement().execute("DROP TABLE RT_EMP");
      }
    }
  }

  @Test
  void secondaryViewTakesTheCustomAttributesOfItsPrimaryView(@TempDir Path dir) throws Exception {
    Path doc = dir.resolve("persdef/oracle/jbo/server/defs/DeptPrimaryView.xml");
    Files.createDirectories(doc.getParent());
    String custom = "<Properties><CustomProperties><Property Name=\"ExtnCustom\" Value=\"Y\"/>"
                    + "</CustomProperties></Properties>";
    // Dname and LocUpper carry the custom property ExtnCustom=Y, and LocLower does not; only the
    // first two are expected in the secondary view.
    Files.write(doc, ("<PDefViewObject Name=\"DeptPrimaryView\">"
                      + "<ViewAttribute Name=\"Dname\" EntityAttrName=\"Dname\" EntityUsage=\"Dept\" AliasName=\"DNAME\">"
                      + custom + "</ViewAttribute>"
                      + "<ViewAttribute Name=\"LocUpper\" Expression=\"UPPER(Dept.LOC)\" SQLType=\"VARCHAR\""
                      + " Type=\"java.lang.String\" AliasName=\"LOC_UPPER\">" + custom + "</ViewAttribute>"
                      + "<ViewAttribute Name=\"LocLower\" Expression=\"LOWER(Dept.LOC)\" SQLType=\"VARCHAR\""
                      + " Type=\"java.lang.String\" AliasName=\"LOC_LOWER\"/>"
                      + "</PDefViewObject>").getBytes(StandardCharsets.UTF_8));
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    mgr.setBaseDir(dir.toString());
    // The module is created before the try block so that the finally block can always remove it.
    ApplicationModuleImpl am =
      ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.SecondaryAM"), null);
    try {
      ViewDefImpl secondary = ViewDefImpl.findDefObject("oracle.jbo.server.defs.DeptSecondaryView");
      // this definition names no primary view of its entity usage (PrimaryViewObject)
      secondary.getEntityReference("Dept").setPrimaryViewDefName("oracle.jbo.server.defs.DeptPrimaryView");

      // The count before the view object is made, so that the attributes it brings in can be
      // counted.
      int before = secondary.getAttributeCount();
      // the view object made pulls the customizations of the primary view
      ViewObjectImpl vo = (ViewObjectImpl) am.createViewObject("Depts", secondary);
      // only the attributes flagged custom come over; a clashing name takes the entity usage's prefix
      ViewAttributeDefImpl dname = (ViewAttributeDefImpl) vo.lookupAttributeDef("Dept_Dname");
      // Both the name and the alias of the pulled Dname are changed, so the copy does not clash
      // with the secondary view's own Dname.
      assertEquals("A$1$DNAME", dname.getAliasName());
      assertNull(vo.lookupAttributeDef("LocLower"));
      // Dname and LocUpper are pulled in and LocLower is not, so the count grows by exactly 2.
      assertEquals(before + 2, vo.getAttributeCount());
    } finally {
      am.remove();
      mgr.setBaseDir(oldBase);
    }
  }

  @Test
  void moduleMadeFromItsDefinitionTakesTheUsagesAndSettingsOfItsPersonalization(@TempDir Path dir) throws Exception {
    Path doc = dir.resolve("persdef/oracle/jbo/server/defs/PersModule.xml");
    Files.createDirectories(doc.getParent());
    // The module document adds the view usage Details and the custom property Owner to the
    // PersModule definition.
    Files.write(doc, ("<PDefApplicationModule Name=\"PersModule\">"
                      + "<ViewUsage Name=\"Details\" ViewObjectName=\"oracle.jbo.server.defs.DeptTrigView\"/>"
                      + "<Properties><CustomProperties><Property Name=\"Owner\" Value=\"sales\"/>"
                      + "</CustomProperties></Properties></PDefApplicationModule>").getBytes(StandardCharsets.UTF_8));
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    mgr.setBaseDir(dir.toString());
    // Starts as null so that, if creation fails, the finally block skips remove and still restores
    // the base directory.
    ApplicationModuleImpl am = null;
    try {
      am = ApplicationModuleImpl.createRootApplicationModule(
        ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.defs.PersModule"), null);
      assertEquals("oracle.jbo.server.defs.DeptTrigView",
                   ((ViewObjectImpl) am.findViewObject("Details")).getViewDef().getFullName());
      // Depts still comes from the static definition, so the personalization adds usages alongside
      // it instead of replacing them.
      assertEquals("oracle.jbo.server.defs.DeptView", ((ViewObjectImpl) am.findViewObject("Depts")).getViewDef().getFullName());
      assertEquals("sales", am.getProperty("Owner"));
    } finally {
      if (am != null) {
        am.remove();
      }
      mgr.setBaseDir(oldBase);
    }
  }
}
