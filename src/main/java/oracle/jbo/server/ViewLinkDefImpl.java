/*
 * Defines a view link between a source and a destination view definition, based either on a named
 * entity association or on attribute-name lists stored on each end, each direction with an
 * optional where clause. loadXMLContents records only names, flags and clauses. resolveReferences
 * runs on first lookup through findDefObject or when a component is bound. It finds the owning
 * view definitions and either the entity association or the view attributes, then calls
 * buildLinkEnds to replace both ends with fresh end objects. When an entity association reference
 * is present, setEntityAssociationReference copies its attributes, accessors and unbound flags
 * onto those ends, crossing them over when the reversal flag is true. getAssociationClause later
 * produces the join statement, and writeContents, diffContents and applyDiffContents persist and
 * merge the three link-level properties.
 */
package oracle.jbo.server;

import java.util.ArrayList;
import java.util.HashMap;

import oracle.jbo.JboException;
import oracle.jbo.PersistenceException;
import oracle.jbo.StructureDef;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.mom.DiffMergeable;
import oracle.jbo.mom.DiffResolver;
import oracle.jbo.mom.DifferBase;
import oracle.jbo.mom.DifferChangeMap;
import oracle.jbo.mom.DifferDetails;
import oracle.jbo.mom.xml.DefElement;
import oracle.jbo.mom.xml.DefWriter;

/**
 ViewLinkDefImpl defines a relationship between two View Objects
 in terms of the attribute values of the VOs. The link is based either on
 an entity association or on pairs of source and destination attributes,
 optionally combined with a custom where clause for each direction.
*/
public class ViewLinkDefImpl extends AssociationDefBase  {
    // entity association reference backing the view link
    protected  EntityAssociationReference mAssocRef;

    // true when no custom association clause is set, i.e. a plain equi-join
    private boolean mEquiJoin;
    /**
     * When true, the view link's source end matches the entity association's destination end and
     * the other way round. setEntityAssociationReference and the two get...EntityAssocEnd methods
     * swap ends on it, and resolveReferences copies mBaseAssocReversed into it before building the
     * ends.
     */
    private boolean mIsEntityAssociationReversed = false;
    /**
     * Name of the entity association read from the "EntityAssociation" element. When it is
     * non-null, resolveReferences looks up that association and does not resolve the
     * attribute-name lists of the ends.
     */
    private String mBaseAssocName;
    /**
     * Reversal flag as read from XML. Only resolveReferences moves it into
     * mIsEntityAssociationReversed, so setEntityAssociationReversed does not change this field.
     */
    private boolean mBaseAssocReversed;
    /**
     * Stored, written, diffed and merged under "SDOHidden"; nothing else in this class reads it.
     */
    private boolean mSDOHidden;

    /**
     * Uses def scope 1, while loadFromXML uses scope 0. The session checks and the personalization
     * lookup in getViewAttributeDefImpls run only outside scope 0.
     */
    public ViewLinkDefImpl() {
        this(1,null);
    }

    public ViewLinkDefImpl(int defScope, String name)
    {
        // A null name leaves the name unset; loadFromXML relies on this and sets the name later
        // from the XML element.
        super( defScope );
        if ( name!=null)
            setName(name);
    }

    public ViewLinkDefImpl(String name) {
        this( 1, name);
    }

    /**
     * copy from parent def to this object
     * @param vlDef ViewLinkDefImpl
     */
    void copyFrom(ViewLinkDefImpl vlDef) {
        super.copyFrom(vlDef);
        // The parent's EntityAssociationReference object itself is shared by the copy, not
        // duplicated.
        mAssocRef = vlDef.mAssocRef;
        mEquiJoin = vlDef.mEquiJoin;
        // The copy's reversal flag starts cleared; its resolveReferences sets it from
        // mBaseAssocReversed. The parent's flag is left as it is.
        mIsEntityAssociationReversed = false;
        mBaseAssocName = vlDef.mBaseAssocName;
        mBaseAssocReversed = vlDef.mBaseAssocReversed;
        mSDOHidden = vlDef.mSDOHidden;
    }

    /**
     * Names of every definition of this class that MetaObjectManager has registered.
     */
    public static String [] getAllDefNames() {
        return MetaObjectManager.getAllMetaNames( ViewLinkDefImpl.class );
    }

    /**
     * Same as findDefObject except that it passes false as the final lookup flag. A non-null
     * result has been through resolveReferences before it is returned.
     */
    public static ViewLinkDefImpl findDefObjectNoSub(String viewLinkDefName) {
        ViewLinkDefImpl vl = (ViewLinkDefImpl) MetaObjectManager.findMetaObject(viewLinkDefName,
            12, ViewLinkDefImpl.class, false);
        // This unlocked check is repeated under the definition lock inside resolveReferences, so
        // two callers racing here still build the ends only once.
        if (vl!=null && !vl.isObjectResolved())
            vl.resolveReferences();
        return vl;
    }

    public static ViewLinkDefImpl findDefObject(String viewLinkDefName) {
        ViewLinkDefImpl vl = (ViewLinkDefImpl)
            MetaObjectManager.findMetaObject(viewLinkDefName,
            12, ViewLinkDefImpl.class, true);
        // Resolution happens lazily here on first lookup rather than at load time, because the
        // view definitions named by the ends may not be loaded yet.
        if (vl!=null && !vl.isObjectResolved())
            vl.resolveReferences();
        return vl;
    }

    @Override
    public Class getComponentClass() {
        // ViewLinkImpl is the runtime component created for this definition.
        return ViewLinkImpl.class;
    }

    // Makes sure that the ViewObject referenced is the source end of the link, and attributes are correct
    private int mCheckForSession = 0;
    private static final int CHECK_FOR_SESSION_SOURCE = 1;
    private static final int CHECK_FOR_SESSION_DESTINATION = 2;

