package oracle.jbo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Properties;

import oracle.jbo.common.SvcMsgRequestParams;
import oracle.jbo.common.ampool.AMStatistics;
import oracle.jbo.common.ampool.SessionCookie;

/**
 * This class encapsulates the JDBC connection types and pool service status and event information.
 */
public class ApplicationPoolSvcMsgContext implements Serializable {
    /**
     * The fixed serial version keeps serialized contexts readable across builds; changing the
     * fields without reviewing this value can break deserialization.
     */
    @SuppressWarnings("compatibility")
    static final long serialVersionUID = 6528546318655238306L;

    /*
     * Indicates that a JDBC DataSource was used to connect to a data source
     * otherwise, a JDBC URL was used.
     */
    public final static byte JDBC_DATASOURCE_CONNECTION_TYPE = 0;
    public final static byte JDBC_URL_CONNECTION_TYPE = 1;
    /*
     * Indicates that no JDBC connection is needed and only off-line work will be done.
     */
    public final static byte JDBC_NULL_CONNECTION_TYPE = 2;

    /*
     * status codes
     */
    public final static int STATUS_INITIALIZED = (1 << 0);
    public final static int STATUS_CONNECT_ERROR = (1 << 1);
    public final static int STATUS_MT_ERROR = (1 << 2);
    public final static int STATUS_SUCCESS = (1 << 3);
    public final static int STATUS_AUTH_ERROR = (1 << 4);

    /*
     * The message types.
     *
     * They are defined as single bits so that they can be combined with bitwise operations.
     */
    public final static byte MESSAGE_TYPE_USING = 1;
    public final static byte MESSAGE_TYPE_RELEASING = 2;
    public final static byte MESSAGE_TYPE_REMOVING = 4;
    public final static byte MESSAGE_TYPE_RECYCLING = 8;
    public final static byte MESSAGE_TYPE_FINALIZING = 16;

    /*
     * The request list.
     */
    private ArrayList mRequestList = null;
    /*
     * The return event list.
     */
    private ArrayList mRtnEventList = null;
    /*
     * The client data returned when finalizing.
     */
    private byte[] mRtnClientData = null;
    /*
     * The return PasivationID
     */
    private int mRtnPassivationId = -1;
    /*
     * The return most recent Stack Id
     */
    private int mRtnMostRecentStackId = -1;
    /*
     * The connection metadata returned from the using message
     */
    private ConnectionMetadata mRtnConnectionMetadata = null;
    /*
     * The returned session data.
     */
    private SessionData mRtnSessionData = null;
    /*
     * The preserved passivation id that was reserved.
     */
    private int mRtnReservedPassivationId = -1;
    /*
     * The statistics.
     */
    private AMStatistics mRtnStatistics = null;
    /*
     * The Application Module has been removed.
     */
    private boolean mIsApplicationModuleRemoved = false;
    /*
     * The Application Module has been connected.
     */
    private boolean mIsApplicationModuleConnected = false;
    /*
     * The retain state flag.
     */
    private boolean mIsRetainState = false;
    /*
     * The exclusive mode.
     */
    private boolean mIsUseExclusive = true;
    /*
     * The JDCB Connection type.
     */
    private byte mJDBCConnectionType = JDBC_URL_CONNECTION_TYPE;
    /*
     * The JDBC DataSource name.
     */
    private String mJDBCDataSourceName = null;
    /*
     * The JDBC DataSource user name.
     */
    private String mJDBCDataSourceUser = null;
    /*
     * The JDBC DataSource password.
     */
    private String mJDBCDataSourcePassword = null;
    /*
     * The JDBC Connection String.
     */
    private String mJDBCConnectString = null;
    /*
     * The JDBC Properties.
     */
    private Properties mJDBCProperties = null;
    /********************
     * The Session cookie.
     ********************/
    private SessionCookie mSessionCookie = null;

    /*
     * indicates if the Service Thread should ignore session state data that's piggy backed due to session state change
     */
    private boolean mIgnorePiggyback = false;

