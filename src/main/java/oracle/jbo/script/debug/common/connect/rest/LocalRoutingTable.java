package oracle.jbo.script.debug.common.connect.rest;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.javatools.annotations.Concealed;

/**
 * The "routing table" used semantically to peek at the debug id to determine
 * if a local connection is possible.
 * 
 */
@Concealed
public class LocalRoutingTable implements RoutingTable {

  /**
   * Static, so every instance shares one map; it is a LinkedHashMap without synchronization.
   */
  private static Map<String, String> mRoutingTable =
    new LinkedHashMap<String, String>();

  /**
   * Request any caller to store a target location for 
   * debug session id.
   * @param debugSessionId
   */
  public void storeTargetLocation(String debugSessionId) {
    // Every stored id maps to the same location, since all targets are in this JVM.
    mRoutingTable.put(debugSessionId, "localhost");
  }
  /**
   * Always return localhost if the target exists.
   * @param debugSessionId
   * @return location to the target or null if not found
   */
  public String getTargetLocation(String debugSessionId) {
    return mRoutingTable.get(debugSessionId);
  }
  /**
   * The local implementation always can be used locally.
   * @param debugSessionId
   * @return true to indicate colocated
   */
  public boolean isColocated(String debugSessionId) {
    // True for any id, even one never stored.
    return true;
  }    
}
