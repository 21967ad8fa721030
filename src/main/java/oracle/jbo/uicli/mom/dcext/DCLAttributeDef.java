/*
 * Models a lookup field on a view object whose values come from another, lookup, view object, and
 * turns that configuration into the definitions that back it. configure and configureUpdate first
 * derive names through the DCExtHelper. They then create or edit an entity association and a view
 * link between the lookup and the edited objects, and move the data filter view criteria onto the
 * lookup view object. After that they add two view accessors and two list bindings, one pair for
 * the transient lookup attribute and one keyed on the foreign key attributes, plus a search view
 * criteria, and finally set properties on the view attribute. The setters mark the definition
 * dirty, which raises the need-configure flag; writeObject emits no XML and instead reruns
 * configureUpdate while that flag is set. For diff merge, prepareForDiffMerge must run before
 * writeObject, because it builds the DCLDiffMergeContext that writeObject dereferences and
 * recovers the generated names from the existing accessors.
 */
package oracle.jbo.uicli.mom.dcext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.rest.LOVResource;
import oracle.adf.model.rest.ResourceLOV;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.ViewObject;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefWriter;
import oracle.jbo.server.AssociationDefImpl;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityAssociation;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.PDefEntityObject;
import oracle.jbo.server.PDefViewCriteria;
import oracle.jbo.server.PDefViewObject;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;

/**
 * Attribute definition for a dynamic choice list field whose values are
 * looked up from another view object. Stores the configuration of the
 * attribute and creates the association, view link, view accessors and list
 * bindings that back it.
 */
public class DCLAttributeDef extends AttributeDefImpl {

  /**
   * Property key on the view attribute; configureUpdate always sets it to "Lookup" at the end of
   * each run.
   */
  public static final String ATTRIBUTE_LOGICAL_TYPE = "AttributeType";
  /**
   * Property key that configureUpdate always writes as "N" on the view attribute.
   */
  public static final String BUG_23265011_MIGRATION_REQUIRED = "ExtnBug23265011MigrationRequired";
  /**
   * Property key for the comma-separated extra display attribute names, written only when that
   * list is non-null and non-empty.
   */
  public static final String ATTR_ADDL_LIST_DISP_ATTRS =
    "AdditionalListDisplayAttributes";
  /**
   * Property key for the comma-separated extra search attribute names, written under the same
   * non-empty rule as the display list.
   */
  public static final String ATTR_ADDL_LIST_SEARCH_ATTRS =
    "AdditionalListSearchAttributes";
  
  /**
   * View criteria property holding the groovy expression of the criteria.
   */
  public static final String ADV_CRIT_VC_GROOVY_EXPRESSION = 
    "__internal__VC_GROOVY_EXPRESSION";
  /**
   * Read from the data filter criteria before the helper strips its properties, and written back
   * afterwards together with the groovy expression.
   */
  public static final String IGNORE_NULL_BINDVAR_VALUES = 
    "__internal__ignoreNullBindVarValues";
  /**
   * Full name of the view object being extended; it is set by the constructor or by cloneAttribute
   * and has no setter, so configureUpdate treats it as fixed.
   */
  private String mVOFullName;
  private String mVOAttrName;
  private String mEOAttrName;
  /**
   * Full name of the view object the choices are read from; it can change through
   * setLookupVOFullName or a diff merge, and either path triggers reconfiguration.
   */
  private String mLookupVOFullName;
  /**
   * Lookup attribute shown in the list; it also becomes the first search attribute and the first
   * display attribute of both list bindings.
   */
  private String mListDisplayAttrName;
  /**
   * Extra display and search attribute names; either list may be null, and every use below checks
   * for that.
   */
  private List<String> mAdditionalListDisplayAttrNames;
  private List<String> mAdditionalListSearchAttrNames;


  // ---- Fields for derived properties
  private String mEOFullName;
  /**
   * Derived fields: configureUpdate recomputes the entity, user and LOV names on each run, but the
   * accessor, association and view link names are generated only while null, so a name chosen once
   * is kept across reconfiguration.
   */
  private String mVOAttrUserName;
  private String mLookupAccessorName;
  private String mAssocDefFullName;
  private String mViewLinkDefFullName;
  private String mLOVName;
  private String mFKLOVName;
  /**
   * Each entry pairs a key attribute of the lookup view object (name) with the foreign key
   * attribute on the edited entity (fkAttrName); it is generated only when nothing was supplied
   * through setSrcKeyInfo.
   */
  private List<DCExtKeyAttrInfo> mSrcKeyInfo;

  // ---- BookKeeping flags for generated values
  private static final int CFLAG_NEED_CONFIGURE = 0x01;
  /**
   * Bit set of configure flags; only CFLAG_NEED_CONFIGURE is defined, so the value is either 0 or
   * 1.
   */
  private int mConfigureFlags;



  // ---- Transient fields used for diff merge
  private DCLDiffMergeContext mDiffMergeContext;

  /**
   * Inner, non-static class, so its constructor can read the enclosing mVOFullName to find the
   * view object that owns the lookup attribute. It carries the objects a diff merge works against
   * and records which values changed.
   */
  class DCLDiffMergeContext {
    private PersistableDefObject mAttrOwner; // owner of attribute changes
    private AttributeDefImpl mAttrDef; // attribute in doc being persisted
    private PersistableDefObject mVOAttrOwner; // view object found from full name

    private static final int CHANGE_FLAG_LIST_DISPLAY_ATTR_NAME = 0x01;
    /**
     * Only bit 0x01 is used, and it is set when configureUpdate writes a new list display
     * attribute during a merge.
     */
    private int mChangeFlags; // contains details on changed values

    DCLDiffMergeContext(PersistableDefObject attrOwner,
                        AttributeDefImpl attrDef) {
      mAttrOwner = attrOwner;
      mAttrDef = attrDef;

      // Depends on mVOFullName of the enclosing definition already being set; an instance from the
      // no-argument constructor gets its value only through cloneAttribute.
      mVOAttrOwner = PDefViewObject.findDefObject(mVOFullName);
    }

