package oracle.jbo.mom;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.share.ResourceKey;
import oracle.adf.share.merge.ADFMergeException;

import oracle.jbo.mom.DifferChangeEntry.DifferChangeOper;

/**
 * Contains the diff and merge processing state for a parent mergeable object and one of its children.
 * This is just a wrapper for the {@link oracle.jbo.mom.DifferChangeMap}, with some additional
 * convenience and state information, for example list of insert/update/delete changes for the child
 * list. Also provides methods to actually perform the diffChild* and resolveDiffs* operations.
 *
 */
public class DifferChildren extends DifferBase
{
  // true if using full name id instead of just name
  private boolean mUseFullName;                       
  // Child list
  private DifferChangeMap mChangeMap;                 
  // True if handling diff for one child
  private boolean mIsOne = false;                     
  

  /**
   * Construction.
   * @param def DiffMergeable definition object
   * @param elemToMerge parent property name that holds this child collection
   * @param useFullName true if the diff id for a child is the full name, false implies relative name.
   * @param isEditObj passed through to the base class.
   * @param isOne true if the child is being handled as a singleton
   */
  public DifferChildren(DiffMergeable def, String elemToMerge,  
      boolean useFullName, boolean isEditObj, boolean isOne)
  {
    super(def, elemToMerge, isEditObj);
    mUseFullName = useFullName;
    mIsOne = isOne;
  }

  public DifferChildren(DifferChildren base)
  {
    super(base);
    mUseFullName = base.mUseFullName;
  }
 
  
  /**
   * Returns true if the child is a singleton.
   */
  public boolean isOne()
  {
    return mIsOne;
  }

  public void setOne(boolean b)
  {
    mIsOne = b;
  }
  
  /**
   * Access to the DifferChangeMap
   */
  public DifferChangeMap getChangeMap()
  {
    return mChangeMap;
  }

  // Access to the DifferChangeMap. 
  // If not yet allocated, instantiates the DifferChangeMap.
  DifferChangeMap ensureChangeMap()
  {
    if (mChangeMap == null)
      mChangeMap = new DifferChangeMap(20);
    return mChangeMap;
  }


  /**
   * Adds an insert entry to the child diff information.
   * @param id identifier the diff id for a child, as given by {@link #getObjectId}
   * @param value value found in the document being diffed
   */
  public void addInsertDetail(String id, Object value)
  {
    // put replaces any existing entry for the id, so the last change recorded for a child wins.
    ensureChangeMap().put(id, new DifferChangeEntry(DifferChangeOper.insert, value));
  }


  /**
   * Adds an update entry to the child diff information.
   * @param id identifier the diff id for a child, as given by {@link #getObjectId}
   * @param value value found in the document being diffed
   * @param oldValue value to be updated from the original document, used if value
   * represents diff information.
   */
  public void addUpdateDetail(String id, Object value, Object oldValue)
  {
    ensureChangeMap().put(id, new DifferChangeEntry(DifferChangeOper.update,
      new Object[]{value, oldValue}));
  }


  /**
   * Adds an delete entry to the child diff information.
   * @param id identifier the diff id for a child, as given by {@link #getObjectId}
   * @param oldValue value to be deleted from the original document
   */
  public void addDeleteDetail(String id, Object oldValue)
  {
    ensureChangeMap().put(id, new DifferChangeEntry(DifferChangeOper.delete, oldValue));
  }



  /**
   * Removes an entry to the child diff information.
   * @param id identifier the diff id for a child, as given by {@link #getObjectId}
   */
  public void removeDetail(String id)
  {
    // Creates an empty map if none exists yet, which hasDiffs still reports as having no diffs.
    ensureChangeMap().remove(id);
  }

  

