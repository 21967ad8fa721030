package oracle.jbo.server;

/**
 * Row reference to an entity.
 *
 */
public class EntityReference extends RowReference {
    // Flags the value as overridden by an expression value.
    private boolean mExprValueOverride;
    
    /**
     * Starts true, unlike the other flags, which default to false.
     */
    private boolean mOwnerLookup = true;
    
    /**
     * Name of the associated primary view definition.
     */
    private String mPrimaryViewDefName = null;

    /**
     * package access constructor
     */
    EntityReference() {
    }
    
    boolean isExprValueOverride() {
        return mExprValueOverride;
    }
    
    void setExprValueOverride(boolean fl) {
        mExprValueOverride = fl;
    }
    
    String getPrimaryViewDefName() {
        return mPrimaryViewDefName;
    }
    
    void setPrimaryViewDefName(String viewDefFullName) {
        mPrimaryViewDefName = viewDefFullName;
    }

    /**
     * Reads the usage and the full name of the primary view definition whose customizations a
     * secondary view pulls (the <code>PrimaryViewObject</code> attribute).
     */
    @Override
    void loadFromXML(oracle.jbo.mom.xml.DefElement elem) {
        super.loadFromXML(elem);
        mPrimaryViewDefName = elem.readString("PrimaryViewObject");
    }

    /**
     * Writes the usage and, when there is one, its primary view definition, as
     * {@link #loadFromXML} reads them.
     */
    @Override
    public void writeContents(oracle.jbo.mom.xml.DefWriter jos) {
        super.writeContents(jos);
        jos.writeString("PrimaryViewObject", mPrimaryViewDefName);
    }
    
    /**
     * Returns the uses of entity associations that join this entity usage to another usage of
     * its view definition: the one it joins through its source usage, and those of the usages
     * joined to it. In each, this usage is at the reference's own end.
     */
    public AssociationReference[] getAssociationReferences() {
        ViewDefImpl owner = getOwnerViewDef();
        java.util.ArrayList<AssociationReference> res = new java.util.ArrayList<AssociationReference>();
        if (owner == null) {
            return new AssociationReference[0];
        }
        for (EntityReference r : owner.getEntityReferences()) {
            if (r.getAssociationName() == null || r.getSourceUsageName() == null) {
                continue;
            }
            EntityReference src = owner.getEntityReference(r.getSourceUsageName());
            if (src == null || (r != this && src != this)) {
                continue;
            }
            EntityAssociation assoc = EntityAssociation.findEntityAssociation(r.getAssociationName());
            if (assoc == null) {
                continue;
            }
            AssociationEnd rEnd = endOf(assoc, r);
            if (rEnd == null) {
                continue;
            }
            AssociationEnd otherEnd = rEnd == assoc.getSourceEnd() ? assoc.getDestinationEnd() : assoc.getSourceEnd();
            String endName = r == this ? rEnd.getName() : otherEnd.getName();
            res.add(new EntityAssociationReference(assoc, this, r == this ? src : r, r.getSourceUsageName(), endName,
                                                   null, null));
        }
        return res.toArray(new AssociationReference[res.size()]);
    }

    /**
     * Returns the end of the association at the usage: the end its association end name
     * names, else the end owned by its entity.
     */
    private static AssociationEnd endOf(EntityAssociation assoc, EntityReference r) {
        String name = r.getAssociationEndName();
        if (name != null) {
            AssociationEnd end = assoc.findEndByName(name.substring(name.lastIndexOf('.') + 1));
            if (end != null) {
                return end;
            }
        }
        AssociationEnd src = assoc.getSourceEnd();
        AssociationEnd dst = assoc.getDestinationEnd();
        if (dst != null && dst.getOwner() == r.getEntityDef()) {
            return dst;
        }
        return src != null && src.getOwner() == r.getEntityDef() ? src : dst;
    }

    public EntityDefImpl getEntityDef() {
        // Cast assumes the row definition is an EntityDefImpl; any other definition throws
        // ClassCastException.
        return (EntityDefImpl)getRowDef();
    } 
}
