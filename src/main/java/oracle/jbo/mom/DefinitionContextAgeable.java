package oracle.jbo.mom;

import java.io.PrintWriter;
import java.io.Writer;
import java.lang.ref.ReferenceQueue;
import java.util.Arrays;
import java.util.Map;

import oracle.jbo.common.Diagnostic;

/**
 * Definition context that ages its ageable entries along a doubly linked use chain ordered from
 * most recently used (mFirstAgeable) to least recently used, retiring the oldest ones once the
 * count of strongly held entries exceeds the configured upper limit.
 */
public class DefinitionContextAgeable extends DefinitionContextStandard 
  implements DefinitionMgrListener
{
  // use operation types
  public static final String USE_OPER_INSERT="insert";
  public static final String USE_OPER_FIND="find";
  public static final String USE_OPER_UNRETIRE="unretire";  
  
  private DefinitionMgrListener mListener;
  private int mNumStronglyHeldUpperLimit = Integer.MAX_VALUE;   
   
  private final ReferenceQueue mRefQ = new ReferenceQueue();
  /**
   * Integer.MIN_VALUE marks "policy not yet applied"; the first insert, dump or explicit policy
   * call resets it to zero before any counting happens.
   */
  private int mNumStronglyHeld = Integer.MIN_VALUE;
  private boolean mManageLRU;
  private boolean mUnretireRecentlyUsed;                  
  /**
   * Entries from mFirstRetired back to the chain tail are retired; mLastAgeable normally sits just
   * before mFirstRetired when recently used entries are not unretired.
   */
  private DefinitionObjectInfo mFirstAgeable = null;   // first in use chain
  private DefinitionObjectInfo mLastAgeable = null;    // last in use chain  
  private DefinitionObjectInfo mFirstRetired = null; 
  private boolean mUseSoftRef = false;          
      
  DefinitionContextAgeable(String scopeStr, DefinitionManager manager,
                           MOMParser parser, DefinitionMgrListener listener,
                           boolean useSoftRef)
  {
    super(scopeStr, manager, parser);
    // With no external listener this context serves as its own listener, so mListener is never
    // null here.
    mListener = (listener != null ? listener : this);
    mUseSoftRef = useSoftRef;
  }
  
  //----------------------------------------------------------------------------
  // Cache policy and use chain accessors
  //----------------------------------------------------------------------------    
  
  public boolean setDefCachePolicy(int numStronglyHeldUpperLimit,
                                   boolean manageLRU,
                                   boolean unretireRecentlyUsed,
                                   boolean useSoftRef)
  {
    DefinitionManager manager = getManager();      
    manager.lockDefinitionContext(getScopeStr());
    try
    {    
      // Initialize the count of strongly held def objects
      // to zero if not yet initialized
      if (mNumStronglyHeld == Integer.MIN_VALUE)
      {
        mNumStronglyHeld = 0;
      }
    
      // adjust settings in the definition context
      mNumStronglyHeldUpperLimit = (numStronglyHeldUpperLimit < 0 ? Integer.MAX_VALUE : numStronglyHeldUpperLimit);    
      mManageLRU = manageLRU;      
      mUnretireRecentlyUsed = unretireRecentlyUsed;
      mUseSoftRef = useSoftRef;
      
      // adjust settings in the def objects and in the use chain as well
      retireLeastRecentlyUsed(-1);
      return true;
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());
    }        
  }
   
  /**
   * Clamps at zero, so an unbalanced decrement cannot drive the count negative; for example, a
   * count of 0 adjusted by -1 stays 0.
   */
  int adjustStronglyHeldCount(int adj)
  {
    mNumStronglyHeld+=adj;
    if (mNumStronglyHeld < 0)
    {
      mNumStronglyHeld = 0;
    }
    return mNumStronglyHeld;
  }
  
  /**
   * The lock only guards the read; the returned entry can be relinked by another thread once the
   * lock is released.
   */
  DefinitionObjectInfo getFirstAgeable()
  {
    getManager().lockDefinitionContext(getScopeStr());    
    try
    {
      return mFirstAgeable;
    }
    finally
    {
      getManager().unlockDefinitionContext(getScopeStr());    
    }
  }
  
  DefinitionObjectInfo getLastAgeable()
  {
    getManager().lockDefinitionContext(getScopeStr());    
    try
    {
      return mLastAgeable;
    }
    finally
    {
      getManager().unlockDefinitionContext(getScopeStr());    
    }
  }      
                   
  //----------------------------------------------------------------------------
  // Methods which DefinitionContext overrides
  //----------------------------------------------------------------------------      

  public void retireLeastRecentlyUsed(int numToRetire)
  {
    getManager().lockDefinitionContext(getScopeStr());        
    try
    {    
      // Do nothing if a retire count of zero is specified.
      if ((numToRetire == 0) || 
          ((numToRetire == -1) && (mNumStronglyHeld <= mNumStronglyHeldUpperLimit)))
        return;
        
      DefinitionObjectInfo objInfo = null;
    
      // if this is the first time we're retiring objects,
      if (mFirstRetired == null)
      {
        // set the end of the use chain and store it so we know where to start
        // most of the time (we might have to come to the end when the
        // numToRetire count is greater than the number of strongly-held objects).
        mFirstRetired = mLastAgeable;
        objInfo = mFirstRetired; 
      }
      else
      {
        // Entries after mFirstRetired are already retired, so the walk resumes at the first one
        // that is still unretired rather than rescanning the tail.
        objInfo = mFirstRetired.getPrev(); // start at the next older element
      }
    
      for (int j=0; true;j++)
      {
        // Keep going until we are done with the count requested, or empty chain
        if (((numToRetire != -1) && (j >= numToRetire)) ||
            (objInfo == null))
        {
          break;
        }
        // Entries that are not ageable or are already retired still move mFirstRetired but do not
        // change the strongly held count.
        if (objInfo.isAgeable() && !objInfo.isRetired())
        {
          objInfo.retire(mUseSoftRef, mRefQ);
          adjustStronglyHeldCount(-1);
        }
        // When retired entries are not unretired on use, move the last
        // ageable pointer back past the entry just retired
        if (!mUnretireRecentlyUsed && (mLastAgeable == objInfo))
        {
          mLastAgeable = objInfo.getPrev();
        }
          
        // keep track of first retired so we can avoid traveling through 100%
        // retired components when retiring
        mFirstRetired = objInfo;                    	          
        objInfo = objInfo.getPrev();  // get next older object
        
        // if we were just asked to make room in the cache, 
        // make sure we do that.
        if ((numToRetire == -1) && 
            (mNumStronglyHeld <= mNumStronglyHeldUpperLimit))
        {
          break;
        }
      }
    }
    finally
    {
      getManager().unlockDefinitionContext(getScopeStr());
    }    
  } 
  
  /**
   * Must be called with the context locked; removeDefObj relinks the use chain for each cleared
   * reference that is polled.
   */
  private void cleanNullRefs()
  {
    // Clean up first.  Go through the ref queue and remove dead objinfos
    Object ref = mRefQ.poll();
    while (ref != null)
    {
      // there is a dead objinfo, remove it.
      String key;
      // The queue only ever receives the weak or soft reference types created by
      // DefinitionObjectInfo, so anything that is not weak is cast as soft.
      if (ref instanceof DefObjWeakReference)
      {
        key = ((DefObjWeakReference)ref).getKey();
      }
      else
      {
        key = ((DefObjSoftReference)ref).getKey();
      }
      removeDefObj(key);
      ref = mRefQ.poll();
    }      
  }
  
  /**
   * Moves an ageable entry to the head of the use chain and optionally unretires it; dead
   * references are purged first so the chain being relinked has no cleared entries.
   */
  private void updateDefObjUse(String oper, DefinitionObjectInfo defObjInfo)
  { 
    DefinitionManager manager = getManager();     
    manager.lockDefinitionContext(getScopeStr());
    try
    {
      boolean didUnretire = false;
      
      // Clean up all null refs first
      cleanNullRefs();

      // Update its last-access time
      defObjInfo.setLastAccessTime();

      // Update this def obj as the most-recently-used in the LRU chain
      if (defObjInfo.isAgeable())
      {
        if (defObjInfo.isRetired()) 
        {
          if (!mUnretireRecentlyUsed) 
          {
            // If we are not to unretire recently used defs, return.
            if(!oper.equals(this.USE_OPER_INSERT))
              return;
          } 
          else 
          {
            // Now re-activate retired def so it won't be the first one
            // to get retired again soon... but only if a non-zero upper
            // limit for strongly-held defs is in effect.
            if (mNumStronglyHeldUpperLimit > 0) 
            {
              defObjInfo.unretire();
              adjustStronglyHeldCount(1);
              didUnretire = true;
              // The unretired entry is no longer the first retired one
              if (mFirstRetired == defObjInfo)
              {
                mFirstRetired = defObjInfo.getNext();
              }
            }
          }
        }
        // Already at the head means no relinking is needed, only the listener notification below.
        if (mFirstAgeable != defObjInfo) 
        {
          DefinitionObjectInfo next = defObjInfo.getNext();
          DefinitionObjectInfo prev = defObjInfo.getPrev();
        
          // Remove defObjInfo from chain
          if (prev != null)
          {
            prev.setNext(next);  
          }
          // If the last ageable is not set yet, it means that the 
          // component just added is the only one in the chain. specifically, 
          // its prev and next are still null
          if ( mLastAgeable == null ) 
          {
            mLastAgeable = defObjInfo;
          } 
          else if ( mLastAgeable == defObjInfo ) 
          {
            // The entry being moved to the front was the last ageable one,
            // so the last ageable pointer moves back to its predecessor.
            mLastAgeable = prev;  
            // The old tail moves to the head, so whatever followed it starts the retired segment.
            mFirstRetired = next;
          }
          if (next != null)
          {
            next.setPrev(prev);
          }
            
          // The head is set only after the old head's back pointer is updated, so the chain is
          // never left half-linked.
          defObjInfo.setNext(mFirstAgeable);
          if (mFirstAgeable != null)
          {
            mFirstAgeable.setPrev(defObjInfo);
          }
          mFirstAgeable = defObjInfo; // new defInfo is first in line
          defObjInfo.setPrev(null);
        }
        mListener.objectUseUpdated(getManager(), this, oper, defObjInfo);
                
      }
      // Now retire least recently used def objects as needed
      if (didUnretire)
      { 
        retireLeastRecentlyUsed(-1);
      }
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());
    }            
  }
  
  /**
   * Unlinks an entry and keeps the counters and end pointers consistent; callers must hold the
   * context lock.
   */
  private void removeDefObjUse(DefinitionObjectInfo defObjInfo)
  {
    if (defObjInfo.isAgeable())
    {
      // A component def is being forcefully removed
      DefinitionObjectInfo next = defObjInfo.getNext();
      DefinitionObjectInfo prev = defObjInfo.getPrev(); 
      
      // Retired entries were already subtracted from the strongly held count, so only unretired
      // ones decrement it.
      if (defObjInfo.isRetired())
      {
        if (mFirstRetired == defObjInfo)
        {
          mFirstRetired = next;
        }
      }
      else
      {
        adjustStronglyHeldCount(-1);
      }
      
      // Remove defObjInfo from chain
      if (prev != null)
      {
        prev.setNext(next);  
      }
      if (next != null)
      {
        next.setPrev(prev);  
      }
      // If the first or last has changed, set them to the right thing
      if (mFirstAgeable == defObjInfo)
      {
        mFirstAgeable = next;  
      }
      if (mLastAgeable == defObjInfo)
      {
        mLastAgeable = prev;
      }
    }         
  }  
  
  Object insertDefObj(String defObjName, Object defObj, boolean isAgeable)
  {
    DefinitionManager manager = getManager();      
    manager.lockDefinitionContext(getScopeStr());
    try
    {                  
      // Initialize the count of strongly held def objects
      // to zero if not yet initialized.
      if (mNumStronglyHeld == Integer.MIN_VALUE)
      {
        mNumStronglyHeld = 0;
        // set the definition caching policy for this Definition Context
        manager.setDefCachePolicyForDefContext(getScopeStr(), this);
      }
      return insertDefObjNoCheck(defObjName, defObj, isAgeable);
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());
    }      
  }
  
  Object insertDefObjNoCheck(String defObjName, Object defObj, boolean isAgeable)
  {
    DefinitionManager manager = getManager();      
    manager.lockDefinitionContext(getScopeStr());
    try
    {                  
      // Placeholders and nulls are stored in the map but never counted as real definitions.
      if ((defObj != null) && !(defObj instanceof NoObjectPlaceHolder))
      {
        mDefObjCount++;
      }
            
      DefinitionObjectInfo defObjInfo = null;
      
      if (defObj instanceof NoObjectPlaceHolder)
      {
        // don't allocate a new objinfo for a no-object place holder
        defObjInfo = NoObjectPlaceHolder.getInfo();
      }
      else
      {
        boolean isRetired = false;
        if (isAgeable) 
        {
          // Starts retired only under a zero limit; otherwise it is counted as strongly held, and
          // any overflow is trimmed by the retire call below.
          if ((mNumStronglyHeld >= mNumStronglyHeldUpperLimit) && 
              (mNumStronglyHeldUpperLimit == 0))
          {
            isRetired = true;
          }
          else
          {
            adjustStronglyHeldCount(1);
          }
        }
        defObjInfo = new DefinitionObjectInfo(defObjName, defObj, 
                                              isAgeable, isRetired, 
                                              mUseSoftRef, mRefQ);
      }
      
      // Add the component to MRU list and put it in the hashtable
      Object oldDefObj = null;
      DefinitionObjectInfo oldDefObjInfo =
        (DefinitionObjectInfo)getDefinitionMap().put(defObjName.intern(), 
                                               defObjInfo);
      if (oldDefObjInfo != null)
      {
        // If there was an old one removed, remove it from the use chain
        removeDefObjUse(oldDefObjInfo);
        
        // Record the associated meta object, if it's not a no-object place holder
        oldDefObj = oldDefObjInfo.getDefinitionObject();
        if ((oldDefObj != null) && !(oldDefObj instanceof NoObjectPlaceHolder))
        {
          if (oldDefObj instanceof DefinitionObject)
          {
            ((DefinitionObject)oldDefObj).objectRemoved();
          }
          mDefObjCount--;
        }
      }
      // Linking happens before the retire pass so that the new entry is at the head and is retired
      // last.
      updateDefObjUse(USE_OPER_INSERT, defObjInfo);
      // Now retire least recently used def objects as needed
      retireLeastRecentlyUsed(-1);
  
      return oldDefObj;
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());      
    }
  }
  
  Object removeDefObj(String defObjName)
  {
    // If the definition is not in this definition context, then bail
    Object oldDefObj = null;
    Map definitionMap = getDefinitionMap();
    // Checked without the lock first; the remove below returns null if another thread removed the
    // entry in the meantime.
    if (definitionMap.containsKey(defObjName))
    {
      DefinitionManager manager = getManager();
      manager.lockDefinitionContext(getScopeStr());
      try
      {
        DefinitionObjectInfo oldDefObjInfo =
          (DefinitionObjectInfo)definitionMap.remove(defObjName);
        if (oldDefObjInfo != null)
        {
          // A component def is being forcefully removed
          removeDefObjUse(oldDefObjInfo);
          
          // Get the old def object, and if it is an Definition object, call
          // objectRemoved on it.
          oldDefObj = oldDefObjInfo.getDefinitionObject();
          if ((oldDefObj != null) && !(oldDefObj instanceof NoObjectPlaceHolder))
          {
            if (oldDefObj instanceof DefinitionObject)
            {
              ((DefinitionObject)oldDefObj).objectRemoved();
            }
            mDefObjCount--;
          }      
        }
      }
      finally
      {
        manager.unlockDefinitionContext(getScopeStr());      
      }
    }
    return oldDefObj;  
  }  
  
  Object findDefObj(String defObjName)
  {
    Object defObj = null;
    DefinitionObjectInfo defObjInfo = 
      (DefinitionObjectInfo)getDefinitionMap().get(defObjName);
    if (defObjInfo != null)
    {
      // Move the entry in the use chain only when managing the LRU here;
      // otherwise just notify the listener.
      if (mManageLRU)
      {
        updateDefObjUse(USE_OPER_FIND, defObjInfo);
      }
      else if (mListener != null)
      {
        if (defObjInfo.isAgeable()) 
        { 
          cleanNullRefs();
          mListener.objectUseUpdated(getManager(), this, USE_OPER_FIND, defObjInfo);
        }
      }      
      defObj = defObjInfo.getDefinitionObject();      
    }
    return defObj;
  }
  
  boolean retireDefObj(String key, boolean retiretoSoft)
  {
    DefinitionObjectInfo objInfo = 
      (DefinitionObjectInfo)getDefinitionMap().get(key);
    if (objInfo != null) 
    {
      // checks on the object that are very inexpensive are made outside 
      // the lock.
      if (!objInfo.isRetired())
      {
        DefinitionManager manager = getManager();
        manager.lockDefinitionContext(getScopeStr());
        try
        {
          // check conditions again under the protection of the lock before 
          // acting on the call.
          if (objInfo.isRetired())
          {
            // object is already retired. Do nothing.
          }
          else
          {
            adjustStronglyHeldCount(-1);
            return objInfo.retire(retiretoSoft, mRefQ);
          }
        }
        finally
        {
          manager.unlockDefinitionContext(getScopeStr());
        }
      }
    }
    return false;
  }
  
  boolean unretireDefObj(String key)
  {    
    boolean retVal = false;
    DefinitionObjectInfo objInfo = 
      (DefinitionObjectInfo)getDefinitionMap().get(key);
    if (objInfo != null) 
    {
      if (objInfo.isRetired())
      {
        DefinitionManager manager = getManager();
        manager.lockDefinitionContext(getScopeStr());
        try
        {
          if (objInfo.isRetired())
          {
            retVal =  objInfo.unretire();
            adjustStronglyHeldCount(1);
            // When it starts the retired segment, the unretired entry becomes the tail of the
            // ageable part before updateDefObjUse relinks it to the head.
            if (mFirstRetired == objInfo)
            {
              mLastAgeable = objInfo;
              mFirstRetired = objInfo.getNext();
            }
            updateDefObjUse(USE_OPER_UNRETIRE, objInfo);
            // Now retire least recently used def objects as needed
            retireLeastRecentlyUsed(-1);
          }
        }
        finally
        {
          manager.unlockDefinitionContext(getScopeStr());
        }
      }
    }
    return retVal;
  }      
     
  /**
   * Also resets the chain pointers and count, since the purged map no longer holds any of the
   * chained entries.
   */
  void purgeCache()
  {
    getManager().lockDefinitionContext(getScopeStr());
    try
    {      
      super.purgeCache();
      
      mNumStronglyHeld = 0;
      mFirstAgeable = null;
      mLastAgeable = null;
      mFirstRetired = null;
    }
    finally
    {
      getManager().unlockDefinitionContext(getScopeStr());
    }
  }
   
  void dumpMOM(Writer out, boolean dumpUseChain)
  {
    getManager().lockDefinitionContext(getScopeStr());      
    try
    {
      // Initialize the count of strongly held def objects
      // to zero if not yet initialized.
      if (mNumStronglyHeld == Integer.MIN_VALUE)
      {
        mNumStronglyHeld = 0;  
        // Set the definition caching policy for this Definition Context.
        getManager().setDefCachePolicyForDefContext(getScopeStr(), this);
      }
      
      // to dump out the use chain we need the use fields to reflect the
      // corresponding cleaned up map entries.
      cleanNullRefs();
      
      Map m = getDefinitionMap();
      PrintWriter pw = new PrintWriter(out, true);
      pw.println("-- " + getClass().getName() + ".dumpMOM --");
      // dump the various properties of the ageable def context
      pw.println("mNumStronglyHeldUpperLimit = "+ (mNumStronglyHeldUpperLimit == Integer.MAX_VALUE?-1:mNumStronglyHeldUpperLimit));
      pw.println("mNumStronglyHeld = " + mNumStronglyHeld);
      pw.println("mManageLRU = " + mManageLRU);
      pw.println("mUnretireRecentlyUsed= " + mUnretireRecentlyUsed);
      pw.println("mUseSoftRef= " + mUseSoftRef);
      pw.println("");
      
      if ((m != null) && (m.size() != 0))
      { 
        Object[] keyArr = m.keySet().toArray();
        Arrays.sort(keyArr); // dump names in alphabetical order
        for (int i = 0; i < keyArr.length; i++)
        {
          Object key = keyArr[i];
          Object mapObj = m.get(key);
          if (mapObj instanceof DefinitionObjectInfo)
          {
            mListener.dumpDefObjInfo(getManager(), i, key, (DefinitionObjectInfo)mapObj, false, pw);
          }
        }
      }
      
      if (dumpUseChain)
      {        
        // When dumping the use chain, also dump the data taken from the use 
        // chain elements themselves, just to ensure that it is consistent 
        // with the map dump data.
        pw.println("");
        pw.println("Use chain, going foward");
        int i = 0;
        int iFirstAgeable = -1;
        int iLastAgeable = -1;
        int iFirstRetired = -1;
        DefinitionObjectInfo lastObjInfo = null;
        // Walks from the head, asserting that back pointers agree and that each end pointer
        // appears once.
        for (DefinitionObjectInfo objInfo = getFirstAgeable(); 
             objInfo != null; 
             objInfo = objInfo.getNext())
        {
          if (objInfo == mFirstAgeable)
          {
            Diagnostic.ASSERT(iFirstAgeable == -1,"Double appearance in use chain (detected by mFirstAgeable): " + objInfo.getName());            
            iFirstAgeable = i;
          }
          if (objInfo == mLastAgeable)
          {
            Diagnostic.ASSERT(iLastAgeable == -1,"Double appearance in use chain (detected by mLastAgeable): " + objInfo.getName());                        
            iLastAgeable = i;
          }
          if (objInfo == mFirstRetired)
          {
            Diagnostic.ASSERT(iFirstRetired == -1,"Double appearance in use chain (detected by mFirstRetired): " + objInfo.getName());                        
            iFirstRetired = i;
          }          
          Diagnostic.ASSERT(objInfo.getPrev() == lastObjInfo,"Previous/next pointer bad");                        
          mListener.dumpDefObjInfo(getManager(), i, objInfo.getName(), objInfo, true, pw);
          i++;
          lastObjInfo = objInfo;       
        }
          
        pw.println("");
        if (mFirstAgeable == null)
        {
          pw.println("mFirstAgeable is null");
        }
        else
        {
          Diagnostic.ASSERT(iFirstAgeable >= 0,"mFirstAgeable couldn't be found in use chain: " + 
                                              mFirstAgeable.getName());
          pw.println("mFirstAgeable index = " + iFirstAgeable +
                     ", name = " + mFirstAgeable.getName());        
        }
        if (mLastAgeable == null)
        {
          pw.println("mLastAgeable is null");        
        }
        else
        {
          Diagnostic.ASSERT(iLastAgeable >= 0,"mLastAgeable couldn't be found in use chain: " + 
                                              mLastAgeable.getName());          
          pw.println("mLastAgeable index = " + iLastAgeable +
                     ", name = " + mLastAgeable.getName());        
        }
        if (mFirstRetired == null)
        {
          pw.println("mFirstRetired is null");        
        }
        else
        {
          Diagnostic.ASSERT(iFirstRetired >= 0,"mFirstRetired couldn't be found in use chain: " + 
                                              mFirstRetired.getName());          
          pw.println("mFirstRetired index = " + iFirstRetired +
                     ", name = " + mFirstRetired.getName());                
        }
        Diagnostic.ASSERT((lastObjInfo == null) || (lastObjInfo.getNext() == null),"Next for last entry not null");
        
        // Check to make sure that the LastAgeable is correct if it can be
        if (mUnretireRecentlyUsed)
        {
          Diagnostic.ASSERT(getLastAgeable() == lastObjInfo,"Last pointer does not match with UnretireRecentlyUsed == true");                
        }
        else if (mFirstRetired == null)
        {
          Diagnostic.ASSERT(getLastAgeable() == lastObjInfo,"Last pointer does not match with UnretireRecentlyUsed == false");                          
        }
        else
        {
          Diagnostic.ASSERT(mFirstRetired.getPrev() == getLastAgeable(),"LastAgeable does not match FirstRetired's previous pointer");                          
        }           
      }
    }
    finally
    {
      getManager().unlockDefinitionContext(getScopeStr());      
    }          
  }  
  
  //----------------------------------------------------------------------------
  // DefinitionMgrListener implementation.
  //
  // Default implementation used when no listeners are defined.
  //----------------------------------------------------------------------------    
  
  /*
   * Default implementation does nothing.
   */
  public void objectUseUpdated(DefinitionManager manager,
                                  DefinitionContext defCtx,
                                  String oper, 
                                  DefinitionObjectInfo defObjInfo)
  {
  }
  
  /**
   * Default dump hook delegates entry formatting to the manager.
   */
  public void dumpDefObjInfo(DefinitionManager manager, 
                             int index, 
                             Object key, 
                             DefinitionObjectInfo defObjInfo, 
                             boolean forUseChain, 
                             PrintWriter out)
  {
    // invoke the default manager implementation...
    manager.dumpDefObjInfo(index, key, defObjInfo, forUseChain, out);
  }    

}
