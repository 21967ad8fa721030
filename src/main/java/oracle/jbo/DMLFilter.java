/*
 * Adds a row Key and a change map to BaseFilter; both getters are opened to untrusted scripts.
 */
package oracle.jbo;

import java.util.Map;

import oracle.adf.share.security.AllowUntrustedScriptAccess;

@AllowUntrustedScriptAccess(methodNames = {
  "getKey",
  "getChangeMap"
})
public interface DMLFilter extends BaseFilter {
  public Key getKey();
  public Map<String, Object> getChangeMap();
}
