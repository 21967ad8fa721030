package oracle.jbo.common;

import oracle.jbo.AttributeDef;

/**
 * A structure definition whose view link accessors can be removed, as a
 * client does when it drops a view link.
 */
public interface StructureDefHelper
{
  /**
   * Removes the accessor attribute from the structure.
   */
  void removeViewLinkAccessor(AttributeDef accessor);
}
