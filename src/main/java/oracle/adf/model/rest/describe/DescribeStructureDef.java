package oracle.adf.model.rest.describe;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import javax.naming.Context;

import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.FormatHelper;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.rest.RestCriteria;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.utils.JSR227Util;
import oracle.adf.model.utils.SimpleStringBuffer;
import oracle.adf.model.utils.StandardOperationDef;
import oracle.adfinternal.model.adapter.url.SmartURL;
import oracle.adfinternal.model.adapter.webservice.StructureDefHolder;
import oracle.binding.meta.Definition;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.DefinitionContext;
import oracle.binding.meta.criteria.SimpleItem;
import oracle.binding.meta.criteria.SimpleRow;
import oracle.jbo.JboException;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.rest.JsonTypeMap;

/**
 * A structure definition built lazily from one resource's REST describe JSON; attributes,
 * accessors, operations and criteria are each filled on first request and reused after.
 */
public class DescribeStructureDef extends StructureDef {
    
    private JsonNode workingNode;
    /**
     * contains various url used in chekcing various resources
     */
    private Map<String, String> urlMap;
    
    private DefinitionContext mCtx;
    private DescribeHandler descHandler;

    public DescribeStructureDef(String fullname, JsonNode workingNode, DefinitionContext ctx, 
                                DescribeHandler descHandler) {
        super(fullname);
        this.workingNode = workingNode;
        mCtx = ctx;
        this.descHandler = descHandler;
        // Runs in every constructor, so workingNode must hold "collection" with "links" and a
        // top-level "links" array; a missing one throws NullPointerException here.
        urlMapPopulation();
    }

    public DescribeStructureDef(String name, Definition def, JsonNode workingNode, DefinitionContext ctx, 
                                DescribeHandler descHandler) {
        super(name, def);
        this.workingNode = workingNode;
        mCtx = ctx;
        this.descHandler = descHandler;
        urlMapPopulation();
    }

    /**
     * fetches various urls from the workingNode and puts it in urlMap
     */
    private void urlMapPopulation() {
        urlMap = new HashMap<>();

        // A "self" entry with both rel and name equal to "self" must exist, or selfLinksNode stays
        // null and the href lookup below throws.
        JsonNode collectionLinksNode = workingNode.get("collection").get("links");
        JsonNode selfLinksNode = null;
        for (int i = 0; i < collectionLinksNode.size(); i++) {
            JsonNode node = collectionLinksNode.get(i);
            if (node.get("rel").textValue().equals("self") && node.get("name").textValue().equals("self")) {
                selfLinksNode = node;
                break;
            }
        }
        
        final String selfUrl = selfLinksNode.get("href").textValue();
        urlMap.put("self", selfUrl);
        
        JsonNode linksNode = workingNode.get("links");
        JsonNode canonicalDescribeNode = null;
        JsonNode describeNode = null;
        // Every link entry must carry rel, name and kind, since textValue() is called on each
        // without a null check; a later matching entry overwrites an earlier one.
        for (int i = 0; i < linksNode.size(); i++) {
            JsonNode node = linksNode.get(i);
            String rel = node.get("rel").textValue();
            String name = node.get("name").textValue();
            String kind = node.get("kind").textValue();
            if (rel.equals("self") && name.equals("self") && kind.equals("describe")) {
                describeNode = node;
            }
            if (rel.equals("canonical") && name.equals("canonical") && kind.equals("describe")) {
                canonicalDescribeNode = node;
            }
        }
        // The describe URL is stored only when a canonical link exists, so getAccessorDefinitions
        // may rely on "describe" being present whenever "canonicalDescribe" is.
        if(canonicalDescribeNode != null){
        final String canonicalDescUrl = canonicalDescribeNode.get("href").textValue();
        urlMap.put("canonicalDescribe", canonicalDescUrl);

        final String describeUrl = describeNode.get("href").textValue();
        urlMap.put("describe", describeUrl);
        }
    }
    
    /**
     * Identifies corresponding JavaType String for the given Json Type.Colnvenience method
     * @param type A Json Type from the REST Describe response.
     * @return A String representing the corresponding class name of the JavaType. Returns 
     * the Json Type if no corresponding type is found.
     * @see #lookupJavaType(java.lang.String, java.lang.Integer, java.lang.Integer) 
     * lookupJavaType(String,Integer,Integer)
     */    
    private String lookupJavaType(String type) {
        return lookupJavaType(type, null, null);
    }

