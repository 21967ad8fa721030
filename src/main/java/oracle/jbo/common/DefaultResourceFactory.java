package oracle.jbo.common;

import oracle.jbo.mom.PersistableDefObject;
import oracle.jbo.mom.xml.DefElement;

/**
 * The factory of the framework's own bundle elements: the bundle is named by
 * the element's PropertiesFile attribute (the base name of a properties file
 * or the name of a bundle class), else by its id attribute. The bundle is
 * found through the class loader of the owner.
 */
public class DefaultResourceFactory implements ResourceBundleDefFactory
{
  static final String ATTR_PROPERTIES_FILE = "PropertiesFile";
  static final String ATTR_ID = "id";

  public ResourceBundleDef createResourceBundleDef(PersistableDefObject owner, DefElement bundleElement)
  {
    String bundleId = bundleElement.getAttribute(ATTR_PROPERTIES_FILE);
    // An empty PropertiesFile attribute counts as missing, so the id attribute names the bundle.
    if (bundleId == null || bundleId.length() == 0)
    {
      bundleId = bundleElement.getAttribute(ATTR_ID);
    }
    // With no owner, or an owner class from the bootstrap loader, the current class loader is
    // used.
    ClassLoader loader = JBOClass.getClassLoader((owner == null) ? null : owner.getClass());
    return ResourceBundleDef.getResourceBundleDef(bundleId, loader);
  }
}
