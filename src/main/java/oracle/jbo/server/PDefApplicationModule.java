/*
 * Holds one personalization layer for an application module definition: the child application
 * module usages, view usages, view link usages and service view usages added on top of the static
 * definition, plus personalized copies of view objects that the static definition defines. The
 * public create, remove and personalize methods call checkEditable and hand the whole call to the
 * edit object when one is set. Otherwise the create methods check the name against both the static
 * definition and this layer, append the usage, parent it and mark the layer dirty.
 * applyPersonalization replays the layer onto a running ApplicationModuleImpl, while
 * loadXMLContents, writeChildren, diffChildren and applyDiffChildren move the same lists to and
 * from XML and merge diffs into them. Adding or removing a service view usage sets mSdoDirty and
 * records removed schema locations, which checkAndRegenSchema consumes when the layer is saved.
 */
package oracle.jbo.server;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.NameClashException;
import oracle.jbo.NoDefException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.mom.DefinitionManager;
import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.DiffChildrenMerge;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferChildren;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 * Personalization counterpart of ApplicationModuleDefImpl: getStaticDef is cast to that type
 * wherever names are checked or static view usages are resolved, so the static definition is
 * expected to be an application module definition.
 */
public class PDefApplicationModule extends PDefComponentObjectBase {
    
    /**
     * Child application module usages added in this layer; usages of the static definition are not
     * copied here and are reached through getStaticDef. The usage lists are package-private so
     * writeChildren and diffChildren can read them directly on the original or compared instance.
     */
    ArrayList<AppModuleUsage> mApplicationModules = new ArrayList<AppModuleUsage>(4);
    ArrayList<AMViewUsage> mViewObjects = new ArrayList<AMViewUsage>(4);
    ArrayList<ViewLinkUsage> mViewLinks = new ArrayList<ViewLinkUsage>(4);
    ArrayList<AMServiceViewUsage> mServiceViewUsages = new ArrayList<AMServiceViewUsage>(4);
    /**
     * Schema location to namespace entries of service view usages removed from this layer, filled
     * by removeServiceViewUsage; checkAndRegenSchema passes its key set as the imports to drop.
     * loadXMLContents clears it, because a freshly loaded layer has removed nothing yet.
     */
    private Map<String, String> mDeletedLocationToNSMap = new HashMap<String, String>(0);
    /**
     * Personalized copies of view objects from the static definition, each named with the prefix
     * _PDef_ plus the view usage name. Stays null until personalizeViewUsage or loadXMLContents
     * creates the first entry, so every reader checks for null.
     */
    private List<PDefViewObject> mPDefVOs = null;
    /**
     * Set when a service view usage is added or removed and cleared by checkAndRegenSchema, so the
     * schema imports are rewritten only on a save that follows such a change.
     */
    private boolean mSdoDirty;

    /**
     * Audit events raised by the view usage create and remove methods; the constant name, through
     * toString, is the event key checked by isAuditEnabled, and the operation text comes from
     * JboAuditEventStrings.
     */
    private enum PDefApplicationAuditEvents {
        CreateViewObject(JboAuditEventStrings.getString(0)),
        RemoveViewObject(JboAuditEventStrings.getString(1));
        
        private final String operation;

        private PDefApplicationAuditEvents(String operation) {
            this.operation = operation;
        }

        public String getOperation() {
            return operation;
        }
    }

    /**
     * Names of all definitions of this class that MetaObjectManager knows.
     */
    public static String[] getAllDefNames() {
        return MetaObjectManager.getAllMetaNames(PDefApplicationModule.class);
    }

    /**
     * Both finders ask MetaObjectManager for a personalization definition of this class by name;
     * they differ only in the final flag, false here and true in findDefObject.
     */
    public static PDefApplicationModule findDefObjectNoSub(String persDefName) {
        return (PDefApplicationModule)MetaObjectManager.findPersMetaObject(persDefName, 201,
                                                                         PDefApplicationModule.class, false);

    }
    
    public static PDefApplicationModule findDefObject(String persDefName) {
        return (PDefApplicationModule)MetaObjectManager.findPersMetaObject(persDefName, 201,
                                                                         PDefApplicationModule.class, true);

    }
    
    public PDefApplicationModule() {
    }

    public PDefApplicationModule(ApplicationModuleDefImpl amDef) {
        super(amDef);
    }
    
    /**
     * The layer counts as dirty when the inherited flag is set or when any view usage added in
     * this layer reports dirty; the view link, child module and service usages are not asked. The
     * loop is skipped when the inherited flag already answers true.
     */
    public boolean isDirty() {
        boolean b = super.isDirty();
        if (!b) {
            for (AMViewUsage vo : mViewObjects) {
                if (vo.isDirty())
                    return true;
            }
        }
        return b;
    }
    
    /**
     * Resolves the static definition that a layer personalizes, looked up by full name through
     * ApplicationModuleDefImpl.
     */
    public DefinitionObject findStaticDefinitionObject(String fullName) {
        return ApplicationModuleDefImpl.findDefObject(fullName);
    }
    
    // returns true if the specified AM name is used either in this PersonalizationDef or the parent AMDEF
    boolean doesAMNameExist(String amName) {
        // A null name skips both searches and returns false; a missing static definition skips
        // only the first search, and the layer search is an exact, case-sensitive match.
        ApplicationModuleDefImpl amDef = (ApplicationModuleDefImpl) getStaticDef();
        // Search if the name clashes with an entry in the parent's def
        if (amName != null) {
            if (amDef != null && amDef.hasApplicationModule(amName))
                return true;
            // Search if the name clashes with an entry created in this layer
            for (int j = 0; j < mApplicationModules.size(); j++) {
                AppModuleUsage childAM = mApplicationModules.get(j);
                if (amName.equals(childAM.getName()))
                    return true;
            }
        }
        return false;
    }    

