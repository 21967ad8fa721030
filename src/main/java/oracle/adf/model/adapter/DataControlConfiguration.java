/*
 * Describes a data control through read-only accessors: five string getters for its name, factory
 * class and definitions, plus boolean flags for each capability.
 */
package oracle.adf.model.adapter;

/**
 * Provides configuration information describing a data control.
 */
public interface DataControlConfiguration {
  public String getDCName();
  public String getFactoryClass();
  public String getImplDef();
  public String getDefinition();
  public String getBeanClass();
  /**
   * The supports methods only report capabilities; this interface holds no state or defaults.
   */
  public boolean supportsTransactions();
  public boolean supportsSortCollection();
  public boolean supportsResetState();
  public boolean supportsRangesize();
  public boolean supportsFindMode();
  public boolean supportsUpdates();
  public boolean supportsImplementsSort();
  public boolean supportsSparseBean();

}
