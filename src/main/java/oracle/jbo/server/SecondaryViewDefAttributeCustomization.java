package oracle.jbo.server;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeDependency;
import oracle.jbo.JboException;
import oracle.jbo.NoDefException;
import oracle.jbo.ViewDef;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.PersistableDefObject;

/**
 * Represents a changed member on a secondary view def.
 *
 */

public class SecondaryViewDefAttributeCustomization extends SecondaryViewDefAdditiveCustomization{
  
  private static final String RELATIONSHIP_TO = "To";
  private final static String PROPERTY_SERVICE_PROCESS_CHILDREN = "SERVICE_PROCESS_CHILDREN";

  

  public PersistableDefObject getPrimaryMember(){
    // Cast to ViewAttributeDefImpl because applyToInstance relies on view-attribute members;
    // lookupAttributeDef returns the attribute by primary member name.
    return (ViewAttributeDefImpl)getPrimaryPDefViewObject().lookupAttributeDef(getPrimaryMemberName());
  }

  private String mAlias;

  /**
   * This list of properties of the ViewAttribute that contain values set
   * to the names of other ViewAttributes, so they need to be re-mapped to the 
   * appropriate name which corresponds to the cloned ViewAttribute name in the CustomDC range.
   */
  private List<String> mViewAttributePropertiesHavingCustomAttrNameValues = null;
  
  
  SecondaryViewDefAttributeCustomization(SecondaryViewDefCustomizations secondaryContainer, String primaryViewDefName, String primaryMemberName,
                                         String secondaryEntityUsageName, String secondaryMemberName,
                                         String secondaryAliasName,
                                         List<String> viewAttributePropertiesHavingCustomAttrNameValues) {
    super(secondaryContainer, primaryViewDefName, primaryMemberName, secondaryEntityUsageName, secondaryMemberName);
    this.mAlias = secondaryAliasName;
    mViewAttributePropertiesHavingCustomAttrNameValues = viewAttributePropertiesHavingCustomAttrNameValues;
  }