    /**
     * Identifies corresponding JavaType String for the given Json Type along with
     * other additional params eg. Precision,Scale.
     * @param type A Json Type from the REST Describe response.
     * @param precision Precision
     * @param scale Scale
     * @return A String representing the corresponding class name of the JavaType. Returns 
     * the Json Type if no corresponding type is found.
     */
    private String lookupJavaType(String type, Integer precision, Integer scale) {
        Class typeClass = null;
        try {
            // The type is upper-cased before lookup, so "string" and "STRING" resolve alike; an
            // unknown type is logged and the JSON type name itself is returned.
            typeClass = JsonTypeMap.getJavaType(type.toUpperCase(), precision, scale);
        } catch (IllegalArgumentException e) {
            if (DescribeHandler.mLogger.isWarning()) {
                DescribeHandler.mLogger.warning("Unable to lookup the java type for the Json Type: " + type);
            }
        }
        return typeClass != null ? typeClass.getCanonicalName() : type;
    }

    /**
     * Checks whether the ObjectNode contains any unused internal method.
     * @param node Contains information regarding a method.
     * @return boolean If the node contains a method definitions/properties not meant for
     * the external method implementation.
     */
    private boolean isInternalMethod(ObjectNode node) {
        //filtering out internal methods
        if (node.get("responseType") != null) {
            JsonNode jNode = node.get("responseType");
            for (int i = 0; i < jNode.size(); i++) {
                // Methods that return a resource item or collection payload count as internal and
                // are not exposed as MethodDefs.
                if ("application/vnd.oracle.adf.resourceitem+json".equalsIgnoreCase(jNode.get(i).textValue())
                    || "application/vnd.oracle.adf.resourcecollection+json".equalsIgnoreCase(jNode.get(i).textValue())) {
                    return true;
                }
            }
        }

        if (node.get("requestType") != null) {
            // requestType is read as a single text value here, while responseType is walked as an
            // array.
            return "application/vnd.oracle.adf.resourceitem+json".equalsIgnoreCase(node.get("requestType").textValue());
        }
        return false;
    }

    /**
     * Returns a mapping of identified canonical describe resources.
     * @param canonicalDescribe url that identifies the canonical describe resource.
     * @return A Map mapping the resource names(paths) to JsonNodes holding canonical
     * describe information. Returns an empty Map if the URL is not valid/does not contain
     * any describe information.
     */
    private Map<String, JsonNode> getCanonicalDescribeResources(String canonicalDescribe) {

        if (DescribeHandler.mLogger.isFine()) {
            DescribeHandler.mLogger.fine("Attempting to fetch canonical describe identified by url: " + canonicalDescribe);
        }
        
        //filtering out poorly (incompletely) formed canonical urls
        if(canonicalDescribe.endsWith("{expression}")) {
            return Collections.emptyMap();
        }
        
        try {
            // With a context the describe is fetched through the connection using only the URL
            // path; if that fails, control falls through to a direct fetch of the full URL.
            if (mCtx != null) {
                    try {
                    return (DescribeChildOperation.getDescribeResponse((Context) mCtx.get("_context_key_"),
                                                (String) mCtx.get("_connection_id_key_"),
                                                URI.create(canonicalDescribe).getPath()));
                } catch(Exception ex) {
                    if (DescribeHandler.mLogger.isWarning()) {
                        DescribeHandler.mLogger.warning("Can not fetch canonical describe path:" + canonicalDescribe);
                            DescribeHandler.mLogger.warning(ex);
                        }
                    }
            }
            SmartURL directURL = new SmartURL(canonicalDescribe);
            return (DescribeHandler.getResourceMap(DescribeHandler.getReader(directURL.openStream())));
        } catch (Exception ex) {
                if (DescribeHandler.mLogger.isWarning()) {
                    DescribeHandler.mLogger.warning("Unable to fetch canonical describe identified by url: " + canonicalDescribe);
                    DescribeHandler.mLogger.warning(ex);
            }
        }
        // Any failure on both paths leaves callers with an empty map, meaning no canonical
        // accessor is built.
        return Collections.emptyMap();
    }


