package oracle.adf.model.adapter;

/**
 * Listener to changes to adapter definitions.
 */
public interface AdapterDefinitionListener {
  /**
   * Provides an AdapterDefinitionEvent object that provides information about the 
   * AdapterDefinition that was changed.
   * @param rEvent event object
   */
  public void adapterDefinitionChanged(AdapterDefinitionEvent rEvent);
}
