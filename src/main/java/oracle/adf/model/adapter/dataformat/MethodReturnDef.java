package oracle.adf.model.adapter.dataformat;

import oracle.binding.meta.OperationReturnDefinition;

/**
 * The return of a {@link MethodDef}: a scalar value, a structure, or a collection of either.
 * A structure return is an accessor the bindings walk like any other.
 */
public class MethodReturnDef extends AccessorDef implements OperationReturnDefinition {

    /**
     * Creates a return of the given structure.
     */
    public MethodReturnDef(String name, StructureDef returnStructure, MethodDef parent, boolean isCollection) {
        // The accessor constructor takes a structure as parent, so null goes in here and the
        // method is set as parent afterwards.
        super(name, null, returnStructure, isCollection);
        setParent(parent);
    }

    /**
     * Creates a scalar collection return whose element attribute is {@code elementName}.
     */
    public MethodReturnDef(String name, MethodDef parent, String collectionType, String elementName,
                           String elementType) {
        super(name, null, collectionType, elementName, elementType);
        setParent(parent);
    }

    /**
     * Creates a scalar collection return.
     */
    public MethodReturnDef(String name, MethodDef parent, String collectionType, String elementType) {
        this(name, parent, collectionType, SCALAR_ELEMENT_NAME, elementType);
    }

    /**
     * Creates a return of a plain Java type.
     */
    public MethodReturnDef(String name, String javaType, MethodDef parent, boolean isCollection) {
        // There is no structure here, so isAccessor is false for this return even when it is a
        // collection.
        super(name, null, false, isCollection);
        setJavaTypeString(javaType);
        setParent(parent);
    }

    public int getDefinitionType() {
        return TYPE_OPERATION_RETURN;
    }

    /**
     * A return is an accessor when it returns a structure.
     */
    public boolean isAccessor() {
        // Only a structure return is walked as an accessor; scalar and plain-type returns are not.
        return getStructure() != null;
    }
}
