package oracle.adf.model.binding;

/**
 * Keeps a user's personalizations of a binding container.
 */
public interface Personalizer {
  /**
   * Sets the customizer whose definitions the personalizations apply to.
   */
  public void setCustomizer(DCBindingContainer bc, String customizerName);
}
