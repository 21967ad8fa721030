package oracle.adf.model.binding.events;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.mom.xml.DefElement;

/**
 * One producer of a subscribed event: the producer's (qualified) name, or "*" for any
 * producer, and the consumers subscribed to it.
 */
public class ProducerDef {
  private final String mRegion;
  private final List<ConsumerDef> mConsumerDefs = new ArrayList<ConsumerDef>();

  /**
   * Creates a producer definition for the given producer name.
   */
  public ProducerDef(String region) {
    mRegion = region;
  }

  /**
   * Reads a {@code <producer region="..">} element and its {@code <consumer>} children.
   */
  public static ProducerDef loadFromXML(DefElement elem) {
    ProducerDef def = new ProducerDef(elem.readString("region"));
    // Consumers are added in document order, and getConsumerDefs keeps that order.
    for (Object o : elem.getChildrenList("consumer")) {
      DefElement cElem = (DefElement)o;
      ConsumerDefImpl cDef = new ConsumerDefImpl();
      cDef.setRefName(cElem.readString("region"));
      cDef.setHandler(cElem.readString("handler"));
      cDef.setActionName(cElem.readString("action"));
      cDef.setHandleCondition(cElem.readString("handleCondition"));
      String refresh = cElem.readString("refresh");
      // A missing or empty refresh attribute leaves the consumer's default. Any text other than
      // "true" (any case) sets false.
      if (refresh != null && refresh.length() > 0) {
        cDef.setRefreshFlag(Boolean.parseBoolean(refresh));
      }
      // Without a parameters element no parameter array is set. An empty one sets a zero-length
      // array.
      DefElement paramsElem = cElem.findChildElement("parameters");
      if (paramsElem != null) {
        List pList = paramsElem.getChildrenList("parameter");
        ParameterDef[] params = new ParameterDef[pList.size()];
        for (int i = 0; i < params.length; i++) {
          params[i] = ParameterDef.loadFromXML((DefElement)pList.get(i));
        }
        cDef.setParameterDefs(params);
      }
      def.addConsumerDef(cDef);
    }
    return def;
  }

  /**
   * Returns the name of the producer, or "*".
   */
  public String getRegion() {
    return mRegion;
  }

  /**
   * Adds a subscribed consumer.
   */
  public void addConsumerDef(ConsumerDef def) {
    mConsumerDefs.add(def);
  }

  /**
   * Returns the subscribed consumers, in order.
   */
  public ConsumerDef[] getConsumerDefs() {
    // Returns a new array on each call, so changing it leaves the list unchanged.
    return mConsumerDefs.toArray(new ConsumerDef[mConsumerDefs.size()]);
  }
}
