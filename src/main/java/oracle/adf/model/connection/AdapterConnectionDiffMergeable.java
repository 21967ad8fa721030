package oracle.adf.model.connection;

import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.mds.ADFSessionOptions;
import oracle.adf.share.merge.ADFDiffResolver;
import oracle.adf.share.merge.ADFMergeException;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferDetails;

/**
 * A class in the diff/merge model that tracks differences in an adapter
 * connection.
 */
abstract class AdapterConnectionDiffMergeable implements DiffMergeable {

    public abstract String getName();

    public abstract String getDefXMLElementTag();

    // Only ensures differDetails instance is around
    @Override
    public DifferDetails ensureDifferDetails(DifferDetails difDetails) {
        // Callers pass null to start a fresh diff; an existing instance is returned unchanged.
        if (difDetails == null) {
            difDetails = new DifferDetails(this, getDefXMLElementTag(), false);
        }
        return difDetails;
    }

    @Override
    public DifferDetails beginDiffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        return diffObjects(docDef, orgDef, difDetails);
    }

    @Override
    public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        difDetails = diffContents(docDef, orgDef, difDetails);
        return difDetails;
    }

    // No children to diff
    @Override
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        return difDetails;
    }

    // No children to merge
    @Override
    public void applyDiffChildren(DifferDetails dif, DiffResolver resolver) {
    }

    /**
     * @return true if the changes were merged, false if there was nothing to merge,
     *         a logged conflict or an earlier merge error
     */
    public static boolean mergeChanges(AdapterConnectionDiffMergeable editObj,
                                       AdapterConnectionDiffMergeable tipObj,
                                       AdapterConnectionDiffMergeable origObj,
                                       DiffResolver resolver,
                                       String transMajor,
                                       String transMinor) {
        DifferDetails editDif, tipDif;
        boolean isTipDiff = false, isEditDiff = false;

        // **********************************************************************
        // Check for subtree diffs for sandbox (edit) and for session (tip):
        // **********************************************************************

        ADFLogger logger = ADFDiffResolver.getMergeLogger();
        if (logger.isInfo()) {
            logger.info("mergeChanges entry on " + editObj.getName());
        }

        editDif = tipDif = null;

        // The session (tip) diff is computed before the try, so a failure here propagates without
        // entering the merge logic; both diffs compare against the same origObj.
        tipDif = tipObj.beginDiffObjects(tipObj, origObj, null);
        try {
            editDif = editObj.beginDiffObjects(editObj, origObj, null);


            //Check for a merge tip diff
            if (tipDif == null) {
                return false;
            }
            // A resolver passed in by the caller always wins; the session's conflict resolver is
            // used only when none was given.
            ADFSessionOptions sessOpts = (ADFSessionOptions) ADFContext.getCurrent().getCurrentADFSessionOptions();
            if (resolver == null && sessOpts != null) {
                resolver = (DiffResolver) sessOpts.getMergeConflictResolver();
            }


            //Check for edit diffs
            DifferDetails resolveResult;
            if (editDif != null) {

                // Get transaction names
                if (transMajor == null) {
                    //Check if resolver is null, esp in case of exportMetadata
                    if (resolver != null) {
                        transMajor = resolver.getTransMajor();
                    }

                    if (transMajor == null && sessOpts != null) {
                        transMajor = sessOpts.getSandboxName();
                    }
                    if (transMajor == null) {
                        transMajor = editObj.getName();
                    }
                }
                if (transMinor == null) {
                    if (resolver != null) {
                        transMinor = resolver.getTransMinor();
                    }
                    // The last fallback is the current time in milliseconds, for example
                    // "1700000000000", so each unnamed merge gets a distinct minor name.
                    if (transMinor == null) {
                        transMinor = Long.toString(System.currentTimeMillis());
                    }
                }

                editDif.setTransMajor(transMajor);
                editDif.setTransMinor(transMinor);

                // The sandbox diff is resolved against the tip diff; the result is what gets
                // checked for conflicts and applied.
                resolveResult =
                        (DifferDetails) editDif.resolveDiffs(1, editObj, tipDif, resolver, null);
            } else {    // No conflicts
                // Only the session changed, so its diff is applied as is, but it must be
                // re-pointed at the sandbox object so the changes land there and not on tipObj.
                resolveResult = tipDif;
                resolveResult.setDef(editObj);  // still need to connect to sandbox object
            }

            if (!resolveResult.isConflictsResolved()) {
                if (logger.isInfo()) {
                    logger.info("mergeChanges conflict on " + editObj.getName());
                }
                ADFMergeException ame = new ADFMergeException(editObj.getName());
                ame.setDef(editObj);

                // Without a resolver there is nowhere to log the conflict, so it is always thrown;
                // otherwise the resolver decides between throwing and collecting.
                if (resolver == null || resolver.isFailOnFirstError()) {
                    throw ame;
                } else {
                    resolver.logException(ame);
                    return false;
                }

            } else {    // No conflict found -- ok to apply changes to sandbox
                if (logger.isInfo()) {
                    logger.info("mergeChanges NO conflict found on " + editObj.getName());
                }
                // do nothing if a merge error has already been encountered
                if (resolver != null && resolver.hasMergeError()) {
                    return false;
                }
                // A conflict-free result with no diffs is still reported as a successful merge.
                if (resolveResult.hasDiffs()) {
                    resolveResult.applyDiffChanges(resolver);
                }
            }

        } catch (Throwable e) {
            throw e;
        }
        return true;
    }

}
