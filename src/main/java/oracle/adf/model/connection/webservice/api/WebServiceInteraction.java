package oracle.adf.model.connection.webservice.api;

/**
 * An interaction with a web service through a connection: the endpoint URL it calls, which a
 * caller may change, and the resources it holds until closed.
 */
public interface WebServiceInteraction {
  /**
   * Returns the endpoint URL the interaction calls.
   */
  String getUrl();

  /**
   * Sets the endpoint URL the interaction calls.
   */
  void setUrl(String url);

  /**
   * Releases what the interaction holds.
   */
  void close();
}