    /**
     * Processes/generates StandardOperationDef/MethodDef objects for the various
     * actions/resource methods of a resource and adds them to this StructureDef
     * @param workingNode
     * @param isCollectionBased
     */
    private void processMethods(final JsonNode workingNode, final boolean isCollectionBased) {
        JsonNode actionNode = workingNode.get("actions");
        for (int i = 0; i < actionNode.size(); i++) {
            ObjectNode node = (ObjectNode)actionNode.get(i);
            String name = node.get("name").textValue();
            //only external(non-internal) methods are processed
            if (!(DescribeHandler.OperationType.DELETION.toString().equals(name)) && !isInternalMethod(node)) {
                MethodDef methodDef = new MethodDef(name, this);
                // The two flags are complementary: collection-level actions are view-object
                // methods, item-level ones row-level methods.
                methodDef.setProperty("__IS_VIEW_OBJECT_METHOD__", isCollectionBased);
                methodDef.setProperty("__IS_ROW_LEVEL_VIEW_OBJECT_METHOD__", !isCollectionBased);
                if (node.get("resultType") != null) {
                    String resultType = node.get("resultType").textValue();
                    methodDef.setReturnType(lookupJavaType(resultType));
                }

                JsonNode params = node.get("parameters");
                if (params != null) {
                    for (int j = 0; j < params.size(); j++) {
                        JsonNode paramChild = params.get(j);
                        if (paramChild.get("name") != null && paramChild.get("type") != null) {
                            String paramName = paramChild.get("name").textValue();
                            String paramType = paramChild.get("type").textValue();
                            methodDef.addParameter(paramName, lookupJavaType(paramType));
                        }
                    }
                }
                addMethod(methodDef);
            } else if (findInOperationDefinitions("Create") == null && DescribeHandler.OperationType.CREATION.toString().equals(name)) {
                StandardOperationDef opDef = JSR227Util.createCreateAction();
                if (opDef != null) {
                    opDef.setParent(this);
                    addMethod(opDef);
                }
            } else if (findInOperationDefinitions("Delete") == null && DescribeHandler.OperationType.DELETION.toString().equals(name)) {
                StandardOperationDef opDef = JSR227Util.createRemoveAction();
                if (opDef != null) {
                    opDef.setParent(this);
                    addMethod(opDef);
                }
            }
        }
     }
    
    /**
     * Processes/generates RestCriteria objects for the various
     * finders of a resource and adds them to this StructureDef
     * @param workingNode
     */
    private void processFinders(final JsonNode workingNode) {
        JsonNode finderNode = workingNode.get("finders");
        if (finderNode != null && finderNode.size() > 0) {
            for (int i = 0; i < finderNode.size(); i++) {
                ObjectNode node = (ObjectNode)finderNode.get(i);
                String name = node.get("name").textValue();
                //avoid processing PK exposed as finders
                if (!"PrimaryKey".equalsIgnoreCase(name)) {
                    ArrayNode attrs = (ArrayNode)node.get("attributes");
                    RestCriteria restCrit = new RestCriteria(this);
                    restCrit.setName(name);
                    SimpleRow row = restCrit.createSimpleRow(name);
                    restCrit.setProperty("rowFinder",Boolean.TRUE.toString());
                    
                    // Each finder must carry an "attributes" array, since attrs is iterated
                    // without a null check.
                    for (Iterator iter = attrs.elements(); iter.hasNext(); ) {
                        ObjectNode attrNode = (ObjectNode)iter.next();
                        String attrName = attrNode.get("name").textValue();
                        SimpleItem item = row.createSimpleItem(attrName);

                        // The mapper is created anew for every finder attribute, as
                        // JBOClass.forName and newInstance run on each call.
                        PropertiesMapper customMapperObj = getCustomPropertiesMapper();
                        Map valuesMap = getCustomValueMap(customMapperObj, attrNode);

                        String attrRequired = (String)DescribeHandler.obtainValue(customMapperObj, valuesMap,
                                                                    "REQUIRED", attrNode);
                        if (attrRequired != null) {
                            item.setProperty("REQUIRED", attrRequired);
                        }
                    }
                    addCriteria(restCrit);
                }
            }
        }
    }
    
