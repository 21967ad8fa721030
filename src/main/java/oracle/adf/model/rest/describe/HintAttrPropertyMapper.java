package oracle.adf.model.rest.describe;

import com.fasterxml.jackson.databind.JsonNode;

import oracle.adf.internal.model.rest.json.JsonNodeWrapper;

/**
 * Maps the properties of an attribute in a REST describe payload to the UI hint (attribute
 * property) names of the attribute definitions built from it.
 */
public enum HintAttrPropertyMapper {
    /** The attribute's label. */
    title("LABEL", "title"),
    /** The plural label of a resource. */
    titlePlural("LABEL_PLURAL", "titlePlural"),
    /** The control to show the attribute with. */
    controlType("CONTROLTYPE", "controlType"),
    /** Whether the attribute shows in the compact view. */
    includeInCompactView("IncludeInCompactView", "includeInCompactView"),
    /** Minimal text length. */
    minLength("MIN_LENGTH", "minLength"),
    /** Maximal text length. */
    maxLength("maxLength", "maxLength"),
    /** Number precision. */
    precision("Precision", "precision"),
    /** Number scale. */
    scale("Scale", "scale"),
    /** Whether the attribute can be queried. */
    queryable("IsQueriable", "queryable"),
    /** Whether a value is required. */
    mandatory("mandatory", "mandatory"),
    /** Whether the attribute can be changed. */
    updatable("updateable", "updatable"),
    /** Whether a finder attribute is required ("Required", "Optional", ...). */
    required("REQUIRED", "required");

    /**
     * Hint names keep their own case (LABEL, maxLength, Precision), and getPropValue compares them
     * case-sensitively.
     */
    private final String mHintName;
    private final String mPropertyName;

    HintAttrPropertyMapper(String hintName, String propertyName) {
        mHintName = hintName;
        mPropertyName = propertyName;
    }

    /**
     * @return the UI hint name on the attribute definition.
     */
    public String getHintName() {
        return mHintName;
    }

    /**
     * @return the property name in the describe payload.
     */
    public String getPropertyName() {
        return mPropertyName;
    }

    /**
     * Reads the value of a hint from an attribute's describe node: a boolean, an integer or a
     * text as the node holds it.
     * @param hintName the UI hint name.
     * @param node the attribute's describe JSON.
     * @return the value, or null when the hint is unknown or the node does not have it.
     */
    public static Object getPropValue(String hintName, JsonNode node) {
        if (node == null) {
            return null;
        }
        // A linear search over the constants, where the first constant with the hint name decides.
        // All hint names here are distinct.
        for (HintAttrPropertyMapper m : values()) {
            if (m.mHintName.equals(hintName)) {
                JsonNode value = node.get(m.mPropertyName);
                // A JSON null and an absent property both give null.
                if (value == null || value.isNull()) {
                    return null;
                }
                if (value.isBoolean()) {
                    return value.booleanValue();
                }
                // Only values that fit an int come back as Integer. A long, a decimal or a number
                // given as text comes back as text, so 12.5 gives "12.5".
                if (value.isInt()) {
                    return value.intValue();
                }
                // An object or array node gives an empty string here.
                return value.asText();
            }
        }
        return null;
    }

    /**
     * Same as {@link #getPropValue(String, JsonNode)} over a wrapped node.
     */
    public static Object getPropValue(String hintName, JsonNodeWrapper node) {
        // A null wrapper gives null.
        return node == null ? null : getPropValue(hintName, (JsonNode)node.getNode());
    }
}
