/*
 * Checks that definitions read from XML under oracle.jbo.server.runtimedefs and
 * oracle.jbo.server.defs reach the objects of a running module. These cover lists of values,
 * method and expression validators, row expressions, usage personalizations, persdef documents,
 * global functions, control hints, and merges of definitions. setUp creates three H2 tables with
 * seed rows and then a ShopAM module from configuration ShopAMLocal; tearDown releases the module
 * and drops the tables, so every test starts from the same rows. Tests that read persdef documents
 * point the shared MetaObjectManager base directory at a temporary folder and restore it in
 * finally. The merge tests read one definition three times, as target, side to merge and starting
 * state, and check that mergeChanges keeps the target's own change and takes the other side's.
 */
package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import oracle.jbo.ApplicationModule;
import oracle.jbo.Row;
import oracle.jbo.RowSet;
import oracle.jbo.ValidationException;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.ListBindingDef;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the definitions of oracle.jbo.server.runtimedefs hold reaches the objects of
 * a module made from its configuration.
 */
class DefinitionsAtRunTimeTest {
  static final String URL = H2NamingContext.url("runtimedefs");

  /** The row class of the Item entity: the methods its validators name. */
  public static class ItemImpl extends EntityImpl {
    /**
     * Null passes; any other value must be above zero, so -1 fails while 5 and 7 pass.
     */
    public boolean validateQty(Integer qty) {
      return qty == null || qty.intValue() > 0;
    }

    /**
     * Only the name BAD fails.
     */
    public boolean validateItem() {
      return !"BAD".equals(getAttribute("Name"));
    }
  }

  /** The data source of CountryView: one row, whose Label hint names the language and the row's Code. */
  public static class Countries implements oracle.jbo.datasource.ViewDataSource, oracle.jbo.datasource.CtrlHintsSupport {
    public void setViewInfo(ViewDefImpl viewDef, ViewObjectImpl vo) {
    }

    public java.util.List retrieveData(oracle.jbo.datasource.FindCriteria criteria) {
      // The same single row, PE and Peru, for any criteria.
      return java.util.List.of(new oracle.jbo.NameValuePairs(new String[] { "Code", "Label" }, new Object[] { "PE", "Peru" }));
    }

    public long estimateCount(oracle.jbo.datasource.FindCriteria criteria) {
      return 1;
    }

    public java.util.List<String> getContextKey() {
      return java.util.List.of("Code");
    }

    /**
     * The row-level label is the language, a colon and the row's Code, giving "fr:PE" for French.
     */
    public java.util.List<oracle.jbo.common.types.AttrCtrlHints> getControlHints(Row row, String lang) {
      return RowAttrHintsImplTest.HintSource.labelHint(lang + ":" + row.getAttribute("Code"));
    }

    /**
     * Without a row, the label is the language alone.
     */
    public java.util.List<oracle.jbo.common.types.AttrCtrlHints> getControlHints(String lang) {
      return RowAttrHintsImplTest.HintSource.labelHint(lang);
    }
  }

  private Connection mConn;
  private ApplicationModule mAM;

  @BeforeEach
  void setUp() throws Exception {
    // The connection stays open for the whole test, because tearDown drops the tables through it.
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    // RTD_CODE's two rows are what the list of values returns; Item 1 is named One, with quantity
    // 5 and code A.
    s.execute("CREATE TABLE RTD_CODE(CODE VARCHAR2(5) PRIMARY KEY, LABEL VARCHAR2(20))");
    s.execute("INSERT INTO RTD_CODE VALUES ('A', 'Apple'), ('B', 'Banana')");
    s.execute("CREATE TABLE RTD_ITEM(ID NUMBER(6) PRIMARY KEY, NAME VARCHAR2(20), QTY NUMBER(6), CODE VARCHAR2(5))");
    s.execute("INSERT INTO RTD_ITEM VALUES (1, 'One', 5, 'A')");
    s.execute("CREATE TABLE RTD_LINE(ID NUMBER(6) PRIMARY KEY, QTY NUMBER(6), PRICE NUMBER(6), COST NUMBER(6))");
    // The only line has quantity 2, price 10 and cost 8.
    s.execute("INSERT INTO RTD_LINE VALUES (1, 2, 10, 8)");
    // The module is made only after the tables and rows exist.
    mAM = Configuration.createRootApplicationModule("oracle.jbo.server.runtimedefs.ShopAM", "ShopAMLocal");
  }

