/*
 * Maps a JSON schema node of type string to a single attribute definition. Its Java type is the
 * type that JsonTypeMap gives for string, or Timestamp when the format is date-time, in which case
 * the node name is also recorded in the schema store's list of date fields. Length limits and the
 * pattern are passed on to the attribute as UI hint properties.
 */
package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.databind.JsonNode;

import java.sql.Timestamp;

import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.jbo.common.rest.JsonTypeMap;

class StringTypeSchema extends JSONSchemaObject {
  
    @CodeSharingSafe("MutableStaticField")
    private static final String JSR227_NODE_JAVA_TYPE = 
      JsonTypeMap.getJavaTypeFromJsonType(JSON_TYPE._string.getType()).getCanonicalName();
    
    private static final String JSR227_NODE_DATE_TYPE = Timestamp.class.getCanonicalName();
    
    StringTypeSchema(JSONSchema parentSchema, JsonNode currentNode) {
      super(parentSchema, currentNode);
    }
    
    protected void initializeAttributes(JsonNode schemaNode) {
      set(JSONSchemaAttributes.pattern, schemaNode);
      set(JSONSchemaAttributes.minLength, schemaNode);
      set(JSONSchemaAttributes.maxLength, schemaNode);
    }
    
    String getPattern() {
      return (String) get(JSONSchemaAttributes.pattern);
    }
    
    Integer getMinLength() {
      return (Integer) get(JSONSchemaAttributes.minLength);
    }
    
    Integer getMaxLength() {
      return (Integer) get(JSONSchemaAttributes.maxLength);
    }
    
    @Override
    AttributeDef createJSR227DefNode(StructureDef parentTree, JSONSchemaHandler schemaHandler) {
      String javaType = getJavaType();      
      if(JSR227_NODE_DATE_TYPE.equals(javaType)) {
        // The field is recorded by node name alone, so two date-time fields with the same name in
        // different objects add the same entry twice.
        schemaHandler.getSchemaStore().cacheDateFields(getNodeName());
      }
      
      return createAttributeDef(parentTree, javaType, schemaHandler);
    }
    
    String getJavaType() {
      // Only the exact format value date-time gives Timestamp; any other format, or none, keeps
      // the string type.
      if("date-time".equals(getFormat())) {
        return JSR227_NODE_DATE_TYPE;
      }
      return JSR227_NODE_JAVA_TYPE;
    }
    
    /**
     * Each hint is added only when its value is set: a min length of 0 is still added because only
     * null is skipped, while an empty pattern is left out.
     */
    void setProperties(AttributeDef attr) {
      super.setProperties(attr);
      Integer max = getMaxLength();
      if(max !=null) {
        attr.addProperty(JSONSchemaAttributes.maxLength.getPropertyNameForUIHint(), String.valueOf(max));
      }
      Integer min = getMinLength();
      if(min != null) {
        attr.addProperty(JSONSchemaAttributes.minLength.getPropertyNameForUIHint(), String.valueOf(min));
      }
      String patternString = getPattern();
      if(!isEmpty(patternString)) {
        attr.addProperty(JSONSchemaAttributes.pattern.getPropertyNameForUIHint(), patternString);
      }
    }
    
  }
