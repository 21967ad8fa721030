/*
 * Filter that exposes its StructureDef; only getStructure is opened to untrusted scripts.
 */
package oracle.jbo;

import oracle.adf.share.security.AllowUntrustedScriptAccess;

@AllowUntrustedScriptAccess(methodNames = { "getStructure"})
public interface BaseFilter {
    public  StructureDef getStructure();
}
