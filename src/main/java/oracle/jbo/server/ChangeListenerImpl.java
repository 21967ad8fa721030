package oracle.jbo.server;

import java.lang.ref.WeakReference;
import java.util.EventObject;
import java.util.HashMap;

import oracle.adf.share.logging.ADFLogger;

/**
 * Concrete implementation of the change listener interface.
 */
public abstract class ChangeListenerImpl 
  implements ChangeListener 
{
  /**
   * Held weakly so a registered listener does not keep its query collection from being collected.
   * After collection, notify does nothing.
   */
  private WeakReference<QueryCollection> mQC;
  static ADFLogger logger = ADFLogger.createADFLogger("oracle.adf.model.log.DataChangeEvent");

  /**
   * Leaves mQC unset; setQueryCollection must run before getQueryCollection or notify is called.
   */
  ChangeListenerImpl()
  {
  }

  /**
   * creates a new <code>ChangeListenerImpl</code> instance related to a QueryCollection
   * @param qc QueryCollection associated with the change listener
   */
  public ChangeListenerImpl(QueryCollection qc)
  {
    mQC = new WeakReference<QueryCollection>(qc);
  }

  /**
   * {@inheritDoc}
   */
  public void register(HashMap<String, Object> context)
  {
  }

  /**
   * {@inheritDoc}
   */
  public void unregister()
  {
  }

  /**
   * {@inheritDoc}
   */
  public void notify(EventObject evt)
  {
    QueryCollection qc = getQueryCollection();
    // Events for a closed or already collected collection are dropped silently.
    if (qc != null && !qc.isClosed())
    {
      // notify the associated VO:
      if (logger.isFinest())
      {
        logger.finest("Received change event for query collection " +
                      qc.getName());
      }
      qc.getViewObjectImpl().onChangeNotification(qc, evt);
    }
  }
  
  /**
   * Get the QC associated with the change listener
   * @return a query collection
   * @see #setQueryCollection
   */
  public QueryCollection getQueryCollection()
  {
    return mQC.get();
  }

  /**
   * Set the QC associated with the change listener
   * @param qc query collection to associate
   * @see #getQueryCollection
   */
  void setQueryCollection(QueryCollection qc)
  {
    mQC = new WeakReference<QueryCollection>(qc);
  }

}
