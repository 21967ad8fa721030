/*
 * Maps a JSON Schema boolean node to a single attribute typed with the Java class that the type
 * map gives for JSON booleans.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;

import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.rest.JsonTypeMap;

class BooleanTypeSchema extends JSONSchemaObject {
    @CodeSharingSafe("MutableStaticField")
    private static final String JSR227_NODE_JAVA_TYPE = JsonTypeMap.getJavaTypeFromJsonType(JSON_TYPE._boolean.getType()).getCanonicalName();
    /**
     * Boolean schemas have no type-specific keywords, so none are read here.
     */
    @Override
    protected void initializeAttributes(JsonNode schemaNode) {
    }

    BooleanTypeSchema(JSONSchema parentSchema, JsonNode currentNode) {
        super(parentSchema, currentNode);
    }

    @Override
    AttributeDef createJSR227DefNode(StructureDef parentTree, JSONSchemaHandler schemaHandler) {
        return createAttributeDef(parentTree, JSR227_NODE_JAVA_TYPE, schemaHandler);
    }

    String getJavaType() {
        return JSR227_NODE_JAVA_TYPE;
    }
}