    /**
     * An overloaded convenience method that builds AccessorDef objects
     * with properties obtained from the JsonNode.
     * @param accessorName name/descriptive id identifying the child resource 
     * @param resourceNode JsonNode containing the Json representation of the child resource
     * @param isCollection boolean 
     * @return AccessorDef
     * @see #buildAccessorDef(oracle.adf.model.adapter.dataformat.StructureDef, 
     * java.lang.String, com.fasterxml.jackson.databind.JsonNode,
     * boolean, java.util.Map) buildAccessorDef(StructureDef,String,JsonNode,boolean,Map)
     */
    private AccessorDef buildAccessorDef(String accessorName, JsonNode resourceNode, boolean isCollection) {
        return(buildAccessorDef(null, accessorName, resourceNode, isCollection, null));
    }

    /**
     * An overloaded method that builds AccessorDef objects with 
     * properties obtained from method parameters and the JsonNode.
     * @param structDef StructureDef for an accessor(child resource).
     * @param accessorName name/descriptive id identifying the child resource 
     * @param resourceNode JsonNode containing the REST Describe data for the child resource
     * @param isCollection boolean 
     * @param urlMapForAccessor Map containing mapping of URLs for the child resource
     * @return AccessorDef
     */
    private AccessorDef buildAccessorDef(StructureDef structDef, String accessorName, JsonNode resourceNode, 
                                         boolean isCollection, Map urlMapForAccessor) {
        if (structDef == null) {
            String accStructName = new SimpleStringBuffer(50).append(getFullName()).append("_").append(accessorName).toString();
            // The child structure's full name joins the parent's full name and accessor name with
            // "_", e.g. "Dept" and "Emps" give "Dept_Emps".
            structDef = (StructureDef)new DescribeStructureDef(accStructName, this, resourceNode, mCtx, descHandler);
        }
        // The accessor is registered on this structure before its URL properties are filled in.
        structDef.setParentType(1);
        AccessorDef accDef = new AccessorDef(accessorName, this, structDef, isCollection);
        if (isCollection) {
            StructureDef collectionOpStructure = FormatHelper.createStandardCollectionOpStructure(structDef);
            collectionOpStructure.addMethod(RestDCUtils.createParentedOp(JSR227Util.createSetCurrentRowWithKeyAction(), collectionOpStructure));
            collectionOpStructure.addMethod(RestDCUtils.createParentedOp(JSR227Util.createSetCurrentRowWithKeyValueAction(), collectionOpStructure));              
            accDef.setCollectionStructure(collectionOpStructure);
        }
        addAccessor(accDef);
        
        // A structure that is neither kind gets an empty map, so selfUrl and canonicalDescribe are
        // added as null.
        Map resourceURLMap = new HashMap();
        if (structDef instanceof DescribeStructureDef) {
            resourceURLMap = ((DescribeStructureDef)structDef).geturlMap();
        } else if (structDef instanceof StructureDefHolder) {
            resourceURLMap = urlMapForAccessor;
        }
        accDef.addProperty("selfUrl", resourceURLMap.get("self"));
        accDef.addProperty("canonicalDescribe",resourceURLMap.get("canonicalDescribe"));
        DescribeChildOperation.setActionPropertiesOnAccessor(accDef, resourceNode);

        return accDef;
    }

    /**
     * fetches the customized PropertiesMapper for attribute value comparison
     * @return PropertiesMapper object if user has indicated a valid mapper is provided,else null
     */
    private PropertiesMapper getCustomPropertiesMapper() {
        PropertiesMapper customMapperObj = null;
        // mCtx is dereferenced without a null check, so any caller reaching here needs a context;
        // an unloadable or uninstantiable mapper class surfaces as JboException.
        String propertiesMapper = (String)mCtx.get("_properties_mapper_key_");
        try {
            if (propertiesMapper != null) {
               Class customMapperClass = JBOClass.forName(propertiesMapper);
               customMapperObj = (PropertiesMapper)customMapperClass.newInstance();
            }
            return customMapperObj;
        } catch (Exception ex) {
            throw new JboException(ex);
        }
    }

