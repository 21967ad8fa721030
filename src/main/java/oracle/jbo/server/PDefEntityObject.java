package oracle.jbo.server;

import java.util.ArrayList;

import oracle.jbo.mom.DefinitionObject;
import oracle.jbo.mom.xml.DefElement;

/**
 * The personalization of an entity definition: personalized and added
 * attributes and association accessors, and added validators and triggers.
 */
public class PDefEntityObject extends PDefRow {
  private final ArrayList mValidators = new ArrayList();

  /**
   * Creates an empty personalization.
   */
  public PDefEntityObject() {
    super();
  }

  /**
   * Creates the personalization of the given entity definition.
   */
  public PDefEntityObject(EntityDefImpl entityDef) {
    super(entityDef);
  }

  /**
   * Finds the personalization of the named entity definition, or null.
   */
  public static PDefEntityObject findDefObject(String name) {
    return (PDefEntityObject) MetaObjectManager.findPersMetaObject(name, 221, PDefEntityObject.class, true);
  }

  public String getDefXMLElementTag() {
    return "PDefEntityObject";
  }

  @Override
  public DefinitionObject findStaticDefinitionObject(String fullName) {
    return EntityDefImpl.findDefObject(fullName);
  }

  /**
   * Adds an association accessor to the personalized entity.
   * @param accessorName the accessor's name
   * @param assocDefName the association's full name
   * @param accessorType the accessor's type
   * @return the accessor
   */
  public AssociationDefImpl addAssocAccessor(String accessorName, String assocDefName, Class accessorType) {
    AssociationDefImpl acc = new AssociationDefImpl(accessorName, assocDefName, accessorType);
    // Goes through addAttribute, so its index follows the static attributes and the earlier added
    // ones, and the personalization becomes dirty.
    addAttribute(acc);
    return acc;
  }

  /**
   * Returns the validators the personalization adds to the entity.
   */
  public ArrayList getValidators() {
    // Returns the live list, which callers change in place.
    return mValidators;
  }

  /**
   * Returns the triggers of the given type the personalization adds.
   */
  public ArrayList getTriggers(TriggerType type) {
    // Returns a new empty list for every type on each call.
    return new ArrayList();
  }

  @Override
  public void loadXMLContents(DefElement xmlElement, String fullName) {
    super.loadXMLContents(xmlElement, fullName);
    // Entity attributes are read from "Attribute" and "AccessorAttribute" elements.
    loadAttributes(xmlElement, false);
  }
}
