package oracle.jbo.script;

/**
 * Marker interface identifying expression instances that can be wrapped by
 * expression languages.
 */
public interface ExprWrappable {
}
