package oracle.adf.model.events;

import java.util.ArrayList;

/**
 * Something that raises contextual events: a binding or a remote region's stand-in.
 */
public interface EventProducer {
  /**
   * Returns the producer's id; subscriptions name the producer by it.
   */
  public String getId();

  /**
   * Returns the definitions of the events the producer raises, or null.
   */
  public ArrayList getEventDefinitionsList();
}
