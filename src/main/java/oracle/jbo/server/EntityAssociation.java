package oracle.jbo.server;

import java.util.ArrayList;
import java.util.List;

import oracle.jbo.mom.xml.DefElement;

/**
 * The definition of an association between two entities: its two ends (the
 * entity and attributes of each, cardinality, composition) and the accessors
 * that navigate it.  Read from the <code>Association</code> XML element.
 */
public class EntityAssociation extends AssociationDefBase {
  /**
   * Makes an association with two empty ends.
   */
  public EntityAssociation() {
    // Base scope and no name; the name is set later, for example when the XML is loaded.
    this(SCOPE_BASE, null);
  }

  /**
   * @param defScope the scope of the definition
   * @param name its name, or null
   */
  public EntityAssociation(int defScope, String name) {
    super(defScope);
    if (name != null) {
      setName(name);
    }
    // Both ends are made here, with this association as their parent, before any XML is read into
    // them.
    AssociationEnd src = new AssociationEnd();
    src.setParent(this);
    setSourceEnd(src);
    AssociationEnd dst = new AssociationEnd();
    dst.setParent(this);
    setDestinationEnd(dst);
  }

  /**
   * Finds the association by its full name, reading it if needed.
   * @throws oracle.jbo.NoDefException if there is none
   */
  public static EntityAssociation findDefObject(String name) {
    // 22 is the type id that getDefTypeId also returns. The ends are resolved on every lookup, not
    // only on the first read.
    return resolved((EntityAssociation) MetaObjectManager.findMetaObject(name, 22, EntityAssociation.class, true));
  }

  /**
   * Ties the ends of an association read from XML to their entities.
   */
  private static EntityAssociation resolved(EntityAssociation ea) {
    // A null association passes straight through, so findEntityAssociation can return null for an
    // unknown name.
    if (ea != null) {
      if (ea.getSourceEnd() != null) {
        ea.getSourceEnd().resolveEntityEnd();
      }
      if (ea.getDestinationEnd() != null) {
        ea.getDestinationEnd().resolveEntityEnd();
      }
    }
    return ea;
  }

  /**
   * Finds the association by its full name, or null if there is none.
   */
  public static EntityAssociation findEntityAssociation(String name) {
    // Unlike findDefObject, this returns null instead of throwing when the name is unknown.
    return resolved((EntityAssociation) MetaObjectManager.getSingleton().findDefinitionObject(name, 22,
                                                                                             EntityAssociation.class,
                                                                                             true, true, false));
  }

  public int getDefTypeId() {
    return 22;
  }

  public String getDefXMLElementTag() {
    return "Association";
  }

  /**
   * Returns the end of the name, or null.
   */
  public AssociationEnd findEndByName(String name) {
    if (name == null) {
      return null;
    }
    // The source end is checked first, so if both ends share a name, the source end is returned.
    if (getSourceEnd() != null && name.equals(getSourceEnd().getName())) {
      return getSourceEnd();
    }
    if (getDestinationEnd() != null && name.equals(getDestinationEnd().getName())) {
      return getDestinationEnd();
    }
    return null;
  }

  /**
   * Returns the accessors of the two ends (those that have one).
   */
  public AssociationDefImpl[] getAccessors() {
    List<AssociationDefImpl> res = new ArrayList<AssociationDefImpl>();
    // Ends that are null or have no accessor are skipped. The result may be empty; a source
    // accessor always comes before a destination accessor.
    for (AssociationEnd e : new AssociationEnd[] { getSourceEnd(), getDestinationEnd() }) {
      if (e != null && e.getAccessor() != null) {
        res.add(e.getAccessor());
      }
    }
    return res.toArray(new AssociationDefImpl[res.size()]);
  }

  /**
   * Reads the association from its XML element: name, clauses and the two ends.
   */
  public void loadXMLContentsNoResolve(DefElement xmlElement, String fullName) {
    super.loadXMLContentsNoResolve(xmlElement, fullName);
    setAssociationClause(xmlElement.readString("Where"));
    setReverseAssociationClause(xmlElement.readString("WhereReverse"));
    loadEnds(xmlElement);
    // The freshly read definition matches its XML, so it is marked neither changed nor new.
    setDirty(false);
    setNew(false);
  }
}
