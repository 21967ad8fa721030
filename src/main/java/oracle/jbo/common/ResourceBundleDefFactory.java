package oracle.jbo.common;

import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;

/**
 * Makes the resource bundle definition of a definition object from the
 * bundle element of its XML (the child of its ResourceBundle element). One
 * factory is registered per XML namespace in {@link ResourceFactoryManager}.
 */
public interface ResourceBundleDefFactory
{
  /**
   * Returns the bundle definition the element describes, or null when it
   * describes none.
   */
  ResourceBundleDef createResourceBundleDef(PersistableDefObject owner, DefElement bundleElement);
}
