package oracle.jbo.mom;

import java.util.List;

/**
 * State for one merge: the entry restored afterwards, the target, and the source, which may be
 * three different sessions.
 */
class MergeContext
{
    //Basically, the orig/old merge context, which we restore after the merge, which might be null
    MergeContextEntry mInit; 
    //the target sess to merge into, which might be the init MCE, or the merge MCE
    MergeContextEntry mTarget; 
    //the object to merge, which might be in a 3rd session. If the same session, than the same as mInit.
    MergeContextEntry mToMerge;
    List<MergeContextEntry> mStack; //to support re-entrant mergeContexts
}
