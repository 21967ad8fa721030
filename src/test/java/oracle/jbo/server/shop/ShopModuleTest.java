/*
 * Runs a shop-item view object on H2, both through an application module made from a named
 * configuration and through a page's bindings loaded from a binding descriptor. The tests cover
 * the bind variable's default, a named criteria applied by a search region, the page's built-in
 * operations, criteria built from an expression string and its syntax error. One test also moves a
 * pending change to a second module by passivating and activating state. Each test gets a fresh
 * four-row table and a new root module, which tearDown releases with removal.
 */
package oracle.jbo.server.shop;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.jbo.ApplicationModule;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewObject;
import oracle.jbo.client.Configuration;
import oracle.jbo.common.ViewCriteriaBuilder;
import oracle.jbo.expr.JISyntaxError;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.uicli.binding.JUSearchBindingCustomizer;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A shop's items on H2, through the module of its configuration: the view's bind variable takes
 * its default, criteria of the view definition and built from expressions narrow the rows, and a
 * module's pending change is saved and committed by another module.
 */
class ShopModuleTest {
  static final String URL = oracle.jbo.server.H2NamingContext.url("shop");

  private Connection mConn;
  private ApplicationModule mAM;

  @BeforeEach
  void setUp() throws Exception {
    mConn = DriverManager.getConnection(URL);
    Statement s = mConn.createStatement();
    s.execute("DROP TABLE IF EXISTS SHOP_ITEM");
    s.execute("CREATE TABLE SHOP_ITEM(ITEM_ID NUMBER(4) PRIMARY KEY, NAME VARCHAR2(10), PRICE NUMBER(7,2))");
    // Two items are named Pen, priced 5 and 30; the other two are a Book at 15 and a Lamp at 40.
    s.execute("INSERT INTO SHOP_ITEM VALUES (1, 'Pen', 5), (2, 'Book', 15), (3, 'Lamp', 40), (4, 'Pen', 30)");
    mAM = Configuration.createRootApplicationModule("oracle.jbo.server.shop.ShopAM", "ShopAMLocal");
  }

  @AfterEach
  void tearDown() throws Exception {
    Configuration.releaseRootApplicationModule(mAM, true);
    mConn.createStatement().execute("DROP TABLE SHOP_ITEM");
    mConn.close();
  }

  /**
   * Walks the view object's own default iterator, so it moves the current row, and lists the item
   * ids in row order.
   */
  private static String ids(ViewObject vo) {
    StringBuilder sb = new StringBuilder();
    for (Row r = vo.first(); r != null; r = vo.next()) {
      sb.append(r.getAttribute("ItemId")).append(' ');
    }
    return sb.toString().trim();
  }

  @Test
  void bindVariableTakesItsDefaultValue() {
    ViewObject items = mAM.findViewObject("Items");
    items.executeQuery();
    // Only items 1 and 2 pass the query with its bind variable left at its default.
    assertEquals("1 2", ids(items));
  }

  @Test
  void namedCriteriaOfTheDefinitionIsAppliedByTheSearchBinding() throws Exception {
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/jbo/server/shop/ShopSearch.cpx", params);
    try {
      DCBindingContainer page = ctx.findBindingContainer("shopPage");
      DCBindingContainer region = (DCBindingContainer) page.findRegionBinding("ItemsQuery");
      ViewObject items = page.findIteratorBinding("ItemsIter").getViewObject();
      // The criteria named Pens in the view definition is applied through the search region and
      // then run.
      JUSearchBindingCustomizer.applyAndExecuteViewCriteria(region, "Pens");
      // Items 1 and 4 are both named Pen, yet only 1 is expected.
      assertEquals("1", ids(items));
      ViewCriteria pens = items.getViewCriteriaManager().getViewCriteria("Pens");
      // The criteria found by name belongs to the same view object that the iterator binding uses.
      assertEquals(items, pens.getViewObject());
    } finally {
      // Done in finally so the context is released even when an assertion fails.
      ctx.release();
    }
  }

  /** The ids of the rows of an iterator binding, read without moving it. */
  private static String ids(DCIteratorBinding iter) {
    // A secondary iterator over the binding's view object, closed after use, so the binding's
    // range and current row stay where the operations put them.
    RowSetIterator rsi = iter.getViewObject().createRowSetIterator(null);
    StringBuilder sb = new StringBuilder();
    for (Row r = rsi.first(); r != null; r = rsi.next()) {
      sb.append(r.getAttribute("ItemId")).append(' ');
    }
    rsi.closeRowSetIterator();
    return sb.toString().trim();
  }

