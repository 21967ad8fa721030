package oracle.jbo.server;

/**
 * An enumeration that describes whether or not a user is authorized
 * to execute an operation.
 */
public enum OperationPrivilege
{
  /**
   * Operation may be executed by the current user.
   */
  AUTHORIZED,
  /**
   * Operation may not be executed by the current user.
   */
  NOT_AUTHORIZED;
}
