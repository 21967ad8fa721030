package oracle.jbo.mom;

import oracle.jbo.mom.xml.DefElement;

/**
 * Gives the {@link PropertyDef} that reads a schema based property element of its namespace.
 */
public interface PropertyDefFactory
{
  /**
   * @return the property definition for the element, or null if the element is not a property
   * of this namespace.
   */
  public PropertyDef createPropertyDef(DefElement xmlElement);
}
