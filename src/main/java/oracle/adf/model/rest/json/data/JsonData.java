/*
 * Common contract for inferred JSON shapes. getType gives the kind, union merges two shapes of the
 * same kind, and generateSchema writes the shape's schema keywords into an already open object of
 * a Jackson generator, using the tag constants below.
 */
package oracle.adf.model.rest.json.data;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.IOException;

/**
 * Internal representation of Json object/array/other primitive types
 */
public interface JsonData {
    public static final String TYPE_TAG = "type";
    public static final String PROPRTIES_TAG = "properties";
    public static final String ITEMS_TAG = "items";
    public static final String REQUIRED_TAG = "required";
    public static final String SCHEMA_TAG = "$schema";
    public static final String SCHEMA_URL = "http://www.oracle.com/schema";
    public static final String ID_TAG = "id";
    public static final String SCHEMA_ID = "http://www.oracle.com/schema";

    public void generateSchema(JsonGenerator generator) throws IOException, JsonGenerationException;
    public JsonPrimitiveType getType();
    /**
     * May return the argument instead of the receiver, so callers must keep the returned value.
     */
    public JsonData union(JsonData data) throws UnsupportedJsonStructureException;
}