  @AfterEach
  void tearDown() throws Exception {
    // If creating the module threw, mAM stays null, and the tables are still dropped.
    if (mAM != null) {
      Configuration.releaseRootApplicationModule(mAM, true);
    }
    mConn.createStatement().execute("DROP TABLE RTD_ITEM");
    mConn.createStatement().execute("DROP TABLE RTD_CODE");
    mConn.createStatement().execute("DROP TABLE RTD_LINE");
    mConn.close();
  }

  private ViewRowImpl firstItem() {
    ViewObject vo = mAM.findViewObject("Items");
    vo.executeQuery();
    return (ViewRowImpl) vo.first();
  }

  @Test
  void listOfValuesOfTheViewXmlServesTheRow() {
    ViewRowImpl row = firstItem();
    // The null-value flag read from the view XML is NULL_VALUE_START.
    assertEquals(oracle.jbo.common.ListBindingDef.NULL_VALUE_START,
                 row.getViewObject().lookupListBindingDef("LOV_Code").getNullValueFlag());
    ListBinding lb = row.lookupListBinding("LOV_Code");
    assertNotNull(lb);
    // The list row set comes from the binding's definition; run, it reads the two RTD_CODE rows.
    RowSet list = (RowSet) row.getListBindingRSI(lb.getDef());
    list.executeQuery();
    assertEquals(2, list.getRowCount());
    assertEquals("Label", lb.getDef().getListDisplayAttrNames()[0]);
  }

  @Test
  void validatorsOfTheEntityXmlRunWhenSetAndWhenValidated() {
    ViewRowImpl row = firstItem();
    // -1 fails validateQty at set time; error parameter 0 is the entity definition's full name,
    // and the quantity stays 5.
    ValidationException bad = assertThrows(ValidationException.class, () -> row.setAttribute("Qty", -1));
    assertEquals("oracle.jbo.server.runtimedefs.Item", bad.getErrorParameters()[0]);
    assertEquals(Integer.valueOf(5), row.getAttribute("Qty"));
    row.setAttribute("Qty", 7);

    // BAD is accepted when set; only validateItem, run by validate, refuses it.
    row.setAttribute("Name", "BAD");
    assertThrows(ValidationException.class, row::validate);
    row.setAttribute("Name", "Good");
    row.validate();
    // The commit writes Name Good and Qty 7.
    mAM.getTransaction().commit();
  }

  private ViewRowImpl firstLine() {
    ViewObject vo = mAM.createViewObject("Lines", "oracle.jbo.server.runtimedefs.LineView");
    vo.executeQuery();
    return (ViewRowImpl) vo.first();
  }

  @Test
  void expressionValidatorsOfTheEntityXmlRunOverTheRow() {
    ViewRowImpl row = firstLine();
    // Qty 0 is refused when set, and Qty 3 is accepted.
    assertEquals("27025", assertThrows(ValidationException.class, () -> row.setAttribute("Qty", 0)).getErrorCode());
    row.setAttribute("Qty", 3);
    assertEquals(Integer.valueOf(3), row.getAttribute("Qty"));

    // Cost 11 is accepted when set but fails row validation with another code; raising ListPrice
    // to 12 lets the row validate.
    row.setAttribute("Cost", 11);
    assertEquals("27024", assertThrows(ValidationException.class, row::validate).getErrorCode());
    row.setAttribute("ListPrice", 12);
    row.validate();

    // a rule whose names are those of a view definition (ExprValueSupplierType)
    row.setAttribute("ListPrice", 100);
    // ListPrice 100 fails validation, and the rule named ListPriceCapped is error parameter 1.
    assertEquals("ListPriceCapped", assertThrows(ValidationException.class, row::validate).getErrorParameters()[1]);
  }

  @Test
  void viewRowExpressionsReadTheDefaultValueOfAVariableOfTheirView() {
    // Markup is not set: the expression gets the variable's DefaultValue
    assertEquals(13, firstLine().getAttribute("MarkedUp"));
  }

