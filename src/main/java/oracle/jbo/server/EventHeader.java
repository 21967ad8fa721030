package oracle.jbo.server;

import java.util.ArrayList;
import java.util.Iterator;

import oracle.jbo.mom.xml.DefElement;

/**
 * The header of a business event definition: the entity attributes whose
 * values go into the event's header.
 */
public class EventHeader extends EventDefSection<EventHeaderAttr> {
  /**
   * Reads the header of the event definition's element (its
   * <code>Header</code> child); a null element gives an empty header.
   */
  EventHeader(DefElement eventDefXML, EventDef owner) {
    // Items are read from the Header child's HeaderAttr elements.
    super(eventDefXML, owner, "Header", "HeaderAttr");
  }

  /**
   * Items read from XML start as not new.
   */
  EventHeaderAttr readItem(DefElement elem) {
    return new EventHeaderAttr(elem);
  }

  /**
   * Items made by name start as new.
   */
  EventHeaderAttr newItem(String attrName) {
    return new EventHeaderAttr(attrName);
  }

  /**
   * Items are found and replaced by their attribute name.
   */
  String nameOf(EventHeaderAttr item) {
    return item.getAttrName();
  }

  EventHeaderAttr copyOf(EventHeaderAttr item) {
    return item.clone();
  }

  Iterator getHeaderAttrs() {
    return itemIterator();
  }

  ArrayList getHeaderAttrsInternal() {
    return items();
  }

  int getNumHeaderAttrs() {
    return items().size();
  }

  EventHeaderAttr lookupHeaderAttr(String attrName) {
    return lookupItem(attrName);
  }

  void addHeaderAttr(EventHeaderAttr attr) {
    addItem(attr);
  }

  EventHeaderAttr addHeaderAttr(String attrName) {
    return addItem(attrName);
  }

  void replaceHeaderAttr(EventHeaderAttr attr) {
    replaceItem(attr);
  }

  /**
   * Adds the attributes of this (personalized) header to the given event
   * definition, replacing those of the same name.
   */
  void applyEventHeaderPersonalization(EventDef eventDef) {
    // Each item goes in as a clone, so the event definition and this header never share an item.
    // Attributes that only the event definition has are kept; none are removed.
    for (Object o : items()) {
      EventHeaderAttr a = (EventHeaderAttr) o;
      if (eventDef.lookupHeaderAttr(a.getAttrName()) != null) {
        eventDef.replaceHeaderAttr(a.clone());
      } else {
        eventDef.addHeaderAttr(a.clone());
      }
    }
  }
}
