package oracle.adf.model;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.dcframe.TransactionProperties;

/**
 * A data-control frame: a named scope of a binding context that holds data controls and
 * binding containers and a transaction over them. Frames nest; a data control is found in the
 * frame or created there, as the frame's policies say.
 */
public interface DataControlFrame {
  /**
   * Returns the frame's name.
   */
  public String getName();

  /**
   * Returns the data controls of the frame.
   */
  public Collection<DCDataControl> datacontrols();

  /**
   * Returns the data control of a name in the frame, creating it if needed, or null.
   */
  public DCDataControl findDataControl(String dcName);

  /**
   * Returns a key for a data control that is not yet in the map of data controls.
   */
  public String findUniqueKey(String key, Map dcMap);

  /**
   * Returns the policy of a data control name, or null.
   */
  public DataControlPolicy findPolicy(String name);

  /**
   * Returns the policy of data controls with no policy of their own, or null.
   */
  public DataControlPolicy getDefaultPolicy();

  /**
   * Adds a policy.
   * @return false if the policy has no name or a policy of its name is there already.
   */
  public boolean addDataControlPolicy(DataControlPolicy policy);

  /**
   * Begins the frame's transaction.
   */
  public void beginTransaction(TransactionProperties properties);

  /**
   * Commits the frame's transaction.
   */
  public void commit();

  /**
   * Rolls back the frame's transaction.
   */
  public void rollback();

  /**
   * Suspends the frame's transaction.
   */
  public void suspendTransaction();

  /**
   * Resumes the frame's transaction.
   */
  public void resumeTransaction();

  /**
   * Returns the name of the open transaction the frame's data controls use, or null.
   */
  public String getOpenTransactionName();

  /**
   * Returns true if the frame's transaction is open.
   */
  public boolean isTransactionOpen();

  /**
   * Returns true if a data control of the frame has changes not yet committed.
   */
  public boolean isTransactionDirty();

  /**
   * Takes a savepoint of the frame's data controls.
   */
  public SavepointHandle createSavepoint();

  /**
   * Restores a savepoint of the frame's data controls.
   */
  public void restoreSavepoint(SavepointHandle handle);

  /**
   * Releases a savepoint.
   */
  public void releaseSavepoint(SavepointHandle handle);

  /**
   * Takes a snapshot of the frame (its data controls and their state).
   */
  public Serializable createSnapshot();

  /**
   * Restores a snapshot of the frame.
   */
  public void restoreSnapshot(Serializable handle);

  /**
   * Drops a snapshot of the frame.
   */
  public void removeSnapshot(Serializable handle);

  /**
   * Returns the binding container of a key, or null.
   */
  public DCBindingContainer getBindingContainer(Object key);

  /**
   * Puts a binding container under a key.
   * @return the binding container that was there before, or null.
   */
  public DCBindingContainer putBindingContainer(Object key, DCBindingContainer bc);

  /**
   * Removes the binding container of a key.
   * @return the removed binding container, or null.
   */
  public DCBindingContainer removeBindingContainer(Object key);

  /**
   * Returns the binding containers of the frame.
   */
  public Collection<DCBindingContainer> getBindingContainers();

  /**
   * Releases the frame, its child frames and the data controls its policies release.
   */
  public void release();
}
