package oracle.adf.model.connection.webservice.impl;

import oracle.adf.model.connection.webservice.api.JaxRpcPort;

/**
 * The JAX-RPC settings of a port: the generated service and endpoint interface class names.
 */
public class JaxRpcPortImpl implements JaxRpcPort {
  /**
   * Both names stay null until set. The serializer writes an attribute only for a non-null name,
   * and reads a missing attribute back as null.
   */
  private String mServiceClassName;
  private String mInterfaceClassName;

  public JaxRpcPortImpl() {
  }

  public String getServiceClassName() {
    return mServiceClassName;
  }

  public void setServiceClassName(String serviceClassName) {
    mServiceClassName = serviceClassName;
  }

  public String getInterfaceClassName() {
    return mInterfaceClassName;
  }

  public void setInterfaceClassName(String interfaceClassName) {
    mInterfaceClassName = interfaceClassName;
  }
}
