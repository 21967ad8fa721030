package oracle.jbo.mom;

import java.io.Writer;

import oracle.jbo.mom.xml.DefDocument;

/**
 * The definitions of one scope (the base definitions, or those of one session) held by a
 * {@link DefinitionManager}: a cache of definitions by name, and the parser that reads them.
 * All changes are made under the manager's lock for the scope.
 */
public abstract class DefinitionContext
{
  private final String mScopeStr;
  private final DefinitionManager mManager;
  /**
   * Null until setSessionDefBaseDir is called.
   */
  private String mSessionDefBaseDir;

  /**
   * Package-private, so contexts are subclassed and made only within this package.
   */
  DefinitionContext(String scopeStr, DefinitionManager manager)
  {
    mScopeStr = scopeStr;
    mManager = manager;
  }

  public String getScopeStr()
  {
    return mScopeStr;
  }

  public DefinitionManager getManager()
  {
    return mManager;
  }

  /**
   * @return the folder session definitions of this scope are kept in, or null.
   */
  String getSessionDefBaseDir()
  {
    return mSessionDefBaseDir;
  }

  void setSessionDefBaseDir(String dir)
  {
    mSessionDefBaseDir = dir;
  }

  /**
   * Adds a definition (or a place holder for a known absence).
   * @return the definition it replaced, or null
   */
  abstract Object insertDefObj(String defObjName, Object defObj, boolean isAgeable);

  /**
   * @return the definition removed, or null
   */
  abstract Object removeDefObj(String defObjName);

  /**
   * @return the definition (or place holder) of that name, or null
   */
  abstract Object findDefObj(String defObjName);

  abstract String[] getAllDefNames();

  abstract String[] getAllDefNames(Class defClass, boolean componentDefsOnly);

  abstract int getDefObjCount();

  abstract int getEntryCount();

  abstract int getActiveCount();

  abstract void dumpMOM(Writer out, boolean dumpUseChain);

  abstract boolean isPersDefSupported();

  abstract boolean isSessionDefSupported();

  abstract DefDocument readAndParse(String metaObjectName, boolean forTip);

  abstract DefDocument readAndParseDTRTDef(String baseDir, String metaObjectName, boolean forTip);

  abstract boolean deleteDefinition(String fullFileName);

  /**
   * Tells every cached definition that it is dropped; subclasses then replace their maps.
   */
  void purgeCache()
  {
    // Only DefinitionContextStandard and its subclasses notify their definitions here. Any other
    // context returns without doing anything.
    if (!(this instanceof DefinitionContextStandard))
      return;
    for (Object obj : ((DefinitionContextStandard)this).getDefinitionMap().values())
    {
      // Map values are either definitions or DefinitionObjectInfo wrappers. Wrappers are unwrapped
      // so each definition gets objectRemoved. Place holders and other values are skipped.
      if (obj instanceof DefinitionObjectInfo)
        obj = ((DefinitionObjectInfo)obj).getDefinitionObject();
      if (obj instanceof DefinitionObject)
        ((DefinitionObject)obj).objectRemoved();
    }
  }

  /**
   * Retires the given number of least recently used definitions (-1: as many as needed to keep
   * to the cache policy); nothing in a context that does not age its definitions.
   */
  public void retireLeastRecentlyUsed(int numToRetire)
  {
  }

  /**
   * Retires one definition.
   * @return true if it was retired
   */
  boolean retireDefObj(String key, boolean retireToSoft)
  {
    // This context ages nothing, so nothing is retired.
    return false;
  }

  /**
   * Holds a retired definition strongly again.
   * @return true if it was unretired
   */
  boolean unretireDefObj(String key)
  {
    // This context retires nothing, so there is nothing to unretire.
    return false;
  }

  /**
   * Sets the caching policy; a context that does not age its definitions takes none.
   * @return true if the policy was taken
   */
  public boolean setDefCachePolicy(int numStronglyHeldUpperLimit, boolean manageLRU,
                                   boolean unretireRecentlyUsed, boolean useSoftRef)
  {
    // Returning false tells the caller the policy was not taken.
    return false;
  }
}
