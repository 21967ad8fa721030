package oracle.jbo.uicli.binding;

/**
 * A control binding over a range of rows.
 */
public class JUCtrlRangeBinding extends JUCtrlValueBinding {
}
