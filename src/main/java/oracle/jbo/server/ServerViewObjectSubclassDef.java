package oracle.jbo.server;

import oracle.jbo.common.ListBindingDef;

/**
 * A structure definition of a view object made on the server that answers
 * view accessor and list of values lookups like a view definition.
 */
public interface ServerViewObjectSubclassDef {
  /**
   * Returns the named view accessor.
   * @throws oracle.jbo.NoDefException if there is none
   */
  ViewAccessorDef findViewAccessorDef(String name);

  /**
   * Returns the named list of values, or null.
   */
  ListBindingDef lookupListBindingDef(String name);
}
