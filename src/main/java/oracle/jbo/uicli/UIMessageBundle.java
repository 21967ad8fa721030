package oracle.jbo.uicli;

/**
 * Messages of the client bindings.
 */
public class UIMessageBundle extends oracle.jbo.common.ResourceBundleDef {
}
