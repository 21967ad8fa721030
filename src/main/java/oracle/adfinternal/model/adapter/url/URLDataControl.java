package oracle.adfinternal.model.adapter.url;

import java.util.Map;
import java.util.logging.Level;

import oracle.adf.model.adapter.AbstractImpl;
import oracle.adf.model.adapter.AdapterContext;
import oracle.adf.share.logging.ADFLogger;
import oracle.adf.share.perf.Timer;
import oracle.adfinternal.model.adapter.utils.Utility;
import oracle.binding.AttributeContext;
import oracle.binding.DefinitionProviderDataControl;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;
import oracle.binding.RowContext;
import oracle.binding.UpdateableDataControl;
import oracle.binding.meta.Definition;

/**
 * The data control of a {@link URLDCDefinition}: each of its operations is one of the
 * definition's child operations, which reads its URL (or file) and answers with the rows the
 * source holds. It is its own data provider.
 */
public class URLDataControl extends AbstractImpl
  implements UpdateableDataControl, DefinitionProviderDataControl {
  private ADFLogger mLogger = AdapterContext.getDefaultContext().getLogger();

  private static Timer sInvokeOperationTimer =
    Timer.createTimer(Level.FINER, "/oracle/adf/model/adapter/url", "URLDataControl.invokeOperation",
                      "Invoking operation in URL Data Control");

  public URLDataControl() {
  }

  /**
   * Runs the child operation of the binding's operation name and puts what it answers in the
   * binding context under the operation's return name; {@code adapter_execute} gives a blank
   * data set.
   * @return true when an operation ran, false when the data control has none of that name.
   */
  public boolean invokeOperation(Map bindingContext, OperationBinding action) {
    if (mLogger.isFiner()) {
      mLogger.finer("Invoke method from URL data control");
    }
    try {
      // The timer is stopped only after a successful run. The cleanup in finally runs on every
      // exit, including the early false returns and exceptions.
      sInvokeOperationTimer.start();
      OperationInfo info = action != null ? action.getOperationInfo() : null;
      if (info == null) {
        return false;
      }
      String methodName = info.getOperationName();
      // adapter_execute never reaches the child lookup. Its blank data set is typed by the
      // binding's instance name.
      if ("adapter_execute".equals(methodName)) {
        return Utility.invokeExecute(info.getInstanceName(), this, bindingContext, action);
      }
      AbstractURLChildDefinition def = findChildDefinition(methodName);
      if (def == null) {
        return false;
      }
      processResult(def.invokeOperation(action, getAdapterContext()), bindingContext, action);
      sInvokeOperationTimer.stop();
      return true;
    } finally {
      sInvokeOperationTimer.cleanup();
    }
  }

  private AbstractURLChildDefinition findChildDefinition(String methodName) {
    URLDCDefinition dcDef = (URLDCDefinition)getDefinition();
    if (dcDef == null || methodName == null) {
      return null;
    }
    // Lookup is first by definition name, then by each child's method name. An operation is
    // therefore found by its id or by the loadData default.
    AbstractURLChildDefinition def = dcDef.getDefinition(methodName);
    if (def == null) {
      for (AbstractURLChildDefinition child : dcDef.getAllChildDefinitions()) {
        if (methodName.equals(child.getMethodName())) {
          return child;
        }
      }
    }
    return def;
  }

  /**
   * The data control is its own provider, so bindings call back into this object.
   */
  public Object getDataProvider() {
    return this;
  }

  public String getName() {
    return mName;
  }

  public Definition getDefinition(String name, int type) {
    return getDefinitionInternal(name, type);
  }

  public Object createRowData(RowContext ctx) {
    return createAndAddNewRow(ctx);
  }

  public Object registerDataProvider(RowContext ctx) {
    // A new row keeps the provider its row context already has.
    return ctx.getRowDataProvider();
  }

  /**
   * Rows are never removed and attribute values are never set here; both report false.
   */
  public boolean removeRowData(RowContext ctx) {
    return false;
  }

  public boolean setAttributeValue(AttributeContext attrContext, Object value) {
    return false;
  }

  public void validate() {
  }
}
