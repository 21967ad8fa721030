package oracle.jbo.server;

/**
 * A view object: the component made from a view definition.  Only the link to
 * its definition is here; querying, rows and row sets belong to the runtime.
 */
public class ViewObjectImpl extends ComponentObjectImpl {
  /**
   * Returns the view definition of this view object.
   */
  public ViewDefImpl getViewDef() {
    return (ViewDefImpl) getDef();
  }
}