  /**
   * Adjust a DifferChildren to account for the fact that the merge
   * of the accumulated diff information combines the DifferChildren
   * into a 'combined-update'.
   * Applies when this object's conflict id is 13 -
   * for a delete, the operation is changed to 'insert',
   * for an insert, the operation is changed to 'no-op'.
   * @return true if the change entries were adjusted
   */
  public boolean adjustForCombinedUpdate()
  {
    boolean retStat = false;

    if (mChangeMap != null && mChangeMap.size() > 0)
    {
      // Only conflict id 13 (combined insert) triggers the rewrite; update and noop entries stay
      // unchanged, and true is returned even when no entry changed.
      if (getConflictId() == 13)
      {
        // change delete into insert, and insert into no-op
        Iterator<DifferChangeEntry> vals = mChangeMap.values().iterator();
        while (vals.hasNext())
        {
          DifferChangeEntry chg = vals.next();
          DifferChangeOper oper = chg.getOper();
          if (oper == DifferChangeOper.delete)
          {
            chg.setOper(DifferChangeOper.insert);
          }
          else if (oper == DifferChangeOper.insert)
          {
            chg.setOper(DifferChangeOper.noop);
          }
        }
        retStat = true;
      }
    }
    return retStat;
  }
  

  
  // Get a string used to identify the object for diff/merge purposes.
  // If useFullName true,
  // return the full name, else return simple name.
  static String getObjectId(Object obj, boolean useFullName)
  {
    // DiffMergeable ids come from names, OrderedEntry ids from their position, and other values
    // from toString, so two equal values share an id.
    if (obj instanceof DiffMergeable)
    {
      DiffMergeable pDefObj = (DiffMergeable)obj;
      return useFullName ? pDefObj.getMergeableFullName() : pDefObj.getMergeableName();
    }
    else if (obj instanceof OrderedEntry)
    {
      // For DifferOrderedCollection children, use their indexed position.
      return String.valueOf(((OrderedEntry)obj).mIndex);
    }
    else
      return (obj == null) ? null : obj.toString();
  }


  
  @Override
  public boolean hasDiffs()
  {
    return (mChangeMap != null && mChangeMap.size() > 0);
  }



  /**
   * Given the two values (or mergeable objects) belonging to a diff parent and its child propetry,
   * compare and add any diff entries to a DifferDetails object.
   * @param docDef root document mergeable 
   * @param def diff parent mergeable
   * @param elemToDiff child property name
   * @param child value to compare (this value should be contained in the parent)
   * @param orgChild original value to compare against
   * @param difDetails DifferDetails object to which diff entries will be added
   * @return difDetails if not null, else a new difDetails, or null if no diffs found.
   */
  public static DifferDetails diffChild(DiffMergeable docDef, DiffMergeable def,
                                        String elemToDiff, Object child, Object orgChild,
                                        DifferDetails difDetails)
  {
    // A single child is wrapped as a one-element list so the list diff can be reused; null means
    // no child on that side.
    List lst = (child == null) ? null : Arrays.asList(child);
    List orgLst = (orgChild == null) ? null : Arrays.asList(orgChild);
    return doDiffChildrenList(docDef, def, elemToDiff, lst, orgLst, difDetails, true);
  }



  
  /**
   * Given the two children values (or mergeable objects) belonging to a diff parent and its child propetry,
   * compare and add any diff entries to a DifferDetails object.
   * @param docDef root document mergeable 
   * @param def diff parent mergeable
   * @param elemToDiff child property name
   * @param lst list of mergeable/values to compare 
   * @param orgLst original list of mergeable/values to compare against
   * @param difDetails DifferDetails object to which diff entries will be added
   * @return difDetails if not null, else a new difDetails, or null if no diffs found.
   */
  public static DifferDetails diffChildrenList(DiffMergeable docDef, DiffMergeable def,
                                               String elemToDiff, List lst, List orgLst,
                                               DifferDetails difDetails)
  {
    return doDiffChildrenList(docDef, def, elemToDiff, lst, orgLst, difDetails, false);
  }      


