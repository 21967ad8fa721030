/*
 * Keeps definition objects in a concurrent map keyed by definition name, counting real objects
 * apart from NoObjectPlaceHolder entries, and hands the reading, parsing and deleting of
 * definition files to a MOMParser. Inserts, removals, purges, dumps, the count read and the parser
 * calls each take the manager's lock for this scope and release it in a finally block, while
 * lookups and name listings read the map without it. Whenever an insert or a removal displaces a
 * real object, objectRemoved is called on it if it is a DefinitionObject, and the count goes down
 * by one.
 */
package oracle.jbo.mom;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.jbo.mom.xml.DefDocument;

/**
 * Definition context that keeps its definition objects in a map keyed by
 * definition name.
 */
public class DefinitionContextStandard extends DefinitionContext
{
  private Map mDefinitionMap;      
  private MOMParser mParser;
  
  /*
   * number of real definition objects (not place holders) held.
   */
  protected int mDefObjCount = 0;
          
  DefinitionContextStandard(String scopeStr, DefinitionManager manager,
                            MOMParser parser)
  {
    super(scopeStr, manager);
    // A ConcurrentHashMap lets findDefObj and getAllDefNames read without the scope lock while
    // locked writers change the map; 20 is only the initial capacity.
    mDefinitionMap = new ConcurrentHashMap(20);
    mParser = parser;
  }
  
  Map getDefinitionMap()
  {
    return mDefinitionMap;
  }
  
  int getEntryCount()
  {
    return getDefinitionMap().size();
  }

  /**
   * Every entry counts as active here, place holders included, so this always equals
   * getEntryCount.
   */
  int getActiveCount()
  {
    return getDefinitionMap().size();
  }
    
