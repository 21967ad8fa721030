/*
 * Turns JSON from a REST describe or data response into Jackson trees and plain Java maps and
 * lists, and builds the root structure definition for one resource. There are two ways to build a
 * handler. The stream constructor sets mSource for the reading methods getResourceMap, getResult,
 * getBatchResult and getOperationResult. The node constructor sets mResourceNode for getStructure,
 * which fills mAccessorUrlsMap. All parsing goes through one static ObjectMapper, set up to accept
 * unquoted field names and comments. Each reading method parses mSource to its end, so one
 * stream-built instance serves one read.
 */
package oracle.adf.model.rest.describe;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.type.SimpleType;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import oracle.adf.model.adapter.AdapterException;
import oracle.adf.model.adapter.dataformat.FormatDataHandler;
import oracle.adf.model.adapter.dataformat.FormatStructureHandler;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.share.codesharing.audit.annotation.CodeSharingSafe;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.DefinitionContext;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;

/** This class is a handler class for getting the structure definitions and also the results for the resource.
 * The getStructure is for getting the root structure definition for the describe related to a resource.
 * The getResult provides the actual result for the response as a map.
 */
@CodeSharingSafe("StaticInitializer")
public class DescribeHandler implements FormatStructureHandler, FormatDataHandler {

    /**
     * Key added to a result row that holds the href of that row's first link whose rel is
     * "canonical".
     */
    public static final String CANONICAL = "canonical";
    public static final String ROW_FINDER ="rowFinder";
    /** Length of the "finder=" prefix of a finder filter in an LOV resource path. */
    static final int FINDER_PREFIX_LENGTH = "finder=".length();
 
    public static final String CONNECTION_CONTEXT_KEY = "_context_key_";
    public static final String CONNECTION_ID_KEY = "_connection_id_key_";
    public static final String PROPERTIES_MAPPER_KEY = "_properties_mapper_key_";

    public static final String LOV_BINDING_MAP = "LOV_BINDING_MAP";
    public static final String LOV_FIELD_NAMES = "LOV_FIELD_NAMES";

    public static final String ATTRIBUTE_DEFAULT_VALUE = "defaultValue";
    public static final char COMMA = ',';
    public static final String COLLECTION = "collection" ;

    // keys for desc resource
    static final String RESOURCES = "Resources";
    
    //keys
    static final String ATTRIBUTES = "attributes";
    static final String PRIMARY_KEY = "PrimaryKey";
    static final String FINDERS = "finders"; 
    static final String ITEM = "item"; 
    static final String METHOD = "method";
    static final String LOV = "lov";
    static final String CHILDREF = "childRef";
    static final String SOURCE = "source"; 
    static final String ATTRIBUTEMAP = "attributeMap"; 
    static final String TARGET = "target"; 
    static final String DISPLAYATTRIBUTES = "displayAttributes"; 

    static final String DEPENDENCIES = "dependencies";
    static final String DELIMETER = "delimeter";
    
    static final String LOV_PREFIX = "Lov_";
    
    static final String ACTIONS = "actions"; 
    static final String ACTION = "Action";
    
    public static final String NAME = "name";
    static final String TYPE = "type";
    
    static final String PROPERTIES = "properties";
    static final String RESULT_TYPE = "resultType";
    
    static final String RESPONSE_TYPE = "responseType";
    static final String PARAMETERS = "parameters";
    static final String DESCRIBE_URL = "describe";
    public static final String LINKS = "links";
    public static final String ITEMS = "items";

    public static final String HREF = "href";
    public static final String REL = "rel";
    public static final String CHILD = "child";
    public static final String LOV_LINK = "lov";
    public static final String TOTAL_RESULTS = "totalResults";
    public static final String CARDIANALITY = "cardinality";
    public static final String SELF = "self";
    public static final String KIND = "kind";
    public static final String HIDDEN = "hidden";

    public static final String SELF_URL = "selfUrl";
    public static final String CANONICAL_DESCRIBE = "canonicalDescribe";

    public static final String CREATE_ACTION_ENABLED = "createActionEnabled";
    public static final String DELETE_ACTION_ENABLED = "deleteActionEnabled";
    public static final String ID = "id";
    public static final String OPERATION = "operation";
    public static final String PAYLOAD = "payload";
    
    public static final String IS_CANONICAL_ACCESSOR ="_is_canonocal_accessor_";
    
    public static final String BATCH_PARTS= "parts";

    static final String CHILDREN = "children";
    
