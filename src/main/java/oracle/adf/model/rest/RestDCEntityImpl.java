/*
 * Turns ADF entity DML into parts of a REST batch request instead of database statements. When the
 * row is posted, doDML gathers changed attributes into an ordered map. It then builds a request
 * part holding an id, an operation, a relative path, a content type and a payload. It registers
 * the entity in the session's user data under a batch entity map keyed by that id, and records a
 * batch URL the first time one is seen. setDataMap works the other way: it applies a returned
 * resource map to the attributes, adds child collection links and recurses into the child entities
 * registered through addChildAccessorRow. getChildRecordPayLoad nests child payloads under their
 * accessor names, and part ids come from one static counter shared by all instances.
 */
package oracle.adf.model.rest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.bind.DatatypeConverter;

import oracle.adf.model.rest.describe.DescribeHandler;
import oracle.adf.share.logging.ADFLogger;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.domain.BlobDomain;
import oracle.jbo.domain.TypeFactory;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.EntityImpl;
import oracle.jbo.server.TransactionEvent;

public class RestDCEntityImpl extends EntityImpl {

    private static final String PARTID = "part";
    private static final String PATH = "path";
    private static final String CONTENT_TYPE = "contentType";
    private static final String REST = "/rest/";
    /**
     * Resource data for this row as read from the server; its "links" list supplies the self link
     * that updateRow and deleteRow parse.
     */
    private java.util.Map mDataMap;

    /**
     * Link of the owning collection; insertRow creates a request part only when this is set, so
     * child rows without it are expected to travel inside their master's part.
     */
    private String mCollectionSelfLink;
    /**
     * Request part for this entity, created on the first doDML; an "id" already stored here is
     * reused, so repeated posts keep the same part id.
     */
    private Map<String, Object> mRequestPayloadMap;

    /**
     * Shared across all instances, giving ids "part1", "part2" and so on; AtomicLong keeps
     * concurrent callers from drawing the same number.
     */
    private static AtomicLong mPayloadId = new AtomicLong(1);

    /**
     * store all attributes populated in current instance
     */
    protected Map<String, Object> mPopulatedRows;
    private static final String __THISCLASS__ = RestDCEntityImpl.class.getName();
    private static final ADFLogger mLogger = RestDCUtils.getLogger();
    
    /**
     * Child entities per accessor name, in the index order given to addChildAccessorRow; read by
     * setDataMap and getChildRecordPayLoad.
     */
    private Map<String, List<RestDCEntityImpl>> childRecords;

