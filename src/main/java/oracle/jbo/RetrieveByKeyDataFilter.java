/*
 * Adds a Key and a fetch size to BaseFilter; both getters are opened to untrusted scripts.
 */
package oracle.jbo;

import oracle.adf.share.security.AllowUntrustedScriptAccess;

@AllowUntrustedScriptAccess(methodNames = { "getKey",
                                            "getFetchSize"})
public interface RetrieveByKeyDataFilter extends BaseFilter {
    public Key getKey();
    public int getFetchSize();
}
