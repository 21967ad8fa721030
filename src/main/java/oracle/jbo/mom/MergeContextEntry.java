package oracle.jbo.mom;

import oracle.mds.core.MDSSession;

/**
 * Session pair for a merge, where mOldMDSSess must be put back as the default once the merge ends.
 */
class MergeContextEntry
{
    //merge session you want to use
    MDSSession mMDSSess; 
    //orig session if you do MDSInstance.setDefaultSession(mMDSSess), we need to put back the old session here!
    MDSSession mOldMDSSess; 
    DefinitionContext mSessDefContext;
}
