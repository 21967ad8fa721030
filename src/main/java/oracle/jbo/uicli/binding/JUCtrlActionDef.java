package oracle.jbo.uicli.binding;

import java.util.HashMap;
import java.util.Locale;

import oracle.adf.model.binding.DCBindingContainer;
import oracle.adf.model.binding.DCControlBinding;
import oracle.adf.model.binding.DCControlBindingDef;

/**
 * The definition of an action binding: a built-in action on an iterator binding, or a
 * method action. Init values: "id", "IterBinding", "Action" (a code of
 * {@link JUCtrlActionBinding} or a name such as "next", "execute", "invokeMethod"),
 * "DataControl", "ArgNames", "ArgTypes", "ArgValues" (the arguments of a method or of a
 * built-in operation), and for method actions "MethodName", "InstanceName", "ClassName",
 * "ReturnName", "IsLocalObjectReference", "IsViewObjectMethod". An element named
 * methodAction is a method action.
 */
public class JUCtrlActionDef extends DCControlBindingDef {
  private int mActionId = JUCtrlActionBinding.ACTION_CUSTOM;
  private String mDataControlName;
  private MethodDef mMethodDef;
  private MethodDef mParamsDef;

  /**
   * What a method action calls; for a built-in operation, its arguments only.
   */
  public static class MethodDef {
    /**
     * Reads the map passed in on every call; init passes a copy, so later changes to the caller's
     * init values do not reach it.
     */
    private final HashMap mValues;

    MethodDef(HashMap values) {
      mValues = values;
    }

    public String getMethodName() {
      return getString(mValues, "MethodName");
    }

    /**
     * Returns the object the method is called on: a path such as
     * "data.DC.dataProvider", or with {@link #isLocalObjectReference()} a binding name.
     */
    public String getInstanceName() {
      return getString(mValues, "InstanceName");
    }

    /**
     * Returns the class of a static method, or null.
     */
    public String getClassName() {
      return getString(mValues, "ClassName");
    }

    public String[] getArgNames() {
      return getStringArray(mValues, "ArgNames");
    }

    public String[] getArgTypes() {
      return getStringArray(mValues, "ArgTypes");
    }

    public String[] getArgValues() {
      return getStringArray(mValues, "ArgValues");
    }

    /**
     * Returns the path the result is kept under ("data.DC.methodResults.name"), or null.
     */
    public String getReturnName() {
      return getString(mValues, "ReturnName");
    }

    /**
     * Returns true when the instance name is a binding of the binding container.
     */
    public boolean isLocalObjectReference() {
      return getBoolean(mValues, "IsLocalObjectReference", false);
    }

    /**
     * Returns true when the method is a method of a view object.
     */
    public boolean getIsViewObjectMethod() {
      return getBoolean(mValues, "IsViewObjectMethod", false);
    }
  }

  public JUCtrlActionDef() {
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    mDataControlName = getString(initValues, "DataControl");
    mActionId = toActionId(initValues.get("Action"));
    // Built for every definition, method action or not, so built-in operations also get their
    // ArgNames, ArgTypes and ArgValues.
    mParamsDef = new MethodDef(new HashMap(initValues));
    // A MethodName alone makes this a method action, even under another element name.
    if (initValues.get("MethodName") != null || "methodAction".equals(getSubType())) {
      mMethodDef = mParamsDef;
      // An explicit Action wins; only without one does a method action default to invoking its
      // method.
      if (initValues.get("Action") == null) {
        mActionId = JUCtrlActionBinding.ACTION_INVOKE_METHOD;
      }
    } else {
      mMethodDef = null;
    }
  }

  /**
   * Accepts a number, a numeric string such as "3", or a name matched case-insensitively in
   * ACTION_NAMES; null, empty or unknown names give ACTION_CUSTOM.
   */
  private static int toActionId(Object action) {
    if (action instanceof Number) {
      return ((Number)action).intValue();
    }
    if (action == null || action.toString().length() == 0) {
      return JUCtrlActionBinding.ACTION_CUSTOM;
    }
    String s = action.toString().trim();
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      // Locale.ROOT keeps the lowercasing independent of the default locale, so the Turkish dotted
      // i cannot break the name match.
      Integer id = JUCtrlActionBinding.ACTION_NAMES.get(s.toLowerCase(Locale.ROOT));
      return id == null ? JUCtrlActionBinding.ACTION_CUSTOM : id.intValue();
    }
  }

  /**
   * Returns the action code.
   */
  public int getActionId() {
    return mActionId;
  }

  /**
   * Returns the data control name or expression, or null for the iterator's (or the
   * container's) data control.
   */
  public String getDataControlName() {
    return mDataControlName;
  }

  /**
   * Returns what a method action calls, or null for a built-in action.
   */
  public MethodDef getMethodDef() {
    return mMethodDef;
  }

  /**
   * Returns the arguments (NamedData) of the action: of a method action's method, or of a
   * built-in operation.
   */
  public MethodDef getParamsDef() {
    return mParamsDef;
  }

  protected DCControlBinding createControlBindingInstance(Object control, DCBindingContainer formBnd) {
    // No iterator binding is passed; the action code decided in init is fixed into the new
    // binding.
    return new JUCtrlActionBinding(control, null, mActionId);
  }
}
