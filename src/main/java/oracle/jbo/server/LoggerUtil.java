/*
 * Wraps entity, query, application-module and transaction operations in paired begin/end
 * diagnostic events, each carrying a map of text labels to text values. Two channels are used:
 * most events go through the shared Diagnostic instance and are gated by Diagnostic.isContextOn(),
 * while high-volume row and attribute events go to a dedicated ADFLogger gated by its FINER or
 * FINEST level. A caller invokes a Begin method, optionally one or more Update methods, then the
 * matching End method; all three use the same operation-name constant, so context data lands on
 * the operation that is still open. Private helpers turn rows, keys, effective-date modes and
 * arrays into the strings stored in those maps.
 */
package oracle.jbo.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Level;

import oracle.adf.share.logging.ADFLogger;
import oracle.jbo.AttributeList;
import oracle.jbo.ContextualLogging;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.common.Diagnostic;

/**
 * LoggerUtil contains a list of helper methods to support diagnostic logging.
 *
 * Each method pairs begin/end information for a single sub op.  You can also add context data.
 * Note that all begins use static final Strings.
 *
 * Contextual data is put into a hashmap of keys and values.
 */
public class LoggerUtil {
    /**
     * Labels used as keys in the context-data maps the methods below build; changing the text
     * changes only what appears in the log output, not which operation the data belongs to.
     */
    public final static String KEY =                  "Key";
    public final static String PARENT_KEY =           "Key of the parent";
    public final static String NAME =                 "Name";
    public final static String SUCCESS =              "Success?";
    /**
     * These four effective-date labels are filled only by logEffectiveDateOperationBegin.
     */
    public final static String EFFECTIVE_DATE =       "Effective Date";
    public final static String START_DATE =           "Start Date";
    public final static String END_DATE =             "End Date";
    public final static String EFFECTIVE_DATE_MODE =  "Effective Date Operation";
    public final static String DML_STATEMENT =        "DML statement";
    public final static String BATCH_MODE =           "Batch DML?";
    public final static String FAULTIN_SQL =           "SQL";
    public final static String ROWSET_NAME =          "Rowset name";
    public final static String VIEW_OBJECT_NAME =     "View object name";
    public final static String VIEWDEF_NAME =         "View definition name";
    public final static String AM_NAME =              "Application Module name";
    public final static String NESTED_AM_NAME =       "Nested Application Module name";
    public final static String ROOT_AM_NAME =         "Root Application Module name";
    /**
     * Recorded only when the cap passed to logQueryHitCountBegin is zero or more.
     */
    public final static String CAP_SIZE =             "Maximum row count expected";
    public final static String QUERY =                "Query"; 
    public final static String QUERY_PARAMS =         "Query parameters";  
    public final static String EST_ROW_COUNT_SIZE =   "Estimated row count"; 
    public final static String SNAPSHOT_ID =          "Passivation snapshot id";
    public final static String CONN_INFO =            "Connection identifier";
    public final static String IS_DATA_SOURCE =       "Is datasource?";
    public final static String NUM_VALIDATE =         "Number of entities to validate";
    public final static String NUM_LEFT_TO_VALIDATE = "Number of entities still to validate";
    public final static String VALIDATOR_NAME =       "Validator name";  
    public final static String VALUE =                "Value";  
    public final static String ROW_DEF_NAME =         "Row definition";
    /**
     * Many of these labels are not written directly but placed in a HashSet of tokens handed to
     * getLogInfo on a query collection, view definition, row or similar object together with the
     * map to fill.
     */
    public final static String QC_NAME =              "Query collection name";
    public final static String EXECUTED =             "Was it executed before?";
    public final static String ROW_FETCHED =          "Fetched rows";
    public final static String UNPOSTED_ROWS =        "Number of unposted rows";
    /**
     * These two tokens are requested only by logExecuteQueryCollectionBegin.
     */
    public final static String ASSOCIATION_CONSISTENCY = "Is association consistent?";
    public final static String VIEW_ROWSET_NAME =     "View object rowset name";
    public final static String INIT_VALUES =          "Initial values";
    public final static String ENTITY_DEF_NAME =      "Entity name";
    public final static String VIEW_ROW =             "View row";
    public final static String ATTR_INDEX =           "Attribute index";
    public final static String ATTR_NAME =            "Attribute name";
    public final static String ATTR_NAMES =           "Attribute names";
    public final static String VALUES =               "Attribute values";
    public final static String BASE_COUNT =           "Base attribute count";
    public final static String ENTITY_NAME =          "Entity name";
    public final static String ASSOC_DEF_NAME =       "Association name";
    public final static String ACCESSOR_VO_NAME =     "Accessor view object name";
    public final static String ACCESSOR_ROWSET_NAME = "Accessor rowset name";
    /**
     * Parameter values are stored as the semicolon-delimited text built by arrayToString, or
     * "none" when the array is null.
     */
    public final static String PARAM_VALUES =         "Parameter values";
    public final static String MASTER_ROW =           "Master row";
    public final static String RETAINED_ACCESSOR =    "Is retained accessor?";
    public final static String VIEW_ACCESSOR_DEF_NAME = "View accessor definition name";
    /**
     * Filled by logMergeEntityUpdate; the old and new value entries are written only when changed
     * column indices are supplied.
     */
    public final static String CHANGED_COLUMNS =      "Merged column indices";
    public final static String OLD_VALUES =           "Values before merge";
    public final static String NEW_VALUES =           "Merge to new values";
    public final static String ENT_CONSISTENT =       "Is consistent?";
    public final static String ORIG_VALUE =           "Entity value";
    public final static String TARGET_VALUE =         "Database value";
    /**
     * These three keys hold, as text, the entity's validity flag, its numeric post state and its
     * prepared-for-DML flag, all written by logEntityPostState.
     */
    public final static String VALIDATE_STATE = "Is Valid";
    public final static String POST_STATE = "Post State";
    public final static String PREPARE_FOR_POST_STATE = "PreparedForDML State";



    // Strings representing the suboperations 
    public final static String VALIDATE =             "Validate Entity";
    /**
     * Operation names passed to begin, addContextData and end; a Begin method and its End method
     * must use the same constant so the end closes the operation the begin opened.
     */
    public final static String LOCK_PARENT =          "Lock Entity's Parent";
    public final static String LOCK =                 "Lock Entity";
    public final static String BEFORE_DML =           "Before posting the entity's changes" ;
    public final static String POST =                 "Posting the entity's changes" ;
    public final static String AFTER_POST =           "After posting entity";
    public final static String CLEAR_POST_STATE =     "Clearning the entity preparedForPost state.";
    public final static String TRY_POST_AGAIN =       "Entity remains in the post list at the end of transaction post.";
    public final static String POST_BATCH_MODE =      "Posting in batches?";
    public final static String BEFORE_COMMIT =        "Before committing the entity's changes" ;
    public final static String AFTER_COMMIT =         "After committing the entity's changes" ;  
    public final static String BEFORE_ROLLBACK =      "Before rolling back the entity's changes" ;
    public final static String AFTER_ROLLBACK =       "After rolling back the entity's changes" ;
    /**
     * NOTIFY_EVENT names the operation, whereas NOTIFY_EVENT_NAME is used as a data key holding
     * the queued event's name.
     */
    public final static String NOTIFY_EVENT =         "Entity notifying an event";
    public final static String NOTIFY_EVENT_NAME =    "Entity notification name";
    
