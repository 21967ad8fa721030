package oracle.adf.model.binding;

import java.util.HashMap;

/**
 * The definition of a data control, as a .cpx or .dcx file declares it: its id, its
 * package and the class that implements it ("FactoryClass" or "ImplDef").
 */
public class DCDataControlDef extends DCDefBase {
  private String mFactoryClassName;
  private String mPackageName;

  public DCDataControlDef() {
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    mPackageName = getString(initValues, "Package");
    mFactoryClassName = getString(initValues, "FactoryClass");
    // "FactoryClass" wins over "ImplDef" when both are given. Empty values count as absent.
    if (mFactoryClassName == null) {
      mFactoryClassName = getString(initValues, "ImplDef");
    }
    // The full name is built only when both parts are present. For example, Package "model" and id
    // "AppModuleDC" give "model.AppModuleDC"; otherwise mFullName is left untouched.
    if (mPackageName != null && mName != null) {
      mFullName = mPackageName + "." + mName;
    }
  }

  /**
   * Returns the class that creates or implements the data control, or null.
   */
  public String getFactoryClassName() {
    return mFactoryClassName;
  }

  /**
   * Returns the package of the definition, or null.
   */
  public String getPackageName() {
    return mPackageName;
  }
}
