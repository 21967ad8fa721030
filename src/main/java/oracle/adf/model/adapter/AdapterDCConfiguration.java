package oracle.adf.model.adapter;

/**
    This is the class to wrap up Adapter Data Control Configuration 
    elements and attributes.
 */
public class AdapterDCConfiguration implements DataControlConfiguration
{
  /**
   @return the unique DataControl name
   */
  @Override
  public String getDCName()
  {
    return _dcName;
  }

  /**
   * Nothing here enforces that the name is unique; a later call simply overwrites the earlier
   * value.
   */
  public void setDCName(String dcName)
  {
    this._dcName = dcName;
  }

  /**
    The getter of the attribute Factory to retrieve the value of the FactoryClass attribute defined in Adapter Data Control. 
    @return The factory class name
    */
  @Override
  public String getFactoryClass()
  {
    return _factoryClass;
  }

  /**
   * Only the class name is stored; nothing here loads or checks that the class exists.
   */
  public void setFactoryClass(String factoryClass)
  {
    this._factoryClass = factoryClass;
  }

  /**
    The getter of the attribute ImplDef to retrieve the value of the ImplDef attribute defined in Adapter Data Control. 
    @return the implementation definition
    */
  @Override
  public String getImplDef()
  {
    return _implDef;
  }

  public void setImplDef(String implDef)
  {
    this._implDef = implDef;
  }

  /**
   @return true if Data Control supports Transactions
   */
  @Override
  public boolean supportsTransactions()
  {
    return _supportsTransactions;
  }

  public void setSupportsTransactions(boolean supportsTransactions)
  {
    this._supportsTransactions = supportsTransactions;
  }

  /**
   @return true if Data Control supports sortCollection 
   */
  @Override
  public boolean supportsSortCollection()
  {
    return _supportsSortCollection;
  }

  public void setSupportsSortCollection(boolean supportsSortCollection)
  {
    this._supportsSortCollection = supportsSortCollection;
  }

  /**
   @return true if Data Control supports resetState
   */
  @Override
  public boolean supportsResetState()
  {
    return _supportsResetState;
  }

  public void setSupportsResetState(boolean supportsResetState)
  {
    this._supportsResetState = supportsResetState;
  }

  /**
   @return true if Data Control supports rangeSize
   */
  @Override
  public boolean supportsRangesize()
  {
    // The accessor is spelled supportsRangesize with a lowercase s to match the interface method
    // it overrides, so renaming it here alone would stop it overriding.
    return _supportsRangesize;
  }

  public void setSupportsRangesize(boolean supportsRangesize)
  {
    this._supportsRangesize = supportsRangesize;
  }

  /**
   @return true if Data Control supports FindMode
   */
  @Override
  public boolean supportsFindMode()
  {
    return _supportsFindMode;
  }

  public void setSupportsFindMode(boolean supportsFindMode)
  {
    this._supportsFindMode = supportsFindMode;
  }

  /**
   @return true if Data Control supports Updates
   */
  @Override
  public boolean supportsUpdates()
  {
    return _supportsUpdates;
  }

  public void setSupportsUpdates(boolean supportsUpdates)
  {
    this._supportsUpdates = supportsUpdates;
  }

  /**
   @return true if Data Control supports implements Sort
   */
  @Override
  public boolean supportsImplementsSort()
  {
    return _supportsImplementsSort;
  }

  public void setSupportsImplementsSort(boolean supportsImplementsSort)
  {
    this._supportsImplementsSort = supportsImplementsSort;
  }

  /**
   @return true if Data Control supports Sparse Iterator
   */
  @Override
  public boolean supportsSparseBean()
  {
    // The method and field are named SparseBean while the doc comment speaks of a Sparse Iterator;
    // keep the name, since it overrides the interface method.
    return _supportsSparseBean;
  }

  public void setSupportsSparseBean(boolean supportsSparseBean)
  {
    this._supportsSparseBean = supportsSparseBean;
  }

  /**
    @return Definition details from a Data Control configuration.
    */
  @Override
  public String getDefinition()
  {
    // Returns the stored string unchanged; this class does not parse or check the definition, so
    // callers must handle null or malformed content themselves.
    return _definition;
  }

  public void setDefinition(String definition)
  {
    this._definition = definition;
  }

  /**
    The getter of the attribute BeanClass to retrieve the value of the BeanClass attribute defined in Adapter Data Control. 
    @return The bean class name
    */
  @Override
  public String getBeanClass()
  {
    return _beanClass;
  }

  public void setBeanClass(String beanClass)
  {
    this._beanClass = beanClass;
  }
  /**
   * Setters store values exactly as passed, with no null or empty checks, so any string field read
   * before its setter is called returns null.
   */
  private String _dcName;
  private String _factoryClass;
  private String _implDef;
  private String _definition;
  private String _beanClass;
  /**
   * Capability flags default to false until their setters are called, so a configuration that
   * never sets a flag reports that capability as unsupported.
   */
  private boolean _supportsTransactions;
  private boolean _supportsSortCollection;
  private boolean _supportsResetState;
  private boolean _supportsRangesize;
  private boolean _supportsFindMode;
  private boolean _supportsUpdates;
  private boolean _supportsImplementsSort;
  private boolean _supportsSparseBean;
}
