package oracle.adfinternal.model.adapter.ejb;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Hashtable;

import javax.naming.Context;

import oracle.jbo.JboException;

import org.junit.jupiter.api.Test;

import weblogic.jndi.WLInitialContextFactory;

/**
 * The session bean of an EJB data control, looked up in the naming context of its provider URL
 * (an in-memory context of this JVM in place of an application server).
 */
public class EjbDCConfigurationTest {
  /**
   * An EJB 2 style home: the data control has to call create() to get the bean, not use the home
   * itself.
   */
  public static class Home {
    static final Object BEAN = new Object();

    public Object create() {
      return BEAN;
    }
  }

  @Test
  void dataProviderIsLookedUpInTheContainer() throws Exception {
    EjbDCConfiguration config = new EjbDCConfiguration();
    config.setInitialContextFactory(WLInitialContextFactory.class.getName());
    // The default provider URL names localhost, so it reaches the in-memory context that the
    // objects below are bound in.
    config.setProviderUrl(config.getDefaultProviderUrl());
    assertTrue(config.getProviderUrl().contains("localhost"));
    Hashtable env = new Hashtable();
    env.put(Context.PROVIDER_URL, config.getProviderUrl());
    // This is the same naming context the configuration will look up in, because it is made from
    // the same provider URL.
    Context server = new WLInitialContextFactory().getInitialContext(env);
    Object facade = new Object();
    server.rebind("HRFacade", facade);
    server.rebind("HRHome", new Home());

    // EJB 3: a JNDI name that is not bound falls back to the bean's name.
    config.setEjbVersion("3.0");
    config.setEjbName("HRFacade");
    // Nothing is bound under this name, so the lookup only works by falling back to the EJB name.
    config.setJndiName("java:global/app/HRFacade");
    assertSame(facade, config.getDCProvider());

    // EJB 2: the bean is made by its home's create().
    config.setEjbVersion("2.1");
    config.setJndiName("HRHome");
    // The result is what create() returns, not the Home bound under the name.
    assertSame(Home.BEAN, config.getDCProvider());

    config.setJndiName("none");
    // In EJB 2 mode an unbound JNDI name is not replaced by the EJB name, even though one is still
    // set.
    assertThrows(JboException.class, config::getDCProvider);
  }
}
