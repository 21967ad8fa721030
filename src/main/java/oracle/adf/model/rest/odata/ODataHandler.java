/*
 * Turns an OData $metadata XML document into ADF structure definitions, and separately reads OData
 * JSON responses into Java maps and lists. getStructure parses the XML with XMLHandler and walks
 * Edmx, DataServices and Schema. It collects the entity and complex types of every schema into
 * maps keyed by qualified name, then processEntityTypes adds to the parent structure one accessor
 * per entity set, each with its own ODataStructureDef and a standard collection structure.
 * getResult reads the stream as JSON and unwraps the top-level value member when present. The
 * parent structure must be set through the package-level setter before getStructure runs; the
 * entity filter and data control name are optional. Both methods read the one stream given to the
 * constructor.
 */
package oracle.adf.model.rest.odata;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.type.SimpleType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.FormatDataHandler;
import oracle.adf.model.adapter.dataformat.FormatHelper;
import oracle.adf.model.adapter.dataformat.FormatStructureHandler;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.adapter.dataformat.XMLHandler;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.utils.JSR227Util;
import oracle.adf.model.utils.SimpleStringBuffer;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.DefinitionContext;
import oracle.binding.meta.StructureDefinition;

public class ODataHandler implements FormatStructureHandler, FormatDataHandler {
    /**
     * Element and attribute names used when reading $metadata; package-visible, unlike the private
     * names below.
     */
    static final String PROPERTY = "Property";
    static final String BASETYPE = "BaseType";
    static final String KEY = "Key"; // used to denote primary keys in $metadata
    static final String NAME = "Name";
    static final String TYPE = "Type";
    static final String NULLABLE = "Nullable";
    static final String PRECISION = "Precision";
    static final String SCALE = "Scale";
    static final String MAXLENGTH = "MaxLength";
    static final String FIXEDLENGTH = "FixedLength";
    static final String UNICODE = "Unicode";
    static final String COLLATION = "Collation";
    static final String SRID = "SRID";
    static final String DEFAULTVALUE = "DefaultValue";
    static final String CONCURRENCYMODE = "ConcurrencyMode";
    static final String PROPERTY_REFERENCE = "PropertyRef";
    static final String FUNCTION = "Function";
    static final String RETURN_TYPE = "ReturnType";
    static final String PARAMETER = "Parameter";
    static final String COLLECTION_TYPE = "CollectionType";
    static final String COLLECTION = "Collection";
    static final String REFERENCE_TYPE = "ReferenceType";
    /**
     * Property key under which each accessor records its entity set's qualified type name.
     */
    static final String ODATA_TYPE = "@odata.type";
    private static final String EDMX = "Edmx";
    private static final String DATASERVICES = "DataServices";
    private static final String SCHEMA = "Schema";
    private static final String ENTITY_CONTAINER = "EntityContainer";
    private static final String ENTITY_TYPE = "EntityType";
    private static final String COMPLEX_TYPE = "ComplexType";
    private static final String ENTITY_SET = "EntitySet";
    private static final String FUNCTION_IMPORT = "FunctionImport";
    private static final String NAMESPACE = "Namespace";
    private static final String ALIAS = "Alias";
    /**
     * Top-level JSON member in which an OData response carries its entity array.
     */
    private static final String VALUE = "value";
    /**
     * Stays null when the constructor receives null, and then getStructure adds nothing while
     * getResult returns null.
     */
    private InputStream mInStream;
    private StructureDef mParentStructDef;
    /**
     * Name from the last getStructure call, used as the prefix of accessor structure names.
     */
    private String mStructName;
    private String mDCName;
    /**
     * When non-null, only entity sets whose names it contains become accessors, so an empty list
     * admits none.
     */
    private List<String> mEntityList;
    /**
     * Logger for this class 
     */
    private final static ADFLogger mLogger = RestDCUtils.getLogger();

    public ODataHandler(InputStream inStream) {
        if (inStream != null) {
            mInStream = inStream;
        }
    }
    