    /**
     * Re-points each source-end attribute to the attribute of the same name in the structure of
     * the given view object. If the end owner derives from the view object's definition, the
     * lookup uses voSrc.getSubclassDef(endOwner). If instead the end owner is a base of the view's
     * definition, voSrc itself is used. Any other relationship throws a JboException naming both
     * full names.
     */
    void checkForSessionSource(ViewObjectImpl voSrc) {
        // Don't do this more than once
        if ((mCheckForSession & CHECK_FOR_SESSION_SOURCE) == 0) {
            // The bit is set before the work, so even a call that throws the mismatch exception
            // below marks the check as done.
            mCheckForSession |= CHECK_FOR_SESSION_SOURCE;
            // If this is not initial load, and it is not a dynamic object, then we need to check for session objects
            if (getDefScope() != 0 &&
                            !isDynamic()) {
                // Get the attributes
                DefObject endOwner = getSourceEnd().getOwner();
                ViewDefImpl voDef = voSrc.getViewDef();
                StructureDef strDef = voSrc;
                if (voDef != endOwner && voDef.isBaseDefFor(endOwner))
                    strDef = voSrc.getSubclassDef((ViewDefImpl)endOwner);
                else if (!endOwner.isBaseDefFor(voDef)) {
                    StringBuffer b = new StringBuffer(100);
                    b.append("Internal mismatch in checkForSessionSource, endOwner: ");
                    b.append(endOwner.getFullName());
                    b.append(", voDef: ");
                    b.append(voDef.getFullName());
                    throw new JboException(b.toString());
                }
                // Entries of the returned array are replaced one by one, matched by attribute
                // name.
                AttributeDefImpl[] srcAttrs = getAttributeDefImpls();
                if (srcAttrs != null)
                    for (int j = 0; j < srcAttrs.length; j++)
                        srcAttrs[j] = (AttributeDefImpl)strDef.findAttributeDef(srcAttrs[j].getName());
            }
        }
    }

    /**
     * Mirror of checkForSessionSource for the destination end: it uses getDestinationEnd's owner
     * and getOtherAttributeDefImpls, and bit value 2 of mCheckForSession.
     */
    void checkForSessionDestination(ViewObjectImpl voDst) {
        // Don't do this more than once
        if ((mCheckForSession & CHECK_FOR_SESSION_DESTINATION) == 0) {
            mCheckForSession |= CHECK_FOR_SESSION_DESTINATION;
            // If this is not initial load, and it is not a dynamic object, then we need to check for session objects
            if (getDefScope() != 0 &&
                            !isDynamic()) {
                // Get the attributes
                DefObject endOwner = getDestinationEnd().getOwner();
                ViewDefImpl voDef = voDst.getViewDef();
                StructureDef strDef = voDst;
                if (voDef != endOwner && voDef.isBaseDefFor(endOwner))
                    strDef = voDst.getSubclassDef((ViewDefImpl)endOwner);
                else if (!endOwner.isBaseDefFor(voDef)) {
                    StringBuffer b = new StringBuffer(100);
                    b.append("Internal mismatch in checkForSessionDestination, endOwner: ");
                    b.append(endOwner.getFullName());
                    b.append(", voDef: ");
                    b.append(voDef.getFullName());
                    throw new JboException(b.toString());
                }
                AttributeDefImpl[] dstAttrs = getOtherAttributeDefImpls();
                if (dstAttrs != null)
                    for (int j = 0; j < dstAttrs.length; j++)
                        dstAttrs[j] = (AttributeDefImpl)strDef.findAttributeDef(dstAttrs[j].getName());
            }
        }
    }

    /**
     * Replaces both ends with new ViewLinkEnd objects. The source end receives reverseAssocClause
     * as its custom where clause and the destination end receives assocClause, so each clause sits
     * on the end that is queried in that direction. If an association reference is given,
     * setEntityAssociationReference then overwrites the attributes passed here, so
     * resolveReferences can pass null attribute arrays on that path.
     */
    public void buildLinkEnds(ViewDefImpl source, String srcName,
                              int srcCardinality,
                              boolean isSrcPartitionUsingWhereClause,
                              AttributeDefImpl[] srcAttrs,
                              String[] srcUnboundAttrNames,
                              ViewDefImpl destination, String destName,
                              int destCardinality, 
			      boolean isDestPartitionUsingWhereClause,
                              AttributeDefImpl[] destAttrs,
                              String[] destUnboundAttrNames,
                              Object entityAssocObj, String assocClause,
                              String reverseAssocClause)
    {
        // A null object passes the cast; any other type must be an EntityAssociationReference.
        EntityAssociationReference entityAssoc = (EntityAssociationReference)entityAssocObj;
        // The view criteria names and effective-dated flags are read from the current ends before
        // setSourceEnd and setDestinationEnd discard them, so these settings survive the rebuild.
        String srcVCName = getSourceEnd().getViewCriteriaName();
        String dstVCName = getDestinationEnd().getViewCriteriaName();
        boolean bSrcIsEffectiveDatedDuringJoin = getSourceEnd().isEffectiveDatedDuringJoin();
        boolean bDstIsEffectiveDatedDuringJoin = getDestinationEnd().isEffectiveDatedDuringJoin();

        // End type used only by this link. Intersect data is resolved lazily from the backing
        // entity association, and the end reports no view object of its own.
        class ViewLinkEnd extends AssociationEnd {
            ViewLinkEnd(String name, DefObject parent, DefObject owner,
                        int cardinality, 
			boolean isPartitionUsingWhereClause,
			AttributeDefImpl[] attributes,
                        String[] unboundAttributes, String vcName,
                        String customClause)
            {
                 // Only the name, parent, owner, cardinality, partition flag and attribute lists
                 // vary per call; every other constructor argument is fixed for view link ends.
                 super(name, parent, owner, false,
                       false, false, false, false, cardinality,
                       isPartitionUsingWhereClause,
                       false, false, false, true, attributes,
                       unboundAttributes, null, null, null);
                 setViewCriteriaName(vcName);
                 // A null clause leaves the end without a custom where statement, so the join is
                 // derived later from the end attributes in getAssociationClause.
                 if (customClause != null) {
                     setAssociationWhere(new StmtWithBindVars(customClause, 0));
                 }
            }

            @Override
            public String getDBObjectName() {
                // Intersect fields are filled on first read, so callers never see them before
                // resolveIntersectColumns has run.
                if (!mIntersectInit) // Make sure the attributes are set
                    resolveIntersectColumns();
                return mDBObjectName;
            }

            @Override
            protected void resolveIntersectColumns() {
                // Checked again after taking the definition lock so that only one thread fills the
                // fields; the finally block releases the lock on the early return as well. The
                // data is copied from the association end only when this end already has a DB
                // object name, which resolveReferences sets from the association, and the parent
                // has an association reference. mIntersectInit is set in every case, so the copy
                // is never retried.
                try {
                    lockDefinitionContext();
                    if (mIntersectInit)
                        return;
                    // The association end is chosen by identity with the parent's source end; this
                    // choice does not consult the reversal flag.
                    ViewLinkDefImpl parent = (ViewLinkDefImpl)getParent();
                    // Ensure that the value set for the table won't be overridden
                    if (mDBObjectName != null &&
                        parent.mAssocRef != null) {
                        //  Get the intersect properties based on their location in the entity association
                        AssociationEnd entityAssocEnd =
                        (this == parent.getSourceEnd() ) ?
                                parent.mAssocRef.getAssociationDef().getSourceEnd(): parent.mAssocRef.getAssociationDef().getDestinationEnd();
                        mColumns = entityAssocEnd.getColumns();
                        mColumnAttrs = entityAssocEnd.getIntersectAttrs();
                        mDBObjectName = entityAssocEnd.mDBObjectName;
                        mAliasName = entityAssocEnd.mAliasName;
                    }
                    mIntersectInit = true;
                } finally {
                    unlockDefinitionContext();
                }
            }

            /**
              * A ViewLinkEnd is not related to a ViewObject
              */
            @Override
            public ViewDefImpl getUsesViewObject() {
                // Returning null means the end has no view definition of its own for callers to
                // follow.
                return null;
            }

            @Override
            public int getDefTypeId() {
                // End type id 26, distinct from the 12 that the link definition itself reports.
                return 26;
            }
            @Override
            public String getDefXMLElementTag() {
                return "ViewLinkDefEnd";
            }
        }

        // The source end gets the reverse clause and the destination end the forward clause,
        // matching where getAssociationClause and resolveReferences place them.
        AssociationEnd end = new ViewLinkEnd(srcName, this, source, srcCardinality,
                                             isSrcPartitionUsingWhereClause, srcAttrs, srcUnboundAttrNames,
                                             srcVCName, reverseAssocClause);
        end.setEffectiveDatedDuringJoin( bSrcIsEffectiveDatedDuringJoin );
        setSourceEnd(end);

        end = new ViewLinkEnd(destName, this, destination, destCardinality,
                              isDestPartitionUsingWhereClause, destAttrs, destUnboundAttrNames,
                              dstVCName, assocClause);
        end.setEffectiveDatedDuringJoin( bDstIsEffectiveDatedDuringJoin );
        setDestinationEnd(end);

        // A null reference leaves mAssocRef as it was; it is not cleared.
        if (entityAssoc != null)
            setEntityAssociationReference(entityAssoc);

        setAssociationClause(assocClause);
        setReverseAssociationClause(reverseAssocClause);

        // Example: a null or "" forward clause makes mEquiJoin true, while any non-empty text
        // makes it false. The reverse clause does not affect it, and later caching in
        // getAssociationClause does not recompute it.
        mEquiJoin = (assocClause == null || assocClause.length() == 0);
    }

