package oracle.jbo.uicli.binding;

/**
 * The definition of an iterator binding over a view object instance.
 */
public class JUIteratorDef extends oracle.adf.model.binding.DCIteratorBindingDef {
}
