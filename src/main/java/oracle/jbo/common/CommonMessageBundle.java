/*
 * Maps five-digit string codes to English text for the common layer. The text is either a
 * description of a framework configuration property or a message template for configuration,
 * connection, data source, authentication, data control frame lock and row currency errors. One
 * static table holds every row, and getContents hands it out so the inherited lookup can find text
 * by code. Templates carry positional placeholders such as {0} and {1}, which the code that raises
 * or shows the message must fill with arguments in that order. The class keeps no other state and
 * needs no setup before use.
 */
package oracle.jbo.common;

/**
 * Base (English) message bundle of the common framework layer: the
 * descriptions of the framework properties and the messages of the
 * configuration and data control frame errors. The locale bundles
 * (CommonMessageBundle_xx) extend it with the same codes.
 */
public class CommonMessageBundle extends CheckedListResourceBundle
{
  /**
   * The constructor takes no arguments and sets nothing, because all the text lives in the static
   * table. Every instance therefore returns the same rows.
   */
  public CommonMessageBundle()
  {
  }

  /**
   * Returns the rows of this bundle.
   */
  public Object[][] getContents()
  {
    // This returns the static array itself, not a copy, so every instance and caller shares one
    // table. Any change made to an element through this reference would change that text for all
    // users of the bundle.
    return sMessageStrings;
  }

