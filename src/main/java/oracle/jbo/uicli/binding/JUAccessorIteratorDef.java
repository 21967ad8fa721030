package oracle.jbo.uicli.binding;

import java.util.HashMap;

import oracle.adf.model.binding.DCIteratorBinding;

/**
 * The definition of an iterator binding over an accessor ("Binds") of the current row of
 * another iterator binding ("MasterBinding").
 */
public class JUAccessorIteratorDef extends JUIteratorDef {
  private String mMasterBindingName;

  public JUAccessorIteratorDef() {
  }

  public void init(HashMap initValues) {
    super.init(initValues);
    mMasterBindingName = getString(initValues, "MasterBinding");
  }

  /**
   * Returns the name of the master iterator binding.
   */
  public String getMasterBindingName() {
    return mMasterBindingName;
  }

  public Object resolveCollection(DCIteratorBinding iter) {
    DCIteratorBinding master = iter.getBindingContainer().findIteratorBinding(mMasterBindingName);
    // If the container has no iterator binding with the master name, this gives null, not an
    // error.
    return master == null ? null : master.getAccessorRows(getBindsName());
  }
}