  /**
   * The third argument is ignored at this level. The count goes up before the put and down again
   * if a real object was replaced, so replacing a real object with another leaves it unchanged:
   * with 3 held, inserting a new A over an old A gives 4, then 3.
   */
  Object insertDefObj(String defObjName, Object defObj, boolean unused)
  {
    DefinitionManager manager = getManager();      
    manager.lockDefinitionContext(getScopeStr());
    try
    {    
      if ((defObj != null) && !(defObj instanceof NoObjectPlaceHolder))
      {
        mDefObjCount++;
      }
      // The old value is returned to the caller after objectRemoved has been called on it.
      Object oldDefObj = getDefinitionMap().put(defObjName, defObj);
      if ((oldDefObj != null) && !(oldDefObj instanceof NoObjectPlaceHolder))
      {
        if (oldDefObj instanceof DefinitionObject)
        {
          ((DefinitionObject)oldDefObj).objectRemoved();
        }
        mDefObjCount--;
      }
      return oldDefObj;
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());
    }
  }
  
  Object removeDefObj(String defObjName)
  {
    DefinitionManager manager = getManager();      
    manager.lockDefinitionContext(getScopeStr());
    try
    {    
      // A name that is absent gives null, which leaves the count unchanged and is what the caller
      // gets back.
      Object oldDefObj = getDefinitionMap().remove(defObjName);
      if ((oldDefObj != null) && !(oldDefObj instanceof NoObjectPlaceHolder))
      {
        if (oldDefObj instanceof DefinitionObject)
        {
          ((DefinitionObject)oldDefObj).objectRemoved();
        }
        mDefObjCount--;
      }
      return oldDefObj;
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());
    }
  }
  
  String[] getAllDefNames()
  {
    Map m = getDefinitionMap();
    // The array is a snapshot of the keys, so later inserts or removals do not change it.
    return (String[])m.keySet().toArray(new String[m.size()]);
  }
  
  /**
   * Returns null when the map is empty, but an empty array when entries exist and none match. A
   * DefinitionObjectInfo entry is unwrapped to its object before the type test, and a match must
   * not be null or a place holder. With componentDefsOnly true, a match must also be a
   * DefinitionObject that reports isComponentDefinition.
   */
  String[] getAllDefNames(Class defClass, boolean componentDefsOnly)
  {
    Map m = getDefinitionMap();
    String[] names = getAllDefNames();
    if ((names != null) && (names.length > 0))
    {
      ArrayList arr = new ArrayList(names.length);
      for (int j = 0; j < names.length; j++)
      {
        if (names[j] != null)
        {
          // An entry removed after the snapshot gives null here, and isInstance(null) is false, so
          // its name is skipped.
          Object o = m.get(names[j]);
          if (o instanceof DefinitionObjectInfo)
          {
            DefinitionObjectInfo defInfo = (DefinitionObjectInfo)o;
            o = defInfo.getDefinitionObject();
          }
          if (defClass.isInstance(o))
          {
            if (
                (o != null) &&
                (!(o instanceof NoObjectPlaceHolder)) &&
                (!componentDefsOnly || 
                 ((o instanceof DefinitionObject) &&
                  ((DefinitionObject)o).isComponentDefinition())))
            {
              arr.add(names[j]);
            }
          }
        }
      }
      return (String[])arr.toArray(new String[arr.size()]);
    }
    return null;
  }
  
  int getDefObjCount()
  {
    // The lock makes this read wait for any insert or removal that is still updating the count.
    DefinitionManager manager = getManager();     
    manager.lockDefinitionContext(getScopeStr());
    try
    {
      return mDefObjCount;
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());
    }
  }
  
  Object findDefObj(String defObjName)
  {
    return getDefinitionMap().get(defObjName);
  }
     
  void purgeCache()
  {
    DefinitionManager manager = getManager();      
    manager.lockDefinitionContext(getScopeStr());    
    try
    {
      super.purgeCache(); 
      // Swaps in a fresh map instead of clearing it, so callers still holding the old map keep a
      // stable view; mDefObjCount is reset to match the empty map.
      mDefinitionMap = new ConcurrentHashMap(20);
      mDefObjCount = 0;
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());      
    }
  }
                         
  void dumpMOM(Writer out, boolean dumpUseChain)
  {
    DefinitionManager manager = getManager();     
    manager.lockDefinitionContext(getScopeStr());
    try
    {
      Map m = getDefinitionMap();
      PrintWriter pw = new PrintWriter(out, true);
      pw.println("-- " + getClass().getName() + ".dumpMOM --");
      
      if ((m != null) && (m.size() != 0))
      { 
        Object[] keyArr = m.keySet().toArray();
        // Sorting the key array needs keys that compare with each other, which the String names
        // do.
        Arrays.sort(keyArr); // dump names in alphabetical order
        for (int i = 0; i < keyArr.length; i++)
        {
          Object key = keyArr[i];
          Object defObj = m.get(key);        
          String className = (defObj != null? defObj.getClass().getName() : "null");
          pw.println("  Entry " + i + ": " + key);
          pw.println("     Obj = " + className);
        }
      }
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());
    }
  }
    
  boolean isPersDefSupported()
  {
    // The answer is the parser's, for this context's session definition base directory.
    return mParser.isPersDefSupported(getSessionDefBaseDir());
  }
  
  boolean isSessionDefSupported()
  {
    return mParser.isSessionDefSupported(getSessionDefBaseDir());
  }
  
  DefDocument readAndParse(String metaObjectName, boolean forTip)
  {
    DefinitionManager manager = getManager();     
    manager.lockDefinitionContext(getScopeStr());
    try
    {
      // Parsing happens under the scope lock, so parses for one scope run one at a time and never
      // overlap with inserts or removals there.
      return mParser.readAndParse(metaObjectName, forTip);
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());      
    }
  }
  
  DefDocument readAndParseDTRTDef(String baseDir, String metaObjectName, 
                                  boolean forTip)
  {
    DefinitionManager manager = getManager();     
    manager.lockDefinitionContext(getScopeStr());
    try
    {
      return mParser.readAndParseDTRTDef(baseDir, metaObjectName, forTip);
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());      
    }
  }  
       
  boolean deleteDefinition(String fullFileName)
  {
    DefinitionManager manager = getManager();     
    manager.lockDefinitionContext(getScopeStr());
    try
    {
      return mParser.deleteDefinition(fullFileName);
    }
    finally
    {
      manager.unlockDefinitionContext(getScopeStr());                
    }
  }                  
     
}
