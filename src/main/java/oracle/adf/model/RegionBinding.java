package oracle.adf.model;

import oracle.binding.ControlBinding;

/**
 * A binding container nested in another one (a region).
 */
public interface RegionBinding {
  /**
   * Returns the region's name in the containing binding container.
   */
  public String getName();

  /**
   * Returns a control binding of the region by name, or null.
   */
  public ControlBinding getControlBinding(String name);
}