    PersistableDefObject getAttrOwner() {
      return mAttrOwner;
    }

    AttributeDefImpl getAttrDef() {
      return mAttrDef;
    }

    PersistableDefObject getVOAttrOwner() {
      return mVOAttrOwner;
    }


    boolean isChangeListDisplayAttrName() {
      return (mChangeFlags & CHANGE_FLAG_LIST_DISPLAY_ATTR_NAME) ==
        CHANGE_FLAG_LIST_DISPLAY_ATTR_NAME;
    }

    /**
     * Sets or clears only the list display bit and leaves any other bits alone; for example, flags
     * 0 with true becomes 1, and flags 1 with false becomes 0.
     */
    void setChangeListDisplayAttrName(boolean changed) {
      mChangeFlags =
          changed ? mChangeFlags | CHANGE_FLAG_LIST_DISPLAY_ATTR_NAME :
          mChangeFlags & ~CHANGE_FLAG_LIST_DISPLAY_ATTR_NAME;
    }
  }

  /**
   * Used by makeClone; every field stays null and the need-configure flag stays clear until
   * cloneAttribute copies them from the source.
   */
  DCLAttributeDef() {
    super();
  }


  /**
   * Constructor that takes in the configuration data.
   * @param voFullName
   * @param voAttrName
   * @param lookupVOFullName
   * @param listDisplayAttrName
   */
  public DCLAttributeDef(String voFullName,
                         String voAttrName,
                         String lookupVOFullName,
                         String listDisplayAttrName,
                         List<String> additionalListDisplayAttrNames,
                         List<String> additionalListSearchAttrNames) {
    super();
    setName(voAttrName);
    mVOFullName = voFullName;
    mVOAttrName = voAttrName;
    // The entity attribute takes the same name as the view attribute.
    mEOAttrName = mVOAttrName;
    mLookupVOFullName = lookupVOFullName;
    mListDisplayAttrName = listDisplayAttrName;
    mAdditionalListDisplayAttrNames = additionalListDisplayAttrNames;
    mAdditionalListSearchAttrNames = additionalListSearchAttrNames;
    // A new definition always needs a first configuration pass, so the flag starts set.
    setNeedConfigure(true);
  }

  @Override
  @Concealed
  public AttributeDefImpl makeClone() {
    // Built with the bare constructor so that cloneAttribute alone decides which values are
    // copied.
    DCLAttributeDef clone = new DCLAttributeDef();
    clone.cloneAttribute(this);
    return clone;
  }

  @Override
  @Concealed
  public void cloneAttribute(AttributeDefImpl attr) {
    // The three lists are copied into new ArrayLists, so adding to or removing from the clone's
    // lists leaves the source unchanged, while the DCExtKeyAttrInfo entries themselves are shared.
    // mDiffMergeContext is not copied, so the clone has none until prepareForDiffMerge runs on it.
    super.cloneAttribute(attr);

    if (attr instanceof DCLAttributeDef) {
      DCLAttributeDef dclAttr = (DCLAttributeDef)attr;
      mVOFullName = dclAttr.mVOFullName;
      mVOAttrName = dclAttr.mVOAttrName;
      mEOAttrName = dclAttr.mEOAttrName;
      mLookupVOFullName = dclAttr.mLookupVOFullName;
      mListDisplayAttrName = dclAttr.mListDisplayAttrName;
      mAdditionalListDisplayAttrNames = dclAttr.mAdditionalListDisplayAttrNames == null ? null :
        new ArrayList(dclAttr.mAdditionalListDisplayAttrNames);
      mAdditionalListSearchAttrNames = dclAttr.mAdditionalListSearchAttrNames == null ? null :
        new ArrayList(dclAttr.mAdditionalListSearchAttrNames);
      mEOFullName = dclAttr.mEOFullName;
      mVOAttrUserName = dclAttr.mVOAttrUserName;
      mLookupAccessorName = dclAttr.mLookupAccessorName;
      mAssocDefFullName = dclAttr.mAssocDefFullName;
      mViewLinkDefFullName = dclAttr.mViewLinkDefFullName;
      mLOVName = dclAttr.mLOVName;
      mFKLOVName = dclAttr.mFKLOVName;
      mSrcKeyInfo = dclAttr.mSrcKeyInfo == null ? null : new ArrayList(dclAttr.mSrcKeyInfo);
      mConfigureFlags = dclAttr.mConfigureFlags;
    }
  }

  @Override
  public void setDirty(boolean dirty) {
    // Always need to re-configure files if we change anything within
    // this attribute def
    setNeedConfigure(dirty);
    super.setDirty(dirty);
  }

  public boolean isNeedConfigure() {
    return (mConfigureFlags & CFLAG_NEED_CONFIGURE) == CFLAG_NEED_CONFIGURE;
  }

  /**
   * true sets bit 0x01 and false clears it; for example, flags 1 with false becomes 0, and the
   * other bits are untouched.
   */
  public void setNeedConfigure(boolean need) {
    if (need)
      mConfigureFlags |= CFLAG_NEED_CONFIGURE;
    else
      mConfigureFlags &= ~CFLAG_NEED_CONFIGURE;
  }

  public String getVOFullName() {
    return mVOFullName;
  }

  public String getEOAttrName() {
    return mEOAttrName;
  }

  public String getLookupVOFullName() {
    return mLookupVOFullName;
  }

  /**
   * Goes through setDirty, so the next writeObject or configure pass rebuilds the association,
   * accessors and list bindings for the new lookup view object.
   */
  public void setLookupVOFullName(String lookupVOFullName) {
    mLookupVOFullName = lookupVOFullName;
    setDirty(true);
  }

  public String getListDisplayAttrName() {
    return mListDisplayAttrName;
  }

  public void setListDisplayAttrName(String listDisplayAttrName) {
    mListDisplayAttrName = listDisplayAttrName;
    setDirty(true);
  }

