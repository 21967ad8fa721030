package oracle.jbo.uicli.binding;

/**
 * A binding that invokes a built-in action or a method.
 */
public class JUCtrlActionBinding extends oracle.adf.model.binding.DCControlBinding implements oracle.binding.OperationBinding {
}
