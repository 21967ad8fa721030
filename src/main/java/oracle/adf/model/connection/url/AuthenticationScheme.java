package oracle.adf.model.connection.url;

import java.util.Map;

/**
 * How a URL connection authenticates itself to the resource.
 */
public interface AuthenticationScheme {
  /**
   * Returns the scheme's name (for example "basic").
   */
  String getName();

  /**
   * Loads the credentials from an environment ("username", "password").
   */
  void loadCredentials(Map env);

  /**
   * Returns the value of an HTTP Authorization header for the loaded credentials, or null if
   * the scheme cannot answer without a challenge of the server.
   */
  String getAuthorizationHeader();
}
