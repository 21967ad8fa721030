package oracle.adfinternal.model.adapter.ejb.resource;

import java.util.ResourceBundle;

import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.util.TranslationControl;

/**
 * Base (English) messages of the EJB data control, indexed by position in the contents array.
 * The locale-specific subclasses supply translated text at the same indexes.
 */
public final class EjbDataControlArb extends ArrayResourceBundle
{
  /**
   * Loaded once at class initialization for the default locale at that time. getString always
   * reads this instance.
   */
  private static final ArrayResourceBundle resources =
    (ArrayResourceBundle) ResourceBundle.getBundle(
      EjbDataControlArb.class.getName(),
        TranslationControl.getClassFormatTranslationControl() );

  /**
   * ResourceBundle.getBundle creates the bundle through this public no-argument constructor.
   */
  public EjbDataControlArb()
  {
  }

  //
  // EJB Runtime Messages
  //
  public static final int EJB_RUNTIME_COMM_EXC_MSG = 0;
  public static final int EJB_RUNTIME_NO_TESTER_FOR_LOCAL_INTF_MSG = 1;

  public static final ArrayResourceBundle getInstance()
  {
    return resources;
  }

  protected Object[] getContents()
  {
    return contents;
  }

  /**
   * Returns the message at index in the current locale.
   */
  public static String getString(int index)
  {
    return resources.getStringImpl(index);
  }

  /**
   * Each message's index is its position here. A new message goes at the end with a new constant,
   * and locale subclasses must keep the same order.
   */
  private static final Object[] contents =
  {
    "\n" +
      "*** A communication exception occurred. This usually happens\n" +
      "*** when the target application server is not running.", // EJB_RUNTIME_COMM_EXC_MSG
    "The data control tester does not support the local interface of session beans", // EJB_RUNTIME_NO_TESTER_FOR_LOCAL_INTF_MSG
  };
}
