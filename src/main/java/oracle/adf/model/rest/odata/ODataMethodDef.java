/*
 * Describes an OData function as a method of a data control structure, reading its parts from the
 * function's metadata map. The return type and the parameters are built when asked for: a type
 * found among the complex and entity type maps becomes a new StructureDef for a return value, or
 * for a parameter a generic Object or List parameter plus an accessor added to the parent
 * structure, and any other type is mapped to a Java type name. The parent structure is shared
 * state that each complex parameter adds an accessor to.
 */
package oracle.adf.model.rest.odata;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.ParamDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.utils.SimpleStringBuffer;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.OperationReturnDefinition;

/**
 * 
 * This class was introduced for providing Object support which are exposed by
 * OData Rest Data Control.
 */
public class ODataMethodDef extends MethodDef {
  private static final String PARAMETERS = "_parameters_";
  private Map<String, Map> mReferenceTypeMap;
  /**
   * Metadata of the function, read for its Name, ReturnType and Parameter entries.
   */
  private Map mFunctionMap ;
  private StructureDef mParentStruct;


  public ODataMethodDef(String name, StructureDef parentStruct, Map functionMap,
                        Map<String, Map> entityTypeMap, Map<String, Map> complexTypeMap) {
    super(name, parentStruct);
    mParentStruct = parentStruct; 
    mFunctionMap = functionMap;
    // Complex types go in first and entity types second, so an entity type replaces a complex type
    // of the same name.
    mReferenceTypeMap = new HashMap<String, Map>(5);
    mReferenceTypeMap.putAll(complexTypeMap);
    mReferenceTypeMap.putAll(entityTypeMap);
  }

  public OperationReturnDefinition getOperationReturnType() {
    // ReturnType comes as a plain type name, as a map with a Type entry, or as a map whose
    // CollectionType holds a ReferenceType with a Type; a map with neither entry, or a null
    // CollectionType, leaves the return type as it was.
    Object returnType = mFunctionMap.get("ReturnType");
    if (returnType instanceof String) {
      processReturnType((String)returnType);
    } else if(((Map)returnType).containsKey("Type")){
      String type = (String)((Map)returnType).get("Type");
      processReturnType(type); 
    } else if(((Map)returnType).containsKey("CollectionType")) {
      Map collectionType = (Map)((Map)returnType).get("CollectionType");
      if (collectionType != null) {
        String type = (String)((Map)collectionType.get("ReferenceType")).get("Type");
        processReturnType(type);
      } 
    }
    // Returns what processReturnType stored through setReturnType.
    return super.getOperationReturnType();
  }

  public DefinitionContainer getOperationParameters() {
    // Parameters are built only while the list is empty, so later calls reuse the ones already
    // added.
    if (isParamListEmpty()) {
      List parameterList  = (List)mFunctionMap.get("Parameter");
      String methodName = (String)mFunctionMap.get("Name");
      if (parameterList != null) {
        Iterator paramIter = parameterList.listIterator();
        while(paramIter.hasNext()) {
          Map paramMap = (Map)paramIter.next();
          String paramName = (String)paramMap.get("Name");
          String paramType = (String)paramMap.get("Type");
          // A parameter with no Type is read as a collection of a reference type; with no
          // CollectionType either, it is not added at all.
          if (paramType == null) {
            Map collectionType = (Map)paramMap.get("CollectionType");
            if (collectionType != null) {
              String type = (String)((Map)collectionType.get("ReferenceType")).get("Type");
              processCollectionParamType(type,paramName,methodName);
            }
          } else {
            processParamType(paramType, paramName, methodName);
          }
        }
      }
    }
    return super.getOperationParameters();
  }
  
