/*
 * Loads EventsTest.cpx into a new binding context and checks that the returned application
 * definition becomes the context's definition. It also checks its page map entries and how usage
 * ids resolve to page definition names and binding containers. An unknown usage id gives a null
 * container.
 */
package oracle.jbo.uicli.mom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.HashMap;
import java.util.List;

import oracle.adf.model.BindingContext;

import org.junit.jupiter.api.Test;

/**
 * The application definition read from a .cpx: page map entries and page definition
 * usages.
 */
public class JUApplicationDefImplTest {
  @Test
  void cpxGivesPageMapEntriesAndPageDefinitionUsages() {
    BindingContext ctx = new BindingContext();
    HashMap params = new HashMap();
    params.put(JUMetaObjectManager.BINDING_CONTEXT_PARAM, ctx);
    JUApplicationDefImpl appDef = JUMetaObjectManager.loadCpx("oracle/adf/model/binding/events/EventsTest.cpx", params);
    assertSame(appDef, ctx.getDef());

    // only the page with child elements becomes an entry
    List<JUPageMapEntryImpl> pages = appDef.getPageMap();
    assertEquals(1, pages.size());
    assertEquals("/events.jspx", pages.get(0).getPath());
    assertEquals("eventsPage", pages.get(0).getUsageId());
    assertEquals("Events", pages.get(0).getProperty("title"));

    // The usage id maps to a fully qualified page definition name, while the container created for
    // it reports only the short name.
    assertEquals("oracle.adf.model.binding.events.EventsTestPageDef", appDef.getPageDefinitionPath("eventsPage"));
    assertEquals("EventsTestPageDef", ctx.findBindingContainer("eventsPage").getName());
    assertNull(ctx.findBindingContainer("noSuchPage"));
  }
}
