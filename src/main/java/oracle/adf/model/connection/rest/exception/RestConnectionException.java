package oracle.adf.model.connection.rest.exception;

import java.util.List;
import java.util.Map;

import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.connection.rest.header.ContentType;
import oracle.adf.share.security.AllowUntrustedScriptAccess;
import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;

/**
 * Only these getters are listed for untrusted script access; getHeader and getProperty are not
 * among them.
 */
@AllowUntrustedScriptAccess(methodNames = {"getStatusCode","getContentType","getServerResponse","getHeaders"})
public class RestConnectionException extends JboException {
  private RestResponse response;
  private String errorResponseFromServer = null;
  private boolean readResponse = false;
  // Message 57001 receives "status phrase", or just the status when the phrase is empty. The
  // response must be non-null.
  public RestConnectionException(RestResponse response) {
    super(CSMessageBundle.class,"57001",new Object[]{prepareResponseHeaderString(response.getStatusCode(),
                                                   response.getResponsePhrase())});
    this.response =  response;
  }
  /**
   * Creates the exception of an error response whose body has been read and parsed already; the
   * parsed body stands for the server's response.
   * @param response the error response.
   * @param parsedResponse the body as parsed JSON (lists, maps) or XML, may be null.
   */
  public static RestConnectionException createRestConnectionException(RestResponse response, Object parsedResponse) {
    RestConnectionException ex = new RestConnectionException(response);
    if (parsedResponse != null) {
      ex.errorResponseFromServer = parsedResponse.toString();
      ex.readResponse = true;
    }
    return ex;
  }

  public int getStatusCode() {
    return response.getStatusCode();
  }

  public ContentType getContentType() {
    return response.getContentType();
  }

  // The body is read from the response only once and cached, including a null result. Later calls
  // return the cached value.
  public String getServerResponse() {
    //the response content can be read only once, so it is cached
    if (!readResponse )
    {
      errorResponseFromServer = response.getResponseString();
      readResponse = true;
    }
    return errorResponseFromServer;
  }
  
  public Map<String,List<Object>> getHeaders() {
    return response.getHeaders();
  }
  
  public String getHeader(String headerName) {
    return response.getHeader(headerName);
  }
  
  /**
   * Returns true for the show-in-Groovy-composer hint, so that the exception
   * is shown to users of the Groovy composer.
   * @param hintName
   * @return
   */
  @Override
  public Object getProperty(String hintName) {
      // For this hint the answer is always Boolean true; all other hints go to JboException.
      if ("__%SHOW_IN_GROOVY_COMPOSER%__".equals(hintName))
          return true;
      else
          return super.getProperty(hintName);
  }
  
  /**
   * Prepare response header string. it handles the situation where response 
   * status string is not present in the response
   * @param statusCode status code to print
   * @param statusString status string
   * @return
   */
  private static String prepareResponseHeaderString(int statusCode,
                                             String statusString) {
    // A null or empty phrase gives just the code, for example 404 rather than "404 ".
    if (statusString != null && statusString.length() > 0) {
      return statusCode + " " + statusString;
    } else {
      return String.valueOf(statusCode);
    }
  }
}
