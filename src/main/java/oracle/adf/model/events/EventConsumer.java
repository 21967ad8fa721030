package oracle.adf.model.events;

import java.util.HashMap;

/**
 * Something that receives contextual events.
 */
public interface EventConsumer {
  /**
   * Returns the consumer's id; subscriptions name the handler by it.
   */
  public String getId();

  /**
   * Handles an event.
   *
   * @param event the event
   * @param params the subscription's parameters, name to expression, in order
   */
  public void handleEvent(Event event, HashMap params);
}