    static final String REQUEST_TYPE = "requestType";
    static final String ACTIONRESULT = "ActionResult";

    static final String RESULT = "result";
    static final String COMMIT_STATUS = "commit";

    static final String IMPLICIT_VIEW_CRITERIA_LABEL = "All Queriable Attributes";
    
  
    private static final String CHAR_ENCODING = "UTF-8";
    /**
     * Set only by the stream constructor with a non-null stream; while it is null, getResult,
     * getBatchResult and getOperationResult return null.
     */
    private Reader mSource;
    private boolean mIncludeHttpHeader;
    private String mHttpHeaderName;
    private Map<String, String> mPathParamMap;
    private Map<String, String> mQueryParamMap;
    /**
     * Created on the first getStructure call that has a resource node, so it is null before that.
     * It maps a resource name to the url map of that resource's root structure definition.
     */
    private Map<String, Map<String, String>> mAccessorUrlsMap;
    /**
     * Set only by the node constructor; getStructure returns null when it is absent.
     */
    private ObjectNode mResourceNode;
    private String mResourceName;
    /**
     * Holds the context from the latest getStructure call.
     */
    private DefinitionContext mCtx;
    /**
     * Package-visible cache with weak keys, so an entry can be dropped once its key string is no
     * longer strongly held elsewhere; this class never assigns it, so it starts null.
     */
    WeakHashMap<String, DescribeStructureDef> resolvedCanonicalRefs;
    static final String CANONICAL_REF_PROP_NAME = "$CANONICAL_REF_PROP_NAME$";

    /**
     * Each constant's toString returns a short lowercase operation word; getBatchResult compares a
     * part's "operation" text with DELETION's word, "delete", to skip deleted parts.
     */
    public enum OperationType {

        CREATION {
            private static final String name = "create" ;
            @Override
            public String toString() {
                return  name;
            }
        } ,


        EXECUTION {
            private static final String name = "action" ;
            @Override
            public String toString() {
                return name;
            }
        } ,

        DESCRIPTION {
            private static final String name = "describe" ;
            @Override
            public String toString() {
                return name;
            }

        } ,

        REPRESENTATION {
            private static final String name = "get" ;
            @Override
            public String toString() {
                return name;
            }
        } ,

        UPDATE {
            private static final String name = "update" ;
            @Override
            public String toString() {
                return name;
            }
        } ,

        REPLACEMENT {
            private static final String name = "replace" ;
            @Override
            public String toString() {
                return name;
            }
        } ,

        DELETION {
            private static final String name = "delete" ;
            @Override
            public String toString() {
                return name;
            }
        }

    }