    public String getBaseAssociationName() {
        return mBaseAssocName;
    }

    /**
     * Marks the definition dirty; resolveReferences reads this name only while the definition is
     * still unresolved.
     */
    public void setBaseAssociationName(String assocName) {
        mBaseAssocName = assocName;
        setDirty(true);
    }

    /**
     *  return Binding Style of the destination view definition, or 0 if there is none
     */
    public int getBindingStyle() {
      // Binding style value 2 makes setEntityAssociationReference clone accessors, and value 1
      // stops getAssociationClause from caching built clauses.
      ViewDefImpl dest = (ViewDefImpl) getDestinationOwner();
      if (dest != null) {
        return dest.getBindingStyle();
      }
      return 0;
    }

    public boolean isEntityAssociationReversed() {
        return mIsEntityAssociationReversed;
    }

    /**
     * Changes only the runtime flag and marks the definition dirty. mBaseAssocReversed keeps its
     * value, and ends already built are not re-crossed.
     */
    public void setEntityAssociationReversed(boolean b) {
        mIsEntityAssociationReversed = b;
        setDirty(true);
    }

    /**
     * Builds a private entity association reference from the link's attribute pairs. This works
     * only when every attribute on each side maps to an entity attribute and all attributes on
     * that side share one entity reference. It returns null if mAssocRef already exists, if either
     * attribute list is null or empty, or if the mapping fails. When assocEndName equals the
     * destination end name, the link's source becomes the association source; otherwise the two
     * sides swap. newVTable maps entity reference names to the reference objects used in the built
     * association.
     */
    EntityAssociationReference buildEntityAssociationReference(
        HashMap newVTable, String srcERefName, String dstERefName,
        String assocEndName, boolean isInlineViewForFroms) {
        if (mAssocRef != null)
            return null;

        boolean allAttrsMappedToEntities = true;
        EntityReference srcERef = null;
        EntityReference dstERef = null;

        AttributeDefImpl[]  srcAttrs;
        AttributeDefImpl[]  dstAttrs;
        AssociationEnd vlSrcEnd;
        AssociationEnd vlDstEnd;
        if (getDestinationEnd().getName().equals(assocEndName)) {
            srcAttrs = getAttributeDefImpls();
            dstAttrs = getOtherAttributeDefImpls();
            vlSrcEnd = getSourceEnd();
            vlDstEnd = getDestinationEnd();
        } else {
            srcAttrs = getOtherAttributeDefImpls();
            dstAttrs = getAttributeDefImpls();
            vlSrcEnd = getDestinationEnd();
            vlDstEnd = getSourceEnd();
        }
        // Either side without attributes gives null, since an association needs at least one pair.
        if ( srcAttrs == null || srcAttrs.length <= 0 ||
              dstAttrs == null || dstAttrs.length <= 0
            )
            return null;

        AttributeDefImpl[]  srcEntityAttrs = new AttributeDefImpl[ srcAttrs.length ];
        String [] srcAttrAliases = null;
        AttributeDefImpl[]  dstEntityAttrs = new AttributeDefImpl[ dstAttrs.length ];
        String [] dstAttrAliases = null;

        // for each attribute in the src end, find corresponding entity
        // attribute and entity reference
        // make sure all attributes map to only one entity
        //
        for ( int j = 0; j < srcAttrs.length; j++ ) {
            AttributeDefImpl entityAttr = ((ViewAttributeDefImpl)srcAttrs[j]).getEntityAttributeDef();
            if (entityAttr == null) {
                allAttrsMappedToEntities = false; // not all are mapped to entities.
                break;
            }
            EntityReference eRef = ((ViewAttributeDefImpl)srcAttrs[j]).getEntityReference();
            // The first attribute fixes the side's entity reference. A later attribute with a
            // different reference object, compared by identity, stops the loop and rejects the
            // mapping.
            if (srcERef == null)
                srcERef = eRef;
            else if ( srcERef != eRef ) {
                // more than one entities
                allAttrsMappedToEntities = false;
                break;
            }
            srcEntityAttrs[j] = entityAttr;
            // Aliases are collected only for inline-view queries, and the array is allocated on
            // the first alias.
            if (isInlineViewForFroms) {
              if ( srcAttrAliases == null ) {
                srcAttrAliases = new String[srcAttrs.length];
              }
              srcAttrAliases[j] = ((ViewAttributeDefImpl)srcAttrs[j]).getAliasName();
            }
        }

        // now do the same for the other attributes
        for ( int j = 0; j < dstAttrs.length; j++ ) {
            // Same mapping as the source loop. It still runs after a source failure, but its
            // result is then discarded.
            AttributeDefImpl entityAttr = ((ViewAttributeDefImpl)dstAttrs[j]).getEntityAttributeDef();
            if (entityAttr == null) {
                allAttrsMappedToEntities = false; // not all are mapped to entities.
                break;
            }
            EntityReference eRef = ((ViewAttributeDefImpl)dstAttrs[j]).getEntityReference();
            if (dstERef == null)
              dstERef = eRef;
            else if ( dstERef != eRef ) {
                // more than one entities
                allAttrsMappedToEntities = false;
                break;
            }
            dstEntityAttrs[j] = entityAttr;
            if (isInlineViewForFroms) {
              if ( dstAttrAliases == null ) {
                dstAttrAliases = new String[dstAttrs.length];
              }
              dstAttrAliases[j] = ((ViewAttributeDefImpl)dstAttrs[j]).getAliasName();
            }
        }

        // Reached with true only if neither loop broke, so srcERef and dstERef are non-null here.
        if ( allAttrsMappedToEntities ) {
          EntityAssociation eoAssoc;
          // A reference with a non-zero order index supplies its own name; with order index 0 the
          // caller's name is kept. Both names are then looked up in newVTable, so the association
          // uses the table's reference objects.
          if (srcERef.getOrderIndex() != 0)  srcERefName =srcERef.getName();
          if (dstERef.getOrderIndex() != 0)  dstERefName =dstERef.getName();
          srcERef = (EntityReference) newVTable.get(srcERefName);
          dstERef = (EntityReference) newVTable.get(dstERefName);
          // qualify the attribute aliases with their entity reference names
          if (isInlineViewForFroms && srcAttrAliases != null) {
            for (int j = 0; j<srcAttrAliases.length; j++) {
              // Example: alias "DEPTNO" on a reference named "Dept" becomes "Dept.DEPTNO".
              srcAttrAliases[j] = srcERef.getName() + "." + srcAttrAliases[j];
            }
          }
          if (isInlineViewForFroms && dstAttrAliases != null) {
            for (int j = 0; j<dstAttrAliases.length; j++) {
              dstAttrAliases[j] = dstERef.getName() + "." + dstAttrAliases[j];
            }
          }
          // now, build EntityAssociation object
          eoAssoc  = new EntityAssociation();
          // Example: a link named "EmpDeptLink" yields "EmpDeptLink_entityassociation_", a name
          // also given to the reference below.
          eoAssoc.setName(getName()+"_entityassociation_");
          // set source & destination attributes
          AssociationEnd srcEnd = eoAssoc.getSourceEnd();
          // Each association end copies the name and cardinality of the view link end picked by
          // the orientation above, and its owner is the entity definition behind the matching
          // reference.
          srcEnd.setName(vlSrcEnd.getName());
          srcEnd.setOwner(srcERef.getEntityDef());
          srcEnd.setCardinality(vlSrcEnd.getCardinality());
          srcEnd.setAttributeDefImpls(srcEntityAttrs);

          AssociationEnd dstEnd = eoAssoc.getDestinationEnd();
          dstEnd.setName(vlDstEnd.getName());
          dstEnd.setOwner(dstERef.getEntityDef());
          dstEnd.setCardinality(vlDstEnd.getCardinality());
          dstEnd.setAttributeDefImpls(dstEntityAttrs);

          EntityAssociationReference assocRef =
            new EntityAssociationReference(eoAssoc,srcERef,dstERef,null,assocEndName,
                                           srcAttrAliases,dstAttrAliases);
          assocRef.setName(eoAssoc.getName());
          // The reference is marked private, and the association is marked resolved because its
          // ends were fully populated here.
          assocRef.setPrivate(true);
          eoAssoc.setObjectResolved(true);
          return assocRef;
        }
        else
            return null;
    }

