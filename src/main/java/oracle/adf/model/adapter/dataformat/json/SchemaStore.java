package oracle.adf.model.adapter.dataformat.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.SimpleType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adfinternal.model.adapter.utils.Utility;

@CodeSharingSafe("StaticInitializer")
class SchemaStore {
  
  
  /**
   * One mapper is shared by all instances; it accepts unquoted field names and comments, which
   * strict JSON would reject.
   */
  private static final ObjectMapper _MAPPER = new ObjectMapper();
  private static final JavaType JSON_NODE_TYPE = SimpleType.constructUnsafe(JsonNode.class);
  
  static {
    _MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
    _MAPPER.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
    
  }
  
  private AdapterContext mAdapterContext;
  /**
   * Created lazily on first caching, so lookups must handle a null map.
   */
  private Map<URI, JSONSchema> referenceMaps; //Stores already resolved JSON schema definitions - for future reference
  /**
   * Keyed by JSON node so that the same schema node maps to a single structure definition.
   */
  private Map<JsonNode, StructureDef> resolvedTypes = new HashMap<JsonNode, StructureDef>();
  private String mConnectionName;
  private List<String> dateFields;
  
  SchemaStore(AdapterContext adapterContext, String connectionName) {
    mAdapterContext = adapterContext;
    mConnectionName = connectionName;
  }
     
  /**
   * Creates JSONSchema for input JSON schema description. Input parameter is complete URI
   * and consists of two sections, section1 is defined before # character
   * and section2 is specified after # character.
   * 
   * Below is the logic for creating JSON Schema
   * 1. Takes complete URI and separates the parentSchemaReference (That refers to JSON schema 
   * resource that is being processed externally) from innerSchemaReference (That
   * refers to internally defined which is being processed) 
   * 2. Checks if input URI in cache has already been processed via referenceMaps
   *    if parentSchemaReference has been processed then it is removed from the URI and 
   *    processing begins in inner schema reference.
   * 3. If parentSchemaReference has not been processed then that gets resolved by 
   *    fetching the JSON schema first and $ref is resolved to retrieve the definitions
   *    section. Various fragment references can follow this in the same string which
   *    are now resolved one by one in rest of the steps.
   * 4. During step 3, the processed parentSchemaReference is also cached in referenceMaps
   * 5. Then extract the fragment section from the URI (portion that follows # char)
   *    in the input parameter and resolve that against the JSON tree resolved in Step 3    
   * 6. If a valid JSON node is resolved in Step5, then create JSON schema for that node
   *    and return it
   * @param completeURI URI for the JSON file containing Schema definitions. This includes
   * file location and fragment reference embedded in same string
   *
   * @return JSONSchema that represents schema description for input text 
   */
  private JSONSchema create(URI completeURI) {
    try {
      //Check if specified reference URI has already been processed then return the cached
      //definition
      if(hasLoadedReference(completeURI)) {
        return findReferenceNode(completeURI);
      }
      
      JsonRef reference = new JsonRef(completeURI);
      URI id = reference.getLocator();
      
      JSONSchema parentReference = null;
      // The document part of the URI is cached separately, so several fragments of one file read
      // it only once.
      if(hasLoadedReference(id)) {
        parentReference = findReferenceNode(id);
      }
      else {
        InputStream is =
          Utility.getLocationStream(mAdapterContext,
                                    mConnectionName,
                                    reference.getLocator().toString());
        Reader schemaReader = getReader(is);
        JsonNode parentNode = _MAPPER.readTree(schemaReader);
        
        parentReference = new JSONSchema(id, parentNode);

        // The whole document is cached under the locator before fragments are resolved, so later
        // fragments reuse it.
        cacheReference(id, parentReference);
      }
      
      if(parentReference == null) {
        throw new JSONSchemaException("Referred schema not found at " + id);
      }
      
      String referenceFragment = reference.getFragment();
      // An empty fragment or a lone "#" means the whole document is the target.
      if(JSONSchemaObject.isEmpty(referenceFragment) || 
         JsonRef.HASHONLY_URI.toString().equals(referenceFragment)) {
        return parentReference;
      }
      
      //Resolve all other references to create JSONSchema node
      JsonNode referredNode = resolveReferenceNode(referenceFragment, parentReference.getContent());
      JSONSchema referredSchema = new JSONSchema(completeURI, referredNode);
      
      // The resolved fragment is cached under the complete URI so the next request hits the first
      // check.
      cacheReference(completeURI, referredSchema);
      
      return referredSchema;
    }
    catch(Exception e) {
      throw new JSONSchemaException("Error with schema: " + completeURI, e);
    }
  }
  