  /**
   * Does not mark the definition dirty; when called before configure, it stops configureUpdate
   * from generating the key info.
   */
  public void setSrcKeyInfo(List<DCExtKeyAttrInfo> srcKeyInfo) {
    mSrcKeyInfo = srcKeyInfo;
  }

  /**
   * Configuration entry point for uses of this class
   * @param context
   */
  public void configure(DCExtContext context) {
    configureUpdate(context, null);
  }

  /**
   * origObj is either null or the earlier DCLAttributeDef, and it is used only to decide whether
   * the list display attribute changed. The steps run in order: derive names, write the entity
   * attribute property, build the association and view link, save the lookup view criteria, fetch
   * it back for the accessors, build the LOV definitions, then set the view attribute properties.
   * The final step clears the need-configure flag.
   */
  public void configureUpdate(DCExtContext context, PersistableDefObject origObj) {
    DCExtHelper helper = context.getHelper();

    // Derived fields from parsing incoming fields
    mEOFullName =
        helper.getPrimaryEntityDefForViewDef(context, mVOFullName).getFullName();
    mVOAttrUserName = helper.attrNameFromApiName(mVOAttrName);

    // Derived names for the accessor and the LOVs
    if (mLookupAccessorName == null)
      mLookupAccessorName = helper.generateAccessorName(context, mVOAttrUserName);
    mLOVName = helper.getLOVNameForTransientLookupAttribute(mVOAttrName);
    mFKLOVName =
        helper.getFKLOVNameForTransientLookupAttribute(mVOAttrName);
    if (mSrcKeyInfo == null) {
      mSrcKeyInfo =
          helper.generatePKInfo(context, mLookupVOFullName, mEOFullName,
                                mVOAttrUserName, false);
    }

    // The cast requires origObj to be a DCLAttributeDef or null.
    DCLAttributeDef origDCL = (DCLAttributeDef)origObj;
    // Should not be able to change the VO or VO Attribute name of the
    // attribute
    String voFullName = mVOFullName;
    String voName = helper.getLogicalObjectName(voFullName);
    String lookupVOFullName = mLookupVOFullName;
    String lookupVOName = helper.getLogicalObjectName(lookupVOFullName);

    // Name the association after the lookup VO, the VO and the attribute
    if (mAssocDefFullName == null)
      mAssocDefFullName =
          helper.defNameForNewAssociation(context, lookupVOName, voName,
                                          mVOAttrName);

    // Update control flags to ensure definitions will be updated
    String eoFullName = mEOFullName;
    String parentAccessorNameForChild = mLookupAccessorName;
    // The child accessor on the lookup side takes the logical name of the edited view object.
    String childAccessorNameForParent = voName;
    PDefEntityObject pEO = PDefEntityObject.findDefObject(eoFullName);
    if (pEO != null) {
      pEO.setEditable(true);
    }
    // The ListDisplayAttribute property is written only on a first configuration or when the value
    // differs from the original. During a merge, the change is also recorded in the merge context.
    if (origDCL == null ||
        DifferBase.diffValues(mListDisplayAttrName,
                              origDCL.getListDisplayAttrName())) {
      helper.setEOAttrProperty(context, "ListDisplayAttribute",
                               mListDisplayAttrName);
      if (mDiffMergeContext != null) {
        mDiffMergeContext.setChangeListDisplayAttrName(true);
      }
    }

    // ensure assoc def & view link def between VO & LOV source
    addNewReferenceAssociationBetween(context, mAssocDefFullName, lookupVOFullName,
                                      voFullName, eoFullName, mSrcKeyInfo,
                                      parentAccessorNameForChild,
                                      childAccessorNameForParent);


    /* Make sure the view criteria used by the data filter of the lookup are
     * saved on the lookup VO.
     */
    ensureLOVViewCriteriaIsSaved(context, lookupVOFullName, voFullName,
                                 mVOAttrName);
    // Fetched again after ensureLOVViewCriteriaIsSaved, so the name passed to the accessors is
    // that of the criteria as saved on the lookup view object.
    ViewCriteria lovVC =
      helper.getDataFilterViewCriteriaFor(context, mLookupVOFullName, voFullName,
                                          mVOAttrName);
    /* If no lov view criteria is found, collect some details for
     * diagnostics
     */
    if (lovVC == null && helper.isLogSevere()) {
      Map<String, String> data = new HashMap<String, String>();
      ViewObject dfVO = helper.getDataFilterViewObjectForViewDef(context,
                                                                 mLookupVOFullName);
      data.put("DataFilterVOInstanceName",
               helper.getDataFilterVOInstanceNameFor(mLookupVOFullName));
      data.put("Found DataFilterVOInstance",
               Boolean.valueOf(dfVO != null).toString());
      if (dfVO != null) {
        data.put("Expecting DataFilterViewCriteriaName",
                 helper.getDataFilterViewCriteriaNameFor(voFullName,
                                                         mVOAttrName));

        String[] vcNames =
          dfVO.getViewCriteriaManager().getAllViewCriteriaNames();
        for (int i = 0; i < vcNames.length; i++) {
          data.put("Found ViewCriteriaName" + i, vcNames[i]);
        }
      }
      helper.logSevere("Unable to find view criteria created for Data Filter",
                       data);
    }
    // With no data filter criteria, null is passed on, so the view accessors get no applied
    // criteria and LookupInfoViewCriteria is not set.
    String pvoViewCriteriaToApply =
      (lovVC != null) ? lovVC.getName() : null;
    // Update VA, LOV & VO at PDef level
    String newLOVName =
      createOrModifyLOVViewAccessorAndListBindingDef(context, mVOFullName,
                                                     mVOAttrName, mLookupVOFullName,
                                                     mListDisplayAttrName,
                                                     mAdditionalListDisplayAttrNames,
                                                     mAdditionalListSearchAttrNames,
                                                     voName, mSrcKeyInfo,
                                                     pvoViewCriteriaToApply);
    // The returned name is mLOVName, the transient attribute's list binding, not mFKLOVName.
    helper.setVOAttrLOVName(context, newLOVName);

    // create a rest entry for this LOV if it is feasible
    if(helper.isRESTWebServiceEnabled(context)){
        LOVResource addedRestLOVPath = helper.ensureRESTLOVEntryForCustomField(context, voFullName, mVOAttrName, newLOVName);
        if (addedRestLOVPath != null) {
          helper.setVOAttrProperty(context, "LOVResource", addedRestLOVPath);
          // Create the Resource LOV information for this new field
          ResourceLOV resLOV = helper.createResourceLOVForCustomField(context, voFullName, newLOVName);
          helper.setVOAttrProperty(context, "ResourceLOV", resLOV);
        }
    }

    // Finished updating VO attribute, set its VO attribute properties
    helper.setVOAttrProperty(context, "CONTROLTYPE", "combo_lov");
    helper.setVOAttrProperty(context, ATTRIBUTE_LOGICAL_TYPE, "Lookup");
    helper.setVOAttrProperty(context, BUG_23265011_MIGRATION_REQUIRED, "N");

    if ((mAdditionalListSearchAttrNames != null) &&
        (mAdditionalListSearchAttrNames.size() > 0)) {
      helper.setVOAttrProperty(context, ATTR_ADDL_LIST_SEARCH_ATTRS,
                             helper.toCSV(mAdditionalListSearchAttrNames));
    }

    if ((mAdditionalListDisplayAttrNames != null) &&
        (mAdditionalListDisplayAttrNames.size() > 0)) {
      helper.setVOAttrProperty(context, ATTR_ADDL_LIST_DISP_ATTRS,
                             helper.toCSV(mAdditionalListDisplayAttrNames));
    }

    // Stores the name the helper computes for the data filter criteria, not lovVC.getName().
    if (pvoViewCriteriaToApply != null) {
      helper.setVOAttrProperty(context, "LookupInfoViewCriteria",
                               helper.getDataFilterViewCriteriaNameFor(voFullName,
                                                                       mVOAttrName));
    }

    // Add AUTO SUBMIT
    helper.setVOAttrProperty(context, "AUTOSUBMIT", "true");

    // Configuration is complete; clear the flag until something changes
    setNeedConfigure(false);
  }

