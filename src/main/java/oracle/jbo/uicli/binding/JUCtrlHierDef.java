package oracle.jbo.uicli.binding;

/**
 * The definition of a tree (hierarchy) binding.
 */
public class JUCtrlHierDef extends oracle.adf.model.binding.DCControlBindingDef {
}
