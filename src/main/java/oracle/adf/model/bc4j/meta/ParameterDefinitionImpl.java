package oracle.adf.model.bc4j.meta;

import oracle.binding.meta.NamedDefinition;
import oracle.binding.meta.ParameterDefinition;

/**
 * A parameter of a business-component operation.
 */
public class ParameterDefinitionImpl extends AbstractNamedDefinition implements ParameterDefinition {
  /** The Java type name of the parameter. */
  String mJavaTypeString;

  ParameterDefinitionImpl(DataControlDefinitionImpl dataControlDef, NamedDefinition parent, String name) {
    // The Java type name is not set here and stays null until mJavaTypeString is assigned.
    mDataControlDef = dataControlDef;
    mName = name;
    setDefinitionParent(parent);
  }

  public int getDefinitionType() {
    return TYPE_PARAMETER;
  }

  public String getJavaTypeString() {
    return mJavaTypeString;
  }
}
