package oracle.jbo.mom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import oracle.jbo.JboException;
import oracle.jbo.common.Diagnostic;

public class LongRunningStatementMonitor extends Thread
{
  /** Handle list for cancelling long running statements that have not
   * completed in the specified timeout duration.
   */
  private List handleList;
  /**Internal shutdown flag to notify this handler to stop what it
   * is doing and shutdown.
   */
  private volatile boolean mShutDownFlag = false;

  /**
   * Poll interval in milliseconds between scans of the handle list.
   */
  private static final int CHECK_TIME_DURATION = 1000;

  /** Default handler constructor that creates a list.
   */

  public LongRunningStatementMonitor()
  {
    super("BC4J_LongRunningStatementMonitor");
    // Synchronized wrapper exists as the handlers are accessed from multiple
    // threads
    handleList = Collections.synchronizedList(new ArrayList());
    // Run as a daemon thread.
    setDaemon(true);
  }

  /** Schedule statement for monitoring
   */
  public void monitor(LongRunningStatementHandle handle)
  {
    if(handle != null)
    {
      synchronized(handleList) {
        handleList.add(handle);
      }
    }
  }

  /** Perform the work of monitoring and canceling long running statements.
   */
  public void run()
  {
    // Resetting here means a stopGracefully call made before run starts is lost.
    mShutDownFlag = false;
    try {
      while(!mShutDownFlag)
      {

        ArrayList statementsToBeCancelled;
        statementsToBeCancelled = new ArrayList();
        // Fill the list of Queries to be killed.
        if(!handleList.isEmpty()) {
          synchronized(handleList) {
            long currentTime = System.currentTimeMillis();
            // find the handles that are timedOut
            Iterator i = handleList.iterator();
            while(i.hasNext())
            {
              // if expiry time passed or statement completed, the remove the handle
              LongRunningStatementHandle handle = (LongRunningStatementHandle)i.next();
              // Handles leave the list once expired or no longer in state 1; only expired ones are
              // cancelled.
              if(currentTime > handle.getExpiryTime() || handle.getState() != 1)
              {
                if(currentTime > handle.getExpiryTime())
                  statementsToBeCancelled.add(handle);
                i.remove();
              }
            }
          }
          if(!statementsToBeCancelled.isEmpty())
          {
            Iterator i = statementsToBeCancelled.iterator();
           
            while(i.hasNext())
            {
              LongRunningStatementHandle handle = (LongRunningStatementHandle)i.next();
              // cancel cannot be called in synchronized context due to
              // dead lock situation that may arise.
              handle.cancel();
              i.remove();
            }
          }
        }
        // sleep for some time and start looking for the handles again.
        try 
        {
          // Waiting on this monitor lets stopGracefully wake the thread at once; the flag is
          // rechecked under the lock so a notify sent just before the wait is not missed.
          synchronized(this)
          {
            if (!mShutDownFlag) 
            {
              this.wait(CHECK_TIME_DURATION);
            }
          }
          
        } 
        catch(InterruptedException e) {
          // An interrupt only restarts the loop; the thread stops only through the shutdown flag.
          continue;
        }
      }
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      throw new JboException(ex);
    }
    Diagnostic.println("Thread " +getName()+" exiting");
  }

  /** Set the shutdown flag that would stop this thread
     * gracefully
     */
  public synchronized void stopGracefully() 
  {
    Diagnostic.println("Notifying thread "+getName() +" to terminate");
    mShutDownFlag = true;
    this.notify();
  }

  /** Call stopGracefully when this monitor is garbage collected.*/
  protected void finalize() throws Throwable 
  {
    stopGracefully();
    super.finalize();
  }
}
