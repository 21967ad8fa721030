package oracle.adfinternal.model.adapter.webservice.provider;

import java.util.Map;

import oracle.adfinternal.model.adapter.webservice.security.SecurityModel;

/**
 * Calls the operations of a web-service data control definition.
 */
public interface WSProvider {
  /**
   * Prepares the provider: the environment holds the definition under "dcDefinition".
   */
  void init(Map environment);

  /**
   * Sets the security settings calls are made with.
   */
  void setSecurityModel(SecurityModel securityModel);

  /**
   * Calls an operation with its parameters by name and returns what it answered.
   */
  Object execute(String operationName, Map params);
}
