/*
 * Exposes a bean definition as a data control that supplies definitions and names the add and
 * remove methods tied to an accessor; each lookup delegates to inherited BeanDataControl methods.
 */
package oracle.adf.model.adapter.bean;

import oracle.binding.DefinitionProviderDataControl;
import oracle.binding.meta.Definition;

public class BeanDCDefinitionDataControl
  extends BeanDataControl
  implements DefinitionProviderDataControl
{

  public BeanDCDefinitionDataControl(BeanDCDefinition beanDefinition)
  {
      super(beanDefinition);
  }

  public Definition getDefinition(String strDefFullName, int dkind)
  {
    return super.getDefinition(strDefFullName, dkind);
  }

  public String getAddMethodName(String className, String accessorName)
  {
    // The AddMethod or RemoveMethod key selects which associated method name comes back.
    return getAssociatedMethodName(className, accessorName,
                                   "AddMethod");
  }

  public String getRemoveMethodName(String className, String accessorName)
  {
    return getAssociatedMethodName(className, accessorName,
                                   "RemoveMethod");
  }
}
