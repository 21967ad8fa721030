package oracle.adf.model.events;

/**
 * The definition of a contextual event a producer raises.
 */
public interface EventDefinition {
  /**
   * Returns the event's name; subscriptions match on it.
   */
  public String getEventName();
}
