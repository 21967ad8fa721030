package oracle.adf.model.adapter.dataformat;

import oracle.binding.meta.AccessorDefinition;
import oracle.binding.meta.Definition;
import oracle.binding.meta.StructureDefinition;

/**
 * A mutable accessor definition: an attribute of a {@link StructureDef} whose value is another
 * structure (one row or a collection of rows), or a collection of scalar values.
 */
public class AccessorDef extends AttributeDef implements AccessorDefinition {
    /** Name of the single attribute of a scalar collection's element structure. */
    public static final String SCALAR_ELEMENT_NAME = "element";

    private StructureDefinition mStructure;
    private StructureDefinition mCollectionStructure;
    private boolean mCollection;
    private boolean mScalarCollection;
    private String mSourceTypeString;
    private String mBindPath;
    private AccessorDef mParentAccessor;

    /**
     * Creates an accessor returning the given structure.
     */
    public AccessorDef(String name, StructureDef parent, StructureDefinition structure, boolean isCollection) {
        this(name, parent, structure, isCollection, false);
    }

    /**
     * Creates an accessor returning the given structure.
     * @param isScalarCollection whether the structure is the element of a collection of scalars.
     */
    public AccessorDef(String name, StructureDef parent, StructureDefinition structure, boolean isCollection,
                       boolean isScalarCollection) {
        // The accessor's Java type is the structure's full name; with no structure it stays null
        // until setStructure fills it.
        super(name, parent, structure != null ? structure.getFullName() : null, false, false);
        mStructure = structure;
        mCollection = isCollection;
        mScalarCollection = isScalarCollection;
    }

    /**
     * Creates an accessor whose structure is set later ({@link #setStructure(StructureDef)}).
     */
    public AccessorDef(String name, StructureDef parent, boolean isKey, boolean isCollection) {
        // The type stays null until setStructure gives it the structure's full name.
        super(name, parent, null, false, isKey);
        mCollection = isCollection;
    }

    /**
     * Creates a scalar collection accessor: its structure holds the one attribute
     * {@code elementName} of type {@code elementType}.
     * @param collectionType the Java type of the collection.
     */
    public AccessorDef(String name, StructureDef parent, String collectionType, String elementName,
                       String elementType) {
        super(name, parent, collectionType, false, false);
        mCollection = true;
        mScalarCollection = true;
        // The element structure is named under this accessor's full name and owned by it.
        StructureDef elem = new StructureDef(StructureDef.childFullName(parent, name), this);
        // This single attribute is the only one the element structure holds.
        elem.addAttribute(new AttributeDef(elementName, elem, elementType));
        mStructure = elem;
    }

    /**
     * Creates a scalar collection accessor with the element attribute {@value #SCALAR_ELEMENT_NAME}.
     */
    public AccessorDef(String name, StructureDef parent, String collectionType, String elementType) {
        this(name, parent, collectionType, SCALAR_ELEMENT_NAME, elementType);
    }

    public int getDefinitionType() {
        return TYPE_ACCESSOR;
    }

    public StructureDefinition getStructure() {
        return mStructure;
    }

    /**
     * Sets the structure this accessor returns.
     */
    public void setStructure(StructureDef structure) {
        mStructure = structure;
        // An existing Java type is kept, such as the collection type of a scalar collection. A
        // null structure clears the structure but leaves the type. The structure's own parent is
        // not changed here.
        if (getJavaTypeString() == null && structure != null) {
            setJavaTypeString(structure.getFullName());
        }
    }

    public StructureDefinition getCollectionStructure() {
        return mCollectionStructure;
    }

    /**
     * Sets the structure holding the operations of the returned collection.
     */
    public void setCollectionStructure(StructureDef collectionStructure) {
        // The collection structure's parent is not set here.
        mCollectionStructure = collectionStructure;
    }

    public boolean isCollection() {
        return mCollection;
    }

    public boolean isScalarCollection() {
        return mScalarCollection;
    }

    public StructureDefinition getSourceStructure() {
        // Null when the parent is not a structure, for example when it is unset.
        Definition parent = getDefinitionParent();
        return parent instanceof StructureDefinition ? (StructureDefinition)parent : null;
    }

    /**
     * @return the Java type of the source (bean) the accessor was built from.
     */
    public String getSourceTypeString() {
        return mSourceTypeString;
    }

    public void setSourceTypeString(String sourceType) {
        mSourceTypeString = sourceType;
    }

    /**
     * @return the path the accessor data is bound to.
     */
    public String getBindPath() {
        return mBindPath;
    }

    public void setBindPath(String bindPath) {
        mBindPath = bindPath;
    }

    /**
     * @return the accessor owning the structure this accessor belongs to, or null.
     */
    public AccessorDef getParentAccessor() {
        return mParentAccessor;
    }

    public void setParentAccessor(AccessorDef parentAccessor) {
        mParentAccessor = parentAccessor;
    }
}