    /**
     * Always returns null; its real result is the accessors added to the parent structure as a
     * side effect.
     */
    @Override
    public StructureDefinition getStructure(String name, DefinitionContext ctx) {
        /* Parse the metadata and create one AccessorDef per EntitySet with one StructureDef for each AccessorDef 
         */
        mStructName = name;
        if (mInStream != null) {
            try {
                XMLHandler xmlHandler = new XMLHandler(mInStream, false);
                // The casts treat the result as nested lists of maps and take the first element at
                // each level, so a missing Edmx or DataServices element raises an exception that
                // ends as AdapterException.
                List metadata = (List)xmlHandler.getResult(new HashMap(1));
                if (metadata != null) {
                    List schemaElems = (List)((Map)((List)((Map)((List)((Map)metadata.get(0)).get("Edmx")).get(0)).get("DataServices")).get(0)).get("Schema");
                    if (schemaElems != null) {
                        // Types are looked up by qualified name, each schema's under its own alias
                        // or namespace; the maps hold the types of all schemas, because a container
                        // may name the types of another schema.
                        Map<String, Map> complexTypeMap = new HashMap(5);
                        Map<String, Map> entityTypeMap = new HashMap(5);
                        Iterator schemaIter = schemaElems.iterator();
                        while(schemaIter.hasNext()) {
                            Map schemaElem =(Map)schemaIter.next();
                            String schemaNS = (String)schemaElem.get("Namespace");
                            String alias = (String)schemaElem.get("Alias");
                            List entityTypes = (List)schemaElem.get("EntityType");
                            List complexTypes = (List)schemaElem.get("ComplexType");
                            // The maps merge all schemas, so a later schema overwrites an earlier
                            // entry with the same qualified name.
                            complexTypeMap.putAll(constructStructTypeMap(schemaNS, alias, complexTypes));
                            entityTypeMap.putAll(constructStructTypeMap(schemaNS, alias, entityTypes));
                        }
                        // The second pass runs after every type is indexed, so a container can use
                        // types from schemas listed after it.
                        schemaIter = schemaElems.iterator();
                        while(schemaIter.hasNext()) {
                            List entityContainers = (List)((Map)schemaIter.next()).get("EntityContainer");
                            // Only the first EntityContainer of each schema is processed.
                            if (entityContainers != null) {
                                // loop through the entity types
                                processEntityTypes((Map)entityContainers.get(0), entityTypeMap, complexTypeMap);
                            }
                        }
                    }
                }
            } catch (Exception jme) {
                if (mLogger.isWarning()) {
                    mLogger.warning("Failed to parse the XML Response from the input source provided. Cause: " + 
                                    jme.toString());
                }
                // Any failure, including a document of unexpected shape, is logged and rethrown as
                // AdapterException.
                throw new AdapterException(jme);
            }
        }
        return null;
    }
    
    private void processFunctionImports(Map entityContainer, Map<String, Map> entityTypeMap, Map<String, Map> complexTypeMap) {
        List functionImports = (List)entityContainer.get(FUNCTION_IMPORT);
        Iterator funcImportIter = functionImports.listIterator();
        while(funcImportIter.hasNext()) {
            Map funcImportMap = (Map)funcImportIter.next();
            String name = (String)funcImportMap.get(NAME);
            MethodDef methodDef = new ODataMethodDef(name, mParentStructDef, funcImportMap, entityTypeMap, complexTypeMap);
            mParentStructDef.addMethod(methodDef);

        }
    }
    
    /**
     * Adds one accessor per entity set that passes the filter and whose type is indexed; a
     * container without entity sets adds nothing.
     */
    private void processEntityTypes(Map entityContainer, Map<String, Map> entityTypeMap, Map<String, Map> complexTypeMap) {
        List entitySets = (List)entityContainer.get(ENTITY_SET);
        if (entitySets == null) {
            return;
        }
        Iterator entitySetIter = entitySets.listIterator();
        while(entitySetIter.hasNext()) {
            Map entitySet = (Map)entitySetIter.next();
            String entityName = (String)entitySet.get(NAME);
            /**
             * User defined entity check.
             */
            if (mEntityList != null && !mEntityList.contains(entityName)) {
                continue;  
            }
            
            String type = (String)entitySet.get(ENTITY_TYPE);

            // Entity sets whose type is declared in no schema are skipped without error.
            Map entityType = entityTypeMap.get(type);
            if (entityType != null) {
                // check for and include properties from parent
                String baseType = (String)entityType.get(BASETYPE);
                // A known base type is stored inside the entity type's own map under its name,
                // e.g. BaseType "NS.Person" adds key "NS.Person"; only one level is followed, and
                // the shared map entry is changed in place.
                if (baseType != null) {
                    Map baseTypeMap = entityTypeMap.get(baseType);
                    if (baseTypeMap != null) {
                        entityType.put(baseType, baseTypeMap);
                    }
                }
                
                String accStructName = new SimpleStringBuffer(50).append(mStructName).append("_").append(entityName).toString();//name of EntitySet may not be unique across all Schema objects. e.g. RestDC_employees
                ODataStructureDef accStructDef = new ODataStructureDef(accStructName, entityType);
                accStructDef.setComplexTypeMap(complexTypeMap);

                AccessorDef accDef = new AccessorDef(entityName, mParentStructDef, accStructDef, true);
                // The collection structure gets the standard collection operations, plus the two
                // set-current-row actions added next, each parented to that structure.
                StructureDef collectionStructDef = FormatHelper.createStandardCollectionOpStructure(accStructDef);
                collectionStructDef.addMethod(RestDCUtils.createParentedOp(JSR227Util.createSetCurrentRowWithKeyAction(), collectionStructDef));
                collectionStructDef.addMethod(RestDCUtils.createParentedOp(JSR227Util.createSetCurrentRowWithKeyValueAction(), collectionStructDef));
                accDef.setCollectionStructure(collectionStructDef);
                // The bind path is the data control name, which stays null unless setDCName was
                // called.
                accDef.setBindPath(mDCName);
                // Records the entity set's qualified type, e.g. "NS.Person", so later code can
                // read it from the accessor.
                accDef.addProperty(ODATA_TYPE, type);
                //enable CRUD operations by default
                accDef.addProperty("createActionEnabled", Boolean.TRUE);
                accDef.addProperty("deleteActionEnabled", Boolean.TRUE);
                mParentStructDef.addAccessor(accDef);
            }
        }
    }

