/*
 * Maps each formatter kind to a fully qualified formatter class name that toString returns, while
 * DEFAULT maps to an empty string.
 */
package oracle.adf.model.adapter.bean.annotation;

/**
 * Enum constants for formatter type.
 */
public enum FormatterType {
  BIGDECIMAL("oracle.jbo.format.DefaultBigDecimalFormatter"),
  CURRENCY("oracle.jbo.format.DefaultCurrencyFormatter"),
  NUMBER("oracle.jbo.format.DefaultNumberFormatter"),
  PERCENTAGE("oracle.jbo.format.PercentageFormatter"),
  SIMPLE_DATE("oracle.jbo.format.DefaultDateFormatter"),
  DEFAULT("");

  private final String _type;

  FormatterType(String type) {
    this._type = type;
  }
  
  /**
   * Overrides Enum.toString, so use name() to get the constant name instead of the class name.
   */
  public String toString() {
    return _type;
  }
}
