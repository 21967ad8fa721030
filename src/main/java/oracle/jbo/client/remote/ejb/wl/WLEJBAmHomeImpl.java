/*
 * Looks up an application module's remote EJB home on a WebLogic server for the client. The
 * constructor records vendor value 2 in the parent JNDI context. Each call to
 * getRemoteApplicationModuleHome runs a fresh lookup through lookupRemoteHome, which builds a t3
 * provider URL and credentials from the environment. When the object found is not already an
 * EJBHome, it is wrapped in a dynamic proxy for EJBHome and EJBHomeInterface, whose calls go to
 * WLEJBHomeInvocationHandler.
 */
package oracle.jbo.client.remote.ejb.wl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.NamingException;

import oracle.javatools.jndi.LocalInitialContextFactoryBuilder;
import oracle.jbo.JboContext;
import oracle.jbo.client.remote.ejb.AbstractApplicationModuleHomeImpl;
import oracle.jbo.client.remote.ejb.EJBHomeInterface;
import oracle.jbo.common.JboEnvUtil;

/**
 * Client's representation of AMhome
 *
 */
public class WLEJBAmHomeImpl extends AbstractApplicationModuleHomeImpl {
        public WLEJBAmHomeImpl(JboContext ctx, String jndiName) throws NamingException {
            super(ctx, jndiName);
            getParentContext().addToEnvironment("jbo.server.ejb.vendor", new Integer(2));
        }

        @Override
        protected EJBHome getRemoteApplicationModuleHome() throws NamingException { 
            // Nothing is cached here, so every call repeats the JNDI lookup.
            return lookupRemoteHome();
        }

        private EJBHome lookupRemoteHome() throws NamingException {
            long startt = 0;
            long endt = 0;
            try {
                // siteEnv carries only the entries this lookup needs, not the whole environment;
                // it may hold four entries, and the Hashtable grows past its initial capacity as
                // needed.
                Hashtable siteEnv = new Hashtable(3);
                Hashtable env = getEnvironment();
                String host = JboEnvUtil.getHostName(env);
                int port = JboEnvUtil.getConnectionPort(env);
                String username = (String)env.get(javax.naming.Context.SECURITY_PRINCIPAL);
                String passwd = (String)env.get(javax.naming.Context.SECURITY_CREDENTIALS);
                // Credentials are copied only when present, so a lookup without them passes
                // neither key.
                if(username!= null){
                    siteEnv.put(javax.naming.Context.SECURITY_PRINCIPAL, username);
                }                    
                if(passwd!=null){
                    siteEnv.put(javax.naming.Context.SECURITY_CREDENTIALS, passwd);
                }
                
                String appPath = JboEnvUtil.getApplicationPath(env);

                String siteURL = "t3://" + host + ( (port != -1) ? (":" + port) : "");
                String appURL;
                // With application path app and bean JNDI name Foo, the lookup name is app/Foo; a
                // null or empty path looks up Foo alone.
                if (appPath != null && appPath.length() > 0) {
                  appURL = appPath + "/" + getBeanJndiName();
                } else {
                  appURL = getBeanJndiName();
                }

                siteEnv.put(javax.naming.Context.INITIAL_CONTEXT_FACTORY,
                            "weblogic.jndi.WLInitialContextFactory");

                siteEnv.put(javax.naming.Context.PROVIDER_URL, siteURL);
                Context ic =
                    oracle.javatools.jndi.LocalInitialContextFactoryBuilder.createInitialContext(siteEnv, getClass().getClassLoader());
                Object remoteObj = ic.lookup(appURL);

                // on weblogic the remote EJB Home object we get back directly implements the
                // EJBHome interface so can be returned (and cast) directly
                if (remoteObj instanceof EJBHome) {
                  return (EJBHome)remoteObj;
                }      
                // it is not an EJBHome and we miss the typed remote interface
                // as well as the child Home interface method on this home interface
                // so we wrap the remote home interface and implement them
                InvocationHandler invHandler = new WLEJBHomeInvocationHandler(remoteObj);
                Class[] interfaces = new Class[] { EJBHome.class, EJBHomeInterface.class }; 

                // The proxy is defined in the thread context class loader, which must see both
                // interfaces or newProxyInstance throws, and the catch below turns that into a
                // NamingException.
                ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
                EJBHome homeProxy = (EJBHome)Proxy.newProxyInstance(classLoader, interfaces, invHandler);
                return homeProxy;

            } catch (NamingException ne) {
                throw ne;
            } catch (Exception e) {
                // Any non-naming failure is wrapped as the root cause, so callers only ever
                // receive a NamingException.
                NamingException ne = new NamingException();
                ne.setRootCause(e);
                throw ne;
            }
        }
}
