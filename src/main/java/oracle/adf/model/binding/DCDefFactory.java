package oracle.adf.model.binding;

/**
 * Creates binding definitions by element name or control type.
 */
public interface DCDefFactory {
  /**
   * Creates an empty definition for an element name or control type, or returns null when
   * the type is unknown to this factory.
   */
  public DCDefBase createControlDef(String subType);
}
