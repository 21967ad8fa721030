package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.jbo.mom.xml.DefElement;

/**
 * The payload of a business event definition: the entity attributes and
 * constants that go into the event's payload.
 */
public class EventPayload extends EventDefSection<PayloadItem> {
  /**
   * Reads the payload of the event definition's element (its
   * <code>Payload</code> child); a null element gives an empty payload.
   */
  EventPayload(DefElement eventDefXML, EventDef owner) {
    // Items are read from the Payload child's PayloadItem elements.
    super(eventDefXML, owner, "Payload", "PayloadItem");
  }

  PayloadItem readItem(DefElement elem) {
    return new PayloadItem(elem);
  }

  PayloadItem newItem(String attrName) {
    return new PayloadItem(attrName);
  }

  /**
   * Items are found, replaced and removed by their attribute name.
   */
  String nameOf(PayloadItem item) {
    return item.getAttrName();
  }

  PayloadItem copyOf(PayloadItem item) {
    return item.clone();
  }

  Iterator getPayloadItems() {
    return itemIterator();
  }

  ArrayList getPayloadItemsInternal() {
    return items();
  }

  int getNumPayloadItems() {
    return items().size();
  }

  PayloadItem lookupPayloadItem(String attrName) {
    return lookupItem(attrName);
  }

  void addPayloadItem(PayloadItem attr) {
    addItem(attr);
  }

  PayloadItem addPayloadItem(String attrName) {
    return addItem(attrName);
  }

  void replacePayloadItem(PayloadItem attr) {
    replaceItem(attr);
  }

  /**
   * Removes the named item.
   * @return whether there was one
   */
  boolean removePayloadItem(String attrName) {
    return removeItem(attrName);
  }

  /**
   * Adds the attributes of this (personalized) payload to the given event
   * definition, replacing those of the same name.
   */
  void applyEventPayloadPersonalization(EventDef eventDef) {
    // Each item goes in as a clone, so the event definition and this payload never share an item.
    // Items that only the event definition has are kept. Items removed here are not removed there.
    for (Object o : items()) {
      PayloadItem a = (PayloadItem) o;
      if (eventDef.lookupPayloadItem(a.getAttrName()) != null) {
        eventDef.replacePayloadItem(a.clone());
      } else {
        eventDef.addPayloadItem(a.clone());
      }
    }
  }
}