    /**
     * Shared by all instances and by the static parsing helpers for the warnings logged before
     * failures are wrapped.
     */
    static final ADFLogger mLogger = RestDCUtils.getLogger();
    /**
     * Reading with the JsonNode type returns a tree of any shape, which the methods then walk or
     * convert to maps.
     */
    private static final JavaType JSON_NODE_TYPE = SimpleType.constructUnsafe(JsonNode.class);
    private static final String String_PARAMETER_TYPE = String.class.getCanonicalName();
    private static final String Map_PARAMETER_TYPE = Map.class.getCanonicalName();
    /**
     * Shared and mutable. getResult enables USE_BIG_DECIMAL_FOR_FLOATS on it, so after the first
     * getResult call, floats parsed by any handler become BigDecimal.
     */
    static ObjectMapper _MAPPER = new ObjectMapper();
    static
    {
      // Lenient parsing: describe sources may contain unquoted field names and comments without
      // failing.
      _MAPPER.configure(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
      _MAPPER.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
      
    }

     /**
     * A constructor having source as an Input Stream
     * @param descStream - input stream for the describe 
     */
    public DescribeHandler(InputStream descStream) {
        // A null stream leaves mSource null instead of failing here.
        if (descStream != null) {
            mSource = getReader(descStream);
        }
    }
    
    /**
    * A constructor having the resource node and its name
    * @param resourceNode - describe node of the resource
    * @param resourceName - name of the resource
    */
    public DescribeHandler(ObjectNode resourceNode,String resourceName) {
        // No stream is involved, so this instance can build structures but its reading methods
        // return null.
        mResourceNode = resourceNode;
        mResourceName = resourceName;
    }

    public void setIncludeHttpHeader(boolean includeHttpHeader) {
        this.mIncludeHttpHeader = includeHttpHeader;
    }

    public void setHttpHeaderName(String httpHeaderName) {
        this.mHttpHeaderName = httpHeaderName;
    }

    /**
     * The raw map is stored as it is, without a copy or a type check.
     */
    public void setPathParamMap(Map pathParamMap) {
        this.mPathParamMap = pathParamMap;
    }

    public void setQueryParamMap(Map queryParamMap) {
        this.mQueryParamMap = queryParamMap;
    }

    /**
     * Returns null until getStructure has run with a resource node; the live map is returned, not
     * a copy.
     */
    public Map<String, Map<String, String>> getAccessorUrlsMap() {
        return mAccessorUrlsMap ;
    }

    public void setResourceName(String resourceName) {
        mResourceName = resourceName;
    }

    /**
     * 
     * @return Map<String, JsonNode> the resource map built from the describe source.
     */
    public Map<String, JsonNode> getResourceMap() {
        // Parses the stream given at construction, consuming it.
        return getResourceMap(mSource);
    }

    /**
     * 
     * @param inputSource inputStream
     * @return The resource map built from the describe input stream
     */
    static final Map<String, JsonNode> getResourceMap(InputStream inputSource) {
        // Wraps the stream in a UTF-8 reader first, or in a reader using the platform charset if
        // UTF-8 is unavailable.
        return getResourceMap(getReader(inputSource));
    }
    
    /**
     * 
     * @param readerSource Reader
     * @return The resource map built from the readerSource
     */
    static Map<String, JsonNode> getResourceMap(Reader readerSource) {
        try { 
            Map<String, JsonNode> resourceMap = new HashMap<String, JsonNode>(10);             
            // Example: {"Resources": {"Emp": {...}, "Dept": {...}}} gives a map with the keys Emp
            // and Dept. Each value is the unconverted subtree. Only direct members of Resources
            // are copied.
            JsonNode rootNode = _MAPPER.readValue(readerSource, JSON_NODE_TYPE);
            JsonNode resourceNode = rootNode.get(RESOURCES);
            Iterator<String> iter = resourceNode.fieldNames();
            while (iter.hasNext()) {             
            	String key = iter.next();
            	resourceMap.put(key,  resourceNode.get(key));                
            }
            return resourceMap;
        } catch (JsonMappingException jme) {
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to parse the Response from the describe source provided. Cause: " + jme.toString());
            }
            throw new AdapterException(jme);
        } catch (IOException ioe) {
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to parse the Response from the describe source provided. Cause: " + ioe.toString());
            }
            throw new AdapterException(ioe);
        }
    }

    /**
     * Returns the root structure definition for the resource
     * @return root structure definition
     */
    @Override
    public StructureDefinition getStructure(String name, DefinitionContext ctx) {

        // With no describe node there is nothing to describe, so no context is stored and the url
        // map is left untouched.
        if(mResourceNode == null)
            return null;

        mCtx = ctx;
        DescribeStructureDef rootDef = null;
        if (mLogger.isFiner()) {
            mLogger.finer("Creating the structure definitions from the Describe Source.");
        }
        
        // The handler passes itself, so the structure definition can call back into it while it is
        // built.
        rootDef = new DescribeStructureDef(name, mResourceNode, mCtx, this);        
        // Must run before the put below, because mAccessorUrlsMap starts null.
        initSelfUrlMap();
        // Keyed by mResourceName, from the constructor or setResourceName, not by the name
        // argument. A later call with the same resource name replaces the earlier url map.
        mAccessorUrlsMap.put(mResourceName, rootDef.geturlMap());
        return rootDef;
    }
    
    /**
     * Provides the result map from the InputStream provided.
     * @return batch result object
     */
    public List<Map<String, Map<String, Object>>> getBatchResult() {
        try {
            if(mSource == null)
                return null;
            if (mLogger.isFiner()) {
                mLogger.finer("Starting with getBatchResult for Rest Describe");
            }
            List<Map<String, Map<String, Object>>> batchResult = new ArrayList<Map<String, Map<String, Object>>>();
            // Expected shape: {"parts": [{"id": ..., "operation": ..., "payload": {...}}, ...]}. A
            // root without "parts" raises IllegalStateException.
            JsonNode rootNode = _MAPPER.readValue(mSource, JSON_NODE_TYPE);
            rootNode = rootNode.get(BATCH_PARTS);
            if(rootNode == null)
            {
                if (mLogger.isWarning()) {
                    mLogger.warning("Response contains no parts");
                }
                throw new IllegalStateException("Invalid response from ADFBC Rest Service");
            }
            Iterator<JsonNode> nodes = rootNode.elements(); 
            while(nodes.hasNext())
            {
               JsonNode node = nodes.next();
               // Only the first field name of each part is checked. A part that begins with
               // "commit", in any letter case, is skipped before id or operation are read.
               String partAttr = node.fieldNames().next();
               if(COMMIT_STATUS.equalsIgnoreCase(partAttr)) //ignore commit status
                 continue;
               // Every other part must carry id and operation members, read as text.
               String partId = node.get(ID).textValue();
               String operation = node.get(OPERATION).textValue();
               // Delete parts add nothing to the result.
               if(!OperationType.DELETION.toString().equals(operation))
               {
                   JsonNode payloadNode = node.get(PAYLOAD);
                   Map<String, Map<String, Object>> resultMap = new HashMap<String, Map<String, Object>>();
                   String resourceName = payloadNode.fieldNames().next();
                   // Adds the canonical link href to the payload map. A payload that is not a JSON
                   // object returns null, and that part is dropped.
                   Map<String, Object> jsonResponseMap = prepareResourceMapForBatch(payloadNode);
                   if (jsonResponseMap != null) {
                       // Each list element is a one-entry map from part id to payload map. For
                       // example, part "p1" updating {"Name": "A"} gives [{p1: {Name: A}}], in
                       // part order.
                       resultMap.put(partId, jsonResponseMap);
                       batchResult.add(resultMap);
                   }
               }
            }
           return batchResult;
        } catch (Exception e) {
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to parse the JSON Response from the input source provided. Cause: " + e.toString());
            }
            throw new AdapterException(e);
        }
    }

    /**
     * Provides the result object from the InputStream provided.
     * @param params
     * @param returnType
     * @return result map
     */
    @Override
    public Object getResult(Map params, String returnType) {

        if(mSource == null)
            return null;

        try {
            if (mLogger.isFiner()) {
                mLogger.finer("Starting with getResult for Rest Describe");
            }
            // Decimal numbers in the response become BigDecimal instead of Double, so values keep
            // their exact digits.
            _MAPPER.configure(DeserializationFeature.USE_BIG_DECIMAL_FOR_FLOATS, true);
            JsonNode rootNode = _MAPPER.readValue(mSource, JSON_NODE_TYPE);
            // The first top-level field name is taken as the name of the resource whose value is
            // looked up below.
            String resourceName = rootNode.fieldNames().next();            
            Map<String, Object> jsonResponseMap = prepareResourceMap(resourceName, rootNode);
            return jsonResponseMap;
        } catch (JsonMappingException jme) {
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to parse the JSON Response from the input source provided. Cause: " + jme.toString());
            }
            throw new AdapterException(jme);
        } catch (IOException ioe) {
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to parse the JSON Response from the input source provided. Cause: " + ioe.toString());
            }
            throw new AdapterException(ioe);
        }
    }

    private Map<String, Object> prepareResourceMap(String resourceName, JsonNode rootNode) throws JsonParseException,
                                                                                                         JsonMappingException,
                                                                                                         IOException {
        // A root that is not a JSON object, such as an array or a scalar, gives null.
        if (rootNode instanceof ObjectNode) {        
            // The tree is turned back into a token stream and read as nested plain maps, lists and
            // scalars.
            Map<String, Object> jsonResponseMap =
                _MAPPER.readValue(_MAPPER.treeAsTokens(rootNode), new TypeReference<Map<String, Object>>()
                                    {
                                    });
            Object accessorResultObj = jsonResponseMap.get(resourceName);
            // A list value means a collection of rows. Each row that has links gets its canonical
            // href stored under CANONICAL. For example, links [{rel: self, ...}, {rel: canonical,
            // href: h}] set canonical to h.
            if (accessorResultObj instanceof List) {
                List accessorResult = (List) accessorResultObj;
                if (accessorResult != null && !accessorResult.isEmpty()) {
                    for (Object resultMap : accessorResult) {
                        if (((Map) resultMap).get(DescribeHandler.LINKS) != null) {
                            List listOfLinks = (List) ((Map) resultMap).get(DescribeHandler.LINKS);
                            for (Object linkMap : listOfLinks) {
                                if (((Map) linkMap).get(DescribeHandler.REL).equals("canonical")) {
                                    String canonicalUrl = (String) ((Map) linkMap).get(DescribeHandler.HREF);
                                    ((Map) resultMap).put(CANONICAL, canonicalUrl);
                                    // Only the first canonical link of a row is used.
                                    break;
                                }
                            }
                        }
                    }
                }
                return jsonResponseMap;
            } else {
                // A value that is not a list, such as a single row, is handled like a batch
                // payload, with links looked up at the top level of the whole map.
                return prepareResourceMapForBatch(rootNode);
            }
        } else
            return null;
    }
    
    private Map<String, Object> prepareResourceMapForBatch(JsonNode rootNode)
                                                                 throws JsonParseException,
                                                                        JsonMappingException,
                                                                        IOException {
        if (rootNode instanceof ObjectNode) {
            Map<String, Object> jsonResponseMap =
                _MAPPER.readValue(_MAPPER.treeAsTokens(rootNode), new TypeReference<Map<String, Object>>()
                                 {
                                 });
            // Only top-level links are examined; nested rows are left unchanged.
            if (jsonResponseMap.get(DescribeHandler.LINKS) != null) {
                List listOfLinks = (List) jsonResponseMap.get(DescribeHandler.LINKS);
                for (Object linkMap : listOfLinks) {
                    if (((Map) linkMap).get(DescribeHandler.REL).equals("canonical")) {
                        String canonicalUrl = (String) ((Map) linkMap).get(DescribeHandler.HREF);
                        jsonResponseMap.put(CANONICAL, canonicalUrl);
                        break;
                    }
                }

            }
            return jsonResponseMap;
        } else
            return null;
    }
    
    /**
     * Provides the result object
     * @return operation result object
     */
    public Object getOperationResult() {
          
          if(mSource == null) {
              return null;
          }
          try {
                if (mLogger.isFiner()) {
                  mLogger.finer("Starting with getOperationResult for Rest DC for Describe");
                }
                 JsonNode rootNode =
                     _MAPPER.readValue(mSource, JSON_NODE_TYPE);
                 // A non-object root has no "result" member to return.
                 if(!(rootNode instanceof ObjectNode)){
                         return null;
                     }
                     Map<String, Object> jsonResponseMap =
                         _MAPPER.readValue(_MAPPER.treeAsTokens(rootNode), 
                                          new TypeReference<Map<String, Object>>(){});
                     // Returns the raw value of the "result" member, which may be a scalar, map or
                     // list, or null when the member is absent.
                     Object result = jsonResponseMap.get(DescribeHandler.RESULT);
                     return result;
                     
          } catch (JsonMappingException jme) {
              if (mLogger.isWarning()) {
                  mLogger.warning("Failed to parse the JSON Response from the input source provided. Cause: " + jme.toString());
              }
              throw new AdapterException(jme);
          } catch (IOException ioe) {
              if (mLogger.isWarning()) {
                  mLogger.warning("Failed to parse the JSON Response from the input source provided. Cause: " + ioe.toString());
              }
              throw new AdapterException(ioe);
          }      
    }

    /**
     * Returns a Reader corresponding to InputStream source
     * @param descStream
     * @return the Reader for input stream encoded with UTF-8
     */
    @Concealed
    public static Reader getReader(InputStream descStream) {
        try {
            // Describe and result payloads are decoded as UTF-8 whatever the platform default is.
            return new InputStreamReader(descStream, CHAR_ENCODING);
        } catch (UnsupportedEncodingException uee) {
            if (mLogger.isWarning()) {
                mLogger.warning("UTF-8charset not supported.Error: " + uee.toString());
            }
            // Falls back to the platform default charset and only logs a warning, so callers
            // always get a reader.
            return new InputStreamReader(descStream);
        }
    }

    /**
     * Returns the valuesMap entry when a mapper is given and the hint key is present, even if that
     * entry's value is null. Otherwise the value comes from HintAttrPropertyMapper using the node.
     * A non-null mapper requires a non-null valuesMap.
     */
    static Object obtainValue(PropertiesMapper obj, Map valuesMap, String hint, ObjectNode node) {
        if (obj != null && valuesMap.containsKey(hint)) {
            return valuesMap.get(hint);
        }
        return HintAttrPropertyMapper.getPropValue(hint, node);
    }
    
    private void initSelfUrlMap() {
        // Created lazily once and reused, so url maps from earlier getStructure calls are kept.
        if (mAccessorUrlsMap == null) {
            mAccessorUrlsMap = new HashMap<String, Map<String, String>>();
        }
    }
}
