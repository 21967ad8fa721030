package oracle.adf.model.adapter;

import java.util.Map;

import oracle.binding.DataControl;
import oracle.binding.meta.StructureDefinition;

import org.w3c.dom.Node;

/**
 * The definition of an adapter data control: its metadata (written by the designer into the
 * data control's source element), the structure it serves, and the data control it makes.
 */
public interface AdapterDefinition {
  /**
   * Returns the data control's name.
   */
  public String getName();

  /**
   * Returns the adapter type (for example "oracle.adfm.adapter.URLDataControl").
   */
  public String getAdapterType();

  /**
   * Returns the metadata of the definition, as written into the data control's source element.
   */
  public Node getMetadata();

  /**
   * Loads the definition from its metadata.
   * @param params the configuration of the data control ("Definition": the root structure name).
   */
  public void loadFromMetadata(Node node, Map params);

  /**
   * Returns the structure of the data control.
   */
  public StructureDefinition getStructure();

  /**
   * Creates the data control of this definition.
   */
  public DataControl createDataControl();
}