  @Test
  void viewRowExpressionsReachTheViewAccessorsOfTheirView() {
    // 2, the same value CodeVA.getRowCount() gives in the next test.
    assertEquals(2, firstLine().getAttribute("CodeCount"));
  }

  @Test
  void javaStyleExpressionsOnAViewRowReadItsVariablesAndAccessors() {
    ViewRowImpl row = firstLine();
    assertEquals(13, new oracle.jbo.ExprEval("ListPrice + Markup", oracle.jbo.ExprEval.EXPR_STYLE_JAVA).evaluateForRow(row));
    assertEquals(2, new oracle.jbo.ExprEval("CodeVA.getRowCount()", oracle.jbo.ExprEval.EXPR_STYLE_JAVA).evaluateForRow(row));
  }

  @Test
  void javaStyleAggregatesOverAnAccessorGiveTheirValue() {
    // 11 is 5 + 6, the lengths of the labels Apple and Banana.
    assertEquals(11, new oracle.jbo.ExprEval("CodeVA.sum(Label.length())", oracle.jbo.ExprEval.EXPR_STYLE_JAVA).evaluateForRow(firstLine()));
  }

  @Test
  void rowExpressionsReadTheUserSessionAndTheRowUnderAdf() {
    // The tag is put in the user session before the row is read, so both expressions see T.
    mAM.getSession().getUserData().put("Tag", "T");
    ViewRowImpl row = firstLine();
    assertEquals("T10", row.getAttribute("Tagged"));
    assertEquals("T2", row.getEntity(0).getAttribute("Tagged"));
    // untrusted: the row only, as the policy allows no property of the session
    assertEquals(10, row.getAttribute("PriceOfObject"));
  }

  /** The row class of LineCheckView: the method its Discount validator names. */
  public static class LineCheckRowImpl extends ViewRowImpl {
    /**
     * Null passes, zero and up pass, so -1 fails.
     */
    public boolean validateDiscount(Integer discount) {
      return discount == null || discount.intValue() >= 0;
    }
  }

  @Test
  void validatorsOfTheViewXmlRunWhenSetThroughTheViewRow() {
    ViewObject vo = mAM.createViewObject("Checks", "oracle.jbo.server.runtimedefs.checks.LineCheckView");
    vo.executeQuery();
    Row row = vo.first();
    // Discount 11 is refused by the rule named DiscountUpToPrice; -1 is refused by
    // validateDiscount, with a different error code.
    ValidationException bad = assertThrows(ValidationException.class, () -> row.setAttribute("Discount", 11));
    assertEquals("27025", bad.getErrorCode());
    assertEquals("DiscountUpToPrice", bad.getErrorParameters()[1]);
    assertEquals("27012", assertThrows(ValidationException.class, () -> row.setAttribute("Discount", -1)).getErrorCode());
    // Cost 11 is refused when set through the view row, so Cost stays 8.
    assertThrows(ValidationException.class, () -> row.setAttribute("Cost", 11));
    assertEquals(Integer.valueOf(8), row.getAttribute("Cost"));
    row.setAttribute("Discount", 3);
    row.setAttribute("Cost", 10);
    assertEquals(Integer.valueOf(3), row.getAttribute("Discount"));
    assertEquals(Integer.valueOf(10), row.getAttribute("Cost"));
  }

  @Test
  void entityValidatorsCopiedIntoAViewOverTheEntityRunInTheEntityRowOnly() {
    // A view made on the Item entity still refuses -1, and the entity's name as error parameter 0
    // shows the refusal comes from the entity row.
    ViewObject vo = ((ApplicationModuleImpl) mAM).createViewObjectOnEntity("AllItems", "oracle.jbo.server.runtimedefs.Item");
    vo.executeQuery();
    Row row = vo.first();
    ValidationException bad = assertThrows(ValidationException.class, () -> row.setAttribute("Qty", -1));
    assertEquals("oracle.jbo.server.runtimedefs.Item", bad.getErrorParameters()[0]);
  }

