/*
 * Resolves a refresh conflict on one metadata document by a three-way merge. It loads the
 * branch-point, mainline and sandbox copies of the conflicting object and passes them, with their
 * sessions, to MergeHelper.mergeDocument. The parts of every document that the merge reports as
 * saved are reloaded from the sandbox and stored in the merge context as resolved conflicts. The
 * conflict is then marked resolved through the shared MDSMergeHandler, and callers reach this
 * class through the instance that getSingleton hands out.
 */
package oracle.jbo.server.defmerge;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.adf.share.merge.DiffMergeManager;
import oracle.adf.share.merge.MDSMergeHandler;
import oracle.jbo.JboException;
import oracle.jbo.mom.mdsmerge.MergeHelper;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MOReference;
import oracle.mds.core.MetadataNotFoundException;
import oracle.mds.core.MetadataObject;
import oracle.mds.exception.MDSException;
import oracle.mds.exception.UnsupportedUpdateException;
import oracle.mds.mopart.MOPart;
import oracle.mds.sandbox.SandboxConflict;
import oracle.mds.sandbox.merge.MergeContext;

public class BCDiffMergeManager extends DiffMergeManager
  {
    /**
     * Lazily created shared instance: getSingleton fills it on the first call and returns the same
     * object afterwards.
     */
    public static BCDiffMergeManager mInst = null;

    public static BCDiffMergeManager getSingleton()
    {
      if (mInst==null)
        mInst = new BCDiffMergeManager();
      return mInst;
    }

    public void mergeDocumentForRefresh(MergeContext mergeContext, 
                                        SandboxConflict conflict)
    {
      MDSSession sessBranchPoint = mergeContext.getBranchPointSession();
      MDSSession sessMainline = mergeContext.getMainlineSession();
      MDSSession sessSandbox = mergeContext.getSandboxSession();

      MOReference moRef = conflict.getMOReference();

      String moAbsName = moRef.getName();
      MetadataObject initMO, mainlineMO, sandboxMO;
  
      // A copy that does not exist in its session becomes null instead of failing, so the merge
      // receives null for any side where the document is absent, such as a document created after
      // the branch point.
      try {
        initMO = sessBranchPoint.getMetadataObject(moRef);
      } catch (MetadataNotFoundException ex) {
        initMO = null;
      }

      try {
        mainlineMO = sessMainline.getMetadataObject(moRef);
      } catch (MetadataNotFoundException ex) {
        mainlineMO = null;
      }

      try {
        // The sandbox copy is requested in mutable form (second argument true); absence is
        // tolerated like the other copies, but an unsupported-update refusal is rethrown unchecked
        // as JboException.
        sandboxMO = sessSandbox.getMutableMO(moRef,true);
      } catch (MetadataNotFoundException ex) {
        sandboxMO = null;
      } catch (UnsupportedUpdateException usuex) {
        throw new JboException(usuex);
      }

      List savedDocNames = 
        MergeHelper.mergeDocument(initMO, sandboxMO, mainlineMO, moAbsName,
                                  sessBranchPoint,sessSandbox,sessMainline);
      // A null or empty list means nothing was saved, so the context's resolved-conflict list is
      // left unset.
      if (savedDocNames!=null && savedDocNames.size()>0)
      {
        List<MOPart> resolvedConflicts = new ArrayList<MOPart>();
        for (Iterator iter=savedDocNames.iterator(); iter.hasNext();)
        {
          String absoluteDocName = (String)iter.next();
          try
          {    
            // Each saved name is reloaded from the sandbox session and all of its parts are
            // collected; a lookup failure aborts the whole merge as JboException.
            MetadataObject mo = sessSandbox.getMetadataObject(absoluteDocName);
            resolvedConflicts.addAll(mo.getParts());              
          }
          catch (MDSException mdse)
          {
            throw new JboException(mdse);          
          }
        }
                
        mergeContext.setResolvedConflicts(resolvedConflicts);
      }
           
      // mark this conflict as resolved
      MDSMergeHandler.getSingleton().markAsResolved(mergeContext,conflict);
    }
  }
