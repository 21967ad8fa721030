/*
 * Builds view definitions, their backing entity definitions and the links between them from the
 * JSON metadata that a REST service returns about itself. The metadata stream is fetched through
 * invokeURL and parsed by DescribeHandler into a root AccessorDef. initViewDefFromAccessor then
 * walks that accessor in a fixed order: it finds or builds the entity def (attributes, primary
 * key, row finders, alternate keys), recurses into child accessors to build child view defs, adds
 * view attributes with list-of-values bindings and view accessors, and queues view link defs. The
 * queued links are resolved and registered only when resolveDefObject runs on the parent, after
 * the child defs exist. Attributes that finders need but the entity lacks are collected in a
 * ViewCallBackProcessor while the entity is built, then copied into the view def once its own
 * attributes are in place.
 */
package oracle.adf.model.rest.describe;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.internal.model.rest.json.ArrayNodeWrapper;
import oracle.adf.internal.model.rest.json.JsonNodeWrapper;
import oracle.adf.internal.model.rest.json.ObjectNodeWrapper;
import oracle.adf.model.adapter.dataformat.AccessorDef;
import oracle.adf.model.config.AdfmConfig;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.rest.LOVResource;
import oracle.adf.model.rest.LOVResourcePathItem;
import oracle.adf.model.rest.LOVUtil;
import oracle.adf.model.rest.RestDCDataViewDef;
import oracle.adf.model.rest.RestDCEntityDefImpl;
import oracle.adf.model.rest.RestDCEntityImpl;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.rest.RestURLEncoder;
import oracle.adf.share.ADFContext;
import oracle.binding.meta.AttributeDefinition;
import oracle.binding.meta.DefaultDefinitionContext;
import oracle.binding.meta.DefinitionContainer;
import oracle.binding.meta.StructureDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.Row;
import oracle.jbo.RowIterator;
import oracle.jbo.Variable;
import oracle.jbo.VariableValueManager;
import oracle.jbo.ViewCriteria;
import oracle.jbo.ViewCriteriaItem;
import oracle.jbo.ViewCriteriaRow;
import oracle.jbo.common.ExpressionDef;
import oracle.jbo.common.JboNameUtil;
import oracle.jbo.common.ListBindingDef;
import oracle.jbo.server.AssociationEnd;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.BoundParameter;
import oracle.jbo.server.EntityDefImpl;
import oracle.jbo.server.EntityReference;
import oracle.jbo.server.MetaObjectManager;
import oracle.jbo.server.RowFinder;
import oracle.jbo.server.ViewAccessorDef;
import oracle.jbo.server.ViewAnnotations;
import oracle.jbo.server.ViewAttributeDefImpl;
import oracle.jbo.server.ViewDefImpl;
import oracle.jbo.server.ViewLinkDefImpl;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

/**
 *  ViewDef implementation used to represent REST Services with metadata
 *  that can be obtained using a `describe/` endpoint.
 */
public class DescribeViewDef extends RestDCDataViewDef {
    /**
     * Property key for the collection flag. Only the two-argument constructor stores it, and
     * isCollectionDef reads it back.
     */
    private static final String IS_ACCESSOR_COLLECTION =
        "$is_accesscor_collection_$";
    /**
     * Appended to a finder attribute name to form its bind variable name; attribute DeptId gives
     * variable DeptIdVar.
     */
    private static final String BIND_VAR_SUFFIX = "Var";
    /**
     * Appended to a finder name to form its view criteria name; finder ByName gives criteria
     * ByNameVC.
     */
    private static final String VC_SUFFIX = "VC";
    /**
     * Regular expression for a comma followed by any amount of whitespace, so "a, b,c" splits into
     * a, b and c.
     */
    private static final String ASSOCIATION_ATTRIB_SEPARATOR = ",\\s*";
    /**
     * Set from the resource node during initialization; fetchAnnotationDef returns it in place of
     * the inherited annotations whenever it is non-null.
     */
    private ViewAnnotations describeAnnotations;

    public DescribeViewDef() {
        this(null);
    }

    public DescribeViewDef(String name) {
        super(name);
    }

    public DescribeViewDef(String name, boolean isCollection) {
        this(name);
        // Remember whether this def describes a collection resource.
        setProperty(IS_ACCESSOR_COLLECTION, isCollection);
    }

    /**
     * Sets the describe-specific component and row classes before the inherited initialization
     * runs, so that initialization already sees them.
     */
    @Concealed
    @Override
    protected void initViewDef() {
        setComponentClass(DescribeVO.class);
        setRowClass(DescribeVORow.class);
        super.initViewDef();
    }

    /**
     * Reads the flag through its string form, so a stored Boolean true and a stored "true" both
     * give true.
     */
    boolean isCollectionDef() {
        return Boolean.parseBoolean(getProperty(IS_ACCESSOR_COLLECTION).toString());
    }

    /**
     * Requests the service root with no extra path segment.
     */
    protected static
        InputStream getMetaDataStream(String serviceID,
                                             Context connectionContext) {
        return getMetaDataStreamWithPath(serviceID, connectionContext, null);
    }
    
    /**
     * Rejects a null service id before any request is sent. Otherwise it invokes the service URL
     * with the optional path, such as "describe", and returns the response body as a stream taken
     * from the RestResponse.
     */
    protected static
      InputStream getMetaDataStreamWithPath(String serviceID,
                                             Context connectionContext, String path) {
        if (serviceID == null) {
            throw new JboException(new IllegalArgumentException());
        }

        RestResponse response = invokeURL(serviceID, path, null, null, connectionContext);
        return RestDCUtils.getResponse(response);        
    }
    
    /**
     * Fetches the root metadata stream and delegates the parsing to the stream-based overload.
     */
    protected static AccessorDef createRootAccessorDef(String serviceID,
                                                Context connectionContext) {
        InputStream is = getMetaDataStream(serviceID, connectionContext);
        return createRootAccessorDef(is, serviceID, connectionContext);               
    }
    
