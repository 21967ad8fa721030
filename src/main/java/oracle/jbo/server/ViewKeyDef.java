package oracle.jbo.server;

/**
 * An alternate key of a view definition.
 */
public class ViewKeyDef extends KeyDef {
  /**
   * Creates a key of the view definition over the named attributes.
   * @param owner the view definition
   * @param name the key's name
   * @param attrNames the names of its attributes
   */
  public ViewKeyDef(ViewDefImpl owner, String name, String[] attrNames) {
    super(owner, name, attrNames);
    // Every key made here is flagged alternate, whatever attributes it is given.
    setAltKey(true);
  }
}