  /**
   * Creates the association and view link on a new definition, or loads and edits the existing
   * ones by full name. It points the source ends at the lookup entity and view object and the
   * destination ends at the edited ones, saves and rewrites them, adds the accessor attributes,
   * and marks effective-dated ends. It depends on the association and view link objects returned
   * by the lookups.
   */
  private void addNewReferenceAssociationBetween(DCExtContext context,
                                                 String assocDefFullName,
                                                 String lookupVOFullName,
                                                 String voFullName,
                                                 String eoFullName,
                                                 List<DCExtKeyAttrInfo> srcKeyInfo,
                                                 String parentAccessorNameForChild,
                                                 String childAccessorNameForParent) {
    DCExtHelper helper = context.getHelper();
    String srcEntityDefFullName =
        helper.getPrimaryEntityDefForViewDef(context, lookupVOFullName).getFullName();
    String assocDefShortName =
      JboNameUtil.getLastPartOfName(assocDefFullName);

    EntityAssociation assocDef;

    // Only on a new definition: the parent accessor is made unique against the edited entity and
    // the child accessor against the lookup entity. The adjusted names live in the parameters and
    // are not stored in mLookupAccessorName.
    if (isNew()) {
      // ensure accessors are unique
      parentAccessorNameForChild =
          helper.attrApiName(helper.generateUniqueEntityAttrNameIfClashes(parentAccessorNameForChild,
                                                                          eoFullName));
      childAccessorNameForParent =
          helper.attrApiName(helper.generateUniqueEntityAttrNameIfClashes(childAccessorNameForParent,
                                                                          srcEntityDefFullName));
    }

    if (isNew()) {
      assocDef =
          new EntityAssociation(1, assocDefShortName);
      assocDef.setFullName(assocDefFullName);
    } else {
      assocDef = EntityAssociation.findDefObject(assocDefFullName);
      assocDef.setEditable(true);
    }
    // The source end is the lookup entity with cardinality 1.
    AssociationEnd srcEnd =
      assocDef.getSourceEnd();
    EntityDefImpl srcEntityDef = EntityDefImpl.findDefObject(srcEntityDefFullName);
    srcEnd.setName(parentAccessorNameForChild);
    srcEnd.setOwner(srcEntityDef);
    srcEnd.setCardinality(1);

    // The destination end is the edited entity, with cardinality -1.
    AssociationEnd dstEnd =
      assocDef.getDestinationEnd();
    EntityDefImpl dstEntityDef = EntityDefImpl.findDefObject(eoFullName);
    dstEnd.setName(childAccessorNameForParent);
    dstEnd.setOwner(dstEntityDef);
    dstEnd.setCardinality(-1);
    // Both lists follow the order of srcKeyInfo, so position i pairs a lookup entity attribute
    // with its foreign key. For example, [{name Id, fkAttrName LookupId}] gives the source [entity
    // attribute for Id] and the destination [LookupId].
    ArrayList srcAttrNames = new ArrayList(srcKeyInfo.size());
    ArrayList dstAttrNames = new ArrayList(srcKeyInfo.size());
    for (DCExtKeyAttrInfo info : srcKeyInfo) {
      srcAttrNames.add(helper.getEntityAttrNameForViewAttributeName(lookupVOFullName,
                                                                    info.name));
      dstAttrNames.add(info.fkAttrName);
    }
    srcEnd.setAttributeNames(srcAttrNames);
    dstEnd.setAttributeNames(dstAttrNames);

    // Derived from the association name only the first time, and kept afterwards.
    if (mViewLinkDefFullName == null)
      mViewLinkDefFullName =
          helper.defNameForNewViewLinkFromAssociation(context,
                                                      assocDefFullName);
    String viewLinkDefShortName =
      JboNameUtil.getLastPartOfName(mViewLinkDefFullName);

    ViewLinkDefImpl vlDef;
    if (isNew()) {
      vlDef =
          new ViewLinkDefImpl(1, viewLinkDefShortName);
      vlDef.setFullName(mViewLinkDefFullName);
    } else {
      vlDef = ViewLinkDefImpl.findDefObject(mViewLinkDefFullName);
      vlDef.setEditable(true);
    }
    vlDef.setBaseAssociationName(assocDefFullName);

    // The view link ends mirror the association ends, with the same names and cardinalities, but
    // are owned by the view definitions.
    srcEnd = vlDef.getSourceEnd();
    ViewDefImpl srcViewDef = ViewDefImpl.findDefObject(lookupVOFullName);
    srcEnd.setName(parentAccessorNameForChild);
    srcEnd.setOwner(srcViewDef);
    srcEnd.setCardinality(1);

    dstEnd = vlDef.getDestinationEnd();
    ViewDefImpl dstViewDef = ViewDefImpl.findDefObject(voFullName);
    dstEnd.setName(childAccessorNameForParent);
    dstEnd.setOwner(dstViewDef);
    dstEnd.setCardinality(-1);

    // Save all defs
    helper.saveDefs(context, null);

    // Ensure definition resolution & contents match the finished definitions
    assocDef.resolveDefObject();
    assocDef.writeXMLContents();
    assocDef.saveXMLContents();
    vlDef.resolveDefObject();
    vlDef.writeXMLContents();
    vlDef.saveXMLContents();

    PDefEntityObject pEO = PDefEntityObject.findDefObject(eoFullName);
    PDefViewObject pVO = PDefViewObject.findDefObject(voFullName);
    pEO.setEditable(true);
    pVO.setEditable(true);
    // The parent accessor is added to both the entity and the view object, tied to the association
    // and the view link respectively.
    helper.addAccessorPDefEOAttribute(pEO, parentAccessorNameForChild,
                                      assocDefFullName, true, true);
    helper.addAccessorPDefVOAttribute(pVO, parentAccessorNameForChild,
                                      mViewLinkDefFullName, true,
                                      true);
    AssociationEnd assocEnd;
    // The association is looked up at most once, and the same object serves both ends.
    EntityAssociation assoc = null;
    // An end is marked effective dated only when its own entity is effective dated, so the source
    // and destination ends are checked separately.
    boolean isEOEffDt = EntityDefImpl.findDefObject(srcEntityDefFullName).isEffectiveDated();
    if(isEOEffDt){
      if(assoc == null){
        assoc = EntityAssociation.findEntityAssociation(assocDefFullName);
        assoc.setEditable(true);
      }
      assocEnd = assoc.findEndByName(parentAccessorNameForChild);
      assocEnd.setEffectiveDated(true);
    }
    isEOEffDt = EntityDefImpl.findDefObject(eoFullName).isEffectiveDated();
    if(isEOEffDt){
      if(assoc == null){
        assoc = EntityAssociation.findEntityAssociation(assocDefFullName);
        assoc.setEditable(true);
      }
      assocEnd = assoc.findEndByName(childAccessorNameForParent);
      assocEnd.setEffectiveDated(true);
    }
  }

