package oracle.jbo.uicli.binding;

/**
 * A control binding over one or more attributes.
 */
public class JUCtrlAttrsBinding extends JUCtrlValueBinding {
}