    /**
     * fetches the value map from PropertiesMapper for the selected attribute
     * @param customMapperObj PropertiesMapper object
     * @param node ObjectNode from describe response containing the attribute describe info 
     * @return valueMap
     */
    private Map getCustomValueMap(PropertiesMapper customMapperObj, ObjectNode node) {
        Map valuesMap = null;
        
        if (customMapperObj == null)
        {
            valuesMap = null;
        }else{
          valuesMap = customMapperObj.getPropertiesMap(node);
        }
        
        return valuesMap;
        
        
    }


    @Override
    public DefinitionContainer getAttributeDefinitions() {
        initAttributes();
        // Attributes are built only when the list is still empty, so repeat calls return the
        // cached set.
        if (isAttributeListEmpty()) {
            final JsonNode itemActionsNode = workingNode.get("item").get("actions");
            boolean updateActionEnabled = false;
            for (int i = 0; i < itemActionsNode.size(); i++) {
                JsonNode node = itemActionsNode.get(i);
                if (node.get("name").textValue().equals(DescribeHandler.OperationType.UPDATE.toString())) {
                    updateActionEnabled = true;
                    break;
                }
            }

            JsonNode attributeNode = workingNode.get("attributes");
            PropertiesMapper customMapperObj = getCustomPropertiesMapper();
            Map valuesMap = null;
            
            for (int i = 0; i < attributeNode.size(); i++) {
                ObjectNode node = (ObjectNode)attributeNode.get(i);
                String name = node.get("name").textValue();
                String type = node.get("type").textValue();

                valuesMap = getCustomValueMap(customMapperObj, node);

                String controlType = (String)DescribeHandler.obtainValue(customMapperObj, valuesMap,
                                                           "CONTROLTYPE", node);

                // A "date" control type overrides the JSON type so the attribute maps to a date
                // Java type.
                if ("date".equals(controlType)) {
                    type = controlType;
                }

                // The cast unboxes, so obtainValue must return a non-null Boolean for "updateable"
                // or this throws NullPointerException.
                boolean isUpdatable = (Boolean)DescribeHandler.obtainValue(customMapperObj, valuesMap,
                                                              "updateable", node);
                    
                // Get precision and scale if available
                Integer precision = (Integer)DescribeHandler.obtainValue(customMapperObj, valuesMap,
                                                            "Precision", node);
                Integer scale = (Integer)DescribeHandler.obtainValue(customMapperObj, valuesMap,
                                                        "Scale", node);
                String javaType = lookupJavaType(type, precision, scale);
                // An attribute is writable only when the item offers the update action and the
                // attribute itself is updateable.
                boolean readOnly = (!updateActionEnabled || !isUpdatable);
                DescribeAttributeDef attrDef = new DescribeAttributeDef(name, this, javaType, readOnly, false, node, valuesMap,
                                                                        customMapperObj);
                addAttribute(attrDef);
              }
            
            // Add the canonical Key attribute from the describe document.
            AttributeDef pkAttrDef = new AttributeDef("canonical", this, String.class.getName(), true, true);
            pkAttrDef.addProperty("DISPLAYHINT", "Hide");
            pkAttrDef.addProperty("PAYLOADHINT", "Hide");
            pkAttrDef.addProperty("IsQueriable", false);
            addAttribute(pkAttrDef);
        }
        return super.getAttributeDefinitions();
    }


