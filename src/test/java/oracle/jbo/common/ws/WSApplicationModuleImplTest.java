/*
 * Checks the web-service module wrapper, which records work on the client and replays it on the
 * server. A client WSApplicationModuleImpl records queries and row-set calls, and beforeSend
 * prepares it. sendOver carries it across by Java serialization. apply then replays the recorded
 * work against a real ApplicationModuleImpl from serverModule and returns response objects.
 * Afterwards each server wrapper is tied to the implementation object of the same name.
 */
package oracle.jbo.common.ws;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.RowSet;
import oracle.jbo.ScrollableDataFilter;
import oracle.jbo.ViewObject;
import oracle.jbo.common.SvcMsgResponseException;
import oracle.jbo.common.SvcMsgResponseValues;
import oracle.jbo.server.ApplicationModuleDefImpl;
import oracle.jbo.server.ApplicationModuleImpl;
import oracle.jbo.server.ProgrammaticViewObjectImpl;
import oracle.jbo.server.ProgrammaticViewRowImpl;
import oracle.jbo.server.ViewDefImpl;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WSApplicationModuleImplTest
{
  /** A view object over two cities. */
  public static class Cities extends ProgrammaticViewObjectImpl
  {
    /**
     * Ignores the filter and returns the same two rows in a fixed order, each a map from attribute
     * name to value, so the first row is Oslo.
     */
    public Collection<Object> getScrollableData(ScrollableDataFilter filter)
    {
      List<Object> data = new ArrayList<Object>();
      for (String name : new String[] { "Oslo", "Lima" })
      {
        Map<String, Object> m = new HashMap<String, Object>();
        m.put("Name", name);
        data.add(m);
      }
      return data;
    }
  }

  /**
   * Name is the primary key, and the definition binds Cities and ProgrammaticViewRowImpl, so the
   * view object named "Cities" gets its rows from getScrollableData.
   */
  private static ApplicationModuleImpl serverModule()
  {
    ViewDefImpl def = new ViewDefImpl("oracle.jbo.common.ws.rt.Cities");
    def.addViewAttribute("Name", null, String.class).setPrimaryKey(true);
    def.setComponentClass(Cities.class);
    def.setRowClass(ProgrammaticViewRowImpl.class);
    ApplicationModuleImpl am =
      ApplicationModuleImpl.createRootApplicationModule(new ApplicationModuleDefImpl("rt.WsAM"), null);
    am.createViewObject("Cities", def);
    return am;
  }

  /**
   * Round-trips the object through Java serialization in memory, giving an independent copy as if
   * sent over the wire; everything reachable from it must be Serializable.
   */
  private static Object sendOver(Object o) throws Exception
  {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(o);
    out.close();
    return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
  }

  @Test
  void queryRecordedOnTheClientRunsOnTheServer() throws Exception
  {
    WSApplicationModuleImpl client = new WSApplicationModuleImpl("WsAM");
    ViewObject cities = client.findViewObject("Cities");
    assertSame(cities, client.findViewObject("Cities"));
    cities.executeQuery();
    assertTrue(((WSRowSet)cities).isExecuteQuery());
    // beforeSend comes before serialization; the copy made after it reports isClient false.
    client.beforeSend(null);

    WSApplicationModuleImpl server = (WSApplicationModuleImpl)sendOver(client);
    assertFalse(server.isClient());
    // afterSend clears the client's executeQuery flag, so the query is not recorded again for a
    // later send.
    client.afterSend();
    assertFalse(((WSRowSet)cities).isExecuteQuery());

    ApplicationModuleImpl am = serverModule();
    List responses = server.apply(am, null, "req");
    ViewObject serverCities = server.findViewObject("Cities");
    assertNotSame(cities, serverCities);
    assertSame(am.findViewObject("Cities"), ((WSObject)serverCities).getImplObject());
    assertSame(serverCities, server.getWSObjectFromImpl(am.findViewObject("Cities")));
    // the query ran on the server's view object, and its end was marked for the client
    assertEquals(2, am.findViewObject("Cities").getRowCount());
    // Any response value with operation 4200 counts; its position in the list is not checked.
    boolean endMarker = false;
    for (Object r : responses)
      endMarker |= r instanceof SvcMsgResponseValues && ((SvcMsgResponseValues)r).getOperation() == 4200;
    assertTrue(endMarker);
  }

  @Test
  void rowSetOfTheWorkingSetIsReadOnTheServer() throws Exception
  {
    WSApplicationModuleImpl client = new WSApplicationModuleImpl("WsAM");
    RowSet a = client.findViewObject("Cities").createRowSet("a");
    a.setRangeSize(1);
    ((WSRowSet)a).executeQuery2(false, false, false);
    client.beforeSend(null);

    WSApplicationModuleImpl server = (WSApplicationModuleImpl)sendOver(client);
    ApplicationModuleImpl am = serverModule();
    // A server-side failure is rethrown with its detail, so it shows as the real error rather than
    // as a later wrong count.
    for (Object r : server.apply(am, null, "req"))
      if (r instanceof SvcMsgResponseException)
        throw (Exception)((SvcMsgResponseException)r).getDetail();
    RowSet serverA = server.findViewObject("Cities").findRowSet("a");
    assertSame(am.findViewObject("Cities").findRowSet("a"), ((WSObject)serverA).getImplObject());
    // the server's row set ran its query and keeps the client's range
    assertEquals(2, serverA.getRowCount());
    // Both rows are fetched, but the range size of 1 carried from the client leaves only Oslo in
    // range.
    assertEquals(1, serverA.getAllRowsInRange().length);
    assertEquals("Oslo", serverA.first().getAttribute("Name"));
  }

  @Test
  void rowSetsMadeOnTheClientAreKeptApart()
  {
    WSApplicationModuleImpl client = new WSApplicationModuleImpl("WsAM");
    ViewObject vo = client.createViewObject("Emps", "model.EmpView");
    RowSet a = vo.createRowSet("a");
    RowSet b = vo.createRowSet("b");
    assertSame(b, vo.findRowSet("b"));
    assertNotSame(a, b);
    ((WSViewObjectImpl)vo).removeRowSet((WSRowSetImpl)b);
    assertSame(a, vo.findRowSet("a"));
    // a row set of the server not known yet gets a stand-in
    assertNotSame(b, vo.findRowSet("b"));
  }
}
