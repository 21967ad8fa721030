package oracle.jbo.server;

/**
 * Base of the server components made from a definition (application modules,
 * view objects).  This part holds only the link to the definition; the
 * component behaviour belongs to the runtime.
 */
public abstract class ComponentObjectImpl {
  private DefObject mDefinitionObject;

  /**
   * Returns the definition this component was made from.
   */
  public DefObject getDef() {
    return mDefinitionObject;
  }

  /**
   * Sets the definition this component is made from.
   * @param def the definition
   */
  protected void setDef(DefObject def) {
    if (mDefinitionObject != null) {
      mDefinitionObject.unsetDefForComponent(this);
    }
    mDefinitionObject = def;
    if (def != null) {
      def.setDefForComponent(this);
    }
  }
}
