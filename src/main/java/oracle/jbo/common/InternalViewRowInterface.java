package oracle.jbo.common;

import java.util.List;

import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.AttributeHints;
import oracle.jbo.RowSet;

/**
 * Internal interface implemented by view row objects.
 */
@Concealed
public interface InternalViewRowInterface {

    /**
     * Property name for the structure definition name of a dynamic accessor.
     */
    static final String PNAME_DYNACC_STRUCTURE_DEF_NAME = "StructureDefName";

    /**
     * Property name marking a dynamic accessor as used for an LOV.
     */
    static final String PNAME_DYNACC_IS_FOR_LOV = "IsForLOV";

    /**
     * This profile entry is set with the String used to suffix the properties
     * name affecting attribute hints.  Can be null if we just want the defs as-is.
     */
    static final String PNAME_CONTEXTUAL_HINT_SUFFIX = "CtxHintsPDefSuffix";

    /**
     * Sets the given attribute values on this row.
     */
    void setAttributeValuesInternal(List attrNames, List attrValues, boolean flag);

    /**
     * Returns the UI hints for the specified attribute.
     *
     * @param name name of attribute
     */
    AttributeHints getAttributeHints(String name);

    /**
     * Returns the UI hints for the specified attribute.
     *
     * @param index index of attribute
     */
    AttributeHints getAttributeHints(int index);


    /**
     * Switches the suffix used to find contextual hint properties; see
     * PNAME_CONTEXTUAL_HINT_SUFFIX.
     */
    void resetHintsSuffix(String hintsPdefSuffix);


    /**
     * Finds the AttributeDef for a given attribute name.
     */
    AttributeDef lookupAttributeDef(String name);

    /**
     * Finds or creates the view link accessor row set for a given name.
     */
    RowSet findOrCreateViewLinkAccessorRS(String name);

    /**
     * Finds or creates the view accessor row set for a given name.
     */
    RowSet findOrCreateViewAccessorRS(String varName);

    /**
     * Clears the exception on the named attribute
     */
    void resetAttributeException(String name);

    /**
     * Returns true if this view row matches the given accessor hierarchy definition.
     */
    boolean matchesHierarchyDef(AccessorHierarchyDefInterface def);

    /**
     * Returns the structure definition name of the named accessor.
     *
     * @param n can be the name or possible suffixed version
     * @return the StructureDef name or null if not set.
     */
    String getAccessorStructureDefName(String n);

}