    public EntityAssociationReference getEntityAssociationReference()
    {
        return mAssocRef;
    }

    /**
     * Stores the reference and rewrites both view link ends from the association: accessors, view
     * attributes, unbound-attribute flags and where statements. Which association end feeds which
     * view link end depends on mIsEntityAssociationReversed, so resolveReferences sets that flag
     * before it reaches this method through buildLinkEnds. The argument must not be null, because
     * its association definition is read at once.
     */
    public void setEntityAssociationReference(EntityAssociationReference assocRef)
    {
        mAssocRef = assocRef;
        // pass in the source attributes and destination attributes from EO association
        AssociationDefBase assoc = mAssocRef.getAssociationDef();
        AssociationEnd srcAssocEnd = assoc.getSourceEnd();
        AssociationEnd dstAssocEnd = assoc.getDestinationEnd();
        AttributeDefImpl[]  srcAttrs = srcAssocEnd.getAttributeDefImpls();
        AttributeDefImpl[]  dstAttrs = dstAssocEnd.getAttributeDefImpls();
        ViewAttributeDefImpl[]  srcViewAttrs = null;
        ViewAttributeDefImpl[]  dstViewAttrs = null;

        // NO METAMATRIX - View Accessor Bindings
        AssociationDefImpl srcEndEntityAssocAccessor = srcAssocEnd.getAccessor();
        AssociationDefImpl dstEndEntityAssocAccessor = dstAssocEnd.getAccessor();
        AssociationDefImpl srcEndViewLinkAccessor = srcEndEntityAssocAccessor;
        AssociationDefImpl dstEndViewLinkAccessor = dstEndEntityAssocAccessor;
        // binding style 2: accessors get their own copy with view attribute bind names
        if (srcEndEntityAssocAccessor != null && srcAttrs != null &&
            this.getBindingStyle() == 2) {
          srcEndViewLinkAccessor = srcEndEntityAssocAccessor.clone();
        } else {
          srcEndViewLinkAccessor = srcEndEntityAssocAccessor;
        }
        if (dstEndEntityAssocAccessor != null && dstAttrs != null &&
            this.getBindingStyle() == 2) {
          dstEndViewLinkAccessor = dstEndEntityAssocAccessor.clone();
        } else {
          dstEndViewLinkAccessor = dstEndEntityAssocAccessor;
        }

        // END NO METAMATRIX

        if (!mIsEntityAssociationReversed) {

            // NO METAMATRIX - View Accessor Bindings
            // Set the View Def Accessors since we now know the destination end
            getSourceEnd().setAccessor(srcEndViewLinkAccessor);
            // Not reversed: source takes source and destination takes destination for accessors,
            // end names, attributes and unbound flags.
            getDestinationEnd().setAccessor(dstEndViewLinkAccessor);
            // END NO METAMATRIX

            mAssocRef.setEndName(srcAssocEnd.getName());
            mAssocRef.setOtherEndName(dstAssocEnd.getName());
            // Association attributes are turned into view attributes through the row reference for
            // the view link source and the other row reference for the destination;
            // resolveReferences sets both references.
            srcViewAttrs = mAssocRef.getViewAttributeDefImpls(srcAttrs,
                    mAssocRef.getRowReference());
            dstViewAttrs =
                    mAssocRef.getViewAttributeDefImpls(dstAttrs, mAssocRef.getOtherRowReference());

            // NO METAMATRIX - View Accessor Bindings
            if (srcEndViewLinkAccessor != srcEndEntityAssocAccessor)
              srcEndViewLinkAccessor.setBindParamNames(getBindParamNamesForAttrs(srcViewAttrs));
            // The identity test is true only for a clone, so only cloned accessors receive bind
            // names. Example: a view attribute "DeptId" yields
            // JboNameUtil.getDefaultBindingName("DeptId").
            if (dstEndViewLinkAccessor != dstEndEntityAssocAccessor)
              dstEndViewLinkAccessor.setBindParamNames(getBindParamNamesForAttrs(dstViewAttrs));
            getSourceEnd().setAttributeDefImpls(srcViewAttrs);
            getDestinationEnd().setAttributeDefImpls(dstViewAttrs);
            getSourceEnd().setUnboundAttributeFlags(srcAssocEnd.getUnboundAttributeFlags());
            getDestinationEnd().setUnboundAttributeFlags(dstAssocEnd.getUnboundAttributeFlags());
            // END NO METAMATRIX
        } else {

            // NO METAMATRIX - View Accessor Bindings
            // Set the View Def Accessors since we now know the destination end
            getSourceEnd().setAccessor(dstEndViewLinkAccessor);
            // Reversed: every pairing is crossed. The view link source takes the association's
            // destination accessor, attributes and unbound flags, and the view link destination
            // takes the association's source ones.
            getDestinationEnd().setAccessor(srcEndViewLinkAccessor);
            // END NO METAMATRIX

            mAssocRef.setEndName(dstAssocEnd.getName());
            mAssocRef.setOtherEndName(srcAssocEnd.getName());
            // The view link source still uses getRowReference, because the row references were
            // assigned relative to the view link ends, not the association ends.
            srcViewAttrs = mAssocRef.getViewAttributeDefImpls(dstAttrs,
                    mAssocRef.getRowReference());
            dstViewAttrs =
                    mAssocRef.getViewAttributeDefImpls(srcAttrs, mAssocRef.getOtherRowReference());

            // NO METAMATRIX - View Accessor Bindings
            if (srcEndViewLinkAccessor != srcEndEntityAssocAccessor)
              srcEndViewLinkAccessor.setBindParamNames(getBindParamNamesForAttrs(dstViewAttrs));
            if (dstEndViewLinkAccessor != dstEndEntityAssocAccessor)
              dstEndViewLinkAccessor.setBindParamNames(getBindParamNamesForAttrs(srcViewAttrs));
            getSourceEnd().setAttributeDefImpls(srcViewAttrs);
            getDestinationEnd().setAttributeDefImpls(dstViewAttrs);
            getSourceEnd().setUnboundAttributeFlags(dstAssocEnd.getUnboundAttributeFlags());
            getDestinationEnd().setUnboundAttributeFlags(srcAssocEnd.getUnboundAttributeFlags());
            // END NO METAMATRIX
        }
        // Stored clauses become where statements on the ends again after the attribute update:
        // forward on the destination, reverse on the source.
        if (getAssociationClause() != null)
          this.getDestinationEnd().setAssociationWhere(new StmtWithBindVars(getAssociationClause(), 0));
        if (getReverseAssociationClause() != null)
          this.getSourceEnd().setAssociationWhere(new StmtWithBindVars(getReverseAssociationClause(), 0));

    }

