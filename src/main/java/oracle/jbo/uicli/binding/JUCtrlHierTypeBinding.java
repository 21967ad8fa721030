package oracle.jbo.uicli.binding;

import java.util.HashMap;

import oracle.adf.model.binding.DCDefBase;

/**
 * The rule of a tree binding for one kind of row: the rows whose structure's definition
 * name (short or full) is "DefName" (no DefName: any row) show "AttrNames" and have the
 * rows of their "Accessors" as children. Other init values: "ActionType", "DoNotCache".
 */
public class JUCtrlHierTypeBinding extends DCDefBase {
  private String mDefName;
  private String[] mAccessorNames;
  private String[] mAttrNames;
  private String mActionType;
  private boolean mDoNotCache;

  public JUCtrlHierTypeBinding() {
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    // Only keys present are applied, so a later init keeps earlier values for keys it lacks.
    if (initValues.containsKey("DefName")) {
      mDefName = getString(initValues, "DefName");
    }
    if (initValues.containsKey("Accessors")) {
      mAccessorNames = getStringArray(initValues, "Accessors");
    }
    if (initValues.containsKey("AttrNames")) {
      mAttrNames = getStringArray(initValues, "AttrNames");
    }
    if (initValues.containsKey("ActionType")) {
      mActionType = getString(initValues, "ActionType");
    }
    // The current value is the default, so a missing DoNotCache keeps the previous setting.
    mDoNotCache = getBoolean(initValues, "DoNotCache", mDoNotCache);
  }

  public String getDefName() {
    return mDefName;
  }

  public String[] getAccessorNames() {
    // Null means no accessors; an empty array lets callers loop without a null check.
    return mAccessorNames == null ? new String[0] : mAccessorNames;
  }

  public String[] getAttrNames() {
    return mAttrNames;
  }

  public String getActionType() {
    return mActionType;
  }

  public boolean isDoNotCache() {
    return mDoNotCache;
  }

  /**
   * Returns whether this rule applies to rows of a structure definition.
   *
   * @param defName the definition's short name
   * @param defFullName the definition's full name
   */
  public boolean matches(String defName, String defFullName) {
    // No DefName matches every row; otherwise either name must equal it exactly, case included,
    // and a null name never matches a set DefName.
    return mDefName == null || mDefName.equals(defName) || mDefName.equals(defFullName);
  }
}
