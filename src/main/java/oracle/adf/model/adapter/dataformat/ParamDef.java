package oracle.adf.model.adapter.dataformat;

import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.ParameterDefinition;
import oracle.binding.meta.StructureDefinition;

/**
 * A parameter of a {@link MethodDef}: a Java type or a structure, single or a collection.
 */
public class ParamDef extends AttributeDef implements ParameterDefinition {
    private StructureDefinition mStructure;
    private boolean mCollection;
    private boolean mScalarCollection;

    /**
     * Creates a parameter of the given Java type.
     */
    public ParamDef(String name, String javaType, MethodDef parent, boolean isCollection) {
        super(name, parent, javaType, false, false);
        // A plain-type parameter is never a scalar collection; only the structure constructor sets
        // that flag.
        mCollection = isCollection;
    }

    /**
     * Creates a parameter taking a structure.
     */
    public ParamDef(String name, StructureDef structure, MethodDef parent, boolean isCollection,
                    boolean isScalarCollection) {
        // A structure parameter records the structure's full name as its Java type, or null when
        // no structure is given.
        super(name, parent, structure != null ? structure.getFullName() : null, false, false);
        mStructure = structure;
        mCollection = isCollection;
        mScalarCollection = isScalarCollection;
    }

    public int getDefinitionType() {
        return TYPE_PARAMETER;
    }

    /**
     * @return the structure the parameter takes, or null for a plain type.
     */
    public StructureDefinition getStructure() {
        return mStructure;
    }

    public boolean isCollection() {
        return mCollection;
    }

    public boolean isScalarCollection() {
        return mScalarCollection;
    }
}
