package oracle.jbo.uicli.binding;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.adf.model.BindingContext;
import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCDataControl;
import oracle.adf.model.binding.DCIteratorBinding;
import oracle.adf.model.binding.DCInvokeMethodEvent;
import oracle.adf.model.binding.DCInvokeMethodListener;
import oracle.adf.model.binding.DCUtil;
import oracle.adf.model.events.Event;
import oracle.adf.model.events.EventConsumer;
import oracle.adf.model.utils.JSR227Util;
import oracle.binding.OperationBinding;
import oracle.binding.OperationInfo;
import oracle.jbo.JboException;
import oracle.jbo.Key;
import oracle.jbo.Row;
import oracle.jbo.RowSetIterator;
import oracle.jbo.client.JboUtil;
import oracle.jbo.common.JBOClass;

/**
 * A binding that performs a built-in action on its iterator binding (next, execute,
 * create, commit, ...) or invokes a method (a method action). Executing it tells its
 * action listeners, asks the data control to run it ({@link DCDataControl#invokeOperation}),
 * runs a built-in action itself, and raises its contextual events with the result as
 * payload. As an event consumer it executes with the event's parameters.
 */
public class JUCtrlActionBinding extends oracle.adf.model.binding.DCControlBinding
  implements OperationBinding, EventConsumer {
  /** No built-in action. */
  public static final int ACTION_CUSTOM = 0;
  /** Re-runs the iterator's query. */
  public static final int ACTION_EXECUTE = 2;
  /** Moves to the next row. */
  public static final int ACTION_NEXT = 10;
  /** Moves to the previous row. */
  public static final int ACTION_PREVIOUS = 11;
  /** Moves to the first row. */
  public static final int ACTION_FIRST = 12;
  /** Moves to the last row. */
  public static final int ACTION_LAST = 13;
  /** Creates and inserts a row. */
  public static final int ACTION_CREATE_INSERT = 40;
  /** Removes the current row. */
  public static final int ACTION_REMOVE_CURRENT_ROW = 30;
  /** Commits the data control's transaction. */
  public static final int ACTION_COMMIT = 100;
  /** Rolls back the data control's transaction. */
  public static final int ACTION_ROLLBACK = 101;
  /** Invokes a method. */
  public static final int ACTION_INVOKE_METHOD = 999;

  /** Action codes by (lower case) name, as page definitions may give them. */
  static final Map<String, Integer> ACTION_NAMES;
  static {
    // Keys are lower case, so a name must be lower-cased before the lookup. "delete" and
    // "removecurrentrow" map to the same code.
    HashMap<String, Integer> m = new HashMap<String, Integer>();
    m.put("execute", ACTION_EXECUTE);
    m.put("next", ACTION_NEXT);
    m.put("previous", ACTION_PREVIOUS);
    m.put("first", ACTION_FIRST);
    m.put("last", ACTION_LAST);
    m.put("createinsert", ACTION_CREATE_INSERT);
    m.put("create", JSR227Util.ACTION_CREATE);
    m.put("nextset", JSR227Util.ACTION_NEXT_SET);
    m.put("previousset", JSR227Util.ACTION_PREVIOUS_SET);
    m.put("executewithparams", JSR227Util.ACTION_EXECUTE_WITH_PARAMS);
    m.put("setcurrentrowwithkey", JSR227Util.ACTION_SETCURRENTROW_WITH_KEY);
    m.put("setcurrentrowwithkeyvalue", JSR227Util.ACTION_SETCURRENTROW_WITH_KEYVALUE);
    m.put("removerowwithkey", JSR227Util.ACTION_REMOVEROW_WITH_KEY);
    m.put("delete", ACTION_REMOVE_CURRENT_ROW);
    m.put("removecurrentrow", ACTION_REMOVE_CURRENT_ROW);
    m.put("commit", ACTION_COMMIT);
    m.put("rollback", ACTION_ROLLBACK);
    m.put("invokemethod", ACTION_INVOKE_METHOD);
    ACTION_NAMES = Collections.unmodifiableMap(m);
  }

  private final int mActionId;
  private Object mResult;
  private JboException mError;
  private ArrayList mParams;
  private final ArrayList<JUCtrlActionBindingListener> mActionListeners = new ArrayList<JUCtrlActionBindingListener>();
  private final ArrayList<DCInvokeMethodListener> mInvokeListeners = new ArrayList<DCInvokeMethodListener>();

  /**
   * @param control the control, or null
   * @param iterBinding the iterator binding, or null (then the definition's)
   * @param actionId the action code
   */
  public JUCtrlActionBinding(Object control, DCIteratorBinding iterBinding, int actionId) {
    super(control, iterBinding);
    mActionId = actionId;
  }

  public JUCtrlActionDef getDef() {
    return (JUCtrlActionDef)super.getDef();
  }

  /**
   * Returns the action code.
   */
  public int getActionId() {
    return mActionId;
  }

  /**
   * Returns true for a method action.
   */
  public boolean isMethodAction() {
    // A definition with a method definition makes this a method action, whatever the action code.
    return mActionId == ACTION_INVOKE_METHOD || getDef() != null && getDef().getMethodDef() != null;
  }

  public Object getResult() {
    return mResult;
  }

  /**
   * Returns the error of the last execution, or null.
   */
  public JboException getError() {
    return mError;
  }

  public List getErrors() {
    // A new list is built on each call; it is empty when there is no error.
    return mError == null ? new ArrayList() : new ArrayList(Collections.singletonList(mError));
  }

  /**
   * Sets the arguments of the next method invocations (they replace the definition's
   * argument values).
   */
  public void setParams(ArrayList params) {
    mParams = params;
  }

  /**
   * Returns the argument values by argument name: the ones set, else the definition's
   * evaluated now.
   */
  public Map getParamsMap() {
    LinkedHashMap map = new LinkedHashMap();
    JUCtrlActionDef.MethodDef m = getDef() == null ? null : getDef().getParamsDef();
    if (m == null) {
      return map;
    }
    String[] names = m.getArgNames();
    Object[] args = getArguments();
    // The loop runs over the arguments, not the names. A missing or null name becomes "arg" plus
    // the index, so an unnamed third argument is "arg2".
    for (int i = 0; i < args.length; i++) {
      map.put(names != null && i < names.length && names[i] != null ? names[i] : "arg" + i, args[i]);
    }
    return map;
  }

  public OperationInfo getOperationInfo() {
    final JUCtrlActionDef def = getDef();
    return new OperationInfo() {
      public String getDataControlName() {
        DCDataControl dc = getDataControl();
        return dc == null ? null : dc.getName();
      }

      public String getInstanceName() {
        return def == null || def.getMethodDef() == null ? null : def.getMethodDef().getInstanceName();
      }

      public String getOperationName() {
        if (def != null && def.getMethodDef() != null) {
          return def.getMethodDef().getMethodName();
        }
        // This is a reverse lookup of the action code. ACTION_REMOVE_CURRENT_ROW has two names,
        // and which one is returned follows HashMap order. A code with no name, such as
        // ACTION_CUSTOM, gives the binding's name.
        for (Map.Entry<String, Integer> e : ACTION_NAMES.entrySet()) {
          if (e.getValue().intValue() == mActionId) {
            return e.getKey();
          }
        }
        return getName();
      }

      public String getReturnName() {
        return def == null || def.getMethodDef() == null ? null : def.getMethodDef().getReturnName();
      }
    };
  }

  /**
   * Returns the data control: the one the definition names, else the iterator's, else the
   * binding container's.
   */
  public DCDataControl getDataControl() {
    DCBindingContainer bc = getBindingContainer();
    String dcName = getDef() == null ? null : getDef().getDataControlName();
    // The data control is taken from the definition's name first, then the iterator, then the
    // binding container.
    if (dcName != null && bc != null) {
      DCDataControl dc = bc.findDataControl(dcName);
      if (dc != null) {
        return dc;
      }
    }
    DCIteratorBinding iter = getDCIteratorBinding();
    if (iter != null && iter.getDataControl() != null) {
      return iter.getDataControl();
    }
    return bc == null ? null : bc.getDataControl();
  }

  public boolean isOperationEnabled() {
    // Method actions are always enabled, whatever the iterator's state.
    if (isMethodAction()) {
      return true;
    }
    DCIteratorBinding iter = getDCIteratorBinding();
    RowSetIterator rsi = iter == null ? null : iter.getRowSetIterator();
    switch (mActionId) {
      case ACTION_NEXT:
        return rsi != null && rsi.hasNext();
      case ACTION_PREVIOUS:
        return rsi != null && rsi.hasPrevious();
      case ACTION_REMOVE_CURRENT_ROW:
        return rsi != null && rsi.getCurrentRow() != null;
      case ACTION_COMMIT:
      case ACTION_ROLLBACK:
        return getDataControl() != null;
      default:
        // First, last, execute and the like need only an iterator. ACTION_CUSTOM is enabled even
        // without one.
        return rsi != null || mActionId == ACTION_CUSTOM;
    }
  }

  public void addActionBindingListener(JUCtrlActionBindingListener l) {
    mActionListeners.add(l);
  }

  public void removeActionBindingListener(JUCtrlActionBindingListener l) {
    mActionListeners.remove(l);
  }

  public void addInvokeMethodListener(DCInvokeMethodListener l) {
    mInvokeListeners.add(l);
  }

  public void removeInvokeMethodListener(DCInvokeMethodListener l) {
    mInvokeListeners.remove(l);
  }

  /**
   * Performs the action (as a control's button does).
   */
  public void invoke() {
    execute();
  }

  public Object execute() {
    // The previous run's result and error are cleared before the listeners see the event.
    mError = null;
    mResult = null;
    JUCtrlActionBindingEvent ev = new JUCtrlActionBindingEvent(this);
    // The listener list is copied, so a listener may add or remove listeners while it is being
    // told.
    for (JUCtrlActionBindingListener l : new ArrayList<JUCtrlActionBindingListener>(mActionListeners)) {
      l.beforeActionPerformed(ev);
    }
    DCDataControl dc = getDataControl();
    DCBindingContainer bc = getBindingContainer();
    BindingContext ctx = bc == null ? null : bc.getBindingContext();
    boolean handled = false;
    if (dc != null) {
      // The data control gets the first chance. Only when it returns false does the binding run
      // the method or built-in action itself.
      handled = dc.invokeOperation(ctx, this);
      JUCtrlActionDef.MethodDef m = getDef() == null ? null : getDef().getMethodDef();
      // If the action is handled but there is no return name, the result stays null. bc is not
      // null here because ctx came from it.
      if (handled && ctx != null && m != null && m.getReturnName() != null) {
        // the data control left the result under the return name: an adapter data control in the
        // binding context, another at the path the name gives
        mResult = ctx.containsKey(m.getReturnName()) ? ctx.remove(m.getReturnName())
          : bc.evaluateParameter("${" + m.getReturnName() + "}", false);
        storeResult(m);
      }
    }
    if (!handled) {
      if (isMethodAction()) {
        invokeMethodAction();
      } else {
        doBuiltInAction(dc);
      }
    }
    for (JUCtrlActionBindingListener l : new ArrayList<JUCtrlActionBindingListener>(mActionListeners)) {
      l.afterActionPerformed(ev);
    }
    // Contextual events fire only on success. The payload is the result, which may be null.
    if (mError == null) {
      fireContextualEvents(mResult);
    }
    return mResult;
  }

  private void doBuiltInAction(DCDataControl dc) {
    // Only JboException is caught and kept as the error. Any other exception propagates, and the
    // after-listeners are then skipped.
    try {
      DCIteratorBinding iter = getDCIteratorBinding();
      RowSetIterator rsi = iter == null ? null : iter.getRowSetIterator();
      switch (mActionId) {
        case ACTION_EXECUTE:
          if (iter != null) {
            iter.executeQuery();
          }
          break;
        case ACTION_NEXT:
          mResult = rsi == null ? null : rsi.next();
          break;
        case ACTION_PREVIOUS:
          mResult = rsi == null ? null : rsi.previous();
          break;
        case ACTION_FIRST:
          mResult = rsi == null ? null : rsi.first();
          break;
        case ACTION_LAST:
          mResult = rsi == null ? null : rsi.last();
          break;
        case ACTION_CREATE_INSERT:
          if (rsi != null) {
            // The row is inserted and then made current, so the new row is the one bound and
            // returned.
            Row row = rsi.createRow();
            rsi.insertRow(row);
            rsi.setCurrentRow(row);
            mResult = row;
          }
          break;
        case ACTION_REMOVE_CURRENT_ROW:
          if (rsi != null) {
            rsi.removeCurrentRow();
          }
          break;
        case ACTION_COMMIT:
          if (dc != null) {
            dc.commitTransaction();
          }
          break;
        case ACTION_ROLLBACK:
          if (dc != null) {
            dc.rollbackTransaction();
          }
          break;
        case JSR227Util.ACTION_NEXT_SET:
        case JSR227Util.ACTION_PREVIOUS_SET:
          if (rsi != null) {
            // This scrolls by one range. With a range size of 10, it moves 10 rows forward or
            // back.
            rsi.scrollRange(mActionId == JSR227Util.ACTION_NEXT_SET ? rsi.getRangeSize() : -rsi.getRangeSize());
          }
          break;
        case JSR227Util.ACTION_EXECUTE_WITH_PARAMS:
          if (iter != null) {
            // Each argument is set as the view object's bind variable of the same name before the
            // query runs.
            for (Object e : getParamsMap().entrySet()) {
              Map.Entry param = (Map.Entry)e;
              iter.getViewObject().ensureVariableManager().setVariableValue((String)param.getKey(), param.getValue());
            }
            iter.executeQuery();
          }
          break;
        case JSR227Util.ACTION_SETCURRENTROW_WITH_KEY:
        case JSR227Util.ACTION_SETCURRENTROW_WITH_KEYVALUE:
        case JSR227Util.ACTION_REMOVEROW_WITH_KEY:
          Object[] args = getArguments();
          // Only the first argument is used as the key. With no arguments or no iterator, nothing
          // happens.
          Row row = rsi == null || args.length == 0 ? null
            : findRow(rsi, args[0], mActionId == JSR227Util.ACTION_SETCURRENTROW_WITH_KEYVALUE);
          // A key that matches no row does nothing and sets no error.
          if (row != null && mActionId == JSR227Util.ACTION_REMOVEROW_WITH_KEY) {
            row.remove();
          } else if (row != null) {
            rsi.setCurrentRow(row);
          }
          break;
        default:
          break;
      }
    } catch (JboException e) {
      mError = e;
      reportException(e);
    }
  }

  /**
   * Returns the row of a key in the rows, or null: the key is a {@link Key}, its string form
   * ({@link Key#toStringFormat}), or with byValue the value of the key attribute.
   */
  private static Row findRow(RowSetIterator rsi, Object key, boolean byValue) {
    // A String key is read as a key's string form unless byValue is set. With byValue, the string
    // is the key attribute value itself. Any other object is wrapped as a single-attribute Key.
    if (key instanceof String && !byValue) {
      return JboUtil.getRowFromKey(rsi, (String)key);
    }
    // At most one row is fetched.
    Row[] rows = key == null ? null : rsi.findByKey(key instanceof Key ? (Key)key : new Key(new Object[] { key }), 1);
    return rows == null || rows.length == 0 ? null : rows[0];
  }

  /**
   * Returns the arguments of a method invocation or a built-in operation: the ones set, else
   * the definition's argument values evaluated in the binding container.
   */
  Object[] getArguments() {
    // Arguments that were set take precedence, in their order, and are not coerced to the declared
    // types.
    if (mParams != null) {
      return mParams.toArray();
    }
    JUCtrlActionDef.MethodDef m = getDef() == null ? null : getDef().getParamsDef();
    String[] values = m == null ? null : m.getArgValues();
    if (values == null) {
      return new Object[0];
    }
    String[] types = m.getArgTypes();
    Object[] args = new Object[values.length];
    for (int i = 0; i < values.length; i++) {
      // EL expressions are evaluated in the binding container; any other text is passed as a
      // literal string before coercion.
      args[i] = DCUtil.isElExpr(values[i]) ? getBindingContainer().evaluateParameter(values[i], false) : values[i];
      if (types != null && i < types.length) {
        args[i] = coerce(args[i], types[i]);
      }
    }
    return args;
  }

  /**
   * Converts a text argument to the simple type the definition declares for it (boolean,
   * numbers, char); other values are passed as they are.
   */
  private static Object coerce(Object value, String typeName) {
    // Only strings are converted. An empty string gives null for the numeric and char types, but
    // false for boolean, since Boolean.valueOf gives false for any text except "true".
    if (!(value instanceof String) || typeName == null) {
      return value;
    }
    String s = ((String)value).trim();
    switch (typeName) {
      case "boolean":
      case "java.lang.Boolean":
        return Boolean.valueOf(s);
      case "int":
      case "java.lang.Integer":
        // Non-numeric text throws NumberFormatException. In invokeMethodAction, getArguments runs
        // before the try, so this exception is not caught there.
        return s.length() == 0 ? null : Integer.valueOf(s);
      case "long":
      case "java.lang.Long":
        return s.length() == 0 ? null : Long.valueOf(s);
      case "double":
      case "java.lang.Double":
        return s.length() == 0 ? null : Double.valueOf(s);
      case "char":
      case "java.lang.Character":
        // Only the first character is kept, so "xyz" becomes 'x'.
        return s.length() == 0 ? null : Character.valueOf(s.charAt(0));
      default:
        return value;
    }
  }

  /**
   * Invokes the method of a method action on its target and keeps its result (also in the
   * data control's method results when the definition gives a return name). The invoke
   * method listeners are told before and after; a failure (also of a listener told before)
   * is kept as the error and reported to the binding container.
   */
  public void invokeMethodAction() {
    // These are cleared here too because this method can be called directly, not only from
    // execute.
    mError = null;
    mResult = null;
    JUCtrlActionDef.MethodDef m = getDef() == null ? null : getDef().getMethodDef();
    if (m == null) {
      // Without a method definition nothing is invoked, and the result and error stay null.
      return;
    }
    Object[] args = getArguments();
    DCInvokeMethodEvent ev = new DCInvokeMethodEvent(this, args);
    try {
      for (DCInvokeMethodListener l : new ArrayList<DCInvokeMethodListener>(mInvokeListeners)) {
        l.beforeInvokeMethod(ev);
      }
      Object target = null;
      Class cls;
      // The target is chosen in this order: the instance name, then the class name (static methods
      // only), then the data control's data provider.
      if (m.getInstanceName() != null) {
        target = findTarget(m);
        if (target == null) {
          throw new JboException("Method action " + getName() + ": no object at " + m.getInstanceName());
        }
        cls = target.getClass();
      } else if (m.getClassName() != null) {
        cls = JBOClass.forName(m.getClassName());
      } else {
        DCDataControl dc = getDataControl();
        target = dc == null ? null : dc.getDataProvider();
        if (target == null) {
          throw new JboException("Method action " + getName() + ": no data provider");
        }
        cls = target.getClass();
      }
      // With only a class name there is no target, so only static methods are matched.
      Method method = findMethod(cls, m.getMethodName(), args, target == null);
      if (method == null) {
        throw new JboException("Method " + m.getMethodName() + " with " + args.length + " arguments not found in "
                               + cls.getName());
      }
      // This lets a non-public match be invoked.
      method.setAccessible(true);
      mResult = method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, args);
      ev.setResult(mResult);
      storeResult(m);
    } catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      mError = cause instanceof JboException ? (JboException)cause : new JboException(cause);
    } catch (JboException e) {
      mError = e;
    } catch (Exception e) {
      mError = new JboException(e);
    } finally {
      // The after-listeners run even on failure and see the error on the event.
      if (mError != null) {
        ev.setException(mError);
      }
      for (DCInvokeMethodListener l : new ArrayList<DCInvokeMethodListener>(mInvokeListeners)) {
        l.afterInvokeMethod(ev);
      }
    }
    // The error is reported only after all after-listeners have run.
    if (mError != null) {
      reportException(mError);
    }
  }

  private Object findTarget(JUCtrlActionDef.MethodDef m) {
    String inst = m.getInstanceName();
    DCBindingContainer bc = getBindingContainer();
    // An EL expression is evaluated as given. A "data." name becomes "${data...}"; any other name
    // becomes "${bindings.<name>}". For example, "deptIter" becomes "${bindings.deptIter}".
    if (DCUtil.isElExpr(inst)) {
      return bc.evaluateParameter(inst, false);
    }
    if (m.isLocalObjectReference()) {
      return bc.evaluateParameter("${bindings." + inst + "}", false);
    }
    if (inst.startsWith("data.")) {
      return bc.evaluateParameter("${" + inst + "}", false);
    }
    return bc.evaluateParameter("${bindings." + inst + "}", false);
  }

  private void storeResult(JUCtrlActionDef.MethodDef m) {
    String ret = m.getReturnName();
    if (ret == null) {
      return;
    }
    // Only a return name containing ".methodResults." is stored, under the part after it. For
    // example, "data.DC.methodResults.getEmp_result" is stored as "getEmp_result".
    int i = ret.indexOf(".methodResults.");
    DCDataControl dc = getDataControl();
    if (i >= 0 && dc != null) {
      dc.getMethodResults().put(ret.substring(i + ".methodResults.".length()), mResult);
    }
  }

  private static Method findMethod(Class cls, String name, Object[] args, boolean staticOnly) {
    Method found = null;
    // The search walks from the class up through its superclasses, and the first class with any
    // match ends the walk. A public match returns at once; otherwise the last non-public match in
    // that class is kept.
    for (Class c = cls; c != null && found == null; c = c.getSuperclass()) {
      for (Method mth : c.getDeclaredMethods()) {
        if (!mth.getName().equals(name) || mth.getParameterCount() != args.length) {
          continue;
        }
        if (staticOnly && !Modifier.isStatic(mth.getModifiers())) {
          continue;
        }
        // Overloads with the same name and argument count are told apart only by the argument
        // types.
        if (accepts(mth.getParameterTypes(), args)) {
          if (Modifier.isPublic(mth.getModifiers())) {
            return mth;
          }
          found = mth;
        }
      }
    }
    return found;
  }

  private static boolean accepts(Class[] types, Object[] args) {
    for (int i = 0; i < types.length; i++) {
      Class t = types[i];
      // A null argument matches any reference parameter but never a primitive one.
      if (args[i] == null) {
        if (t.isPrimitive()) {
          return false;
        }
        continue;
      }
      if (t.isPrimitive()) {
        // A primitive parameter type is boxed so that an Integer matches int. There is no
        // widening, so an Integer does not match long.
        t = java.lang.invoke.MethodType.methodType(t).wrap().returnType();
      }
      if (!t.isInstance(args[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns the consumer id: the binding's name.
   */
  public String getId() {
    return getName();
  }

  /**
   * Handles a contextual event: the parameters (evaluated in the binding container) become
   * the arguments, then the action is executed.
   */
  public void handleEvent(Event event, HashMap params) {
    if (params != null && !params.isEmpty()) {
      ArrayList args = new ArrayList();
      // Arguments follow the map's iteration order, not the parameter names. A HashMap gives no
      // fixed order.
      for (Iterator it = params.values().iterator(); it.hasNext(); ) {
        Object v = it.next();
        args.add(v instanceof String && DCUtil.isElExpr((String)v) ? getBindingContainer().evaluateParameter((String)v, false) : v);
      }
      setParams(args);
    }
    try {
      execute();
    } finally {
      // The arguments are cleared even on failure, including ones set before the event arrived.
      // Later executions then use the definition's arguments.
      mParams = null;
    }
  }
}
