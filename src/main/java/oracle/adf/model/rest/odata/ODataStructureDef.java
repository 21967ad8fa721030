/*
 * Builds data-control metadata for one OData entity type from its parsed metadata map, reading
 * entries such as Property, Key, BaseType and Function. Attribute and operation lists are built
 * lazily on first request and only while still empty, so later calls return the definitions
 * already built. Properties whose type appears in the complex-type map get no attribute, and each
 * Function entry becomes an ODataMethodDef alongside the standard create and remove operations.
 * setComplexTypeMap therefore has to be called before the first attribute or operation request to
 * take effect.
 */
package oracle.adf.model.rest.odata;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import oracle.adf.model.adapter.dataformat.AttributeDef;
import oracle.adf.model.adapter.dataformat.MethodDef;
import oracle.adf.model.adapter.dataformat.StructureDef;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.utils.JSR227Util;
import oracle.adf.model.utils.StandardOperationDef;
import oracle.adf.share.logging.ADFLogger;
import oracle.binding.meta.Definition;
import oracle.binding.meta.DefinitionContainer;

/**
 * This class provides the attribute definitions(StructureDef) for the OData Table
 */
public class ODataStructureDef extends StructureDef
{
    //--------------------------------------
    // Member Variables
    //--------------------------------------
    private Map mStructMap;
    /**
     * Complex type definitions keyed by type name; while null, no property is treated as complex.
     */
    private Map<String, Map> mComplexTypeMap;
    static final ADFLogger mLogger = RestDCUtils.getLogger();
    //--------------------------------------
    // Constructor Methods
    //--------------------------------------
    public ODataStructureDef(String name, Definition definition, Map entityType)
    {
        super(name, definition);
        mStructMap = entityType;
    }
    public ODataStructureDef(String name, Map entityType)
    {
        super(name);
        mStructMap = entityType;
    }
    //--------------------------------------
    // Methods
    //--------------------------------------
    /**
     * Get the list of StructureDef for the Accessors definitions.
     * @return DefinitionContainer
     */
    @Override
    public DefinitionContainer getAccessorDefinitions()
    {
        initAccessors();
        return super.getAccessorDefinitions();
    }

    /**
     * Constructs the operations for the structdef
     * We provide the Functions and the create and remove operations.
     * @return DefinitionContainer
     */