    /*
     * indicates if the service is bound to working set
     */
    private boolean mBoundToWorkingSet = false;
    /*
     * The number of times the JDBC Connection was attempted.
     */
    private int mJDBCConnectCount = 0;
    /*
     * The JBO Exception when attempting to connect.
     */
    private JboException mJDBCConnectException = null;
    /*
     * The JBO Exception describing the auth problem when attempting to connect.
     */
    private JboException mAuthException = null;
    /*
     * A pointer to the last processed request; the current request is the next one.
     */
    private int mRequestPointer = -1;
    /*
     * The status returned after processing the message.
     */
    private int mStatus = STATUS_INITIALIZED;
    /*
     * The message type.
     */
    private byte mMessageType = 0;
    /**
     * -1 means no message id has been assigned.
     */
    private long mMessageId = -1;
    // Amount of references to this context instance
    private int mRefCount = -1;

    /*
     * Public request QUED constants.
     */
    public final static int POOL_REQ_PASSIVATE_STATE = 2;
    public final static int POOL_REQ_ACTIVATE_STATE = 3;
    public final static int POOL_REQ_REMOVE_STATE = 4;
    public final static int POOL_REQ_RESET_STATE = 5;
    public final static int POOL_REQ_PREPARE_SESSION = 6;
    public final static int POOL_REQ_HINT_PREPARE_SESSION = 7;
    public final static int POOL_REQ_CONNECT = 8;
    public final static int POOL_REQ_DISCONNECT = 9;
    public final static int POOL_REQ_RECONNECT = 10;
    public final static int POOL_REQ_REMOVE = 11;
    public final static int POOL_REQ_RESERVE_PASSIVATION_ID = 12;
    public final static int POOL_REQ_SET_BUNDLED_EXCEPTION_MODE = 13;
    public final static int POOL_REQ_GET_AM_STATS = 14;
    public final static int POOL_REQ_ATTACH_LWS = 15;
    public final static int POOL_REQ_DETACH_LWS = 16;

    /*
     * Event QUED constants.
     */
    public final static int POOL_EVENT_CONNECT = 1;
    public final static int POOL_EVENT_FAILOVER = 2;
    public final static int POOL_EVENT_DISCONNECT_FAILOVER = 3;
    public final static int POOL_EVENT_PREPARE_SESSION = 4;
    public final static int POOL_EVENT_REMOVE = 5;
    public final static int POOL_EVENT_ACTIVATE = 6;
    public final static int POOL_EVENT_RESERVE_PASSIVATION_ID = 7;
    public final static int POOL_EVENT_AMSTATS_UPDATE = 8;
    public final static int POOL_EVENT_DISCONNECT = 9;

    /*
     * Construct.
     */
    public ApplicationPoolSvcMsgContext(byte messageType) {

        // The type may gain the removing bit later through removeApplicationModule, so
        // getMessageType can differ from the value passed here.
        this.mMessageType = messageType;
    }

    /*
     * get the message type
     */
    public byte getMessageType() {
        return this.mMessageType;
    }

    /*
     * Get the current pool request.
     */
    public final SvcMsgRequestParams getRequest() {

        // The pointer marks the last processed request, so the current one sits at pointer + 1;
        // with no requests queued or once the pointer reaches the last entry, null is returned
        // rather than an index error.
        if (mRequestList != null && mRequestPointer + 1 < mRequestList.size()) {
            return (SvcMsgRequestParams)mRequestList.get(mRequestPointer + 1);
        }
        return null;
    }

    /*
     * Advance the request pointer to the next request.
     */
    public final void incrementRequestPointer() {

        // The pointer is not checked against the list size; once it moves past the last request
        // getRequest returns null.
        this.mRequestPointer++;
    }

    /*
     * Reset all request processing.
     */
    public final void resetRequestPointer() {

        // Restarting from -1 makes getRequest return the first queued request again, and the
        // status goes back to initialized so an earlier error or success is not carried into the
        // new pass.
        this.mRequestPointer = -1;
        this.mStatus = STATUS_INITIALIZED;
    }

    /*
     * Reset request processing to the given request pointer.
     */
    public final void resetRequestPointer(int requestPointer) {

        // The given value is treated as the last processed request, so passing n resumes
        // processing at request n + 1; the status is reset as for a full restart.
        this.mRequestPointer = requestPointer;
        this.mStatus = STATUS_INITIALIZED;
    }

    /*
     * Get the request pointer.
     */
    public final int getRequestPointer() {

        return this.mRequestPointer;
    }

