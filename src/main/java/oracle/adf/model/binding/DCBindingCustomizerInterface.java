package oracle.adf.model.binding;

import oracle.jbo.mom.xml.DefElement;

/**
 * A customizer of a binding container: it adds definitions when the container's definition
 * is read, and hooks into each container created from it.
 */
public interface DCBindingCustomizerInterface {
  /**
   * Adds the definitions of the customized part to a binding container definition.
   *
   * @param defObjectToCustomize the binding container definition
   * @param defElem the element the definition is read from
   */
  public void loadOrCreateCustomDefinition(DCDefBase defObjectToCustomize, DefElement defElem);

  /**
   * Hooks into a binding container just created.
   */
  public void customizeBinding(Object binding);
}
