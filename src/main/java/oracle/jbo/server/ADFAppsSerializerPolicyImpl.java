package oracle.jbo.server;

import java.io.Serializable;

/**
 * The policy under which the framework's persistent collections keep their
 * state in the session-scoped state manager (passed to it under
 * <code>adf.statemanager.policy_key</code>): the state is kept as the
 * serializable objects the collections give.
 */
public class ADFAppsSerializerPolicyImpl implements Serializable {
  /**
   * Kept fixed so a policy serialized into session state still reads back after this class
   * changes.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Makes the policy.
   */
  public ADFAppsSerializerPolicyImpl() {
  }
}
