package oracle.jbo.uicli.binding;

/**
 * Listens to an action binding being performed.
 */
public interface JUCtrlActionBindingListener extends java.util.EventListener {
}
