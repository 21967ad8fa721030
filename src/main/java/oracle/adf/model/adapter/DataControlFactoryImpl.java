package oracle.adf.model.adapter;

import java.util.HashMap;
import java.util.Map;

import oracle.adf.model.ADFmMessageBundle;
import oracle.adf.model.BindingContext;
import oracle.adf.model.DataControl;
import oracle.adf.model.binding.DCDataControl;
import oracle.jbo.common.JBOClass;

import org.w3c.dom.Node;

/**
 * Creates the data controls of adapter data control usages: the adapter definition named by
 * the usage ("ImplDef") is loaded from the usage's source element, creates its data control,
 * and the factory wraps it for the binding layer.
 */
public class DataControlFactoryImpl {
  public DataControlFactoryImpl() {
  }

  /**
   * Creates the data control of a usage.
   * @param ctx the binding context the data control joins.
   * @param sName the usage's name (the data control's name).
   * @param appParams application parameters.
   * @param cpxMetaData the usage's metadata: "ImplDef", "Definition", "Source".
   */
  public DataControl createSession(BindingContext ctx, String sName, Map appParams, Map cpxMetaData) {
    String implName = getDefinitionImplName(cpxMetaData);
    // A missing or empty "ImplDef" fails, naming the usage.
    if (implName == null || implName.length() == 0) {
      throw new AdapterException(ADFmMessageBundle.class,
                                 ADFmMessageBundle.EXC_ADAPTER_CLASS_NOT_DEFINED,
                                 new Object[] { sName });
    }
    AbstractDefinition def;
    try {
      Class defClass = JBOClass.forName(implName);
      // The String constructor is tried first. The no-argument one is used only on
      // NoSuchMethodException; any other constructor failure goes to the outer catch.
      try {
        // a definition named after the usage
        def = (AbstractDefinition)defClass.getConstructor(String.class).newInstance(sName);
      } catch (NoSuchMethodException e) {
        def = (AbstractDefinition)defClass.getConstructor().newInstance();
      }
    } catch (Exception e) {
      // Covers a class that cannot be found, one that is not an AbstractDefinition
      // (ClassCastException) and a failing constructor. The class name is reported and the cause
      // kept.
      throw new AdapterException(ADFmMessageBundle.class,
                                 ADFmMessageBundle.EXC_ADAPTER_CLASS_LOAD_FAILED,
                                 new Object[] { implName }).setCause(e);
    }
    // A context the constructor already set is kept.
    if (def.getAdapterContext() == null) {
      def.setAdapterContext(AdapterContext.getDefaultContext());
    }
    // Copied so that loadFromMetadata can change its params without changing the usage's metadata.
    Map params = new HashMap(cpxMetaData);
    Node source = getSourceNode(cpxMetaData);
    // With no source element, the definition keeps its defaults.
    if (source != null) {
      def.loadFromMetadata(source, params);
    }
    Object dcInstance = def.createDataControl();
    // May be null when the usage names no definition.
    String defName = (String)cpxMetaData.get("Definition");
    DataControl dc = createDataControl(sName, defName, dcInstance, def);
    // Only a DCDataControl joins the binding context; an override of createDataControl may return
    // another kind.
    if (dc instanceof DCDataControl) {
      ((DCDataControl)dc).setBindingContext(ctx);
    }
    return dc;
  }

  /**
   * Wraps the data control an adapter definition created for the binding layer.
   */
  protected DataControl createDataControl(String name, String def, Object dcInstance,
                                          AbstractDefinition dcDef) {
    return new AdapterDCService(name, def, dcInstance, dcDef);
  }

  /**
   * Returns the class name of the usage's adapter definition.
   */
  protected String getDefinitionImplName(Map cpxMetaData) {
    return (String)cpxMetaData.get("ImplDef");
  }

  /**
   * Returns the usage's source element, or null.
   */
  protected Node getSourceNode(Map cpxMetaData) {
    Object source = cpxMetaData.get("Source");
    return source instanceof Node ? (Node)source : null;
  }
}
