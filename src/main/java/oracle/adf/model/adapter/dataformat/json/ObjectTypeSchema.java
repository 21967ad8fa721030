/*
 * Turns a JSON schema node of type object into data-control definitions under a parent structure.
 * An object with no properties becomes a plain attribute of type Object. A root schema (one with a
 * non-empty $schema value) that has exactly one property is flattened to that property's own
 * definition. Otherwise the object becomes an accessor to a child structure, and each property
 * then adds its own definition, with a mandatory flag taken from the required list. The converted
 * property list is built once per instance and reused by later calls.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.StructureDef;

/**
 * Child class of JSONSchemaObject that represents the
 * JSON schema object with type attribute equal to "object". It overrides
 * the implementation of generic methods of superclass JSONSchemaObject to
 * provide the specific behavior.
 */
class ObjectTypeSchema extends JSONSchemaObject {
 
  private static final String JSR227_NODE_JAVA_TYPE = Object.class.getCanonicalName();
  private boolean isSchemaRoot = false;
  private List<JSONSchemaObject> listOfProperties;
  
  ObjectTypeSchema(JSONSchema parentSchema, JsonNode currentNode) {
    super(parentSchema, currentNode);
    // True only when this node carries a non-empty $schema value; the single-property flattening
    // and the missing-root-name check below depend on it.
    isSchemaRoot = !isEmpty((String) JSONSchemaAttributes.$schema.getNodeValue(currentNode));
  }
  
  String getJavaType() {
    return JSR227_NODE_JAVA_TYPE;
  }
  
  AttributeDef createJSR227DefNode(StructureDef parentStruct, JSONSchemaHandler schemaHandler) {
    // A null result means no structure exists yet for this node, so a new one is built further
    // down.
    StructureDef thisStruct = findAndPrepareCachedDef(schemaHandler, parentStruct, false);    
    List<JSONSchemaObject> properties = getPropertiesConverted(schemaHandler);
    
    // An object with no properties block, or an empty one, maps to a single attribute of type
    // Object rather than a structure.
    if(properties==null || properties.size() == 0) {
      return createAttributeDef(parentStruct, JSR227_NODE_JAVA_TYPE, schemaHandler);
    }
    
    List<String> requiredAttributes = getRequired();
    if(isSchemaRoot) {
      //If schema is define with only one attribute treat schema HAS object at root node, create
      //attribute for the single named node directly
      if(properties.size() == 1) {
        // The lone property is defined directly under the parent structure, with no wrapper
        // structure in between, and its mandatory flag comes from this object's required list.
        JSONSchemaObject schemaNode = properties.get(0);
        AttributeDef def = schemaNode.createJSR227DefNode(parentStruct, schemaHandler);
        schemaNode.setProperties(def);
        boolean isMandatory = requiredAttributes != null && requiredAttributes.contains(schemaNode.getNodeName());
        def.addProperty("mandatory", isMandatory);
        return def;
      }
      else if (isEmpty(getNodeName())) {
        throw new JSONSchemaException("Root node has not been defined. Root schema is of type object");
      }
    }

    boolean usingCachedStructure = true;
    if(thisStruct == null) {
      // For example, a parent named Op and a normalized name address give the structure name
      // Op_address.
      StringBuilder opName = new StringBuilder(50).append(parentStruct.getFullName())
                              .append("_").append(getNormalizedName());
      //Create new Struct  
      thisStruct = new StructureDef(opName.toString(), parentStruct);
      usingCachedStructure = false;
    }
    
    //Create the AccessorDef element
    AccessorDef accDef = createAccessorDef(parentStruct, thisStruct, false, false, 
                                      usingCachedStructure, null, schemaHandler);
    
    // Child attributes are only built for a new structure; a cached one is reused as it stands.
    if(usingCachedStructure == false) {
      //If new Struct is being created then create properties and child attributes
      for(JSONSchemaObject property : properties) {
        // A null required list makes every property optional.
        boolean isMandatory = requiredAttributes != null && 
                          requiredAttributes.contains(property.getNodeName());
        AttributeDef def = property.createJSR227DefNode(thisStruct, schemaHandler);
        property.setProperties(def);
        def.addProperty("mandatory", isMandatory);  
      }
    }
    return accDef;
  }
  
  protected void initializeAttributes(JsonNode schemaNode) {
    set(JSONSchemaAttributes.properties, schemaNode);
    set(JSONSchemaAttributes.maxProperties, schemaNode);
    set(JSONSchemaAttributes.minProperties, schemaNode);
    set(JSONSchemaAttributes.additionalProperties, schemaNode);
    set(JSONSchemaAttributes.patternProperties, schemaNode);
    set(JSONSchemaAttributes.required, schemaNode);
  }
  
  @SuppressWarnings("unchecked")
  List<String> getRequired() {
    return (List<String>) get(JSONSchemaAttributes.required);
  }
  
  Number getMaximumProperties() {
    return (Number) get(JSONSchemaAttributes.maxProperties);
  }
  
  Number getMinimumProperties() {
    return (Number) get(JSONSchemaAttributes.minProperties);
  }
  
  /**
   * Converts the properties once and keeps the list, so later calls return the same list even if
   * they pass a different handler. Returns null when there is no properties node, and the entries
   * follow the order that fields() yields them.
   */
  List<JSONSchemaObject> getPropertiesConverted(JSONSchemaHandler handler) {
    if(listOfProperties == null) {
      ObjectNode propertiesNode = getProperties();
      if(propertiesNode == null) {
        return null;
      }
      Iterator<Map.Entry<String, JsonNode>> properties = propertiesNode.fields();
      listOfProperties = new ArrayList<JSONSchemaObject>(10);
      
      while(properties.hasNext()) {
        Map.Entry<String, JsonNode> propertyMap = properties.next();
        JsonNode propertyNode = propertyMap.getValue();
        String fieldName = propertyMap.getKey();
        listOfProperties.add(createSchemaType(handler, propertyNode, getParentSchema(), fieldName));
      }
    }
    return listOfProperties;
  }
  
  ObjectNode getProperties() {
    return (ObjectNode) get(JSONSchemaAttributes.properties);    
  }

  JsonNode getAdditionalProperties() {
    return (JsonNode) get(JSONSchemaAttributes.additionalProperties);
  }
  
  JsonNode getPatternProperties() {
    return (JsonNode) get(JSONSchemaAttributes.patternProperties);
  }
  
  
}
