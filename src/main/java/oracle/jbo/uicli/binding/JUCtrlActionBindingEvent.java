package oracle.jbo.uicli.binding;

/**
 * The event of an action binding being performed.
 */
public class JUCtrlActionBindingEvent extends java.util.EventObject {
}
