package oracle.jbo.mom;

import java.io.PrintWriter;

/**
 * Told of the use of cached definitions (insert, find, unretire), e.g. to manage their ageing
 * itself, and asked to dump one cache entry.
 */
public interface DefinitionMgrListener
{
  /**
   * Called when a cached ageable definition was inserted, found or unretired.
   * @param oper one of DefinitionContextAgeable.USE_OPER_*
   */
  public void objectUseUpdated(DefinitionManager manager, DefinitionContext defCtx, String oper,
                               DefinitionObjectInfo defObjInfo);

  /**
   * Prints one cache entry.
   */
  public void dumpDefObjInfo(DefinitionManager manager, int index, Object key,
                             DefinitionObjectInfo defObjInfo, boolean forUseChain,
                             PrintWriter out);
}
