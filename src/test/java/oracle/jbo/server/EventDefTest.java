package oracle.jbo.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.ArrayList;

import oracle.jbo.mom.DifferDetails;

import org.junit.jupiter.api.Test;

/**
 * The business events of an entity definition read from its XML, and an
 * edited event merged into another copy.
 */
class EventDefTest {

  @Test
  void readsTheEventsAndTheAttributesTheyCarry() {
    EntityDefImpl order = EntityDefImpl.findDefObject("oracle.jbo.server.defs.Order");
    EventDef ev = order.findEventDef("OrderShipped");
    assertEquals(1, ev.getNumHeaderAttrs());
    // Source carries the constant value "web".
    assertEquals("web", ev.lookupPayloadItem("Source").getValue());
    // a payload item with a constant value carries no attribute
    assertEquals(Arrays.asList("Status", "OrderId"), new ArrayList<String>(order.getEventManager().getEventAttrs()));
  }

  @Test
  void mergesAddedAndRemovedItemsIntoAnotherCopy() {
    EventDef org = EntityDefImpl.findDefObject("oracle.jbo.server.defs.Order").findEventDef("OrderShipped");
    // A clone is edited so that org stays intact for the diff and the final check.
    EventDef edited = (EventDef) org.clone();
    edited.addHeaderAttr("Status");
    edited.removePayloadItem("Source");
    DifferDetails dif = edited.diffObjects(edited, org, null);

    EventDef target = (EventDef) org.clone();
    // The diff of edited against org is applied to a second, untouched clone.
    target.applyDiffChildren(dif, null);
    assertNotNull(target.lookupHeaderAttr("Status"));
    assertNull(target.lookupPayloadItem("Source"));
    assertNotNull(target.lookupPayloadItem("Status"));
    // the original is untouched
    assertNull(org.lookupHeaderAttr("Status"));
  }
}
