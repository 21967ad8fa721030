package oracle.jbo.mom;

import java.sql.SQLException;
import java.sql.Statement;

import oracle.jbo.common.Diagnostic;

/**
 * A statement handed to the {@link LongRunningStatementMonitor} while it executes: the monitor
 * cancels it if it is still executing when its time is up.
 */
public class LongRunningStatementHandle
{
  /** The statement has not been started yet. */
  public static final int STATE_NEW = 0;
  /** The statement is executing. */
  public static final int STATE_EXECUTING = 1;
  /** The statement completed. */
  public static final int STATE_COMPLETED = 2;
  /** The statement was cancelled. */
  public static final int STATE_CANCELLED = 3;

  private final Statement mStatement;
  private final long mExpiryTime;
  /**
   * Starts as executing, since a handle is made for a running statement; STATE_NEW is never set
   * here. Volatile so the monitor's thread sees completed() and cancel().
   */
  private volatile int mState = STATE_EXECUTING;

  /**
   * @param statement the executing statement
   * @param timeoutMillis how long it may execute, from now
   */
  public LongRunningStatementHandle(Statement statement, long timeoutMillis)
  {
    mStatement = statement;
    // Fixed once at construction. Example: timeoutMillis 5000 expires 5 seconds after the handle
    // is made, and 0 expires at once.
    mExpiryTime = System.currentTimeMillis() + timeoutMillis;
  }

  /**
   * @return the time (in milliseconds) after which the statement is cancelled.
   */
  public long getExpiryTime()
  {
    return mExpiryTime;
  }

  /**
   * @return STATE_EXECUTING while the statement runs, else STATE_COMPLETED or STATE_CANCELLED.
   */
  public int getState()
  {
    return mState;
  }

  /**
   * Marks the statement completed; the monitor then drops the handle.
   */
  public void completed()
  {
    // Only an executing statement becomes completed, so a cancelled handle stays cancelled.
    if (mState == STATE_EXECUTING)
      mState = STATE_COMPLETED;
  }

  /**
   * Cancels the statement, if it is still executing.
   */
  public void cancel()
  {
    // A completed or already cancelled statement is not cancelled again.
    if (mState != STATE_EXECUTING)
      return;
    // The state is set before Statement.cancel, so it stays cancelled even when that call throws.
    mState = STATE_CANCELLED;
    try
    {
      mStatement.cancel();
    }
    catch (SQLException e)
    {
      // A failed cancel is only reported under diagnostics and never rethrown.
      if (Diagnostic.isOn())
        Diagnostic.println("Cancelling a long running statement failed: " + e);
    }
  }
}