 /**
  * Apply ourselves to the view object. A view link accessor is recreated on the view object,
  * any other attribute is cloned and added to it, unless its definition, which every instance
  * shares, already has the member from an instance made before.
  * 
  */
  void applyToInstance(ViewObjectImpl vo, Map<String,Map<String,String>> remappedMemberNamesPerEntityUsage) {
    if (vo.lookupAttributeDef(getSecondaryMemberName()) != null)
      return;
    ViewAttributeDefImpl attrDef = (ViewAttributeDefImpl)getPrimaryMember();
    // Kind 6 marks a view link accessor; such members are recreated through a view link def
    // instead of being cloned as plain attributes.
    if (attrDef.getAttributeKind() == 6)

      {
        AssociationDefImpl assocDef = (AssociationDefImpl)attrDef.getAttributeDefImpl();
        ViewLinkDefImpl vlDef = findOrCreateViewLinkDefForClonedChildObjectViewLink(this.getSecondaryViewDefImpl(), (ViewAttributeDefImpl)getPrimaryMember(),
                                                                                    getSecondaryEntityReference());
        // The def found or created is swapped for the session-level copy, so every instance shares
        // one registered view link def per full name.
        vlDef = checkSessViewLinkDef(vlDef, vo);
        ViewAttributeDefImpl vlAcc =null;
        vo.createViewLinkAccessor(getSecondaryMemberName(), null, null, vlDef, null, null, 
                                  assocDef.getJavaType());
        // The accessor is looked up under the name it was created with, so the retained-accessor
        // flag is carried over to the new accessor.
        vlAcc = ((ViewAttributeDefImpl)vo.lookupAttributeDef(getSecondaryMemberName()));
        if (assocDef.isRetainedAccessor() && vlAcc != null) {
          // An accessor made over a view link def has no association of its own to mark; the
          // view object then keeps the rows of its accessors.
          if (vlAcc.getAttributeDefImpl() instanceof AssociationDefImpl) {
            ((AssociationDefImpl)vlAcc.getAttributeDefImpl()).setRetainedAccessor(true);
            vo.processViewLinkAccessor(vlAcc);
          } else {
            vo.setViewLinkAccessorRetained(true);
          }
        }

      }
    else
      {         
        ViewAttributeDefImpl clonedAttrDef = new ViewAttributeDefImpl();
        clonedAttrDef.cloneAttribute(attrDef);
        // Remove only the notifyOnly dependencies backward dependencies
        List backwardDependencies = clonedAttrDef.getBackwardDependencies();
        if(backwardDependencies != null && backwardDependencies.size() > 0){
            Iterator iter = backwardDependencies.iterator();
            while(iter.hasNext()){
                Object curDep = iter.next();
                if(curDep instanceof AttributeDependency){
                    AttributeDependency curDependency = (AttributeDependency) curDep;
                    if(curDependency.isNotifyOnly()){
                        iter.remove();
                    }
                }
            }
        }
        clonedAttrDef.setAliasName(getSecondaryAlias());
        // The name is only replaced when the secondary name differs, leaving the cloned name
        // untouched otherwise.
        boolean candidateNameDifferent = !getSecondaryMemberName().equals(attrDef.getName());
        if (candidateNameDifferent)
            clonedAttrDef.setName(getSecondaryMemberName());
        // The view object must be set before the entity parent and the entity attribute are
        // rewired below.
        clonedAttrDef.setViewObject(vo);
        // If the attribute is entity based we reconnect it
        if (clonedAttrDef.getDef() != null) {
            clonedAttrDef.setParent(getSecondaryEntityReference());
        }
        AttributeDefImpl eoAttrDef = clonedAttrDef.getAttributeDefImpl();
        // When the entity attribute belongs to a persisted entity def, it is replaced by the
        // attribute held in this transaction's entity cache. This relies on the primary attribute
        // having an entity def; with none, the cache stays null.
        if (eoAttrDef != null && eoAttrDef.getParent() instanceof PDefEntityObject) {
            EntityCache entCache = null;
            EntityDefImpl entDef = attrDef.getEntityDef();
            if (entDef != null) {
                entCache = vo.getDBTransactionImpl().findEntityCache(entDef);
            }
            eoAttrDef = (AttributeDefImpl)entCache.findAttributeDef(eoAttrDef.getName());
            clonedAttrDef.setAttributeDefImplInternal(eoAttrDef);
        }

        // SEE IF A LIST VIEW ATTRIBUTE NEEDS TO HAVE ITS ATTRIBUTE NAME SET TO THE CUSTOM REWIRED NAME
        Map<String,String> remappedMemberNamesForCurrentEntityUsage =
                            remappedMemberNamesPerEntityUsage.get(getSecondaryEntityUsageName());
        // The list-of-values name is remapped before the properties so that both see the same
        // per-usage map, which may be null when the usage has no remappings.
        this.handleRewiringLBDefNameForViewAttribute(clonedAttrDef, remappedMemberNamesForCurrentEntityUsage);

        //SEE IF THE PROPERTY OF THE ATTRIBUTE NAMED IN THE ACCESSOR NEEDS TO BE REWIRED TO REFLECT A NEW NAME OF THE VIEW ACCESSOR
        Map props = clonedAttrDef.getProperties();
        // Each listed property holds the name of another view attribute; it is rewritten to that
        // attribute's cloned name in the secondary range. Unset properties are skipped.
        for (String propName: mViewAttributePropertiesHavingCustomAttrNameValues) {
          String propVal = (String)props.get(propName);
          if (propVal == null || remappedMemberNamesForCurrentEntityUsage == null)
            continue;
          // With no remapping map for this entity usage, the property is kept as is.
          String remappedName = remappedMemberNamesForCurrentEntityUsage.get(propVal);
          if (remappedName != null)
            clonedAttrDef.setProperty(propName, remappedName);
        }
        // The clone is added last, once its name, parent and all remapped references are final.
        vo.addViewAttrDef(clonedAttrDef);
      }
  }

