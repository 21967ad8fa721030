package oracle.adf.model.binding.events;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.jbo.mom.xml.DefElement;

/**
 * The event map of a page definition: for each event name, the producers whose event is
 * subscribed and, for each, the consumers. Read from
 * <pre>
 * &lt;eventMap&gt;
 *   &lt;event name="ev"&gt;
 *     &lt;producer region="producerName or *"&gt;
 *       &lt;consumer region=".." handler=".." handleCondition=".." refresh=".."&gt;
 *         &lt;parameters&gt;&lt;parameter name=".." value=".."/&gt;&lt;/parameters&gt;
 *       &lt;/consumer&gt;
 *     &lt;/producer&gt;
 *   &lt;/event&gt;
 * &lt;/eventMap&gt;
 * </pre>
 */
public class EventMapDef {
  private final Map<String, List<ProducerDef>> mEvents = new LinkedHashMap<String, List<ProducerDef>>();

  /**
   * Creates an empty event map.
   */
  public EventMapDef() {
  }

  /**
   * Reads an {@code <eventMap>} element.
   */
  public void loadFromXML(DefElement elem) {
    for (Object o : elem.getChildrenList("event")) {
      DefElement eElem = (DefElement)o;
      String eventName = eElem.readString("name");
      for (Object p : eElem.getChildrenList("producer")) {
        addProducerDef(eventName, ProducerDef.loadFromXML((DefElement)p));
      }
    }
  }

  /**
   * Adds a subscribed producer of an event.
   */
  public void addProducerDef(String eventName, ProducerDef def) {
    List<ProducerDef> list = mEvents.get(eventName);
    if (list == null) {
      list = new ArrayList<ProducerDef>();
      mEvents.put(eventName, list);
    }
    list.add(def);
  }

  /**
   * Returns the subscription of the given event from the given producer, or null.
   */
  public ProducerDef getProducerDef(String eventName, String producerRefName) {
    List<ProducerDef> list = mEvents.get(eventName);
    if (list != null) {
      for (ProducerDef def : list) {
        if (producerRefName != null && producerRefName.equals(def.getRegion())) {
          return def;
        }
      }
    }
    return null;
  }

  /**
   * Returns the names of the events the map subscribes to.
   */
  public List<String> getEventNames() {
    return new ArrayList<String>(mEvents.keySet());
  }
}
