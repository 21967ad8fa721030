package oracle.jbo.uicli.binding;

/**
 * An iterator binding over a view object's row set.
 */
public class JUIteratorBinding extends oracle.adf.model.binding.DCIteratorBinding {
}
