package oracle.jbo.server;

/**
 * A row of a view object.  Only named here as the default row class of view
 * definitions; the row behaviour belongs to the runtime.
 */
public class ViewRowImpl {
}
