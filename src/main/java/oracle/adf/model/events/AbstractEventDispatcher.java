package oracle.adf.model.events;

import java.util.ArrayList;

/**
 * The base of contextual event dispatchers: a producer fires or queues events, the
 * dispatcher hands them to the consumers subscribed to them.
 */
public abstract class AbstractEventDispatcher {
  /**
   * Fires the events of a producer at once.
   */
  public abstract void fireEvent(EventProducer producer, Object payLoad);

  /**
   * Queues the events of a producer until {@link #processContextualEvents()}.
   */
  public abstract void queueEvent(EventProducer producer, Object payLoad);

  /**
   * Dispatches the queued events.
   */
  public abstract void processContextualEvents();

  /**
   * Dispatches an event for the given definitions under a qualified producer name.
   */
  public abstract void dispatchEvent(ArrayList eventDefsList, Event eventObject, String qualifiedProducerName);

  /**
   * Registers a consumer that subscriptions may name.
   */
  public abstract void registerEventConsumer(EventConsumer consumer);

  /**
   * Returns the registered consumer of the given id, or null.
   */
  public abstract EventConsumer getRegisteredEventConsumer(String consumerName);
}
