package oracle.jbo.uicli.binding;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCControlBindingDef;

/**
 * The definition of an attribute value binding (attributeValues, text field, label).
 */
public class JUCtrlValueDef extends DCControlBindingDef {
  public JUCtrlValueDef() {
  }

  protected DCControlBinding createControlBindingInstance(Object control, DCBindingContainer formBnd) {
    // Iterator and attribute names are left null at creation.
    return new JUCtrlAttrsBinding(control, null, null);
  }
}