    /*
     * Get the pool service status.
     */
    public final int getStatus() {
        return mStatus;
    }

    /*
     * Set the pool service status.
     */
    public final void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Add a return event.
     *
     * @param eventId the return event id
     */
    public final void addRtnEvent(int eventId) {
        // The event list is created on first use, so getRtnEventList returns null, not an empty
        // list, while no event has been added.
        if (mRtnEventList == null)
            mRtnEventList = new ArrayList(3);
        mRtnEventList.add(new Integer(eventId));
    }

    /**
     * Replace a return event.
     *
     * @param eventIndex the index of the return event
     * @param eventId the return event id
     */
    public final void replaceRtnEvent(int eventIndex, int eventId) {
        if (mRtnEventList != null) {
            // Does nothing while no event has been added; once the list exists the index must name
            // an existing entry, since ArrayList.set does not append.
            mRtnEventList.set(eventIndex, new Integer(eventId));
        }
    }

    /**
     * Get the list of return events.
     *
     * @return the list of return events.
     */
    public final ArrayList getRtnEventList() {
        return mRtnEventList;
    }

    /**
     * Increment the number of time the JDBC connection was attempted.
     */
    public final void incrementJDBCConnectCount() {
        this.mJDBCConnectCount++;
    }

    /**
     * Get the number of time the JDBC connection was attempted.
     *
     * @return The number of time the JDBC connection was attempted.
     */
    public final int getJDBCConnectCount() {
        return this.mJDBCConnectCount;
    }

    /**
     * Get the JDBC DataSource connection type.
     *
     * @return the JDBC DataSource connection type.
     */
    public final byte getJDBCConnectionType() {
        return mJDBCConnectionType;
    }

    /**
     * Set the JDBC DataSource connection type.
     *
     * @param jdbcConnectionType the JDBC DataSource connection type.
     */
    public final void setJDBCConnectionType(byte jdbcConnectionType) {
        this.mJDBCConnectionType = jdbcConnectionType;
    }

    /**
     * Set the JDBC DataSource JNDI name.
     *
     * @param jdbcDataSourceName the JDBC DataSource JNDI name.
     */
    public final void setJDBCDataSourceName(String jdbcDataSourceName) {
        this.mJDBCDataSourceName = jdbcDataSourceName;
    }

    /**
     * Get the JDBC DataSource JNDI name.
     *
     * @return the JDBC DataSource JNDI name.
     */
    public final String getJDBCDataSourceName() {
        return mJDBCDataSourceName;
    }

    /**
     * Set the JDBC DataSource user name.
     *
     * @param jdbcDataSourceUser the JDBC DataSource user name.
     */
    public final void setJDBCDataSourceUser(String jdbcDataSourceUser) {
        this.mJDBCDataSourceUser = jdbcDataSourceUser;
    }

    /**
     * Get the JDBC DataSource user name.
     *
     * @return the JDBC DataSource user name.
     */
    public final String getJDBCDataSourceUser() {
        return mJDBCDataSourceUser;
    }

    /**
     * Set the JDBC DataSource password.
     *
     * @param jdbcDataSourcePassword the JDBC DataSource password.
     */
    public final void setJDBCDataSourcePassword(String jdbcDataSourcePassword) {
        this.mJDBCDataSourcePassword = jdbcDataSourcePassword;
    }

    /**
     * Get the JDBC DataSource password.
     *
     * @return the JDBC DataSource password.
     */
    public final String getJDBCDataSourcePassword() {
        return mJDBCDataSourcePassword;
    }
    
    /**
     * Get the Session Cookie.
     *
     * @return the Session Cookie.
     */
    public final SessionCookie getSessionCookie() {
        return mSessionCookie;
    }
    
    /**
     * Set the SessionCookie.
     * 
     * 
     * @param sessionCookie
     */
    public final void setSessionCookie(SessionCookie sessionCookie) {
        this.mSessionCookie = sessionCookie;
    }

    /**
     * Indicates if the state is retained.
     * @return if the state is retained.
     */
    public boolean isRetainState() {
        return mIsRetainState;
    }

    /**
     * Sets if the state is retained.
     * @param isRetainState
     */
    public void setRetainState(boolean isRetainState) {
        this.mIsRetainState = isRetainState;
    }