  @Test
  void attributesOfAUsagePersonalizationReachTheViewObjectTheModuleMakes() {
    ApplicationModuleDefImpl def = ApplicationModuleDefImpl.findDefObject("oracle.jbo.server.runtimedefs.ShopAM");
    // The attribute is added to the usage in the module definition found by name; the module made
    // afterwards reads NameUpper as ONE from the name One.
    def.findViewObject("Items").personalizeViewUsage().addViewAttribute("NameUpper", "UPPER(Item.NAME)", String.class);
    ApplicationModule am = Configuration.createRootApplicationModule("oracle.jbo.server.runtimedefs.ShopAM", "ShopAMLocal");
    try {
      ViewObject vo = am.findViewObject("Items");
      vo.executeQuery();
      assertEquals("ONE", vo.first().getAttribute("NameUpper"));
    } finally {
      Configuration.releaseRootApplicationModule(am, true);
    }
  }

  @Test
  void listsOfValuesOfASavedPersonalizationReadBack(@TempDir Path dir) throws Exception {
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    // The saved document is written under the temporary folder.
    mgr.setBaseDir(dir.toString());
    try {
      ViewDefImpl view = ViewDefImpl.findDefObject("oracle.jbo.server.runtimedefs.ItemView");
      PDefViewObject pdef = new PDefViewObject(view);
      ListBindingDef lov = new ListBindingDef(view.getDefManager(), view.getDefScope());
      lov.setName("LOV_Name");
      lov.setListVOName("CodeVA");
      lov.setAttrNames(new String[] { "Name" });
      lov.setListAttrNames(new String[] { "Label" });
      pdef.addListBindingDef(lov);
      // The contents are written first and then saved; the first saved document is parsed back
      // below.
      pdef.writeXMLContents();
      pdef.saveXMLContents();

      oracle.jbo.mom.xml.DefXMLParser parser = new oracle.jbo.mom.xml.DefXMLParser(mgr, null, false);
      try (java.io.InputStream in = Files.newInputStream(Path.of(pdef.getSavedDocNames().get(0)))) {
        parser.parse(in);
      }
      PDefViewObject back = new PDefViewObject(view);
      // A fresh personalization loads the parsed document, so the list of values it finds came
      // from the file, not from memory.
      back.loadXMLContents(parser.getDefDocument().getRootDefElement(), pdef.getFullName());
      ListBindingDef read = back.lookupListBindingDef("LOV_Name");
      assertEquals("CodeVA", read.getListVOName());
      assertArrayEquals(new String[] { "Label" }, read.getListAttrNames());
    } finally {
      mgr.setBaseDir(oldBase);
    }
  }

  @Test
  void secondaryViewPullsTheCustomAttributesOfThePrimaryViewItsUsageNames(@TempDir Path dir) throws Exception {
    Path doc = dir.resolve("persdef/oracle/jbo/server/runtimedefs/ItemPrimaryView.xml");
    Files.createDirectories(doc.getParent());
    // The persdef document adds NameLower to ItemPrimaryView, with the custom property ExtnCustom.
    Files.write(doc, ("<PDefViewObject Name=\"ItemPrimaryView\">"
                      + "<ViewAttribute Name=\"NameLower\" Expression=\"LOWER(Item.NAME)\" SQLType=\"VARCHAR\""
                      + " Type=\"java.lang.String\" AliasName=\"NAME_LOWER\"><Properties><CustomProperties>"
                      + "<Property Name=\"ExtnCustom\" Value=\"Y\"/></CustomProperties></Properties></ViewAttribute>"
                      + "</PDefViewObject>").getBytes(StandardCharsets.UTF_8));
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    mgr.setBaseDir(dir.toString());
    try {
      ViewObject vo = mAM.createViewObject("Secondary", "oracle.jbo.server.runtimedefs.ItemSecondaryView");
      vo.executeQuery();
      // the added attribute takes the name of the usage it is pulled through
      assertEquals("one", vo.first().getAttribute("Item_NameLower"));
      // a second instance has it once too, and leaves the first one's attributes as they were
      ViewObject vo2 = mAM.createViewObject("Secondary2", "oracle.jbo.server.runtimedefs.ItemSecondaryView");
      vo2.executeQuery();
      assertEquals("one", vo2.first().getAttribute("Item_NameLower"));
      assertEquals(2, vo2.getAttributeCount());
      assertEquals(2, vo.getAttributeCount());
    } finally {
      mgr.setBaseDir(oldBase);
    }
  }