    /**
     * An object root with a non-null value member returns that member, any other object returns
     * the whole map, and a non-object root such as a top-level array returns null; params and
     * returnType are not used.
     */
    @Override
    public Object getResult(Map params, String returnType) {
        if (mInStream == null) {
            return null;
        }
        try {
            if (mLogger.isFiner()) {
                mLogger.finer("Starting with getResult for OData Rest");
            }

            ObjectMapper mapper = RestDCUtils.getObjectMapper();
            JsonNode rootNode = mapper.readValue(mInStream, SimpleType.constructUnsafe(JsonNode.class));
            Map<String,Object> jsonResponseMap = null;
          
            if (rootNode instanceof ObjectNode) {
                // Turning the tree back into tokens lets the mapper bind it to a map of plain Java
                // values.
                jsonResponseMap = mapper.readValue(mapper.treeAsTokens(rootNode), new TypeReference<Map<String, Object>>() { });
                if (jsonResponseMap != null && jsonResponseMap.get(VALUE) != null) {
                    // OData service returns an array of entities in their raw JSON format within the top-level value
                    return jsonResponseMap.get(VALUE);
                }
            }
            return jsonResponseMap;
        } catch (JsonMappingException jme) {
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to parse the JSON Response from the input source provided. Cause: " + 
                                jme.toString());
            }
            // Mapping and I/O failures alike are logged and rethrown as AdapterException.
            throw new AdapterException(jme);
        } catch (IOException ioe) {
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to parse the JSON Response from the input source provided. Cause: " + 
                                ioe.toString());
            }
            throw new AdapterException(ioe);
        }
    }
    
    void setParentStructDef(StructureDef parentStructDef) {
        mParentStructDef = parentStructDef;
    }
    
    StructureDef getParentStructDef() {
        return mParentStructDef;
    }
    
    void setDCName(String dcName) {
        mDCName = dcName;
    }
    
    String getDCName() {
        return mDCName;
    }
    
    /**
     * @param entityList
     */
    void setEntityList(List<String> entityList) {
        mEntityList = entityList;
    }
    
    /**
     * Builds a qualified-name index for one schema's types; a null type list gives an empty map.
     */
    private Map<String, Map> constructStructTypeMap(String schemaNS, String alias, List structTypes){
        Map<String, Map> structTypeMap = new HashMap(5);
        if (structTypes != null){
            Iterator structTypeIter = structTypes.listIterator();
            // Key each type by its alias- or namespace-qualified name
            while (structTypeIter.hasNext()) {
                Map structType = (Map)structTypeIter.next();
                String name = (String)structType.get(NAME);
                // Example: alias "NS" and name "Person" give "NS.Person"; the namespace-qualified
                // name is always keyed as well, so lookups may use either prefix.
                String fullName = alias != null ? alias + "." + name : schemaNS + "." + name;
                structTypeMap.put(fullName, structType);
                structTypeMap.put(schemaNS + "." + name, structType);
            }
        }
        return structTypeMap;
    }
}
