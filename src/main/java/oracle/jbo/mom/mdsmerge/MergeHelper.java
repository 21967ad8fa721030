package oracle.jbo.mom.mdsmerge;

import java.util.List;

import oracle.jbo.EmptyDocException;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.MOMParserMDS;
import oracle.jbo.mom.PersDefBase;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefDocument;
import oracle.mds.core.MDSSession;
import oracle.mds.core.MetadataObject;

public class MergeHelper {

    // the prefix for Persistable Definition Object
    private static final String PERS_DEF_PREFIX = "persdef.";
    
    // Known MDS file extensions
    private static final String[] KNOWN_FILE_EXTS = {"xml", "jpx", "dcx" };

    /**
     * Parses one MO into a definition object, or returns null when the document is empty.
     */
    static PersistableDefObject loadDefObject(MetadataObject mo, String fullName, String metaObjectName) {
        mo.getReference().getName();
        
        PersistableDefObject defObject;
        int defScope;
        
        // first determine the scope based on the metaObjectName which comes from the filename        
        if (metaObjectName.startsWith(PERS_DEF_PREFIX)) {
            defScope = 2;
        }
        else  if (DefinitionManager.getFirstDefMgr().isNameForSiteDef(metaObjectName)) {
            defScope = 4;
        }
        else {
            defScope = 1;
        }
        
        // parse object into a definition object
        DefDocument doc = MOMParserMDS.parseMO(mo);
        try {
            defObject = PersistableDefObject.createFromXML(defScope, null, fullName, metaObjectName, doc.getRootDefElement(), null);
        }
        catch (EmptyDocException e) {
            defObject = null;
        }
        return defObject;
    }

    /**
     * Three-way merge of the branch point, mainline and sandbox copies of one document. Returns
     * the names written, or null when nothing was saved.
     */
    public static List<String> mergeDocument(MetadataObject initMO, MetadataObject targetMO, MetadataObject toMergeMO,
                                             String moAbsName, MDSSession initMDSSess, MDSSession targetMDSSess,
                                             MDSSession toMergeMDSSess) {

        List<String> savedDocNames = null;
        
        DefinitionManager defMgr = DefinitionManager.getFirstDefMgr();
        defMgr.setMergeContext(initMDSSess, targetMDSSess, toMergeMDSSess);

        // derive metaObjectName ... this is a bit awkward, but... first remove the leading '/':
        String metaObjectName;
        // moAbsName must not be empty, or charAt(0) throws.
        if (moAbsName.charAt(0) == '/')
            metaObjectName = moAbsName.substring(1);
        else
            metaObjectName = moAbsName;
        
        // For many scenarios, the MO name here will contain the end: /dejar/whatever.xml
        // If it's a dot-syntax well known name, the lastPart will be one of the known
        // file names. In that case, we want:
        // /dejar/whatever
        String lastPart  = JboNameUtil.getLastPartOfName(metaObjectName);
        // For example, "/dejar/whatever.xml" becomes "dejar/whatever" and then "dejar.whatever";
        // any other last part keeps the whole name.
        if (lastPart != null) {
            for ( int j = 0; j < KNOWN_FILE_EXTS.length; j++ ) {
                if ( lastPart.equals(KNOWN_FILE_EXTS[j])) {
                    metaObjectName = JboNameUtil.getContainerPartOfName(metaObjectName);                                   
                    break;
                }
            }            
        }
 
        // convert slashes back to dots, if any
        metaObjectName = metaObjectName.replace('/', '.');
        
        // now set up the fullName, by removing the scope prefix from the metaObjectName
        String fullName = PersDefBase.getTrimmedFullName(metaObjectName);
        
        PersistableDefObject initObj;
        // Every load runs between a push and a pop, so the DefinitionManager resolves names
        // against that one session; the finally block keeps the stack balanced when a load throws.
        defMgr.pushMergeContextForInit();
        try {
            // initMO may be null, for a document that did not exist at the branch point, and then
            // the merge has no base.
            initObj = initMO != null ? loadDefObject(initMO, fullName, metaObjectName) : null;
        }
        finally {
            defMgr.popMergeContext();
        }
        PersistableDefObject targetObj;
        defMgr.pushMergeContextForTarget();
        try {
            targetObj = loadDefObject(targetMO, fullName, metaObjectName);

            // Clears the flags left by loading before switching to the edit copy, so the copy does
            // not start out dirty or new.
            if (targetObj != null) {
                // reset the loaded state and switch to the editable copy, if any
                targetObj.setDirty(false);
                targetObj.setNew(false);
                targetObj.setEditable(false);
                targetObj.setFullNameInternal(fullName);

                targetObj.setEditable(true);
                PersistableDefObject targetEdit = targetObj.getEditObject();
                if (targetEdit != null) {
                    targetObj = targetEdit;
                    targetObj.setFullNameInternal(fullName);
                }                
            }
        }
        finally {
            defMgr.popMergeContext();
        }
        // The sandbox copy is loaded outside any pushed merge context.
        PersistableDefObject toMergeObj = loadDefObject(toMergeMO, fullName, metaObjectName);
        // When both sides are gone there is nothing to merge, and null is returned.
        if (targetObj == null && toMergeObj == null)
            // the document no longer exists in any document hierarchy
            return savedDocNames;

        if (toMergeObj != null) {
            toMergeObj.setFullNameInternal(fullName);
        }
        
        // No transaction labels are passed to the merge.
        String transMajor = null, transMinor = null;
        boolean changesMerged = PersistableDefObject.mergeChanges(targetObj, toMergeObj, initObj, null, transMajor, transMinor);
        if (changesMerged) {
    
            // Save the merged layer to the target
            defMgr.pushMergeContextForTarget();
            try {
                // Save the new version back up
                if (initObj != null) {
                    initObj.setEditableObject(targetObj);
                    initObj.setFullNameInternal(fullName);
    
                } else {
                    initObj = targetObj;
                }
                initObj.setupDefWriterFromMO(targetMO);

                initObj.writeXMLContents();
                initObj.saveXMLContents();
                
                // return list of saved names
                savedDocNames = initObj.getSavedDocNames();
            }
            finally {
                defMgr.popMergeContext();
            }

            // Remove the temp PersistableDefObject from global list            
            initObj.deregisterDefObject();
        }
        return savedDocNames;
    }
}
