/*
 * Schema node for type "null", which createSchemaType also picks for a node that has neither a
 * type nor a $ref; it becomes one plain attribute typed java.lang.Object, read-only unless the
 * context marks it updateable.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;

import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;

class NullTypeSchema extends JSONSchemaObject {
    @CodeSharingSafe("MutableStaticField")
    private static final String JSR227_NODE_JAVA_TYPE = Object.class.getCanonicalName();

    NullTypeSchema(JSONSchema parentSchema, JsonNode currentNode) {
        super(parentSchema, currentNode);
    }

    /**
     * Needs no keywords beyond the common ones already stored by the base constructor.
     */
    @Override
    protected void initializeAttributes(JsonNode contentNode) {
    }

    @Override
    String getJavaType() {
        return JSR227_NODE_JAVA_TYPE;
    }

    @Override
    AttributeDef createJSR227DefNode(StructureDef parentTree,
                                    JSONSchemaHandler schemaHandler) {
        return createAttributeDef(parentTree, JSR227_NODE_JAVA_TYPE, schemaHandler);
    }
}
