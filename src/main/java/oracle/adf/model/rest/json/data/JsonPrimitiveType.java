package oracle.adf.model.rest.json.data;

/**
 * The kinds of JSON value.
 */
public enum JsonPrimitiveType {
    /** A JSON object. */
    OBJECT,
    /** A JSON array. */
    ARRAY,
    /** A JSON string. */
    STRING,
    /** An integral JSON number. */
    INTEGER,
    /** A JSON number with a fraction or exponent. */
    NUMBER,
    /** true or false. */
    BOOLEAN,
    /** null. */
    NULL;

    /**
     * @return the JSON schema name of the type ("object", "integer", ...).
     */
    @Override
    public String toString() {
        // Locale.ROOT keeps the result the same under every default locale; under a Turkish
        // locale, INTEGER would otherwise lower to a dotless i.
        return name().toLowerCase(java.util.Locale.ROOT);
    }
}
