package oracle.binding;

import java.util.HashMap;

/**
 * A data control told when a request begins and ends.
 */
public interface ManagedDataControl extends DataControl {
  /**
   * Called when a request that uses this data control begins.
   */
  public void beginRequest(HashMap requestCtx);

  /**
   * Called when the request ends.
   */
  public void endRequest(HashMap requestCtx);

  /**
   * Resets the data control's state.
   *
   * @return true when the state was reset
   */
  public boolean resetState();
}