    @Override
    protected void doDML(int operation, TransactionEvent event) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Perform DML Operation for Rest Data control." + getLogDump());
        }
        // The id comes from an earlier payload map if one exists, otherwise from the counter, so
        // with the counter at 7 a new part is named "part7".
        String id = null;
        if (mRequestPayloadMap == null) {
            mRequestPayloadMap = new HashMap<String, Object>(5);
        } else {
            id = (String)mRequestPayloadMap.get("id");
        }
        if (id == null) {
            id = PARTID + mPayloadId.getAndIncrement();
        }
        // Must run before populateAttrMap, which writes into mPopulatedRows; the map is never
        // cleared here, so values from earlier posts stay in the payload.
        this.initPopulatedRows();
        // Codes 1, 2 and 3 map to insert, update and delete; a delete skips populateAttrMap
        // because its part carries no payload, and any other code throws.
        switch (operation) {
        case 1: // insert
            populateAttrMap();
            insertRow(id);
            break;
        case 2: // update
            populateAttrMap();
            updateRow(id);
            break;
        case 3: // delete
            deleteRow(id);
            break;
        default:
            throw new IllegalArgumentException("Operation not supported.");
        }
    }

    // Method called before populateAttrmap to intialise
    // Map for populating changed attribute
    protected void initPopulatedRows() {
        if (mPopulatedRows == null) {
            // Created once and insertion-ordered, so payload attributes keep the entity's
            // attribute order.
            mPopulatedRows = new LinkedHashMap<String, Object>(10);
        }
    }

    /*
     * populate the data map for the VO rows. Also check to see if any param changed and notify changed attribute
     */
    void setDataMap(Object data) {
        mDataMap = (Map)data;
        if (mDataMap != null) {
            List attrVals = new ArrayList();
            List changedIndexList = new ArrayList();
            // Attributes absent from the returned map are left untouched; present ones are
            // compared with the value last put into mPopulatedRows.
            for (AttributeDefImpl attrDef : getEntityCache().getAttributeDefImpls()) {
                String attrName = attrDef.getName();
                if (!mDataMap.containsKey(attrName)) {
                    continue;
                }
                Object val = mDataMap.get(attrName);
                int index = attrDef.getIndex();
                // A null is always applied and reported. A non-null value is skipped when it
                // equals the posted value either as is or through its string form, for example a
                // returned "5" against a posted "5".
                if (val == null) {
                    this.populateAttribute(index, val);
                    changedIndexList.add(index);
                    attrVals.add(val);
                } else if (!val.equals(mPopulatedRows.get(attrName)) &&
                           !val.toString().equals(mPopulatedRows.get(attrName))) {
                    this.populateAttribute(index, val);
                    changedIndexList.add(index);
                    attrVals.add(val);
                }
            }
            Integer[] indexArr =
                (Integer[])changedIndexList.toArray(new Integer[changedIndexList.size()]);
            // Indices and values are passed as parallel arrays built in the same loop, so position
            // i of each refers to the same attribute.
            this.notifyAttributesChanged(toPrimitive(indexArr), attrVals.toArray(), false);
            if(childRecords != null && !childRecords.isEmpty()){               
                List resourceLinkList = (List) mDataMap.get("links");
                // For a self link ".../emps/10" and accessor "Dept", the added child link points
                // to ".../emps/10/child/Dept".
                String selfRefLinkForChild = getSelfRefLinkMap(resourceLinkList) + "/child/";
                for(String childName : childRecords.keySet()){
                    //add link in links list for each child accessor, with href pointing to the child collection
                    Map<String, String> missingChildLinks = new HashMap<String, String>(6);
                    missingChildLinks.put("rel", "child");
                    missingChildLinks.put("href", selfRefLinkForChild + childName);
                    missingChildLinks.put("name", childName);
                    missingChildLinks.put("kind", "collection");
                    resourceLinkList.add(missingChildLinks);
                    //populate data for the child entities, skipping those in post state 4
                    Iterator childDataRecords = ((List)mDataMap.get(childName)).iterator();
                    Iterator<RestDCEntityImpl> childEntities = childRecords.get(childName).iterator();
                    while (childEntities.hasNext()) {
                        RestDCEntityImpl child = childEntities.next();  
                        if(child.getPostState() != 4){
                            child.setDataMap(childDataRecords.next());
                        }
                    }
                }
            } 
        }
    }
    
    /**
     * Helper method to get the href stored in links for rel = self
     */
    private static String getSelfRefLinkMap(List linksList){
        // Returns the href of the first link whose rel is "self", or null when the list is null or
        // has no such link.
        if(linksList == null){
            return null;
        }
        for(Iterator iterator = linksList.iterator(); iterator.hasNext();){
            Object linkMap =  iterator.next();
            if(((Map)linkMap).get("rel").equals("self"))
                return (String) ((Map)linkMap).get("href");
        }
        return null;
    }


    void setCollectionSelfLink(String selfLink) {
        mCollectionSelfLink = selfLink;
    }

    /**
     * clears the child accessor records
     */
    final void clearChildAccessorRecords() {
        childRecords = null;
    }

    /**
     *  add a child record for the specified accessor at the given index
     * @param accessorName
     * @param childRecord
     * @param index
     */
    final void addChildAccessorRow(String accessorName, RestDCEntityImpl childRecord,
                                  int index) {
        // A null child is ignored rather than stored.
        if (childRecord == null) {
            return;
        }
        java.util.List<RestDCEntityImpl> childaccessorRecord;
        if(childRecords == null){
            childRecords = new HashMap<String, List<RestDCEntityImpl>>();
        }
        childaccessorRecord = childRecords.get(accessorName);
        if(childaccessorRecord == null){  
            childaccessorRecord = new ArrayList<RestDCEntityImpl>();
            childRecords.put(accessorName, childaccessorRecord);
        }
        // Inserting at index shifts later rows; the index must lie between 0 and the list's
        // current size or List.add throws.
        childaccessorRecord.add(index, childRecord);
    }

    /**
     * Replaces the data map directly, without the change notification, child links or recursion
     * that setDataMap performs.
     */
    protected void setDataBean( java.util.Map map) {
        mDataMap = map;
    }

    protected java.util.Map getDataBean() {
        return mDataMap;
    }

    Map getRequestPayloadMap() {
        return mRequestPayloadMap;
    }
    
    Map getChildRecordPayLoad() {
        // Returns null when no children were ever registered; otherwise it returns a map, which
        // may be empty.
        if(childRecords == null){
            return null;
        }
        // Capacity is the accessor count times 1.3, so three accessors give an initial capacity of
        // 3.
        Map<String, List<Map>> children = new HashMap<String, List<Map>>((int)(childRecords.size()*1.3));
        for(Map.Entry<String, List<RestDCEntityImpl>> entry : childRecords.entrySet()){
            List<RestDCEntityImpl> rows = entry.getValue();
            List<Map> populatedChildRows = new ArrayList<Map>(rows.size());
            for(RestDCEntityImpl child: rows){
                if(child.getPostState() != 4){
                    // The child's own populated map is returned, not a copy, so the putAll below
                    // writes grandchild collections into it.
                    Map childMap = child.getResourcePayloadMap();
                    Map subsequentChildMaps = child.getChildRecordPayLoad();
                    if(subsequentChildMaps != null && !subsequentChildMaps.isEmpty()){
                        childMap.putAll(subsequentChildMaps);
                    }
                    populatedChildRows.add(childMap);
                }
            }
            // Accessors whose rows were all skipped are left out of the result.
            if(!populatedChildRows.isEmpty()){
                children.put(entry.getKey(), populatedChildRows);
            }
        }
        return children;
    }

    /**
     * helper method to perform insert operation and ads the map in request payload map
     */
    private void insertRow(String id) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke insert for Rest Data control." + getLogDump());
        }
        if (mCollectionSelfLink == null) {
            if (mLogger.isInfo()) {
                mLogger.info("Skipping creating parting for new child record. This should be included with master part: " +
                              getLogDump());
            }
        } else {
            // The path starts at the slash after the last "/rest/": "/app/rest/v1/emps" gives the
            // path "/v1/emps" and the batch URL "/app/rest".
            String path = mCollectionSelfLink.substring(mCollectionSelfLink.lastIndexOf(REST) + 5);
            String batchUrl = mCollectionSelfLink.substring(0, mCollectionSelfLink.indexOf(path));
            // Only the first batch URL stored in the session is kept, and every part's path is
            // relative to it.
            addBatchUrl(batchUrl);
            Map resourceMap = getResourcePayloadMap();
            //populate map with required parameters
            mRequestPayloadMap.put("id", id);
            mRequestPayloadMap.put("operation", DescribeHandler.OperationType.CREATION.toString());
            mRequestPayloadMap.put("path", path);
            mRequestPayloadMap.put(CONTENT_TYPE, "application/vnd.oracle.adf.resourceitem+json; charset=UTF-8");
            mRequestPayloadMap.put("payload", resourceMap);
            // Registering under the same id again replaces the earlier entry in the batch map.
            addEntityForBatch(id);
            //add entity to BATCH_ENTITY_MAP with key as id
        }
    }

    /**
     * helper method to perform update operation and ads the map in request
     * payload map
     */
    private void updateRow(String id) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke update for Rest Data control." + getLogDump());
        }
        // Update derives its path from the row's own self link, so mDataMap must hold a "links"
        // list with a self entry.
        String selfLink = RestDCUtils.getSelfLink((ArrayList)mDataMap.get("links"));
        String path = selfLink.substring(selfLink.lastIndexOf(REST) + 5);
        String batchUrl = selfLink.substring(0, selfLink.indexOf(path));
        addBatchUrl(batchUrl);
        Map resourceMap = getResourcePayloadMap();
        //Populate parameters in mRequestPayloadMap
        mRequestPayloadMap.put("id", id);
        mRequestPayloadMap.put("operation", DescribeHandler.OperationType.UPDATE.toString());
        mRequestPayloadMap.put("path", path);
        mRequestPayloadMap.put(CONTENT_TYPE, "application/vnd.oracle.adf.resourceitem+json; charset=UTF-8");
        mRequestPayloadMap.put("payload", resourceMap);
        addEntityForBatch(id);     
    }


    /**
     * helper method to perform delete operation and ads the map in request payload map
     */
    private void deleteRow(String id) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke delete for Rest Data control." + getLogDump());
        }
        String selfLink = RestDCUtils.getSelfLink((ArrayList)mDataMap.get("links"));
        String path = selfLink.substring(selfLink.lastIndexOf(REST) + 5);
        String batchUrl = selfLink.substring(0, selfLink.indexOf(path));
        addBatchUrl(batchUrl);
        // A delete part carries only id, operation and path, with no content type or payload.
        mRequestPayloadMap.put("id", id);
        mRequestPayloadMap.put("operation", DescribeHandler.OperationType.DELETION.toString());
        mRequestPayloadMap.put("path", path);
        addEntityForBatch(id);
    }

    /**
     * helper method to convert an Integer array to primitive int array
     * 
     * @param array
     * @return
     */
    private static int[] toPrimitive(Integer[] array) {
        // A null array yields null; otherwise each element is unboxed in order.
        if (array == null) {
            return null;
        }
        int[] result = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            result[i] = array[i].intValue();
        }
        return result;
    }

    /**
     * returns the populated attribute map
     */
    private java.util.Map getResourcePayloadMap() {
        return mPopulatedRows;
    }

    /**
     * get short name from full name
     */
    private static String getShortName(String name) {
        if (name == null) {
            return name;
        }
        // Keeps the text after the last underscore, trimmed, so "Emp_Dept " becomes "Dept"; a name
        // with no underscore is only trimmed.
        int indx = name.lastIndexOf('_');
        if (indx < 0) {
            return name.trim();
        }
        return name.substring(indx + 1).trim();
    }

    /**
     * add batch url in session user data if doesn't exists
     */
    private void addBatchUrl(String url) {
        Hashtable userData =
            getDBTransaction().getRootApplicationModule().getSession().getUserData();
        // First write wins; later entities with other URLs do not replace the stored value.
        if (userData.get("$BATCH_URL$") == null) {
            userData.put("$BATCH_URL$", url);
        }
    }

    /**
     * populate attribute map for POST data
     */
    protected void populateAttrMap() {
        // Only base attributes that are marked changed enter the payload map, keyed by attribute
        // name.
        int attrCount = getBaseAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            if (this.isAttributeChanged(i)) {
                Object val = getAttributeInternal(i);
                String attrKey = this.getEntityCache().getAttributeDef(i).getName();
                // Numbers are sent as BigDecimal, and blobs as Base64 text of their whole buffer.
                if (val instanceof oracle.jbo.domain.Number) {
                    val = ((oracle.jbo.domain.Number)val).bigDecimalValue();
                } else if (val instanceof BlobDomain) {
                    BlobDomain blob = (BlobDomain)val;
                    val =
                            DatatypeConverter.printBase64Binary(blob.getBytes(0L, blob.getBufferSize()));
                }
                mPopulatedRows.put(attrKey, val);
            }
        }
    }

    private void addEntityForBatch(String id) {
        Hashtable userData =
            getDBTransaction().getRootApplicationModule().getSession().getUserData();
        // The batch map is created on first use and is insertion-ordered, so entities stay in the
        // order their parts were built.
        if (userData.get("$BATCH_ENTITY_MAP$") == null) {
            Map<String, RestDCEntityImpl> batch = new LinkedHashMap<String, RestDCEntityImpl>(10);
            batch.put(id, this);
            userData.put("$BATCH_ENTITY_MAP$", batch);
        } else {
            Map<String, RestDCEntityImpl> batch =
                (Map<String, RestDCEntityImpl>)userData.get("$BATCH_ENTITY_MAP$");
            batch.put(id, this);
        }
    }

    /**
     * common method to dump attributes names and values for loggers
     * 
     * @return logMessage String
     */
    protected String getLogDump() {
        StringBuilder logDump = new StringBuilder(" For " + __THISCLASS__ + "\n");
        logDump.append("Entity Name:[").append(this.getEntityDef().getName()).append("], \n");
        logDump.append("Entity Short Name:[").append(getShortName(this.getEntityDef().getName()));
        logDump.append("],");
        return logDump.toString();
    }

    /**
     * getAttributeInternal reutun the coverted java as per expected type by VO
     * @param index
     * @return
     */
    @Override
    public Object getAttributeInternal(int index) {
        // String values are converted to the attribute's declared Java type by RestTypeConverter;
        // every other value goes through TypeFactory for that type.
        Object val = super.getAttributeInternal(index);
        if (val instanceof String) {  
            return RestTypeConverter.toJavaType((String)val,
                                               getEntityCache().getAttributeDef(index).getJavaType());
        }
        return TypeFactory.getInstance(getEntityCache().getAttributeDef(index).getJavaType(), val);
    }

    /**
     * fetch from the server the value of a dependent attribute, built from
     * its changed backward dependencies
     * @param attributeName
     * @return
     */
    @Concealed
    @Deprecated
    public Object reloadDependentAttribute(String attributeName) {
        //get AttributeDef for the dependent attribute
        AttributeDefImpl attributeDef =
            (AttributeDefImpl)getEntityCache().getAttributeDef(this.getAttributeIndexOf(attributeName));
        //check if attribute has value. If null, go forward to make server call
        Object currentValue = this.getAttributeValue(attributeDef);
        // A value already present is returned without any server call.
        if (currentValue != null) {
            return currentValue;
        }
        //Get all backwardDependencies for the attribute
        List<String> backwardDependencies = attributeDef.getBackwardDependenciesNames();
        StringBuilder sb = new StringBuilder();
        for (String backWardAttrName : backwardDependencies) {
            //Include only backward attributes that have changed
            if (this.isAttributeChanged(backWardAttrName)) {
                Object value = this.getAttributeInternal(backWardAttrName);
                if (value == null) {
                    value = "";
                }
                // Builds ",A=1,B=" when A is 1 and B is null; the leading comma is dropped below,
                // giving "A=1,B=".
                sb.append(',').append(backWardAttrName).append('=').append(value);
            }
        }        
        //check length of the dependency string. If 0, there is no dependency. 
        if (sb.length()==0) {
            return null;
        }
        String dependencyString=null;
        if (sb.length() > 1) {
            dependencyString = sb.substring(1);
        }
        if (mLogger.isFine()) {
            mLogger.fine(String.format("Evaluating value for dependency attribute %s making a server call with dependency string %s",
                            attributeName,dependencyString));
        }
        //Server call to evaluate the dependent attribute
        RestDataControl dc = getRestDataControl();
        Object evaluatedExpression = RestDCDataVO.fetchDependentAttributeValue((RestDCDefinition)dc.getDCDefinition(),
                                                                               this.getPrimaryKeyLocal(),
                                                                               dependencyString, attributeName);
        if (evaluatedExpression == null) {
            return null;
        }
        // The server result is converted and set on the attribute, so the next call returns it
        // from the non-null check above.
        Object returnedValue = attributeDef.convertToJava(evaluatedExpression);
        this.setAttribute(attributeName, returnedValue);
        return returnedValue;
    }

    private String getPrimaryKeyLocal() {
        // Uses only the first primary key attribute, cast to String.
        String pkey = (String)this.getPrimaryKey().getAttributeValues()[0];
        return pkey;
    }

    protected RestDataControl getRestDataControl() {
        // The transaction handler is cast to PlaceholderTxn to reach the data control that owns
        // this entity.
        RestDataControl dc =
            ((PlaceholderTxn)getDBTransaction().getTransactionHandler()).getDataControl();
        
        return dc;
    }

    /**
     * Groovy expression template; the attribute name replaces %s, and evaluating it calls
     * reloadDependentAttribute on this entity.
     */
    static final String DEPENDENT_GROOVY_EXPR =
        "adf.object.reloadDependentAttribute('%s')";


}
