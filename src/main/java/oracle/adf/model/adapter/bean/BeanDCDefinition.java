/*
 * Defines a bean data source that hands out definition-providing data controls: createDataControl
 * wraps this definition in a BeanDCDefinitionDataControl, and initDefinition turns on sparse-bean
 * support after the inherited setup has run.
 */
package oracle.adf.model.adapter.bean;

import oracle.adfinternal.model.adapter.generic.DataControlStructure;
import oracle.binding.DataControl;

public class BeanDCDefinition
  extends BeanDefinition
{
  public BeanDCDefinition()
  {
  }

  public BeanDCDefinition(DataControlStructure definition)
  {
    super(definition);
  }

  /**
   * Create a datacontrol impl for the bean source
   */
  public DataControl createDataControl()
  {
    _logger.fine("Creating "+BeanDCDefinitionDataControl.class.getName());
    return new BeanDCDefinitionDataControl(this);
  }
  
  public boolean useDefinitionProvider()
  {
    return true;
  }

  public int getCachingMode()
  {
    return 1; 
  }

  /**
   * Reports the structure as dirty whatever autoRequery is.
   */
  public boolean isStructureDirty(boolean autoRequery)
  {
    return true;
  }

  protected void initDefinition()
  {
      super.initDefinition();
      // The cast throws ClassCastException if the configuration is not a BeanDCConfiguration.
      BeanDCConfiguration config = (BeanDCConfiguration)getConfiguration();
      config.setSupportsSparseBean(true);
  }

}