  /**
   * Looks for the data filter view criteria of the lov for this attribute. If
   * one is found it is moved to the lov's view object definition and saved,
   * together with its row finder.
   */
  private void ensureLOVViewCriteriaIsSaved(DCExtContext context,
                                            String lovViewDef,
                                            String viewDefBeingEdited,
                                            String attributeName) {

    // Does nothing when the helper finds no data filter criteria for this attribute.
    DCExtHelper helper = context.getHelper();
    ViewCriteria dataFilter = helper.getDataFilterViewCriteriaFor(context,
                                                                  lovViewDef,
                                                                  viewDefBeingEdited,
                                                                  attributeName);

    if (dataFilter != null) {
      // ----   Looks like we probably have work to do
      String propertyValue =
        (String)dataFilter.getProperty(ADV_CRIT_VC_GROOVY_EXPRESSION);
      String ignoreNullBindVarValues =
        (String)dataFilter.getProperty(IGNORE_NULL_BINDVAR_VALUES);
      helper.removeAllDataFilterProperties(dataFilter);
      // The lookup view object's definition is created eagerly and made editable so that the
      // criteria manager can accept the criteria.
      PDefViewObject lovPVO = helper.eagerlyCreatePDefViewObject(lovViewDef);
      lovPVO.setEditable(true);
      ViewCriteriaManager lovVCM = lovPVO.getViewCriteriaManager();
      //adding back the removed property for additional criteria
      dataFilter.setProperty(ADV_CRIT_VC_GROOVY_EXPRESSION, propertyValue);
      dataFilter.setProperty(IGNORE_NULL_BINDVAR_VALUES, ignoreNullBindVarValues);
      lovVCM.putViewCriteria(dataFilter.getName(), dataFilter);
      // Marking the criteria dirty causes it to be written with the lookup view object.
      dataFilter.setDirty(true);

      // ---- Force the lov VO to be created so data filter VC is saved
      ViewObject lovVO =
        context.getHelper().getDataFilterViewObjectForViewDef(context,
                                                              lovViewDef);
      lovVO.getApplicationModule();

      // ----   Now ensure the row finder is saved
      context.getHelper().handleRowFinder(context, lovViewDef,
                                          viewDefBeingEdited, attributeName);

      // Marks the lookup view object as dirty in the context of the view object being edited,
      // after the criteria and the row finder are in place.
      helper.setLOVPVODirty(context, viewDefBeingEdited, lovViewDef);
    }
  }

