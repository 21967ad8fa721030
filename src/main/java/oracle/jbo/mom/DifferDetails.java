package oracle.jbo.mom;

import java.util.Iterator;

import oracle.adf.share.ResourceKey;
import oracle.adf.share.merge.ADFMergeException;
import oracle.jbo.domain.TypeFactory;

/**
 * Change set for one element: named details, each either a nested DifferBase for a child or a
 * {newValue, oldValue} pair for a plain value.
 */
public class DifferDetails extends DifferBase
{
    /**
     * Created lazily on the first addDiffDetail; null until then, which hasDiffs and the remove
     * and clear methods treat as empty.
     */
    private DifferChangeMap mDetailMap;

    public DifferDetails(DiffMergeable def, String elemToMerge, boolean isEditObj)
    {
        super( def, elemToMerge, isEditObj);
    }
    
    //copy constructor
    public DifferDetails(DifferDetails base)
    {
        super(base);
    }
    
    public DifferChangeMap getDetailMap()
    {
        return mDetailMap;
    }

    @Override
    public boolean hasDiffs()
    {
        return (mDetailMap != null && mDetailMap.size() > 0);
    }

    /**
     * Re-parents the child differ to this one so the tree stays linked; an existing entry under
     * the same name is replaced.
     */
    public void addDiffDetail(String name, DifferBase dtl)
    {
        if (mDetailMap == null)
            mDetailMap = new DifferChangeMap(20);
        dtl.setParent(this);
        mDetailMap.put(name,
                new DifferChangeEntry(DifferBase.class, dtl)
        );
    }


    /**
     * Both values are converted to the given type before storing, so later comparisons in
     * diffValues see like types; index 0 is the new value, index 1 the old.
     */
    public void addDiffDetail(String name, Class type, Object newVal, Object oldVal)
    {
        if (mDetailMap == null)
            mDetailMap = new DifferChangeMap(20);
        //wrap values
        newVal = TypeFactory.getInstance(type, newVal);
        oldVal = TypeFactory.getInstance(type, oldVal);

        mDetailMap.put(name,
                new DifferChangeEntry(type,
                        new Object[]{
                         newVal, oldVal}
                )
        );
    }

    public Object removeDiffDetail(String name)
    {
        if (mDetailMap != null)
            return mDetailMap.remove(name);
        else        
            return null;
    }

    public void clearDiffDetails()
    {
        if (mDetailMap != null)
            mDetailMap.clear();
    }

    public void applyDiffChanges(DiffResolver resolver)
    {
        DifferChangeMap detailMap = getDetailMap();
        //If this differ carries a conflict id, push it down to the first
        //detail differ.
        int conflictId;
        // The conflict id is handed down only to the first entry in map iteration order, and only
        // if that entry is a nested differ; a zero id means there is nothing to push.
        if (detailMap != null && (conflictId = getConflictId()) != 0) {
            Iterator<DifferChangeEntry> iter = detailMap.values().iterator();
            if (iter.hasNext()) {
                DifferChangeEntry val = iter.next();
                if (val.getValue() instanceof DifferBase) {
                    DifferBase dif = (DifferBase) val.getValue();
                    dif.setConflictId(conflictId);
                }
            }
        }
            
        //apply the diffs through the resolver if there is one, else through the definition.
        if (hasDiffs()) {
            // A resolver takes over both steps entirely; the definition is used only when no
            // resolver is given, and then receives the null resolver.
            if (resolver != null) {
                resolver.applyDiffContents(this);
                resolver.applyDiffChildren(this);
            }
            else {
                DiffMergeable def = getDef();
                def.applyDiffContents(this, resolver);
                def.applyDiffChildren(this, resolver);
            }
        }
    }