  @Test
  void builtInOperationsOfThePageRunOnItsIteratorWithTheirNamedData() throws Exception {
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUMetaObjectManager.loadCpx("oracle/jbo/server/shop/ShopSearch.cpx", params);
    try {
      DCBindingContainer page = ctx.findBindingContainer("shopPage");
      DCIteratorBinding iter = page.findIteratorBinding("ItemsIter");
      // With a range of 2, NextSet moves the range start from 0 to 2 and PreviousSet moves it back
      // to 0.
      iter.setRangeSize(2);
      page.getOperationBinding("ExecuteWithParams").execute();
      assertEquals("1 2 3 4", ids(iter));
      page.getOperationBinding("NextSet").execute();
      assertEquals(2, iter.getRowSetIterator().getRangeStart());
      page.getOperationBinding("PreviousSet").execute();
      assertEquals(0, iter.getRowSetIterator().getRangeStart());
      // The keys these operations use come from the page definition's named data. The first makes
      // item 4 current, the second makes item 2 current, and removeRowWithKey takes out item 1.
      page.getOperationBinding("setCurrentRowWithKey").execute();
      assertEquals(4, iter.getCurrentRow().getAttribute("ItemId"));
      page.getOperationBinding("setCurrentRowWithKeyValue").execute();
      assertEquals(2, iter.getCurrentRow().getAttribute("ItemId"));
      page.getOperationBinding("removeRowWithKey").execute();
      assertEquals("2 3 4", ids(iter));
      page.getOperationBinding("Create").execute();
      // Create adds a new row with no id and makes it current. With item 1 removed, the three rows
      // left plus the new one give the estimate of 4.
      assertEquals(null, iter.getCurrentRow().getAttribute("ItemId"));
      assertEquals(4, iter.getEstimatedRowCount());
    } finally {
      ctx.release();
    }
  }

  @Test
  void pendingChangeIsPassivatedAndCommittedByAnotherModule() throws Exception {
    ViewObject items = mAM.findViewObject("Items");
    items.getRow(new Key(new Object[] { 2 })).setAttribute("Price", new BigDecimal("12"));
    // The state holds the unsaved price change together with the caller's bytes. Rolling back
    // afterwards drops the change from this module, so only the activated module can be the one
    // that stores 12.
    byte[] state = ((ApplicationModuleImpl) mAM).passivateStateToBytes("cart".getBytes(), 1);
    mAM.getTransaction().rollback();

    ApplicationModule other = Configuration.createRootApplicationModule("oracle.jbo.server.shop.ShopAM", "ShopAMLocal");
    try {
      // Activation hands back the bytes given at passivation, and the commit writes the restored
      // change.
      assertArrayEquals("cart".getBytes(), ((ApplicationModuleImpl) other).activateStateFromBytes(state, 1));
      other.getTransaction().commit();
    } finally {
      Configuration.releaseRootApplicationModule(other, true);
    }
    ResultSet rs = mConn.createStatement().executeQuery("SELECT PRICE FROM SHOP_ITEM WHERE ITEM_ID = 2");
    rs.next();
    // compareTo is used rather than equals because the column's scale may differ from that of 12,
    // and BigDecimal.equals compares scale.
    assertEquals(0, new BigDecimal("12").compareTo(rs.getBigDecimal(1)));
  }

  @Test
  void builtCriteriaTakeBarsAsOr() {
    ViewObject items = mAM.findViewObject("Items");
    // Raising MaxPrice to 100 lets all four prices through the query, so only the built criteria
    // narrows the rows.
    items.ensureVariableManager().setVariableValue("MaxPrice", new BigDecimal("100"));
    ViewCriteriaBuilder builder = new ViewCriteriaBuilder(items);
    // The || in the expression acts as OR. Item 1 passes by its price of 5 and item 3 by its name,
    // while prices 15 and 30 fail both tests.
    items.applyViewCriteria(builder.buildViewCriteria("CheapOrLamp", "Price <= 10 || Name == 'Lamp'"), false);
    items.executeQuery();
    assertEquals("1 3", ids(items));
  }

  @Test
  void syntaxErrorOfABuiltCriteriaSaysWhatIsWrong() {
    ViewCriteriaBuilder builder = new ViewCriteriaBuilder(mAM.findViewObject("Items"));
    JISyntaxError e = assertThrows(JISyntaxError.class, () -> builder.buildViewCriteria("Bad", "Price <= "));
    // The message quotes the expression, trailing space included, and names the view object.
    assertEquals("JBO-29140: Syntax error in expression Price <=  of Items: An expression token is not found.", e.getMessage());
  }
}