  // Called by either DifferChildren.diffChildrenList or DifferChildren.diffChild -
  // handling is similar, except for singleton processing when called by diffChild.
  // Given the two values (or mergeable objects) belonging to a diff parent and its child propetry,
  // compare and add any diff entries to a DifferDetails object.
  // @param docDef root document mergeable 
  // @param def diff parent mergeable
  // @param elemToDiff child property name
  // @param lst list of mergeable/values to compare 
  // @param orgLst original list of mergeable/values to compare against
  // @param difDetails DifferDetails object to which diff entries will be added
  // @param isOne true when called by {@link #diffChild}
  // @return difDetails if not null, else a new difDetails, or null if no diffs found.
  @SuppressWarnings("unchecked")
  public static DifferDetails doDiffChildrenList(DiffMergeable docDef, DiffMergeable def,
                                                 String elemToDiff, List lst, List orgLst,
                                                 DifferDetails difDetails, boolean isOne)
  {
    Map m = null;

    DifferChildren difChildren = null;

    // The initial capacity of size*7 keeps the map well below its load factor. Duplicate ids in
    // orgLst overwrite one another, so only the last one is kept.
    if (orgLst != null && orgLst.size() > 0)
    {
      // Make a map of the original child diffables/values, indexed by name.
      // As the corresponding value in the doc being diffed is found its entry will be removed,
      // so when done any entries left in the map were deleted in the doc being diffed.
      m = new LinkedHashMap(orgLst.size()*7);
      for (int j=0; j < orgLst.size(); j++)
      {
        Object oldChild = orgLst.get(j);
        // Lookup ids always use the simple name, never the full name, for both lists, so children
        // with the same simple name under different parents match each other.
        m.put(getObjectId(oldChild, false), oldChild);
      }
    }

    if (lst != null && lst.size() > 0)
    {
      for (int j=0; j < lst.size(); j++)
      {
        // lst contains the set of values/diffables in the doc being diffed.
        Object newChild = lst.get(j);
        // Just key off name to find the corresponding element in the original doc.
        String nam = getObjectId(newChild, false);

        // A child whose id is null matches an original child with id null, because LinkedHashMap
        // allows a null key.
        Object oldChild = m == null ? null : m.get(nam);
        // A type change is recorded as an update that replaces the original entry, and the original
        // entry is removed from m, so no delete is collected for the same id below.
        if (oldChild == null ||       // if not found
            // or is a different type
           (oldChild != null && !oldChild.getClass().getName().equals(newChild.getClass().getName())))
        {
          // Then insertion must have occured in the doc being diffed
          if (difChildren == null)
            difChildren = new DifferChildren(def, elemToDiff, false, false, isOne);
          if (oldChild == null)
            difChildren.addInsertDetail(nam, newChild);
          else
          {
            difChildren.addUpdateDetail(nam, newChild, oldChild);
            m.remove(nam);
          }
        }
        else
        {
          // Else diff the corresponding elements (child or value),
          // and add diff changes if any differences found.
          boolean isDiff = false;
          if (newChild instanceof DiffMergeable)
          {
            // Handle if a DiffMergeable
            DifferDetails childDifDetails =
              ((DiffMergeable)newChild).diffObjects((DiffMergeable)newChild, (DiffMergeable)oldChild, null);
            if (childDifDetails != null)
            {
              // Only the nested details are stored as the new value, with no old value;
              // applyDiffChanges recognises this by the DifferDetails type.
              newChild = childDifDetails;
              oldChild = null;
              isDiff = true;
            }
          }
          else
          {
            // Get the value from an ordered collection entry
            if (newChild instanceof OrderedEntry)
              newChild = ((OrderedEntry)newChild).mValue;
            if (oldChild instanceof OrderedEntry)
              oldChild = ((OrderedEntry)oldChild).mValue;

            // Handle if not a DiffMergeable
            isDiff = DifferBase.diffValues(newChild, oldChild);
          }

          if (isDiff)
          {
            if (difChildren == null)
              difChildren = new DifferChildren(def, elemToDiff, false, false, isOne);
            difChildren.addUpdateDetail(nam, newChild, oldChild);
          }
          // Removal happens whether or not a difference was found, so unchanged children are not
          // reported as deleted.
          if (m != null)
            // Remove it from the map, so we know it was updated not deleted.
            m.remove(nam);          
        }
      }
    }

    if (m != null && m.size() > 0)
    {
      // At this point, sill have an object in the original document
      // that has no corresponding object in our
      // document. This is an item we deleted.
      if (difChildren == null)
        difChildren = new DifferChildren(def, elemToDiff, false, false, isOne);
      // Deletes are added after all inserts and updates, in the original list order kept by
      // LinkedHashMap.
      Iterator<String> iter = m.keySet().iterator();
      while (iter.hasNext())
      {
        String ky = iter.next();
        Object oldChild = m.get(ky);
        difChildren.addDeleteDetail(ky, oldChild);
      }
    }

    if (difChildren != null)
    {
      // When difDetails is non-null it is reused and these children are added to it under
      // elemToDiff.
      if (difDetails == null)
        difDetails = docDef.ensureDifferDetails(difDetails);
      difDetails.addDiffDetail(elemToDiff, difChildren);
    }

    return difDetails;
  }




  
  
  
  /**
   * Given the two values belonging to a diff parent and its child entry collection,
   * compare and add any diff entries to a DifferDetails object.
   * The child map entries consist of a string key, and a child diffable or value.
   * @param docDef root document mergeable 
   * @param def diff parent mergeable
   * @param elemToDiff child property name
   * @param map collection of key-value entries to compare 
   * @param orgMap collection of key-value entries to compare against
   * @param difDetails DifferDetails object to which diff entries will be added
   * @return difDetails if not null, else a new difDetails, or null if no diffs found.
  */
  public static DifferDetails diffChildrenMap(DiffMergeable docDef, DiffMergeable def,
                                              String elemToDiff, Map map, Map orgMap,
                                              DifferDetails difDetails)
  {
    Map m = null;
    DifferChildren difChildren = null;

    if (orgMap != null && orgMap.size() > 0)
    {
      // Make a copy of the original, indexed by original key.
      // As the corresponding value in the doc being diffed is found its entry will be removed,
      // so when done any entries left in the map were deleted in the doc being diffed.
      m = new LinkedHashMap(orgMap.size()*7);
      Iterator iter = orgMap.keySet().iterator();
      while (iter.hasNext())
      {
        Object ky = iter.next();
        Object oldChild = orgMap.get(ky);
        // Use the original key as the merge id for this child.
        m.put(ky, oldChild);
      }
    }

    if (map != null && map.size() > 0)
    {
      Iterator<String> iter = map.keySet().iterator();
      while (iter.hasNext())
      {
        String ky = iter.next();
        Object newChild = map.get(ky);
        Object oldChild = m == null ? null : m.get(ky);
        // As in the list diff, a changed type records an update that replaces the original entry,
        // and no delete is collected for the same key.
        if (oldChild == null ||
            (oldChild != null && !oldChild.getClass().getName().equals(newChild.getClass().getName())))
        {
          if (difChildren == null)
            difChildren = new DifferChildren(def, elemToDiff, false, false, false);
          if (oldChild == null)
            difChildren.addInsertDetail(ky, newChild);
          else
          {
            difChildren.addUpdateDetail(ky, newChild, oldChild);
            m.remove(ky);
          }
        }
        else
        {
          boolean isDiff = false;
          if (newChild instanceof DiffMergeable)
          {
            // Handle diffObjects of a DiffMergeable
            DifferDetails childDifDetails =
              ((DiffMergeable)newChild).diffObjects((DiffMergeable)newChild, (DiffMergeable)oldChild, null);
            if (childDifDetails != null)
            {
              newChild = childDifDetails;
              oldChild = null;
              isDiff = true;
            }
          }
          else
            // Handle simple value
            isDiff = DifferBase.diffValues(newChild, oldChild);

          if (isDiff)
          {
            if (difChildren == null)
              difChildren = new DifferChildren(def, elemToDiff, false, false, false);
            difChildren.addUpdateDetail(ky, newChild, oldChild);
          }
          if (m != null)
            // Remove it from the map, so we know it was updated not deleted.
            m.remove(ky);
        }
      }
    }

    if (m != null && m.size() > 0)
    {
      // All our items removed, so anything left is an item
      // deleted in the doc being diffed.
      if (difChildren == null)
        difChildren = new DifferChildren(def, elemToDiff, false, false, false);
      Iterator<String> iter = m.keySet().iterator();
      while (iter.hasNext())
      {
        String ky = iter.next();
        Object oldChild = m.get(ky);
        difChildren.addDeleteDetail(ky, oldChild);
      }
    }

    if (difChildren != null)
    {
      if (difDetails == null)
        difDetails = docDef.ensureDifferDetails(difDetails);
      difDetails.addDiffDetail(elemToDiff, difChildren);
    }

    return difDetails;
  }


  
  
  
  /**
   * Applies a set of diff changes to a DiffChildrenMerge object
   * @param dm DiffChildrenMerge destination of the merged diff changes
   * @param resolver if not null, resolver used to resolve conflicts
   */
  public void applyDiffChanges(DiffChildrenMerge dm, DiffResolver resolver)
  {
    if (mChangeMap == null || mChangeMap.size() == 0)
      return;
    DifferChangeEntry chg; 
    // The keys are copied to an array first because resolvers or dm may change the map while it is
    // being iterated.
    Object[] tmKeyArr =  mChangeMap.keySet().toArray();
    for (int j=0; j < tmKeyArr.length; j++)
    {
      Object tmKey = tmKeyArr[j];
      chg = mChangeMap.get(tmKey);
      switch (chg.getOper())
      {
      case insert :
        {
          Object tmElem = chg.getValue();
          if (tmElem instanceof DifferDetails)
          {
            DifferDetails childDifDetails = (DifferDetails)tmElem;
            // An inserted DifferDetails is applied only when it is marked as a combined insert
            // (13); otherwise it is skipped silently.
            if (childDifDetails.getConflictId() == 13)
              dm.applyDiffChanges(tmKey, childDifDetails, resolver);
          }
          else 
          {
            if (resolver != null)
              resolver.insertChild(this, dm, tmKey, tmElem);
            else
              dm.insertChild(tmKey, tmElem);
          }
          break;
        }
      case delete :
        {
          if (resolver != null)
            resolver.removeChild(this, dm, tmKey);
          else
            dm.removeChild(tmKey);
          break;
        }
      case update :
        {
          Object[] tmElem = (Object[])chg.getValue();
          if (tmElem[0] instanceof DifferDetails)
          {
            DifferDetails difDetails = (DifferDetails)tmElem[0];
            // The nested details inherit this object's conflict id so that nested merges see the
            // same conflict context.
            difDetails.setConflictId(this.getConflictId());
            dm.applyDiffChanges(tmKey, difDetails, resolver);
          }
          else
          {
            if (resolver != null)
              resolver.updateChild(this, dm, tmKey, tmElem[0], tmElem[1]);
            else
              dm.updateChild(tmKey, tmElem[0], tmElem[1]);
          }
          break;
        }
      } // switch
    }
  }    


  