    //Resolves each entry of the to-merge detail map against this object's detail map
    //and adds the accepted changes to resolveResult.
    void resolveDiffEntries(int conflictId, DiffMergeable docDef, DifferChangeMap detailMap, DifferChangeMap tmDetailMap, DiffResolver resolver, DifferDetails resolveResult)  
    {
        String[] kyArr = tmDetailMap.keySet().toArray(new String[tmDetailMap.size()]);
        for (int j=0; j < kyArr.length; j++) {
            String tmKey = kyArr[j];
            DifferChangeEntry tmEntry = tmDetailMap.get(tmKey);
            Object tmVal = tmEntry.getValue();
            DifferChangeEntry chgEntry;
            Object val;

            if (detailMap != null &&  (chgEntry = detailMap.get(tmKey)) !=null && (val = chgEntry.getValue()) != null) {
                //Since we have an updated value, get rid of the detailMap entry in the tm-map.
                //A value is either a DifferBase, for children that are resolved recursively, or
                //a 2-element array where the 0'th value is the new value and the 1st
                //value is the old value.
                if (val instanceof DifferBase) {
                    // Recursion for child elements; a null or empty child result adds nothing.
                    DifferBase childResolveResult = ((DifferBase)val).resolveDiffs(conflictId, docDef, (DifferBase)tmVal, resolver, resolveResult);
                    //if there are diffs I can auto-resolve, then add the child to the resolved result.
                    if (childResolveResult != null && childResolveResult.hasDiffs() &&
                        checkBeforeResolve(resolver, DifferChangeEntry.DifferChangeOper.detail, resolveResult,
                                           childResolveResult.getElemToMerge(),
                                           childResolveResult.getClass(), childResolveResult, null)) {
                        resolveResult.addDiffDetail(childResolveResult.getElemToMerge(), childResolveResult); }
                } else {
                    int res = 0;
                    Object[] updValues = (Object[])val;
                    Object[] tmElem = (Object[])tmVal;
                    // Only a differing new value is a conflict; when both sides set the same value
                    // nothing is added for the key.
                    if (diffValues(updValues[0], tmElem[0])) {
                        // With no resolver res stays 0, so any value conflict throws below.
                        if (resolver != null) 
                            res = resolver.resolveMergeConflict(14, resolveResult, tmKey, updValues[0], tmElem[0], tmElem[1], null);
                        //if (res == 0),throw an exception, because otherwise we silently accept the
                        //update by another client - very bad!
                        if (res == 0)
                            throw new ADFMergeException(ResourceKey.MERGE_UPD_ELEM_UPD_BY_ANOTHER, 
                                                        getDef().getMergeableFullName(), getElemToMerge(), tmKey, updValues[0]);
                        //Although there is no detail to remove, we use a special marker
                        //result code to set the "conflicts all resolved" to false
                        if (res == 3) {
                            // Result code 3 marks the conflict as unresolved without adding a
                            // detail; code 1 keeps this object's value by adding nothing.
                            resolveResult.setConflictsResolved(false);
                        } else if (res != 1 &&
                                   checkBeforeResolve(resolver, DifferChangeEntry.DifferChangeOper.detail, resolveResult, 
                                                      tmKey, tmEntry.getType(), tmElem[0], tmElem[1])) {
                            resolveResult.addDiffDetail(tmKey, tmEntry.getType(), tmElem[0], tmElem[1]); 
                        }
                    }
                }
                tmDetailMap.remove(tmKey);
            } else {
                if (tmVal instanceof DifferBase) {
                    if (checkBeforeResolve(resolver, DifferChangeEntry.DifferChangeOper.detail, resolveResult,
                                          tmKey, tmVal.getClass(), tmVal, null)) {
                        resolveResult.addDiffDetail(tmKey, (DifferBase)tmVal); }
                } else {
                    //The change exists only in the to-merge map; add it if checkBeforeResolve allows it.
                    Object[] updValues = (Object[])tmVal;
                    if (checkBeforeResolve(resolver, DifferChangeEntry.DifferChangeOper.detail, 
                                       resolveResult, tmKey, tmEntry.getType(), updValues[0], updValues[1]))
                        resolveResult.addDiffDetail(tmKey, tmEntry.getType(), updValues[0], updValues[1]);
                }
            }
        }
    }


    @Override
    public DifferBase resolveDiffs(int conflictId, DiffMergeable docDef, DifferBase toMerge, DiffResolver resolver, DifferBase parResolveResult) {
        // The result starts as a copy of this differ's base state, with an empty detail map, and
        // is filled only with accepted entries.
        DifferDetails resolveResult = new DifferDetails(this);
        resolveResult.setParent(parResolveResult);
        resolveResult.setToMerge(toMerge);
        resolveResult.setConflictId(conflictId);
        // Only a top-level result carries the transaction numbers.
        if (parResolveResult == null) {
            resolveResult.setTransMajor(getTransMajor());
            resolveResult.setTransMinor(getTransMinor());
        }
        //Do I have an overridding resolver to resolve diffs?
        if (resolver != null && resolver.mergeDiffs(this, resolveResult)) {
            return resolveResult;
        }
        DifferChangeMap detailMap = getDetailMap();
        // toMerge must be a DifferDetails, or the cast fails; a missing to-merge map yields
        // an empty result.
        DifferChangeMap tmDetailMap = toMerge == null ? null :
                                      ((DifferDetails)toMerge).getDetailMap() == null ? null :
                                       ( (DifferDetails)toMerge).getDetailMap();
        if (tmDetailMap != null) {
            resolveDiffEntries(conflictId, docDef, detailMap, tmDetailMap, resolver, resolveResult); 
        }
        return resolveResult;
    }
}
