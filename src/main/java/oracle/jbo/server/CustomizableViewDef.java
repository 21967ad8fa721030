/*
 * Declares how a view definition is customized: its sort criteria, attributes, row operations,
 * view accessors, view link accessors, list bindings and view criteria can be read, added or
 * removed. It extends the shared meta-object editing contract, so the same dirty and save steps
 * apply.
 */
package oracle.jbo.server;

import oracle.jbo.AttributeDef;
import oracle.jbo.SortCriteria;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaManager;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.mom.DefinitionManager;

public interface CustomizableViewDef extends CustomizableMetaObject
{
  public SortCriteria[] getDBSortCriteria();
  public void setDBSortCriteria(oracle.jbo.SortCriteria[] scarr);
  public AttributeDef lookupAttributeDef(String id);
  public AttributeDef findAttributeDef(String name);
  public void removeAttribute(String name);
  /**
   * The field type comes before the name here, the reverse of the order in addCustomAttribute of
   * CustomizableEntityDef.
   */
  public AttributeDefImpl addCustomEntityAttribute(String fieldType,
                                                   String name, 
                                                   String entityName,
                                                   boolean isKey);
  public OperationDefinitionsImpl getScriptRowOperationDefinitions();
  public OperationDefinitionImpl findRowOperationDefinition(String name);
  public OperationDefinitionsImpl getRowOperationDefinitions();
  
  public String getDefFullName();
  public void addRowOperation(OperationDefinitionImpl operationDefinition);
  public void removeRowOperation(String key);
  public DefinitionManager getDefManager();
  public int getDefScope();
  public void addViewAccessorDef(ViewAccessorDef vad);
  public ViewAttributeDefImpl addViewLinkAccessor(String accessorName,
                                                  String viewLinkDefName,
                                                  Class accessorType);
  public void addListBindingDef(ListBindingDef lbd);
  /**
   * This looks up a view accessor by name, the counterpart of addViewAccessorDef.
   */
  public ViewAccessorDef findViewAccessorDef(String name);
  // If you create a ViewCriteria, make sure to set the master ViewDef using ViewCriteria.setViewDef(this)
  // Alternative, add to a ViewCriteriaManager instead
  public ViewCriteria createViewCriteria();
  public ViewCriteriaManager getViewCriteriaManager();
}
