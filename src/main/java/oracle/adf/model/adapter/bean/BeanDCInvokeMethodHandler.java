package oracle.adf.model.adapter.bean;

import java.lang.reflect.Method;

import java.util.Map;

import oracle.adf.model.generic.BeanUtils;
import oracle.binding.DataControl;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;

/**
 * Runs the operation of an operation binding as a method of a bean data control's provider:
 * the target is the object the operation's instance name reaches from the data control
 * ("MyDC.dataProvider" or "MyDC.dataProvider.service"), the method the operation's name, the
 * arguments the values of the binding's parameters, in order.
 */
public class BeanDCInvokeMethodHandler {
  private static final String DATA_PROVIDER = "dataProvider";

  private final OperationBinding mAction;
  private final String mOperationName;
  private final Object mTarget;
  private final Object[] mArgs;
  private final Method mMethod;

  /**
   * Resolves the target, method and arguments of an operation.
   * @param bindingContext the binding context, holding the data controls by name.
   * @param action the operation binding.
   */
  public BeanDCInvokeMethodHandler(Map bindingContext, OperationBinding action) {
    mAction = action;
    OperationInfo info = (action != null) ? action.getOperationInfo() : null;
    mOperationName = (info != null) ? info.getOperationName() : null;
    Map params = (action != null) ? action.getParamsMap() : null;
    // Arguments follow the params map's iteration order. They line up with the method's parameters
    // only when that map keeps the binding's order.
    mArgs = (params != null) ? params.values().toArray() : new Object[0];
    mTarget = (info != null) ? resolveTarget(bindingContext, info) : null;
    // Resolved once here. canHandle is false when the target, the name or a matching method is
    // missing.
    mMethod = (mTarget != null && mOperationName != null) ? findMethod(mTarget.getClass()) : null;
  }

  private static Object resolveTarget(Map bindingContext, OperationInfo info) {
    String dcName = info.getDataControlName();
    Object dc = (bindingContext != null && dcName != null) ? bindingContext.get(dcName) : null;
    if (!(dc instanceof DataControl)) {
      return null;
    }
    Object target = ((DataControl)dc).getDataProvider();
    String path = info.getInstanceName();
    if (path == null) {
      return target;
    }
    // For "MyDC.dataProvider.service" with data control "MyDC", both leading steps are skipped and
    // the target becomes the provider's "service" property. "service" alone reaches the same
    // target, and "dataProvider" alone gives the provider.
    String[] steps = path.split("\\.");
    int i = 0;
    if (i < steps.length && steps[i].equals(dcName)) {
      i++;
    }
    if (i < steps.length && steps[i].equals(DATA_PROVIDER)) {
      i++;
    }
    // Stops at the first null property and returns null.
    for (; i < steps.length && target != null; i++) {
      target = BeanUtils.getProperty(target, steps[i]);
    }
    return target;
  }

  private Method findMethod(Class cls) {
    for (Method m : cls.getMethods()) {
      // Matches by name and argument count only, over all public methods including inherited ones.
      // Among overloads with the same count, the first returned by getMethods is taken.
      if (m.getName().equals(mOperationName) && m.getParameterTypes().length == mArgs.length) {
        return m;
      }
    }
    return null;
  }

  /**
   * Whether the operation is a method of its target that takes the binding's parameters.
   */
  public boolean canHandle() {
    return mMethod != null;
  }

  /**
   * Returns the operation's name.
   */
  public String getOperationName() {
    return mOperationName;
  }

  /**
   * Returns the operation binding.
   */
  public OperationBinding getAction() {
    return mAction;
  }

  /**
   * Calls the method on its target and returns its result.
   * @throws Exception what the call throws (an InvocationTargetException carries the method's own).
   */
  public Object invoke() throws Exception {
    // Call only when canHandle is true; otherwise mMethod is null.
    return mMethod.invoke(mTarget, mArgs);
  }
}