    /**
     * Indicates if the Application Module is in exclusive mode.
     * @return if the Application Module is in exclusive mode.
     */
    public boolean isUseExclusive() {
        return mIsUseExclusive;
    }

    /**
     * Set the Application Module to exclusive mode.
     * @param isUseExclusive
     */
    public void setUseExclusive(boolean isUseExclusive) {
        this.mIsUseExclusive = isUseExclusive;
    }

    /**
     * Set the JDBC Connection String.
     *
     * @param jdbcConnectString the JDBC Connection String.
     */
    public final void setJDBCConnectString(String jdbcConnectString) {
        this.mJDBCConnectString = jdbcConnectString;
    }

    /**
     * Get the JDBC Connection String.
     *
     * @return the JDBC Connection String.
     */
    public final String getJDBCConnectString() {
        return mJDBCConnectString;
    }

    /**
     * Set the JDBC Properties.
     *
     * @param jdbcProperties the JDBC Properties.
     */
    public final void setJDBCProperties(Properties jdbcProperties) {
        this.mJDBCProperties = jdbcProperties;
    }

    /**
     * Get the JDBC Properties.
     *
     * @return the JDBC Properties.
     */
    public final Properties getJDBCProperties() {
        return mJDBCProperties;
    }

    /**
     * Set a Authorization Exception.
     * @param ex Exception to be set.
     */
    public final void setAuthException(JboException ex) {
        this.mAuthException = ex;
    }

    /**
     * Get the Authorization exception.
     * @return JboException containing the Authorization exception.
     */
    public final JboException getAuthException() {
        return this.mAuthException;
    }

    /**
     * Set the JDBD connect exception.
     *
     * @param ex the JDBD connect exception.
     */
    public final void setJDBCConnectException(Throwable ex) {

        // A null argument clears any earlier connect exception instead of wrapping null, so
        // getJDBCConnectException returns null after it.
        if (ex != null) {
            // Wrapped so that the original exception can be read back from the details.
            this.mJDBCConnectException = new JboException(ex);
        } else {
            this.mJDBCConnectException = null;
        }
    }

    /**
     * Get the JDBC connect exception.
     *
     * @return the original connect exception, or null.
     */
    public final Throwable getJDBCConnectException() {

        if (this.mJDBCConnectException != null)
            return (Throwable)(this.mJDBCConnectException.getDetails()[0]);
        return null;
    }

    /**
     * Get the client data.
     *
     * @return The client data.
     */
    public final byte[] getRtnClientData() {
        return mRtnClientData;
    }

    /**
     * Set the client data returned when finalizing.
     *
     * @param clientData the client data returned when finalizing.
     */
    public final void setRtnClientData(byte[] clientData) {
        this.mRtnClientData = clientData;
    }

    /**
     * Set the passivation id reserved.
     *
     * @param psId the passivation id reserved.
     */
    public final void setRtnReservedPassivationId(int psId) {
        this.mRtnReservedPassivationId = psId;
    }

    /**
     * Get the passivation id reserved.
     *
     * @return the passivation id reserved.
     */
    public final int getRtnReservedPassivationId() {
        return this.mRtnReservedPassivationId;
    }

    /**
     * Get the returned passivation id for the Application Module pool.
     *
     * @return the returned passivation id for the Application Module pool.
     */
    public final int getRtnPassivationId() {
        return this.mRtnPassivationId;
    }

    /**
     * Set the returned passivation id for the Application Module pool.
     *
     * @param psId the returned passivation id for the Application Module pool.
     */
    public final void setRtnPassivationId(int psId) {
        this.mRtnPassivationId = psId;
    }

    /**
     * Get the return AMStatistics.
     *
     * @return the return statistics.
     */
    public final AMStatistics getRtnAMStatistics() {
        return mRtnStatistics;
    }

    /**
     * Set the return AMStatistics.
     *
     * @param stats the return statistics.
     */
    public final void setRtnAMStatistics(AMStatistics stats) {
        this.mRtnStatistics = stats;
    }

    /**
     * Get the return Connection Metadata.
     *
     * @return the connection metadata.
     */
    public final ConnectionMetadata getRtnConnectionMetadata() {
        return mRtnConnectionMetadata;
    }

