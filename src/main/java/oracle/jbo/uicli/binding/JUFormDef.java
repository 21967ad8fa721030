package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCBindingContainerDef;

/**
 * The definition of a form, panel or page binding container (also of search and shuttle
 * regions); its containers are {@link JUFormBinding}s.
 */
public class JUFormDef extends DCBindingContainerDef {
  public JUFormDef() {
  }

  protected DCBindingContainer createBindingContainerInstance() {
    // Every container this definition makes is a JUFormBinding, so getFormBinding finds it.
    return new JUFormBinding();
  }
}
