package oracle.jbo.uicli.binding;

/**
 * A binding of a list control: the list rows and the selected value.
 */
public class JUCtrlListBinding extends JUCtrlValueBinding {
}
