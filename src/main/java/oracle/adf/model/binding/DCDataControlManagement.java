package oracle.adf.model.binding;

import java.util.HashMap;

/**
 * Provides APIs that can be utilized to invoke callbacks from the framework.
 * Data Controls can choose to implement this interface for handling
 * container callbacks.
 */
public interface DCDataControlManagement 
{
  /**
   * This interface can be implemented by DCDataControls to provide the 
   * functionality to recycle database sessions or application resources 
   * that must be recycled per http request.
   *
   * This method would be called at the beginning of incoming HTTP request.
   *
   * @param requestContext which will include a map with following variables
   * <pre>
   *      (1) _http_request_  - the incoming request object
   *      (2) _http_response_ - the outgoing response object
   * </pre>
   *
   *
   * @see #endRequest endRequest
   */
  public void beginRequest( HashMap requestContext );


  /**
   * This interface can be implemented by DCDataControls to provide the 
   * functionality to recycle database sessions or application resources 
   * that must be recycled per http request.
   *
   * This method would be called at the end of HTTP request
   *
   * @param requestContext which will include a map with following variables
   * <pre>
   *      (1) _http_request_  - the incoming request object
   *      (2) _http_response_ - the outgoing response object
   * </pre>
   *
   *
   * @see #beginRequest beginRequest
   */
  public void endRequest( HashMap requestContext );

  /**
   * Data Controls can implement this callback to release their resources.
   * @param containerGroupID the container ID that represents all
   * pages/binding containers and bindings on the pages.
   */
  public void release(int containerGroupID);

  /**
   * Data Controls can implement this callback to release their resources.
   */
  public void release();

  /**
   * Resets the state of this data control.
   */
  public boolean resetState();
 
}
