package oracle.adf.model.events;

/**
 * Resolves producer names and the consumers a subscription names.
 */
public interface EventNameResolver {
  /**
   * Maps a qualified producer name before the event moves on to the parent container.
   */
  public String mapProducerName(String producerName);

  /**
   * Returns the consumer a subscription names, or null.
   *
   * @param refName the name of the region (or binding container) that holds the handler, or null
   * @param handler the handler's name
   */
  public EventConsumer resolveEventConsumer(String refName, String handler);
}
