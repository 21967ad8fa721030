/*
 * Holds the settings for reaching an EJB (version, name, interface kind, JNDI name and connection
 * credentials) and turns them into a live bean reference. getDCProvider builds a JNDI context from
 * the credential fields through getInitialContext and picks a name through getLookupJndiName. For
 * version 3 beans it looks that name up directly; for all other versions it looks up a home object
 * and calls its no-argument create method. The setters must run before getDCProvider, since every
 * lookup reads these fields, and a communication failure becomes a JboException with a localized
 * message.
 */
package oracle.adfinternal.model.adapter.ejb;

import java.lang.reflect.Method;
import java.util.Hashtable;

import javax.naming.CommunicationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import oracle.adf.model.adapter.bean.BeanDCConfiguration;
import oracle.adf.model.binding.DCUtil;
import oracle.adfinternal.model.adapter.bean.BeanDCUtils;
import oracle.adfinternal.model.adapter.ejb.resource.EjbDataControlArb;
import oracle.javatools.jndi.LocalInitialContextFactoryBuilder;
import oracle.jbo.JboException;

public class EjbDCConfiguration
  extends BeanDCConfiguration
{
    //------------------------------------------------------------------------------
// Private data
//------------------------------------------------------------------------------

  // ejb-defined attributes
  private String _ejbVersion;
  private String _ejbName;

  // extended ejb attributes
  private String _ejbType;
  private String _ejbBusinessInterface;
  /**
   * Compared exactly with "local" and "remote" by isLocal and isRemote, so any other value,
   * including null or a different case such as "Local", makes both false.
   */
  private String _ejbInterfaceType;
  private String _ejbHomeInterface;
  private String _ejbLocalHomeInterface;

  /**
   * When null or empty, getLookupJndiName builds the lookup name from the bean name instead.
   */
  private String _jndiName;
  /**
   * These four values go into the JNDI environment only when BeanDCUtils.hasLength accepts them;
   * otherwise their keys are left out of it.
   */
  private String _initialContextFactory;
  private String _securityPrincipal;
  private String _securityCredentials;
  private String _providerUrl;

  public EjbDCConfiguration()
  {
  }

    public void setEjbVersion(String ejbVersion)
    {
      _ejbVersion = ejbVersion;
    }

    public String getEjbVersion()
    {
      return _ejbVersion;
    }

    public void setEjbName(String ejbName)
    {
      _ejbName = ejbName;
    }

    public String getEjbName()
    {
      return _ejbName;
    }

    public void setEjbType(String ejbType)
    {
      _ejbType = ejbType;
    }

    public String getEjbType()
    {
      return _ejbType;
    }

    public void setEjbBusinessInterface(String ejbBusinessInterface)
    {
      _ejbBusinessInterface = ejbBusinessInterface;
    }

    public String getEjbBusinessInterface()
    {
      return _ejbBusinessInterface;
    }

    public void setEjbInterfaceType(String ejbInterfaceType)
    {
      _ejbInterfaceType = ejbInterfaceType;
    }

    public String getEjbInterfaceType()
    {
        return _ejbInterfaceType;
    }

    public void setEjbHomeInterface(String ejbHomeInterface)
    {
      _ejbHomeInterface = ejbHomeInterface;
    }

    public String getEjbHomeInterface()
    {
      return _ejbHomeInterface;
    }

    public void setEjbLocalHomeInterface(String ejbLocalHomeInterface)
    {
      _ejbLocalHomeInterface = ejbLocalHomeInterface;
    }

    public String getEjbLocalHomeInterface()
    {
      return _ejbLocalHomeInterface;
    }

    public void setJndiName(String jndiName)
    {
      _jndiName = jndiName;
    }

    public String getJndiName()
    {
      return _jndiName;
    }

    public void setInitialContextFactory(String initialContextFactory)
    {
      _initialContextFactory = initialContextFactory;
    }

    public String getInitialContextFactory()
    {
      return _initialContextFactory;
    }

    public void setSecurityPrincipal(String securityPrincipal)
    {
      _securityPrincipal = securityPrincipal;
    }

    public String getSecurityPrincipal()
    {
      return _securityPrincipal;
    }

    public void setSecurityCredentials(String securityCredentials)
    {
      _securityCredentials = securityCredentials;
    }

    public String getSecurityCredentials()
    {
      return _securityCredentials;
    }

    public void setProviderUrl(String providerUrl)
    {
      _providerUrl = providerUrl;
    }

    public String getProviderUrl()
    {
      return _providerUrl;
    }

  /*
   * returns the default provider URL to be used: the EJB container of this machine, unless the
   * setting oracle.adf.model.ejb.defaultProviderUrl names another.
   */
  public String getDefaultProviderUrl()
  {
    // The system property is read on every call, so a change to it shows up on the next call; the
    // built-in default is returned only when the property is unset.
    return System.getProperty("oracle.adf.model.ejb.defaultProviderUrl", "t3://localhost:7101");
  }

  /**
   * Return an object that provides the EJB invocation support.
   * This is implemented in a delegate DCDataControl class, which needs this
   *  method in order to do its work.
   */
  public Object getDCProvider() throws Exception
  {
    Object dataProvider = null;
    Context context = null;
    try {
      // A NamingException from building the context, other than CommunicationException, is wrapped
      // by the general catch below.
      context = getInitialContext();

      String jndiName = getLookupJndiName();

      if (isEjb3x()) {
        try {
          // If the lookup by the configured or derived name throws, a second lookup uses the bare
          // bean name; a failure of that second lookup goes on to the outer catches.
          dataProvider = context.lookup(jndiName);
        } catch (Exception ex) {
          // Try using ejbName
          dataProvider = context.lookup(getEjbName());
        }
      } else {
        // Get the bean proxy (EJB 2.x)
        dataProvider = getBusinessInterfaceEJB21(context);
      }


    } catch (CommunicationException ex) {
      // 0: communication failure message, 1: no tester for local interface message
      String errMsg = DCUtil.inDesignTime() || !isLocal()?
        EjbDataControlArb.getString(0):
        EjbDataControlArb.getString(1);
      // This catch must stay ahead of the general Exception catch; message 0 is used at design
      // time or for a non-local interface, and message 1 only for a local interface at run time.
      throw new JboException(errMsg);
    } catch (Exception ex) {
      // Any other failure, including the JboException thrown by the EJB 2.x path, is wrapped again
      // in a new JboException.
      throw new JboException(ex);
    }

    return dataProvider;
  }

  public boolean isEjb3x()
  {
    // Only the first character is tested, so "3", "3.0" and "3.1" all count, while null or an
    // empty string gives false.
    return (_ejbVersion != null) && _ejbVersion.startsWith("3");
  }

  public boolean isEjb2x()
  {
    // getDCProvider does not call this; it sends every version that does not start with "3", null
    // included, down the EJB 2.x path.
    return (_ejbVersion != null) && _ejbVersion.startsWith("2");
  }

  public boolean isLocal()
  {
    return (_ejbInterfaceType!=null) &&
      "local".equals(_ejbInterfaceType);
  }

  public boolean isRemote()
  {
    return (_ejbInterfaceType!=null) &&
      "remote".equals(_ejbInterfaceType);
  }

  /**
   * Returns the name of the custom provider URL property.
   */
  public String getEnvEntryName()
  {
    // For a bean named OrderBean this gives "OrderBean-provider-url"; a null bean name gives
    // "null-provider-url".
    return getEjbName() + "-" + "provider-url";
  }

  public String getEjbRefName()
  {
    // For OrderBean this gives "ejb/OrderBean", the same suffix that getLookupJndiName puts after
    // "java:comp/env/" for a non-local bean.
    return "ejb/" + getEjbName();
  }

  public String getLocalEjbRefName()
  {
    // For OrderBean this gives "ejb/local/OrderBean", the suffix getLookupJndiName uses for a
    // local bean.
    return "ejb/local/" + getEjbName();
  }


  public Context getInitialContext() throws NamingException
  {
      // Get the essential context attributes from the adapter configuration

    String factory = getInitialContextFactory();
    String username = getSecurityPrincipal();
    String password = getSecurityCredentials();
    String url = getProviderUrl();


    Hashtable env = new Hashtable();

    // add user attributes to env hastable
    if ( BeanDCUtils.hasLength(factory) )
      env.put(Context.INITIAL_CONTEXT_FACTORY, factory);

    if ( BeanDCUtils.hasLength(username) )
      env.put(Context.SECURITY_PRINCIPAL, username);

    if (  BeanDCUtils.hasLength(password) )
      env.put(Context.SECURITY_CREDENTIALS, password);

    if ( BeanDCUtils.hasLength(url) )
      env.put(Context.PROVIDER_URL, url);
    
    // create initial context
    Context ctx = LocalInitialContextFactoryBuilder.createInitialContext(env, getClass().getClassLoader());
      
    // The context is created with the class loader of this object's runtime class, not the
    // thread's context loader that getBusinessInterfaceEJB21 uses for the home class.
    return  ctx;
  }


  //     EJB 2.x specific methods
  //------------------------------------------------------------------------

  /**
   * Perform EJB 2.x BusinessInterface processing
   */
  private Object getBusinessInterfaceEJB21(Context context) throws Exception
  {
    Object businessInterface = null;
    try{
      Object home = null;
      String jndiName = getLookupJndiName(); 

      // Narrowing happens only for a remote bean with a named home interface; a local bean or an
      // unnamed home is used exactly as the lookup returns it.
      if (isRemote() && getEjbHomeInterface() != null &&
          getEjbHomeInterface().length() >0)
      {
        // The thread's context class loader must be able to see the home interface, or the
        // ClassNotFoundException is wrapped below.
        Class homeClass =  Thread.currentThread().getContextClassLoader().loadClass(getEjbHomeInterface());
        // PortableRemoteObject.narrow converts the looked-up remote stub to the home class, which
        // a plain Java cast may not do for an RMI-IIOP object.
        home = PortableRemoteObject.narrow(context.lookup(jndiName), homeClass);
      }
      else
      {
        home = context.lookup(jndiName);
      }

      // A null parameter-type array finds the public no-argument create; a home without one throws
      // NoSuchMethodException, which is wrapped below.
      Method createMethod = home.getClass().getMethod("create", null);
      businessInterface = createMethod.invoke(home, null);
    }
    catch (Exception e) {
      // The caller getDCProvider wraps this JboException once more in its general catch.
      throw new JboException(e);
    }

    return businessInterface;
  }

    //------------------------------------------------------------------------------
    //
    //------------------------------------------------------------------------------

    private String getLookupJndiName()
    {
      String jndiName = getJndiName();
      if (!BeanDCUtils.hasLength(jndiName)) {
        // With no JNDI name set, a local bean named OrderBean is looked up as
        // "java:comp/env/ejb/local/OrderBean" and any other bean as "java:comp/env/ejb/OrderBean".
        jndiName = isLocal() ? "java:comp/env/ejb/local/" : "java:comp/env/ejb/";
        jndiName += getEjbName();
      }
      return jndiName;
    }
}
// oracle/adfinternal/model/adapter/ejb/EjbDCConfiguration
