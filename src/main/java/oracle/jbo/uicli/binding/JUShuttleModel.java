package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;

/**
 * The model of a shuttle: the region binding container that holds its two lists.
 */
public interface JUShuttleModel {
  /**
   * Returns the name of the shuttle region.
   */
  public String getName();

  /**
   * Returns the binding container that holds the shuttle region.
   */
  public DCBindingContainer getRegionContainer();
}
