package oracle.adf.model.dcframe;

import java.util.Collection;

import oracle.adf.model.BindingContext;
import oracle.adf.model.SavepointHandle;
import oracle.adf.model.binding.DCDataControl;

/**
 * Carries out the transactions of data-control frames over their data controls: begin,
 * commit, rollback, suspend and resume, savepoints, and the work at the start and end of a
 * request.
 */
public interface TransactionHandler {
  /**
   * Begins a transaction.
   * @param id the transaction's id (the frame's name).
   */
  public TransactionHandle beginTransaction(String id, TransactionProperties properties);

  /**
   * Commits the data controls and ends the transaction, after which the handle's isOpen is false.
   */
  public void commit(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls);

  /**
   * Rolls the data controls back and ends the transaction, after which isOpen is false.
   */
  public void rollback(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls);

  /**
   * Suspends the transaction; isSuspended stays true until resumeTransaction.
   */
  public void suspendTransaction(TransactionHandle transactionHandle,
                                 Collection<DCDataControl> dataControls);

  public void resumeTransaction(TransactionHandle transactionHandle,
                                Collection<DCDataControl> dataControls);

  /**
   * Takes a savepoint of the data controls, or returns null.
   */
  public SavepointHandle createSavepoint(TransactionHandle transactionHandle,
                                         Collection<DCDataControl> dataControls);

  /**
   * Restores a savepoint; the data controls are found by name in the binding context.
   */
  public void restoreSavepoint(TransactionHandle transactionHandle,
                               SavepointHandle savepointHandle, BindingContext bindingContext);

  /**
   * Work at the start of a request over the data controls. endRequest is its counterpart at the
   * request's end.
   */
  public void beginRequest(TransactionHandle transactionHandle,
                           Collection<DCDataControl> dataControls);

  public void endRequest(TransactionHandle transactionHandle,
                         Collection<DCDataControl> dataControls);
}
