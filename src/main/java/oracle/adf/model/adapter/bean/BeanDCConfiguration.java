package oracle.adf.model.adapter.bean;

import java.lang.reflect.Constructor;

import oracle.adf.model.adapter.AdapterDCConfiguration;
import oracle.binding.DataControl;
import oracle.jbo.common.JBOClass;
import oracle.jbo.common.JboNameUtil;

public class BeanDCConfiguration
  extends AdapterDCConfiguration
{
  private String _dcHandler;
  private short _accessModeFlag;
  private boolean _eagerPersist;
  private boolean _supportsCriteria;

  public BeanDCConfiguration()
  {
  }

  /**
   * Set the Java class name for the javabeans datacontrol pageflow handler
   * @param handler Java class name
   */
  public void setDCHandlerClass(String handler)
  {
    // A null handler class name makes getDCHandlerProvider return null.
    _dcHandler = handler;
  }

  /**
   * Get the name of the Java class name for the javabeans datacontrol
   * pageflow handler that was set
   * @return Java class name
   */
  public String getDCHandlerClass()
  {
    return _dcHandler;
  }

  /**
   * Set the access modeflag for supporting paging type
   * @param flag
   */
  public void setAccessModeFlag(short flag)
  {
    _accessModeFlag = flag;
  }

  /**
   * Returns true if the accessorpaging flag is set
   */
  public boolean supportsPaging()
  {
    // Any positive flag counts as paging, so flag 1 gives paging without range paging; a negative
    // flag gives false here even when bit 4 is set.
    return _accessModeFlag > 0;
  }

   /**
    * Returns true if the accessor supports range paging
    */
  public boolean supportsRangePaging()
  {
    // Bit 4 alone decides range paging, independent of the sign test in supportsPaging, e.g. flag
    // 5 gives true.
    return (_accessModeFlag & 4)!=0;
  }

  public String getNameSpaceUrl()
  {
    return "http://xmlns.oracle.com/adfm/adapter/bean";
  }

  /**
   * Get the access mode flag of this source
   * @return the access mode flag
   */
  public short getAccessModeFlag()
  {
    return _accessModeFlag;
  }

  public void setSupportsCriteria(boolean supportsCriteria)
  {
    _supportsCriteria = supportsCriteria;
  }

  public boolean supportsCriteria()
  {
    return _supportsCriteria;
  }

  public void setEagerPersist(boolean eagerPersist)
  {
    _eagerPersist = eagerPersist;
  }

  public boolean isEagerPersist()
  {
    return _eagerPersist;
  }

  public Object getDCProvider()
    throws Exception
  {
    // Creates a new bean instance on every call; the bean class needs an accessible no-argument
    // constructor.
    return JBOClass.forName(getBeanClass()).newInstance();
  }

  public Object getDCHandlerProvider(DataControl dc)
      throws Exception
  {
    if (getDCHandlerClass() != null)
    {
      Class clz = JBOClass.forName(getDCHandlerClass());
      // Look for a constructor that takes a runtime datacontrol so the handler knows it
      Constructor constructor = JboNameUtil.findConstructor(clz, new Class[] { DataControl.class });
      // No handler is built when the class lacks a constructor taking a DataControl; a no-argument
      // constructor is never tried.
      if (constructor != null)
      {
        return constructor.newInstance(new Object[] { dc });
      }
    }
    return null;
  }
}
