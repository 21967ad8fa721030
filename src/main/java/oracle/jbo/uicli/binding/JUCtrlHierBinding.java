package oracle.jbo.uicli.binding;

/**
 * A binding of a tree: nodes over rows and their accessors.
 */
public class JUCtrlHierBinding extends JUCtrlRangeBinding {
}
