/*
 * Declares how an entity definition is customized: its triggers and validators can be looked up or
 * removed, attributes found, added or removed, and association accessors added. It joins the
 * shared meta-object editing contract with validation management and trigger containment.
 */
package oracle.jbo.server;

import java.util.ArrayList;

import oracle.jbo.AttributeDef;
import oracle.jbo.rules.JboValidatorInterface;

public interface CustomizableEntityDef extends CustomizableMetaObject,oracle.jbo.rules.ValidationManager,TriggerContainer
{
  public ArrayList getTriggers(TriggerType triggerType);
  public JboValidatorInterface lookupValidatorByName(String id);
  public AttributeDef findAttributeDef(String name);
  public AttributeDef lookupAttributeDef(String name);
  /**
   * This is the counterpart of addCustomEntityAttribute in CustomizableViewDef, but it takes the
   * name before the field type.
   */
  public AttributeDefImpl addCustomAttribute(String name,String fieldType,Class javaType,boolean isKey);
  public void removeAttribute(String name);
  public JboValidatorInterface lookupValidator(String name);
  public void removeValidator(String name);
  public AssociationDefImpl addAssocAccessor(String accessorName,
                                             String assocDefName,
                                             Class accessorType);
}