    public EntityAssociation getEntityAssociation() {
      // Null when no association reference is set.
      return (mAssocRef==null) ? null : (EntityAssociation)mAssocRef.getAssociationDef();
    }

    /**
     * The association end standing for the view link source: the destination end when reversed,
     * otherwise the source end; null when there is no association.
     */
    public AssociationEnd getSourceEntityAssocEnd() {
      AssociationEnd assocEnd = null;
      EntityAssociation assoc = getEntityAssociation();
      if (assoc != null) {
        assocEnd = isEntityAssociationReversed()
                 ? assoc.getDestinationEnd() : assoc.getSourceEnd();
      }
      return assocEnd;
    }

    /**
     * Counterpart of getSourceEntityAssocEnd for the view link destination.
     */
    public AssociationEnd getDestinationEntityAssocEnd() {
      AssociationEnd assocEnd = null;
      EntityAssociation assoc = getEntityAssociation();
      if (assoc != null) {
        assocEnd = isEntityAssociationReversed()
                 ? assoc.getSourceEnd() : assoc.getDestinationEnd();
      }
      return assocEnd;
    }


    /**
     * Always null here; setDestinationBindVariables below stores nothing.
     */
    public ViewAttributeDefImpl[] getDestinationBindVariables() {
        return null;
    }

    /**
     * Entity reference of the first source-end attribute, or null when the end has no attributes.
     */
    EntityReference getEntityReference() {
      ViewAttributeDefImpl[] attrs =
        (ViewAttributeDefImpl[])getAttributeDefImpls();
      if (attrs != null && attrs.length > 0 ) {
        return attrs[0].getEntityReference();
      }
      return null;
    }

    /**
     * Same as getEntityReference but for the first destination-end attribute.
     */
    EntityReference getOtherEntityReference() {
      ViewAttributeDefImpl[] attrs =
        (ViewAttributeDefImpl[])getOtherAttributeDefImpls();
      if (attrs != null && attrs.length > 0 ) {
        return attrs[0].getEntityReference();
      }
      return null;
    }

    /**
     * Not reversed gives the destination attributes; reversed gives the source attributes.
     */
    AttributeDefImpl[] getOtherAttributeDefImpls(boolean isReversed) {
        return (!isReversed) ? getOtherAttributeDefImpls() : getAttributeDefImpls();
    }

