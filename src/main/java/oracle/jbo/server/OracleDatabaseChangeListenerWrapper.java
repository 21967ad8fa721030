/*
 * Connects Oracle JDBC database change notification to a query collection. register takes the JDBC
 * connection and statement, creates a notification registration, adds itself as a listener and
 * binds the registration to the statement. Incoming events pass through only when their
 * registration id matches this listener's; they are then forwarded to the collection's view object
 * while the collection is open, and otherwise the registration is dropped. register must run
 * before unregister or event handling, because it sets mConn and mRegistrationHandle.
 */
package oracle.jbo.server;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Properties;

import oracle.jbo.CSMessageBundle;
import oracle.jbo.JboException;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OracleStatement;
import oracle.jdbc.dcn.DatabaseChangeEvent;
import oracle.jdbc.dcn.DatabaseChangeListener;
import oracle.jdbc.dcn.DatabaseChangeRegistration;

public class OracleDatabaseChangeListenerWrapper extends ChangeListenerImpl 
  implements DatabaseChangeListener, ADFDatabaseChangeListener {
  private OracleConnection     mConn; 
  private OracleStatement      mStmt;  
  private DatabaseChangeRegistration mRegistrationHandle;
  
  public OracleDatabaseChangeListenerWrapper() {
  }

  public OracleDatabaseChangeListenerWrapper(QueryCollection qc) {
    super(qc);
  }

  public void register(HashMap<String, Object> context) {
    super.register(context);
    // The context map must hold entries under "connection" and "statement", and both must unwrap
    // to Oracle driver types for the casts to succeed.
    mConn = (OracleConnection)SQLBuilderFactory.create().unwrapConnection((Connection)context.get("connection"));
    mStmt = (OracleStatement)SQLBuilderFactory.create().unwrapStatement((Statement)context.get("statement"));
    try {
      mRegistrationHandle =
          mConn.registerDatabaseChangeNotification(getRegistrationProperties());
      mRegistrationHandle.addListener(this);
      // Binding the registration to the statement is what ties the queries that statement then
      // runs to this listener's notifications.
      mStmt.setDatabaseChangeRegistration(mRegistrationHandle); 
    } catch (SQLException sqlEx) {
      QueryCollection qc = getQueryCollection();
      ViewObjectImpl vo = qc!= null ?qc.getViewObjectImpl():null;
      String voName = vo != null ? vo.getName():"";
      // Registration failures are rethrown as message 25228 with the view object name, or an empty
      // name when there is no collection or view object. The SQL exception is attached as detail.
      JboException ex = 
        new JboException(CSMessageBundle.class, "25228", new String[]{voName});
      ex.addToDetails(sqlEx);
      throw ex;
    }
  }  
  
  public void register(QueryCollection qc, Connection conn, Statement stmt) {
    // The collection is set first so that the inherited register and getRegistrationProperties can
    // see it.
    setQueryCollection(qc);
    HashMap<String, Object> context = new HashMap<String, Object>(2);
    context.put("connection", conn);
    context.put("statement", stmt);
    register(context);
  }

  public void unregister() {
    try {
      mConn.unregisterDatabaseChangeNotification(mRegistrationHandle);
    }
    catch (SQLException sqlEx) {
      QueryCollection qc = getQueryCollection();
      JboException ex = 
        new JboException(CSMessageBundle.class, "25229", new String[]{qc != null ? qc.getName():"null"});
      ex.addToDetails(sqlEx);
      throw ex;
    }
  }
  
  public void notify(EventObject evt) {
    QueryCollection qc = getQueryCollection();
    if (qc != null && !qc.isClosed()) {
      qc.getViewObjectImpl().onDatabaseChangeNotification(qc, evt);
    }
  }  

  public void onDatabaseChangeNotification(DatabaseChangeEvent dcEvt) {
    // check if this DCN is for me
    if (dcEvt.getRegistrationId() == mRegistrationHandle.getRegistrationId()) {
      QueryCollection qc = getQueryCollection();
      if (qc != null && !qc.isClosed()) {
        if (logger.isFinest())
          logger.finest("Received database change event for query collection " + qc.getName());
        notify(dcEvt);
      } else 
        unregister();
    }
  }
  
  protected Properties getRegistrationProperties() {
    Properties props = new Properties();
    // Asks for query-level notification, on a best-effort basis.
    props.setProperty("DCN_QUERY_CHANGE_NOTIFICATION", "true");
    props.setProperty("DCN_BEST_EFFORT", "true");
    QueryCollection qc = getQueryCollection();
    ViewObjectImpl vo;
    // Row ids are requested only when the view definition refreshes into the entity cache.
    if (qc != null  &&  (vo = qc.getViewObjectImpl()) != null  &&  vo.getViewDef().getAutoRefreshMode() == ViewDefImpl.AutoRefreshMode.ToEntityCache) {
      props.setProperty("DCN_NOTIFY_ROWIDS", "true");
    }
    return props;
  }
}
