package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.binding.DCIteratorBindingDef;

/**
 * The definition of an iterator binding over a view object instance of a data control
 * ("Binds" names the instance).
 */
public class JUIteratorDef extends DCIteratorBindingDef {
  public JUIteratorDef() {
  }

  public DCIteratorBinding createIterBinding(DCBindingContainer container) {
    // Iterators of this definition are JUIteratorBindings, so token validation can be turned off
    // for each one.
    return new JUIteratorBinding(this, container);
  }
}
