package oracle.adf.model.rest.core.serializer;

/**
 * Enum that represents the type of the ValueSerializer.
 */
public enum ValueSerializerType {
    /**
     * ValueSerializer type used for serializing/formatting a data attribute value.
     */
    VALUE,
    /**
     * ValueSerializer type used for serializing/formatting a link attribute value.
     */
    LINK
}