    /**
     * Turns a metadata stream into the root accessor. The definition context passes the connection
     * context, the service id and an eager-loading flag on to DescribeHandler. The resulting
     * accessor carries the selfUrl and canonicalDescribe URLs from the structure's URL map, plus
     * title and plural-title hints when the resource node has them. initViewDefFromAccessor later
     * reads all of these properties.
     */
    protected static AccessorDef createRootAccessorDef(InputStream inputStream, 
            String serviceID,
            Context connectionContext) {
        if (inputStream == null) {
            throw new JboException("DescribeStream is not available.");
        }
        
        Map<String, JsonNodeWrapper> resourceMap = DescribeHandler.getResourceMap(inputStream);
        DefaultDefinitionContext ctx = new DefaultDefinitionContext();
        ctx.put("_context_key_", connectionContext);
        ctx.put("_connection_id_key_", serviceID);
        ctx.put("_load_complete_desc_meta_deta_egaerly_", Boolean.TRUE);
        
        // Only the first resource in the parsed map is used. Its trimmed name serves both as the
        // lookup key and as the accessor name.
        String resourceName = resourceMap.keySet().iterator().next().trim();
        ObjectNodeWrapper resourceNode = (ObjectNodeWrapper)resourceMap.get(resourceName);
        DescribeHandler mDescHandler = new DescribeHandler(resourceNode, resourceName);
        
        // The structure built here holds the attribute and child accessor definitions that
        // initViewDefFromAccessor iterates, along with the URL map read below.
        DescribeStructureDef def = (DescribeStructureDef)mDescHandler.getStructure(resourceName, ctx);
        AccessorDef accDef = new AccessorDef(resourceName, null, def, true);

        Map resourceURLMap = def.geturlMap();

        accDef.addProperty("selfUrl", resourceURLMap.get("self"));
        accDef.addProperty("canonicalDescribe", resourceURLMap.get("canonicalDescribe"));
    
        // Looks up each hint by its JSON property name and stores it under its hint name, so later
        // code reads it by hint name.
        JsonNodeWrapper titleNode = resourceNode.get(HintAttrPropertyMapper.title.getPropertyName());
        if (titleNode != null) {
          accDef.addProperty(HintAttrPropertyMapper.title.getHintName(), titleNode.textValue());
        }

        JsonNodeWrapper titlePlNode = resourceNode.get(HintAttrPropertyMapper.titlePlural.getPropertyName());
        if (titlePlNode != null) {
          accDef.addProperty(HintAttrPropertyMapper.titlePlural.getHintName(), titlePlNode.textValue());
        }
        
        return accDef;
    }

    /**
     * Builds this def in place from the service root URL, with no path segment and on the
     * non-shared connection.
     */
    protected void initViewDefFromURL(String serviceID, Context connectionContext) {
        InputStream is = getMetaDataStream(serviceID, connectionContext);
        AccessorDef accDef = createRootAccessorDef(is, serviceID, connectionContext);
        initViewDefFromAccessor(serviceID, accDef, false);
    }

    /**
     * Like initViewDefFromURL, but it requests the describe path and takes the connection context
     * from the shared or the per-user connections, as the flag selects.
     */
    void initViewDefFromDescribeURL(String serviceID, boolean isSharedConnection) {
        Context connectionContext = getConnectionContext(isSharedConnection);
        InputStream is = getMetaDataStreamWithPath(serviceID, connectionContext, "describe");
        AccessorDef accDef = createRootAccessorDef(is, serviceID, connectionContext);
        initViewDefFromAccessor(serviceID, accDef, isSharedConnection);
    }
    
    // View link defs queued here are resolved and registered when this def is resolved.
    private volatile List<ViewLinkDefImpl> viewLinkDefsToBeresolvedLazily = null;
    
    /**
     * Root entry point. There is no parent cardinality map, so no link destination attributes are
     * forced onto this def.
     */
    private void initViewDefFromAccessor(String serviceID,
                                         AccessorDef accDef, boolean isSharedConnection) {
        initViewDefFromAccessor(null, serviceID, accDef, isSharedConnection);
    }

