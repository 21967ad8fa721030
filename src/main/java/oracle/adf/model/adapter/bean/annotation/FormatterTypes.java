/*
 * Holds the same formatter class names as FormatterType, with DATE matching SIMPLE_DATE, but as
 * String compile-time constants, usable wherever an enum's toString result cannot be.
 */
package oracle.adf.model.adapter.bean.annotation;

public interface FormatterTypes {
  public static final String BIGDECIMAL = "oracle.jbo.format.DefaultBigDecimalFormatter";
  public static final String CURRENCY = "oracle.jbo.format.DefaultCurrencyFormatter";
  public static final String DATE = "oracle.jbo.format.DefaultDateFormatter";
  public static final String PERCENTAGE ="oracle.jbo.format.PercentageFormatter"; 
  public static final String NUMBER ="oracle.jbo.format.DefaultNumberFormatter";
}
