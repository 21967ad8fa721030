package oracle.jbo.common.ampool;

import oracle.jbo.ApplicationModuleHandle;

/**
 * A handle on a pooled application module that knows whether a session holds the module
 * reserved (checked out for its exclusive use).
 */
public interface ApplicationModuleRef extends ApplicationModuleHandle
{
  /**
   * Returns whether the module is reserved by the session that holds this handle.
   */
  boolean isApplicationModuleReserved();
}