    // Create Sub application module.
    // PRE: edit object should have been set for this instance
    public void createApplicationModule(String amName, String defName, int sharedScope) {
        // checkEditable runs before the forwarding, so a read-only layer fails even when an edit
        // object exists. When an edit object is set, the whole call goes to it and this instance's
        // lists stay unchanged; the same forwarding opens the lookup, get, create and remove
        // methods below.
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();        
        if (pEdit != null) {
            pEdit.createApplicationModule(amName, defName, sharedScope);
            return;
        }

        // Verify that AM name is unique
        if (doesAMNameExist(amName))
            throw new NameClashException(101, amName);
        
        // The clash check has already thrown before anything is added, so a duplicate name leaves
        // the list and the dirty flag unchanged. The new usage is appended, given this layer as
        // parent, and the layer is marked dirty so the next save writes it.
        AppModuleUsage childAM = new AppModuleUsage(2, amName, defName, sharedScope);
        mApplicationModules.add(childAM);
        childAM.setParent(this);
        setDirty(true);
    }

    /**
     * Searches only usages added in this layer, not those of the static definition, and returns
     * the first exact name match or null. Reads also forward to the edit object so they see what
     * the forwarded mutators wrote there.
     */
    public AppModuleUsage lookupApplicationModule(String amName) {
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.lookupApplicationModule(amName);
        }        
        for (int j = 0; j < mApplicationModules.size(); j++) {
            AppModuleUsage am = mApplicationModules.get(j);
            if (am.getName().equals(amName))
                return am;
        }
        return null;
    }

    /**
     * Only a usage added in this layer can be removed; a name from the static definition, or a
     * name not present, returns false without marking the layer dirty.
     */
    public boolean removeApplicationModule(String amName) {
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.removeApplicationModule(amName);
        }                
        for (int j = 0; j < mApplicationModules.size(); j++) {
            AppModuleUsage am = mApplicationModules.get(j);
            if (am.getName().equals(amName)) {
                // Removal happens inside the loop and returns at once, so the shifted indexes are
                // never read again.
                boolean retVal = mApplicationModules.remove(j) != null;
                this.setDirty(true);
                return retVal;
            }
        }
        return false;
    }
    
    // returns true if the specified VO name is used either in this PersonalizationDef or the parent AMDEF
    boolean doesVONameExist(String voName) {
        // Same search as doesAMNameExist over view usage names: null returns false, the static
        // definition is asked first, then this layer's list.
        ApplicationModuleDefImpl amDef = (ApplicationModuleDefImpl) getStaticDef();
        // Search if the name clashes with an entry in the parent's def
        if (voName != null) {
            if (amDef != null && amDef.hasViewObject(voName))
                return true;
            // Search if the name clashes with an entry created in this layer
            for (int j = 0; j < mViewObjects.size(); j++) {
                AMViewUsage vo = mViewObjects.get(j);
                if (voName.equals( vo.getName()))
                    return true;
            }
        }
        return false;
    }
    
    /**
     * Each getter returns a fresh array sized to its list, so callers can change the array without
     * touching this layer; the usages inside it are the live objects.
     */
    public AMViewUsage[] getAMViewUsages() {
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.getAMViewUsages();
        }        

        return mViewObjects.toArray(new AMViewUsage[mViewObjects.size()]);
    }

    public ViewLinkUsage[] getAMViewLinkUsages() {
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.getAMViewLinkUsages();
        }        

        return mViewLinks.toArray(new ViewLinkUsage[mViewLinks.size()]);
    }
    
    public AppModuleUsage[] getAMAppModuleUsages() {
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.getAMAppModuleUsages();
        }        

        return mApplicationModules.toArray(new AppModuleUsage[mApplicationModules.size()]);
    }
            
    // Create a view object in this AM.
    // PRE: edit document should have been set on this instance for the editting to succeed
    public AMViewUsage createViewObject(String voName, String defName) {
        // The clash check runs only on the instance that actually takes the edit, after any
        // forwarding, so it compares against that instance's own lists.
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.createViewObject(voName, defName);
        }                
        if (doesVONameExist(voName))
            throw new NameClashException(111,voName);
        // The final argument is true here and false in createViewObjectFromQueryStmt, where the
        // same string position carries a query statement instead of a view definition name.
        AMViewUsage vo = new AMViewUsage(2, voName, defName, true);
        mViewObjects.add(vo);
        vo.setParent(this);
        this.setDirty(true);
        // The audit event is raised only after the usage has been added, and only when auditing is
        // on both globally and for this event key; the message is formatted with the view usage
        // name.
        if (isAuditEnabled() && isAuditEnabled(PDefApplicationAuditEvents.CreateViewObject.toString())) {
            raiseCustomAuditEvent(PDefApplicationAuditEvents.CreateViewObject.toString(),  PDefApplicationAuditEvents.CreateViewObject.getOperation(), 
                      JboAuditEventStrings.format( 2, voName ));        
        }
        return vo;
    }

    // Create a view object in this AM from separate query clauses.
    // PRE: edit document should have been set on this instance for the editting to succeed
    public AMViewUsage createViewObjectFromQueryClauses(String voName, String eoName, 
                                                    String selectClause, String fromClause, String whereClause, String orderByClause) {
        // Same flow as createViewObject; the entity object name and the separate select, from,
        // where and order by clauses are handed unchanged to the AMViewUsage constructor, with no
        // check here that any of them is non-null.
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.createViewObjectFromQueryClauses(voName,eoName,selectClause,fromClause,whereClause,orderByClause);
        }                        
        if (doesVONameExist(voName))
            throw new NameClashException(111,voName);
        final AMViewUsage vo = new AMViewUsage(2, 
                                                               voName, eoName, selectClause, fromClause, whereClause, orderByClause);
        mViewObjects.add(vo);
        vo.setParent(this);
        this.setDirty(true);
        if (isAuditEnabled() && isAuditEnabled(PDefApplicationAuditEvents.CreateViewObject.toString())) {
            raiseCustomAuditEvent(PDefApplicationAuditEvents.CreateViewObject.toString(),  PDefApplicationAuditEvents.CreateViewObject.getOperation(), 
                      JboAuditEventStrings.format( 2, voName ));        
        }
        return vo;
    }
    
    // Create a view object in this AM from a query statement.
    // PRE: edit document should have been set on this instance for the editting to succeed
    public AMViewUsage createViewObjectFromQueryStmt(String voName, String queryStatement) {
        // Builds the usage from one complete query statement rather than from a view definition
        // name, which is what the false constructor flag selects.
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.createViewObjectFromQueryStmt(voName, queryStatement);
        }                                
        if (doesVONameExist(voName))
            throw new NameClashException(111,voName);
        AMViewUsage vo = new AMViewUsage(2, voName, queryStatement, false);
        mViewObjects.add(vo);
        vo.setParent(this);
        this.setDirty(true);
        if (isAuditEnabled() && isAuditEnabled(PDefApplicationAuditEvents.CreateViewObject.toString())) {
            raiseCustomAuditEvent(PDefApplicationAuditEvents.CreateViewObject.toString(),  PDefApplicationAuditEvents.CreateViewObject.getOperation(), 
                      JboAuditEventStrings.format( 2, voName ));        
        }
        return vo;
    }

    /**
     * Like the two-argument form, but records an implementation class name on the usage before it
     * is added, so the stored usage already carries it when the layer is saved or replayed.
     */
    public AMViewUsage createViewObjectFromQueryStmt(String voName, String queryStatement, String voImplClassName) {
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.createViewObjectFromQueryStmt(voName, queryStatement,voImplClassName);
        }                                        
        if (doesVONameExist(voName))
            throw new NameClashException(111,voName);
        AMViewUsage vo = new AMViewUsage(2, voName, queryStatement, false);
        // set the specified voimplclass name in the VO definition
        vo.setVOImplClassName(voImplClassName);

        mViewObjects.add(vo);
        vo.setParent(this);
        this.setDirty(true);
        if (isAuditEnabled() && isAuditEnabled(PDefApplicationAuditEvents.CreateViewObject.toString())) {
            raiseCustomAuditEvent(PDefApplicationAuditEvents.CreateViewObject.toString(),  PDefApplicationAuditEvents.CreateViewObject.getOperation(), 
                      JboAuditEventStrings.format( 2, voName ));        
        }
        return vo;
    }

    /**
     * Looks only at view usages added in this layer; findViewObject is the variant that also
     * searches the static definition.
     */
    public AMViewUsage lookupViewObject(String voName) {
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.lookupViewObject(voName);
        }        
        for (int j = 0; j < mViewObjects.size(); j++) {
            AMViewUsage vo = mViewObjects.get(j);
            if (vo.getName().equals(voName))
                return vo;
        }
        return null;
    }

    /**
     * Only a view usage added in this layer can be removed, and a null name returns false without
     * searching.
     */
    public boolean removeViewObject(String voName) {
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.removeViewObject(voName);
        }                        
        if (voName != null) {
            int size = mViewObjects.size();
            for (int i = 0; i < size; i++) {
                AMViewUsage vo = mViewObjects.get(i);
                // On a match, any service view usage of the same name is removed first:
                // removeServiceViewUsage records its schema location through findViewObject, which
                // can resolve a view usage added in this layer only while it is still in
                // mViewObjects. With no such service usage that call simply returns false.
                if (voName.equals(vo.getName())) {
                    // also remove ServiceViewUsage if present
                    removeServiceViewUsage(voName);

                    // remove the view usage
                    mViewObjects.remove(i);                    
                    setDirty(true);
                    // Raised only on a successful removal, under the same double audit check used
                    // on creation.
                    if (isAuditEnabled() && isAuditEnabled(PDefApplicationAuditEvents.RemoveViewObject.toString())) {
                        raiseCustomAuditEvent(PDefApplicationAuditEvents.RemoveViewObject.toString(), PDefApplicationAuditEvents.RemoveViewObject.getOperation(),
                                              JboAuditEventStrings.format(2,
                                                                          voName));            
                    }
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * If the view usage was added in this layer, the answer is that usage's own personalization
     * rather than an entry of mPDefVOs. Otherwise the personalized copies are searched by prefixed
     * name, so voName Emp matches an entry named _PDef_Emp. Nothing is created here; null means
     * neither exists.
     */
    public PDefViewObject lookupPersonalizedViewUsage(String voName) {
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.lookupPersonalizedViewUsage(voName);
        }                
        AMViewUsage viewUsage = lookupViewObject(voName);
        if (viewUsage != null)
            return viewUsage.personalizeViewUsage();
        
        if (mPDefVOs != null) {
            for (int j = 0; j < mPDefVOs.size(); j++) {
                PDefViewObject pVO = mPDefVOs.get(j);
                if (pVO.getName().equals( "_PDef_" +voName))
                    return pVO;
            }
        }
        // no viewusage or personalized viewusage found
        return null;
    }
    
    /**
     * Returns the existing personalization when there is one and creates it otherwise, so repeated
     * calls for one name yield the same object. Usages added in this layer personalize themselves;
     * for a usage of the static definition, a PDefViewObject is built from the usage's view
     * definition and stored in mPDefVOs, which is created here on first use with room for twenty
     * entries.
     */
    public PDefViewObject personalizeViewUsage(String voName) {
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.personalizeViewUsage(voName);
        }                
        AMViewUsage viewUsage = lookupViewObject(voName);
        if (viewUsage != null)
            return viewUsage.personalizeViewUsage();
  
        PDefViewObject pVO = lookupPersonalizedViewUsage(voName);
        if (pVO == null) {
            ApplicationModuleDefImpl amDef = (ApplicationModuleDefImpl) getStaticDef();            
            viewUsage = amDef.findViewObject(voName);
            // Reached only for names not added in this layer, so the static definition must define
            // the usage; otherwise NoDefException is thrown naming the view usage and the
            // application module definition, and nothing is added.
            if (viewUsage == null)
                throw new NoDefException(127,voName, amDef.getName());
            ViewDefImpl viewDef = ViewDefImpl.findDefObject(viewUsage.getDefName());
            pVO = new PDefViewObject(viewDef);
            // The stored name comes from the static usage, so _PDef_ plus that name is what
            // lookupPersonalizedViewUsage and removePersonalizedViewUsage later compare against.
            pVO.setFullName("_PDef_"+viewUsage.getName(),false);
            if (mPDefVOs == null) {
                mPDefVOs = new ArrayList<PDefViewObject>(20);
            }
            mPDefVOs.add(pVO);
        }
        return pVO;
    }
    
    /**
     * Removes the first personalized copy named _PDef_ plus voName; with no copies yet, or no
     * match, returns false. A personalization owned by a view usage added in this layer is not in
     * mPDefVOs and is not touched here.
     */
    public boolean removePersonalizedViewUsage(String voName) {
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.removePersonalizedViewUsage(voName);
        }                
        if (mPDefVOs != null) {
            for (int j = 0; j < mPDefVOs.size(); j++) {
                PDefViewObject pVO = mPDefVOs.get(j);
                if (pVO.getName().equals( "_PDef_"+voName)) {
                    mPDefVOs.remove(j);
                    return true;
                }
            }
        }
        return false;
    }
    
    // returns true if the specified VL name is used either in this PersonalizationDef or the parent AMDEF
    boolean doesVLNameExist(String vlName) {
        // Same two-stage search as doesVONameExist, over view link names: null returns false, the
        // static definition first, then this layer.
        ApplicationModuleDefImpl amDef = (ApplicationModuleDefImpl) getStaticDef();
        // Search if the name clashes with an entry in the parent's def
        if (vlName != null) {
            if (amDef != null && amDef.hasViewLink(vlName))
                return true;
            // Search if the name clashes with an entry created in this layer
            for (int j = 0; j < mViewLinks.size(); j++) {
                ViewLinkUsage vl = mViewLinks.get(j);
                if (vlName.equals(vl.getName()))
                    return true;
            }
        }
        return false;
    }
    
    // Create a viewlink in this AM
    // PRE: edit document should have been set on this instance for the editting to succeed
    public void createViewLink(String vlName, String defName, String srcVOName, String destVOName) {
        // The fourth constructor argument is true for a view link definition name and false in
        // createViewLinkFromEntityAssocName, where the same position carries an entity association
        // name. Source and destination are view usage names and are not checked here against
        // existing view usages.
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            pEdit.createViewLink(vlName, defName,srcVOName, destVOName);
            return;
        }                                        
        if (doesVLNameExist(vlName))
            throw new NameClashException(115,vlName);
        ViewLinkUsage vl = new ViewLinkUsage(2, vlName, defName, true,  srcVOName, destVOName, false);
        mViewLinks.add(vl);
        vl.setParent(this);
        this.setDirty(true);
    }

    // Create a viewlink component in this AM based on an entity association
    // PRE: edit document should have been set on this instance for the editting to succeed
    public void createViewLinkFromEntityAssocName(String vlName, String entityAssocName, String srcVOName, String destVOName) {
        // Builds the link from an entity association name instead of a view link definition; the
        // clash check, parenting and dirty marking match createViewLink.
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            pEdit.createViewLinkFromEntityAssocName(vlName, entityAssocName, srcVOName, destVOName);
            return;
        }                                                
        if (doesVLNameExist(vlName))
            throw new NameClashException(115,vlName);
        ViewLinkUsage vl = new ViewLinkUsage(2, vlName, entityAssocName,false, srcVOName, destVOName, false);
        mViewLinks.add(vl);
        vl.setParent(this);
        this.setDirty(true);
    }
    
    // Create a viewlink component in this AM between two view objects on the given attributes
    // PRE: edit document should have been set on this instance for the editting to succeed
    public void createViewLinkBetweenViewObjects(String vlName, String accessorName, String srcVOName,
                                                 String[] srcAttrNames, String destVOName, String[] destAttrNames,
                                                 String assocClause) {
        // Defines the link directly from parallel source and destination attribute name arrays
        // plus an association clause, with no view link or association definition behind it; the
        // arrays are passed on as given.
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            pEdit.createViewLinkBetweenViewObjects(vlName,accessorName,srcVOName,srcAttrNames,destVOName,destAttrNames,assocClause);
            return;
        }                                                        
        if (doesVLNameExist(vlName))
            throw new NameClashException(115,vlName);
        ViewLinkUsage vl = new ViewLinkUsage(2, vlName, accessorName, 
                                             srcVOName, srcAttrNames, destVOName, destAttrNames, assocClause);
        mViewLinks.add(vl);
        vl.setParent(this);
        this.setDirty(true);
    }

    /**
     * This layer only; a view link of the static definition returns null.
     */
    public ViewLinkUsage lookupViewLink(String vlName) {
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.lookupViewLink(vlName);
        }                        
        int size = mViewLinks.size();
        for (int i = 0; i < size; i++) {
            ViewLinkUsage vl = mViewLinks.get(i);
            if (vl.getName().equals(vlName))
                return vl;
        }
        return null;
    }
    
    /**
     * Removes the first match added in this layer and marks the layer dirty; null or unknown names
     * return false.
     */
    public boolean removeViewLink(String vlName) {
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.removeViewLink(vlName);
        }                                
        if (vlName != null) {
            int size = mViewLinks.size();
            for (int i = 0; i < size; i++) {
                ViewLinkUsage vl = mViewLinks.get(i);
                if (vlName.equals(vl.getName())) {
                    mViewLinks.remove(i);
                    setDirty(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike lookupViewObject, resolves a name against the static definition first and then this
     * layer, so a service view usage can refer to a view usage from either; a null name returns
     * null.
     */
    private AMViewUsage findViewObject(String voName) {
        ApplicationModuleDefImpl amDef = (ApplicationModuleDefImpl) getStaticDef();
        if (voName != null) {
            if (amDef != null) {
                AMViewUsage vo = amDef.findViewObject(voName);
                if (vo != null)
                    return vo;
            }
            for (int j = 0; j < mViewObjects.size(); j++) {
                AMViewUsage vo = mViewObjects.get(j);
                if (voName.equals(vo.getName()))
                    return vo;
            }
        }
        return null;
    }

    // returns true if the specified SVU name is used either in this PersonalizationDef or the parent AMDEF
    private boolean doesSVUNameExist(String svuName) {
        // Same two-stage search as doesVONameExist, over service view usage names.
        ApplicationModuleDefImpl amDef = (ApplicationModuleDefImpl) getStaticDef();
        // Search if the name clashes with an entry in the parent's def
        if (svuName != null) {
            if (amDef != null && amDef.hasServiceViewUsage(svuName))
                return true;
            // Search if the name clashes with an entry created in this layer
            for (int j = 0; j < mServiceViewUsages.size(); j++) {
                AMServiceViewUsage svu = mServiceViewUsages.get(j);
                if (svuName.equals(svu.getName()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Package-private lookup in this layer only, with no edit-object forwarding; a null name
     * returns null.
     */
    AMServiceViewUsage findServiceViewUsage(String svuName) {
        // Search the entries created in this layer
        if (svuName != null) {
            for (int j = 0; j < mServiceViewUsages.size(); j++) {
                AMServiceViewUsage svu = mServiceViewUsages.get(j);
                if (svuName.equals(svu.getName()))
                    return svu;
            }
        }
        return null;
    }

    /**
     * Convenience form that allows create, update, delete and merge.
     */
    public void addServiceViewUsage(String vuName) {
        addServiceViewUsage(vuName, true, true, true, true);
    }
    
    public void addServiceViewUsage(String vuName, boolean canCreate, boolean canUpdate,
                                    boolean canDelete, boolean canMerge) {
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            pEdit.addServiceViewUsage(vuName,canCreate, canUpdate, canDelete, canMerge);
            return;
        }                                                
        // Verify that name is unique
        if (doesSVUNameExist(vuName))
            throw new NameClashException(116, vuName);
        // Setting mSdoDirty makes the next save regenerate the service schema imports, while
        // setDirty makes that save write the new element.
        AMServiceViewUsage svu = new AMServiceViewUsage(2, vuName, canCreate, canUpdate, canDelete, canMerge);
        mServiceViewUsages.add(svu);
        mSdoDirty = true;
        setDirty(true);
    }
    
    /**
     * Exact match in this layer only; unlike findServiceViewUsage it forwards to the edit object
     * first.
     */
    public AMServiceViewUsage lookupServiceViewUsage(String svuName) {
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.lookupServiceViewUsage(svuName);
        }                                                        
        for (int j = 0; j < mServiceViewUsages.size(); j++) {
            AMServiceViewUsage svu = mServiceViewUsages.get(j);
            if (svu.getName().equals(svuName))
                return svu;
        }
        return null;
    }
    
    public boolean removeServiceViewUsage(String svuName) {
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();
        if (pEdit != null) {
            return pEdit.removeServiceViewUsage(svuName);
        }                                                
        if (svuName != null) {
            int size = mServiceViewUsages.size();
            for (int i = 0; i < size; i++) {
                AMServiceViewUsage svu = mServiceViewUsages.get(i);
                if (svuName.equals(svu.getName())) {
                    // fill the schema location map of removed ServiceViewUsage schema usages
                    // .. these will be used in adding and removing schema imports
                    addSchemaLocation(svu, mDeletedLocationToNSMap);

                    // The location was captured before the entry leaves the list; a service usage
                    // whose view usage or view definition cannot be resolved adds nothing to the
                    // map.
                    mServiceViewUsages.remove(i);                    
                    mSdoDirty = true;
                    setDirty(true);
                    return true;
                }
            }
        }
        return false;
    }
 
    /**
     * Copies every personalization property onto the module instance. The null check sits inside
     * the loop, so a null instance still walks the keys but sets nothing; a non-null instance that
     * is not an ApplicationModuleImpl fails at the cast with ClassCastException. Keys are cast to
     * String.
     */
    void applyPersProps(Object instance) {
        Hashtable props = getProperties();
        Iterator iter = props.keySet().iterator();
        ApplicationModuleImpl am = (ApplicationModuleImpl) instance;
        while (iter.hasNext()) {
            String ky = (String) iter.next();
            Object val = props.get(ky);
            if ( am != null) 
                am.setProperty(ky, val);
        }
    }

    // Does not call the super implementation; view links are created after all view objects,
    // and child application modules last
    public void applyPersonalization(final int mode, final Object instance) {
        // Variables and properties come first, then view usages, then links, then child modules.
        // Links take source and destination view usage names, so every view usage is registered or
        // created before the first link.
        ApplicationModuleImpl am = (ApplicationModuleImpl) instance;
        applyVariables(am);
        applyPersProps(am);
        
        for (int j = 0; j < mViewObjects.size(); j++) {
            AMViewUsage vo = mViewObjects.get(j);
            // In lazy mode the usage is only registered on the module; otherwise the view object
            // instance is created now under the usage's name. Only usages added in this layer are
            // replayed here.
            if (am.isLoadComponentsLazily()) {
                am.addViewUsage(vo);
            }
            else {            
                vo.createViewObject(am, vo.getName() );
            }
        }
        for (int j = 0; j < mViewLinks.size(); j++) {
            ViewLinkUsage vl = mViewLinks.get(j);
            if (am.isLoadComponentsLazily()) {
                am.addViewLinkUsage(vl);
            }
            else {            
                vl.createViewLink(am);
            }
        }
        
        // Child modules are created at once whether or not the module loads lazily, from the usage
        // name and definition name.
        for (int j = 0; j < mApplicationModules.size(); j++) {
            AppModuleUsage childAM = mApplicationModules.get(j);
            am.createApplicationModule(childAM.getName(), childAM.getDefName());
        }
        
    }
    
    //
    // BEGIN: XML Contents
    //
    
    
    public void writeChildren(DefWriter jos) {
        // Forwards to the edit object when set. Otherwise the inherited children are written
        // first, then each usage list is written against the matching list of the original object,
        // if any, so updateChildrenList can compare the two; with no original a null list is
        // passed.
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();        
        if (pEdit != null) {
            pEdit.writeChildren(jos);
            return;
        }
        
        super.writeChildren(jos);
        PDefApplicationModule origObject = (PDefApplicationModule) getOrigObject();
        // The original's editable flag is remembered, cleared while its lists are read, and
        // restored in the finally block even if writing throws; oldEditable starts true but is
        // used only when an original exists.
        boolean oldEditable = true;
        try {
            if( origObject != null) {
                oldEditable = origObject.isEditable();
                origObject.setEditable(false);            
            }
            List origList = origObject == null ? null: origObject.mApplicationModules;
            updateChildrenList(jos, mApplicationModules, origList, false, true, false);
            origList = origObject == null ? null: origObject.mViewObjects;
            updateChildrenList(jos, mViewObjects, origList, false, true, false);
            origList = origObject == null ? null: origObject.mPDefVOs;
            // mPDefVOs may be null on either side when no view object was personalized.
            updateChildrenList(jos, mPDefVOs, origList, false, true, false);
            origList = origObject == null ? null: origObject.mViewLinks;
            updateChildrenList(jos, mViewLinks, origList, false, true, false);                
            
            if (mServiceViewUsages != null) {
                // Service view usages are not compared with the original: removeElements is called
                // for the ServiceViewUsage elements and the whole current list is then written in
                // order, instead of the compare-based update used for the other lists.
                jos.removeElements("ServiceViewUsage");
                // remove and write official usages
                for (int j = 0; j < mServiceViewUsages.size(); j++)
                    jos.writeObject(mServiceViewUsages.get(j));
            }
        }
        finally {
            if( origObject != null ) {
                origObject.setEditable(oldEditable);
            }
        }
    }

    /**
     * Gets service view usages associated with this application-module personalization.
     *
     * @return the list of service view usages.
     */
    List<AMServiceViewUsage> getServiceViewUsages() {
        // Returns the live list, so changes by the caller alter this layer without marking it
        // dirty.
        return mServiceViewUsages;
    }
      
    public void writeContents(DefWriter jos) {
        // Only forwarding is added here; the contents themselves are written by the inherited
        // method.
        checkEditable();
        PDefApplicationModule pEdit = (PDefApplicationModule) getEditObject();                
        if (pEdit != null) {
            pEdit.writeContents(jos);
            return;
        }                
        super.writeContents(jos);
    }

    // Regenerate the SDO schema here unless definition object events are enabled, then save
    public void saveXMLContents() {
        // Schema regeneration precedes super.saveXMLContents, and since checkAndRegenSchema logs
        // its own failures instead of throwing, the save still proceeds when the schema update
        // fails.
        if( !DefinitionManager.isDefObjEventEnabled())
            checkAndRegenSchema();
        super.saveXMLContents();
    }
    
    // Update/Regen Schema
    private void checkAndRegenSchema() {
        // Forwards to the edit object, which holds the service view usage changes and their flag.
        PDefApplicationModule pEdit = (PDefApplicationModule) this.getEditObject();
        if (pEdit != null) {
            pEdit.checkAndRegenSchema();
            return;
        }
        
        if (this.mSdoDirty) {
            // The flag is cleared before the update, so a failed update is logged and not retried
            // by later saves until another service view usage change sets the flag again. A static
            // definition with no ServiceInterface interface name also clears the flag and does
            // nothing more.
            mSdoDirty = false;
            ApplicationModuleDefImpl amDef = (ApplicationModuleDefImpl) getStaticDef();
            String interfaceName = amDef.getServerInterfaceName("ServiceInterface");
            if (interfaceName != null) {
                // update information in the sdo type schema
                Map<String, String> locationToNSMap = getViewSchemaLocationMap();
                // Builds a resource path from the interface name: a.b.Svc becomes /a/b/Svc.xsd.
                StringBuilder sb = new StringBuilder("/");
                sb.append(interfaceName.replace('.', '/'));
                sb.append(".xsd");

                try {
                    // The schema builder is loaded by class name and its addRemoveSchemaImports
                    // method called through reflection with a null target, which needs it to be
                    // static, taking the schema path, the current location-to-namespace map and
                    // the removed locations. Any exception, including a missing class or method,
                    // is logged as severe and not rethrown.
                    Class<?> cls = JBOClass.forName("oracle.jbo.service.helper.SDOTypeBuilder");
                    Method method = cls.getMethod("addRemoveSchemaImports", 
                                                  String.class, 
                                                  Map.class, 
                                                  Set.class);

                    method.invoke(null, sb.toString(), locationToNSMap, mDeletedLocationToNSMap.keySet());

                } catch (Exception e) {
                    ADFLogger.createADFLogger("oracle.adf.model.svc.log.SchemaGen")
                             .severe( "Failed to update " + sb.toString(), e);
                }
            }
        }
    }

    /**
     * Sets the flag read by checkAndRegenSchema; setting it to false skips the next schema update.
     */
    @Concealed
    public void setSdoDirty(boolean mSdoDirty) {
        this.mSdoDirty = mSdoDirty;
    }

    @Concealed
    public boolean isSdoDirty() {
        return mSdoDirty;
    }

    @Concealed
    public Map<String, String> getDeletedLocationToNSMap() {
        return mDeletedLocationToNSMap;
    }

    @Concealed
    public Map<String, String> getViewSchemaLocationMap() {
        // Rebuilt on each call from this layer's service view usages, without edit-object
        // forwarding. Usages that resolve to no view definition are left out, and two usages with
        // the same location keep the last namespace.
        int size = mServiceViewUsages.size();
        Map<String, String> locationToNSMap = new HashMap<String, String>(size);
        for (AMServiceViewUsage svu : mServiceViewUsages)
            addSchemaLocation(svu, locationToNSMap);
        return locationToNSMap;
    }
    
    private void addSchemaLocation(AMServiceViewUsage svu, 
                                   Map<String, String> locationToNSMap) {
        // The name is resolved through findViewObject, so static and layer view usages both count;
        // if none is found, its definition name is null, or ViewDefImpl throws NoDefException, the
        // map is left unchanged.
        AMViewUsage vo = findViewObject(svu.getName());

        if (vo == null) 
            return;
        String voDefName = vo.getDefName();
        ViewDefImpl viewDef = null;
        try {
            if (voDefName != null) {
                viewDef = ViewDefImpl.findDefObject(voDefName);
            }    
        }
        catch (oracle.jbo.NoDefException ex) { 
        }

        if (viewDef == null)
            return;

        // The location is oramds:/ plus the SDO package with dots turned to slashes, a slash, the
        // SDO name and .xsd; package p.q with SDO name EmpSDO gives oramds:/p/q/EmpSDO.xsd, mapped
        // to the view definition's SDO namespace.
        StringBuilder sb = new StringBuilder("oramds:/");
        sb.append(viewDef.getSDOPackageName().replace('.', '/'));
        sb.append('/');
        sb.append(viewDef.getSdoName());
        sb.append(".xsd");

        locationToNSMap.put(sb.toString(), 
                            viewDef.getSdoNameSpace());
    }

    /**
     * InheritPersonalization is set before the inherited load runs, so that load works with the
     * flag in place. A Name element, when present, replaces the name and is the name used by the
     * version null check.
     */
    public void loadXMLContents(DefElement xmlElement, String fullName) {
        setInheritPersonalizationStrValue(xmlElement.readString("InheritPersonalization"));
        super.loadXMLContents(xmlElement, fullName);
        String strVal = xmlElement.readString("Name");
        if (strVal != null)
            setName(strVal);
        verifyVersionNullCheck(xmlElement,getName(), true);
        loadDefVersions(xmlElement);
        // Children are read per element name into the lists, each created empty and then loaded
        // from its element; all but service view usages are parented to this layer. The lists are
        // appended to, not replaced.
        ArrayList amDefs = xmlElement.getChildrenList("AppModuleUsage");
        for (int j = 0; j < amDefs.size(); j++) {
            DefElement elem = (DefElement) amDefs.get(j);
            AppModuleUsage amDef = new AppModuleUsage(2);
            amDef.loadXMLContents(elem, null);
            mApplicationModules.add(amDef);
            amDef.setParent(this);
        }
        ArrayList voDefs = xmlElement.getChildrenList("ViewUsage");
        for (int j = 0; j < voDefs.size(); j++) {
            DefElement elem = (DefElement) voDefs.get(j);
            AMViewUsage voDef = new AMViewUsage(2);
            voDef.loadXMLContents(elem, null);
            mViewObjects.add(voDef);
            voDef.setParent(this);
        }
        ArrayList pDefVOs = xmlElement.getChildrenList("PDefViewObject");
        for (int j = 0; j < pDefVOs.size(); j++) {
            DefElement elem = (DefElement) pDefVOs.get(j);
            PDefViewObject pVO = new PDefViewObject();
            pVO.loadXMLContents(elem, null);
            // mPDefVOs is created only when at least one PDefViewObject element exists, so it
            // stays null otherwise.
            if (mPDefVOs == null) {
                mPDefVOs = new ArrayList<PDefViewObject>(20);
            }
            mPDefVOs.add(pVO);
        }
        ArrayList vlDefs = xmlElement.getChildrenList("ViewLinkUsage");
        for (int j = 0; j < vlDefs.size(); j++) {
            DefElement elem = (DefElement) vlDefs.get(j);
            ViewLinkUsage vlDef = new ViewLinkUsage(2);
            vlDef.loadXMLContents(elem, null);
            mViewLinks.add(vlDef);
            vlDef.setParent(this);
        }
        ArrayList svuDefs = xmlElement.getChildrenList("ServiceViewUsage");
        for (int j = 0; j < svuDefs.size(); j++) {
            DefElement elem = (DefElement) svuDefs.get(j);
            AMServiceViewUsage svuDef = new AMServiceViewUsage(2);
            svuDef.loadXMLContents(elem, null);
            mServiceViewUsages.add(svuDef);
        }
        // The loaded state becomes the baseline: no removed schema locations, not dirty and not
        // new.
        mDeletedLocationToNSMap.clear();
        setDirty(false);
        setNew(false);
    }

    /**
     * Each usage list is diffed against the compared definition's list under the element name used
     * in XML, and a null compared definition diffs against null; mPDefVOs is not diffed here.
     * Component operations are diffed last through the inherited helper.
     */
    public DifferDetails diffChildren(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        difDetails = super.diffChildren(docDef, orgDef, difDetails);
        PDefApplicationModule orgPAM = (PDefApplicationModule)orgDef;
        difDetails = DifferChildren.diffChildrenList(docDef, this, "AppModuleUsage", mApplicationModules,
                                 orgPAM == null ? null: orgPAM.mApplicationModules,
                                 difDetails);
        difDetails = DifferChildren.diffChildrenList(docDef, this, "ViewUsage", mViewObjects,
                                 orgPAM == null ? null: orgPAM.mViewObjects,
                                 difDetails);
        difDetails = DifferChildren.diffChildrenList(docDef, this, "ViewLinkUsage", mViewLinks,
                                 orgPAM == null ? null: orgPAM.mViewLinks,
                                 difDetails);
        difDetails = DifferChildren.diffChildrenList(docDef, this, "ServiceViewUsage", mServiceViewUsages,
                                 orgPAM == null ? null: orgPAM.mServiceViewUsages,
                                 difDetails);
        difDetails = diffChildrenPDefComponentOperations(docDef,orgDef, difDetails);
        return difDetails;
        
    }

  /**
   * Applies a diff in the order it was built: inherited children, then child modules, view usages,
   * view links and service view usages by element name, then component operations. A missing
   * detail map skips straight to the component operations.
   */
  public void applyDiffChildren(final DifferDetails dif, DiffResolver resolver) {
        super.applyDiffChildren(dif,resolver);

        DifferChangeMap detailMap = dif.getDetailMap();
        if (detailMap != null) {
            DifferChildren difAMs = (DifferChildren)detailMap.getValue("AppModuleUsage");
            if (difAMs != null) {            
                // Inserted modules are marked new and parented; an update swaps in the new object
                // at the same index, keeping list order, and marks it dirty; removal goes through
                // removeApplicationModule, so checkEditable and edit-object forwarding apply. An
                // update for a name not in this layer changes nothing.
                DiffChildrenMerge dm =
                    new DiffChildrenMerge() {
                        public void insertChild(Object id, Object value) {
                            AppModuleUsage am = (AppModuleUsage) value;
                            am.setNew(true);
                            mApplicationModules.add(am);
                            am.setParent(PDefApplicationModule.this);
                            setDirty(true);
                        }

                        public void updateChild(Object id, Object value, Object oldValue) {
                            for (int j = 0; j < mApplicationModules.size(); j++) {
                                AppModuleUsage am = mApplicationModules.get(j);
                                if (am.getName().equals(id)) {
                                    AppModuleUsage newAM = (AppModuleUsage) value;
                                    newAM.setDirty(true);
                                    mApplicationModules.set(j,newAM);
                                    newAM.setParent(PDefApplicationModule.this);
                                    setDirty(true);
                                    break;
                                }
                            }
                        }

                        public void removeChild(Object id) {
                            removeApplicationModule((String) id);
                        }

                        // Nested changes are applied to the existing child when the lookup finds
                        // it in this layer; otherwise the details keep whatever definition they
                        // already hold.
                        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
                            AppModuleUsage am = lookupApplicationModule((String) id);
                            if (am != null)
                                difDetails.setDef(am);
                            difDetails.applyDiffChanges(res);
                        }
                    };

                difAMs.applyDiffChanges(dm,resolver);
            }                
            DifferChildren difVOs = (DifferChildren)detailMap.getValue("ViewUsage");
            if (difVOs != null) {            
                // Same merge shape for view usages, except that a replaced usage is marked new
                // rather than dirty. Removal through removeViewObject also drops a service view
                // usage of the same name, so a later ServiceViewUsage removal for that name finds
                // nothing and returns false.
                DiffChildrenMerge dm =
                    new DiffChildrenMerge() {
                        public void insertChild(Object id, Object value) {
                            AMViewUsage vo = (AMViewUsage) value;
                            vo.setNew(true);
                            mViewObjects.add(vo);
                            vo.setParent(PDefApplicationModule.this);
                            setDirty(true);
                        }

                        public void updateChild(Object id, Object value, Object oldValue) {
                            for (int j = 0; j < mViewObjects.size(); j++) {
                                AMViewUsage vo = mViewObjects.get(j);
                                if (vo.getName().equals(id)) {
                                    AMViewUsage newVO = (AMViewUsage) value;
                                    newVO.setNew(true);
                                    mViewObjects.set(j,newVO);
                                    newVO.setParent(PDefApplicationModule.this);
                                    setDirty(true);
                                    break;
                                }
                            }
                        }

                        public void removeChild(Object id) {
                            removeViewObject((String) id);
                        }

                        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
                            AMViewUsage vo = lookupViewObject((String) id);
                            if (vo != null)
                                difDetails.setDef(vo);

                            difDetails.applyDiffChanges(res);
                        }
                    };

                difVOs.applyDiffChanges(dm,resolver);
            }                
            DifferChildren difVLs = (DifferChildren)detailMap.getValue("ViewLinkUsage");
            if (difVLs != null) {            
                // View links follow the child module pattern: a replacement is marked dirty and
                // removal goes through removeViewLink.
                DiffChildrenMerge dm =
                    new DiffChildrenMerge() {
                        public void insertChild(Object id, Object value) {
                            ViewLinkUsage vl = (ViewLinkUsage) value;
                            vl.setNew(true);
                            mViewLinks.add(vl);
                            vl.setParent(PDefApplicationModule.this);
                            setDirty(true);
                        }

                        public void updateChild(Object id, Object value, Object oldValue) {
                            for (int j = 0; j < mViewLinks.size(); j++) {
                                ViewLinkUsage vl = mViewLinks.get(j);
                                if (vl.getName().equals(id)) {
                                    ViewLinkUsage newVL = (ViewLinkUsage) value;
                                    newVL.setDirty(true);
                                    mViewLinks.set(j,newVL);
                                    newVL.setParent(PDefApplicationModule.this);
                                    setDirty(true);
                                    break;
                                }
                            }
                        }

                        public void removeChild(Object id) {
                            removeViewLink((String) id);
                        }

                        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
                            ViewLinkUsage vl = lookupViewLink((String) id);
                            if (vl != null)
                                difDetails.setDef(vl);
                            difDetails.applyDiffChanges(res);
                        }
                    };

                difVLs.applyDiffChanges(dm,resolver);
            }        
            DifferChildren difSVUs = (DifferChildren)detailMap.getValue("ServiceViewUsage");
            if (difSVUs != null) {            
                // Insert and update here mark the layer dirty; only removal, through
                // removeServiceViewUsage, also sets mSdoDirty and records the removed schema
                // location.
                DiffChildrenMerge dm =
                    new DiffChildrenMerge() {
                        public void insertChild(Object id, Object value) {
                            AMServiceViewUsage svu = (AMServiceViewUsage) value;
                            svu.setNew(true);
                            mServiceViewUsages.add(svu);
                            setDirty(true);
                        }

                        public void updateChild(Object id, Object value, Object oldValue) {
                            for (int j = 0; j < mServiceViewUsages.size(); j++) {
                                AMServiceViewUsage svu = mServiceViewUsages.get(j);
                                if (svu.getName().equals(id)) {
                                    AMServiceViewUsage newSVU = (AMServiceViewUsage) value;
                                    newSVU.setNew(true);
                                    mServiceViewUsages.set(j, newSVU);
                                    setDirty(true);
                                    break;
                                }
                            }
                        }

                        public void removeChild(Object id) {
                            removeServiceViewUsage((String) id);
                        }

                        public void applyDiffChanges(Object id, DifferDetails difDetails, DiffResolver res) {
                            AMServiceViewUsage svu = lookupServiceViewUsage((String) id);
                            if (svu != null)
                                difDetails.setDef(svu);
                            difDetails.applyDiffChanges(res);
                        }
                    };

                difSVUs.applyDiffChanges(dm,resolver);
            }        
        }
        // Component operations are merged after all four usage lists.
        applyDiffChildrenPDefComponentOperations(dif,resolver);        
    }

    
    //
    // END: XML Contents
    //
}
