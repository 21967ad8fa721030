/*
 * Compares new and old child collections and sorts the new children into inserted, updated and
 * deleted groups. List children are paired by name, map children by key. A pair counts as updated
 * only when both share a class name and the new object's diffFrom reports a change. Run a diff
 * method first; each getter then returns that run's group, or null if the group is empty.
 */
package oracle.jbo.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DifferBase
{
  /**
   * When true, list children are keyed by getFullName, otherwise by getName.
   */
  boolean mUseFullName;

  Map mInsertMap;
  /**
   * Values are two-element arrays holding the new child, then the old child.
   */
  Map mUpdateMap;
  Map mDeleteMap;


  public DifferBase (boolean useFull)
  {
    mUseFullName = useFull;
  }
  
  public Map getInsertMap ()
  {
    return mInsertMap;
  }
  
  public Map getUpdaetMap ()
  {
    return mUpdateMap;
  }
  
  public Map getDeleteMap ()
  {
    return mDeleteMap;
  }
  
  /**
   * Only NamedObjectImpl instances have an id; any other type throws, which aborts
   * diffChildrenList.
   */
  public Object getObjectId (Object obj)
  {
    if (obj instanceof NamedObjectImpl)
      {
        NamedObjectImpl nobj = (NamedObjectImpl)obj;
        return (mUseFullName ? nobj.getFullName() : nobj.getName());
      }
    throw new UnsupportedOperationException ("PersistableDefDiffer.getObjectId unknown object type");
  }
  
  /**
   * New objects that are not Diffable count as unchanged, so they never enter the update map.
   */
  public boolean diffObject (Object nobj, Object oobj)
  {
    if (nobj instanceof Diffable)
      return ((Diffable)nobj).diffFrom (oobj);
    else
      return false;
  }

  /**
   * Example: old [A, B] and new [B, C] give C inserted and A deleted, and B is updated only if the
   * new B's diffFrom(old B) is true.
   */
  public void diffChildrenList (List ncs, List ocs)
  {
    HashMap hm = null;
    Object obj;
    
    mInsertMap = null;
    mUpdateMap = null;
    
    if (ocs != null && ocs.size () > 0)
      {
        hm = new HashMap (ocs.size() * 7);
        for (int i = 0; i < ocs.size(); i++)
          {
            obj = ocs.get (i);
            // With duplicate ids, the later old child replaces the earlier one, which is then
            // never reported.
            hm.put (getObjectId (obj), obj);
          }
      }

    if (ncs != null && ncs.size() > 0)
      {
        Object id;
        Object noo, ooo;
          
        for (int i = 0; i < ncs.size(); i++)
          {
            noo = ncs.get (i);
              {
                id = getObjectId (noo);
                ooo = (hm != null ? hm.get (id) : null);
                // A same-id child of another class is inserted, and its old counterpart stays
                // behind to be deleted.
                if (ooo != null && 
                    (ooo == null ||
                    ooo.getClass().getName().equals(noo.getClass().getName())))
                  {
                    if (diffObject (noo, ooo))
                      {
                        if (mUpdateMap == null)
                          mUpdateMap = new HashMap (10);
                        mUpdateMap.put (id, new Object [] {noo, ooo});
                      }
                    // Removing matched ids, changed or not, keeps unchanged children out of the
                    // delete map.
                    hm.remove (id);
                  }
                else
                  {
                    if (mInsertMap == null)
                      mInsertMap = new HashMap (10);
                    mInsertMap.put (id, noo);
                  }
              }
          }
      }
    // old children left unmatched are the deleted ones
    mDeleteMap = (hm != null && hm.size () > 0 ? hm : null);
  }


  public void diffChildrenMap (Map nm, Map om)
  {
    HashMap hm = null;
    Object obj, ky;
    
    mInsertMap = null;
    mUpdateMap = null;
    
    if (om != null && om.size () > 0)
      {
        // Copying the old entries leaves om untouched while matched keys are removed.
        hm = new HashMap (om.size() * 7);
        Iterator iter = om.keySet().iterator();
        for (; iter.hasNext();)
          {
            ky = iter.next();
            obj = om.get (ky);
            hm.put (ky, obj);
          }
      }

    if (nm != null && nm.size() > 0)
      {
        Object noo, ooo;
          
        Iterator iter = nm.keySet().iterator();
        for (; iter.hasNext();)
          {
            ky = iter.next();
            noo = nm.get (ky);
              {
                ooo = (hm != null ? hm.get (ky) : null);
                if (ooo != null && 
                    (ooo == null ||
                    ooo.getClass().getName().equals(noo.getClass().getName())))
                  {
                    if (diffObject (noo, ooo))
                      {
                        if (mUpdateMap == null)
                          mUpdateMap = new HashMap (10);
                        mUpdateMap.put (ky, new Object [] {noo, ooo});
                      }
                    hm.remove (ky);
                  }
                else
                  {
                    if (mInsertMap == null)
                      mInsertMap = new HashMap (10);
                    mInsertMap.put (ky, noo);
                  }
              }
          }
      }
    // The delete map is this working copy, keyed by map key and holding the old values.
    mDeleteMap = (hm != null && hm.size () > 0 ? hm : null);
  }
}