  /**
   * Creates or modifies the VA, ListBinding & LOV
   * for the view object definition being edited.
   */
  private String createOrModifyLOVViewAccessorAndListBindingDef(DCExtContext context,
                                                                String voFullName,
                                                                String transientLookupAttrName,
                                                                String lovViewAccessorViewDefFullName,
                                                                String listDisplayAttribute,
                                                                List<String> additionalListDisplayAttributeNames,
                                                                List<String> additionalListSearchAttributeNames,
                                                                String logicalReferenceObjectName,
                                                                List<DCExtKeyAttrInfo> srcKeyInfo,
                                                                String pvoViewCriteriaToApply) {
    // Builds two view accessors and two list bindings on the edited view object, both pairs
    // reading the lookup view object, then rebuilds the search criteria named newVCName on the
    // lookup view object. It returns mLOVName.
    DCExtHelper helper = context.getHelper();
    PDefViewObject pVO = helper.findPDefViewObject(voFullName);

    //Create new VA if it not existing on VO. If one already exists, used it.
    pVO.setEditable(true);

    // The transient attribute and the foreign key attributes each get their own accessor, but both
    // get the same applied criteria and the same parameters step.
    String transientAttrViewAccessorName =
      helper.getLOVVANameForObjectAttribute(transientLookupAttrName);
    ensureVAForLOVForDynamicChoiceList(context, transientAttrViewAccessorName,
                                       pVO, pvoViewCriteriaToApply,
                                       lovViewAccessorViewDefFullName);
    helper.ensureParametersForVA(context, transientAttrViewAccessorName,
                                 pVO);

    String fkAttrViewAccessorName =
      helper.getFkLOVVANameForObjectAttribute(transientLookupAttrName);
    ensureVAForLOVForDynamicChoiceList(context, fkAttrViewAccessorName, pVO,
                                       pvoViewCriteriaToApply,
                                       lovViewAccessorViewDefFullName);
    helper.ensureParametersForVA(context, fkAttrViewAccessorName, pVO);

    /* Now that the VA is defined to exist we need to make the
     * viewCriteriaItem on the VA for each display attribute we include
     * in our search
     */

    String newVCName =
      helper.getLOVVCNameForObjectAttribute(logicalReferenceObjectName,
                                            transientLookupAttrName);
    // mLOVName starts with LOV_For_ when the transient layout is wanted and mFKLOVName does not;
    // ensureLOVForDynamicChoiceList picks the layout from that prefix.
    ensureLOVForDynamicChoiceList(context, transientLookupAttrName,
                                  listDisplayAttribute, srcKeyInfo, pVO,
                                  transientAttrViewAccessorName, mLOVName,
                                  newVCName, additionalListDisplayAttributeNames);
    ensureLOVForDynamicChoiceList(context, transientLookupAttrName,
                                  listDisplayAttribute, srcKeyInfo, pVO,
                                  fkAttrViewAccessorName, mFKLOVName, newVCName,
                                  additionalListDisplayAttributeNames);
    PDefViewObject lovVAPVO = helper.eagerlyCreatePDefViewObject(lovViewAccessorViewDefFullName);


    // Build the search view criteria on the lov view object
    ViewCriteria vc = lovVAPVO.createViewCriteria();
    vc.setName(newVCName);
    vc.setConjunction(1);
    ViewCriteriaRow vcr = vc.createViewCriteriaRow();
    vcr.setConjunction(1);


    // The capacity is one more than the extra search names; with two extra names it is 3, with the
    // list display attribute first.
    List<String> allSearchAttributes =
      new ArrayList<String>((additionalListSearchAttributeNames == null) ? 1 :
                            additionalListSearchAttributeNames.size() + 1);
    allSearchAttributes.add(listDisplayAttribute);

    if (additionalListSearchAttributeNames != null )
      allSearchAttributes.addAll(additionalListSearchAttributeNames);

    // We need the ViewDef element to get the attribute desc and figure out
    // its type for the vc item operator
    ViewDefImpl vaViewDef = ViewDefImpl.findDefObject(lovViewAccessorViewDefFullName);

    // Counter written into each item's FIELDORDER so the search fields keep the order of
    // allSearchAttributes.
    float order = 0;

       for(int j=0; j<allSearchAttributes.size(); j++) {
           String attrName = allSearchAttributes.get(j);
           // Each search attribute must resolve on the lookup view definition, including its
           // persistent definition, because its Java type and logical type pick the operator.
           AttributeDef vaViewAttr = vaViewDef.findAttrDefIncludingPDef(attrName);

      ViewCriteriaItem vcItem = vcr.ensureCriteriaItem(attrName);
      vcItem.setConjunction(1);
      vcItem.setRequired(2);


      String logicalType =
        helper.getExtLogicalType(context, helper.getLocaleContext(),
                                 vaViewAttr);
                                 
      // Plain text attributes are searched case-insensitively by prefix
      if (String.class == vaViewAttr.getJavaType() &&
          !(helper.isCheckbox(logicalType)) &&
          !helper.isPicklist(logicalType) &&
          vaViewAttr.getProperty("__LookupAttrName__") == null) {
        vcItem.setOperator("STARTSWITH");
        vcItem.setUpperColumnsValue(1);
      } else {
        vcItem.setOperator("=");
        vcItem.setUpperColumnsValue(0);
      }

      //to preserve the same order of the search attributes,
      // we need to add an "order" field in the properties
      vcItem.setProperty("FIELDORDER", Float.toString(order));
      order += 1;
    }

    vc.add(vcr);
    
    // Stored under newVCName, which the list bindings name as their display criteria.
    lovVAPVO.putViewCriteria(vc.getName(), vc);

    return mLOVName;
  }