    /**
     * The end queried in the chosen direction decides: the destination end normally, the source
     * end when reversed.
     */
    public boolean isPartitionUsingWhereClause(boolean isReversed) {
        AssociationEnd end = (!isReversed) ? this.getDestinationEnd() : this.getSourceEnd();
        return end.isPartitionUsingWhereClause();        
    }

    /**
     * An explicit non-empty clause for the direction wins and is parsed with the caller's user
     * parameter count. Otherwise the queried end builds the where statement against the other end,
     * and unless binding style is 1 its text is stored as the link's clause. Example: forward with
     * no Where clause calls getDestinationEnd().getAssociationWhere(vo, source, n); a later
     * forward call then finds the cached text and re-parses it with that call's noUserParams.
     */
    StmtWithBindVars getAssociationClause(ViewObjectImpl vo, int noUserParams,
                                          boolean isReversed)
    {
        String assocClause = (!isReversed) ? getAssociationClause() : getReverseAssociationClause();
        if (assocClause != null && assocClause.length() != 0) {
            return new StmtWithBindVars(assocClause, noUserParams);
        }
        // Clause not set, so build it from the association end and cache it
        // unless the binding style is 1
        AssociationEnd end, theOtherEnd;
        if (!isReversed) {
          end = this.getDestinationEnd();
          theOtherEnd = this.getSourceEnd();
        } else {
          end = this.getSourceEnd();
          theOtherEnd = this.getDestinationEnd();
        }
        StmtWithBindVars boundStmt = end.getAssociationWhere(vo, theOtherEnd, noUserParams);
        if (this.getBindingStyle() != 1) {
            if (!isReversed)
                this.setAssociationClause(boundStmt.mStmt);
            else
                this.setReverseAssociationClause(boundStmt.mStmt);
        }
        return boundStmt;
    }

    public void setDestinationBindVariables(ViewAttributeDefImpl[] vars) { }

    /**
     * Adds three link-level items to what the superclass writes. Default values are omitted: an
     * empty or null association name and false flags are not written. The written reversal flag is
     * the runtime one, which loadXMLContents reads back into mBaseAssocReversed.
     */
    @Override
    public void writeContents(DefWriter jos) {
        super.writeContents(jos);

        String strVal = getBaseAssociationName();
        if (strVal != null && strVal.length() > 0)
            jos.writeString("EntityAssociation", strVal);
        boolean boolVal = isEntityAssociationReversed();
        if (boolVal)
            jos.writeBoolean("EntityAssociationReversed", boolVal);

        boolVal = isSDOHidden();
        if (boolVal)
            jos.writeBoolean("SDOHidden",boolVal);
    }

    /**
     * Fills the definition from one XML element. Link-level fields are read first, then exactly
     * two "ViewLinkDefEnd" children are loaded into the existing end objects. Attributes stay as
     * names until resolveReferences runs.
     */
    @Override
    public void loadXMLContents(DefElement xmlElement, String fullName) {
        String name = xmlElement.readString("Name");
        verifyVersion(xmlElement,name);
        loadDefVersions(xmlElement);
        setName(name);
        String strVal;
        this.setFullName(fullName);
        strVal = xmlElement.readString("EntityAssociation");
        // This setter marks the definition dirty; setDirty(false) at the end of the load clears
        // that again.
        this.setBaseAssociationName(strVal);
        mBaseAssocReversed = xmlElement.readBoolean("EntityAssociationReversed");
        strVal = xmlElement.readString("Where");
        this.setAssociationClause(strVal);
        strVal = xmlElement.readString("WhereReverse");
        this.setReverseAssociationClause(strVal);
        mSDOHidden = xmlElement.readBoolean("SDOHidden");
        this.setInheritPersonalizationStrValue(xmlElement.readString("InheritPersonalization"));
        ArrayList assocEnds = xmlElement.getChildrenList("ViewLinkDefEnd");
        // Any count other than two ends, including no children, raises PersistenceException
        // "26012" with the link name.
        if (assocEnds == null || assocEnds.size() != 2)
            throw new PersistenceException("26012",new String[] { getName() });
        DefElement srcElem, dstElem;
        // Only the first child's "Source" flag is read. If it is false, the second child is taken
        // as the source without checking its own flag.
        if (((DefElement)assocEnds.get(0)).readBoolean("Source")) {
            srcElem = (DefElement)assocEnds.get(0);
            dstElem = (DefElement)assocEnds.get(1);
        } else { // order reversed
            srcElem = (DefElement)assocEnds.get(1);
            dstElem = (DefElement)assocEnds.get(0);
        }
        getSourceEnd().loadXMLContents(srcElem, null);
        getDestinationEnd().loadXMLContents(dstElem, null);
        loadResourceBundle(xmlElement);
        loadDefImports(xmlElement);
        loadProperties( xmlElement );
        // Done last, so the setters called during the load do not leave the definition dirty or
        // new.
        setDirty(false);
        setNew(false);
    }

    
    /**
     * @deprecated
     */
    @Deprecated
    public static ViewLinkDefImpl loadFromXML( DefElement xmlElement ) {
      // Delegates with a null full name.
      return loadFromXML(xmlElement,null);
    }

    static ViewLinkDefImpl loadFromXML(DefElement xmlElement, String fullName) {
        // Scope 0, unlike the public constructors, which use scope 1.
        ViewLinkDefImpl vInfo = new ViewLinkDefImpl( 0, null );
        vInfo.loadXMLContents(xmlElement,fullName);
        return vInfo;
    }