  private static void handleRewiringLBDefNameForViewAttribute(ViewAttributeDefImpl vattr,
                                                              Map<String, String> remappedLBDefNames) {
    // With no remappings for the entity usage, the list-of-values name is kept as is.
    if (remappedLBDefNames == null)
      return;
    String remappedName = remappedLBDefNames.get(vattr.getLOVName());
    if (remappedName != null)
      vattr.setLOVName(remappedName);
  }
  
  /**
   * a. if possible, then return a viewLinkDef to be used for the clone of the cloned accessor: an existing one
   *    whose source end is owned by the secondary parent view def and whose destination end is owned by the child view def.
   * b. else create a new one and register it. Its source end is modeled from the original view link with cardinality 1,
   *    its destination end is named after the entity alias and the original accessor name.
   * 
   * @param secondaryParentVD
   * @param origVLAccessor
   * @param entityRef
   * @return the view link def for the cloned accessor
   */
  private ViewLinkDefImpl findOrCreateViewLinkDefForClonedChildObjectViewLink(ViewDefImpl secondaryParentVD, ViewAttributeDefImpl origVLAccessor, EntityReference entityRef) {
    ViewDefImpl customChildVD = origVLAccessor.getOtherViewDef();    
    String entityRefName = entityRef.getName();
    String srcShortName = getLogicalObjectName(secondaryParentVD.getFullName());
    String dstShortName = getLogicalObjectName(customChildVD.getFullName());
    String vlDefName = defNameForNewClonedChildObjectViewLink(srcShortName, dstShortName, entityRefName);
    ViewLinkDefImpl ret = null;
    Integer suffix = null;
    
    try {
      // Candidate names are probed in order: the base name, then the base with suffix 2, 3, and so
      // on. The loop ends at the first def linking this secondary parent to this child, or when a
      // name has no def at all. That throws NoDefException and leaves ret null.
      while (true) {
        ViewLinkDefImpl vldi = ViewLinkDefImpl.findDefObject(vlDefName);
        ViewDef sourceVD = (ViewDefImpl) vldi.getSourceEnd().getOwner();
        ViewDef destVD = (ViewDefImpl) vldi.getDestinationEnd().getOwner();
        if (sourceVD == secondaryParentVD && destVD == customChildVD) {
          ret = vldi;
          break;
        }
        if (suffix == null) {
          suffix = 2;
        } else {
          suffix++;
        }
        vlDefName = defNameForNewClonedChildObjectViewLink(srcShortName, dstShortName, entityRefName, suffix);
      }
    } catch (NoDefException e) {
      // ignore
      // "no def" means no matching def was found, so a new one is created
    }
    if (ret == null) {
      // A new def takes the last free candidate name, so it never collides with a registered def
      // that links other view defs.
      ret = new ViewLinkDefImpl(1, JboNameUtil.getLastPartOfName(vlDefName));
      ret.setFullName(vlDefName);    
      ret.setProperty(PROPERTY_SERVICE_PROCESS_CHILDREN, "true");
      ViewLinkDefImpl origVLDef = origVLAccessor.findViewLinkDefImpl();
      Object payloadHint = origVLDef.getProperty("PAYLOADHINT");
      if (payloadHint != null)
        ret.setProperty("PAYLOADHINT", payloadHint);
      AttributeDefImpl[] sourceAttrDefs = origVLDef.getSourceEnd().getAttributeDefImpls();
      int numSourceAttrs = sourceAttrDefs.length;
      AttributeDefImpl[] secSourceAttrDefs = new AttributeDefImpl[numSourceAttrs];
      // The return value is not used.
      origVLAccessor.getViewDef();
      for (int z = 0; z < numSourceAttrs; z++) {
        ViewAttributeDefImpl sourceAttrDef = (ViewAttributeDefImpl)sourceAttrDefs[z];
        ViewAttributeDefImpl secSourceAttrDef = getCorrespondingSecondarySourceAttr(sourceAttrDef, secondaryParentVD, entityRef);
        if (secSourceAttrDef == null) {
          // Every source attribute of the original link must have a secondary counterpart on the
          // same entity usage, or no clone link can be built.
          throw new JboException("No corresponding source attribute for clone view link");
        }
        secSourceAttrDefs[z] = secSourceAttrDef;
      }
      AssociationEnd srcEnd = ret.getSourceEnd();
      AssociationEnd dstEnd = ret.getDestinationEnd();
      srcEnd.setName(origVLDef.getSourceEnd().getName());
      srcEnd.setOwner(secondaryParentVD);
      // The source end always gets cardinality 1, whatever the original link's source cardinality
      // was.
      srcEnd.setCardinality(1);
      srcEnd.setAttributeDefImpls(secSourceAttrDefs);
      // For example, entity usage "Emp" and accessor "Depts" give the destination end name
      // "Emp_Depts".
      dstEnd.setName(entityRefName+"_"+origVLAccessor.getName());
      dstEnd.setOwner(customChildVD);
      dstEnd.setAttributeDefImpls(origVLDef.getDestinationEnd().getAttributeDefImpls());
      // The def is resolved before it is registered, so lookups by name only ever find a fully
      // wired def.
      ret.resolveDefObject();
      ret.registerDefObject();
    }
    return ret;
  }
    
  
  private String defNameForNewClonedChildObjectViewLink(String srcShortName, String dstShortName, 
                                                        String entityRefName) {
    return defNameForNewClonedChildObjectViewLink(srcShortName, dstShortName, entityRefName, null);    
  }
 
  
  private String defNameForNewClonedChildObjectViewLink(String srcShortName, String dstShortName, 
                                                        String entityRefName, Integer suffixInt) {
    // For example, source "Dept", entity usage "Emp", destination "Loc" and suffix 2 give
    // "Dept_EmpToLoc2__c" under the temp links package.
    String viewlinkNameBase = srcShortName+"_"+entityRefName+RELATIONSHIP_TO+dstShortName;
    String basePkg = "sessiondef.temppkg.links.";
    // The value is computed but never used.
    String candidateName = basePkg + objectApiName(viewlinkNameBase);
    return basePkg + objectApiName(viewlinkNameBase+(suffixInt != null ? suffixInt: ""));
  }

