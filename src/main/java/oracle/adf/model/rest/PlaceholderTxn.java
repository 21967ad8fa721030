package oracle.adf.model.rest;

import java.io.InputStream;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;

import oracle.adf.model.connection.rest.RestConnection;
import oracle.adf.model.connection.rest.RestResponse;
import oracle.adf.model.rest.describe.DescribeHandler;
import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;

/**
 * Transaction handler of a REST data control. The rows' DML only queues batch parts in the
 * session (see RestDCEntityImpl); on commit this handler sends the queued parts as one batch
 * request to the service and gives each row the service's answer for its part. Rollback drops
 * the queue.
 */
public class PlaceholderTxn extends EmptyTransactionHandler {
    static final String BATCH_CONTENT_TYPE = "application/vnd.oracle.adf.batch+json";
    private static final ADFLogger mLogger = RestDCUtils.getLogger();

    private final RestDataControl mDataControl;

    public PlaceholderTxn(RestDataControl dataControl) {
        mDataControl = dataControl;
    }

    /**
     * Returns the data control whose transaction this handler serves.
     */
    public RestDataControl getDataControl() {
        return mDataControl;
    }

    /**
     * Sends the queued batch, then clears it.
     */
    @Override
    public void handleCommit(Connection c, boolean autoStart) {
        try {
            sendBatch();
        } finally {
            // The queue is cleared even when sending fails, so a failed commit cannot be retried
            // with the same parts.
            mDataControl.cleanData();
        }
    }

    @Override
    public void handleRollback(Connection c, boolean autoStart) {
        // Rollback sends nothing; it only drops the queued parts.
        mDataControl.cleanData();
    }

    /**
     * Posts {"parts":[...]} to the batch URL that the first queued row recorded; each part is
     * the row's id, operation, path and payload, a new master carrying its new children in its
     * payload. Nothing is sent when no row queued a part.
     */
    private void sendBatch() {
        Hashtable userData = mDataControl.getApplicationModule().getSession().getUserData();
        String batchUrl = (String)userData.get(RestDataControl.BATCH_URL_KEY);
        Map<String, RestDCEntityImpl> entities =
            (Map<String, RestDCEntityImpl>)userData.get(RestDataControl.BATCH_ENTITY_MAP_KEY);
        // Without a URL or queued rows nothing is sent, but handleCommit still clears the queue.
        if (batchUrl == null || entities == null || entities.isEmpty()) {
            return;
        }
        List<Map> parts = new ArrayList<Map>(entities.size());
        for (RestDCEntityImpl entity : entities.values()) {
            // The part map, and the payload before merging, are copied, so merging children never
            // changes the row's own maps.
            Map part = new LinkedHashMap(entity.getRequestPayloadMap());
            Map children = entity.getChildRecordPayLoad();
            Object payload = part.get("payload");
            // Children are merged only into a Map payload. Their keys overwrite payload keys of
            // the same name.
            if (children != null && !children.isEmpty() && payload instanceof Map) {
                Map withChildren = new LinkedHashMap((Map)payload);
                withChildren.putAll(children);
                part.put("payload", withChildren);
            }
            parts.add(part);
        }
        Map<String, Object> batch = new HashMap<String, Object>(2);
        batch.put(DescribeHandler.BATCH_PARTS, parts);

        RestDCDefinition dcDef = (RestDCDefinition)mDataControl.getDCDefinition();
        String connName = dcDef.getDescConnectionName();
        Context ctx = null;
        RestResponse resp = null;
        try {
            byte[] body = RestDCUtils.getObjectMapper().writeValueAsBytes(batch);
            if (mLogger.isFiner()) {
                mLogger.finer("Sending batch of " + parts.size() + " parts to " + batchUrl);
            }
            ctx = dcDef.getConnectionContext();
            Object conn = ctx.lookup(connName);
            // The name must resolve to a RestConnection; anything else fails the commit as an
            // invalid connection name.
            if (!(conn instanceof RestConnection)) {
                throw new InvalidParamException("commit", "connxnName", connName);
            }
            Map<String, Object> headers = new HashMap<String, Object>(2);
            headers.put("Accept", "application/json");
            resp = ((RestConnection)conn).getResponse("POST", RestDCUtils.extractFile(batchUrl),
                                                      (Map<String, String>)null, headers, body,
                                                      BATCH_CONTENT_TYPE);
            InputStream result = RestDCUtils.getResponse(resp);
            // A null response body leaves every row's data as queued, with no error.
            if (result == null) {
                return;
            }
            List<Map<String, Map<String, Object>>> partResults =
                new DescribeHandler(result).getBatchResult();
            for (Map<String, Map<String, Object>> partResult : partResults) {
                for (Map.Entry<String, Map<String, Object>> e : partResult.entrySet()) {
                    // Results are matched to rows by the part id they are keyed with. Ids with no
                    // queued row are ignored.
                    RestDCEntityImpl entity = entities.get(e.getKey());
                    if (entity != null) {
                        entity.setDataMap(e.getValue());
                    }
                }
            }
        } catch (JboException e) {
            // JboExceptions pass through unwrapped; anything else is logged and wrapped.
            throw e;
        } catch (Exception e) {
            if (mLogger.isWarning()) {
                mLogger.warning("Failed to send the batch to " + batchUrl + ". Cause: " + e);
            }
            throw new JboException(e);
        } finally {
            if (resp != null) {
                resp.close();
            }
            // Close failures are only logged, so they never hide the outcome of the send.
            if (ctx != null) {
                try {
                    ctx.close();
                } catch (Exception e) {
                    if (mLogger.isWarning()) {
                        mLogger.warning("Failed to close the connection context: " + e);
                    }
                }
            }
        }
    }
}