    /**
     * Set the return Connection Metadata.
     *
     * @param connectionMetadata the connection metadata to be returned.
     */
    public final void setRtnConnectionMetadata(ConnectionMetadata connectionMetadata) {
        this.mRtnConnectionMetadata = connectionMetadata;
    }

    /**
     * Get the most returned recent Stack Id .
     *
     * @return most returned recent Stack Id.
     */
    public final int getRtnMostRecentStackId() {
        return mRtnMostRecentStackId;
    }

    /**
     * Set the return the most recent Stack Id.
     *
     * @param mostRecentStackId the most returned recent Stack Id .
     */
    public final void setRtnMostRecentStackId(int mostRecentStackId) {
        this.mRtnMostRecentStackId = mostRecentStackId;
    }

    /**
     * Gets the return SessionData
     *
     * @return the SessionData returned.
     */
    public final SessionData getRtnSessionData() {
        return mRtnSessionData;
    }

    /**
     * Sets the return SessionData
     *
     * @param sessionData the SessionData .
     */
    public final void setRtnSessionData(SessionData sessionData) {
        this.mRtnSessionData = sessionData;
    }

    /**
     * Sets the Application Module has been connected.
     * @param connected
     */
    public final void setApplicationModuleConnected(boolean connected) {
        this.mIsApplicationModuleConnected = connected;
    }

    /**
     * Indicates if the Application Module has been connected.
     * @return if the Application Module has been connected.
     */
    public final boolean isApplicationModuleConnected() {
        return mIsApplicationModuleConnected;
    }

    /**
     * Sets if the Application Module has been removed.
     * @param removed
     */
    public final void setApplicationModuleRemoved(boolean removed) {
        this.mIsApplicationModuleRemoved = removed;
    }

    /**
     * Indicates if the Application Module has been removed.
     * @return if the Application Module has been removed.
     */
    public final boolean isApplicationModuleRemoved() {
        return mIsApplicationModuleRemoved;
    }

