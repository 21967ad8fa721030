/*
 * Maps a JSON Schema integer node to a typed attribute and copies its numeric constraints onto
 * that attribute as UI hint properties. initializeAttributes reads multipleOf and the bounds from
 * the schema node. setProperties later writes them out under the hint names that the keyword enum
 * supplies.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;

import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.rest.JsonTypeMap;

class IntegerTypeSchema extends JSONSchemaObject {
    @CodeSharingSafe("MutableStaticField")
    private static final String JSR227_NODE_JAVA_TYPE = JsonTypeMap.getJavaTypeFromJsonType(JSON_TYPE._integer.getType()).getCanonicalName();

    IntegerTypeSchema(JSONSchema parentSchema, JsonNode currentNode) {
        super(parentSchema, currentNode);
    }

    @Override
    void setProperties(AttributeDef attr) {
        // The superclass properties are applied first, and the numeric hints are added after them.
        super.setProperties(attr);
        Number max = getMaximum();
            // Bounds are written as text, so a maximum of 100 becomes the string 100 under
            // maxValue. The exclusive flag is added only when a maximum exists; because
            // isExclusiveMaximum yields false rather than null for an absent keyword, the flag is
            // then always written.
            if (max != null) {
                attr.addProperty(JSONSchemaAttributes.maximum.getPropertyNameForUIHint(), String.valueOf(max));
                Boolean maxExclusive = isExclusiveMaximum();
                if (maxExclusive != null) {
                    attr.addProperty(JSONSchemaAttributes.exclusiveMaximum.getPropertyNameForUIHint(), maxExclusive);    
                }
            }
            Number min = getMinimum();
            // The same rule applies to the lower bound, stored under minValue, with its exclusive
            // flag.
            if (min != null) {
                attr.addProperty(JSONSchemaAttributes.minimum.getPropertyNameForUIHint(), String.valueOf(min));
                Boolean minExclusive = isExclusiveMinimum();
                if (minExclusive != null) {
                    attr.addProperty(JSONSchemaAttributes.exclusiveMinimum.getPropertyNameForUIHint(), minExclusive);    
                }                
            }
            Number multipleOfValue = getMultipleOf();
            // multipleOf keeps its Number value and is stored under its own keyword name, because
            // that constant has no UI hint override.
            if (multipleOfValue != null) {
                attr.addProperty(JSONSchemaAttributes.multipleOf.getPropertyNameForUIHint(), multipleOfValue);
            }
    }

    @Override
    AttributeDef createJSR227DefNode(StructureDef parentTree, JSONSchemaHandler schemaHandler) {
        return createAttributeDef(parentTree, getJavaType(), schemaHandler);
    }

    String getJavaType() {
        return JSR227_NODE_JAVA_TYPE;
    }

    @Override
    protected void initializeAttributes(JsonNode schemaNode) {
        set(JSONSchemaAttributes.multipleOf, schemaNode);
        set(JSONSchemaAttributes.maximum, schemaNode);
        set(JSONSchemaAttributes.exclusiveMaximum, schemaNode);
        set(JSONSchemaAttributes.minimum, schemaNode);
        set(JSONSchemaAttributes.exclusiveMinimum, schemaNode);
    }

    Number getMultipleOf() {
        return (Number) get(JSONSchemaAttributes.multipleOf);
    }

    Number getMaximum() {
        return (Number) get(JSONSchemaAttributes.maximum);
    }

    /**
     * Yields false, never null, when the keyword is absent; isExclusiveMinimum behaves the same
     * way.
     */
    Boolean isExclusiveMaximum() {
        Boolean b = (Boolean) get(JSONSchemaAttributes.exclusiveMaximum);
        return b != null && b;
    }

    Number getMinimum() {
        return (Number) get(JSONSchemaAttributes.minimum);
    }

    Boolean isExclusiveMinimum() {
        Boolean b = (Boolean) get(JSONSchemaAttributes.exclusiveMinimum);
        return b != null && b;
    }
}
