/*
 * Holds the settings a SOAP-backed programmatic view object needs and turns them into a web
 * service definition on demand. The connection name, provider class name and shared flag are
 * stored as view definition properties. The first call to getWSDefinition looks up the connection
 * in the shared or the per-user ADF connections context, builds a VOWSDefinition from its WSDL URL
 * and caches it. SOAPProgrammaticVOImpl reads the provider name and definition from here while it
 * initializes, so the connection id must be set before any instance is created.
 */
package oracle.adf.model.soap;

import javax.naming.Context;
import javax.naming.NamingException;

import oracle.adf.model.connection.webservice.api.WebServiceConnection;
import oracle.adf.model.service.ServiceCommonConstants;
import oracle.adf.share.ADFContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adfinternal.model.adapter.webservice.WSDefinition;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.InvalidParamException;
import oracle.jbo.JboException;
import oracle.jbo.server.ViewDefImpl;

@Concealed
public class SOAPProgrammaticVODefImpl extends ViewDefImpl {
  
  /**
   * Built lazily by init and cached; access goes through the synchronized getWSDefinition.
   */
  private WSDefinition wsDefinition;
  /**
   * Package-visible so SOAPProgrammaticVOImpl logs through the same logger.
   */
  static final ADFLogger mLogger = ADFLogger.createADFLogger("oracle.adf.model.log.customdata.programmatic.soap");
  /**
   * Property key for the WSProvider class name; when it is absent the view object falls back to
   * SOAPProvider.
   */
  public final static String PROVIDER = "__provider__"; 
  
  //No-arg constructor
  public SOAPProgrammaticVODefImpl() {
    this(null);
  }

  public SOAPProgrammaticVODefImpl(String name) {
    super(name);
    // Runs during construction, so the component class is in place before any property setter is
    // called.
    initViewDef();

  }
  
  @Concealed
  protected void initViewDef() {
        setFindViewDefOnActivation(true);
        setComponentClass(SOAPProgrammaticVOImpl.class);
  }
  
  private String getConnectionId(){
    return (String)getRawPropertyValue(ServiceCommonConstants.CONNECTION_ID);
  }
  
  /**
   * Sets the webservice connection name registered with the ADF Connection registry.
   * @param connId to set
   */
  public void setConnectionId(String connId) {
    setProperty(ServiceCommonConstants.CONNECTION_ID, connId);
  }
  
  String getProvider() {
    Object provider = getRawPropertyValue(PROVIDER);
    return (String)provider;
  }
  /**
   * Sets the WSProvider to be used 
   * @param provider
   */
  public void setProvider(String provider){
    setProperty(PROVIDER,provider);
  }  
  
  /**
   * Whether the connection should be shared across users.
   * @param shared
   */
  public void setSharedConnection(boolean shared){
    setProperty(ServiceCommonConstants.IS_SHARED_CONNECTION, Boolean.toString(shared));
  }
  
  /**
   * @return True if the connection is shared otherwise false
   */
  private boolean isSharedConnection(){
    // The value is stored as the text from Boolean.toString; a missing property reads as false, so
    // lookups default to the per-user connections context.
    return Boolean.parseBoolean((String)getProperty(ServiceCommonConstants.IS_SHARED_CONNECTION));
  }
  
  /**
   * @return The ADF Connection context
   * @throws NamingException
   */
  private Context getConnectionContext() throws NamingException{
    return (isSharedConnection())? ADFContext.getCurrent().getSharedConnectionsContext() :
                                   ADFContext.getCurrent().getConnectionsContext();
  }
  
  WebServiceConnection getWSConnection() throws NamingException{
    return  findWSConnection(getConnectionContext(),getConnectionId());
  }
  
  /**
   * Synchronized so that concurrent first callers build the definition only once; later calls
   * return the cached instance.
   */
  synchronized WSDefinition getWSDefinition(){
    if(wsDefinition == null)init();
    return wsDefinition;  
  }
  
  private void init() {
    try{
      String wsConnection = getConnectionId();
      WebServiceConnection connection = getWSConnection();
      // The connection id serves as both the definition name and the connection name, with false
      // passed for createConn and sharedConn.
      wsDefinition = new VOWSDefinition(wsConnection, connection.getWsdlUrl(), false, false, wsConnection);
      wsDefinition.setConnectionName(wsConnection);
    }
    catch (Throwable th) {
      mLogger.severe(th);
      throw new JboException(th);
    }
  }
  
  private static WebServiceConnection findWSConnection(Context connectionContext, 
                                                       String connectionID) throws NamingException{
    Object connectionObject = connectionContext.lookup(connectionID);
    if(connectionObject instanceof WebServiceConnection) 
      return (WebServiceConnection)connectionObject;
    // A name bound to an object of another type is reported as an invalid connectionId; an unbound
    // name fails earlier in lookup with NamingException.
    throw new InvalidParamException("findWSConnection ", "connectionId", connectionID);
  }
}