    public final static String REMOVE =               "Removing Entity";
    public final static String UPDATE_HISTORY =       "Updating audit columns";
    public final static String EFFECTIVE_DATE_OPERATION = "Applying Effective Date change";
        
    public final static String DML_OPERATION =        "Entity DML";
    public final static String FAULT_IN =             "Entity read all attributes";
    /**
     * Operation opened by logQueryHitCountBegin and closed by logQueryHitCountEnd.
     */
    public final static String EST_ROW_COUNT =        "Estimated row count";
            
    public final static String EXECUTE_QUERY =        "Execute query";
    public final static String CREATE_AM =            "Create Application Module";
    public final static String CREATE_NESTED_AM =     "Create nested Application Module";
    public final static String PASSIVATE_AM =         "Passivating Application Module";
    public final static String ACTIVATE_AM =          "Activating Application Module";
    public final static String CREATE_CONN =          "Establish database connection";
    public final static String COMMIT_TRANS =         "Commit transaction";
    public final static String ROLLBACK_TRANS =       "Rollback transaction";
    public final static String VALIDATE_TRANS =       "Validate transaction";
    public final static String VALIDATE_VALUE =       "Validate value";
    /**
     * EXPRESSION is the data key for the expression text; EVALUATE_EXPRESSION is the operation it
     * is logged under.
     */
    public final static String EXPRESSION =           "Expression";
    public static final String EVALUATE_EXPRESSION =  "Evaluate Expression";
    
    /**
     * Fetching, creating rows and entities, and setting attributes are logged on the detail logger
     * at FINER; populating attributes and the two merge operations use FINEST; the rest go through
     * Diagnostic.
     */
    public final static String BUILD_RESULTSET =      "Build collection resultset";
    public final static String FETCH_RESULTSET =      "Populate row from resultset";
    public final static String FIND_UNPOSTEDROWS =    "Find unposted rows from entity cache";
    public final static String CREATE_ROW_ROWSET =    "Create row for rowset";
    public final static String CREATE_ENTITY =        "Create blank entity";
    public final static String CREATE_VIEW_ROW =      "Create blank view row";
    public final static String SET_ATTR_VIEW_ROW =    "Set attribute on view row";
    public final static String SET_ATTRS_VIEW_ROW =   "Set attribute values on view row";
    public final static String SET_ATTR_ENTITY =      "Set attribute on entity";
    public final static String SET_ATTRS_ENTITY =     "Set attribute values on entity";
    public final static String POP_ATTR =             "Populate attribute on entity";
    public final static String CREATE_ASSOC_ACCESSOR = "Create entity association accessor rowset";
    public final static String CREATE_VL_ACCESSOR =   "Create view link accessor rowset";
    public final static String CREATE_VIEW_ACCESSOR = "Create view accessor rowset";
    public final static String ENTITY_MERGE =         "Merge entity into entity cache";
    public final static String FAULTIN_MERGE =        "Merge database attributes into entity";
    public final static String COMPARE_FAILED =       "Entity compare failed";
    public static final String AUTO_CLEAR_LOV =       "Clear attribute values due to LOV change";
    
    /**
     * Shared static logger for fine-grained events; its own level checks decide whether a map is
     * built at all, independent of Diagnostic.isContextOn().
     */
    private static final ADFLogger mDetailLogger =    ADFLogger.createADFLogger("oracle.adfdebugdiagnostics");     

    
    
