package oracle.adf.model.adapter;

import oracle.adf.model.bean.DCBeanDataControl;

/**
 * The binding-layer data control of an adapter data control: the bean data control over the
 * data control an adapter definition created, with the definition it came from.
 */
public class AdapterDCService extends DCBeanDataControl {
  /**
   * Kept so code holding the binding-layer data control can reach the adapter definition and the
   * root structure name.
   */
  private final String mDefinitionName;
  private final AbstractDefinition mDefinition;

  /**
   * Creates the data control.
   * @param name the data control's name.
   * @param defName the name of its root structure definition.
   * @param dcInstance the data control the adapter definition created.
   * @param dcDef the adapter definition.
   */
  public AdapterDCService(String name, String defName, Object dcInstance, AbstractDefinition dcDef) {
    super(name, defName, dcInstance, false);
    mDefinitionName = defName;
    mDefinition = dcDef;
  }

  /**
   * Returns the adapter definition the data control came from.
   */
  public AbstractDefinition getAdapterDefinition() {
    return mDefinition;
  }

  /**
   * Returns the name of the root structure definition.
   */
  public String getDefinitionName() {
    return mDefinitionName;
  }
}
