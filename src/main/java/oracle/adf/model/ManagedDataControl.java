package oracle.adf.model;

import java.io.Serializable;

/**
 * A managed data control whose state can also be taken and put back as a snapshot, for
 * example when a data-control frame saves its state.
 */
public interface ManagedDataControl extends oracle.binding.ManagedDataControl {
  /**
   * Takes a snapshot of the data control's state.
   * @return the snapshot's handle, or null.
   */
  public Serializable createSnapshot();

  /**
   * Puts back the state of a snapshot.
   */
  public void restoreSnapshot(Serializable handle);

  /**
   * Drops a snapshot that is no longer needed.
   */
  public void removeSnapshot(Serializable handle);
}
