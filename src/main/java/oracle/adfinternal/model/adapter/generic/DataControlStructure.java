package oracle.adfinternal.model.adapter.generic;

import oracle.binding.meta.StructureDefinition;

/**
 * The structure a generic data control is made from: its name, the class of its data provider
 * and the definition of the provider's structure (null until it is built from the class).
 */
public class DataControlStructure {
  private final String mName;
  private final String mBeanClass;
  /**
   * Not final: null until the structure is built from the bean class and then set through
   * setStructure.
   */
  private StructureDefinition mStructure;

  /**
   * Creates the structure of a data control.
   * @param name the data control's name.
   * @param beanClass the class of its data provider.
   * @param structure the provider's structure, or null to build it from the class.
   */
  public DataControlStructure(String name, String beanClass, StructureDefinition structure) {
    mName = name;
    mBeanClass = beanClass;
    mStructure = structure;
  }

  public String getName() {
    return mName;
  }

  public String getBeanClass() {
    return mBeanClass;
  }

  public StructureDefinition getStructure() {
    return mStructure;
  }

  /**
   * Only the structure can change; the name and bean class are fixed at construction.
   */
  public void setStructure(StructureDefinition structure) {
    mStructure = structure;
  }
}
