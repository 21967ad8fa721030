package oracle.jbo;

import java.io.Serializable;

/**
 * Standard transfer object that applications use to return essential information
 * about the DB connection established for a Model application module instance. 
 */
public final class ConnectionMetadata implements Serializable {

    private static final String EMPTY_STRING  = "";
    private static final long serialVersionUID = 1728602682139474422L;

    /**
     * User name for the corresponding DB connection.
     */
    private final String mUserName;

    /**
     * Identifier for the DB database to which the connection is established.
     */
    private final String mDataSourceId;

    /**
     * The JDBC Url used to establish the connection. 
     */
    private final String mJdbcURL;

    /**
     * Creation time in milliseconds; it is not part of equals, so two logically equal instances
     * can carry different signatures.
     */
    private final long mSignature;
    
    /**
     * Constructor to instantiate an immutable ConnectionMetadata instance tracking some information
     * about the connection for which it is returned. Null arguments are stored as empty strings.
     * @param userName the connected user
     * @param jdbcURL  the JDBC url for this connection
     * @param dataSourceId  an identifier for the database to which we are connecting
     */
    public ConnectionMetadata(String userName, String jdbcURL, String dataSourceId) {
        // Nulls become empty strings so equals can call String.equals on every field without null
        // checks; a null and an empty argument therefore compare equal.
        if (userName != null) {
            mUserName = userName;
        } else {
            mUserName = EMPTY_STRING;
        }
        if (dataSourceId != null) {
            mDataSourceId = dataSourceId;
        } else {
            mDataSourceId = EMPTY_STRING;
        }
        if (jdbcURL != null) {
            mJdbcURL = jdbcURL;
        } else {
            mJdbcURL = EMPTY_STRING;
        }
        
        // Two instances built within the same millisecond share a signature, so it cannot
        // distinguish them.
        mSignature = System.currentTimeMillis();
    }

    /**
     * @return The user name
     */
    public String getUserName() {
        return mUserName;
    }

    /**
     * @return Full JDBC URL used to establish connection
     */
    public String getJdbcURL() {
        return mJdbcURL;
    }

    /**
     * @return An identifier for the DB database to which the connection is established
     */
    public String getDataSourceId() {
        return mDataSourceId;
    }

    /**
     * @return The signature that is set when this object is created.
     */
    public long getSignature() {
        return mSignature;
    }

    /**
     * Checks logical equality of the connection for which this ConnectionMetadata object is
     * created: username, data source id and jdbc url must match.
     * @param connectionMetadata the ConnectionMetadata object associated with the
     *                           connection we're testing for logical equality
     * @return true if both logically identify the same user, db and jdbc url 
     */
    public boolean equals(ConnectionMetadata connectionMetadata) {

        // This overloads rather than overrides Object.equals, and hashCode is not redefined;
        // collections and calls through an Object reference still use identity.
        boolean isEqual = false;
        
        if (connectionMetadata != null
            // same username?
            && mUserName.equals(connectionMetadata.getUserName()) 
            // same db?  
            && mDataSourceId.equals(connectionMetadata.getDataSourceId()) 
            // same jdbc url?
            && mJdbcURL.equals(connectionMetadata.getJdbcURL()))
          {
            isEqual = true;
          }      
        return isEqual;
    } 
}
