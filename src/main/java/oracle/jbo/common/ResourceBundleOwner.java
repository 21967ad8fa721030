package oracle.jbo.common;

/**
 * An object that takes its texts from a resource bundle definition.
 */
public interface ResourceBundleOwner
{
  /**
   * Returns the bundle definition of this object, or null when it has none.
   */
  ResourceBundleDef getResourceBundleDef();
}
