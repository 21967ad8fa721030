package oracle.adf.model.connection.webservice.api;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

import oracle.adf.model.connection.webservice.impl.WebServiceConnectionConfig;
import oracle.adf.model.connection.webservice.impl.WebServiceConnectionImpl;

/**
 * Makes the web-service connection a JNDI reference describes (the factory its reference
 * names): the connection's WSDL, default service and description model, with its credentials.
 */
public class WebServiceConnectionFactory implements ObjectFactory {
  public WebServiceConnectionFactory() {
  }

  /**
   * Returns the connection of a web-service connection reference, else null.
   */
  public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment)
    throws Exception {
    // Only references whose class name is WebServiceConnectionImpl are handled. Returning null
    // lets JNDI try other factories.
    if (!(obj instanceof Reference) ||
        !WebServiceConnectionImpl.class.getName().equals(((Reference)obj).getClassName())) {
      return null;
    }
    WebServiceConnectionConfig config = new WebServiceConnectionConfig();
    config.setReference((Reference)obj);
    // The name the reference was looked up under becomes the connection's JNDI name.
    return new WebServiceConnectionImpl(name, config.getWsdlUrl(), null, config.getModel(), null,
                                        config.getDefaultServiceName());
  }
}
