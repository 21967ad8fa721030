package oracle.adf.model.binding.events;

import oracle.adf.model.RegionBinding;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.events.EventConsumer;
import oracle.adf.model.events.EventNameResolver;

/**
 * Resolves consumers within a binding container: a subscription names the region that
 * holds the handler (none for the container itself) and the handler, which is a consumer
 * registered with that container's dispatcher or a control binding of that name that is
 * an event consumer.
 */
public class DefaultEventNameResolver implements EventNameResolver {
  private final DCBindingContainer mContainer;

  /**
   * Creates a resolver for a binding container.
   */
  public DefaultEventNameResolver(DCBindingContainer container) {
    mContainer = container;
  }

  /**
   * Producer names are passed on unchanged.
   */
  public String mapProducerName(String producerName) {
    return producerName;
  }

  public EventConsumer resolveEventConsumer(String refName, String handler) {
    DCBindingContainer target = mContainer;
    if (refName != null && refName.length() > 0) {
      // a dotted name walks down nested regions
      for (String part : refName.split("\\.")) {
        RegionBinding region = target.findRegionBinding(part);
        if (!(region instanceof DCBindingContainer)) {
          return null;
        }
        target = (DCBindingContainer)region;
      }
    }
    EventConsumer consumer = target.getEventDispatcher().getRegisteredEventConsumer(handler);
    if (consumer == null) {
      Object binding = target.getControlBinding(handler);
      if (binding instanceof EventConsumer) {
        consumer = (EventConsumer)binding;
      }
    }
    return consumer;
  }
}