    /**
     * Core builder, which also runs recursively for child accessors. The order matters: the entity
     * def must exist before the view attributes refer to it by name; child view defs must be built
     * and registered before the LOV lookups and view links below look them up; the callback
     * processor is filled while the entity is built and drained only after the described
     * attributes are added. parentChildCardinality is the parent's child-link map, keyed by
     * accessor name, and it makes sure this def has the link's destination attributes.
     */
    private void initViewDefFromAccessor(Map<String, Cardinality> parentChildCardinality, String serviceID,
            AccessorDef accDef, boolean isSharedConnection) {
        Map accessorProperties = accDef.getProperties();
        String canonicalDescribeUrl = (String)accessorProperties.get("canonicalDescribe");

        // The resource title becomes the view def's LABEL property.
        String title = (String)accessorProperties.get(HintAttrPropertyMapper.title.getHintName());
        if (title != null) {
          setProperty("LABEL", title);
        }

        // This is null when the structure is not a DescribeStructureDef. Both the child
        // cardinality map and the annotations are derived from this node.
        JsonNodeWrapper resourceNode = getAccessorResourceNode(accDef);
        Map<String, Cardinality> currentChildCardinality = getChildCardinalityInformation(resourceNode);

        // This callback processor will handle missing fields derived from describe response.
        ViewCallBackProcessor callBackProcessor = new ViewCallBackProcessor();
        
        String restResourceName = accDef.getName();
        // Finder processing inside this call may create hidden entity attributes and queue them on
        // callBackProcessor. They are copied onto this view def at
        // processMissingAtttributesForViewDef below.
        EntityDefImpl entityDefImpl = findOrCreateEntityDef(callBackProcessor, accDef, DescribeEntityImpl.class, restResourceName, serviceID, resourceNode, isSharedConnection);
        entityDefImpl.setProperty("canonicalDescribe", canonicalDescribeUrl);
        
        Map<String, ViewDefImpl> accessorViewDefs = null;
        describeAnnotations = initAnnotationsForResource(resourceNode);
        
        // Child accessors of the structure become child view defs. accessorViewDefs stays null
        // when there are none, which also turns off the view link step at the end.
        DefinitionContainer childAccessorDefStruct =
            accDef.getStructure().getAccessorDefinitions();

        if (!childAccessorDefStruct.isEmpty()) {
            Iterator childAccessordefs = childAccessorDefStruct.iterator();
            accessorViewDefs = new HashMap<String, ViewDefImpl>(20);

            while (childAccessordefs.hasNext()) {
                AccessorDef childAccDef =
                    (AccessorDef)childAccessordefs.next();

                if (childAccDef.isScalarCollection()) {
                  // Scalar collections get no child view def.
                  continue;
                }

                String clzName = childAccDef.getStructure().getFullName();
                String childAccName = childAccDef.getName();

                // A def already loaded under the unique name is reused. It is not rebuilt or added
                // to accessorViewDefs, so later steps fall back to findLoadedDefObject for it.
                String childViewDefName = getUniqueViewDefName(childAccName);
                ViewDefImpl childViewDef = (ViewDefImpl)findLoadedDefObject(childViewDefName, false);
                if (childViewDef != null) {
                  continue;
                }

                // The child is flagged as a collection and initialized with this resource's child
                // cardinality. It therefore gets the destination attributes of the link from this
                // def.
                childViewDef= new DescribeViewDef(childViewDefName, true);
                ((DescribeViewDef)childViewDef).initViewDefFromAccessor(currentChildCardinality, serviceID, 
                    childAccDef, isSharedConnection); 
                accessorViewDefs.put(childAccName,  childViewDef);
                
                // The child is resolved (which also registers its own queued links), made
                // non-editable and registered before this def creates LOV accessors and view links
                // that point at it.
                childViewDef.resolveDefObject();
                childViewDef.setEditable(false);
                MetaObjectManager.getSingleton().registerDefObject(childViewDef, true);
            }
        }

        Iterator attrIter = accDef.getStructure().getAttributeDefinitions().iterator();

        // Each structure attribute becomes an entity-based view attribute. Attributes with a
        // LOV_BINDING_MAP also get a list binding and a view accessor for the list source.
        while (attrIter.hasNext()) {
          AttributeDefinition attrDef = (AttributeDefinition)attrIter.next();
          Map lovDetailsMap = (Map)attrDef.getProperty("LOV_BINDING_MAP");
        
          // The source name comes from the PNAME_SOURCENAME_ATTR property when it is non-empty;
          // otherwise the attribute name is used.
          String columnName = (String)attrDef.getProperty("PNAME_SOURCENAME_ATTR");
          if ((columnName == null) || (columnName.isEmpty())) {
            columnName = attrDef.getName();
          }
          
          // Absent flags default to queriable true and mandatory false.
          boolean isQueriable = (attrDef.getProperty("IsQueriable")!=null?(boolean)attrDef.getProperty("IsQueriable"):true);
          boolean isMandatory = (attrDef.getProperty("mandatory")!=null?(boolean)attrDef.getProperty("mandatory"):false);
          
          Object dependencies = attrDef.getProperty("Dependencies");        
          // The last argument is true when the attribute has no dependencies or has a LOV map. A
          // dependent attribute without a LOV gets false.
          AttributeDefImpl viewAttrDef =
              addEntityAttribute(attrDef.getName(), entityDefImpl.getName(), columnName, (byte)-1,
                                 isQueriable, dependencies == null || lovDetailsMap != null);
          // Describe attributes copy their properties from the JSON attribute node, converted to
          // the view attribute's Java type. Other definitions merge their property map as it is.
          if (attrDef instanceof DescribeAttributeDef) {
              DescribeJsonNodeHelper.cloneProperties(((DescribeAttributeDef)attrDef).getAttributeNode(), viewAttrDef, viewAttrDef.getJavaType());
          } else {
              viewAttrDef.mergePropertyMap(attrDef.getProperties());
          }
        
          if (lovDetailsMap != null) {
            // The list view name doubles as the LOV name and the binding's Name. Because the map
            // is changed in place before ListBindingDef.init reads it, both keys hold the same
            // value.
            String listVOName = (String)lovDetailsMap.get("ListVOName");
            String name = listVOName;
            viewAttrDef.setLOVName(name);
            lovDetailsMap.put("ListVOName", name);
            ListBindingDef lovDef = new ListBindingDef(JUMetaObjectManager.getJUMom(), 0);
            // Make these varibles available to the LOV.
            lovDetailsMap.put("Name", name);
            lovDef.init((HashMap)lovDetailsMap);
            lovDef.setRowLevelBinds(true);

            ViewAccessorDef vaDef = null;

            // First choice for the list source: a child accessor of this resource whose name
            // equals the list view name.
            AccessorDef lovAccessor = (AccessorDef)accDef.getStructure().getAccessorDefinitions().find(listVOName);
            if (lovAccessor != null) {
              String clzName = lovAccessor.getStructure().getFullName();
              String childAccName = lovAccessor.getName();
              
              // Assumes the LOV list resource is also a child accessor that got a view def in the
              // loop above. If its def was already loaded, the loaded def is looked up by name.
              ViewDefImpl lovViewDef = accessorViewDefs.get(listVOName);
              // Falls back to a def that was already loaded and so was skipped in the child loop.
              if (lovViewDef == null) {
                lovViewDef = (ViewDefImpl)findLoadedDefObject(getUniqueViewDefName(childAccName), false);
              }
              if (lovViewDef != null) {
                // Adds a view accessor on this def that targets the child view def. An accessor
                // that already exists under that name is returned unchanged.
                vaDef = createViewAccessorDef(clzName, childAccName,  lovViewDef.getName(), this);
              }
            }
            
            // Otherwise build a placeholder view def from the LOV field names, unless one is already loaded.
            if (vaDef == null) {
              // With no matching child accessor, a def already loaded under the list's unique name
              // ends this attribute's processing.
              String childViewDefName = getUniqueViewDefName(listVOName);
              ViewDefImpl childViewDef = (ViewDefImpl)findLoadedDefObject(childViewDefName, false);
              if (childViewDef != null) {
                continue;
              }
              // LOV_FIELD_NAMES is a comma-separated list. Each name becomes a hidden String
              // attribute of a new list view def; "Id, Name" gives Id and Name.
              String lovFieldNames = (String)lovDetailsMap.get("LOV_FIELD_NAMES");
              
              String[] lovAttrs = stringToArray(lovFieldNames);
              childViewDef = new DescribeViewDef(childViewDefName, true);
              for (String s : lovAttrs) {
                createMissingViewOnlyAttribute(s, childViewDef);
              }

              childViewDef.resolveDefObject();
              childViewDef.setEditable(false);
              MetaObjectManager.getSingleton().registerDefObject(childViewDef, true);
              
              // A dotted list name such as Emp.DeptLOV places the accessor on an entity usage
              // named Emp. Otherwise it goes on this def. The accessor is hidden from the payload.
              vaDef = createViewAccessorDefWithEntityRef(listVOName, listVOName, childViewDef.getName(), this, serviceID);
              vaDef.setProperty("PAYLOADHINT", "Hide");
            }
            
            // The accessor keeps the LOV field names whichever branch created it.
            vaDef.setProperty("LOV_FIELD_NAMES", lovDetailsMap.get("LOV_FIELD_NAMES"));
            addListBindingDef(lovDef);
        
            // Each dependency becomes a bound parameter named list name, underscore, attribute,
            // and fed from that attribute. List DeptLOV with dependency LocId gives parameter
            // DeptLOV_LocId bound to LocId.
            if (dependencies instanceof String[]) {
              String dependencyAttrs[] = (String[])dependencies;
              for (String dependencyAttr : dependencyAttrs) {
                vaDef.addBoundParameter(name + '_' + dependencyAttr, dependencyAttr);
              }
            }


            String delimeter = (String)lovDetailsMap.get("Delimiter");
            if (delimeter != null) {
              lovDef.setDelimiter(delimeter);
            }
          
            // Each path entry is a map with a resource key and an optional URL-encoded finder
            // filter. Together they describe how the list resource is reached.
            List lovResourcePathEntries = (List)lovDetailsMap.get("lovResourcePath");
            if (lovResourcePathEntries != null) {
              List<LOVResourcePathItem> lovResourcesItems = new ArrayList<LOVResourcePathItem>(lovResourcePathEntries.size());
              for (Object lovResourcePathObject : lovResourcePathEntries) {
                Map lovResourcePath = (Map)lovResourcePathObject;
                String resourceKey = (String)lovResourcePath.get("resource");
                String filterValue = (String)lovResourcePath.get("filter");
                if (filterValue == null) {
                  lovResourcesItems.add(new LOVResourcePathItem(resourceKey));
                }
                else {
                  // The filter value is URL-encoded and needs to be decoded before use
                  String decodedFilterValue = RestURLEncoder.decodeSegment(filterValue);
                  // Drops the finder prefix. Anything after a semicolon is a parameter list: a
                  // remainder of ByDept;DeptId=10 gives finder ByDept and parameters {DeptId=10}.
                  String finderName = decodedFilterValue.substring(DescribeHandler.FINDER_PREFIX_LENGTH);
                  if (finderName.indexOf(';') > 0) {
                    //finder param given explicitly
                    finderName = finderName.substring(0, finderName.indexOf(';'));
                    String paramString = decodedFilterValue.substring(decodedFilterValue.indexOf(';') + 1);
                    LOVUtil.setSkipFinderParameterLookUp((ViewAttributeDefImpl) viewAttrDef,convertParamStringToMap(paramString));
                  } else {
                    // A finder without explicit parameters still records an empty parameter map on
                    // the attribute.
                    LOVUtil.setSkipFinderParameterLookUp((ViewAttributeDefImpl) viewAttrDef, Collections.emptyMap());
                  }                  
                  lovResourcesItems.add(new LOVResourcePathItem(resourceKey, finderName));
                }             
              }
              // The path is tagged with the name of the latest configured version and attached to
              // the view attribute.
              LOVResource lovResource = new LOVResource(AdfmConfig.getVersionConfig().getLatestVersion().getName(), lovResourcesItems);
              LOVResource.setLOVResource(viewAttrDef, lovResource);
            }
          }
        }

        // Runs after the loop, so hidden attributes created for finders come after the described
        // attributes and are skipped if the loop already added them to the view.
        callBackProcessor.processMissingAtttributesForViewDef(this, entityDefImpl.getName());
        
        // When the parent links to this resource, every destination attribute of that link must
        // exist here. Missing ones are added as hidden String view-only attributes.
        if (parentChildCardinality != null) {
          Cardinality cardinality = parentChildCardinality.get(restResourceName);
          if (cardinality != null) {
            String[] destinationAttrs = cardinality.getDestinationAttributes();
            for (String destAttribute : destinationAttrs) {
              AttributeDef destAttributeDef = lookupRawAttributeDef(destAttribute, false);
              if (destAttributeDef == null) {
                createMissingViewOnlyAttribute(destAttribute, this);
              }
            }    
          }
        }
        
        if (accessorProperties != null) {
          // The self URL and the canonical-accessor marker are copied from the accessor onto this
          // def.
          String selfUrl = (String)accessorProperties.get("selfUrl");
          if (selfUrl != null) {
            this.setProperty("selfUrl", selfUrl);
          }

          String isCanonicalAccessor = (String)accessorProperties.get("_is_canonocal_accessor_");
          if (selfUrl != null) {
            this.setProperty("_is_canonocal_accessor_", isCanonicalAccessor);
          }
        }

        // Records the structure's full name and copies the accessor's properties onto this def.
        processStructureDef(accDef);

        // One view link per child link from the describe metadata. A child whose def can be found
        // neither in this pass nor among loaded defs is skipped.
        if ((accessorViewDefs != null) && (currentChildCardinality != null)) {
            Set<String> childAccessorNames = currentChildCardinality.keySet();
            for (String accesorName : childAccessorNames) {
                if (viewLinkDefsToBeresolvedLazily == null)
                    viewLinkDefsToBeresolvedLazily = new ArrayList<ViewLinkDefImpl>();

                Cardinality cardinality = currentChildCardinality.get(accesorName);
                // This lookup is null when the accessor was skipped above, either as a scalar
                // collection or because its def was already loaded. In that case the loaded def
                // is looked up by name, and the accessor is skipped when none exists.
                DescribeViewDef dstVODef = (DescribeViewDef) accessorViewDefs.get(accesorName);
                if (dstVODef == null) {
                    dstVODef = (DescribeViewDef) findLoadedDefObject(getUniqueViewDefName(accesorName), false);
                }
                if (dstVODef == null) {
                    continue;
                }

                // The link name joins both def names; this def Depts and child Emps give
                // DeptsToEmpsVL.
                String vlName = getName() + "To" + dstVODef.getName() + "VL";
                // add relevant attribute defs
                String[] sourceAttributes = cardinality.getSourceAttributes();

                // The link's source attributes must exist on this def. Missing ones are added as
                // hidden String view-only attributes.
                for (String sourceAttribute : sourceAttributes) {
                    AttributeDef ad = lookupRawAttributeDef(sourceAttribute, false);
                    if (ad == null) {
                        createMissingViewOnlyAttribute(sourceAttribute, this);
                    }
                }

                String[] destinationAttributes = cardinality.getDestinationAttributes();
                // A single-row destination end (cardinality 1) gives an accessor of type Row;
                // otherwise the accessor returns a RowIterator.
                Class attrType = (cardinality.getThatEndCardinality() > 0) ? Row.class : RowIterator.class;

                addViewLinkAccessor(accesorName, vlName, attrType);

                ViewLinkDefImpl vl = null;

                if (vl == null) {
                    // The link def lives in this def's scope. Its source end is owned by this def
                    // and its destination end by the child def, each with its attribute names and
                    // cardinality, and the destination end is shown in payloads.
                    vl = new ViewLinkDefImpl(getDefScope(), vlName);
                    vl.setFullName(vlName);
                    AssociationEnd srcEnd = vl.getSourceEnd();
                    srcEnd.setOwner(this);
                    AssociationEnd dstEnd = vl.getDestinationEnd();
                    srcEnd.setOwnerName(getFullName());
                    srcEnd.setAttributeNames(
                        new ArrayList(Arrays.asList(sourceAttributes)));
                    srcEnd.setName(getName());

                    dstEnd.setOwnerName(dstVODef.getFullName());
                    dstEnd.setOwner(dstVODef);
                    dstEnd.setName(dstVODef.getName());
                    dstEnd.setAttributeNames(
                        new ArrayList(Arrays.asList(destinationAttributes)));
                    dstEnd.setCardinality(cardinality.getThatEndCardinality());
                    srcEnd.setCardinality(cardinality.getThisEndCardinality());

                    dstEnd.setProperty("PAYLOADHINT", "Show");
                  
                    // The link is only queued here. resolveDefObject on this def resolves and
                    // registers it once this def itself is complete.
                    viewLinkDefsToBeresolvedLazily.add(vl);
                }
            }
        }
    }

