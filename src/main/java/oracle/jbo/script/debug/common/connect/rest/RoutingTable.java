package oracle.jbo.script.debug.common.connect.rest;

/**
 * Maps a debug session id to where its target runs, and whether a local pipe connection can be
 * used.
 */
public interface RoutingTable {
  /**
   * Request any caller to store a target location for 
   * debug session id.
   * @param debugSessionId
   */
  public void storeTargetLocation(String debugSessionId);
  /**
   * Return the location of the target, typically a server host used
   * for initiating connections.
   * @param debugSessionId
   * @return location to the target or null if not found
   */
  public String getTargetLocation(String debugSessionId);
  /**
   * Indicate whether or not the target is accessible locally.
   * @param debugSessionId
   * @return true if the target can be connected to locally
   */
  public boolean isColocated(String debugSessionId);    
}
