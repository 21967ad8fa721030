package oracle.adf.model.bc4j.meta;

import oracle.binding.meta.NamedDefinition;

/**
 * An accessor of an application module structure to a view object instance: it returns
 * the view object's rows.
 */
public class ViewObjectAccessorDefinitionImpl extends AccessorDefinitionImpl {
  ViewObjectAccessorDefinitionImpl(DataControlDefinitionImpl dataControlDef, NamedDefinition parent,
                                   String name, String componentPath, String accessorPath) {
    super(dataControlDef, parent, name, componentPath, accessorPath);
    // Always a collection, even with a null accessor path, which alone would leave this false.
    mIsCollection = true;
  }
}
