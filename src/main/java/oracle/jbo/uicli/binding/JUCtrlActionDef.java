package oracle.jbo.uicli.binding;

/**
 * The definition of an action or method binding.
 */
public class JUCtrlActionDef extends oracle.adf.model.binding.DCControlBindingDef {
}
