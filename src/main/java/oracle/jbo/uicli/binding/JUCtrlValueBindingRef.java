package oracle.jbo.uicli.binding;

/**
 * A value binding over one row of a range binding.
 */
public class JUCtrlValueBindingRef extends JUCtrlValueBinding {
}