  private void processReturnType(String type) {
    String javaType = null;
    String methodName = (String)mFunctionMap.get("Name");
    // For a type of "Collection(Edm.String)" the substring drops the 11 characters of
    // "Collection(" and the closing parenthesis, leaving "Edm.String".
    if(type.startsWith("Collection")) {
      type = type.substring("Collection".length()+1, type.length()-1);
      if (mReferenceTypeMap.containsKey(type)) {
        Map complexMap = mReferenceTypeMap.get(type);
        // A reference element type returns a new structure built from its properties, flagged as a
        // collection like the case below.
        StructureDef returnStruct = processReturnStructure(methodName, complexMap);
        setReturnType(returnStruct,true);
      } else {
        // A collection of a non-reference type is marked as a collection of the element's Java type.
        javaType = ODataStructureDef.lookupJavaType(type);
        setReturnType(javaType,true); 
      }
    } else {
      if (mReferenceTypeMap.containsKey(type)) {
        Map complexMap = mReferenceTypeMap.get(type);
        StructureDef returnStruct = processReturnStructure(methodName, complexMap);
        setReturnType(returnStruct); 
      } else {
        javaType = ODataStructureDef.lookupJavaType(type);
        setReturnType(javaType);
      }
    }
  }
  
  /**
   * Every collection parameter is typed java.util.List; a reference element type also gets an
   * input accessor on the parent structure.
   */
  private void processCollectionParamType(String type, String paramName, String methodName) { 
    String javaType = List.class.getCanonicalName() ;
    if (mReferenceTypeMap.containsKey(type)) {
      processComplexParamType(paramName, methodName, javaType);
    } else {
      addParameter(paramName, javaType);
    }
  }
  
  private void processParamType(String type, String paramName, String methodName) {
    String javaType = null;
    if(type.startsWith("Collection")) {
      type = type.substring("Collection".length()+1, type.length()-1);
      processCollectionParamType(type,paramName,methodName);
    } else {
      if (mReferenceTypeMap.containsKey(type)) {
        // A single reference-type parameter is typed java.lang.Object and gets an input accessor
        // in the same way as a collection one.
        javaType = Object.class.getCanonicalName();
        processComplexParamType(paramName, methodName, javaType);
      } else {
        javaType = ODataStructureDef.lookupJavaType(type);
        addParameter(paramName, javaType);
      }
    } 
  }
  
  private void processComplexParamType(String name, String methodName, String javaType) {
    // The accessor's structure is created with a name only; no attributes are added to it here.
    ParamDef param = new ParamDef(name,javaType, this, false);
    addParameter(param);

    // The accessor name has the form method_parameters_ParamName, and the structure name prepends
    // the parent's full name, e.g. Parent_fn_parameters_home.
    String accName = methodName + PARAMETERS + name;
    String inpStructFullName =
      new SimpleStringBuffer(50).append(mParentStruct.getFullName()).append("_").append(accName).toString();
    StructureDef inpStructDef = new StructureDef(inpStructFullName);
    AccessorDef accDef = new AccessorDef(accName, mParentStruct, inpStructDef,true);
    mParentStruct.addAccessor(accDef);

  }
  
  /**
   * Names the structure after the parent and the method, e.g. Parent_fn, and gives it one
   * attribute per Property entry, with the Java type looked up from the property's type; with no
   * Property list the structure has no attributes.
   */
  private StructureDef processReturnStructure(String methodName, Map complexMap) {
    String retStructName =
      new SimpleStringBuffer(50).append(mParentStruct.getFullName()).append("_").append(methodName).toString();
    StructureDef retStructDef = new StructureDef(retStructName);
    if (complexMap.containsKey("Property")) {
      List propertyList = (List)complexMap.get("Property");
      if (propertyList != null) {
        Iterator propertyListIter = propertyList.listIterator();
        while(propertyListIter.hasNext()) {
          Map propertyMap = (Map)propertyListIter.next();
          String type = (String)propertyMap.get("Type");
          String name = (String)propertyMap.get("Name");
          AttributeDef attrDef =
            new AttributeDef(name, retStructDef, ODataStructureDef.lookupJavaType(type), true, false);
          retStructDef.addAttribute(attrDef);
        }
      }
    }
    return retStructDef;
  }
    

}
