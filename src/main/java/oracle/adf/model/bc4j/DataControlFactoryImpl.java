package oracle.adf.model.bc4j;

import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.jbo.ApplicationModule;
import oracle.jbo.JboException;
import oracle.jbo.client.Configuration;

/**
 * Creates the data controls of BC4JDataControl usages of an application's .cpx: a root
 * application module of the usage's "Definition" (qualified name) and "Configuration".
 */
public class DataControlFactoryImpl {
  public DataControlFactoryImpl() {
  }

  /**
   * Creates the data control of a usage.
   *
   * @param ctx the binding context the data control joins
   * @param sName the usage id (the data control's name)
   * @param appParams application parameters
   * @param cpxMetaData the usage's attributes
   */
  public DCJboDataControl createSession(BindingContext ctx, String sName, Map appParams, Map cpxMetaData) {
    String defName = (String)cpxMetaData.get("Definition");
    String config = (String)cpxMetaData.get("Configuration");
    // Both attributes are needed to create the root application module, so a missing one fails
    // here, naming the usage.
    if (defName == null || config == null) {
      throw new JboException("Data control " + sName + " needs a Definition and a Configuration");
    }
    ApplicationModule am = Configuration.createRootApplicationModule(defName, config);
    DCJboDataControl dc = new DCJboDataControl(sName, am);
    // The data control is tied to the binding context before it is returned.
    dc.setBindingContext(ctx);
    return dc;
  }
}
