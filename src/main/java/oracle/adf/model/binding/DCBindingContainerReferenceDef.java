package oracle.adf.model.binding;

import java.util.HashMap;

/**
 * The definition of a nested page of a page definition (a {@code <page id=".." path=".."/>}
 * executable): a binding container it creates a {@link DCBindingContainerReference} to. Init
 * values: "id", "path" (the full name of the nested page definition).
 */
public class DCBindingContainerReferenceDef extends DCDefBase {
  private String mPath;

  public DCBindingContainerReferenceDef() {
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    // getString turns an empty "path" into null, so the reference would then look up a null
    // definition name.
    mPath = getString(initValues, "path");
  }

  /**
   * Creates the reference to the nested page's binding container, named after this definition.
   */
  public DCBindingContainerReference createReference() {
    // The name and path are passed in when the reference is made. Re-running init later does not
    // change references already created.
    return new DCBindingContainerReference(getName(), mPath);
  }
}