    @Override
    public DefinitionContainer getOperationDefinitions()
    {
        initMethods();
        // Built only once: if the method list already has entries, the existing list is returned
        // unchanged.
        if (isMethodListEmpty())
        {
            if ( mStructMap.containsKey("Function")) {
                List functions = (List) mStructMap.get("Function");
                Iterator funcIter = functions.listIterator();
                while (funcIter.hasNext())
                {
                    Map funcMap = (Map) funcIter.next();
                    String name = (String) funcMap.get("Name");
                    // Each function definition receives its own entry plus the entity map and the
                    // complex-type map.
                    MethodDef methodDef = new ODataMethodDef(name, this, funcMap, mStructMap, mComplexTypeMap);
                    addMethod(methodDef);
                }
            }
            // Create and remove are added only when the utility returns a definition; a null
            // result is skipped.
            StandardOperationDef createDef = JSR227Util.createCreateAction();
            if (createDef != null) {
                createDef.setParent(this);
                addMethod(createDef);
            }
            StandardOperationDef remDef = JSR227Util.createRemoveAction();
            if (remDef != null) {
                remDef.setParent(this);
                addMethod(remDef);
            }
        }
        return super.getOperationDefinitions();
    }
    /**
     * Get the list of AttributesDef for the OData Table.
     * @return DefinitionContainer
     */
    @Override
    public DefinitionContainer getAttributeDefinitions()
    {
        initAttributes();
        List propertyList = null;
        if (isAttributeListEmpty())
        {
            String baseType =(String) mStructMap.get("BaseType");
            // Keys are read from this type only when it has no base type; with a base type they
            // are replaced below by the base type's keys.
            List<String> keys =(baseType == null) && (mStructMap.get("Key") != null) ? constructKeys(mStructMap) : null;

            // Create attributes from the entity's properties
            propertyList = (List) mStructMap.get("Property");

            if (baseType != null)
            {
                // The base type's map is looked up inside this entity's own map, under the base
                // type name.
                Map baseTypeMap = (Map)mStructMap.get(baseType);
                keys =(baseTypeMap.get("Key") != null) ? constructKeys(baseTypeMap) : null;
                List baseProperties = (List) baseTypeMap.get("Property");
                if (baseProperties != null)
                {
                    if (propertyList != null) {
                        // Base properties are appended to this entity's own property list, the
                        // same list held in the metadata map.
                        propertyList.addAll(baseProperties);
                    }
                    else {
                        propertyList=baseProperties;
                    }
                }
            }

            if (propertyList != null)
            {
                Iterator propertyListIter = propertyList.listIterator();
                while (propertyListIter.hasNext())
                {
                    Map propertyMap = (Map)propertyListIter.next();
                    String type =(String) propertyMap.get("Type");
                    // Complex-typed properties are skipped.
                    if (isComplexTypeProperty(type)) {
                        continue;
                    }
                    String name = (String)propertyMap.get("Name");
                    boolean isKey = (keys != null) ? keys.contains(name) : false;
                    // Precision and Scale arrive as strings and are parsed with Integer.valueOf,
                    // so a non-numeric value throws NumberFormatException.
                    Integer precision = (propertyMap.get("Precision") != null) ? Integer.valueOf((String)propertyMap.get("Precision")) : null;
                    Integer scale = (propertyMap.get("Scale") != null) ? Integer.valueOf((String)propertyMap.get("Scale")): null;
                    AttributeDef attrDef = new AttributeDef(name, this,lookupJavaType(type,precision,scale), false, isKey);
                    // A missing Nullable facet counts as nullable, so only an explicit "false"
                    // makes the attribute mandatory.
                    Boolean isNullable = (propertyMap.get("Nullable") != null) ? Boolean.valueOf((String)propertyMap.get("Nullable")): true;
                    attrDef.setProperty("mandatory", false == isNullable);
                    //Set the Various facet values for the columns
                    setAttributeProperty(propertyMap, "MaxLength","maxLength",attrDef);
                    setAttributeProperty(propertyMap, "FixedLength","FixedLength",attrDef);
                    setAttributeProperty(propertyMap, "DefaultValue","DefaultValue",attrDef);
                    setAttributeProperty(propertyMap, "Collation","Collation",attrDef);
                    setAttributeProperty(propertyMap, "SRID","SRID",attrDef);
                    // ConcurrencyMode is always set, defaulting to "None" when the facet is
                    // absent.
                    String concurrencyMode = (propertyMap.get("ConcurrencyMode") != null) ? (String) propertyMap.get("ConcurrencyMode") : "None";
                    attrDef.setProperty("ConcurrencyMode", concurrencyMode);

                    addAttribute(attrDef);
                }
            }
       }
       return super.getAttributeDefinitions();
    }
    static String lookupJavaType(String type)
    {
        return lookupJavaType(type,null,null);
    }
    /**
     * Copies a facet onto the attribute under a possibly different property name, and only when
     * the facet is present.
     */
    private void setAttributeProperty(Map propertyMap,String facetName,String propertyName, AttributeDef attrDef )
    {
        if (propertyMap.get(facetName) != null)
           attrDef.setProperty(propertyName, propertyMap.get(facetName));
    }
    /**
     * Collection types such as "Collection(Edm.String)" map to List whatever their element type; a
     * name the type map rejects is logged and returned unchanged as the attribute's type.
     */
    private static String lookupJavaType(String type, Integer precision, Integer scale)
    {
        Class typeClass = null;
        try
        {
            if (type.startsWith("Collection"))
            {
                return List.class.getCanonicalName();
            }
            // A precision selects the overload that can choose a type from precision and scale.
            typeClass = (precision != null) ?  ODataTypeMap.getJavaType(type,precision,scale) :  ODataTypeMap.getJavaType(type);
        }
        // unknown OData type: fall back to the type name itself
        catch (IllegalArgumentException e)
        {
            if (mLogger.isWarning())
            {
                mLogger.warning("Unable to lookup the java type for the OData Type: " + type);
            }
        }
        return (typeClass != null) ? typeClass.getCanonicalName()  : type;
    }
    
    private boolean isComplexTypeProperty(String type) {
        return ((mComplexTypeMap != null) && (mComplexTypeMap.get(type) != null));
    }

    void setComplexTypeMap (Map<String, Map> complexTypeMap) {
        mComplexTypeMap = complexTypeMap;
    }
    
    /**
     * Reads key names from the first Key entry only, e.g. Key [{PropertyRef: [{Name: "ID"}]}]
     * yields ["ID"].
     */
    private List<String> constructKeys (Map entityMap) 
    {
        List<String> keys = new ArrayList();
        List keyProperty = (List) ((Map)((List)entityMap.get("Key")).get(0)).get("PropertyRef");
        Iterator keyPropertyIter = keyProperty.listIterator();
        while (keyPropertyIter.hasNext())
        {
           Map keyMap = (Map)keyPropertyIter.next();
           keys.add((String)keyMap.get("Name"));
        }
        return keys;
    }
    
  }