  @Test
  void entityExpressionsCallTheGlobalFunctions(@TempDir Path dir) throws Exception {
    Path doc = dir.resolve("persdef/oracle/adf/businesseditor/Global.xml");
    Files.createDirectories(doc.getParent());
    Files.write(doc, ("<PDefComponentOperations Name=\"Global\"><ScriptMethods>"
                      + "<ScriptMethod MethodName=\"twice\" id=\"twice\"><Return Name=\"return\" Type=\"java.lang.Integer\"/>"
                      + "<Parameter Name=\"x\" Type=\"java.lang.Integer\"/><MethodBody><![CDATA[return x * 2]]></MethodBody>"
                      + "</ScriptMethod></ScriptMethods></PDefComponentOperations>").getBytes(StandardCharsets.UTF_8));
    MetaObjectManager mgr = MetaObjectManager.getSingleton();
    String oldBase = mgr.getBaseDir();
    mgr.setBaseDir(dir.toString());
    try {
      // Global.xml defines twice(x) as x * 2, so 4 is twice the line's quantity of 2.
      assertEquals(4, firstLine().getEntity(0).getAttribute("QtyTwice"));
    } finally {
      mgr.setBaseDir(oldBase);
    }
  }

  @Test
  void rowsGiveTheHintsOfTheirDataSourceAndCriteriaRowsTheirOwn() {
    ViewObject vo = mAM.createViewObject("Countries", "oracle.jbo.server.runtimedefs.CountryView");
    vo.executeQuery();
    Row peru = vo.first();
    // The French label fr:PE comes from the row-level hints of the Countries source.
    assertEquals("fr:PE", peru.getAttributeHints("Label").getLabel(new oracle.jbo.common.DefLocaleContext(java.util.Locale.FRENCH)));

    ViewRowImpl item = firstItem();
    // The rows of Items give ViewRowAttrHintsImpl, while a criteria row gives
    // ViewCriteriaRowAttrHintsImpl.
    assertTrue(item.getAttributeHints("Name") instanceof ViewRowAttrHintsImpl);
    oracle.jbo.ViewCriteria vc = item.getViewObject().createViewCriteria();
    oracle.jbo.ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    assertTrue(item.getViewObject().getViewCriteriaRowAttributeHints(item.getViewObject().findAttributeDef("Name"), vcr, vc)
               instanceof ViewCriteriaRowAttrHintsImpl);
  }

  private static EntityDefImpl readItem() throws Exception {
    oracle.jbo.mom.xml.DefXMLParser parser =
      new oracle.jbo.mom.xml.DefXMLParser(MetaObjectManager.getSingleton(), null, false);
    try (java.io.InputStream in = DefinitionsAtRunTimeTest.class.getResourceAsStream("runtimedefs/Item.xml")) {
      parser.parse(in);
    }
    // Each call gives a new definition loaded without resolving, so the three copies change
    // independently.
    EntityDefImpl def = new EntityDefImpl();
    def.loadXMLContentsNoResolve(parser.getDefDocument().getRootDefElement(), "oracle.jbo.server.runtimedefs.Item");
    return def;
  }

  @Test
  void mergeOfEntityDefinitionsTakesTheAttributesAddedAndChangedOnTheOtherSide() throws Exception {
    EntityDefImpl init = readItem();
    EntityDefImpl target = readItem();
    ((AttributeDefImpl) target.findAttributeDef("Name")).setColumnName("ITEM_NAME");
    EntityDefImpl toMerge = readItem();
    toMerge.addAttribute("Note", "NOTE", String.class, false, false, true);
    ((AttributeDefImpl) toMerge.findAttributeDef("Qty")).setMandatory(true);

    assertTrue(oracle.jbo.mom.PersistableDefObject.mergeChanges(target, toMerge, init, null, null, null));
    assertEquals("NOTE", ((AttributeDefImpl) target.findAttributeDef("Note")).getColumnName());
    assertTrue(target.findAttributeDef("Qty").isMandatory());
    assertEquals("ITEM_NAME", ((AttributeDefImpl) target.findAttributeDef("Name")).getColumnName());
  }

