/*
 * Sets up the metadata object manager for stateless REST use. setup marks the application
 * stateless, registers the configured cpx name as client-owned at application scope, and installs
 * a single REST definition factory both as the control definition factory and for the uimodel
 * namespace.
 */
package oracle.adf.model.rest.core.common;

import oracle.adf.model.rest.core.binding.RESTDefFactoryImpl;
import oracle.javatools.annotations.Concealed;
import oracle.jbo.uicli.mom.JUMetaObjectManager;

public final class ServiceConfiguration {
  private static final String MODEL_NAMESPACE = "http://xmlns.oracle.com/adfm/uimodel";
  private final String cpxName;

  public ServiceConfiguration() {
    this.cpxName = ".rpx";
  }

  @Concealed
  public ServiceConfiguration(final String cpxName) {
    this.cpxName = cpxName;
  }

  public String getResourceRegistryName() {
    return "ResourceRegistry" + this.cpxName;
  }

  /**
   * setup and getResourceRegistryName both build on cpxName, for example ".rpx" gives
   * "ResourceRegistry.rpx".
   */
  public void setup() {
    JUMetaObjectManager.setStatelessApplication(true);
    JUMetaObjectManager.setClientOwnedCpxName(cpxName, "applicationScope");
    final RESTDefFactoryImpl restDefFactory = new RESTDefFactoryImpl();
    JUMetaObjectManager.setControlDefFactory(restDefFactory);
    JUMetaObjectManager.getJUMom().registerDefinitionFactory(MODEL_NAMESPACE, restDefFactory);
  }
}