  private static ViewAttributeDefImpl getCorrespondingSecondarySourceAttr(ViewAttributeDefImpl sourceAttrDef, 
                  ViewDefImpl secondaryParentVD, EntityReference entityRef) {
    sourceAttrDef.getEntityDef();
    String sourceEOAttrName = sourceAttrDef.getEntityAttributeDef().getName();
    for (AttributeDef attrDef: secondaryParentVD.getAttributeDefs()) {
      ViewAttributeDefImpl viewAttrDef = (ViewAttributeDefImpl)attrDef;
      EntityReference secondaryEntityRef = viewAttrDef.getEntityReference();
      // A match needs both the same entity usage and the same entity attribute name. The first
      // match in attribute order wins.
      if (secondaryEntityRef != null && secondaryEntityRef.equals(entityRef)) {
        if (sourceEOAttrName.equals(viewAttrDef.getEntityAttributeDef().getName())) {
          return viewAttrDef;
        }
     }
   }
   return null;
 }  
  
  private static ViewLinkDefImpl checkSessViewLinkDef(ViewLinkDefImpl vlDef, ViewObjectImpl vo) {
    // ViewLinkDef may already exist in session and if so we use that or we create new one and add it to the session
    Object obj = MetaObjectManager.getSingleton().findLoadedSessionObject(vlDef.getFullName());
    if (obj != null)
      return (ViewLinkDefImpl)obj;
    ViewLinkDefImpl vlDefForSess = new ViewLinkDefImpl(1, vlDef.getName());
    // The session copy is parented to this view object, then resolved before it is registered.
    vlDefForSess.copyFrom(vlDef);
    vlDefForSess.setParent(vo);
    vlDefForSess.resolveDefObject();
    vlDefForSess.registerDefObject();
    return vlDefForSess;        
  }   
  
  public String getSecondaryAlias() {
    return mAlias;
  }
}