  @SuppressWarnings("unchecked")
  private static <T> T readDef(String name) throws Exception {
    oracle.jbo.mom.xml.DefXMLParser parser =
      new oracle.jbo.mom.xml.DefXMLParser(MetaObjectManager.getSingleton(), null, false);
    try (java.io.InputStream in = DefinitionsAtRunTimeTest.class.getResourceAsStream("defs/" + name + ".xml")) {
      parser.parse(in);
    }
    // The definition is created under oracle.jbo.server.defs plus the given name, from the parsed
    // root element.
    return (T) oracle.jbo.mom.PersistableDefObject.createFromXML(1, MetaObjectManager.getSingleton(), "oracle.jbo.server.defs." + name,
      "oracle.jbo.server.defs." + name, parser.getDefDocument().getRootDefElement(), null);
  }

  @Test
  void mergeOfViewDefinitionsTakesTheClausesChangedOnTheOtherSide() throws Exception {
    ViewDefImpl target = readDef("DeptView");
    // The target changes the order-by clause and the other side the where clause; after the merge,
    // the target holds both.
    target.setOrderByClause("Dept.DNAME");
    ViewDefImpl toMerge = readDef("DeptView");
    toMerge.setWhereClause("Dept.LOC = :Loc");

    assertTrue(oracle.jbo.mom.PersistableDefObject.mergeChanges(target, toMerge, readDef("DeptView"), null, null, null));
    assertEquals("Dept.LOC = :Loc", target.getWhereClause());
    assertEquals("Dept.DNAME", target.getOrderByClause());
  }

  @Test
  void mergeOfModuleDefinitionsTakesTheViewUsageAddedOnTheOtherSide() throws Exception {
    ApplicationModuleDefImpl target = readDef("DeptLinkModule");
    target.createViewObject("Others", "oracle.jbo.server.defs.DeptView");
    ApplicationModuleDefImpl toMerge = readDef("DeptLinkModule");
    toMerge.createViewObject("MoreDepts", "oracle.jbo.server.defs.DeptView");

    assertTrue(oracle.jbo.mom.PersistableDefObject.mergeChanges(target, toMerge, readDef("DeptLinkModule"), null, null, null));
    // The target's own added usage, Others, comes before the merged MoreDepts.
    assertArrayEquals(new String[] { "Depts", "DeptDetails", "Others", "MoreDepts" }, target.getViewObjectNames());
    assertEquals("oracle.jbo.server.defs.DeptView", target.findViewObject("MoreDepts").getDefName());
  }

  @Test
  void usageAddedAtRunTimeIsJoinedToItsSourceUsageByItsAssociation() {
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.server.defs.DeptsAtLocView");
    EntityReference dept = def.addEntityUsage("Dept", "oracle.jbo.server.defs.Dept", false, false);
    // Other is joined to the Dept usage through DeptsAtLocAssoc, at the end named DeptsAtLoc.
    EntityReference other = def.addEntityUsage("Other", "oracle.jbo.server.defs.Dept", true, true, "Dept",
                                               "oracle.jbo.server.defs.DeptsAtLocAssoc", "DeptsAtLoc");

    assertEquals(java.util.Set.of("Dept"), other.getParentRowReferences());
    AssociationReference[] joins = other.getAssociationReferences();
    assertEquals(1, joins.length);
    assertEquals("oracle.jbo.server.defs.DeptsAtLocAssoc", joins[0].getAssociationDef().getFullName());
    // The other end of the join is the very EntityReference returned for Dept.
    assertEquals(dept, joins[0].getOtherRowReference());
    assertEquals("DeptsAtLoc", joins[0].getEndName());
  }

  @Test
  void mergeOfEntityDefinitionsTakesTheTableChangedOnTheOtherSide() throws Exception {
    EntityDefImpl target = readDef("Dept");
    // The target changes its alias and the other side its table; after the merge, the target keeps
    // D and takes DEPARTMENTS.
    target.setAliasName("D");
    EntityDefImpl toMerge = readDef("Dept");
    toMerge.setSource("DEPARTMENTS");

    assertTrue(oracle.jbo.mom.PersistableDefObject.mergeChanges(target, toMerge, readDef("Dept"), null, null, null));
    assertEquals("DEPARTMENTS", target.getSource());
    assertEquals("D", target.getAliasName());
  }
}
