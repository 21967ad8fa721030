package oracle.adf.model.adapter.dataformat;

import oracle.adfinternal.model.adapter.bean.BeanStructureDefinitionBuilder;
import oracle.binding.meta.DefinitionContext;
import oracle.binding.meta.StructureDefinition;

/**
 * The format handler of Java beans: the structure of a bean class is read from its getters,
 * setters and methods.
 */
public final class BeanHandler implements FormatStructureHandler {
    /**
     * Holds no state, so one instance is shared; the private constructor keeps it the only one.
     */
    private static final BeanHandler s_instance = new BeanHandler();

    private BeanHandler() {
    }

    /**
     * @return the shared handler.
     */
    public static BeanHandler instance() {
        return s_instance;
    }

    /**
     * Builds the structure of a bean class.
     * @param name the bean class name.
     * @param ctx unused.
     */
    public StructureDefinition getStructure(String name, DefinitionContext ctx) {
        // The context is not passed on; the structure depends only on the class name.
        return BeanStructureDefinitionBuilder.buildStructureDefinition(name);
    }
}