  /**
   * Adds the accessor only when none exists under vaName. An existing accessor is left as it is,
   * so a change in vcsToApply does not reach it.
   */
  private void ensureVAForLOVForDynamicChoiceList(DCExtContext context,
                                                  String vaName,
                                                  PDefViewObject pVO,
                                                  String vcsToApply,
                                                  String vaViewDefFullName) {
    DCExtHelper helper = context.getHelper();
    if (pVO.lookupViewAccessorDef(vaName) == null) {
      ViewAccessorDef vaDef = new ViewAccessorDef();
      vaDef.setName(vaName);
      vaDef.setViewDefFullName(vaViewDefFullName);
      vaDef.setRowLevelBinds(true);

      //Look to see if comma-separated view criteria names are present in the input
      //if yes apply each of them to the view accessor
      List<String> selectedVCs =  helper.getListFromString(vcsToApply);
      // vcsToApply may be null or comma-separated; each non-null name becomes one applied criteria
      // on the new accessor.
      if(selectedVCs != null){  
          for (int i=0; i<selectedVCs.size(); i++) {
            String vcToApply = selectedVCs.get(i);
            if(vcToApply != null){
              PDefViewCriteria pVC = new PDefViewCriteria();
              pVC.setName(vcToApply);
              vaDef.addAppliedViewCriteria(pVC);
            }
        }
      }
      if (!pVO.isEditable())
        pVO.setEditable(true);

      pVO.addViewAccessorDef(vaDef);
    }
  }

  /**
   * Creates the list binding named lovName, or updates an existing one, on pVO. The array layout
   * depends on whether lovName starts with LOV_For_. The transient form binds the single transient
   * attribute and derives the foreign keys, while the other form binds the foreign key attributes
   * directly with no derived attributes.
   */
  private void ensureLOVForDynamicChoiceList(DCExtContext context,
                                             String transientLookupAttrName,
                                                 String listDisplayAttribute,
                                                 List<DCExtKeyAttrInfo> srcKeyInfo,
                                                 PDefViewObject pVO,
                                                 String viewAccessorName,
                                                 String lovName,
                                                 String newVCName,
                                                 List<String> additionalListDisplayAttributeNames) {
    DCExtHelper helper = context.getHelper();
    ListBindingDef listBindingDef;
    boolean isForTransientAttr =
      lovName.startsWith("LOV_For_");
    int numFkAttrs = srcKeyInfo.size();
    // With two key attributes, the transient form gives derivedAttrs length 2, listAttrs length 3
    // and attrNames length 1; the other form gives lengths 0, 2 and 2.
    String[] derivedAttrs = new String[isForTransientAttr ? numFkAttrs : 0];
    String[] listAttrs =
      new String[numFkAttrs + (isForTransientAttr ? 1 : 0)];
    String[] attrNames = new String[isForTransientAttr ? 1 : numFkAttrs];

    if (isForTransientAttr) {
      attrNames[0] = transientLookupAttrName;
      // In the transient form, list attribute 0 is the display attribute, and the key attributes
      // fill positions 1 to n in srcKeyInfo order, lined up with derivedAttrs 0 to n-1.
      listAttrs[0] = listDisplayAttribute;
      for (int i = 0; i < numFkAttrs; i++) {
        DCExtKeyAttrInfo info = srcKeyInfo.get(i);
        listAttrs[i + 1] = info.name;
        derivedAttrs[i] = info.fkAttrName;
      }
    } else {

        for (int i = 0; i < numFkAttrs; i++) {
          DCExtKeyAttrInfo info = srcKeyInfo.get(i);
          attrNames[i] = info.fkAttrName;
        }
        for (int i = 0; i < numFkAttrs; i++) {
          DCExtKeyAttrInfo info = srcKeyInfo.get(i);
          listAttrs[i] = info.name;
        }
    }
    int dynamicChoiceListRangeSize =
                helper.getDynamicChoiceListRangeSize(context);
   
    // check if ListBindingDef already existing in the PDefViewObject's Map
    listBindingDef = pVO.lookupListBindingDef(lovName);

    // For an existing binding only a range size of -1 or 0 is replaced with the configured size;
    // its bound, derived and null-value settings are kept. The list and display attribute names
    // below are reset on every call.
    if (listBindingDef != null) {
      listBindingDef.setEditable(true);

      if ((listBindingDef.getListRangeSize() == -1) ||
         (listBindingDef.getListRangeSize() == 0)) {
        listBindingDef.setListRangeSize(dynamicChoiceListRangeSize);
      }

    } else  { 
    // if not existing create a new one
    listBindingDef = new ListBindingDef(pVO.getDefManager(),pVO.getDefScope());
  
      listBindingDef.setName(lovName);
      listBindingDef.setStaticList(false);
      listBindingDef.setListRangeSize(dynamicChoiceListRangeSize);
      listBindingDef.setRowLevelBinds(true);
      listBindingDef.setListVOName(viewAccessorName);
      pVO.addListBindingDef(listBindingDef);
      listBindingDef.setAttrNames(attrNames);
      listBindingDef.setDerivedAttrNames(derivedAttrs);
      listBindingDef.setComboDisplayAttributeCount(1);
      listBindingDef.setDisplayCriteriaName(newVCName);
      int addNullAtStart =
        ListBindingDef.convertListNullValueFlag("start");
      listBindingDef.setNullValueFlag(addNullAtStart);
    }
    listBindingDef.setListAttrNames(listAttrs);
    
    List<String> allDisplayAttributes = new ArrayList<String>();
    allDisplayAttributes.add(listDisplayAttribute);
    if (additionalListDisplayAttributeNames != null)
    allDisplayAttributes.addAll(additionalListDisplayAttributeNames);
    // The list always holds at least the display attribute, so toArray returns a correctly sized
    // array; for example, the display attribute plus two extra names gives length 3.
    String[] displayAttrNamesArr = new String[1];
    displayAttrNamesArr = allDisplayAttributes.toArray(displayAttrNamesArr);
    
    listBindingDef.setListDisplayAttrNames(displayAttrNamesArr);
  }

  @Override
  public String getDefXMLElementTag() {
    // The element name under which this definition is identified in diff merge and XML.
    return "DynamicChoiceList";
  }