    /**
     * Populates and returns the accessor compositions of this StructureDef
     * @return DefinitionContainer
     */
    @Override
    public DefinitionContainer getAccessorDefinitions() {
        initAccessors();
        if (isAccessorListEmpty()) {
            
            // Handle canonical describe first
            if (urlMap.get("canonicalDescribe") != null) {
                final String describeURL = urlMap.get("describe");
                final String canonicalDescUrl = urlMap.get("canonicalDescribe");
                //filtering out canonical describe pointing to this resource's own describe
                if (!describeURL.equals(canonicalDescUrl)) {
                    // Resolved canonical structures are shared through the handler, keyed by
                    // canonical URL, so each URL is fetched once while the weakly held entry
                    // survives.
                    boolean canonicalResolved = false;
                    if(descHandler.resolvedCanonicalRefs != null) {
                        DescribeStructureDef cachedDef = descHandler.resolvedCanonicalRefs.get(canonicalDescUrl);
                        if(cachedDef != null) {
                            String accessorName = (String)cachedDef.getProperty("$CANONICAL_REF_PROP_NAME$");
                            String accStructName = new SimpleStringBuffer(50)
                                                    .append(getFullName())
                                                    .append("_")
                                                    .append(accessorName)
                                                    .toString();
                            StructureDef newaccStrDef = new StructureDefHolder(accStructName,cachedDef);
                                Map urlMapForAccessor = cachedDef.geturlMap();
                                AccessorDef accDef =
                                    buildAccessorDef(newaccStrDef, accessorName, cachedDef.getNode(), false, urlMapForAccessor);
                                accDef.addProperty("_is_canonocal_accessor_", Boolean.TRUE.toString());
                                // On a cache hit no canonical describe is fetched; child accessors
                                // are still built below.
                                canonicalResolved = true;
                        }
                    }
                    final Map<String, JsonNode> canonicalResources = canonicalResolved ?
                        Collections.<String, JsonNode>emptyMap() : getCanonicalDescribeResources(canonicalDescUrl);
                    final Iterator<Map.Entry<String, JsonNode>> canonicalResourceIterator = canonicalResources.entrySet().iterator();

                //only the first canonical resource is used
                        if (canonicalResourceIterator.hasNext()) {
                            Map.Entry<String, JsonNode> resource = canonicalResourceIterator.next();
                        String canonicalResourceName = resource.getKey();
                            String accStructName = new SimpleStringBuffer(50)
                                                    .append(getFullName())
                                                    .append("_")
                                                    .append(canonicalResourceName)
                                                    .toString();
                        DescribeStructureDef canonicalStructureDef =
                                new DescribeStructureDef(accStructName, this, resource.getValue(), mCtx, descHandler);
                        // The resource name is stored on the structure so a later cache hit can
                        // rebuild the accessor with the same name.
                        canonicalStructureDef.addProperty("$CANONICAL_REF_PROP_NAME$", canonicalResourceName);
                        if(descHandler.resolvedCanonicalRefs == null) {
                            descHandler.resolvedCanonicalRefs = new WeakHashMap<String, DescribeStructureDef>();
                    }
                        descHandler.resolvedCanonicalRefs.put(canonicalDescUrl,canonicalStructureDef);
                            AccessorDef accDef =
                                buildAccessorDef(canonicalStructureDef, canonicalResourceName, resource.getValue(), false, null);
                            accDef.addProperty("_is_canonocal_accessor_", Boolean.TRUE.toString());
                    }
                }
            }

            // Handle child resources accessors last.
            JsonNode child = workingNode.get("children");
            if (child != null) {
                for (Iterator iter = child.fieldNames(); iter.hasNext();) {
                    String accessorName = (String)iter.next();
                    buildAccessorDef(accessorName, child.get(accessorName), true);
                }
            }
        }
        return super.getAccessorDefinitions();
    }

    /**
     * Populates and returns the StandardOperationDef/MethodDef compositions of this StructureDef
     * @return DefinitionContainer
     */
    @Override
    public DefinitionContainer getOperationDefinitions() {
        initMethods();
        if (isMethodListEmpty()) {
            // Collection actions are processed before item actions, so a Create or Delete seen at
            // collection level wins.
            processMethods(workingNode.get("collection"),true);
            processMethods(workingNode.get("item"),false);
        }
        return super.getOperationDefinitions();
    }

    /**
     * Populates and returns the RestCriteria compositions of this StructureDef
     * @return DefinitionContainer
     */
    @Override
    public DefinitionContainer getCriteriaDefinitions() {
        initCriteria();
        if (isCriteriaListEmpty()) {
            processFinders(workingNode.get("collection"));
            // An implicit criteria over all queriable attributes is always appended after the
            // described finders.
            RestCriteria restCrit = new RestCriteria(this);
            restCrit.setName("__ImplicitViewCriteria__");
            restCrit.setProperty("LABEL", "All Queriable Attributes");
            addCriteria(restCrit);
        }
        return super.getCriteriaDefinitions();
        
    }

    /**
     * @return the map of urls gathered from the describe node
     */
    protected Map<String, String> geturlMap() {
        return urlMap;
    }

    private JsonNode getNode() {
        return workingNode;
    }

    /**
     * @return the describe JSON of the resource this structure was built from.
     */
    public JsonNode getResourceNode() {
        return workingNode;
    }
}