    // Instrumentation for entity validation
    static void logValidateBegin(EntityImpl entity) {
        // The guard comes first so that when contextual diagnostics are off no map is allocated
        // and neither the entity name nor its key is computed.
        if (Diagnostic.isContextOn()) {
            // Initial capacity matches the number of entries written; the same sizing pattern
            // recurs throughout the class.
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));
            // Opens VALIDATE; logValidateEnd closes it.
            Diagnostic.getInstance().begin(VALIDATE, data);
        }
    }
    /**
     * Records the outcome as "true" or "false" on the open VALIDATE operation and then ends it.
     */
    static void logValidateEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            // The success flag is added before end() is called, while VALIDATE is still the
            // current operation.
            data.put(SUCCESS, Boolean.toString(bSuccess));
            Diagnostic.getInstance().addContextData(VALIDATE, data);
            Diagnostic.getInstance().end(VALIDATE);
        }        
    }
    
    // Instrumentation for lockParent
    static void logLockParentBegin(EntityImpl entity, EntityImpl parent) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(3);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));
            // A null parent gives "not available" here through getKey rather than failing.
            data.put(PARENT_KEY, getKey(parent));
            Diagnostic.getInstance().begin(LOCK_PARENT, data);
        }        
    }
    /**
     * Closes LOCK_PARENT without adding any outcome data.
     */
    static void logLockParentEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(LOCK_PARENT);
        }        
    }

    // Instrumentation for locking an entity
    static void logLockBegin(EntityImpl entity) {
        if (Diagnostic.isContextOn()) {
            // The begin data is the map returned by logEntityPostState, which has already added
            // the same map as context data under BEFORE_DML before LOCK is opened.
            Diagnostic.getInstance().begin(LOCK, logEntityPostState(entity, BEFORE_DML, null));
        }         
    }
    
    /**
     * Closes LOCK with no success flag.
     */
    static void logLockEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(LOCK);
        }
    }
    
    // Instrumentation for beforeDML
    static void logBeforeDMLBegin(EntityImpl entity) {
        if (Diagnostic.isContextOn()) {
            // Opens BEFORE_DML with a snapshot of name, key, validity, post state and
            // prepared-for-DML flag; logEntityPostState records that snapshot under BEFORE_DML
            // first.
            Diagnostic.getInstance().begin(BEFORE_DML, logEntityPostState(entity, BEFORE_DML, null));
        }
    }
    
    /**
     * Closes BEFORE_DML without outcome data.
     */
    static void logBeforeDMLEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(BEFORE_DML);
        }
    }
    
    // Instrumentation for posting an entity
    static void logPostBegin(EntityImpl entity, boolean bBatchMode) {
        if (Diagnostic.isContextOn()) {
                // Opens POST with the same post-state snapshot, which logEntityPostState also
                // records under POST before the begin.
                Diagnostic.getInstance().begin(POST, logEntityPostState(entity, POST, null));
        }
    }
    
    /**
     * Delegates completely, including the isContextOn check inside logEntityPostState; the
     * returned map is discarded and only the context data and the printed line remain.
     */
    static void logEntityInvalidAfterPost(EntityImpl entity) {
        logEntityPostState(entity, AFTER_POST, "afterPost has invalid entity of type:");
    }

    /**
     * Builds the post-state snapshot map, adds it as context data under dataContext, optionally
     * prints a line, and returns the map; when diagnostics are off it returns null, which is why
     * callers that pass the result to begin check isContextOn first.
     */
    static HashMap logEntityPostState(EntityImpl entity, String dataContext, String msgPrefix) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(3);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));
            // Flags and the post state are written as text; for example a valid entity with post
            // state 2 not yet prepared gives "true", "2" and "false".
            data.put(VALIDATE_STATE, Boolean.valueOf(entity.isValid()).toString());
            data.put(POST_STATE, Integer.valueOf(entity.getPostState()).toString());
            data.put(PREPARE_FOR_POST_STATE, Boolean.valueOf(entity.isPreparedForDML()).toString());
            Diagnostic.getInstance().addContextData(dataContext, data);
            // A null prefix prints nothing; logEntityInvalidAfterPost is the caller in this class
            // that supplies one, followed by the entity definition's short name.
            if (msgPrefix != null) {
                Diagnostic.getInstance().println(msgPrefix + entity.getEntityDef().getName());
            }
            return data;
        }
        return null;
    }
    
    /**
     * Prints a single line rather than a begin/end pair, naming the entity definition and the
     * entity key's text.
     */
    static void logUnModifiedMaster(EntityImpl entity) {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().println("Skipping doDML() despite children to be posted for unmodified entity of type:"
                + entity.getEntityDef().getName() + ", key:" + entity.getKey().toString());
        }                
    }
    
    /**
     * Adds the success flag to POST and closes it, pairing with logPostBegin.
     */
    static void logPostEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(SUCCESS, Boolean.toString(bSuccess));
            Diagnostic.getInstance().addContextData(POST, data);
            Diagnostic.getInstance().end(POST);
        }
    }
    
    // instrumentation for beforeCommit
    static void logBeforeCommitBegin(EntityImpl entity) {
        // Commit and rollback hooks record the same two entries, the entity definition's full name
        // and the entity key.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));        
            Diagnostic.getInstance().begin(BEFORE_COMMIT, data);
        }        
    }
    
    /**
     * Closes BEFORE_COMMIT opened by logBeforeCommitBegin.
     */
    static void logBeforeCommitEnd() {
        if (Diagnostic.isContextOn()) { 
            Diagnostic.getInstance().end(BEFORE_COMMIT);
        }
    }
    
    // instrumentation for afterCommit
    static void logAfterCommitBegin(EntityImpl entity) {
        // Opens AFTER_COMMIT with name and key.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));        
            Diagnostic.getInstance().begin(AFTER_COMMIT, data);
        }
    }
    
    /**
     * Closes AFTER_COMMIT.
     */
    static void logAfterCommitEnd() {
        if (Diagnostic.isContextOn()) { 
            Diagnostic.getInstance().end(AFTER_COMMIT);
        }
    }
    
    // Instrumentation for beforeRollback
    static void logBeforeRollbackBegin(EntityImpl entity) {
        // Opens BEFORE_ROLLBACK with name and key.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));        
            Diagnostic.getInstance().begin(BEFORE_ROLLBACK, data);
        }
    }
    
    /**
     * Closes BEFORE_ROLLBACK.
     */
    static void logBeforeRollbackEnd() {
        if (Diagnostic.isContextOn()) { 
            Diagnostic.getInstance().end(BEFORE_ROLLBACK);
        }
    }
    
    // Instrumentation for afterRollback
    static void logAfterRollbackBegin(EntityImpl entity) {
        // Opens AFTER_ROLLBACK with name and key.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));        
            Diagnostic.getInstance().begin(AFTER_ROLLBACK, data);
        }
    }
    
    /**
     * Closes AFTER_ROLLBACK.
     */
    static void logAfterRollbackEnd() {
        if (Diagnostic.isContextOn()) { 
            Diagnostic.getInstance().end(AFTER_ROLLBACK);
        }
    }
    
    // Instrumentation for queueEvent
    static void logQueueEventBegin(EntityImpl entity, String name) {
        // Along with name and key, the queued event's name is stored so the log shows which
        // notification was raised.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(3);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));
            data.put(NOTIFY_EVENT_NAME, name);
            Diagnostic.getInstance().begin(NOTIFY_EVENT, data);
        }    
    }
    
    /**
     * Adds the success flag to NOTIFY_EVENT, then closes it.
     */
    static void logQueueEventEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(SUCCESS, Boolean.toString(bSuccess));
            Diagnostic.getInstance().addContextData(NOTIFY_EVENT, data);            
            Diagnostic.getInstance().end(NOTIFY_EVENT);
        }
    }
    
    // Instrumentation for removing an entity
    static void logRemoveBegin(EntityImpl entity) {
        // Opens REMOVE with the entity's name and key.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));                
            Diagnostic.getInstance().begin(REMOVE, data);            
        }
    }
    
    /**
     * Closes REMOVE without outcome data.
     */
    static void logRemoveEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(REMOVE);
        }
    }

    // Instrumentation for updateHistoryColumns
    static void logUpdateHistoryColumnsBegin(EntityImpl entity) {
        // Opens UPDATE_HISTORY with name and key.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));                
            Diagnostic.getInstance().begin(UPDATE_HISTORY, data);            
        }
    }
    
    /**
     * Closes UPDATE_HISTORY.
     */
    static void logUpdateHistoryColumnsEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(UPDATE_HISTORY);
        }
    }
    
    // Instrumentation for applying an effective date change
    static void logEffectiveDateOperationBegin(EntityImpl entity) {
        if (Diagnostic.isContextOn()) {
            // Start and end dates are read straight from the entity's mData storage at the indexes
            // of the definition's effective start and end date attributes.
            Object effStart = entity.mData.get(entity.getEntityDef().getEffectiveStartDateAttr().getIndex());
            Object effEnd = entity.mData.get(entity.getEntityDef().getEffectiveEndDateAttr().getIndex());
            Object effDate = entity.getEffectiveDate();
            
            HashMap<String, String> data = new HashMap<String, String>(6);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));
            // Each of the three dates becomes the literal "null" when absent, so the map always
            // holds six entries.
            data.put(EFFECTIVE_DATE, effDate != null ? effDate.toString() : "null");
            data.put(START_DATE, effStart != null ? effStart.toString() : "null");
            data.put(END_DATE, effEnd != null ? effEnd.toString() : "null");
            // The integer mode is translated to text; for example mode 6 becomes "Effective Date
            // delete", and a value outside -1 to 10 becomes "unknown".
            data.put(EFFECTIVE_DATE_MODE, getEffectiveDateModeString(entity.getEffectiveDateMode()));
            Diagnostic.getInstance().begin(EFFECTIVE_DATE_OPERATION, data);
        }
    }
    
    /**
     * Closes EFFECTIVE_DATE_OPERATION.
     */
    static void logEffectiveDateOperationEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(EFFECTIVE_DATE_OPERATION);
        }
    }    

    // Instrumentation for entity DML statements
    static void logEntityDMLBegin(EntityImpl entity, String query, boolean isBatchMode) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(4);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));
            // The full DML statement text is stored, and the batch flag as "true" or "false".
            data.put(DML_STATEMENT, query);
            data.put(BATCH_MODE, Boolean.toString(isBatchMode));
            Diagnostic.getInstance().begin(DML_OPERATION, data);
        }
    }
    
    /**
     * Adds the success flag to DML_OPERATION and closes it.
     */
    static void logEntityDMLEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(SUCCESS, Boolean.toString(bSuccess));
            Diagnostic.getInstance().addContextData(DML_OPERATION, data);                        
            Diagnostic.getInstance().end(DML_OPERATION);
        }
    }


    // Instrumentation for fault in of Entity
    static void logEntityFaultInBegin(EntityImpl entity) {
        // Opens FAULT_IN; logEntityFaultInUpdate may add the SQL before logEntityFaultInEnd closes
        // it.
        if (Diagnostic.isContextOn()) { 
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(NAME, entity.getEntityDef().getFullName());
            data.put(KEY, getKey(entity));
            Diagnostic.getInstance().begin(FAULT_IN, data);
        }
    }      

    /**
     * Adds the fault-in SQL to the open FAULT_IN operation without ending it, so it belongs
     * between logEntityFaultInBegin and logEntityFaultInEnd.
     */
    static void logEntityFaultInUpdate(String stmt) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);          
            data.put(FAULTIN_SQL, stmt);
            Diagnostic.getInstance().addContextData(FAULT_IN, data);
        }
    }
    
    /**
     * Adds the success flag to FAULT_IN and closes it.
     */
    static void logEntityFaultInEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);          
            data.put(SUCCESS, Boolean.toString(bSuccess));
            Diagnostic.getInstance().addContextData(FAULT_IN, data);
            Diagnostic.getInstance().end(FAULT_IN);
        }
    }
    
    // Instrumentation for hit count of ViewRowSet
    static void logQueryHitCountBegin(ViewRowSetImpl rs, long capCount) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(3);
            // Records the rowset's name and, through its view object, the view definition's name.
            data.put(ROWSET_NAME, rs.getName());
            
            ViewDefImpl viewDef = rs.getViewObjectImpl().getViewDef(); 
            data.put(VIEWDEF_NAME, viewDef.getName());
            // A negative cap leaves CAP_SIZE out: a cap of -1 gives two entries, a cap of 50 adds
            // "50" as a third.
            if (capCount >= 0) {
                data.put(CAP_SIZE, Long.toString(capCount));
            }
            Diagnostic.getInstance().begin(EST_ROW_COUNT, data);
        }
    }
    
    /**
     * Adds the count query and its parameters, or "none" without parameters, to the open
     * EST_ROW_COUNT operation.
     */
    static void logQueryHitCountUpdate(String sql, Object[] params) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(QUERY, sql);   
            data.put(QUERY_PARAMS, params != null ? arrayToString(params) : "none");
            Diagnostic.getInstance().addContextData(EST_ROW_COUNT, data);
        }
    }

    /**
     * Adds the estimated row count and success flag, then closes EST_ROW_COUNT.
     */
    static void logQueryHitCountEnd(long rowCount, boolean bSuccess) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);                       
            data.put(EST_ROW_COUNT_SIZE, Long.toString(rowCount));            
            data.put(SUCCESS, Boolean.toString(bSuccess));            
            Diagnostic.getInstance().addContextData(EST_ROW_COUNT, data);
            Diagnostic.getInstance().end(EST_ROW_COUNT);
        }
    }   
    
    // Instrumentation for buildResultSet of QueryCollection
    static void logBuildResultSetBegin(QueryCollection qc) {
        if (Diagnostic.isContextOn()) {
            // Instead of reading names here, the requested tokens and the empty map are handed to
            // qc.getLogInfo to fill.
            HashSet<String> tokens = new HashSet<String>(3);
            HashMap<String,String> data = new HashMap<String,String>(3);
            tokens.add(QC_NAME);
            tokens.add(VIEW_OBJECT_NAME);
            tokens.add(VIEWDEF_NAME);
            qc.getLogInfo(tokens, data);
           Diagnostic.getInstance().begin(BUILD_RESULTSET, data);
        }
    }
  
    /**
     * Adds the query text and its parameters to the open BUILD_RESULTSET operation without ending
     * it.
     */
    static void logBuildResultSetUpdate(String sql, Object[] params) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(QUERY, sql);
            data.put(QUERY_PARAMS, params != null ? arrayToString(params) : "none");
            Diagnostic.getInstance().addContextData(BUILD_RESULTSET, data);
        }
    }
    
    /**
     * Adds the success flag and closes BUILD_RESULTSET.
     */
    static void logBuildResultSetEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {            
            HashMap<String,String> data = new HashMap<String,String>(1);                                
            data.put(SUCCESS, Boolean.toString(bSuccess));            
            Diagnostic.getInstance().addContextData(BUILD_RESULTSET, data);
            Diagnostic.getInstance().end(BUILD_RESULTSET);            
        }
    }
    
    // Instrumentation for Application Module Creation
    static void logApplicationModuleCreateBegin(String name) {
        // Opens CREATE_AM with just the module name supplied by the caller.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(AM_NAME, name);
            Diagnostic.getInstance().begin(CREATE_AM, data);
        }
    }
    
    /**
     * Closes CREATE_AM.
     */
    static void logApplicationModuleCreateEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(CREATE_AM);
        }
    }

    // Instrumentation for nested Application Module Creation
    static void logNestedApplicationModuleCreateBegin(String amName, String nestedAMName) {
        // Records both the containing module's name and the nested module's name.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(AM_NAME, amName);
            data.put(NESTED_AM_NAME, nestedAMName);
            Diagnostic.getInstance().begin(CREATE_NESTED_AM, data);
        }
    }

    /**
     * Closes CREATE_NESTED_AM.
     */
    static void logNestedApplicationModuleCreateEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(CREATE_NESTED_AM);
        }
    }
    
    // Instrumentation for passivate Application Module
    static void logPassivateAMBegin(ApplicationModuleImpl am, long id) {
        // The passivation snapshot id is stored as decimal text next to the module name.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(AM_NAME, am.getName());
            data.put(SNAPSHOT_ID, Long.toString(id));
            Diagnostic.getInstance().begin(PASSIVATE_AM, data);
        }
    }

    /**
     * Closes PASSIVATE_AM.
     */
    static void logPassivateAMEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(PASSIVATE_AM);
        }
    }
    
    // Instrumentation for activate Application Module
    static void logActivateAMBegin(ApplicationModuleImpl am, long id) {
        // Activation records the same two entries as passivation, the module name and the snapshot
        // id.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(AM_NAME, am.getName());
            data.put(SNAPSHOT_ID, Long.toString(id));
            Diagnostic.getInstance().begin(ACTIVATE_AM, data);
        }
    }

    /**
     * Closes ACTIVATE_AM.
     */
    static void logActivateAMEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(ACTIVATE_AM);
        }
    }
   
    // Instrumentation for establishing database connection
    static void logEstablishDBConnectionBegin(String connName, boolean isDataSource) {
        // Stores the connection identifier and whether it came from a data source.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(CONN_INFO, connName);
            data.put(IS_DATA_SOURCE, Boolean.toString(isDataSource));
            Diagnostic.getInstance().begin(CREATE_CONN, data);
        }
    }

    /**
     * Adds the success flag to CREATE_CONN and closes it.
     */
    static void logEstablishDBConnectionEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);            
            data.put(SUCCESS, Boolean.toString(bSuccess));            
            Diagnostic.getInstance().addContextData(CREATE_CONN, data);
            Diagnostic.getInstance().end(CREATE_CONN);
        }
    }    
    
    // Instrumentation for commit transaction
    static void logCommitBegin(DBTransactionImpl trans) {
        // Transaction events are identified by the root application module's name obtained from
        // the transaction.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(ROOT_AM_NAME, trans.getRootApplicationModule().getName());
            Diagnostic.getInstance().begin(COMMIT_TRANS, data);
        }
    }

    /**
     * Adds the success flag to COMMIT_TRANS and closes it.
     */
    static void logCommitEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {            
            HashMap<String,String> data = new HashMap<String,String>(1);            
            data.put(SUCCESS, Boolean.toString(bSuccess));            
            Diagnostic.getInstance().addContextData(COMMIT_TRANS, data);
            Diagnostic.getInstance().end(COMMIT_TRANS);
        }
    }
    
    // Instrumentation for rollback transaction
    static void logRollbackBegin(DBTransactionImpl trans) {
        // Opens ROLLBACK_TRANS with the root module name.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(ROOT_AM_NAME, trans.getRootApplicationModule().getName());
            Diagnostic.getInstance().begin(ROLLBACK_TRANS, data);
        }
    }

    /**
     * Closes ROLLBACK_TRANS without an outcome flag, unlike logCommitEnd.
     */
    static void logRollbackEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(ROLLBACK_TRANS);
        }
    }    

    // Instrumentation for validate transaction
    static void logTransactionValidateBegin(DBTransactionImpl trans, int numToValidate) {
        // Records how many entities are queued for validation at the start.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            data.put(ROOT_AM_NAME, trans.getRootApplicationModule().getName());
            data.put(NUM_VALIDATE, Integer.toString(numToValidate));
            Diagnostic.getInstance().begin(VALIDATE_TRANS, data);
        }
    }

    /**
     * Ends with the count still left to validate rather than a boolean outcome.
     */
    static void logTransactionValidateEnd(int numLeftToValidate) {
        if (Diagnostic.isContextOn()) {         
            HashMap<String,String> data = new HashMap<String,String>(1);            
            data.put(NUM_LEFT_TO_VALIDATE, Integer.toString(numLeftToValidate));            
            Diagnostic.getInstance().addContextData(VALIDATE_TRANS, data);
            Diagnostic.getInstance().end(VALIDATE_TRANS);
        }
    }    
    
    // Validate Value
    public static void logValidateValueBegin(Object source, String validatorName, Object value) {
        // Public, unlike most methods here; ROW_DEF_NAME is added only when the source is a
        // RowImpl, so other sources log just the validator name and value.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(3);
            if (source instanceof RowImpl) {
                data.put(ROW_DEF_NAME, ((RowImpl)source).getStructureDef().getName());
            }
            data.put(VALIDATOR_NAME, validatorName);
            // A null value is logged as the text "null".
            data.put(VALUE, (value != null ? value.toString() : "null"));
            
            Diagnostic.getInstance().begin(VALIDATE_VALUE, data);
        }
    }
    
    /**
     * Adds the success flag to VALIDATE_VALUE and closes it.
     */
    public static void logValidateValueEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {            
            HashMap<String,String> data = new HashMap<String,String>(1);            
            data.put(SUCCESS, Boolean.toString(bSuccess));            
            Diagnostic.getInstance().addContextData(VALIDATE_VALUE, data);
            Diagnostic.getInstance().end(VALIDATE_VALUE);
        }
        
    }
    
    /**
     * Public hook that opens EVALUATE_EXPRESSION with the expression text; logExpressionEnd closes
     * it.
     */
    public static void logExpressionBegin(String expr) {
        if (Diagnostic.isContextOn()) {
            HashMap<String, String> contextData = new HashMap<String, String>();
            contextData.put(EXPRESSION, expr);
            Diagnostic.getInstance().begin(EVALUATE_EXPRESSION, contextData);
        }
    }
    
    /**
     * Closes EVALUATE_EXPRESSION.
     */
    public static void logExpressionEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(EVALUATE_EXPRESSION);
        }        
    }
    
    // Instrumentation for execute of QueryCollection
    static void logExecuteQueryCollectionBegin(QueryCollection qc) {
        // Asks the query collection for five entries, adding association consistency and whether
        // it was executed before to the usual three names.
        if (Diagnostic.isContextOn()) {            
            HashMap<String,String> data = new HashMap<String,String>(5);
            HashSet<String> tokens = new HashSet<String>(5);
            tokens.add(QC_NAME);
            tokens.add(VIEW_OBJECT_NAME);
            tokens.add(VIEWDEF_NAME);
            tokens.add(ASSOCIATION_CONSISTENCY);
            tokens.add(EXECUTED);
            qc.getLogInfo(tokens, data);
            Diagnostic.getInstance().begin(EXECUTE_QUERY, data);
        }
    }
    
    /**
     * Adds the success flag to EXECUTE_QUERY and closes it.
     */
    static void logExecuteQueryCollectionEnd(boolean bSuccess) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);            
            data.put(SUCCESS, Boolean.toString(bSuccess));            
            Diagnostic.getInstance().addContextData(EXECUTE_QUERY, data);
            Diagnostic.getInstance().end(EXECUTE_QUERY);
        }
    }    
    
    // Instrumentation for fetch of ViewRowSet - logged as FINER
    static void logFetchResultSetBegin(ViewDefImpl viewDef, QueryCollection qc) {
        // Gated by the detail logger's FINER level, not by Diagnostic, because it runs per fetched
        // row.
        if (mDetailLogger.isFiner()) {                
            HashMap<String,String> data = new HashMap<String,String>(3);
            HashSet<String> tokens = new HashSet<String>(3);
            tokens.add(QC_NAME);
            tokens.add(VIEW_OBJECT_NAME);
            tokens.add(VIEWDEF_NAME);
            // The same token set and map go to both the view definition and the query collection,
            // so either object can supply entries.
            viewDef.getLogInfo(tokens, data);
            qc.getLogInfo(tokens, data);
            mDetailLogger.begin(Level.FINER, FETCH_RESULTSET, data);
        }
    }
    
    /**
     * Records the fetched row's text and ends the FINER operation; this end passes only the level,
     * not the operation name.
     */
    static void logFetchResultSetEnd(ViewRowImpl row) {
        if (mDetailLogger.isFiner()) { 
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(ROW_FETCHED, getRowStringForLogger(row));
            mDetailLogger.addContextData(Level.FINER, FETCH_RESULTSET, data);            
            mDetailLogger.end(Level.FINER);
        }
    }
    
    // Instrumentation for findUnpostedRows of QueryCollection
    static void logFindUnpostedRowsBegin(QueryCollection qc){
        // Opens FIND_UNPOSTEDROWS with the query collection's three names.
        if (Diagnostic.isContextOn()) {            
            HashMap<String,String> data = new HashMap<String,String>(3);            
            HashSet<String> tokens = new HashSet<String>(3);
            tokens.add(QC_NAME);
            tokens.add(VIEW_OBJECT_NAME);
            tokens.add(VIEWDEF_NAME);
            qc.getLogInfo(tokens, data);            
            Diagnostic.getInstance().begin(FIND_UNPOSTEDROWS, data);
        }
    }
    
    /**
     * Adds the number of unposted rows found, then closes FIND_UNPOSTEDROWS.
     */
    static void logFindUnpostedRowsEnd(int rowCount) {
        if (Diagnostic.isContextOn()) {            
            HashMap<String,String> data = new HashMap<String,String>(1);            
            data.put(UNPOSTED_ROWS, Integer.toString(rowCount));
            Diagnostic.getInstance().addContextData(FIND_UNPOSTEDROWS, data);
            Diagnostic.getInstance().end(FIND_UNPOSTEDROWS);
        }
    }
    
    // Instrumentation for creating a row for a view rowset
    static void logCreateRowForRowSetBegin(ViewRowSetImpl rs, AttributeList initVals) {
        // The rowset fills the rowset, view object and view definition names; the initial values
        // are added separately.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(4);
            HashSet<String> tokens = new HashSet<String>(3);
            tokens.add(VIEW_ROWSET_NAME);
            tokens.add(VIEW_OBJECT_NAME);
            tokens.add(VIEWDEF_NAME);
            rs.getLogInfo(tokens, data);
            // Initial values go through arrayToString, so an element that is itself an Object[]
            // contributes its second slot; a null attribute list gives "none".
            data.put(INIT_VALUES, (initVals != null ? arrayToString(initVals.getAttributeValues()) : "none"));
            Diagnostic.getInstance().begin(CREATE_ROW_ROWSET, data); 
        }
    }
    
    /**
     * Closes CREATE_ROW_ROWSET.
     */
    static void logCreateRowForRowSetEnd() {
        if (Diagnostic.isContextOn()) {
            Diagnostic.getInstance().end(CREATE_ROW_ROWSET);
        }
    }    

    // Instrumentation for creation of Entity
    static void logCreateEntityBegin(EntityDefImpl entityDef) {
        // Entity creation is logged on the detail logger at FINER, with the entity definition
        // supplying its own name.
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            HashSet<String> tokens = new HashSet<String>(1);
            tokens.add(ENTITY_DEF_NAME);            
            entityDef.getLogInfo(tokens, data);
            mDetailLogger.begin(Level.FINER, CREATE_ENTITY, data);            
        }
    }
              
    /**
     * Adds the success flag to CREATE_ENTITY and ends the FINER operation.
     */
    static void logCreateEntityEnd(boolean bSuccess) {
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(1);            
            data.put(SUCCESS, Boolean.toString(bSuccess)); 
            mDetailLogger.addContextData(Level.FINER, CREATE_ENTITY, data);            
            mDetailLogger.end(Level.FINER);
        }
    }
    
    // Instrumentation for creating view row
    static void logCreateViewRowBegin(ViewDefImpl vDef) {
        // Opens CREATE_VIEW_ROW at FINER with the view definition's name.
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            HashSet<String> tokens     = new HashSet<String>(1);
            tokens.add(VIEWDEF_NAME);
            vDef.getLogInfo(tokens, data);         
            mDetailLogger.begin(Level.FINER, CREATE_VIEW_ROW, data);
        }
    }
    
    /**
     * Adds the success flag to CREATE_VIEW_ROW and ends it.
     */
    static void logCreateViewRowEnd(boolean bSuccess) {
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(1);            
            data.put(SUCCESS, Boolean.toString(bSuccess)); 
            mDetailLogger.addContextData(Level.FINER, CREATE_VIEW_ROW, data);            
            mDetailLogger.end(Level.FINER);
        }
        
    }

    // Instrumentation for setting a single attribute on a view row
    static void logSetAttrOnViewRowBegin(ViewRowImpl row, int index, Object val) {
        // Row, view object and view definition names come from the row; the attribute name comes
        // from the attribute definition looked up by index in the row's view object.
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(5);                        
            HashSet<String> tokens = new HashSet<String>(4);
            tokens.add(VIEW_ROW);
            tokens.add(VIEW_OBJECT_NAME);
            tokens.add(VIEWDEF_NAME);
            tokens.add(ATTR_NAME);
            row.getLogInfo(tokens, data);            
            AttributeDefImpl ad = (AttributeDefImpl)(row.getViewObject().getAttributeDef(index));                               
            // With no attribute definition at that index the name is recorded as "null" instead of
            // asking a missing definition for it.
            if (ad == null) {
                data.put(ATTR_NAME, "null");
            }
            else {
                ad.getLogInfo(tokens, data);
            }
            
            // The new value is logged through toString, or "null" for a null value.
            data.put(VALUE, (val == null ? "null" : val.toString()));            
            mDetailLogger.begin(Level.FINER, SET_ATTR_VIEW_ROW, data);
        }
    }
    
    /**
     * Adds the success flag to SET_ATTR_VIEW_ROW and ends it.
     */
    static void logSetAttrOnViewRowEnd(boolean bSuccess) {
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(1);            
            data.put(SUCCESS, Boolean.toString(bSuccess));            
            mDetailLogger.addContextData(Level.FINER, SET_ATTR_VIEW_ROW, data);
            mDetailLogger.end(Level.FINER);
        }
    }


    // Instrumentation for setting several attributes on a view row
    static void logSetAttrsOnViewRowBegin(ViewRowImpl row, List names, List values) {
        // The name and value lists are turned into arrays and joined by arrayToString; a null list
        // records "none".
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(5);  
            HashSet<String> tokens = new HashSet<String>(3);
            tokens.add(VIEW_ROW);
            tokens.add(VIEW_OBJECT_NAME);
            tokens.add(VIEWDEF_NAME);
            row.getLogInfo(tokens, data);  
            
            data.put(ATTR_NAMES, names != null ? arrayToString(names.toArray()) : "none");
            data.put(VALUES, values != null ? arrayToString(values.toArray()) : "none");
            mDetailLogger.begin(Level.FINER, SET_ATTRS_VIEW_ROW, data);
        }
    }
    
    /**
     * Adds the success flag to SET_ATTRS_VIEW_ROW and ends it.
     */
    static void logSetAttrsOnViewRowEnd(boolean bSuccess) {
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(SUCCESS, Boolean.toString(bSuccess));            
            mDetailLogger.addContextData(Level.FINER, SET_ATTRS_VIEW_ROW, data);
            mDetailLogger.end(Level.FINER);
        }
    }


    // Instrumentation for setting a single attribute on an entity
    static void logSetAttrOnEntityBegin(EntityImpl entity, int index, Object val) {
        // The entity supplies its name, and the attribute definition found by index supplies the
        // attribute name.
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(4);
            HashSet<String> tokens = new HashSet<String>(2);                
            tokens.add(ENTITY_NAME);
            tokens.add(ATTR_NAME);
            entity.getLogInfo(tokens, data);  
            AttributeDefImpl ad = entity.getAttributeDefImpl(index);
            if (ad == null) {
                data.put(ATTR_NAME, "null");                
            }
            else {
                ad.getLogInfo(tokens, data);
            }
            // The key is added directly through getKey, since it is not one of the requested
            // tokens.
            data.put(KEY, getKey(entity));                
            data.put(VALUE, (val == null ? "null" : val.toString()));
            mDetailLogger.begin(Level.FINER, SET_ATTR_ENTITY, data);
        }
    }
    
    /**
     * Ends the FINER operation with no outcome data.
     */
    static void logSetAttrOnEntityEnd() {
        if (mDetailLogger.isFiner()) {
            mDetailLogger.end(Level.FINER);
        }
    }
    
    // Instrumentation for setting several attributes on an entity
    static void logSetAttrsOnEntityBegin(EntityImpl entity, List names, List values) {
        // Records the entity name and key plus the joined attribute names and values, or "none"
        // for a null list.
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(4);
            HashSet<String> tokens = new HashSet<String>(1);
            tokens.add(ENTITY_NAME);
            entity.getLogInfo(tokens, data);
            data.put(KEY, getKey(entity));    
            data.put(ATTR_NAMES, names != null ? arrayToString(names.toArray()) : "none");
            data.put(VALUES, values != null ? arrayToString(values.toArray()) : "none");
            mDetailLogger.begin(Level.FINER, SET_ATTRS_ENTITY, data);
        }
    }
    
    /**
     * Adds the success flag to SET_ATTRS_ENTITY and ends it.
     */
    static void logSetAttrsOnEntityEnd(boolean bSuccess) {
        if (mDetailLogger.isFiner()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(SUCCESS, Boolean.toString(bSuccess));            
            mDetailLogger.addContextData(Level.FINER, SET_ATTRS_ENTITY, data);
            mDetailLogger.end(Level.FINER);
        }
    }
    
    // Instrumentation for populating an attribute on an entity - logged as FINEST
    static void logPopulateAttributeBegin(EntityImpl entity, int index, Object val) {
        // Populating an attribute is logged only at FINEST, a level more verbose than the
        // attribute-set methods above.
        if (mDetailLogger.isFinest()) {
            HashMap<String,String> data = new HashMap<String,String>(4);
            HashSet<String> tokens = new HashSet<String>(2);                
            tokens.add(ENTITY_NAME);
            tokens.add(ATTR_NAME);
            entity.getLogInfo(tokens, data);  
            AttributeDefImpl ad = entity.getAttributeDefImpl(index);
            // A missing attribute definition for the index is logged as the name "null".
            if (ad == null) {
                data.put(ATTR_NAME, "null");  
            }
            else {
                ad.getLogInfo(tokens, data);                 
            }
            data.put(KEY, getKey(entity));    
            data.put(VALUE, (val == null ? "null" : val.toString()));
            mDetailLogger.begin(Level.FINEST, POP_ATTR, data);
        }
    }
    
    /**
     * Ends the FINEST populate operation.
     */
    static void logPopulateAttributeEnd() {
        if (mDetailLogger.isFinest()) {                        
            mDetailLogger.end(Level.FINEST);
        }        
    }
    
    // Instrumentation for creating an association accessor rowset
    static void logCreateAssociationAccessorBegin(EntityImpl entity, AssociationDefImpl assocDef, ViewObjectImpl accessorVO, Object[] values) {
        // Entity, association definition and accessor view object each receive the same tokens and
        // map, so each can fill the names it knows.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(5);
            HashSet<String> tokens = new HashSet<String>(3);
            tokens.add(ENTITY_NAME);
            tokens.add(ACCESSOR_VO_NAME);
            tokens.add(ASSOC_DEF_NAME);
            entity.getLogInfo(tokens,data);
            assocDef.getLogInfo(tokens, data);
            accessorVO.getLogInfo(tokens, data);
            data.put(KEY, getKey(entity));
            // Parameter values are joined with semicolons, or "none" when null.
            data.put(PARAM_VALUES, values != null ? arrayToString(values) : "none");            
            Diagnostic.getInstance().begin(CREATE_ASSOC_ACCESSOR, data);
        }
    }
    
    /**
     * Before closing, the resulting entity rowset supplies its accessor rowset name.
     */
    static void logCreateAssociationAccessorEnd(EntityRowSetImpl rs) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            HashSet<String> tokens = new HashSet<String>(1);
            tokens.add(ACCESSOR_ROWSET_NAME);
            rs.getLogInfo(tokens, data);
            Diagnostic.getInstance().addContextData(CREATE_ASSOC_ACCESSOR, data);
            Diagnostic.getInstance().end(CREATE_ASSOC_ACCESSOR);
        }
    }
    
    // Instrumentation for creating a view link accessor rowset
    static void logCreateViewLinkAccessorBegin(AssociationDefImpl assocDef, ViewObjectImpl accessorVO, Row row, Object[] values) {
        // The master row is recorded as text through getRowStringForLogger, which handles rows
        // that provide their own logging text.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(4);
            HashSet<String> tokens = new HashSet<String>(2);
            tokens.add(ACCESSOR_VO_NAME);
            tokens.add(ASSOC_DEF_NAME);
            assocDef.getLogInfo(tokens, data);
            accessorVO.getLogInfo(tokens, data);
            data.put(MASTER_ROW, getRowStringForLogger(row));
            data.put(PARAM_VALUES, values != null ? arrayToString(values) : "none");
            
            Diagnostic.getInstance().begin(CREATE_VL_ACCESSOR, data);
        }
    }
    
    /**
     * Records the new accessor rowset's name and whether the accessor is retained, then closes
     * CREATE_VL_ACCESSOR.
     */
    static void logCreateViewLinkAccessorEnd(ViewRowSetImpl rs, boolean isRetained) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            HashSet<String> tokens = new HashSet<String>(1);
            tokens.add(ACCESSOR_ROWSET_NAME);
            rs.getLogInfo(tokens, data);
            data.put(RETAINED_ACCESSOR, Boolean.toString(isRetained));
            Diagnostic.getInstance().addContextData(CREATE_VL_ACCESSOR, data);
            Diagnostic.getInstance().end(CREATE_VL_ACCESSOR);
        }        
    }
    
    // Instrumentation for creating a view accessor rowset
    static void logCreateViewAccessorBegin(ViewObjectImpl accessorVO, ViewAccessorDef vaDef, Row row, Object[] values) {
        // The view accessor definition and accessor view object fill their names; the master row
        // and parameters are added directly.
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(4);            
            HashSet<String> tokens = new HashSet<String>(2);
            tokens.add(ACCESSOR_VO_NAME);
            tokens.add(VIEW_ACCESSOR_DEF_NAME);
            vaDef.getLogInfo(tokens, data);           
            accessorVO.getLogInfo(tokens, data);            
            data.put(MASTER_ROW, getRowStringForLogger(row));
            data.put(PARAM_VALUES, values != null ? arrayToString(values) : "none");                        
            Diagnostic.getInstance().begin(CREATE_VIEW_ACCESSOR, data);
        }
    }
  
    /**
     * Adds the accessor rowset name and closes CREATE_VIEW_ACCESSOR.
     */
    static void logCreateViewAccessorEnd(ViewRowSetImpl rs) {
        if (Diagnostic.isContextOn()) {
            HashMap<String,String> data = new HashMap<String,String>(1);            
            HashSet<String> tokens = new HashSet<String>(1);
            tokens.add(ACCESSOR_ROWSET_NAME);
            rs.getLogInfo(tokens, data);
            Diagnostic.getInstance().addContextData(CREATE_VIEW_ACCESSOR, data);
            Diagnostic.getInstance().end(CREATE_VIEW_ACCESSOR);
        }
    }
    
    // Instrumentation for merging an entity into the entity cache
    static void logMergeEntityBegin(EntityImpl entity) {
        // Merging into the entity cache is logged only at FINEST, with the entity's name and key.
        if (mDetailLogger.isFinest()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            HashSet<String> tokens = new HashSet<String>(1);
            tokens.add(ENTITY_NAME);
            entity.getLogInfo(tokens, data);            
            data.put(KEY, getKey(entity));                
            mDetailLogger.begin(Level.FINEST, ENTITY_MERGE, data);
        }
    }

    /**
     * Adds the merge details to the open ENTITY_MERGE operation without ending it.
     */
    static void logMergeEntityUpdate(int[] changeColumns, Object[] oldValues, Object[] newValues) {
        if (mDetailLogger.isFinest()) {        
            HashMap<String,String> data = new HashMap<String,String>(3);
            // With column indices, three joined strings are stored, for example columns {1, 3}
            // give "1; 3; "; with none, only "None" is stored and the value arrays are ignored.
            if (changeColumns != null) {                
                data.put(CHANGED_COLUMNS, arrayToString(changeColumns));
                data.put(OLD_VALUES, arrayToString(oldValues));
                data.put(NEW_VALUES, arrayToString(newValues));
            }
            else {
                data.put(CHANGED_COLUMNS, "None");
            }            
            mDetailLogger.addContextData(Level.FINEST, ENTITY_MERGE, data);
        }
    }
    
    /**
     * Ends the FINEST merge operation.
     */
    static void logMergeEntityEnd() {
        if (mDetailLogger.isFinest()) {
            mDetailLogger.end(Level.FINEST);            
        }        
    }

    // Instrumentation for merging database attributes into an entity
    static void logMergeInSelectEntityBegin(EntityImpl entity) {
        // Opens FAULTIN_MERGE at FINEST with the entity name and key.
        if (mDetailLogger.isFinest()) {
            HashMap<String,String> data = new HashMap<String,String>(2);
            HashSet<String> tokens = new HashSet<String>(1);
            tokens.add(ENTITY_NAME);            
            entity.getLogInfo(tokens, data);
            data.put(KEY, getKey(entity));                
            mDetailLogger.begin(Level.FINEST, FAULTIN_MERGE, data);            
        }        
    }
  
    /**
     * Records whether the entity stayed consistent with the database values, then ends the
     * operation.
     */
    static void logMergeInSelectEntityEnd(boolean isConsistent) {
        if (mDetailLogger.isFinest()) {
            HashMap<String,String> data = new HashMap<String,String>(1);
            data.put(ENT_CONSISTENT, Boolean.toString(isConsistent));            
            mDetailLogger.addContextData(Level.FINEST, FAULTIN_MERGE, data);   
            mDetailLogger.end(Level.FINEST);
        }
    }
    
    // Instrumentation for a failed comparison of an entity value with the database value
    static void logEntityCompareFailed(EntityImpl entity, AttributeDefImpl ad, Object srcValue, Object targetValue) {
        // Logs a point event: COMPARE_FAILED is opened and closed straight away so its data
        // appears as a single zero-length operation.
        if (Diagnostic.isContextOn()) {
		    HashMap<String,String> data = new HashMap<String,String>(5);
		    HashSet<String> tokens = new HashSet<String>(2);
			tokens.add(ENTITY_NAME);
			tokens.add(ATTR_NAME);
            entity.getLogInfo(tokens, data);
			ad.getLogInfo(tokens, data);
			data.put(KEY, getKey(entity));
			// Concatenating with an empty string turns a null value into "null" without calling a
			// method on it.
			data.put(ORIG_VALUE, srcValue+"");
			data.put(TARGET_VALUE, targetValue+"");
			Diagnostic.getInstance().begin(COMPARE_FAILED, data);
			Diagnostic.getInstance().end(COMPARE_FAILED);
		}
    }
    
    // Instrumentation for clearing attribute values after an LOV change
    static void logAutoClearLOVAttrBegin(RowImpl row, ViewAccessorDef vaDef) {
		// A null view accessor definition is recorded as "None"; the row whose values are cleared
		// is stored under MASTER_ROW.
		if (Diagnostic.isContextOn()) {
		   HashMap<String,String> data = new HashMap<String,String>(3);
		   data.put(ROW_DEF_NAME, row.getRowDef().getName());
		   data.put(VIEW_ACCESSOR_DEF_NAME, vaDef != null ? vaDef.getName() : "None");
		   data.put(MASTER_ROW, getRowStringForLogger(row));		   
		   Diagnostic.getInstance().begin(AUTO_CLEAR_LOV, data);		   
		}
    }
    
    /**
     * Closes AUTO_CLEAR_LOV.
     */
    static void logAutoClearLOVAttrEnd() {
		if (Diagnostic.isContextOn()) {
		   Diagnostic.getInstance().end(AUTO_CLEAR_LOV);
		}        
    }

    // Private helper methods
    private static String getKey(Row r) {
        // Chooses the key text in order: a null row gives "not available", a ContextualLogging row
        // gives its own logger key, anything else gives its Key's text or "null" when it has no
        // key.
        if (r == null) {
            return "not available";
        }
        else if (r instanceof ContextualLogging) {
            return ((ContextualLogging)r).getKeyForLogger();
        }
        else {
            Key key = r.getKey();
            return (key == null ? "null" : key.toString());
        }
    }
    
    /**
     * Maps the integer effective-date mode to readable text; only -1 through 10 are recognized and
     * every other value gives "unknown".
     */
    private static String getEffectiveDateModeString(int effMode) {
        switch (effMode) {
            case -1: return "No mode specified";     
            case 0: return "Effective Date expert mode";
            case 1: return "Effective Date update for correction";
            case 2: return "Effective Date update with row split";
            case 3: return "Effective Date update by overriding the previous change";
            case 4: return "Effective Date update change insert";
            case 5: return "Make the effective dated row the earliest change in the day";
            case 6: return "Effective Date delete";
            case 7: return "Effective Date delete this change";
            case 8: return "Effective Date delete next change";
            case 9: return "Effective Date delete future changes";
            case 10: return "Effective Date delete all changes";
            default: return "unknown";
        }
    }
  
    // Take an array of objects, where each one may be an Object[] whose second
    // element is used, and return a semicolon delimited string of the values
    private static String arrayToString(Object[] elems) {
        // A null or empty array gives "none", the same text callers use when they skip the call
        // for a null argument.
        if (elems == null || elems.length <= 0) {
            return "none";
        }
        else {
            StringBuffer buf = new StringBuffer(20);
            for (Object elem : elems) {
                if (elem != null) {
                    // A nested Object[] contributes only its element at index 1; for example {"A",
                    // {"x", 5}} gives "A;5;".
                    if (elem instanceof Object[]) {                        
                        Object val = ((Object[])elem)[1];
                        buf.append(val == null ? "null" : val.toString());                                                
                    }
                    else {
                        buf.append(elem == null ? "null" : elem.toString());
                    }                     
                }
                // The separator follows every element, including null ones, so positions stay
                // visible: {"A", null, "B"} gives "A;;B;".
                buf.append(";");
            }
            return buf.toString();
        }
    }
    
    /**
     * A null row fails the instanceof test and falls to the else branch, which returns "null".
     */
    private static String getRowStringForLogger(Row row) {
        if (row instanceof ContextualLogging) {
            return ((ContextualLogging)row).getStringForLogger();
        }
        else {
            return (row == null ? "null" : row.toString());
        }
    }
    
    // Take an array of ints and return a semicolon delimited string of all of them
    private static String arrayToString(int[] elems) {
        // Unlike the Object[] version, each value is followed by "; " with a space, so {1, 3}
        // gives "1; 3; "; a null or empty array gives "none".
        if (elems == null || elems.length <= 0) {
            return "none";
        }
        else {
            StringBuffer buf = new StringBuffer(20);
            for (int elem : elems) {
                buf.append(elem+"; ");
            }
            return buf.toString();
        }
    }    
}