    /**
     * Lookups that may load other definitions run first, without the lock; all changes to this
     * definition happen afterwards under the definition lock, after a second resolved check.
     * Either an entity association reference with row references is prepared, or the attribute
     * lists are resolved. buildLinkEnds then replaces both ends.
     */
    @Override
    protected void resolveReferences() {
        if (isObjectResolved())
            return;
        AssociationEnd src = getSourceEnd();
        AssociationEnd dst = getDestinationEnd();
        ViewDefImpl srcView = (ViewDefImpl) src.getOwner();
        ViewDefImpl dstView = (ViewDefImpl) dst.getOwner();
        boolean setSrcOwner = false;
        // A missing owner is looked up by the end's owner name and stored only later, under the
        // lock.
        if (srcView == null) {
            srcView = ViewDefImpl.findDefObject(src.getOwnerName());
            setSrcOwner = true;
        }
        boolean setDstOwner = false;
        if (dstView == null) {
            dstView = ViewDefImpl.findDefObject(dst.getOwnerName());
            setDstOwner = true;
        }
        String baseAssocName = mBaseAssocName;
        AttributeDefImpl[] srcAttrs = null;
        AttributeDefImpl[] dstAttrs = null;
        EntityAssociationReference assocRef = null;
        String intersectName = null;
        EntityAssociation ea = null;
        EntityReference srcRef = null, dstRef = null;
        boolean setSrcAttrs = false;
        boolean setDstAttrs = false;
        // Association path: an unknown name raises PersistenceException "26008". The reference is
        // named from the last part of the association name plus "Ref". With the reversed flag set,
        // the entity definitions are swapped so that each view is searched for the entity that
        // belongs on its end.
        if (baseAssocName != null) {
            ea = EntityAssociation.findEntityAssociation(baseAssocName);
            if (ea == null)
                throw new PersistenceException("26008",new String[] { baseAssocName });
            assocRef =
                    (EntityAssociationReference)ComponentObjectImpl.createRef(JboNameUtil.getLastPartOfName(baseAssocName) +
                                                                              "Ref", ea);
            // determine if the view link src/dest entities must be reversed w.r.t. entity association
            EntityDefImpl srcEDef,dstEDef;
            if (!mBaseAssocReversed) {
              srcEDef = (EntityDefImpl) ea.getSourceOwner();
              dstEDef = (EntityDefImpl) ea.getDestinationOwner();
            } else {
              srcEDef = (EntityDefImpl) ea.getDestinationOwner();
              dstEDef = (EntityDefImpl) ea.getSourceOwner();
            }
            // find src/dest entityrefs in the view link src/dest views
            srcRef = findEntityRef(srcView, srcEDef, src.getName());
            dstRef = findEntityRef(dstView, dstEDef, dst.getName());
            // The association's source-end DB object name is later applied to both view link ends.
            intersectName = ea.getSourceEnd().getDBObjectName();
        } else {
            // Attribute path: the parent may be a view object or a personalization view object,
            // and either one helps find attributes not yet in the view definition. Only ends whose
            // attribute arrays are still null are looked up.
            ViewObjectImpl vo = null;
            PDefViewObject pDefVO = null;
            if (getParent() instanceof ViewObjectImpl)
                vo = (ViewObjectImpl)getParent();
            else if (getParent() instanceof PDefViewObject)
                pDefVO = (PDefViewObject)getParent();
            srcAttrs = src.getAttributeDefImpls();
            if (srcAttrs == null) {
                srcAttrs =
                        getViewAttributeDefImpls(srcView, src.getAttributeNames(), vo, pDefVO);
                setSrcAttrs = true;
            }
            dstAttrs = dst.getAttributeDefImpls();
            if (dstAttrs == null) {
                dstAttrs =
                        getViewAttributeDefImpls(dstView, dst.getAttributeNames(), vo, pDefVO);
                setDstAttrs = true;
            }
        }

        try {
            lockDefinitionContext();
            // Another thread may have finished resolution while this one did the lookups.
            if (isObjectResolved()) // check again after synchronizing
                return;
            if (setSrcOwner)
                src.setOwner(srcView);
            if (setDstOwner)
                dst.setOwner(dstView);
            if (baseAssocName != null) {
                assocRef.setRowReference(srcRef);
                assocRef.setOtherRowReference(dstRef);
            } else {
                if (setSrcAttrs)
                    src.setAttributeDefImpls(srcAttrs);
                if (setDstAttrs)
                    dst.setAttributeDefImpls(dstAttrs);
                if (this.getAssociationClause() != null)
                    dst.setAssociationWhere(new StmtWithBindVars(getAssociationClause(), 0));
                if (this.getReverseAssociationClause() != null)
                    src.setAssociationWhere(new StmtWithBindVars(getReverseAssociationClause(), 0));
            }
            // Has to come before buildLinkEnds, since setEntityAssociationReference reads this
            // flag to pair ends.
            mIsEntityAssociationReversed =  mBaseAssocReversed;
            // Names, cardinalities, partition flags and unbound names come from the current ends
            // before they are replaced. On the association path srcAttrs and dstAttrs are null,
            // and the attributes arrive through assocRef.
            buildLinkEnds(srcView, src.getName(), src.getCardinality(), src.isPartitionUsingWhereClause(), srcAttrs,
                          src.getUnboundAttributeNames(), dstView,
                          dst.getName(), dst.getCardinality(),dst.isPartitionUsingWhereClause(), dstAttrs,
                          dst.getUnboundAttributeNames(),
                          assocRef, this.getAssociationClause(),
                          this.getReverseAssociationClause());

            // Setting the DB object name on the new ends also enables resolveIntersectColumns,
            // which copies intersect data only when a name is already present.
            if (intersectName != null) {
              // set intersectName to both src/dst ends of the ViewLinkDef
              getSourceEnd().setDBObjectName(intersectName);
              getDestinationEnd().setDBObjectName(intersectName);
            }
            // Set only after a successful build; an exception leaves the definition unresolved, so
            // the next lookup tries again.
            setObjectResolved(true);
        } finally {
            unlockDefinitionContext();
        }
    }

    /**
     * Returns the first entity reference of the view whose entity definition is edef or derives
     * from it. If none matches, it throws PersistenceException "26038" with the link name, entity
     * name and end name.
     */
    private EntityReference findEntityRef(ViewDefImpl v, EntityDefImpl edef,
                                          String vlEndName) {
        EntityReference[] ea = v.getEntityReferences();
        if (ea != null) {
            for (int i = 0; i < ea.length; i++) {
                if (edef.isBaseDefFor(ea[i].getEntityDef()))
                    return ea[i];
            }
        }
        throw new PersistenceException("26038",
                                       new String[] { getName(),
                                                      edef.getName(),
                                                      vlEndName });
    }

