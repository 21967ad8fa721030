package oracle.binding;

import oracle.binding.meta.Definition;

/**
 * A data control that describes its own structures.
 */
public interface DefinitionProviderDataControl {
  /**
   * Returns the definition of the given full name and kind
   * (one of the {@link Definition} type constants).
   */
  public Definition getDefinition(String name, int type);
}
