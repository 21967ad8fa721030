package oracle.jbo.uicli.binding;

/**
 * A node of a tree binding over one row.
 */
public class JUCtrlHierNodeBinding extends JUCtrlValueBinding {
}
