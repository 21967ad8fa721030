package oracle.jbo.server;

/**
 * A use of an entity association between two entity usages of a view
 * definition (the join the view's query makes along the association).
 */
public class EntityAssociationReference extends AssociationReference {
  /**
   * The alias arrays are stored as passed, and either may be null.
   */
  private final String[] mSrcAttrAliases;
  private final String[] mDstAttrAliases;

  /**
   * @param assoc the entity association
   * @param srcRef the entity usage at this end
   * @param dstRef the entity usage at the other end
   * @param sourceUsageName the name of the usage this one joins, or null
   * @param endName the name of this end of the association
   * @param srcAttrAliases the query aliases of the attributes at this end, or null
   * @param dstAttrAliases the query aliases of the attributes at the other end, or null
   */
  public EntityAssociationReference(EntityAssociation assoc, EntityReference srcRef, EntityReference dstRef,
                                    String sourceUsageName, String endName, String[] srcAttrAliases,
                                    String[] dstAttrAliases) {
    super(assoc, srcRef, dstRef, endName);
    mSrcAttrAliases = srcAttrAliases;
    mDstAttrAliases = dstAttrAliases;
  }

  /**
   * Makes a reference to the association with no entity usages yet.
   */
  public EntityAssociationReference(EntityAssociation assoc) {
    // The usages, the end name and the aliases are all null.
    this(assoc, null, null, null, null, null, null);
  }

  /**
   * Returns the query aliases of the attributes at this end, or null.
   */
  public String[] getSourceAttrAliases() {
    return mSrcAttrAliases;
  }

  /**
   * Returns the query aliases of the attributes at the other end, or null.
   */
  public String[] getDestinationAttrAliases() {
    return mDstAttrAliases;
  }

  public String getDefXMLElementTag() {
    return "EntityAssociationUsage";
  }
}