  /**
   * Called at the start of the diff merging process. This method sets up the
   * context needed during the diff merge process and derives the names of the
   * generated accessors and LOVs from the attribute being merged.
   * @param attrOwner the owner of the attribute, the object on whom the
   * attribute was added
   * @param attrDef the attribute being prepared for diff merge
   */
  public void prepareForDiffMerge(PersistableDefObject attrOwner,
                           AttributeDefImpl attrDef) {
    // The parent is set before the context is built, so the merge context and helper see this
    // attribute attached to its owner.
    setParent(attrOwner);
    mDiffMergeContext = new DCLDiffMergeContext(attrOwner, attrDef);
    DCExtContext context =
        new DCExtContextImpl(mDiffMergeContext.getAttrOwner(),
                             mDiffMergeContext.getAttrDef(), getVOFullName());
    DCExtHelper helper = context.getHelper();

    PDefEntityObject pEO = (PDefEntityObject)attrOwner;
    PDefViewObject pVO = (PDefViewObject)mDiffMergeContext.getVOAttrOwner();
    mVOAttrUserName = helper.attrNameFromApiName(mVOAttrName);
    mLookupAccessorName =
        (String)attrDef.getProperty("__LookupAccessor__");
    AssociationDefImpl accessorDef =
        (AssociationDefImpl)pEO.findAttributeDef(mLookupAccessorName);
    ViewAttributeDefImpl vlAccessorDef =
        (ViewAttributeDefImpl)pVO.findAttributeDef(mLookupAccessorName);
    ViewLinkDefImpl vlDef = vlAccessorDef.findViewLinkDefImpl();
    mAssocDefFullName = accessorDef.getEntityAssociationName();
    mViewLinkDefFullName = vlDef.getFullName();
    mLOVName = helper.getLOVNameForTransientLookupAttribute(mVOAttrName);
    mFKLOVName = helper.getFKLOVNameForTransientLookupAttribute(mVOAttrName);

    /* Add the parts of the attribute that are managed by this class to the
       diff merge skip lists so they do not cause duplicate definitions.
    */
    pEO.ensureDifferSkip().addSkipChildValue("Attribute", attrDef.getName());
    pEO.ensureDifferSkip().addSkipChildValue("Attribute", mLookupAccessorName);
    attrDef.ensureDifferSkip().addSkipChildValue("Properties",
                                                 "ListDisplayAttribute");
    pVO.ensureDifferSkip().addSkipChildValue("ListBinding", mLOVName);
    pVO.ensureDifferSkip().addSkipChildValue("ListBinding", mFKLOVName);
  }

  /**
   * Instead of writing XML itself, updates the VO, association and view link
   * definitions behind this attribute when it needs configuring.
   * @param writer - a place to produce the XML
   */
  @Override
  public void writeObject(DefWriter writer) {
    // When the flag is clear nothing is written, because the backing definitions were already
    // configured. When it is set, mDiffMergeContext must exist, so prepareForDiffMerge has to have
    // run.
    DCLAttributeDef origDCL = (DCLAttributeDef)getOrigObject();

    if (isNeedConfigure()) {
      String voFullName = getVOFullName();
      DCExtContext context =
          new DCExtContextImpl(mDiffMergeContext.getAttrOwner(),
                               mDiffMergeContext.getAttrDef(), voFullName);

      // Update the VO, assoc & view link definition objects
      configureUpdate(context, origDCL);

      ((PDefViewObject)mDiffMergeContext.getVOAttrOwner()).getAttributeDefs();
    }
  }


  /**
   * Diff both the attributes behind this definition and its own values.
   */
  @Override
  public DifferDetails diffObjects(DiffMergeable docDef, DiffMergeable orgDef,
                                   DifferDetails difDetails) {
    // The attribute behind this definition is diffed only when both sides have a merge context;
    // the generic diff of this definition runs in every case.
    DCLAttributeDef orgDCLAttr = (DCLAttributeDef)orgDef;
    if (orgDCLAttr != null && mDiffMergeContext != null &&
        orgDCLAttr.mDiffMergeContext != null) {

      AttributeDefImpl editAttr = mDiffMergeContext.getAttrDef();
      AttributeDefImpl orgAttr = orgDCLAttr.mDiffMergeContext.getAttrDef();
      difDetails = editAttr.diffObjects(docDef, orgAttr, difDetails);
    }
    return super.diffObjects(docDef, orgDef, difDetails);
  }

  /**
   * The order must match editStringValues in diffContents and the switch in applyDiffContents:
   * index 0 is the lookup view object name and index 1 is the list display attribute.
   */
  private static final String[] DIFF_STRING_ELEMS =
  new String[] { "RelatedObject", "ListSelectionDisplayValue" };

  /**
   * Diffs the lookup VO name and the list display attribute name against
   * the original definition.
   */
  @Override
  public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef,
                                    DifferDetails difDetails) {
    DCLAttributeDef orgDCLDef = (DCLAttributeDef)orgDef;
    //We need to do a explicit comparison for extension values since these
    //values are not properies in defobject.
    String[] editStringValues = { mLookupVOFullName, mListDisplayAttrName };

    // Stays null when there is no original, so the whole array is diffed against nothing.
    String[] orgStringValues = null;

    if (orgDef != null) {
      String[] orgV =
      { orgDCLDef.mLookupVOFullName, orgDCLDef.mListDisplayAttrName };
      orgStringValues = orgV;
    }
    difDetails =
        DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues,
                                   orgStringValues, difDetails);
    return difDetails;
  }

  /**
   * Applies the diffed lookup VO name and list display attribute name.
   */
  @Override
  public void applyDiffContents(DifferDetails details, DiffResolver resolver) {
    super.applyDiffContents(details, resolver);

    DifferChangeMap detailMap = details.getDetailMap();

    // The index j selects the setter, so DIFF_STRING_ELEMS and the switch cases must keep the same
    // order. Element 0 of each changed value is taken as the new value, and each setter marks the
    // definition dirty, so the next writeObject reconfigures.
    for (int j = 0; j < DIFF_STRING_ELEMS.length; j++) {
      Object[] updValues;
      if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) !=
          null) {

        //  Apply changes to the objects themselves.
        switch (j) {
        case 0:
          this.setLookupVOFullName((String)updValues[0]);
          break;
        case 1:
          this.setListDisplayAttrName((String)updValues[0]);
          break;
        }
      }
    }
  }
}
