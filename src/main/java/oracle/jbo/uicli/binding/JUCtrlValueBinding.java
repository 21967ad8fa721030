package oracle.jbo.uicli.binding;

/**
 * A control binding over attributes of the current row.
 */
public class JUCtrlValueBinding extends oracle.adf.model.binding.DCControlBinding {
}
