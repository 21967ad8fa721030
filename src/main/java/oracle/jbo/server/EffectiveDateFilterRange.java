package oracle.jbo.server;

import java.util.Arrays;

/**
 * The row filter of a date-effective view object's collection: the
 * parameter values and the binding style they are given in.  Two filters
 * pick the same rows when they are of the same kind and have equal values.
 */
public class EffectiveDateFilterRange extends RowFilter {
  /**
   * Neither the view object nor the binding style takes part in equals.
   */
  private final ViewObjectImpl mViewObject;
  private final int mBindingStyle;

  public EffectiveDateFilterRange(ViewObjectImpl vo, Object[] values, int bindingStyle) {
    super(values);
    mViewObject = vo;
    mBindingStyle = bindingStyle;
  }

  public EffectiveDateFilterRange(ViewObjectImpl vo, Object[] values) {
    // The binding style is copied from the view object at construction; later changes to the view
    // object do not reach this filter.
    this(vo, values, vo.getBindingStyle());
  }

  public EffectiveDateFilterRange(ViewObjectImpl vo) {
    // A filter with no parameter values.
    this(vo, null);
  }

  /**
   * Returns the view object of the filter.
   */
  public ViewObjectImpl getViewObject() {
    return mViewObject;
  }

  /**
   * Returns the binding style of the values.
   */
  public int getBindingStyle() {
    return mBindingStyle;
  }

  /**
   * Returns the class whose instances this filter may equal.
   */
  public Class implClassForEquals() {
    // Both sides of equals must return the same class, so a subclass that overrides this never
    // equals a plain filter.
    return EffectiveDateFilterRange.class;
  }

  public boolean equals(Object o) {
    // Arrays.equals also treats two null value arrays as equal.
    return o instanceof EffectiveDateFilterRange
      && ((EffectiveDateFilterRange) o).implClassForEquals() == implClassForEquals()
      && Arrays.equals(getParamValues(), ((EffectiveDateFilterRange) o).getParamValues());
  }

  public int hashCode() {
    return super.hashCode();
  }
}