  /**
   * Each inner array is a pair: the code string as key, then its text. Rows are grouped by topic
   * rather than sorted by code. For example, 02403 follows 02304, 33025 sits among the 024xx media
   * player rows, and 02436 and 02437 sit between 02394 and 02395. So anything reading this table
   * must look rows up by key, never by position or numeric order. The number of placeholders in a
   * template tells how many arguments it needs. For example, 02378 takes two attribute names and
   * reads "You must provide the attribute X or Y". 12300 takes a property name and then the value
   * that could not be set. A new row must keep the two-element shape and use a code not already
   * present here.
   */
  private static final Object[][] sMessageStrings =
    {
       {"02300", "Deployment platform"},
       {"02301", "Connection mode used for the Visigenic ORB (1|2|3|4)"},
       {"02302", "Host machine name"},
       {"02303", "Connection port"},
       {"02304", "Application path"},
       {"02403", "JNDI name to look up the application module home"},
       {"02305", "Use a persistent collection for view row spill-over?"},
       {"02306", "Maximum number of rows in a persistent collection node"},
       {"02307", "Maximum number of active (in-memory) nodes in a persistent collection"},
       {"02308", "Persistent collection manager"},
       {"02309", "String manager factory class"},
       {"02310", "Object marshaller class"},
       {"02311", "Persistent transaction table name"},
       {"02312", "Persistent transaction sequence name"},
       {"02314", "Persistent transaction sequence increment"},
       {"02313", "Persistent collection control table name"},
       {"02320", "Name of the package to load dynamically (no default)"},
       {"02321", "MetaObjectManager context factory class"},
       {"02322", "Class name of the server initial context factory"},
       {"02323", "MetaObjectManager XML initial context"},
       {"02324", "Lazy loading of application module components (true|false)"},
       {"02325", "3.2.3 compatible behavior (true|false)"},
       {"02326", "9.0.3 compatible behavior (true|false)"},
       {"02330", "Lazy loading of meta objects (true|false)"},
       {"02331", "SQLBuilder implementation"},
       {"02332", "TypeMap implementation"},
       {"02333", "Name of the class implementing the JDBC driver"},
       {"02335", "Ending clause of the SQL statement for locking (e.g. FOR UPDATE)"},
       {"02340", "Default session language: the language part of the locale"},
       {"02341", "Default session country: the country part of the locale"},
       {"02342", "Control of view object fetch behavior (FETCH_AS_NEEDED|FETCH_ALL)"},
       {"02343", "Use shared data handles for common metadata (true|false)"},
       {"02344", "Name of the shared data handle for common metadata"},
       {"02345", "Global substitution list"},
       {"02346", "Project used for global substitution"},
       {"02347", "Maximum number of cursors used by the session"},
       {"02348", "Whether failover should occur when the application module pool lock is released"},
       {"02349", "Maximum size of a JDBC connection pool"},
       {"02350", "Initial size of a JDBC connection pool"},
       {"02351", "Are entity row set associations kept consistent?"},
       {"02352", "Connection pool manager implementation to use"},
       {"02353", "Trace JDBC activity with lines marked with the JDBC marker"},
       {"02354", "Set the column length of all JDBC CHAR or VARCHAR2 columns"},
       {"02355", "Directory in which to create temporary files."},
       {"02356", "JDBC connection string used to store application module state, view object spill-over, etc."},
       {"02357", "Type of diagnostic implementation to use"},
       {"02358", "Prefix prepended to DebugDiagnostic lines"},
       {"02359", "Show timing information between debug calls"},
       {"02360", "Show the function name in diagnostics (expensive)"},
       {"02361", "Show the current trace level of the diagnostic message (rarely used)"},
       {"02362", "Increment a counter and show it at the start of each diagnostic line"},
       {"02363", "Show only diagnostic messages with a trace level less than or equal to this threshold"},
       {"02364", "Switch the underlying JDBC driver to verbose mode"},
       {"02400", "Default locking mode for an application module {pessimistic|optimistic}"},
       {"02334", "SQL query string for the database system time"},
       {"02365", "Release mode for the application module pool (Stateless|Stateful|Reserved)"},
       {"02366", "JNDI: identity of the principal (e.g. the user) for the authentication scheme"},
       {"02367", "JNDI: credentials of the principal for the authentication scheme"},
       {"02368", "Size of the application module pool above which referenced application modules are recycled"},
       {"02369", "Time after which the application module session bean transaction times out"},
       {"02404", "Release and reacquire the JDBC connection at the end of the application module session bean transaction"},
       {"02405", "Use the 9.0.2 compatible oracle.jbo.server.NullDbTransactionImpl when not connected to the database"},
       {"02406", "Save snapshots for the duration of the transaction"},
       {"02407", "Store for undo snapshots {transient|persistent}"},
       {"02408", "Maximum size of the passivation stack (default: 10)"},
       {"02410", "Use passivation to restore the transaction state if an exception occurs after post (default: false)"},
       {"02411", "Internal: mode used to handle the database state on disconnect"},
       {"02412", "ApplicationPool time to live for ApplicationModule instances."},
       {"02413", "ConnectionPool time to live for Connection instances."},
       {"02409", "Transparent JDBC connection failover"},
       {"02370", "Name of the middle tier session class implementing the oracle.jbo.Session interface"},
       {"02371", "DatabaseTransactionFactory class used to create the DatabaseTransaction"},
       {"02372", "Time a request waits for a JDBC connection to be released to the connection pool"},
       {"02373", "Type of store, database or file, used for application module passivation"},
       {"02414", ""},
       {"02374", "Name of the schema in which the runtime libraries are deployed"},
       {"02375", "Connection {0} not found in XSQLConfig.xml"},
       {"02376", "View object {0} not found"},
       {"02377", "You must provide the attribute {0}"},
       {"02378", "You must provide the attribute {0} or {1}"},
       {"02379", "Maximum browser cookie age for pooled application module sessions"},
       {"02380", "Custom ApplicationPool implementation class"},
       {"02381", "EJB container transaction type"},
       {"02382", "Whether the application pool should release the application module connection when the lock is released"},
       {"02383", "Are default view links kept consistent?"},
       {"02385", "Validation mode of the XML parser"},
       {"02386", "Whether to reset the non-transactional application module state when an unmanaged lock is released"},
       {"02387", "Specifies a custom connection strategy implementation"},
       {"02388", "Specifies a custom session cookie factory implementation"},
       {"02389", "Maximum number of application module instances in a pool"},
       {"02390", "Initial number of application module instances in a pool"},
       {"02391", "Time (ms) the application pool monitor sleeps between pool checks"},
       {"02392", "Minimum number of available application modules an application pool should reference"},
       {"02393", "Maximum number of available application modules an application pool should reference"},
       {"02394", "Maximum time (ms) an application module may stay idle before it is removed from the pool"},

       {"02436", "Enable application module pooling"},
       {"02437", "Application module use is exclusive"},

       {"02395", "Time (ms) the connection pool monitor sleeps between pool checks"},
       {"02396", "Minimum number of available connections a pool should reference"},
       {"02397", "Maximum number of available connections a pool should reference"},
       {"02398", "Maximum time (ms) a connection may stay idle before it is removed from the pool"},
       {"02399", "ViewCriteriaAdapter class name"},

       {"02401", "Track inserts during passivation/activation."},

       // interMedia
       {"02420", "Limit interMedia memory use"},
       {"02421", "interMedia temporary directory"},

       {"02402", "Declares that an application pool may support several JDBC users"},

       // interMedia
       {"02423", "Specifies a custom Windows Media Player class identifier"},
       {"02424", "Specifies a custom Quicktime Player class identifier"},
       {"02425", "Specifies a custom Realmedia Player class identifier"},
       {"02426", "Specifies a custom Windows Media Player code base"},
       {"02427", "Specifies a custom Quicktime Player code base"},
       {"02428", "Specifies a custom Realmedia Player code base"},
       {"02429", "Specifies a custom Windows Media Player embedded plugin download page"},
       {"02430", "Specifies a custom Quicktime Player embedded plugin download page"},
       {"02431", "Specifies a custom Realmedia Player embedded plugin download page"},
       {"33025", "Specifies a custom retrieval path for the interMedia media delivery component"},

       // JAAS
       {"02432", "JAAS authentication (None|Test|Required|Authorization). The default is None, no authentication"},
       {"02433", "LoginModule, the default is the user manager"},
       {"02434", "Security authorization check"},
       {"02438", "JAAS configuration file. Give the name of the configuration file with its full path"},
       {"02435", "Authenticated user principal name"},

       {"02439", "Simulate remote operation in colocated mode"},

       {"33000", "Configuration file {0} not found"},
       {"33001", "Configuration file {0} not found in the classpath"},
       {"33002", "Connection name missing in the environment"},
       {"33003", "Connection name {0} is not defined"},
       {"33004", "Error while parsing the configuration file"},
       {"33005", "Configuration {0} not found"},
       {"33006", "Data source {0} is not supported"},
       {"33007", "Could not look up data source {0}"},
       {"33008", "Error while looking up the application context"},
       {"33020", "Error while getting the current time"},
       {"33021", "Failed to authenticate user {0}"},
       {"33022", "Thread {0} timed out waiting for the data control frame lock"},
       {"33030", "JAAS context"},

       {"33035", "The row currency has changed since the user interface was rendered. The expected row key was {0}"},

       {"12300", "Could not set the system property {0} to {1}"}
    };
}