    /**
     * Get cardinality information of all immediate child accessors of the resource node.
     *
     * @param resourceNode The json node representation of the resource
     * @return map of accessor names and their cardinality information. Map will be empty if no child accessors are found.
     */
    private  Map<String, Cardinality> getChildCardinalityInformation(JsonNodeWrapper resourceNode) {
        // The map is never null. It stays empty when the node has no item entry, and only links
        // whose rel is child are counted. An item node is expected to carry a links array.
        Map<String, Cardinality> childCardinalityInformation = new HashMap<String, Cardinality>();

        JsonNodeWrapper itemNode = resourceNode.get("item");
        if (itemNode != null) {
            JsonNodeWrapper linksNode = itemNode.get("links");
            for (int i = 0; i < linksNode.size(); i++) {
                JsonNodeWrapper currentLink = linksNode.get(i);
                String rel = currentLink.get("rel").textValue();
                if ("child".equals(rel)) {
                    String accesorName = currentLink.get("name").textValue();
                    JsonNodeWrapper cardinalityNode = currentLink.get("cardinality");
                    // A child link without a cardinality node still gets an entry, with the
                    // default one-to-many cardinality over the hidden key attribute.
                    childCardinalityInformation.put(accesorName, new Cardinality(cardinalityNode));
                }
            }
        }

        return childCardinalityInformation;
    }

