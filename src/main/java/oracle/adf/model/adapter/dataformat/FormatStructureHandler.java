package oracle.adf.model.adapter.dataformat;

import oracle.binding.meta.DefinitionContext;
import oracle.binding.meta.StructureDefinition;

/**
 * Turns a description of a data format (a schema, a service description) into a structure
 * definition.
 */
public interface FormatStructureHandler {
    /**
     * Builds the structure definition.
     * @param name full name of the root structure.
     * @param ctx settings of the build (for example "Updateable"), may be null.
     * @return the root structure definition.
     */
    StructureDefinition getStructure(String name, DefinitionContext ctx);
}
