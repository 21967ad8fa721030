package oracle.adf.model.rest.describe;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import javax.ws.rs.core.UriBuilder;

import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.rest.RestDCDefinition;
import oracle.adf.model.rest.RestDCEntityImpl;
import oracle.adf.model.rest.RestDCUtils;
import oracle.adf.model.rest.RestDataControl;
import oracle.adf.model.rest.RestTypeConverter;
import oracle.jbo.AttributeDef;
import oracle.jbo.JboException;
import oracle.jbo.server.AttributeDefImpl;
import oracle.jbo.server.TransactionEvent;

public class DescribeEntityImpl extends RestDCEntityImpl {
    private static final String __THISCLASS__ = DescribeEntityImpl.class.getName();
    /**
     * Shared by all instances and threads; the atomic counter gives each batch part a distinct id
     * such as "part1" or "part2" within one JVM.
     */
    private static AtomicLong mPayloadId = new AtomicLong(1);
    private static final String PARTID = "part";
    private static final String PATH = "path";
    private static final String REST = "/rest/";
    private String mMasterCanonicalLink;
    
    @Override
    protected void doDML(int operation, TransactionEvent e) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Perform DML Operation for Rest Data control." + getLogDump());
        }
        
        //If Entity is used in Rest JSON batch request then get the Id to be used for this request
        String id = null;
        // The first DML on this entity creates the payload map; a later call reuses any id already
        // stored, so repeated posts of one row keep the same batch part id.
        if (getRequestPayloadMap() == null) {
            setRequestPayloadMap(new HashMap(5));
        } else {
            id = (String)getRequestPayloadMap().get("id");
        }
        //If Entity is used in Rest JSON batch request then generate the Id to be used for this request
        if (id == null) {
            id = PARTID + mPayloadId.getAndIncrement();
        }
        
        // Must run before the switch, because the insert and update branches build their payload
        // from the populated rows.
        initPopulatedRows();
        
        switch (operation) {
            case DML_INSERT:
                //For insert populate the Attribute map to be used for payload
                populateAttrMap();
                insertRow(id);
                break;
            case DML_UPDATE:
                //For update populate the Attribute map to be used for payload
                populateAttrMap();
                updateRow(id);
                break;
            case DML_DELETE:
                deleteRow(id);
                break;
            default:
                throw new IllegalArgumentException("Operation not supported.");
        }
    }
    
    private void insertRow(String id) {
        if (isUsedInRestDC()) {
            insertRowForADFRestBatch(id);
        } else {
            insertOrUpdateRowImmediately(true);
        }
    }
    
    private void insertOrUpdateRowImmediately(boolean create) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke insert for Entity." + getLogDump());
        }
        InputStream isData = null;
        try {
            RestResponse resp = null;
            RestConnection restConn = getEntityRestConnection();
            if (create) {
                Map headersMap = DescribeChildOperation.getHttpHeadersMap("POST", null,
                        DescribeChildOperation.ContentType.RESOURCE);
                String path = null;
                String additionalResourcePath = getResourcePath();
                // A child row is posted under its master's canonical URL only when all three
                // values are known; otherwise the path is derived from the connection URL.
                if (isChildResourcePath() && mMasterCanonicalLink != null && additionalResourcePath != null) {
                    path = prepareChildPath(mMasterCanonicalLink, additionalResourcePath);
                } else {
                    path = preparePathBasedOnResource(restConn.getURL().getPath());
                }
                resp = makeHttpCall(restConn, "POST", path, Collections.emptyMap(), headersMap, getInputPayload(),
                        DescribeChildOperation.ContentType.RESOURCE.getContentTypeHeader());
            } else {
                Map headersMap = DescribeChildOperation.getHttpHeadersMap("PATCH", null,
                        DescribeChildOperation.ContentType.RESOURCE);
                // Updates target the row's own canonical URL taken from the fetched data, so rows
                // that were never fetched have no target here.
                String urlPath = URI.create(getDataBean().get("canonical").toString()).getPath();
                resp = makeHttpCall(restConn, "PATCH", urlPath, Collections.emptyMap(), headersMap,
                                    getInputPayload(), DescribeChildOperation.ContentType.RESOURCE.getContentTypeHeader());
            }
            isData = RestDCUtils.getResponse(resp);
            DescribeHandler descHandler = new DescribeHandler(isData);

            // The server response replaces the row's data map, so generated values such as keys
            // and links are taken from it.
            setDataMap((Map<String, Object>)descHandler.getResult(null, null));
        } catch (Exception urise) {
            if (mLogger.isWarning()) mLogger.warning("Exception in invoking POST for Describe. Cause: " +
                                               urise.toString());
            // JboException passes through unwrapped so callers see the original framework error,
            // and other exceptions are wrapped in JboException.
            if (urise instanceof JboException) {
                throw (JboException)urise;
            } else {
                throw new JboException(urise);
            }
        } finally {
            // The close is attempted even after a failure; a close error is only logged, so it
            // never hides the original exception.
            try {
                // Close the response stream
                if (isData != null) {
                    isData.close();
                }
            } catch (IOException ioe) {
                if (mLogger.isWarning()) mLogger.warning("Exception in closing the I/O streams for invoking POST in Describe. Cause: " +
                                                   ioe.toString());
            }
        }
    }
    
    private void insertRowForADFRestBatch(String id) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke insert for Rest Data control." + getLogDump());
        }
        //Fetch the collection link to be used as the path to be used in payload
        if (getCollectionSelfLink() == null) {
            if (mLogger.isInfo()) {
                mLogger.info("Skipping creating parting for new child record. This should be included with master part: " +
                             getLogDump());
            }
        } else {
            String selfLinks = getCollectionSelfLink();
            // The offset 5 is the length of "/rest/" minus one, so path keeps the leading slash.
            // For ".../rest/v1/emps" path is "/v1/emps" and batchUrl is the text before it. If
            // "/rest/" is absent, lastIndexOf returns -1 and path starts at index 4.
            String path = selfLinks.substring(selfLinks.lastIndexOf(REST) + 5);
            // indexOf finds the first occurrence of path, so if that text also appears earlier in
            // the link, batchUrl is cut short.
            String batchUrl = selfLinks.substring(0, selfLinks.indexOf(path));
            //Add the batch request URL if this is the first Entity to be invoked
            addBatchUrl(batchUrl);
            Map resourceMap = getResourcePayloadMap();
            Map requestPayloadMap = getRequestPayloadMap();
            // These keys form one part of the JSON batch request; "path" holds the parent
            // collection link, because a create posts to the collection.
            requestPayloadMap.put("id", id);
            requestPayloadMap.put("operation", DescribeHandler.OperationType.CREATION.toString());
            requestPayloadMap.put(PATH, selfLinks); //This is parent link
            requestPayloadMap.put("payload", resourceMap);
            addEntityForBatch(id);
        }
    }
    
    private void updateRow(String id) {
        if (isUsedInRestDC()) {
            updateRowForADFRestBatch(id);
        } else {
            insertOrUpdateRowImmediately(false);
        }
    }

    private void updateRowForADFRestBatch(String id) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke update for Rest Data control." + getLogDump());
        }
        
        //Fetch the self link to be used as the path to be used in payload
        String selfLink = RestDCUtils.getSelfLink((ArrayList)getDataBean().get("links"));
        // Same slicing as in insert: the offset 5 keeps the slash that follows "rest".
        String path = selfLink.substring(selfLink.lastIndexOf(REST) + 5);
        String batchUrl = selfLink.substring(0, selfLink.indexOf(path));
        //Add the batch request URL if this is the first Entity to be invoked
        addBatchUrl(batchUrl);

        Map resourceMap = getResourcePayloadMap();
        Map requestPayloadMap = getRequestPayloadMap();
        requestPayloadMap.put("id", id);
        requestPayloadMap.put("operation", DescribeHandler.OperationType.UPDATE.toString());
        // Update and delete parts address the row's own self link, not the collection.
        requestPayloadMap.put(PATH, selfLink);
        requestPayloadMap.put("payload", resourceMap);
        addEntityForBatch(id);
    }
    
    private void deleteRow(String id) {
        if (isUsedInRestDC()) {
            deleteRowForRestBatch(id);
        } else {
            deleteRowImmediately();
        }
    }
    
    private void deleteRowImmediately() {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke delete for Describe entity." + getLogDump());
        }
        try {
            String urlPath = URI.create(getDataBean().get("canonical").toString()).getPath();
            makeHttpCall(getEntityRestConnection(), "DELETE", urlPath, Collections.emptyMap(),
                         Collections.emptyMap(),null,null);
        } catch (Exception urise) {
            if (mLogger.isWarning()) mLogger.warning("Exception in invoking POST for Describe. Cause: " +
                                               urise.toString());
            if (urise instanceof JboException) {
                throw (JboException)urise;
            } else {
                throw new JboException(urise);
            }
        }

    }

    private void deleteRowForRestBatch(String id) {
        if (mLogger.isFiner()) {
            mLogger.finer(__THISCLASS__, "Invoke delete for Rest Data control." + getLogDump());
        }
        
        //Fetch the self link to be used as the path to be used in payload
        String selfLink = RestDCUtils.getSelfLink((ArrayList)getDataBean().get("links"));
        String path = selfLink.substring(selfLink.lastIndexOf(REST) + 5);
        String batchUrl = selfLink.substring(0, selfLink.indexOf(path));
        //Add the batch request URL if this is the first Entity to be invoked
        addBatchUrl(batchUrl);

        // Delete parts carry no payload, only the id, operation and path.
        Map requestPayloadMap = getRequestPayloadMap();
        requestPayloadMap.put("id", id);
        requestPayloadMap.put("operation", DescribeHandler.OperationType.DELETION.toString());
        requestPayloadMap.put(PATH, selfLink);
        addEntityForBatch(id);
    }

    private void addBatchUrl(String url) {
        Hashtable userData = getDBTransaction().getRootApplicationModule().getSession().getUserData();
        //Add the batch request URL if this is the first Entity to be invoked
        if (userData.get("$BATCH_URL$") == null) {
            userData.put("$BATCH_URL$", url);
        }
    }
    
    private void addEntityForBatch(String id) {
        Hashtable userData = getDBTransaction().getRootApplicationModule().getSession().getUserData();
        //If Entity is used in Rest JSON batch request then create a Map to store the Entities which are part of the 
        // batch request. If already created add the current Entity to the existing Map
        if (userData.get("$BATCH_ENTITY_MAP$") == null) {
            // LinkedHashMap keeps insertion order, so batch parts stay in DML order; putting the
            // same id again replaces the entry but keeps its position.
            Map<String, RestDCEntityImpl> batch = new LinkedHashMap(10);
            batch.put(id, this);
            userData.put("$BATCH_ENTITY_MAP$", batch);
        } else {
            Map<String,RestDCEntityImpl> batch = (Map)userData.get("$BATCH_ENTITY_MAP$");
            batch.put(id, this);
        }
    }
    

    @Override
    protected void setChildDataMap() {
        List resourceLinkList = (List) getDataBean().get("links");
        // If the self link is missing, getSelfRefLinkMap returns null and the href starts with the
        // text "null".
        String selfRefLinkForChild = getSelfRefLinkMap(resourceLinkList) + "/child/";
        
        
        for (String childName : getChildRecords().keySet()) {
            Map<String,String> missingChildLinks = new HashMap<String,String>(6);
            missingChildLinks.put("rel", "child");
            missingChildLinks.put("href", selfRefLinkForChild + childName);
            missingChildLinks.put("name", childName);                
            missingChildLinks.put("kind", "collection");
            // A "child" collection link is added for each child name, even if the list already
            // holds one, so repeated calls add duplicates.
            resourceLinkList.add(missingChildLinks);
            
            // The two iterators advance together, except that skipped children do not consume a
            // data record; records therefore pair in order with the non-skipped children.
            for (Iterator childDataRecords = ((List)getDataBean().get(childName)).iterator(),
                            childEntities = ((List)getChildRecords().get(childName)).iterator();
                childEntities.hasNext(); ) {
                DescribeEntityImpl child = (DescribeEntityImpl)childEntities.next();
                // Children in post state 4 get no data record; if there are fewer records than the
                // remaining children, next throws NoSuchElementException.
                if (child.getPostState() != 4)
                    //Now populate the restDataMap of child entity
                    child.setDataMap((Map)childDataRecords.next());
            }

        }
    }

    @Override
    protected void setCollectionSelfLink(String s) {
        super.setCollectionSelfLink(s);
    }

    @Override
    protected Map getDataBean() {
        return super.getDataBean();
    }

    private static String getSelfRefLinkMap(List linksList) {
        if (linksList == null)
            return null;
        for (Iterator iterator = linksList.iterator(); iterator.hasNext(); ) {
            Object linkMap = iterator.next();
            if ("self".equals(((Map)linkMap).get("rel"))) {
                return (String)((Map)linkMap).get("href");
            }
        }
        return null;
    }

    @Override
            public Object reloadDependentAttribute(String attributeName) {
                //get the AttributeDefImpl so that we can get the dependency functions
                AttributeDefImpl attributeDef = 
                        (AttributeDefImpl)getEntityCache().getAttributeDef(getAttributeIndexOf(attributeName));

                Object currentValue = getAttributeValue(attributeDef);
                // A value already present is returned without contacting the server.
                if (currentValue != null) {
                    //value already present, do not evaluate
                    return currentValue;
                }
                //get the backward dependencies for the attribute
                List<String> backwardDependencies = attributeDef.getBackwardDependenciesNames();
                StringBuilder sb = new StringBuilder();
                for (String backWardAttrName : backwardDependencies) {
                    if (isAttributeChanged(backWardAttrName)) {
                        Object value = getAttributeInternal(backWardAttrName);
                        if (value == null) {
                            // A null value is sent as an empty string, so "a=" means a changed
                            // attribute that is now null.
                            value = "";
                        }
                        // Only changed dependencies are sent. For changes A=1 and B=null the
                        // string is ",A=1,B=", and the leading comma is removed below.
                        sb.append(',').append(backWardAttrName).append('=').append(value);
                    }
                }

                if (sb.length() == 0) {
                    //no attribute upon which the value depends is set so return null back to super
                    return null;
                }

                //at least one of the attribute upon which we want to the dependent attribute has a value.
                String dependencyString = null;
                // sb starts with a comma whenever it is not empty, so removing the first character
                // always leaves a string of name=value pairs.
                if (sb.length() > 1) {
                    dependencyString = sb.substring(1);
                }

                if (mLogger.isFine()) {
                    mLogger.fine(String.format("Evaluating value for dependency attribute %s making a server call with dependency string %s",
                                               attributeName, dependencyString));
                }
                RestDataControl dc = (RestDataControl) getRestDataControl();
                //make the server contact
                Object evaluatedExpression =
                    DescribeVO.fetchDependentAttributeValue((RestDCDefinition) dc.getDCDefinition(),
                                                             getPrimaryKeyLocal(), dependencyString,
                                                             attributeName);
                if (evaluatedExpression == null) {
                    return null;
                }
                //convert the value back to the JAVA type
                Object returnedValue = attributeDef.convertToJava(evaluatedExpression);

                //set the value back on the Entity Impl
                setAttribute(attributeName, returnedValue);
                return returnedValue;
            }

            private String getPrimaryKeyLocal() {
                // Only the first key attribute is used, so this assumes a single-attribute String
                // key.
                return (String) (String) getPrimaryKey().getAttributeValues()[0];
            }

    void setMasterCanonialLink(String masterLink) {
        mMasterCanonicalLink = masterLink;
    }

    /**
     * Converts an attribute value to its payload representation.
     * @param val the attribute value
     * @param def the attribute definition
     * @return the value to put into the payload
     */
    @Override
    protected Object convertValueToPayLoad(Object val, AttributeDef def) {
        return RestTypeConverter.toPayloadType(val, def);
    }

    static String prepareChildPath(String masterLink,
                                   String additionalResourcePath) {
        String urlPath = URI.create(masterLink).getPath();
        //using childResourcePath from REST entity definition
        String[] segments = additionalResourcePath.split("/");
        // Only the last segment of the child resource path is kept. Master path "/r/emps/1" and
        // child path "a/b/depts" give "/r/emps/1/child/depts", and normalize removes "." and ".."
        // segments.
        return UriBuilder.fromPath(urlPath + '/' + "child/" + segments[segments.length - 1]).build().normalize().toString();
    }
}
