/*
 * Schema node for type "number"; it inherits IntegerTypeSchema's handling and changes only the
 * reported Java type.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;

import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.rest.JsonTypeMap;

/**
 *
 * Json schema type
 */
class NumberTypeSchema extends IntegerTypeSchema {
    @CodeSharingSafe("MutableStaticField")
    private static final String JSR227_NODE_JAVA_TYPE =
        JsonTypeMap.getJavaTypeFromJsonType(JSON_TYPE._number.getType()).getCanonicalName();

    NumberTypeSchema(JSONSchema parentSchema, JsonNode currentNode) {
        super(parentSchema, currentNode);
    }

    @Override
    String getJavaType() {
        return JSR227_NODE_JAVA_TYPE;
    }
}
