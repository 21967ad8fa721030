package oracle.jbo.uicli.binding;

/**
 * The definition of a list binding.
 */
public class JUCtrlListDef extends oracle.adf.model.binding.DCControlBindingDef {
}