    /**
     * Resolves each attribute name of an end to a view attribute. The lookup tries, in order: an
     * entity reference named by the container part of the name; the view object, when its
     * definition is viewDef; the personalization view object, when its static definition is
     * viewDef; the raw definition; and finally the personalization definition. A name found
     * nowhere raises PersistenceException "26008" with that name.
     */
    private ViewAttributeDefImpl[] getViewAttributeDefImpls(ViewDefImpl viewDef,
                                                           ArrayList attrs,
                                                           ViewObjectImpl vo,
                                                            PDefViewObject pDefVO) {
        ViewAttributeDefImpl[] attrArray = new ViewAttributeDefImpl[attrs.size()];
        for (int i = 0; i < attrs.size(); i++) {
            String attrName = attrs.get(i).toString();
            String aName = JboNameUtil.getLastPartOfName(attrName);
            String contName = JboNameUtil.getContainerPartOfName(attrName);
            // Starts as null because the array was just allocated.
            ViewAttributeDefImpl attrDef = attrArray[i];
            // With a container part, the last part of the container is treated as an entity
            // reference name in viewDef.
            if (contName != null) {
                String eRefName = JboNameUtil.getLastPartOfName(contName);
                EntityReference eRef =
                    viewDef.getEntityReference(eRefName);
                if (eRef != null)
                    attrDef =
                            eRef.findViewAttributeDefImpl(aName);
            }
            if (attrDef == null) {
                // if ViewObject has only create case then the AttributeDefImpl is not yet resolved
                // In that case call ViewObjectImpl method which checks the temporary attribute references
                if (vo != null && vo.getViewDef() == viewDef)
                    attrDef = (ViewAttributeDefImpl) vo.findAttributeDef(aName);
                else {
                    if (pDefVO != null && pDefVO.getStaticDef() == viewDef)
                        attrDef = (ViewAttributeDefImpl) pDefVO.lookupAttributeDef(aName);
                    if (attrDef == null) {
                        attrDef =
                                (ViewAttributeDefImpl)viewDef.lookupRawAttributeDef(aName, false);
                        if (attrDef == null) {
                          // Outside scope 0, a personalization definition is fetched when none was
                          // passed. Because the parameter itself is reassigned, later names in the
                          // loop also use it at the earlier lookup.
                          if (getDefScope() != 0 &&
                             pDefVO == null) {
                             pDefVO = (PDefViewObject)viewDef.getPersDefNoUpdateCheck();
                          }
                          if (pDefVO != null)
                            attrDef = (ViewAttributeDefImpl)pDefVO.lookupAttributeDef(aName);
                        }

                    }
                }
                if ( attrDef == null ) {
                throw new PersistenceException("26008",new String[] { attrs.get(i).toString() });
                }
            }
            attrArray[i] = attrDef;
        }
        return attrArray;
    }

    @Override
    public int getDefTypeId() {
        // Type id 12, the same value that findDefObject passes to MetaObjectManager.
        return 12;
    }

    /**
     * Binding a component resolves the definition if no lookup has done so yet; the component
     * itself is not stored.
     */
    @Override
    protected void setDefForComponent(ComponentObjectImpl comp) {
        if (!isObjectResolved()) {
            resolveReferences();
        }
    }

    /**
     * Releasing a component removes a dynamic definition from its package under "ViewLink"; other
     * definitions stay registered.
     */
    @Override
    protected void unsetDefForComponent(ComponentObjectImpl comp) {
        if (isDynamic()) {
            getPackageDef().removeChild(this, "ViewLink");
        }
    }

    /**
     * Value computed in buildLinkEnds from the forward clause only.
     */
    boolean isEquiJoin() {
        return mEquiJoin;
    }

    @Override
    public String getEndDefXMLElementTag() {
        return "ViewLinkDefEnd";
    }

    @Override
    public String getDefXMLElementTag() {
        return "ViewLink";
    }

    // default bind parameter names for the given attributes, or null if there are none
    private String[] getBindParamNamesForAttrs(AttributeDefImpl[] attrs) {
      // Example: attributes named "DeptId" and "Name" give two default binding names in the same
      // order; a null or empty input gives null.
      String[] bindParamNames = null;
      if (attrs != null && attrs.length > 0) {
        bindParamNames = new String[attrs.length];
        for (int i = 0; i < attrs.length; i++) {
          bindParamNames[i] = JboNameUtil.getDefaultBindingName(attrs[i].getName());
        }
      }
      return bindParamNames;
    }

    public boolean isSDOHidden() {
        return mSDOHidden;
    }

    /**
     * Marks the definition dirty.
     */
    public void setSDOHidden(boolean b) {
        mSDOHidden = b;
        setDirty(true);
    }
    /**
     * The position of each name is also its case number in applyDiffContents: strings index 0 is
     * the base association name; booleans index 0 is the reversal flag and index 1 is SDOHidden.
     * Reordering these arrays without changing the switches would apply values to the wrong
     * setters.
     */
    private static final String[] DIFF_STRING_ELEMS = new String[] {"EntityAssociation"};
    private static final String[] DIFF_BOOL_ELEMS = new String[] {
            "EntityAssociationReversed", "SDOHidden"};


    /** DiffMerge
     * differences this def against the original def by element tag name
     */
    @Override
    public DifferDetails diffContents(DiffMergeable docDef, DiffMergeable orgDef, DifferDetails difDetails) {
        // With a null orgDef the original arrays are null. The reversal value compared is the
        // runtime flag, not the one read from XML.
        difDetails = super.diffContents(docDef, orgDef, difDetails);
        ViewLinkDefImpl orgVL = (ViewLinkDefImpl)orgDef;
        String[] editStringValues = new String[] {this.getBaseAssociationName()};
        String[] orgStringValues = (orgDef == null) ? null : new String[] {orgVL.getBaseAssociationName()};
        boolean[] editBoolValues = new boolean[] {this.isEntityAssociationReversed(),this.isSDOHidden()};
        boolean[] orgBoolValues = (orgDef == null) ? null : new boolean [] {orgVL.isEntityAssociationReversed(),orgVL.isSDOHidden()};
        difDetails = DifferBase.diffStringArray(this, DIFF_STRING_ELEMS, editStringValues, orgStringValues, difDetails);
        difDetails = DifferBase.diffBoolArray(this, DIFF_BOOL_ELEMS, editBoolValues, orgBoolValues, difDetails);
        return difDetails;
    }

    /** DiffMerge
     * apply a set of DifferDetails to this def
     */
    @Override
    public void applyDiffContents(DifferDetails dif, DiffResolver resolver) {
        // Each changed element's first value is passed to the matching setter, found by array
        // index; elements without an entry are skipped. Every setter marks the definition dirty,
        // and a merged reversal flag does not change mBaseAssocReversed.
        super.applyDiffContents(dif, resolver);
        DifferChangeMap detailMap = dif.getDetailMap();
        Object[] updValues;
        for (int j = 0; j < DIFF_STRING_ELEMS.length; j++) {
            if ((updValues = (Object[])detailMap.getValue(DIFF_STRING_ELEMS[j])) != null) {
                switch (j) {case 0: this.setBaseAssociationName((String)updValues[0]);break;}
            }
        }
        for (int j = 0; j < DIFF_BOOL_ELEMS.length; j++) {
            if ((updValues = (Object[])detailMap.getValue(DIFF_BOOL_ELEMS[j])) != null) {
                switch (j) {
                    case 0: this.setEntityAssociationReversed(((Boolean)updValues[0]).booleanValue());break;
                    case 1: this.setSDOHidden(((Boolean)updValues[0]).booleanValue());break;}
            }
        }
    }
}
