package oracle.adf.model.connection.rest;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import oracle.adf.model.connection.rest.header.ContentType;
import oracle.javatools.annotations.Concealed;

/**
 * This interface provides methods to get properties of the response from
 * an invocation on a remote REST web service.
 */
@Concealed
public interface RestResponse {
  
  /**
  * Obtain an InputStream instance that contains the content of the response 
  * @return the InputStream instance
  */
  public InputStream getResponseStream();
  
  /**
  * Gets a String instance that contains the content of the response
  * Note: Do no call that method if you have already called getResponseStream()
  * since the InputStream referred by your response will be unavailable and
  * you will get an exception if you try to use it.
  * @return the String instance
  */
  public String getResponseString();

  /**
   * Get the status for the response
   *
   * @return the status for the response
   */
  public int getStatusCode();

  /**
   * Get the status description for the response
   *
   * @return the the status description for the response
   */
  public String getResponsePhrase();

  /**
   * Closes the response connection and release all resources. In the case
   * the Response contains a HTTP live connection, this connection will be
   * closed.
   */
  public void close();
  
  /**
   * Gets a Map instance that contains the content of the response headers.
   * @return the Map instance
   */
  public Map<String, List<Object>> getHeaders();
  
  /**
   * Gets the string value of the response header referred by the name.
   * If more than one value associated to the header name, then the first 
   * occurence of it is picked up.
   * @param headerName the name of the header to be fetched 
   * @return the header string content
   */
  public String getHeader(String headerName);
  
  /**
   * Gets the content type of the response, as exposed to scripts through RestConnectionException.
   */
  public ContentType getContentType();
}
