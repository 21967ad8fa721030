/*
 * Holds one policy element per feature name, in a map owned by each instance.
 */
package oracle.adf.model.connection.webservice.impl;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.connection.webservice.api.WebServicePolicies;

import org.w3c.dom.Element;

/**
 * The policies of a port or operation by feature, each the element that configures it.
 */
@Deprecated
public abstract class WebServicePoliciesBase implements WebServicePolicies {
  private final Map<String, Element> mPolicies = new HashMap<String, Element>();

  protected WebServicePoliciesBase() {
  }

  /**
   * Null when the feature has no policy.
   */
  public Element getPolicy(String feature) {
    return mPolicies.get(feature);
  }

  /**
   * A null policy removes the entry, so hasPolicy never reports a feature whose policy is null.
   */
  public void setPolicy(String feature, Element policy) {
    if (policy == null) {
      mPolicies.remove(feature);
    } else {
      mPolicies.put(feature, policy);
    }
  }

  public boolean hasPolicy(String feature) {
    return mPolicies.containsKey(feature);
  }
}
