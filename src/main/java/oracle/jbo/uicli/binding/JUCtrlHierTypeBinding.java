package oracle.jbo.uicli.binding;

/**
 * The rule of a tree binding for one kind of row: attributes shown and accessor followed.
 */
public class JUCtrlHierTypeBinding {
}
