// Stand-in for the maker's metadata transaction manager: nests flush calls on a metadata
// session and writes its changes when the outermost flush ends.
package oracle.adf.share.mds;

import java.util.Map;
import java.util.WeakHashMap;

import oracle.adf.share.ADFContext;
import oracle.adf.share.ADFShareException;
import oracle.mds.core.MDSSession;

/**
 * Flush bracketing per metadata session: beginFlush/endFlush pairs may nest; the changes of the
 * session are flushed when the outermost pair ends.
 */
public final class MDSTransManager
{
  private static final Map<MDSSession, int[]> sDepth = new WeakHashMap<MDSSession, int[]>();

  private MDSTransManager()
  {
  }

  /** True if the current context's session options turn customizations off. */
  public static boolean isMDSNoCustEnabled(MDSSession session)
  {
    Object opts = ADFContext.hasCurrent() ? ADFContext.getCurrent().getCurrentADFSessionOptions() : null;
    return opts instanceof ADFSessionOptions
      && ((ADFSessionOptions)opts).getMode() == ADFSessionOptions.Mode.NO_CUST;
  }

  /** Opens a flush on session. */
  public static void beginFlush(MDSSession session)
  {
    synchronized (sDepth)
    {
      int[] d = sDepth.get(session);
      if (d == null)
      {
        d = new int[1];
        sDepth.put(session, d);
      }
      d[0]++;
    }
  }

  /** Closes a flush on session; the outermost one writes the session's changes. */
  public static void endFlush(MDSSession session)
  {
    boolean last;
    synchronized (sDepth)
    {
      int[] d = sDepth.get(session);
      if (d == null || d[0] == 0)
      {
        return;
      }
      last = --d[0] == 0;
      if (last)
      {
        sDepth.remove(session);
      }
    }
    if (last)
    {
      try
      {
        session.flushChanges();
      }
      catch (Exception e)
      {
        ADFShareException ex = new ADFShareException("Cannot flush the metadata changes");
        ex.initCause(e);
        throw ex;
      }
    }
  }

  /** True if no flush is open on session (the last endFlush wrote the changes). */
  public static boolean isFinalFlush(MDSSession session)
  {
    synchronized (sDepth)
    {
      int[] d = sDepth.get(session);
      return d == null || d[0] == 0;
    }
  }
}