  /**
   * Consumes the path list from the front, so the caller's list is emptied; callers must pass a
   * mutable list.
   */
  private JsonNode resolve(JsonNode tree, List<String> path) {
    if(path.isEmpty()) {
      return tree;
    }
    
    String part = path.remove(0);
    if(tree.isArray()) {
      try {
        // Array steps must be numeric, for example "2" selects the third element.
        int index = Integer.parseInt(part);
        return resolve(tree.get(index), path);
      }
      catch(NumberFormatException e) {
        throw new JSONSchemaException("Not a valid array index: " + part);
      }
    }
    else if(tree.has(part)) {
        return resolve(tree.get(part), path);                 
    }
    
    throw new JSONSchemaException("Path not present: " + part);
  }
  
  private JsonNode resolveReferenceNode(String referenceFragment, JsonNode referredSchemaNode) {
    
    if(ReferenceToken.isValidJSONPointer(referenceFragment)) {
      List<String> references = ReferenceToken.tokensFromJSONPointer(referenceFragment);
      return resolve(referredSchemaNode, references);
    }
    else {
      JsonNode definitionNode = 
        referredSchemaNode.findPath(JSONSchemaAttributes.definitions.getAttributeName());
      List<String> references = new ArrayList<String>(ReferenceToken.pathFromInput(referenceFragment));
      return resolve(definitionNode, references);
    }         
  }
  
  /**
   * Finds the JsonSchema for cached schema reference from the reference cache that 
   * contains all the parsed JSONSchema, being referenced from current definition    
   * @param referenceURI Input referenceURI to get appropriate JSONSchema
   * @return resolved JsonSchema
   */
  JSONSchema findReferenceNode(URI referenceURI) {
    if(referenceMaps == null) {
      return null;
    }
    return referenceMaps.get(referenceURI);
  }
  
  /**
   * Checks if input referenceURI has been loaded in the cache
   * @param referenceURI
   * @return true if loaded and false if not
   */
  boolean hasLoadedReference(URI referenceURI) {
    if(referenceMaps == null) {
      return false;
    }
    return referenceMaps.containsKey(referenceURI);
  }

  /**
   * Adds input referenceURI and JSONSchema to the cache for future use
   */
  void cacheReference(URI rootURI, JSONSchema documentNode) {
    if(referenceMaps == null) { 
      referenceMaps = new HashMap<URI, JSONSchema>(6);
    }
    referenceMaps.put(rootURI, documentNode);
  }
  
  JSONSchema createJSONSchema(JSONSchema parent, String path) {
    
    // A lone "#" refers to the parent schema itself.
    if(JsonRef.HASHONLY_URI.toString().equals(path)) {
      return parent;
    }
    
    //Resolve URIs against parent schema's id
    URI id = null;
    if(parent == null || parent.getId() == null) {
      id = URI.create(path);
    }
    else {
      
      // A path equal to the parent's id also refers back to the parent, avoiding a reload.
      if(parent.getId().toString().equals(path)) {
        return parent;
      }
            
      id =  parent.getId().resolve(path);
    }
    
    // Absolute URIs go through loading and caching; relative ones resolve only against the
    // parent's content and are not cached.
    if(id.isAbsolute()) {
      return create(id);
    }
    JsonNode referredNode = resolveReferenceNode(id.getFragment(), parent.getContent());
    
    JSONSchema referredSchema = new JSONSchema(id, referredNode);
    return referredSchema;
  }
    
  void clearCache() {
    if(referenceMaps != null) {
      referenceMaps.clear();
    }
  }
  
  JsonNode readNode(Reader schemaReader)
    throws IOException {
    return _MAPPER.readValue(schemaReader, JSON_NODE_TYPE);
  }
  
  static Reader getReader(InputStream descStream) {
    return new InputStreamReader(descStream);
  }

  void cacheStructureType(JsonNode node, StructureDef structureDef) {
    resolvedTypes.put(node, structureDef);
  }
  
  StructureDef getCachedStructureType(JsonNode node) {
    return resolvedTypes.get(node);
  }
  
  /**
   * Records the names of date-time string fields for later lookup; duplicates are kept.
   */
  void cacheDateFields(String name) {
    if(dateFields == null) {
      dateFields = new ArrayList<String>(6);
    }
    dateFields.add(name);
  }
  
  List<String> getDateFields() {
    return dateFields;    
  }
  
 }