    /**
     * Convert a string of format param1=value1,param2=value2,...
     * into a map.
     */
    private static Map<String, String> convertParamStringToMap(String str) {
        // Splits on both commas and equals signs and pairs the tokens in order, so "a=1,b=2" gives
        // {a=1, b=2}. An unpaired last token is dropped, a repeated key keeps its later value, and
        // the map keeps insertion order.
        String [] tokens = str.split(",|=");
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < tokens.length - 1;) {
            map.put(tokens[i++], tokens[i++]);
        }
        return map;
    }

    /**
     * Used to get or create the view accessor def on the viewDef
     *
     *
     * @param voInstanceName
     * @param vaName VA name on the viewDef
     * @param vaViewDefName ViewDef on the other end of the View Accessor
     * @param viewDef a viewDef
     * @param serviceID connection id used for a placeholder entity def
     * @return ViewAccessorDef
     */

    private static ViewAccessorDef createViewAccessorDefWithEntityRef(String voInstanceName,
            String vaName,
            String vaViewDefName, ViewDefImpl viewDef, String serviceID) {
        // Only a dot after the first character counts. Emp.DeptLOV gives usage Emp and accessor
        // DeptLOV. If this def has no entity reference for the usage, a placeholder entity def
        // receives the accessor and is resolved, registered and added as a usage. If the reference
        // exists, the short name is placed on the view def instead.
        if (vaName.lastIndexOf('.') > 0) {
            String usageName = JboNameUtil.getContainerPartOfName(vaName);
            vaName = JboNameUtil.getLastPartOfName(vaName);
            EntityReference reference = viewDef.getEntityReference(usageName);
            if (reference == null) {
                EntityDefImpl entityDef = createPlaceHoderEntityDef(usageName, serviceID, usageName);
                ViewAccessorDef vaDef = createViewAccessorDef(voInstanceName, vaName, vaViewDefName);
                entityDef.addViewAccessorDef(vaDef);
                entityDef.setRowClass(DescribeEntityImpl.class);
                entityDef.resolveDefObject();
                MetaObjectManager.getSingleton().registerDefObject(entityDef, true);                viewDef.addEntityUsage(usageName, entityDef.getDefFullName(), false, false);
                return vaDef;
            }
        }

        return createViewAccessorDef(voInstanceName, vaName, vaViewDefName, viewDef);
    }
    
    private static ViewAccessorDef createViewAccessorDef(String voInstanceName,
                                                  String vaName,
                                                  String vaViewDefName, ViewDefImpl viewDef) {
        // Accessor names are unique per view def, so an existing accessor is returned unchanged
        // and its target is not updated.
        ViewAccessorDef vaDef = viewDef.lookupViewAccessorDef(vaName);
        if (vaDef != null) {
          return vaDef;
        }

        vaDef = createViewAccessorDef(voInstanceName, vaName, vaViewDefName);
        viewDef.addViewAccessorDef(vaDef);

        return vaDef;
    }


    /**
     * Builds an unattached accessor. Callers add it to a view def or entity def themselves.
     */
    private static ViewAccessorDef createViewAccessorDef(String voInstanceName, String vaName, String vaViewDefName) {
      ViewAccessorDef vaDef = new ViewAccessorDef();
      vaDef.setViewInstanceName(voInstanceName);
      vaDef.setViewDefFullName(vaViewDefName);
      vaDef.setName(vaName);
      vaDef.setRowLevelBinds(true);

      return vaDef;
    }

    /**
     * Retrieve the resource node from the accessor definition.
     */
    private JsonNodeWrapper getAccessorResourceNode(AccessorDef accDef) {
        // Only describe structures carry a JSON resource node. Any other structure gives null.
        StructureDefinition accessorStructure = accDef.getStructure();
        if (accessorStructure instanceof DescribeStructureDef) {
            JsonNodeWrapper resourceNode = ((DescribeStructureDef) accessorStructure).getResourceNode();
            return resourceNode;
        }

        return null;
    }

    /**
     * Return the annotation object for the resourceNode.
     *
     * @param resourceNode
     * @return A ViewAnnotation object. May be null.
     */
    protected ViewAnnotations initAnnotationsForResource(JsonNodeWrapper resourceNode) {
        // Without a resource node no describe annotations are created, and fetchAnnotationDef
        // falls back to the inherited ones.
        if (resourceNode != null) {
            return new DescribeViewAnnotations(resourceNode);
        }

        return null;
    }

    @Override
    protected ViewAnnotations fetchAnnotationDef() {
        if (describeAnnotations == null) {
            return super.fetchAnnotationDef();
        } else {
            return describeAnnotations;
        }
    }

    protected void processStructureDef(AccessorDef accDef) {
      // Records the structure's full name and copies the accessor's properties onto this def.
      setProperty("_STRUCTURE_DEF_NAME_", accDef.getFullName());      cloneProperties(accDef, this);
    }

    /**
     * Reads collection.finders. A PrimaryKey finder marks key attributes. A titled finder becomes
     * a view criteria plus a row finder, and an untitled one becomes an alternate key. Returns
     * whether a PrimaryKey finder listed any attributes; the caller otherwise falls back to the
     * structure's key attribute. The resource node is expected to have a collection entry.
     */
    private boolean initResourceRowFinders(ViewCallBackProcessor callBackProcessor, JsonNodeWrapper resourceNode, EntityDefImpl entityDefImpl) {
        boolean pkFound = false;

        if (resourceNode != null) {
            JsonNodeWrapper findersNode = resourceNode.get("collection").get("finders");
            if ((findersNode != null) && (findersNode.size() > 0)) {
                // The variable manager is created only when there is at least one finder. Its
                // variables are shared by all titled finders.
                VariableValueManager viewVariableManager = ensureVariableManager();
                for (int i = 0; i < findersNode.size(); i++) {
                    ObjectNodeWrapper currentFinderNode = (ObjectNodeWrapper) findersNode.get(i);
                    String finderName = currentFinderNode.get("name").textValue();
                    ArrayNodeWrapper finderAttributesNode = (ArrayNodeWrapper)currentFinderNode.get("attributes");
                    if("PrimaryKey".equals(finderName)) {
                      pkFound = handlePrimaryKeyFinder(callBackProcessor, currentFinderNode, entityDefImpl);
                    }
                    else {
                      JsonNodeWrapper finderTitleNode = currentFinderNode.get(HintAttrPropertyMapper.title.getPropertyName());
                      
                      ViewCriteria restCrit = null;
                      ViewCriteriaRow vcRow = null;
                      String vcName = null;
                      RowFinder rowFinder = null;
                      
                      // If a title exists we create a RowFinder/ViewCriteria pair, otherwise we give it to the AltKey
                      if(finderTitleNode != null) {
                        String finderTitle = finderTitleNode.textValue(); 
                        restCrit = createViewCriteria();
                        vcName = finderName + VC_SUFFIX;
                        restCrit.setName(vcName);
                        
                        restCrit.setProperty("displayName", finderTitle);
                        vcRow = restCrit.createViewCriteriaRow();
                        // The row finder matches by attribute value. Its parameters are set up
                        // before any bound parameter is added in the attribute loop.
                        rowFinder = new RowFinder(this, finderName, false);

                        rowFinder.setFinderType("AttrValueRowFinder");
                        rowFinder.ensureRowFinderParameters();                        
                      }
                      
                      Iterator iter = finderAttributesNode.elements();
                      List<String> attributeNames = new ArrayList<String>(finderAttributesNode.size());
                      if(iter.hasNext()) {
                        while (iter.hasNext()) {
                            ObjectNodeWrapper attrNode = (ObjectNodeWrapper)iter.next();
                            String attrName = attrNode.get("name").textValue();
                            attributeNames.add(attrName);

                            // Finder attributes that the entity lacks are created as hidden
                            // attributes and queued on the callback processor, so the view def
                            // gets them later.
                            AttributeDefImpl entityAttribute = entityDefImpl.getAttributeDefImpl(attrName);

                            if (entityAttribute == null) {
                                entityAttribute = createMissingHiddenAttribute(callBackProcessor, attrNode, attrName, false, entityDefImpl);
                            }

                            if(vcRow != null) {                                
                              String variableName = attrName + BIND_VAR_SUFFIX;
                              // Looking the variable up first lets two finders on the same
                              // attribute share one variable, such as DeptIdVar.
                              Variable variable = viewVariableManager.lookupVariable(variableName);
                              if(variable == null) {
                                variable = viewVariableManager.addVariable(attrName + BIND_VAR_SUFFIX);
                                variable.setVariableKind("viewcriteria");
                                variable.setJavaType(entityAttribute.getJavaType());
                              }
                              
                              ViewCriteriaItem vcItem = vcRow.ensureCriteriaItem(attrName);                              
                              vcItem.setIsBindVarValue(true);
                              vcItem.setOperator("=");
                              // The criteria item is marked as bind-var valued, so the value
                              // names the bind variable that the row finder's bound parameter
                              // fills.
                              vcItem.setValue(":" + variableName);
                              
                              // The bound parameter fills the variable from the attribute of the
                              // same name. The REQUIRED hint of the finder attribute is copied
                              // when present.
                              BoundParameter bp = rowFinder.ensureRowFinderParameters().addBoundParameterWithExpression(variableName, attrName);
                              
                              Object required = HintAttrPropertyMapper.getPropValue("REQUIRED", attrNode);
                              if(required != null) {
                                bp.setProperty("REQUIRED", required);
                              }
                            }
                        }
                      }
                      
                      if(restCrit != null) {
                        restCrit.add(vcRow);                          
                        // The criteria is registered under its VC name and the row finder is
                        // pointed at it before the finder is added.
                        putViewCriteria(vcName, restCrit);
                        rowFinder.setVCUsageName(vcName);                          
                        addRowFinder(rowFinder);
                      }
                      else {
                        // No fields found, and no title/display name:
                        //  the alt key is built on the 'canonical' attribute
                        if(attributeNames.size() == 0) {
                          attributeNames.add("canonical");
                        }
                        // The entity's alternate key uses the finder's attribute names. The view's
                        // alternate key of the same name is given the finder name as its only
                        // attribute.
                        entityDefImpl.addAltKey(-1, finderName, attributeNames.toArray(new String[]{}));
                        addAltKey(-1, finderName, new String[]{finderName});
                      }
                    }
                }
            }
        }

        return pkFound;
    }

    /**
     * An empty attribute list returns false. Otherwise every listed attribute becomes part of the
     * primary key, either by flagging the existing entity attribute or by creating a hidden key
     * attribute and queuing it for the view.
     */
    private boolean handlePrimaryKeyFinder(ViewCallBackProcessor callBackProcessor, ObjectNodeWrapper currentFinderNode, EntityDefImpl entityDefImpl) {
        ArrayNodeWrapper finderAttributesNode = (ArrayNodeWrapper)currentFinderNode.get("attributes");
        Iterator iter = finderAttributesNode.elements();
        if(!iter.hasNext()) {
          return false;
        }
        
        while(iter.hasNext()) {
          ObjectNodeWrapper attrNode = (ObjectNodeWrapper)iter.next();
          String attrName = attrNode.get("name").textValue();            
          AttributeDefImpl entityAttribute = entityDefImpl.getAttributeDefImpl(attrName);
          
          if (entityAttribute == null) {
              entityAttribute = createMissingHiddenAttribute(callBackProcessor, attrNode, attrName, true, entityDefImpl);
          }
          else {
            entityAttribute.setPrimaryKey(true);
          }
        }
      
        return true;
      }
      
    /**
     * Public factory that fetches the root metadata itself.
     */
    public static DescribeViewDef createDescribeViewDef(String serviceID, Context connectionContext) {
        InputStream is = getMetaDataStream(serviceID, connectionContext);
        return createDescribeViewDef(serviceID, is, connectionContext);
    }

    /**
     * The new def is named after the root accessor, flagged as a collection and built on the
     * non-shared connection. This method neither resolves nor registers it.
     */
    public static DescribeViewDef createDescribeViewDef(String serviceID, InputStream is, Context connectionContext) {
        AccessorDef accDef = createRootAccessorDef(is, serviceID, connectionContext);
        DescribeViewDef def = new DescribeViewDef(accDef.getName(), true);
        def.initViewDefFromAccessor(serviceID, accDef, false);

        return def;
    }

    // Finds the entity def for the accessor, or builds and registers a new one.
    private RestDCEntityDefImpl findOrCreateEntityDef(ViewCallBackProcessor callBackProcessor, AccessorDef def, Class entityClass, String resourceName, String serviceID, JsonNodeWrapper resourceNode, boolean isSharedConnection) {
        // The entity def name is derived from the accessor name. A loaded entity def is reused and
        // only added as a usage, so its attributes and finders are not processed again and no
        // missing attributes are queued.
        String accessorName = def.getName();
        String entityName = getEntityDefName(accessorName);
        RestDCEntityDefImpl entityDef = (RestDCEntityDefImpl)findLoadedDefObject(entityName, false);
        
        if(entityDef != null) {
          addEntityUsage(entityName, entityDef.getDefFullName(), false, false);
          return entityDef;
        }
        
        entityDef = new RestDCEntityDefImpl(entityName);
        if (serviceID != null) {
          entityDef.setConnectionId(serviceID);
        }
        
        if(isSharedConnection) {
          entityDef.setSharedConnection(isSharedConnection);
        }
        
        entityDef.setRestResourceName(resourceName);
        
        Iterator attrIter = def.getStructure().getAttributeDefinitions().iterator();
        AttributeDefImpl defaultCanonicalKey = null;
        
        Set<String> overallDependencies = new TreeSet<String>();
        
        while (attrIter.hasNext()) {
          AttributeDefinition attrDef = (AttributeDefinition)attrIter.next();
          ObjectNodeWrapper attributeNode = null;
          String javaType = null;
          Integer precObj = null;
          Integer scaleObj = null;
          
          // Describe attributes get their Java type from the JSON type together with precision and
          // scale. Other definitions supply their Java type string directly.
          if(attrDef instanceof DescribeAttributeDef) {
            attributeNode = ((DescribeAttributeDef)attrDef).getAttributeNode();
            String type = attributeNode.get("type").textValue();
            precObj = (Integer)HintAttrPropertyMapper.getPropValue("Precision", attributeNode);
            
            scaleObj = (Integer)HintAttrPropertyMapper.getPropValue("Scale", attributeNode);
            
            javaType = DescribeStructureDef.lookupJavaType(type, precObj, scaleObj);
          }
          else {
            javaType = attrDef.getJavaTypeString();
          }
          
          Object dependencies = attrDef.getProperty("Dependencies");
          Map lovMap = (Map)attrDef.getProperty("LOV_BINDING_MAP");
          String columnName = (String)attrDef.getProperty("PNAME_SOURCENAME_ATTR");
          
          if ((columnName == null) || (columnName.isEmpty())) {
            columnName = attrDef.getName();
          }
          
          boolean isQueriable = (attrDef.getProperty("IsQueriable")!=null?(boolean)attrDef.getProperty("IsQueriable"):true);
          
          boolean isMandatory = (attrDef.getProperty("mandatory")!=null?(boolean)attrDef.getProperty("mandatory"):false);
          
          
          AttributeDefImpl ad = entityDef.addAttribute(attrDef.getName(), columnName, getJavaTypeForAttribute(javaType), false, false, dependencies == null ? true : lovMap != null);
          
          ad.setQueriable(isQueriable);
          
          // If several attributes are keys, the last one becomes the fallback canonical key.
          if(attrDef.isKey()) {
            defaultCanonicalKey = ad;
          }
          
          // Describe attributes take their updateable flag from the JSON node; others get flag 0.
          if(attributeNode != null) {
            DescribeJsonNodeHelper.setUpdateableFlag(ad, attributeNode);
          }
          else {
            ad.setUpdateableFlag((byte) 0);
          }
                    
          ad.setMandatory(isMandatory);
          
          if(precObj != null) {
            int precision = precObj;
            // Without a scale, -127 is passed along with the precision.
            ad.setPrecisionScale(precision, getScale(scaleObj));
          }
          
          // need to be consisent with PK to get correct default behavior
          if(attrDef.isKey()) {
            ad.setRetrievedOnInsert(true);
            ad.setRetrievedOnUpdate(true);
          }
          
          // Each dependency becomes a backward dependency and is collected into a sorted set. A
          // dependent attribute without a LOV gets a default expression built from the shared
          // dependent-expression template and its own name, is refetched on insert and update, and
          // gets flag 0.
          if (dependencies instanceof String[]) {
            String dependencyAttrs[] = (String[])dependencies;
            for (String dependencyAttr : dependencyAttrs) {
              ad.addBackwardDependency(dependencyAttr);
              overallDependencies.add(dependencyAttr);
            }
            if(attrDef.getProperty("LOV_BINDING_MAP") == null) {
              // Backward dependent fields are computed and refetched.
              ad.setTransientExpressionDef(ExpressionDef.createAttributeDefaultExpression(String.format(RestDCEntityImpl.getDependentGroovyExpr(), attrDef.getName())));
              ad.setRetrievedOnUpdate(true);
              ad.setRetrievedOnInsert(true);
              ad.setUpdateableFlag((byte) 0);
            }
          }
        }
        
        // Finders run only after all described attributes exist, so the attributes they name are
        // found and are not recreated as hidden ones.
        boolean pkFound = initResourceRowFinders(callBackProcessor, resourceNode, entityDef);
        if(!pkFound) {
          defaultCanonicalKey.setPrimaryKey(true);
        }
        
        // Dependencies that name attributes not present on the entity are added with flag 2. The
        // TreeSet adds each name once, in sorted order.
        for(String da : overallDependencies) {
          AttributeDefImpl entityAttribute = entityDef.getAttributeDefImpl(da);
          if (entityAttribute == null) {
            DescribeJsonNodeHelper.addMissingAttribute(entityDef, da, (byte) 2);
          }
        }
        
        // The row class is set before resolution. The def is then registered and added as a usage
        // of this view def.
        entityDef.setRowClass(entityClass);
        entityDef.resolveDefObject();
        MetaObjectManager.getSingleton().registerDefObject(entityDef, true);
        addEntityUsage(entityName, entityDef.getDefFullName(), false, false);
        
        return entityDef;
    }

    private static int getScale(Object scaleObj) {
      // A missing scale gives -127, the same default that createMissingHiddenAttribute uses.
      return (Integer)(scaleObj == null ? -127 : scaleObj);
    }

  
  /**
   * Looks defs up by name in the shared MetaObjectManager singleton, which is how loaded defs are
   * reused throughout this class.
   */
  protected static Object findLoadedDefObject(String name,
                                               boolean isShared) {
        return MetaObjectManager.getSingleton().findLoadedDefObject(name,
                                                                    isShared);
    }


  @Override
  public void resolveDefObject() {
    // The inherited resolution runs first. The queued view links are resolved afterwards, once
    // this def and the already-registered child defs are both in place.
    super.resolveDefObject();
    resolveAndRegisterDependentObjectsLazily();
  }
  
  /**
   * Resolves and registers each queued link once, then clears the queue so a later call registers
   * nothing again.
   */
  private void resolveAndRegisterDependentObjectsLazily() {
    if (viewLinkDefsToBeresolvedLazily != null) {
      for (ViewLinkDefImpl vl : viewLinkDefsToBeresolvedLazily) {
        vl.resolveDefObject();
        MetaObjectManager.getSingleton().registerDefObject(vl, true);
      }
      viewLinkDefsToBeresolvedLazily = null;
    }
  }
  
  /**
   * Convience method for converting a comma separated string to array object.
   * @param commaSeparatedString Input string.
   * @return String array.
   */
  private static String[] stringToArray(final String commaSeparatedString) {
      // Used for LOV field names and cardinality attributes; "DeptId, LocId" gives DeptId and
      // LocId. An empty string gives a single empty element.
      return commaSeparatedString.split(ASSOCIATION_ATTRIB_SEPARATOR);
  }

  /**
   * Create an empty hidden String view attribute named attributeName on viewDef.
   * @param attributeName Name of attribute.
   * @param viewDef View def receiving the attribute.
   */
  private void createMissingViewOnlyAttribute(String attributeName, ViewDefImpl viewDef) {
    // The attribute has String type and no source column. It is hidden both in payloads and in
    // display, so it serves only as a link or list attribute.
    AttributeDefImpl attribute;
    attribute = viewDef.addViewAttribute(attributeName, null, String.class);        
    attribute.setProperty("PAYLOADHINT", "Hide");
    attribute.setProperty("DISPLAYHINT", "Hide");
  }

  private AttributeDefImpl createMissingHiddenAttribute(ViewCallBackProcessor callBackProcessor, ObjectNodeWrapper attrNode, String attrName, boolean isKey, EntityDefImpl entityDefImpl) {
        // Type, precision and scale are read from the finder's attribute node exactly as for
        // described attributes.
        String type = attrNode.get("type").textValue();

        Integer precision = (Integer)HintAttrPropertyMapper.getPropValue("Precision", attrNode);
        Integer scaleObj = (Integer)HintAttrPropertyMapper.getPropValue("Scale", attrNode);
        
        String javaType = DescribeStructureDef.lookupJavaType(type, precision, scaleObj);

        // The source column is the attribute name itself.
        AttributeDefImpl entityAttribute =
            entityDefImpl.addAttribute(attrName, attrName,
                                       getJavaTypeForAttribute(javaType),
                                       isKey, false, true);

        Object isQueryableObject = HintAttrPropertyMapper.getPropValue("IsQueriable", attrNode);
        boolean isQueriable = (isQueryableObject != null ?(boolean)isQueryableObject:true);

        Object mandatoryObject = HintAttrPropertyMapper.getPropValue("mandatory", attrNode);
        boolean isMandatory = (mandatoryObject != null ?(boolean)mandatoryObject:false);

        entityAttribute.setQueriable(isQueriable);
        entityAttribute.setMandatory(isMandatory);
        DescribeJsonNodeHelper.setUpdateableFlag(entityAttribute, attrNode);
        entityAttribute.setProperty("PAYLOADHINT", "Hide");
        if (precision != null) {
            int scale = (scaleObj == null ? -127 :scaleObj);
            entityAttribute.setPrecisionScale(precision, scale);
        }

        // Queued so that processMissingAtttributesForViewDef can add a matching hidden view
        // attribute.
        callBackProcessor.addMissingAttribute(new MissingAttributeInfo(entityAttribute, attrNode));

        return entityAttribute;
    }

  /**
   * Reuses a loaded entity def of the same name. Otherwise it builds one that holds only the
   * canonical attribute and leaves resolving and registering to the caller.
   */
  private static EntityDefImpl createPlaceHoderEntityDef(String entityName, String serviceID, String resourceName) {
        RestDCEntityDefImpl entityDef = (RestDCEntityDefImpl)findLoadedDefObject(entityName, false);
        if (entityDef != null) {
          return entityDef;
        }

        entityDef = new RestDCEntityDefImpl(entityName);
        if (serviceID != null) {
          entityDef.setConnectionId(serviceID);
        }

        entityDef.setRestResourceName(resourceName);
        DescribeJsonNodeHelper.addCanonicalAttribute(entityDef);

        return entityDef;
    }

  /**
   * Picks the shared or the per-user connections context from the current ADFContext and wraps a
   * naming failure in a JboException.
   */
  private Context getConnectionContext(boolean isSharedConnection) {
        try {
            return isSharedConnection ? ADFContext.getCurrent().getSharedConnectionsContext()
                                      : ADFContext.getCurrent().getConnectionsContext();
        } catch (NamingException ne) {
            throw new JboException(ne);
        }
    }

  /**
   * Cardinality of one child link. The first and last characters of the value string give this end
   * and that end, where '1' means 1 and anything else means -1; "1 to *" gives 1 and -1. The
   * attribute lists are comma-separated.
   */
  class Cardinality {
        private int thisEndCardinality;
        private int thatEndCardinality;
        private String[] sourceAttributes;
        private String[] destinationAttributes;
        
        private String hiddenfkAttr = "__fk__";

        Cardinality(JsonNodeWrapper cardinalityNode) {
            // Without cardinality metadata the link defaults to one-to-many over the hidden key
            // attribute on both ends.
            if (cardinalityNode == null) {
              thisEndCardinality = 1;
              thatEndCardinality = -1;
              sourceAttributes = new String[] { hiddenfkAttr };
              destinationAttributes = new String[] { hiddenfkAttr };
              return;
            }

            String cardinalityString = cardinalityNode.get("value").textValue();
            char thisCardinality = cardinalityString.charAt(0);

            char thatCardinality = cardinalityString.charAt(cardinalityString.length() - 1);

            thisEndCardinality = ('1' == thisCardinality) ? 1 : -1;
            thatEndCardinality = ('1' == thatCardinality) ? 1 : -1;

            String sourceAttributeString = cardinalityNode.get("sourceAttributes").textValue();
            sourceAttributes = stringToArray(sourceAttributeString);

            String destinationAttributeString = cardinalityNode.get("destinationAttributes").textValue();
            destinationAttributes = stringToArray(destinationAttributeString);
        }

        int getThisEndCardinality() {
            return thisEndCardinality;
        }

        int getThatEndCardinality() {
            return thatEndCardinality;
        }

        String[] getSourceAttributes() {
            return sourceAttributes;
        }

        String[] getDestinationAttributes() {
            return destinationAttributes;
        }
    }

    /**
     * Pairs an entity attribute created for a finder with the JSON node it came from, so that the
     * view attribute built later can copy the node's properties.
     */
    class MissingAttributeInfo {
        private AttributeDefImpl entityAttribute;
        private ObjectNodeWrapper attributeNode;

        MissingAttributeInfo(AttributeDefImpl entityAttribute, ObjectNodeWrapper attribute) {
            this.attributeNode = attribute;
            this.entityAttribute = entityAttribute;
        }

        AttributeDefImpl getEntityAttribute() {
            return entityAttribute;
        }

        ObjectNodeWrapper getAttributeNode() {
            return attributeNode;
        }
    }

    /**
     * Collects the hidden entity attributes that finder processing creates while the entity def is
     * built. The owning view def drains them after adding its described attributes, creating one
     * hidden entity-based view attribute for each, with properties copied from its JSON node.
     */
    class ViewCallBackProcessor {
        private List<MissingAttributeInfo> missingViewAttrs = new ArrayList<MissingAttributeInfo>(10);

        void addMissingAttribute(MissingAttributeInfo attributeInfo) {
            missingViewAttrs.add(attributeInfo);
        }

        void processMissingAtttributesForViewDef(ViewDefImpl viewDefImpl, String entityDefName) {
            for (MissingAttributeInfo attributeInfo : missingViewAttrs) {
                AttributeDefImpl eA = attributeInfo.getEntityAttribute();
                String attrName = eA.getName();
                ViewAttributeDefImpl newAttribute = (ViewAttributeDefImpl)viewDefImpl.addEntityAttribute(attrName, entityDefName, attrName, (byte)-1,
                                                   eA.isQueriable(), true);
                newAttribute.setProperty("PAYLOADHINT", "Hide");
                DescribeJsonNodeHelper.cloneProperties(attributeInfo.getAttributeNode(), newAttribute, eA.getJavaType());
            }
        }
    }
}