    /**
     * Qeue the passivation state request.
     *
     * @param id the passivation id.
     * @param clientData the client data.
     * @param flags the flags
     */
    public final void passivateState(int id, byte[] clientData, int flags) {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_PASSIVATE_STATE, -1, null);
        // The passivation id comes first and the flags second; the reader of the request depends
        // on this order.
        svcMsgReq.setIntParams(new int[] { id, flags });
        svcMsgReq.setObjectParam(clientData);
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue a request to reserve a passivation id.
     */
    public final void reservePassivationId() {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_RESERVE_PASSIVATION_ID, -1, null);
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue a request to change bundled exception mode.
     * @param bundledExceptionMode new bundled exception mode.
     */
    public final void setBundledExceptionMode(boolean bundledExceptionMode) {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_SET_BUNDLED_EXCEPTION_MODE, -1, null);
        svcMsgReq.setBooleanParams(new boolean[] { bundledExceptionMode });
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue the activate state request.
     *
     * @param id the passivation id.
     * @param info the session data
     * @param flags the flags
     */
    public final void activateState(int id, SessionData info, int flags) {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_ACTIVATE_STATE, -1, null);
        // Same layout as the passivation request: id at index 0, flags at index 1, session data as
        // the object parameter.
        svcMsgReq.setIntParams(new int[] { id, flags });
        svcMsgReq.setObjectParam(info);
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue the remove state request.
     *
     * @param id the passivation id.
     */
    public final void removeState(int id) {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_REMOVE_STATE, -1, null);
        svcMsgReq.setIntParams(new int[] { id });
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue the reset state request.
     */
    public final void resetState(int flags) {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_RESET_STATE, -1, null);
        svcMsgReq.setIntParams(new int[] { flags });
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue the prepare session request.
     *
     * @param info the session data
     */
    public final void prepareSession(SessionData info) {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_PREPARE_SESSION, -1, null);
        svcMsgReq.setObjectParam(info);
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue the hint prepare session request.
     *
     * @param info the session data
     * @param md the connection metadata
     */
    public final void hintPrepareSession(SessionData info, ConnectionMetadata md) {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_HINT_PREPARE_SESSION, -1, null);
        // Session data is at index 0 and connection metadata at index 1 of the object parameters.
        svcMsgReq.setObjectParams(new Object[] { info, md });
        addSvcMsgReq(svcMsgReq);
    }
    
    /**
     * Request to attach to Lightweight Session.
     */
    public final void attachToLightweightSession() {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_ATTACH_LWS, -1, null);
        addSvcMsgReq(svcMsgReq);
    }
    
    /**
     * Request to detach from Lightweight Session.
     */
    public final void detachFromLightweightSession() {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_DETACH_LWS, -1, null);
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue the connect request.
     */
    public final void connect() {
        // 8 is the value of POOL_REQ_CONNECT; if that constant changes, this literal has to change
        // with it.
        SvcMsgRequestParams svcMsgReq = new SvcMsgRequestParams(8, -1, null);
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue the disconnect request.
     *
     * @param retainState the retainState flag
     */
    public final void disconnect(boolean retainState) {
        // 9 is the value of POOL_REQ_DISCONNECT; the retain-state flag travels as the single
        // boolean parameter of the request.
        SvcMsgRequestParams svcMsgReq = new SvcMsgRequestParams(9, -1, null);
        svcMsgReq.setBooleanParams(new boolean[] { retainState });
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue the reconnect request.
     */
    public final void reconnect() {
        // 10 is the value of POOL_REQ_RECONNECT and must track that constant.
        SvcMsgRequestParams svcMsgReq = new SvcMsgRequestParams(10, -1, null);
        addSvcMsgReq(svcMsgReq);
    }

    /**
     * Qeue the AMStatistics request.
     */
    public final void getStatistics() {
        SvcMsgRequestParams svcMsgReq =
            new SvcMsgRequestParams(POOL_REQ_GET_AM_STATS, -1, null);
        addSvcMsgReq(svcMsgReq);
    }

    /*
     * Qeue the removal request.
     */
    public final void removeApplicationModule() {
        addSvcMsgReq(new SvcMsgRequestParams(POOL_REQ_REMOVE, -1, null));
        // Queuing a removal also ORs the removing bit into the message type, so a message built as
        // MESSAGE_TYPE_USING (1) becomes 5 and still keeps its using bit.
        this.mMessageType |= MESSAGE_TYPE_REMOVING;
    }

    /**
     * Append a service message's request parameters.
     *
     * @param svcMsgReq the message's request parameters.
     */
    private void addSvcMsgReq(SvcMsgRequestParams svcMsgReq) {
        // The request list is created on the first queued request; until then getRequest returns
        // null.
        if (mRequestList == null) {
            mRequestList = new ArrayList(5);
        }
        // Requests are processed in the order they are queued here.
        mRequestList.add(svcMsgReq);
    }

    /**
     * accessor methods for ignorePiggyback flag.
     * @return the ignorePiggyback
     */
    public final boolean getIgnorePiggyback() {
        return mIgnorePiggyback;
    }

    /**
     * accessor methods for ignorePiggyback flag.
     * @param ignorePiggyback the ignorePiggyback flag to set
     */
    public final void setIgnorePiggyback(boolean ignorePiggyback) {
        this.mIgnorePiggyback = ignorePiggyback;
    }


    /**
     * accessor methods for boundToWorkingSet flag.
     * @return the boundToWorkingSet flag
     */
    public final boolean getBoundToWorkingSet() {
        return mBoundToWorkingSet;
    }

    /**
     * accessor methods for boundToWorkingSet flag.
     * @param boundToWorkingSet the boundToWorkingSet flag to set
     */
    public final void setBoundToWorkingSet(boolean boundToWorkingSet) {
        this.mBoundToWorkingSet = boundToWorkingSet;
    }

    
    /**
     * accessor for messageId.
     * @return messageId
     */
    public final long getMessageId(){
      return mMessageId;
    }
    
    /**
     * accessor for messaegId
     * @param id
     */
    public final void setMessageId (long id) {
      mMessageId = id;
    }
    
    /**
     * accessor for RefCount
     * @return refCount
     */
    public final int getRefCount(){
      return mRefCount;
    }
    
    /**
     * accessor for RefCount
     * @param count
     */
    public final void setRefCount(int count) {
      mRefCount = count;
    }
}