  @Override
  public DifferBase resolveDiffs(int conflictId, DiffMergeable docDef, DifferBase toMerge,
                                 DiffResolver resolver, DifferBase parResolveResult)
  {
    DifferChangeOper chgOper;

    // The copy constructor copies only the full-name flag; the singleton flag and change map start
    // empty, and the change map is filled from the merge results.
    DifferChildren resolveResult = new DifferChildren(this);    
    resolveResult.setParent(parResolveResult);
    resolveResult.setToMerge(toMerge);

    resolveResult.setConflictId(conflictId);
    // Only the top-level result takes the transaction numbers; nested results are linked to their
    // parent.
    if (parResolveResult == null)
    {
      resolveResult.setTransMajor(getTransMajor());
      resolveResult.setTransMinor(getTransMinor());
    }

    if (resolver != null)
    {
      // Callout to allow custom resolver
      boolean resolved = resolver.mergeDiffs(this, resolveResult);
      if (resolved)
        return resolveResult;
    }

    DiffMergeable def = getDef();
    String elemToMerge = getElemToMerge();
    
    DifferChildren toMergeChildren = (DifferChildren)toMerge;
    
    DifferChangeMap tmChgMap = toMergeChildren.getChangeMap();
    // Returns null before any work is done when toMerge has no changes; toMerge must be a
    // DifferChildren or the cast above fails.
    if (tmChgMap == null || tmChgMap.size() == 0)
    {
      // If there are no diffs, we're done
      return null;
    }

    // Resolver results: 0 = error, 1 = keep original, 2 = convert to update,
    // 3 = cancel, 4 = keep the toMerge item
    Object[] tmKeyArr =  toMergeChildren.getChangeMap().keySet().toArray();
    for (int j=0; j < tmKeyArr.length; j++)
    {
      // The change-map keys are cast to String here, so entries built by diffChildrenMap must have
      // String keys or this throws ClassCastException.
      String tmKey =  (String)tmKeyArr[j];
      DifferChangeEntry tmChg = toMergeChildren.getChangeMap().get(tmKey);
      Object tmElem = tmChg.getValue();
      int res = 0;

      // Looks up this side's change for the same child id; null means only the toMerge side
      // touched this child, so its change passes through unchanged.
      DifferChangeEntry chg = (mChangeMap == null ? null: mChangeMap.get(tmKey));

      switch (tmChg.getOper())
      {
      case insert :
        {
          boolean isDiff = false;
          Object insValue;
          DifferDetails childDifDetails = null;
          // An insert on both sides with the same id is a conflict only if the two inserted values
          // differ; a null value on this side is treated as no conflict.
          if (chg != null && (insValue = chg.getValue()) != null)
          {
            if (insValue instanceof DiffMergeable)
            {
              // Handle diffObjects of a DiffMergeable
              childDifDetails =
                ((DiffMergeable)insValue).diffObjects((DiffMergeable)insValue, (DiffMergeable)tmElem, null);
              if (childDifDetails != null)
              {
                childDifDetails.setParent(resolveResult);
                isDiff = true;
              }
            }
            else
              // Handle simple value
              isDiff = diffValues(insValue, tmElem);

            // Identical inserts collapse to one change unless the resolver reports a rename, in
            // which case the returned value is kept as the toMerge item.
            if (!isDiff)
            {
              // If the same
              tmElem = null;
              if (resolver != null)
                // Check if one was renamed
                tmElem = resolver.checkForRename(resolveResult, tmKey, insValue, tmElem, null);
              if (tmElem == null)
                // no rename detected, so it is the same change
                continue;
              res = 4;
            }
            else
            {
              if (resolver != null)
              {
                res = resolver.resolveMergeConflict(13,
                                                    resolveResult, tmKey, insValue, tmElem, null, childDifDetails);
              }
              // With no resolver, res stays 0: a pure duplicate insert throws, but when the
              // DiffMergeable children differ the insert is kept with its diffs attached (res
              // becomes 4).
              if (res == 0)
              {
                // Error: insert of duplicate element
                if (res == 0 &&
                    (childDifDetails == null || !childDifDetails.hasDiffs()))
                {
                  String insValueDesc = (insValue instanceof DiffMergeable ? insValue.getClass().getName() : insValue.toString()); 
                  throw new ADFMergeException(ResourceKey.MERGE_INS_ELEM_INS_BY_ANOTHER,
                                              def.getMergeableFullName(), elemToMerge, tmKey, insValueDesc);
                }
                res = 4;
              }
              // For a simple value conflict there are no attached diffs, so a result of 4 keeps the
              // toMerge value as it is.
              if (res == 4 && childDifDetails != null)
              {
                // Keep the toMerge item, together with its attached diffs
                tmElem = childDifDetails;
                // Conflict id 13 marks a combined insert, so applyDiffChanges applies these
                // details as a nested merge instead of a plain insert, and adjustForCombinedUpdate
                // rewrites the operations.
                childDifDetails.setConflictId(13);
              }
            }
            // Results 3, 1 and 2 only take effect inside the conflict branch; any other result
            // falls through to a plain insert below.
            if (res == 3)
            {
              // Merging cancelled, mark conflicts as unresolved
              resolveResult.setConflictsResolved(false);
              break;
            }
            if (res == 1)
              // This operation drops out
              break;
            if (res == 2)
            {
              // Convert the add to an update
              if (checkBeforeResolve(resolver, DifferChangeOper.update, resolveResult, tmKey, null, tmElem, insValue))
              resolveResult.addUpdateDetail(tmKey, tmElem, insValue);
              break;
            }
          }
          // else not a conflict
          if (checkBeforeResolve(resolver, DifferChangeOper.insert, resolveResult, tmKey, null, tmElem, null))
            resolveResult.addInsertDetail(tmKey, tmElem);
          break;
        }
      case delete :
        {
          if (chg != null)
          {
            chgOper = chg.getOper();

            // A delete conflicts only with an insert or update of the same id on this side; delete
            // against delete falls through and records a single delete.
            if (chgOper == DifferChangeOper.insert)
            {
              Object insValue = chg.getValue();
              if (resolver != null)
                res = resolver.resolveMergeConflict(11,
                                                    resolveResult, tmKey, insValue, null, null, null);
              if (res == 0)
              {
                // Error: deleting an element inserted by another.
                throw new ADFMergeException(ResourceKey.MERGE_INS_ELEM_DEL_BY_ANOTHER,
                                            def.getMergeableFullName(), elemToMerge, tmKey, insValue);
              }
              if (res == 3)
              {
                // Merging cancelled, mark conflicts as unresolved
                resolveResult.setConflictsResolved(false);
                break;
              }
              if (res == 1)
                // This operation drops out
                break;
            }
            else if (chgOper == DifferChangeOper.update)
            {
              Object[] updValues = (Object[])chg.getValue();
              if (resolver != null)
                res = resolver.resolveMergeConflict(12,
                                                    resolveResult, tmKey, updValues[0], null, updValues[1], null);
              if (res == 0)
              {
                // Error: deleting an element updated by another.
                throw new ADFMergeException(ResourceKey.MERGE_UPD_ELEM_DEL_BY_ANOTHER,
                                            def.getMergeableFullName(), elemToMerge, tmKey, updValues[0]);
              }
              if (res == 3)
              {
                // Merging cancelled, mark conflicts as unresolved
                resolveResult.setConflictsResolved(false);
                break;
              }
              if (res == 1)
                // This operation drops out
                break;
            }
          }
          if (checkBeforeResolve(resolver, DifferChangeOper.delete, resolveResult, tmKey, null, tmElem, null))
            resolveResult.addDeleteDetail(tmKey, tmElem);
          break;
        }
      case update :
        {
          Object[] tmValues = (Object[])tmElem;

          if (chg != null && chg.getOper() == DifferChangeOper.delete)
          {
            // The same delete/update conflict as in case delete, from the other side.
            if (resolver != null)
              res = resolver.resolveMergeConflict(DiffResolver.CONFLICT_UPDATE_DELETED,
                                                  resolveResult, tmKey, tmValues[0], null, tmValues[1], null);
            if (res == DiffResolver.RESOLVE_ERROR)
            {
              throw new ADFMergeException(ResourceKey.MERGE_UPD_ELEM_DEL_BY_ANOTHER,
                                          def.getMergeableFullName(), elemToMerge, tmKey, tmValues[0]);
            }
            if (res == DiffResolver.RESOLVE_CANCEL)
            {
              resolveResult.setConflictsResolved(false);
              break;
            }
            if (res == DiffResolver.RESOLVE_KEEP_ORIGINAL)
              break;
          }
          else if (chg != null)
          {
            Object[] updValues = (Object[])chg.getValue();

            if (updValues != null)
            {                  
              // When both sides updated a DiffMergeable, their nested details are resolved
              // recursively with conflict id 14, with this result as parent; if nothing is left,
              // the two updates are the same.
              if (updValues[0] instanceof DifferDetails)
              {
                 // Handle updating a DiffMergeable
                DifferDetails updDifferDetails = (DifferDetails)updValues[0];
                DifferDetails tmDifferDetails = (DifferDetails)tmValues[0];
                DifferDetails updResolveResult =
                  (DifferDetails)updDifferDetails.resolveDiffs(14,
                                                               docDef, tmDifferDetails, resolver, resolveResult);
                if (updResolveResult == null || !updResolveResult.hasDiffs())
                {
                  // No diffs left in updatedResolveResult, so it is the same diff,
                  continue;
                }
                // Overwrites the toMerge entry's array in place, so the toMerge change map now
                // holds the resolved details.
                tmValues[0] = updResolveResult;
                tmValues[1] = null;
              }
              else
              {
                // Updates of simple values conflict only when the two new values differ; equal
                // updates are dropped as duplicates.
                boolean isDiff = diffValues(updValues[0], tmValues[0]);
                if (!isDiff)
                  continue;

                if (resolver != null)
                  res = resolver.resolveMergeConflict(14,
                                                      resolveResult, tmKey, updValues[0], tmValues[0], tmValues[1], null);
                if (res == 0)
                {
                  // Error: updating an element already updated by another.
                  throw new ADFMergeException(ResourceKey.MERGE_UPD_ELEM_UPD_BY_ANOTHER,
                                              def.getMergeableFullName(), elemToMerge, tmKey, updValues[0]);
                }
                if (res == 3)
                {
                  // Merging cancelled, mark conflicts as unresolved
                  resolveResult.setConflictsResolved(false);
                  break;
                }
                if (res == 1)
                  // This operation drops out
                  break;
              }
            }
          }
          if (checkBeforeResolve(resolver, DifferChangeOper.update, resolveResult, tmKey, null, tmValues[0], tmValues[1]))
            resolveResult.addUpdateDetail(tmKey, tmValues[0], tmValues[1]);
          break;
        }
      }
    }

    // A result with no diffs is still returned when a cancel left conflicts unresolved, so the
    // caller can see the unresolved state.
    if (resolveResult.hasDiffs() || !resolveResult.isConflictsResolved())
      return resolveResult;
    else
      return null;
  }    

}
