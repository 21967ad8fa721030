package oracle.adf.model.adapter.rest;

import oracle.adfinternal.model.adapter.ChildOperation;
import oracle.adfinternal.model.adapter.url.AbstractURLChildDefinition;
import oracle.adfinternal.model.adapter.url.URLDCDefinition;
import oracle.binding.DataControl;

/**
 * Definition of a REST URL data control: the URL data control's definitions (one child
 * definition, with its operation, per method), run by a {@link RestURLDataControl}, which keeps
 * the HTTP status, headers and error body of the last call for scripts.
 */
public class RestURLDCDefinition extends URLDCDefinition {

  public RestURLDCDefinition() {
    super();
  }

  public RestURLDCDefinition(String name) {
    super(name);
  }

  @Override
  public DataControl createDataControl() {
    // The new data control is initialized from this definition before it is returned, so every
    // call yields a new, ready instance.
    RestURLDataControl dc = new RestURLDataControl();
    dc.initialize(this);
    return dc;
  }

  /**
   * Returns the operation of the child definition of the method, or null when the data control
   * has no such method.
   * @param methodName the method (child definition) name.
   */
  public ChildOperation getChildOperation(String methodName) {
    // A method name without a child definition yields null instead of a NullPointerException.
    AbstractURLChildDefinition def = getDefinition(methodName);
    return def == null ? null : def.getChildOperation();
  }
}
