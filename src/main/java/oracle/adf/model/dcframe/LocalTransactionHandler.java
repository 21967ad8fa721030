/*
 * Runs savepoints, commit, rollback, suspend and resume for a transaction held locally by the data
 * controls themselves. beginTransaction hands out a LocalTransactionHandle, and the commit,
 * rollback, suspend, resume and createSavepoint calls act only when given such a handle; any other
 * handle makes them do nothing, or return null. Savepoints and commit or rollback go only to root
 * data controls, while nested ones just have their binding containers' modified state cleared.
 * Suspend and resume flip a flag on the handle and pass the call on to the database transaction of
 * each business-components application module. beginRequest and endRequest do nothing.
 */
package oracle.adf.model.dcframe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import oracle.adf.model.BindingContext;
import oracle.adf.model.SavepointHandle;
import oracle.adf.model.bc4j.DCJboDataControl;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.ApplicationModule;
import oracle.jbo.server.ApplicationModuleImpl;

public class LocalTransactionHandler
  implements TransactionHandler
{
  /**
   * Shared by all instances; each finest message is built only after isFinest, so no string is
   * made when that level is off.
   */
  private static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.FrameManagement");

  /**
   * Package-private, so only code in this package can create a handler.
   */
  LocalTransactionHandler()
  {
  }

  public SavepointHandle createSavepoint(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls)
  {
    // A handle not made by beginTransaction gets no savepoint, and the caller receives null.
    if (!(transactionHandle instanceof LocalTransactionHandle))
    {
      return null;
    }

    SavepointHandle handle = null;

    // A null collection yields a null handle, while an empty collection yields an empty
    // SavepointHandleImpl.
    if (dataControls != null)
    {
     handle = new SavepointHandleImpl();
     Iterator iter = dataControls.iterator();
      while (iter.hasNext())
      {
        Object dc = iter.next();
        // Nested data controls are skipped, so only roots contribute entries, keyed by data
        // control name.
        if ((dc instanceof DCDataControl) && ((DCDataControl) dc).isRoot())
        {
         Object sp = ((DCDataControl)dc).createSavepoint();
          // A control that returns no savepoint gets no entry, so restoreSavepoint will leave it
          // alone.
          if (sp != null)
          {
           if (mLogger.isFinest()) mLogger.finest("savepoint datacontrol:"+((DCDataControl)dc).getName());
            ((SavepointHandleImpl)handle).put(((DCDataControl)dc).getName(), sp);
          }
        }
      }
    }
    return handle;
  }

  public void restoreSavepoint(TransactionHandle transactionHandle, SavepointHandle savepointHandle, BindingContext bindingContext)
  {
    // Covers the null handle that createSavepoint returns for a foreign transaction handle or a
    // null collection.
    if (savepointHandle==null)
    {
      return;
    }

   // The cast requires a handle made by createSavepoint; another SavepointHandle type throws
   // ClassCastException. The transaction handle argument is not checked here.
   Iterator names = ((SavepointHandleImpl)savepointHandle).getNames();
   String name=null;
    while(names.hasNext())
    {
      name = (String)names.next();
     // Names are looked up again in the given binding context, so a control no longer registered
     // under its saved name is skipped instead of failing.
     DCDataControl dc =(DCDataControl) bindingContext.get(name);
      if (dc != null)
      {
       if (mLogger.isFinest()) mLogger.finest("remove savepoint datacontrol:"+dc.getName());
        dc.restoreSavepoint( ((SavepointHandleImpl)savepointHandle).get(name));
      }
    }
  }


  public void commit(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls)
  {
    if (transactionHandle instanceof LocalTransactionHandle)
    {
      if (dataControls != null)
      {
       Iterator iter = dataControls.iterator();
       // Sized to the whole collection as an upper bound, since every element may turn out to be
       // nested.
       ArrayList<DCDataControl> al = new ArrayList<DCDataControl>(dataControls.size()); //nested datacontrols whose binding container modified states get cleared
        while (iter.hasNext())
        {
         Object obj = iter.next();
          if (obj instanceof DCDataControl)
          {
           DCDataControl dc = ((DCDataControl) obj);
            if (dc.isRoot())
            {
              if (mLogger.isFinest()) mLogger.finest("commit datacontrol:"+dc.getName());
              dc.commitTransaction();
            }
            else
            {
            al.add(dc); //accumulate all nested datacontrols
            }
          }
        }
      // Runs only after every root in the collection has committed; the handle is then ended even
      // when the collection was null.
      clearNestedDCs(dataControls, al);

      }
      ((LocalTransactionHandle) transactionHandle).end();
    }
  }

  /**
   * Same as commit, but rolls the root controls back; nested controls are still only cleared, and
   * the handle is ended.
   */
  public void rollback(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls)
  {
    if (transactionHandle instanceof LocalTransactionHandle)
    {
      if (dataControls != null)
      {
       Iterator iter = dataControls.iterator();
       ArrayList<DCDataControl> al = new ArrayList<DCDataControl>(dataControls.size()); //nested datacontrols whose binding container modified states get cleared
        while (iter.hasNext())
        {
         Object obj = iter.next();
          if (obj instanceof DCDataControl)
          {
           DCDataControl dc =  ((DCDataControl) obj);
            if (dc.isRoot())
            {

              if ( mLogger.isFinest()) mLogger.finest("rollback datacontrol:"+dc.getName());
              dc.rollbackTransaction();
            }
            else
            {
            al.add(dc); //accumulate all nested datacontrols
            }
          }
        }
      clearNestedDCs(dataControls, al);
      }
      ((LocalTransactionHandle) transactionHandle).end();

    }
  }
 
 
 /**
  * Walks only the given list and checks isRoot again, so a root control passed in by mistake is
  * not cleared.
  */
 void clearNestedDCs(Collection<DCDataControl> dataControls, List<DCDataControl> listDCs)
  {
    Iterator iter = listDCs.iterator();
    while (iter.hasNext())
    {
      Object obj = iter.next();
      if (obj instanceof DCDataControl)
      {
       DCDataControl dc =  ((DCDataControl) obj);
        if (!dc.isRoot())
        {
            dc.clearBindingContainersModifiedState();
        }
      }
    }
  
  }

  /**
   * Every call makes a new handle that starts open and not suspended; the id is kept as given.
   */
  public TransactionHandle beginTransaction(String id, TransactionProperties properties)
  {
    return new LocalTransactionHandle(id);
  }

  public void resumeTransaction(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls)
  {
    // The handle is marked resumed before any application module is touched, even if the
    // collection is null.
    if (transactionHandle instanceof LocalTransactionHandle)
    {
      ((LocalTransactionHandle) transactionHandle).resume();
      //resume the application module transaction of each jbo datacontrol
      if (dataControls != null)
      {
       Iterator iter = dataControls.iterator();
        while (iter.hasNext())
        {
          Object dc = iter.next();
          // Only business-components data controls whose module is an ApplicationModuleImpl are
          // resumed; other controls follow the handle flag alone.
          if (dc instanceof DCJboDataControl)
          {
          DCJboDataControl jboDC =(DCJboDataControl) dc;
            ApplicationModule am = jboDC.getApplicationModule();
            if (am != null && am instanceof ApplicationModuleImpl)
            {
              ((ApplicationModuleImpl) am).getDBTransaction().getTransactionHandler().resume();
              if (mLogger.isFinest()) mLogger.finest("resume datacontrol:"+jboDC.getName()+", am:"+am.getName());
            }
          }
        }
      }
    }
  }

  public void suspendTransaction(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls)
  {
    // Mirrors resumeTransaction: the handle flag is set first, then each matching module's
    // transaction handler is suspended.
    if (transactionHandle instanceof LocalTransactionHandle)
    {
      ((LocalTransactionHandle) transactionHandle).suspend();
      //suspend the application module transaction of each jbo datacontrol
      if (dataControls != null)
      {
       Iterator iter = dataControls.iterator();
        while (iter.hasNext())
        {
          Object dc = iter.next();
          if (dc instanceof DCJboDataControl)
          {
           DCJboDataControl jboDC =(DCJboDataControl) dc;
            ApplicationModule am = jboDC.getApplicationModule();
            if (am != null && am instanceof ApplicationModuleImpl)
            {
              ((ApplicationModuleImpl) am).getDBTransaction().getTransactionHandler().suspend();
              if ( mLogger.isFinest()) mLogger.finest("suspend datacontrol:"+jboDC.getName()+", am:"+am.getName());

            }
          }
        }
      }
    }
  }

  public void beginRequest(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls)
  {
  }

  public void endRequest(TransactionHandle transactionHandle, Collection<DCDataControl> dataControls)
  {
  }

  /**
   * An inner class, so each handle is tied to the handler instance that created it. mOpen is true
   * from construction until end() and never returns to true; end() leaves mSuspended as it was.
   */
  class LocalTransactionHandle
    implements TransactionHandle
  {
    private final String mId;
    private boolean mOpen =false;
    private boolean mSuspended =false;

    LocalTransactionHandle(String id)
    {
      mId = id;
      mOpen=true;
    }

    public String getId()
    {
      return mId;
    }

    void end()
    {
      mOpen = false;
    }

    void suspend()
    {
      mSuspended =true;
    }

    void resume()
    {
      mSuspended =false;
    }
    
    public boolean isOpen()
    {
      return mOpen;
    }
    
    public boolean isSuspended()
    {
      return mSuspended;
    }
    
  }

}
