package oracle.adf.model.adapter.bean;

import oracle.adf.model.adapter.AdapterDCConfiguration;
import oracle.adf.model.adapter.AdapterException;

/**
 * The data control made from a bean definition: an instance of the definition's bean class is
 * its data provider, and the handler class its configuration names (if any) works for it.
 * Failing to make either throws an AdapterException.
 */
public class BeanDataControl extends JavaBeanDataControl {
  /**
   * Makes the data control of a bean definition.
   */
  public BeanDataControl(BeanDefinition def) {
    initialize(def);
    AdapterDCConfiguration config = def.getConfiguration();
    // Other configuration types leave the data control with no provider or handler.
    if (config instanceof BeanDCConfiguration) {
      BeanDCConfiguration beanConfig = (BeanDCConfiguration)config;
      setAccessMode(beanConfig.getAccessModeFlag());
      try {
        // A provider is set only when the configuration names a bean class.
        if (beanConfig.getBeanClass() != null) {
          setDCProvider(beanConfig.getDCProvider());
        }
        Object handler = beanConfig.getDCHandlerProvider(this);
        if (handler != null) {
          setDataControlHandler(handler);
        }
      } catch (Exception e) {
        // Every failure is wrapped, so this constructor throws only AdapterException.
        throw new AdapterException(e);
      }
    }
  }
}
