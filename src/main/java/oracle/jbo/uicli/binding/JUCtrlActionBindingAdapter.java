package oracle.jbo.uicli.binding;

/**
 * An action binding listener that does nothing.
 */
public class JUCtrlActionBindingAdapter implements JUCtrlActionBindingListener {
}
