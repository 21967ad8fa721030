/*
 * Describes a JSON Schema array node and turns it into a structure definition for the data model.
 * The constructor reads the array keywords from the schema node and marks the node as a schema
 * root when it carries a $schema value. createJSR227DefNode then resolves the item schema and
 * makes one of two things: a collection accessor typed by the element's Java type, or an accessor
 * whose new structure gets one attribute per item property.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.rest.JsonTypeMap;

class ArrayTypeSchema extends JSONSchemaObject {
    /**
     * Canonical Java class name that the type map gives for the JSON array type, resolved once
     * when the class loads and returned for every array node.
     */
    @CodeSharingSafe("MutableStaticField")
    private static final String JSR227_NODE_JAVA_TYPE = JsonTypeMap.getJavaTypeFromJsonType(JSON_TYPE._array.getType()).getCanonicalName();
    /**
     * True when the node declares $schema, which makes this array the document root;
     * createJSR227DefNode then requires the node to have a field name.
     */
    private boolean isSchemaRoot = false;
    @Override
    protected void initializeAttributes(JsonNode schemaNode) {
        set(JSONSchemaAttributes.items, schemaNode);
        set(JSONSchemaAttributes.minItems, schemaNode);
        set(JSONSchemaAttributes.maxItems, schemaNode);
        set(JSONSchemaAttributes.uniqueItems, schemaNode);
        set(JSONSchemaAttributes.additionalItems, schemaNode);
    }

    ArrayTypeSchema(JSONSchema parentSchema, JsonNode currentNode) {
        super(parentSchema, currentNode);
        isSchemaRoot = !isEmpty(
                                (String) JSONSchemaAttributes.$schema.getNodeValue(currentNode));
    }

    JsonNode getItems() {
        return (JsonNode)get(JSONSchemaAttributes.items);
    }
    
    JsonNode getAdditionalItems(){
        return (JsonNode) get(JSONSchemaAttributes.additionalItems);
    }
    String getJavaType() {
        return JSR227_NODE_JAVA_TYPE;
    }
    
    Integer getMinItems() {
        return (Integer)get(JSONSchemaAttributes.minItems);
    }
    
    Integer getMaxItems() {
        return (Integer)get(JSONSchemaAttributes.maxItems);
    }
    
    /**
     * Never returns null: an absent uniqueItems keyword reads as false.
     */
    Boolean isUniqueItems() {
        Boolean b = (Boolean) get(JSONSchemaAttributes.uniqueItems);
        return b != null && b;
    }

    @Override
    AttributeDef createJSR227DefNode(StructureDef parentStruct, JSONSchemaHandler schemaHandler) {
        // The cache lookup comes first; a non-null result means an earlier pass already built this
        // structure and its attributes.
        StructureDef thisStruct = findAndPrepareCachedDef(schemaHandler, parentStruct, true);
        
        // A root array without a name cannot be exposed, so this fails before any definition or
        // structure is created.
        if (isSchemaRoot && isEmpty(getNodeName())) {
          throw new JSONSchemaException("Root node has not been defined. Root schema is of type array without a field name");  
        }
        
        JsonNode itemJSONNode = getItems();
        
        JSONSchemaObject itemNode = null;
        
        itemNode = JSONSchemaObject.createSchemaType(schemaHandler, itemJSONNode, getParentSchema(), null);
        
        boolean usingCachedStructure = true;
        
        // With no cached structure, a new one is named from the parent's full name and this node's
        // normalized name, so parent Dept and node emps give Dept_emps.
        if (thisStruct == null) {
            // collection
            String opName = new StringBuilder(50).append(parentStruct.getFullName()).append("_").append(getNormalizedName()).toString();
            thisStruct = new StructureDef(opName, parentStruct);
            usingCachedStructure = false;
        } 
       
        // Elements of nested arrays are exposed as plain Object, since the inner dimension gets no
        // structure of its own.
        if (itemNode instanceof ArrayTypeSchema) {
            // array with more dimensions
            return createAccessorDef(parentStruct, thisStruct, true, true, usingCachedStructure, Object.class.getCanonicalName(), schemaHandler);
        } else if (itemNode instanceof ObjectTypeSchema) {
            List<JSONSchemaObject> properties = ((ObjectTypeSchema) itemNode).getPropertiesConverted(schemaHandler);
            // Object items that have no properties are handled like scalar items, typed by the
            // item schema's Java type.
            if (properties == null || properties.size() == 0) {
                // object items without properties
                return createAccessorDef(parentStruct, thisStruct, true, true, usingCachedStructure, itemNode.getJavaType(), schemaHandler);
            } else {
                List<String> requiredAttributes = ((ObjectTypeSchema) itemNode).getRequired();
                
                // The accessor is created before its structure is filled. Each property then
                // becomes an attribute of thisStruct and is marked mandatory when its name appears
                // in the item's required list. For example, required [id] flags id true and every
                // other property false.
                AccessorDef acc = createAccessorDef(parentStruct, thisStruct, true, false, usingCachedStructure, null, schemaHandler);
                if (!usingCachedStructure) {
                    // a cached structure already has its attributes
                    for (JSONSchemaObject property : properties) {
                        boolean isMandatory = (requiredAttributes != null  && requiredAttributes.contains(property.getNodeName()));
                        AttributeDef def = property.createJSR227DefNode(thisStruct, schemaHandler);
                        property.setProperties(def);
                        def.addProperty("mandatory", isMandatory);
                    }
                }
                return acc;
            }
        } else {
            // Scalar items give a collection typed by the item schema's Java type.
            return createAccessorDef(parentStruct, thisStruct, true, true, usingCachedStructure, itemNode.getJavaType(), schemaHandler);
        }
    }
}
